package com.zalnenor.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Protobuf type {@code TrackingConfig}
 */
public  final class Models$TrackingConfig extends
    GeneratedMessageLite<
        Models$TrackingConfig, Models$TrackingConfig.TrackingConfigBuilder> implements
    MessageLiteOrBuilder {
  private Models$TrackingConfig() {
  }

  public static TrackingConfigBuilder newBuilder() {
    return (TrackingConfigBuilder) DEFAULT_INSTANCE.createBuilder();
  }
  public static TrackingConfigBuilder newBuilder(Models$TrackingConfig prototype) {
    return (TrackingConfigBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code TrackingConfig}
   */
  public static final class TrackingConfigBuilder extends
      GeneratedMessageLite.Builder<
        Models$TrackingConfig, TrackingConfigBuilder> implements
      MessageLiteOrBuilder {
    // Construct using Models$TrackingConfig.newBuilder()
    public TrackingConfigBuilder() {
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
        return new Models$TrackingConfig();
      }
      case NEW_BUILDER: {
        return new TrackingConfigBuilder();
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
        com.google.protobuf.Parser<Models$TrackingConfig> parser = PARSER;
        if (parser == null) {
          synchronized (Models$TrackingConfig.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Models$TrackingConfig>(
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


  private static final Models$TrackingConfig DEFAULT_INSTANCE;
  static {
    Models$TrackingConfig defaultInstance = new Models$TrackingConfig();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Models$TrackingConfig.class, defaultInstance);
  }

  public static Models$TrackingConfig getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Models$TrackingConfig> PARSER;

  public static com.google.protobuf.Parser<Models$TrackingConfig> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
