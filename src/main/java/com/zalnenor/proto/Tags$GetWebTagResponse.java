package com.zalnenor.proto;

import com.zalnenor.android.min.SafeFrameAccess;
import com.zalnenor.android.min.UserSyncOrBuilder;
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

public final class Tags$GetWebTagResponse extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int GROUP_PLACEMENT_IDS_FIELD_NUMBER = 3;
    public static final int MAX_BITRATE_FIELD_NUMBER = 9;
    public static final int MAX_WRAPPER_DEPTH_FIELD_NUMBER = 10;
    private static volatile Parser PARSER;
    public static final int PLACEMENT_GROUP_ID_FIELD_NUMBER = 4;
    public static final int REPORTING_SHOULD_SAMPLE_FIELD_NUMBER = 6;
    public static final int SAFE_FRAME_ACCESS_FIELD_NUMBER = 8;
    public static final int TAG_FIELD_NUMBER = 1;
    public static final int TAG_REQUEST_ID_FIELD_NUMBER = 2;
    public static final int TRACKING_CONFIG_FIELD_NUMBER = 5;
    public static final int USER_SYNCS_FIELD_NUMBER = 7;
    public static final int VPAID_BRIDGE_URL_FIELD_NUMBER = 11;
    private static final Tags$GetWebTagResponse DEFAULT_INSTANCE = new Tags$GetWebTagResponse();
    private int maxBitrate_;
    private int maxWrapperDepth_;
    private boolean reportingShouldSample_;
    private int safeFrameAccess_;
    private Models$Tag tag_;
    private Models$TrackingConfig trackingConfig_;
    private Internal.ProtobufList groupPlacementIds_ = GeneratedMessageLite.emptyProtobufList();
    private String placementGroupId_ = "";
    private String tagRequestId_ = "";
    private Internal.ProtobufList userSyncs_ = GeneratedMessageLite.emptyProtobufList();
    private String vpaidBridgeUrl_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(Tags$GetWebTagResponse.class, DEFAULT_INSTANCE);
    }

    private Tags$GetWebTagResponse() {
    }

    private void addAllGroupPlacementIds(Iterable<String> iterable) {
        ensureGroupPlacementIdsIsMutable();
        AbstractMessageLite.addAll(iterable, this.groupPlacementIds_);
    }

    private void addAllUserSyncs(Iterable<? extends Models$UserSync> iterable) {
        ensureUserSyncsIsMutable();
        AbstractMessageLite.addAll(iterable, this.userSyncs_);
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

    private void addUserSyncs(Models$UserSync userSync) {
        userSync.getClass();
        ensureUserSyncsIsMutable();
        this.userSyncs_.add(userSync);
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

    private void clearSafeFrameAccess() {
        this.safeFrameAccess_ = 0;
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

    private void clearUserSyncs() {
        this.userSyncs_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearVpaidBridgeUrl() {
        this.vpaidBridgeUrl_ = getDefaultInstance().getVpaidBridgeUrl();
    }

    private void ensureGroupPlacementIdsIsMutable() {
        if (!this.groupPlacementIds_.isModifiable()) {
            this.groupPlacementIds_ = GeneratedMessageLite.mutableCopy(this.groupPlacementIds_);
        }
    }

    private void ensureUserSyncsIsMutable() {
        if (!this.userSyncs_.isModifiable()) {
            this.userSyncs_ = GeneratedMessageLite.mutableCopy(this.userSyncs_);
        }
    }

    public static Tags$GetWebTagResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeTag(Models$Tag tag) {
        tag.getClass();
        if (this.tag_ == null || this.tag_ == Models$Tag.getDefaultInstance()) {
            this.tag_ = tag;
        } else {
            this.tag_ = Models$Tag.newBuilder(this.tag_).mergeFrom(tag).buildPartial();
        }
    }

    private void mergeTrackingConfig(Models$TrackingConfig trackingConfig) {
        trackingConfig.getClass();
        if (this.trackingConfig_ == null || this.trackingConfig_ == Models$TrackingConfig.getDefaultInstance()) {
            this.trackingConfig_ = trackingConfig;
        } else {
            this.trackingConfig_ = Models$TrackingConfig.newBuilder(this.trackingConfig_).mergeFrom(trackingConfig).buildPartial();
        }
    }

    public static GetWebTagResponseBuilder newBuilder() {
        return (GetWebTagResponseBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Tags$GetWebTagResponse parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (Tags$GetWebTagResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Tags$GetWebTagResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (Tags$GetWebTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void removeUserSyncs(int i) {
        ensureUserSyncsIsMutable();
        this.userSyncs_.remove(i);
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

    private void setSafeFrameAccess(SafeFrameAccess safeFrameAccess) {
        safeFrameAccess.getClass();
        this.safeFrameAccess_ = safeFrameAccess.getNumber();
    }

    private void setSafeFrameAccessValue(int value) {
        this.safeFrameAccess_ = value;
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

    private void setUserSyncs(int i, Models$UserSync userSync) {
        userSync.getClass();
        ensureUserSyncsIsMutable();
        this.userSyncs_.set(i, userSync);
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
                return new Tags$GetWebTagResponse();
            case NEW_BUILDER:
                return new GetWebTagResponseBuilder(0);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u000b\u0000\u0000\u0001\u000b\u000b\u0000\u0002\u0000\u0001\t\u0002\u0208\u0003\u021a\u0004\u0208\u0005\t\u0006\u0007\u0007\u001b\b\f\t\u0004\n\u0004\u000b\u0208", new Object[]{"tag_", "tagRequestId_", "groupPlacementIds_", "placementGroupId_", "trackingConfig_", "reportingShouldSample_", "userSyncs_", Models$UserSync.class, "safeFrameAccess_", "maxBitrate_", "maxWrapperDepth_", "vpaidBridgeUrl_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Tags$GetWebTagResponse.class) {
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

    public String getGroupPlacementIds(int i) {
        return (String) this.groupPlacementIds_.get(i);
    }

    public ByteString getGroupPlacementIdsBytes(int i) {
        return ByteString.copyFromUtf8((String) this.groupPlacementIds_.get(i));
    }

    public int getGroupPlacementIdsCount() {
        return this.groupPlacementIds_.size();
    }

    public List<String> getGroupPlacementIdsList() {
        return this.groupPlacementIds_;
    }

    public int getMaxBitrate() {
        return this.maxBitrate_;
    }

    public int getMaxWrapperDepth() {
        return this.maxWrapperDepth_;
    }

    public String getPlacementGroupId() {
        return this.placementGroupId_;
    }

    public ByteString getPlacementGroupIdBytes() {
        return ByteString.copyFromUtf8(this.placementGroupId_);
    }

    public boolean getReportingShouldSample() {
        return this.reportingShouldSample_;
    }

    public SafeFrameAccess getSafeFrameAccess() {
        SafeFrameAccess forNumber;
        int i = this.safeFrameAccess_;
        if (i != 0) {
            forNumber = i != 1 ? null : SafeFrameAccess.Open;
        } else {
            forNumber = SafeFrameAccess.Restricted;
        }
        return forNumber == null ? SafeFrameAccess.UNRECOGNIZED : forNumber;
    }

    public int getSafeFrameAccessValue() {
        return this.safeFrameAccess_;
    }

    public Models$Tag getTag() {
        return this.tag_ == null ? Models$Tag.getDefaultInstance() : this.tag_;
    }

    public String getTagRequestId() {
        return this.tagRequestId_;
    }

    public ByteString getTagRequestIdBytes() {
        return ByteString.copyFromUtf8(this.tagRequestId_);
    }

    public Models$TrackingConfig getTrackingConfig() {
        return this.trackingConfig_ == null ? Models$TrackingConfig.getDefaultInstance() : this.trackingConfig_;
    }

    public Models$UserSync getUserSyncs(int i) {
        return (Models$UserSync) this.userSyncs_.get(i);
    }

    public int getUserSyncsCount() {
        return this.userSyncs_.size();
    }

    public List<Models$UserSync> getUserSyncsList() {
        return this.userSyncs_;
    }

    public UserSyncOrBuilder getUserSyncsOrBuilder(int i) {
        return (UserSyncOrBuilder) this.userSyncs_.get(i);
    }

    public List<? extends UserSyncOrBuilder> getUserSyncsOrBuilderList() {
        return this.userSyncs_;
    }

    public String getVpaidBridgeUrl() {
        return this.vpaidBridgeUrl_;
    }

    public ByteString getVpaidBridgeUrlBytes() {
        return ByteString.copyFromUtf8(this.vpaidBridgeUrl_);
    }

    public boolean hasTag() {
        return this.tag_ != null;
    }

    public boolean hasTrackingConfig() {
        return this.trackingConfig_ != null;
    }

    public static GetWebTagResponseBuilder newBuilder(Tags$GetWebTagResponse prototype) {
        return (GetWebTagResponseBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Tags$GetWebTagResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetWebTagResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Tags$GetWebTagResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetWebTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    private void setTag(Models$Tag.TagBuilder tagBuilder) {
        this.tag_ = tagBuilder.build();
    }

    private void setTrackingConfig(Models$TrackingConfig.TrackingConfigBuilder trackingConfigBuilder) {
        this.trackingConfig_ = trackingConfigBuilder.build();
    }

    private void addUserSyncs(int i, Models$UserSync userSync) {
        userSync.getClass();
        ensureUserSyncsIsMutable();
        this.userSyncs_.add(i, userSync);
    }

    public static Tags$GetWebTagResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (Tags$GetWebTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    private void setUserSyncs(int i, Models$UserSync.UserSyncBuilder userSyncBuilder) {
        ensureUserSyncsIsMutable();
        this.userSyncs_.set(i, userSyncBuilder.build());
    }

    public static Tags$GetWebTagResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetWebTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static Tags$GetWebTagResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return (Tags$GetWebTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static Tags$GetWebTagResponse parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (Tags$GetWebTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    private void addUserSyncs(Models$UserSync.UserSyncBuilder userSyncBuilder) {
        ensureUserSyncsIsMutable();
        this.userSyncs_.add(userSyncBuilder.build());
    }

    private void addUserSyncs(int i, Models$UserSync.UserSyncBuilder userSyncBuilder) {
        ensureUserSyncsIsMutable();
        this.userSyncs_.add(i, userSyncBuilder.build());
    }

    public static Tags$GetWebTagResponse parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetWebTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
    }

    public static Tags$GetWebTagResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetWebTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Tags$GetWebTagResponse parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return (Tags$GetWebTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Tags$GetWebTagResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetWebTagResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static final class GetWebTagResponseBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        public GetWebTagResponseBuilder(int i) {
            this();
        }

        public GetWebTagResponseBuilder() {
            super(Tags$GetWebTagResponse.DEFAULT_INSTANCE);
        }
    }
}
