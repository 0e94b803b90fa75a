package com.zalnenor.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Events$CreateNativeEventRequest extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int EVENT_FIELD_NUMBER = 1;
    private static final Events$CreateNativeEventRequest DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private Models$NativeEvent event_;

    private Events$CreateNativeEventRequest() {
    }



    private void setEvent(Models$NativeEvent value) {
        value.getClass();
        this.event_ = value;
    }

    private void mergeEvent(Models$NativeEvent value) {
        value.getClass();
        if (this.event_ == null || this.event_ == Models$NativeEvent.getDefaultInstance()) {
            this.event_ = value;
        } else {
            this.event_ = Models$NativeEvent.newBuilder(this.event_).mergeFrom(value).buildPartial();
        }
    }

    private void setEvent(Models$NativeEvent.NativeEventBuilder builderForValue) {
        this.event_ = builderForValue.build();
    }

    private void clearEvent() {
        this.event_ = null;
    }

    public static Events$CreateNativeEventRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }



    public static Events$CreateNativeEventRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }



    public static CreateNativeEventRequestBuilder newBuilder() {
        return (CreateNativeEventRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static CreateNativeEventRequestBuilder newBuilder(Events$CreateNativeEventRequest prototype) {
        return (CreateNativeEventRequestBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class CreateNativeEventRequestBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        public CreateNativeEventRequestBuilder(int i) {
            this();
        }

        public CreateNativeEventRequestBuilder() {
            super(Events$CreateNativeEventRequest.DEFAULT_INSTANCE);
        }

        public final CreateNativeEventRequestBuilder setEvent(Models$NativeEvent value) {
            copyOnWrite();
            ((Events$CreateNativeEventRequest) this.instance).setEvent(value);
            return this;
        }
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Events$CreateNativeEventRequest();
            case NEW_BUILDER:
                return new CreateNativeEventRequestBuilder(0);
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"event_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Events$CreateNativeEventRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        Events$CreateNativeEventRequest defaultInstance = new Events$CreateNativeEventRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Events$CreateNativeEventRequest.class, defaultInstance);
    }

    public static Events$CreateNativeEventRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Events$CreateNativeEventRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Events$CreateNativeEventRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Events$CreateNativeEventRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Events$CreateNativeEventRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Events$CreateNativeEventRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Events$CreateNativeEventRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Events$CreateNativeEventRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Events$CreateNativeEventRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Events$CreateNativeEventRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Events$CreateNativeEventRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Events$CreateNativeEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public boolean hasEvent() {
        return this.event_ != null;
    }

    public Models$NativeEvent getEvent() {
        return this.event_ == null ? Models$NativeEvent.getDefaultInstance() : this.event_;
    }
}
