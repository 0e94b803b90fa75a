package com.zalnenor.proto;

import com.zalnenor.android.min.PlacementGroupOrBuilder;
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
 * Protobuf type {@code GetWebConfigResponse}
 */
public  final class Configs$GetWebConfigResponse extends
    GeneratedMessageLite<
        Configs$GetWebConfigResponse, Configs$GetWebConfigResponse.GetWebConfigResponseBuilder> implements
    MessageLiteOrBuilder {
  private Configs$GetWebConfigResponse() {
    placementGroups_ =  emptyProtobufList();
  }
  public static final int PLACEMENT_GROUPS_FIELD_NUMBER = 1;
  private Internal.ProtobufList<Models$PlacementGroup> placementGroups_;
  /**
   * <code>repeated PlacementGroup placement_groups = 1;</code>
   */
  public List<Models$PlacementGroup> getPlacementGroupsList() {
    return placementGroups_;
  }
  /**
   * <code>repeated PlacementGroup placement_groups = 1;</code>
   */
  public List<? extends PlacementGroupOrBuilder>
      getPlacementGroupsOrBuilderList() {
    return placementGroups_;
  }
  /**
   * <code>repeated PlacementGroup placement_groups = 1;</code>
   */
  public int getPlacementGroupsCount() {
    return placementGroups_.size();
  }
  /**
   * <code>repeated PlacementGroup placement_groups = 1;</code>
   */
  public Models$PlacementGroup getPlacementGroups(int index) {
    return placementGroups_.get(index);
  }
  /**
   * <code>repeated PlacementGroup placement_groups = 1;</code>
   */
  public PlacementGroupOrBuilder getPlacementGroupsOrBuilder(
      int index) {
    return placementGroups_.get(index);
  }
  private void ensurePlacementGroupsIsMutable() {
    Internal.ProtobufList<Models$PlacementGroup> tmp = placementGroups_;
    if (!tmp.isModifiable()) {
      placementGroups_ =
          GeneratedMessageLite.mutableCopy(tmp);
     }
  }

  /**
   * <code>repeated PlacementGroup placement_groups = 1;</code>
   */
  private void setPlacementGroups(
      int index, Models$PlacementGroup value) {
    value.getClass();
  ensurePlacementGroupsIsMutable();
    placementGroups_.set(index, value);
  }
  /**
   * <code>repeated PlacementGroup placement_groups = 1;</code>
   */
  private void setPlacementGroups(
      int index, Models$PlacementGroup.PlacementGroupBuilder builderForValue) {
    ensurePlacementGroupsIsMutable();
    placementGroups_.set(index, builderForValue.build());
  }
  /**
   * <code>repeated PlacementGroup placement_groups = 1;</code>
   */
  private void addPlacementGroups(Models$PlacementGroup value) {
    value.getClass();
  ensurePlacementGroupsIsMutable();
    placementGroups_.add(value);
  }
  /**
   * <code>repeated PlacementGroup placement_groups = 1;</code>
   */
  private void addPlacementGroups(
      int index, Models$PlacementGroup value) {
    value.getClass();
  ensurePlacementGroupsIsMutable();
    placementGroups_.add(index, value);
  }
  /**
   * <code>repeated PlacementGroup placement_groups = 1;</code>
   */
  private void addPlacementGroups(
      Models$PlacementGroup.PlacementGroupBuilder builderForValue) {
    ensurePlacementGroupsIsMutable();
    placementGroups_.add(builderForValue.build());
  }
  /**
   * <code>repeated PlacementGroup placement_groups = 1;</code>
   */
  private void addPlacementGroups(
      int index, Models$PlacementGroup.PlacementGroupBuilder builderForValue) {
    ensurePlacementGroupsIsMutable();
    placementGroups_.add(index, builderForValue.build());
  }
  /**
   * <code>repeated PlacementGroup placement_groups = 1;</code>
   */
  private void addAllPlacementGroups(
      Iterable<? extends Models$PlacementGroup> values) {
    ensurePlacementGroupsIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, placementGroups_);
  }
  /**
   * <code>repeated PlacementGroup placement_groups = 1;</code>
   */
  private void clearPlacementGroups() {
    placementGroups_ = emptyProtobufList();
  }
  /**
   * <code>repeated PlacementGroup placement_groups = 1;</code>
   */
  private void removePlacementGroups(int index) {
    ensurePlacementGroupsIsMutable();
    placementGroups_.remove(index);
  }

  public static Configs$GetWebConfigResponse parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Configs$GetWebConfigResponse parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Configs$GetWebConfigResponse parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Configs$GetWebConfigResponse parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Configs$GetWebConfigResponse parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Configs$GetWebConfigResponse parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Configs$GetWebConfigResponse parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Configs$GetWebConfigResponse parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Configs$GetWebConfigResponse parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Configs$GetWebConfigResponse parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Configs$GetWebConfigResponse parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Configs$GetWebConfigResponse parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static GetWebConfigResponseBuilder newBuilder() {
    return (GetWebConfigResponseBuilder) DEFAULT_INSTANCE.createBuilder();
  }
  public static GetWebConfigResponseBuilder newBuilder(Configs$GetWebConfigResponse prototype) {
    return (GetWebConfigResponseBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code GetWebConfigResponse}
   */
  public static final class GetWebConfigResponseBuilder extends
      GeneratedMessageLite.Builder<
        Configs$GetWebConfigResponse, GetWebConfigResponseBuilder> implements
      MessageLiteOrBuilder {
    // Construct using Configs$GetWebConfigResponse.newBuilder()
    public GetWebConfigResponseBuilder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>repeated PlacementGroup placement_groups = 1;</code>
     */
    public GetWebConfigResponseBuilder setPlacementGroups(
        int index, Models$PlacementGroup value) {
      copyOnWrite();
      instance.setPlacementGroups(index, value);
      return this;
    }
    /**
     * <code>repeated PlacementGroup placement_groups = 1;</code>
     */
    public GetWebConfigResponseBuilder setPlacementGroups(
        int index, Models$PlacementGroup.PlacementGroupBuilder builderForValue) {
      copyOnWrite();
      instance.setPlacementGroups(index, builderForValue);
      return this;
    }
    /**
     * <code>repeated PlacementGroup placement_groups = 1;</code>
     */
    public GetWebConfigResponseBuilder addPlacementGroups(Models$PlacementGroup value) {
      copyOnWrite();
      instance.addPlacementGroups(value);
      return this;
    }
    /**
     * <code>repeated PlacementGroup placement_groups = 1;</code>
     */
    public GetWebConfigResponseBuilder addPlacementGroups(
        int index, Models$PlacementGroup value) {
      copyOnWrite();
      instance.addPlacementGroups(index, value);
      return this;
    }
    /**
     * <code>repeated PlacementGroup placement_groups = 1;</code>
     */
    public GetWebConfigResponseBuilder addPlacementGroups(
        Models$PlacementGroup.PlacementGroupBuilder builderForValue) {
      copyOnWrite();
      instance.addPlacementGroups(builderForValue);
      return this;
    }
    /**
     * <code>repeated PlacementGroup placement_groups = 1;</code>
     */
    public GetWebConfigResponseBuilder addPlacementGroups(
        int index, Models$PlacementGroup.PlacementGroupBuilder builderForValue) {
      copyOnWrite();
      instance.addPlacementGroups(index, builderForValue);
      return this;
    }
    /**
     * <code>repeated PlacementGroup placement_groups = 1;</code>
     */
    public GetWebConfigResponseBuilder addAllPlacementGroups(
        Iterable<? extends Models$PlacementGroup> values) {
      copyOnWrite();
      instance.addAllPlacementGroups(values);
      return this;
    }
    /**
     * <code>repeated PlacementGroup placement_groups = 1;</code>
     */
    public GetWebConfigResponseBuilder clearPlacementGroups() {
      copyOnWrite();
      instance.clearPlacementGroups();
      return this;
    }
    /**
     * <code>repeated PlacementGroup placement_groups = 1;</code>
     */
    public GetWebConfigResponseBuilder removePlacementGroups(int index) {
      copyOnWrite();
      instance.removePlacementGroups(index);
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
        return new Configs$GetWebConfigResponse();
      }
      case NEW_BUILDER: {
        return new GetWebConfigResponseBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "placementGroups_",
            Models$PlacementGroup.class,
          };
          String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Configs$GetWebConfigResponse> parser = PARSER;
        if (parser == null) {
          synchronized (Configs$GetWebConfigResponse.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Configs$GetWebConfigResponse>(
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


  private static final Configs$GetWebConfigResponse DEFAULT_INSTANCE;
  static {
    Configs$GetWebConfigResponse defaultInstance = new Configs$GetWebConfigResponse();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Configs$GetWebConfigResponse.class, defaultInstance);
  }

  public static Configs$GetWebConfigResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Configs$GetWebConfigResponse> PARSER;

  public static com.google.protobuf.Parser<Configs$GetWebConfigResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
