package com.zalnenor.proto;

import com.zalnenor.android.min.PlacementGroupOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf type {@code PlacementGroup}
 */
public  final class Models$PlacementGroup extends
    GeneratedMessageLite<
        Models$PlacementGroup, Models$PlacementGroup.PlacementGroupBuilder> implements
    PlacementGroupOrBuilder {
  private Models$PlacementGroup() {
  }

  public static PlacementGroupBuilder newBuilder() {
    return (PlacementGroupBuilder) DEFAULT_INSTANCE.createBuilder();
  }
  public static PlacementGroupBuilder newBuilder(Models$PlacementGroup prototype) {
    return (PlacementGroupBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code PlacementGroup}
   */
  public static final class PlacementGroupBuilder extends
      GeneratedMessageLite.Builder<
        Models$PlacementGroup, PlacementGroupBuilder> implements
      PlacementGroupOrBuilder {
    // Construct using Models$PlacementGroup.newBuilder()
    public PlacementGroupBuilder() {
      super(DEFAULT_INSTANCE);
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Models$PlacementGroup();
      }
      case NEW_BUILDER: {
        return new PlacementGroupBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = null;
          String info =
              "\u0000\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Models$PlacementGroup> parser = PARSER;
        if (parser == null) {
          synchronized (Models$PlacementGroup.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Models$PlacementGroup>(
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


  private static final Models$PlacementGroup DEFAULT_INSTANCE;
  static {
    Models$PlacementGroup defaultInstance = new Models$PlacementGroup();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Models$PlacementGroup.class, defaultInstance);
  }

  public static Models$PlacementGroup getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Models$PlacementGroup> PARSER;

  public static com.google.protobuf.Parser<Models$PlacementGroup> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
