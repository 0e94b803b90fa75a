package com.zalnenor.proto;

import com.zalnenor.android.min.DevicePlatform;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Protobuf type {@code GetWebConfigRequest}
 */
public  final class Configs$GetWebConfigRequest extends
    GeneratedMessageLite<
        Configs$GetWebConfigRequest, Configs$GetWebConfigRequest.GetWebConfigRequestBuilder> implements
    MessageLiteOrBuilder {
  private Configs$GetWebConfigRequest() {
    pageUrl_ = "";
    appBundleId_ = "";
    appName_ = "";
    placementIds_ =  emptyProtobufList();
    publisherId_ = "";
    sdkVersion_ = "";
  }
  public static final int PAGE_URL_FIELD_NUMBER = 5;
  private String pageUrl_;
  /**
   * <code>string page_url = 5;</code>
   * @return The pageUrl.
   */
  public String getPageUrl() {
    return pageUrl_;
  }
  /**
   * <code>string page_url = 5;</code>
   * @return The bytes for pageUrl.
   */
  public com.google.protobuf.ByteString
      getPageUrlBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(pageUrl_);
  }
  /**
   * <code>string page_url = 5;</code>
   * @param value The pageUrl to set.
   */
  private void setPageUrl(
      String value) {
    value.getClass();
  
    pageUrl_ = value;
  }
  /**
   * <code>string page_url = 5;</code>
   */
  private void clearPageUrl() {
    
    pageUrl_ = getDefaultInstance().getPageUrl();
  }
  /**
   * <code>string page_url = 5;</code>
   * @param value The bytes for pageUrl to set.
   */
  private void setPageUrlBytes(
      com.google.protobuf.ByteString value) {
    value.getClass();
    checkByteStringIsUtf8(value);
    pageUrl_ = value.toStringUtf8();
    
  }

  public static final int APP_BUNDLE_ID_FIELD_NUMBER = 1;
  private String appBundleId_;
  /**
   * <code>string app_bundle_id = 1;</code>
   * @return The appBundleId.
   */
  public String getAppBundleId() {
    return appBundleId_;
  }
  /**
   * <code>string app_bundle_id = 1;</code>
   * @return The bytes for appBundleId.
   */
  public com.google.protobuf.ByteString
      getAppBundleIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(appBundleId_);
  }
  /**
   * <code>string app_bundle_id = 1;</code>
   * @param value The appBundleId to set.
   */
  private void setAppBundleId(
      String value) {
    value.getClass();
  
    appBundleId_ = value;
  }
  /**
   * <code>string app_bundle_id = 1;</code>
   */
  private void clearAppBundleId() {
    
    appBundleId_ = getDefaultInstance().getAppBundleId();
  }
  /**
   * <code>string app_bundle_id = 1;</code>
   * @param value The bytes for appBundleId to set.
   */
  private void setAppBundleIdBytes(
      com.google.protobuf.ByteString value) {
    value.getClass();
    checkByteStringIsUtf8(value);
    appBundleId_ = value.toStringUtf8();
    
  }

  public static final int APP_HYBRID_FIELD_NUMBER = 2;
  private boolean appHybrid_;
  /**
   * <code>bool app_hybrid = 2;</code>
   * @return The appHybrid.
   */
  public boolean getAppHybrid() {
    return appHybrid_;
  }
  /**
   * <code>bool app_hybrid = 2;</code>
   * @param value The appHybrid to set.
   */
  private void setAppHybrid(boolean value) {
    
    appHybrid_ = value;
  }
  /**
   * <code>bool app_hybrid = 2;</code>
   */
  private void clearAppHybrid() {

    appHybrid_ = false;
  }

  public static final int APP_NAME_FIELD_NUMBER = 3;
  private String appName_;
  /**
   * <code>string app_name = 3;</code>
   * @return The appName.
   */
  public String getAppName() {
    return appName_;
  }
  /**
   * <code>string app_name = 3;</code>
   * @return The bytes for appName.
   */
  public com.google.protobuf.ByteString
      getAppNameBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(appName_);
  }
  /**
   * <code>string app_name = 3;</code>
   * @param value The appName to set.
   */
  private void setAppName(
      String value) {
    value.getClass();
  
    appName_ = value;
  }
  /**
   * <code>string app_name = 3;</code>
   */
  private void clearAppName() {
    
    appName_ = getDefaultInstance().getAppName();
  }
  /**
   * <code>string app_name = 3;</code>
   * @param value The bytes for appName to set.
   */
  private void setAppNameBytes(
      com.google.protobuf.ByteString value) {
    value.getClass();
    checkByteStringIsUtf8(value);
    appName_ = value.toStringUtf8();
    
  }

  public static final int DEVICE_PLATFORM_FIELD_NUMBER = 4;
  private int devicePlatform_;
  /**
   * <code>DevicePlatform device_platform = 4;</code>
   * @return The enum numeric value on the wire for devicePlatform.
   */
  public int getDevicePlatformValue() {
    return devicePlatform_;
  }
  /**
   * <code>DevicePlatform device_platform = 4;</code>
   * @return The devicePlatform.
   */
  public DevicePlatform getDevicePlatform() {
    DevicePlatform result = DevicePlatform.forNumber(devicePlatform_);
    return result == null ? DevicePlatform.UNRECOGNIZED : result;
  }
  /**
   * <code>DevicePlatform device_platform = 4;</code>
   * @param value The enum numeric value on the wire for devicePlatform to set.
   */
  private void setDevicePlatformValue(int value) {
      devicePlatform_ = value;
  }
  /**
   * <code>DevicePlatform device_platform = 4;</code>
   * @param value The devicePlatform to set.
   */
  private void setDevicePlatform(DevicePlatform value) {
    value.getClass();
    devicePlatform_ = value.getNumber();
    
  }
  /**
   * <code>DevicePlatform device_platform = 4;</code>
   */
  private void clearDevicePlatform() {
    
    devicePlatform_ = 0;
  }

  public static final int PLACEMENT_IDS_FIELD_NUMBER = 6;
  private Internal.ProtobufList<String> placementIds_;
  /**
   * <code>repeated string placement_ids = 6;</code>
   * @return A list containing the placementIds.
   */
  public List<String>
      getPlacementIdsList() {
    return placementIds_;
  }
  /**
   * <code>repeated string placement_ids = 6;</code>
   * @return The count of placementIds.
   */
  public int getPlacementIdsCount() {
    return placementIds_.size();
  }
  /**
   * <code>repeated string placement_ids = 6;</code>
   * @param index The index of the element to return.
   * @return The placementIds at the given index.
   */
  public String getPlacementIds(int index) {
    return placementIds_.get(index);
  }
  /**
   * <code>repeated string placement_ids = 6;</code>
   * @param index The index of the value to return.
   * @return The bytes of the placementIds at the given index.
   */
  public com.google.protobuf.ByteString
      getPlacementIdsBytes(int index) {
    return com.google.protobuf.ByteString.copyFromUtf8(
        placementIds_.get(index));
  }
  private void ensurePlacementIdsIsMutable() {
    Internal.ProtobufList<String> tmp = placementIds_;
    if (!tmp.isModifiable()) {
      placementIds_ =
          GeneratedMessageLite.mutableCopy(tmp);
     }
  }
  /**
   * <code>repeated string placement_ids = 6;</code>
   * @param index The index to set the value at.
   * @param value The placementIds to set.
   */
  private void setPlacementIds(
      int index, String value) {
    value.getClass();
    ensurePlacementIdsIsMutable();
    placementIds_.set(index, value);
  }
  /**
   * <code>repeated string placement_ids = 6;</code>
   * @param value The placementIds to add.
   */
  private void addPlacementIds(
      String value) {
    value.getClass();
    ensurePlacementIdsIsMutable();
    placementIds_.add(value);
  }
  /**
   * <code>repeated string placement_ids = 6;</code>
   * @param values The placementIds to add.
   */
  private void addAllPlacementIds(
      Iterable<String> values) {
    ensurePlacementIdsIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, placementIds_);
  }
  /**
   * <code>repeated string placement_ids = 6;</code>
   */
  private void clearPlacementIds() {
    placementIds_ = emptyProtobufList();
  }
  /**
   * <code>repeated string placement_ids = 6;</code>
   * @param value The bytes of the placementIds to add.
   */
  private void addPlacementIdsBytes(
      com.google.protobuf.ByteString value) {
    value.getClass();
    checkByteStringIsUtf8(value);
    ensurePlacementIdsIsMutable();
    placementIds_.add(value.toStringUtf8());
  }

  public static final int PUBLISHER_ID_FIELD_NUMBER = 7;
  private String publisherId_;
  /**
   * <code>string publisher_id = 7;</code>
   * @return The publisherId.
   */
  public String getPublisherId() {
    return publisherId_;
  }
  /**
   * <code>string publisher_id = 7;</code>
   * @return The bytes for publisherId.
   */
  public com.google.protobuf.ByteString
      getPublisherIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(publisherId_);
  }
  /**
   * <code>string publisher_id = 7;</code>
   * @param value The publisherId to set.
   */
  private void setPublisherId(
      String value) {
    value.getClass();
  
    publisherId_ = value;
  }
  /**
   * <code>string publisher_id = 7;</code>
   */
  private void clearPublisherId() {
    
    publisherId_ = getDefaultInstance().getPublisherId();
  }
  /**
   * <code>string publisher_id = 7;</code>
   * @param value The bytes for publisherId to set.
   */
  private void setPublisherIdBytes(
      com.google.protobuf.ByteString value) {
    value.getClass();
    checkByteStringIsUtf8(value);
    publisherId_ = value.toStringUtf8();
    
  }

  public static final int SDK_VERSION_FIELD_NUMBER = 8;
  private String sdkVersion_;
  /**
   * <code>string sdk_version = 8;</code>
   * @return The sdkVersion.
   */
  public String getSdkVersion() {
    return sdkVersion_;
  }
  /**
   * <code>string sdk_version = 8;</code>
   * @return The bytes for sdkVersion.
   */
  public com.google.protobuf.ByteString
      getSdkVersionBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(sdkVersion_);
  }
  /**
   * <code>string sdk_version = 8;</code>
   * @param value The sdkVersion to set.
   */
  private void setSdkVersion(
      String value) {
    value.getClass();
  
    sdkVersion_ = value;
  }
  /**
   * <code>string sdk_version = 8;</code>
   */
  private void clearSdkVersion() {
    
    sdkVersion_ = getDefaultInstance().getSdkVersion();
  }
  /**
   * <code>string sdk_version = 8;</code>
   * @param value The bytes for sdkVersion to set.
   */
  private void setSdkVersionBytes(
      com.google.protobuf.ByteString value) {
    value.getClass();
    checkByteStringIsUtf8(value);
    sdkVersion_ = value.toStringUtf8();
    
  }

  public static Configs$GetWebConfigRequest parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Configs$GetWebConfigRequest parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Configs$GetWebConfigRequest parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Configs$GetWebConfigRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Configs$GetWebConfigRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Configs$GetWebConfigRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Configs$GetWebConfigRequest parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Configs$GetWebConfigRequest parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Configs$GetWebConfigRequest parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Configs$GetWebConfigRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Configs$GetWebConfigRequest parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Configs$GetWebConfigRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static GetWebConfigRequestBuilder newBuilder() {
    return (GetWebConfigRequestBuilder) DEFAULT_INSTANCE.createBuilder();
  }
  public static GetWebConfigRequestBuilder newBuilder(Configs$GetWebConfigRequest prototype) {
    return (GetWebConfigRequestBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code GetWebConfigRequest}
   */
  public static final class GetWebConfigRequestBuilder extends
      GeneratedMessageLite.Builder<
        Configs$GetWebConfigRequest, GetWebConfigRequestBuilder> implements
      MessageLiteOrBuilder {
    // Construct using Configs$GetWebConfigRequest.newBuilder()
    public GetWebConfigRequestBuilder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string page_url = 5;</code>
     * @param value The pageUrl to set.
     */
    public GetWebConfigRequestBuilder setPageUrl(
        String value) {
      copyOnWrite();
      instance.setPageUrl(value);
      return this;
    }
    /**
     * <code>string page_url = 5;</code>
     * @return This builder for chaining.
     */
    public GetWebConfigRequestBuilder clearPageUrl() {
      copyOnWrite();
      instance.clearPageUrl();
      return this;
    }
    /**
     * <code>string page_url = 5;</code>
     * @param value The bytes for pageUrl to set.
     */
    public GetWebConfigRequestBuilder setPageUrlBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setPageUrlBytes(value);
      return this;
    }

    /**
     * <code>string app_bundle_id = 1;</code>
     * @param value The appBundleId to set.
     */
    public GetWebConfigRequestBuilder setAppBundleId(
        String value) {
      copyOnWrite();
      instance.setAppBundleId(value);
      return this;
    }
    /**
     * <code>string app_bundle_id = 1;</code>
     * @return This builder for chaining.
     */
    public GetWebConfigRequestBuilder clearAppBundleId() {
      copyOnWrite();
      instance.clearAppBundleId();
      return this;
    }
    /**
     * <code>string app_bundle_id = 1;</code>
     * @param value The bytes for appBundleId to set.
     */
    public GetWebConfigRequestBuilder setAppBundleIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setAppBundleIdBytes(value);
      return this;
    }

    /**
     * <code>bool app_hybrid = 2;</code>
     * @param value The appHybrid to set.
     * @return This builder for chaining.
     */
    public GetWebConfigRequestBuilder setAppHybrid(boolean value) {
      copyOnWrite();
      instance.setAppHybrid(value);
      return this;
    }
    /**
     * <code>bool app_hybrid = 2;</code>
     * @return This builder for chaining.
     */
    public GetWebConfigRequestBuilder clearAppHybrid() {
      copyOnWrite();
      instance.clearAppHybrid();
      return this;
    }

    /**
     * <code>string app_name = 3;</code>
     * @param value The appName to set.
     */
    public GetWebConfigRequestBuilder setAppName(
        String value) {
      copyOnWrite();
      instance.setAppName(value);
      return this;
    }
    /**
     * <code>string app_name = 3;</code>
     * @return This builder for chaining.
     */
    public GetWebConfigRequestBuilder clearAppName() {
      copyOnWrite();
      instance.clearAppName();
      return this;
    }
    /**
     * <code>string app_name = 3;</code>
     * @param value The bytes for appName to set.
     */
    public GetWebConfigRequestBuilder setAppNameBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setAppNameBytes(value);
      return this;
    }

    /**
     * <code>DevicePlatform device_platform = 4;</code>
     * @param value The enum numeric value on the wire for devicePlatform to set.
     * @return This builder for chaining.
     */
    public GetWebConfigRequestBuilder setDevicePlatformValue(int value) {
      copyOnWrite();
      instance.setDevicePlatformValue(value);
      return this;
    }
    /**
     * <code>DevicePlatform device_platform = 4;</code>
     * @param value The devicePlatform to set.
     * @return This builder for chaining.
     */
    public GetWebConfigRequestBuilder setDevicePlatform(DevicePlatform value) {
      copyOnWrite();
      instance.setDevicePlatform(value);
      return this;
    }
    /**
     * <code>DevicePlatform device_platform = 4;</code>
     * @return This builder for chaining.
     */
    public GetWebConfigRequestBuilder clearDevicePlatform() {
      copyOnWrite();
      instance.clearDevicePlatform();
      return this;
    }

    /**
     * <code>repeated string placement_ids = 6;</code>
     * @param index The index to set the value at.
     * @param value The placementIds to set.
     * @return This builder for chaining.
     */
    public GetWebConfigRequestBuilder setPlacementIds(
        int index, String value) {
      copyOnWrite();
      instance.setPlacementIds(index, value);
      return this;
    }
    /**
     * <code>repeated string placement_ids = 6;</code>
     * @param value The placementIds to add.
     * @return This builder for chaining.
     */
    public GetWebConfigRequestBuilder addPlacementIds(
        String value) {
      copyOnWrite();
      instance.addPlacementIds(value);
      return this;
    }
    /**
     * <code>repeated string placement_ids = 6;</code>
     * @param values The placementIds to add.
     * @return This builder for chaining.
     */
    public GetWebConfigRequestBuilder addAllPlacementIds(
        Iterable<String> values) {
      copyOnWrite();
      instance.addAllPlacementIds(values);
      return this;
    }
    /**
     * <code>repeated string placement_ids = 6;</code>
     * @return This builder for chaining.
     */
    public GetWebConfigRequestBuilder clearPlacementIds() {
      copyOnWrite();
      instance.clearPlacementIds();
      return this;
    }
    /**
     * <code>repeated string placement_ids = 6;</code>
     * @param value The bytes of the placementIds to add.
     * @return This builder for chaining.
     */
    public GetWebConfigRequestBuilder addPlacementIdsBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.addPlacementIdsBytes(value);
      return this;
    }

    /**
     * <code>string publisher_id = 7;</code>
     * @param value The publisherId to set.
     */
    public GetWebConfigRequestBuilder setPublisherId(
        String value) {
      copyOnWrite();
      instance.setPublisherId(value);
      return this;
    }
    /**
     * <code>string publisher_id = 7;</code>
     * @return This builder for chaining.
     */
    public GetWebConfigRequestBuilder clearPublisherId() {
      copyOnWrite();
      instance.clearPublisherId();
      return this;
    }
    /**
     * <code>string publisher_id = 7;</code>
     * @param value The bytes for publisherId to set.
     */
    public GetWebConfigRequestBuilder setPublisherIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setPublisherIdBytes(value);
      return this;
    }

    /**
     * <code>string sdk_version = 8;</code>
     * @param value The sdkVersion to set.
     */
    public GetWebConfigRequestBuilder setSdkVersion(
        String value) {
      copyOnWrite();
      instance.setSdkVersion(value);
      return this;
    }
    /**
     * <code>string sdk_version = 8;</code>
     * @return This builder for chaining.
     */
    public GetWebConfigRequestBuilder clearSdkVersion() {
      copyOnWrite();
      instance.clearSdkVersion();
      return this;
    }
    /**
     * <code>string sdk_version = 8;</code>
     * @param value The bytes for sdkVersion to set.
     */
    public GetWebConfigRequestBuilder setSdkVersionBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setSdkVersionBytes(value);
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Configs$GetWebConfigRequest();
      }
      case NEW_BUILDER: {
        return new GetWebConfigRequestBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "appBundleId_",
            "appHybrid_",
            "appName_",
            "devicePlatform_",
            "pageUrl_",
            "placementIds_",
            "publisherId_",
            "sdkVersion_",
          };
          String info =
              "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0001\u0000\u0001\u0208\u0002\u0007\u0003\u0208" +
              "\u0004\f\u0005\u0208\u0006\u021a\u0007\u0208\b\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Configs$GetWebConfigRequest> parser = PARSER;
        if (parser == null) {
          synchronized (Configs$GetWebConfigRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Configs$GetWebConfigRequest>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final Configs$GetWebConfigRequest DEFAULT_INSTANCE;
  static {
    Configs$GetWebConfigRequest defaultInstance = new Configs$GetWebConfigRequest();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Configs$GetWebConfigRequest.class, defaultInstance);
  }

  public static Configs$GetWebConfigRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Configs$GetWebConfigRequest> PARSER;

  public static com.google.protobuf.Parser<Configs$GetWebConfigRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
