package com.zalnenor.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Protobuf type {@code NativeEvent}
 */
public  final class Models$NativeEvent extends
    GeneratedMessageLite<
        Models$NativeEvent, Models$NativeEvent.NativeEventBuilder> implements
    MessageLiteOrBuilder {
  private Models$NativeEvent() {
  }

  public static NativeEventBuilder newBuilder() {
    return (NativeEventBuilder) DEFAULT_INSTANCE.createBuilder();
  }
  public static NativeEventBuilder newBuilder(Models$NativeEvent prototype) {
    return (NativeEventBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code NativeEvent}
   */
  public static final class NativeEventBuilder extends
      GeneratedMessageLite.Builder<
        Models$NativeEvent, NativeEventBuilder> implements
      MessageLiteOrBuilder {
    // Construct using Models$NativeEvent.newBuilder()
    public NativeEventBuilder() {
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
        return new Models$NativeEvent();
      }
      case NEW_BUILDER: {
        return new NativeEventBuilder();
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
        com.google.protobuf.Parser<Models$NativeEvent> parser = PARSER;
        if (parser == null) {
          synchronized (Models$NativeEvent.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Models$NativeEvent>(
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


  private static final Models$NativeEvent DEFAULT_INSTANCE;
  static {
    Models$NativeEvent defaultInstance = new Models$NativeEvent();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Models$NativeEvent.class, defaultInstance);
  }

  public static Models$NativeEvent getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Models$NativeEvent> PARSER;

  public static com.google.protobuf.Parser<Models$NativeEvent> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
