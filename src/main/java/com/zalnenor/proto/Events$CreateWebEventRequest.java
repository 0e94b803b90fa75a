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

public final class Events$CreateWebEventRequest extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int EVENT_FIELD_NUMBER = 1;
    private static final Events$CreateWebEventRequest DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private Models$WebEvent event_;

    private Events$CreateWebEventRequest() {
    }



    private void setEvent(Models$WebEvent value) {
        value.getClass();
        this.event_ = value;
    }

    private void mergeEvent(Models$WebEvent value) {
        value.getClass();
        if (this.event_ == null || this.event_ == Models$WebEvent.getDefaultInstance()) {
            this.event_ = value;
        } else {
            this.event_ = Models$WebEvent.newBuilder(this.event_).mergeFrom(value).buildPartial();
        }
    }

    private void setEvent(Models$WebEvent.WebEventBuilder builderForValue) {
        this.event_ = builderForValue.build();
    }

    private void clearEvent() {
        this.event_ = null;
    }

    public static Events$CreateWebEventRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }



    public static Events$CreateWebEventRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }



    public static CreateWebEventRequestBuilder newBuilder() {
        return (CreateWebEventRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static CreateWebEventRequestBuilder newBuilder(Events$CreateWebEventRequest prototype) {
        return (CreateWebEventRequestBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class CreateWebEventRequestBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        public CreateWebEventRequestBuilder(int i) {
            this();
        }

        public CreateWebEventRequestBuilder() {
            super(Events$CreateWebEventRequest.DEFAULT_INSTANCE);
        }

        public final CreateWebEventRequestBuilder setEvent(Models$WebEvent value) {
            copyOnWrite();
            ((Events$CreateWebEventRequest) this.instance).setEvent(value);
            return this;
        }
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Events$CreateWebEventRequest();
            case NEW_BUILDER:
                return new CreateWebEventRequestBuilder(0);
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"event_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Events$CreateWebEventRequest.class) {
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
        Events$CreateWebEventRequest defaultInstance = new Events$CreateWebEventRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Events$CreateWebEventRequest.class, defaultInstance);
    }

    public static Events$CreateWebEventRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Events$CreateWebEventRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Events$CreateWebEventRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Events$CreateWebEventRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Events$CreateWebEventRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Events$CreateWebEventRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Events$CreateWebEventRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Events$CreateWebEventRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Events$CreateWebEventRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Events$CreateWebEventRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Events$CreateWebEventRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Events$CreateWebEventRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public boolean hasEvent() {
        return this.event_ != null;
    }

    public Models$WebEvent getEvent() {
        return this.event_ == null ? Models$WebEvent.getDefaultInstance() : this.event_;
    }
}
