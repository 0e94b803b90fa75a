package com.zalnenor.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class Tags$GetNativeTagResponse extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int GROUP_PLACEMENT_IDS_FIELD_NUMBER = 3;
    public static final int MAX_BITRATE_FIELD_NUMBER = 7;
    public static final int MAX_WRAPPER_DEPTH_FIELD_NUMBER = 8;
    private static volatile Parser PARSER = null;
    public static final int PLACEMENT_GROUP_ID_FIELD_NUMBER = 4;
    public static final int REPORTING_SHOULD_SAMPLE_FIELD_NUMBER = 6;
    public static final int TAG_FIELD_NUMBER = 1;
    public static final int TAG_REQUEST_ID_FIELD_NUMBER = 2;
    public static final int TRACKING_CONFIG_FIELD_NUMBER = 5;
    public static final int VPAID_BRIDGE_URL_FIELD_NUMBER = 9;
    private static final Tags$GetNativeTagResponse DEFAULT_INSTANCE;
    private int maxBitrate_;
    private int maxWrapperDepth_;
    private boolean reportingShouldSample_;
    private Models$Tag tag_;
    private Models$TrackingConfig trackingConfig_;
    private Internal.ProtobufList groupPlacementIds_ = GeneratedMessageLite.emptyProtobufList();
    private String placementGroupId_ = "";
    private String tagRequestId_ = "";
    private String vpaidBridgeUrl_ = "";

    public static final class GetNativeTagResponseBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        public GetNativeTagResponseBuilder(int i) {
            this();
        }

        public GetNativeTagResponseBuilder() {
            super(Tags$GetNativeTagResponse.DEFAULT_INSTANCE);
        }

        public final GetNativeTagResponseBuilder setTag(Models$Tag.TagBuilder tagBuilder) {
            copyOnWrite();
            ((Tags$GetNativeTagResponse) this.instance).setTag(tagBuilder);
            return this;
        }
    }

    static {
        Tags$GetNativeTagResponse defaultInstance = new Tags$GetNativeTagResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Tags$GetNativeTagResponse.class, defaultInstance);
    }

    private Tags$GetNativeTagResponse() {
    }

    private void addAllGroupPlacementIds(Iterable<String> iterable) {
        ensureGroupPlacementIdsIsMutable();
        AbstractMessageLite.addAll(iterable, this.groupPlacementIds_);
    }

    private void addGroupPlacementIds(String str) {
        str.getClass();
        ensureGroupPlacementIdsIsMutable();
        this.groupPlacementIds_.add(str);
    }

    private void addGroupPlacementIdsBytes(ByteString byteString) {
        byteString.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        ensureGroupPlacementIdsIsMutable();
        this.groupPlacementIds_.add(byteString.toStringUtf8());
    }

    private void clearGroupPlacementIds() {
        this.groupPlacementIds_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearMaxBitrate() {
        this.maxBitrate_ = 0;
    }

    private void clearMaxWrapperDepth() {
        this.maxWrapperDepth_ = 0;
    }

    private void clearPlacementGroupId() {
        this.placementGroupId_ = getDefaultInstance().getPlacementGroupId();
    }

    private void clearReportingShouldSample() {
        this.reportingShouldSample_ = false;
    }

    private void clearTag() {
        this.tag_ = null;
    }

    private void clearTagRequestId() {
        this.tagRequestId_ = getDefaultInstance().getTagRequestId();
    }

    private void clearTrackingConfig() {
        this.trackingConfig_ = null;
    }

    private void clearVpaidBridgeUrl() {
        this.vpaidBridgeUrl_ = getDefaultInstance().getVpaidBridgeUrl();
    }

    private void ensureGroupPlacementIdsIsMutable() {
        Internal.ProtobufList protobufList = this.groupPlacementIds_;
        if (protobufList.isModifiable()) {
            return;
        }
        this.groupPlacementIds_ = GeneratedMessageLite.mutableCopy(protobufList);
    }

    public static Tags$GetNativeTagResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeTag(Models$Tag tag) {
        tag.getClass();
        Models$Tag currentTag = this.tag_;
        if (currentTag == null || currentTag == Models$Tag.getDefaultInstance()) {
            this.tag_ = tag;
        } else {
            this.tag_ = Models$Tag.newBuilder(this.tag_).mergeFrom(tag).buildPartial();
        }
    }

    private void mergeTrackingConfig(Models$TrackingConfig trackingConfig) {
        trackingConfig.getClass();
        Models$TrackingConfig currentTrackingConfig = this.trackingConfig_;
        if (currentTrackingConfig == null || currentTrackingConfig == Models$TrackingConfig.getDefaultInstance()) {
            this.trackingConfig_ = trackingConfig;
        } else {
            this.trackingConfig_ = Models$TrackingConfig.newBuilder(this.trackingConfig_).mergeFrom(trackingConfig).buildPartial();
        }
    }

    public static GetNativeTagResponseBuilder newBuilder() {
        return (GetNativeTagResponseBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Tags$GetNativeTagResponse parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Tags$GetNativeTagResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setGroupPlacementIds(int i, String str) {
        str.getClass();
        ensureGroupPlacementIdsIsMutable();
        this.groupPlacementIds_.set(i, str);
    }

    private void setMaxBitrate(int maxBitrate) {
        this.maxBitrate_ = maxBitrate;
    }

    private void setMaxWrapperDepth(int maxWrapperDepth) {
        this.maxWrapperDepth_ = maxWrapperDepth;
    }

    private void setPlacementGroupId(String str) {
        str.getClass();
        this.placementGroupId_ = str;
    }

    private void setPlacementGroupIdBytes(ByteString byteString) {
        byteString.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.placementGroupId_ = byteString.toStringUtf8();
    }

    private void setReportingShouldSample(boolean reportingShouldSample) {
        this.reportingShouldSample_ = reportingShouldSample;
    }

    private void setTag(Models$Tag tag) {
        tag.getClass();
        this.tag_ = tag;
    }

    private void setTagRequestId(String str) {
        str.getClass();
        this.tagRequestId_ = str;
    }

    private void setTagRequestIdBytes(ByteString byteString) {
        byteString.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.tagRequestId_ = byteString.toStringUtf8();
    }

    private void setTrackingConfig(Models$TrackingConfig trackingConfig) {
        trackingConfig.getClass();
        this.trackingConfig_ = trackingConfig;
    }

    private void setVpaidBridgeUrl(String str) {
        str.getClass();
        this.vpaidBridgeUrl_ = str;
    }

    private void setVpaidBridgeUrlBytes(ByteString byteString) {
        byteString.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.vpaidBridgeUrl_ = byteString.toStringUtf8();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Tags$GetNativeTagResponse();
            case NEW_BUILDER:
                return new GetNativeTagResponseBuilder(0);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\t\u0000\u0000\u0001\t\t\u0000\u0001\u0000\u0001\t\u0002\u0208\u0003\u021a\u0004\u0208\u0005\t\u0006\u0007\u0007\u0004\b\u0004\t\u0208", new Object[]{"tag_", "tagRequestId_", "groupPlacementIds_", "placementGroupId_", "trackingConfig_", "reportingShouldSample_", "maxBitrate_", "maxWrapperDepth_", "vpaidBridgeUrl_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Tags$GetNativeTagResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final String getGroupPlacementIds(int i) {
        return (String) this.groupPlacementIds_.get(i);
    }

    public final ByteString getGroupPlacementIdsBytes(int i) {
        return ByteString.copyFromUtf8((String) this.groupPlacementIds_.get(i));
    }

    public final int getGroupPlacementIdsCount() {
        return this.groupPlacementIds_.size();
    }

    public final List<String> getGroupPlacementIdsList() {
        return this.groupPlacementIds_;
    }

    public final int getMaxBitrate() {
        return this.maxBitrate_;
    }

    public final int getMaxWrapperDepth() {
        return this.maxWrapperDepth_;
    }

    public final String getPlacementGroupId() {
        return this.placementGroupId_;
    }

    public final ByteString getPlacementGroupIdBytes() {
        return ByteString.copyFromUtf8(this.placementGroupId_);
    }

    public final boolean getReportingShouldSample() {
        return this.reportingShouldSample_;
    }

    public final Models$Tag getTag() {
        Models$Tag tag = this.tag_;
        return tag == null ? Models$Tag.getDefaultInstance() : tag;
    }

    public final String getTagRequestId() {
        return this.tagRequestId_;
    }

    public final ByteString getTagRequestIdBytes() {
        return ByteString.copyFromUtf8(this.tagRequestId_);
    }

    public final Models$TrackingConfig getTrackingConfig() {
        Models$TrackingConfig trackingConfig = this.trackingConfig_;
        return trackingConfig == null ? Models$TrackingConfig.getDefaultInstance() : trackingConfig;
    }

    public final String getVpaidBridgeUrl() {
        return this.vpaidBridgeUrl_;
    }

    public final ByteString getVpaidBridgeUrlBytes() {
        return ByteString.copyFromUtf8(this.vpaidBridgeUrl_);
    }

    public final boolean hasTag() {
        return this.tag_ != null;
    }

    public final boolean hasTrackingConfig() {
        return this.trackingConfig_ != null;
    }

    public static GetNativeTagResponseBuilder newBuilder(Tags$GetNativeTagResponse prototype) {
        return (GetNativeTagResponseBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Tags$GetNativeTagResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Tags$GetNativeTagResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    private void setTag(Models$Tag.TagBuilder tagBuilder) {
        this.tag_ = tagBuilder.build();
    }

    private void setTrackingConfig(Models$TrackingConfig.TrackingConfigBuilder trackingConfigBuilder) {
        this.trackingConfig_ = trackingConfigBuilder.build();
    }

    public static Tags$GetNativeTagResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static Tags$GetNativeTagResponse parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
    }

    public static Tags$GetNativeTagResponse parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Tags$GetNativeTagResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Tags$GetNativeTagResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Tags$GetNativeTagResponse parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Tags$GetNativeTagResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static Tags$GetNativeTagResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }
}
