package com.zalnenor.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Protobuf type {@code WebEvent}
 */
public  final class Models$WebEvent extends
    GeneratedMessageLite<
        Models$WebEvent, Models$WebEvent.WebEventBuilder> implements
    MessageLiteOrBuilder {
  private Models$WebEvent() {
  }

  public static WebEventBuilder newBuilder() {
    return (WebEventBuilder) DEFAULT_INSTANCE.createBuilder();
  }
  public static WebEventBuilder newBuilder(Models$WebEvent prototype) {
    return (WebEventBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code WebEvent}
   */
  public static final class WebEventBuilder extends
      GeneratedMessageLite.Builder<
        Models$WebEvent, WebEventBuilder> implements
      MessageLiteOrBuilder {
    // Construct using Models$WebEvent.newBuilder()
    public WebEventBuilder() {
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
        return new Models$WebEvent();
      }
      case NEW_BUILDER: {
        return new WebEventBuilder();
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
        com.google.protobuf.Parser<Models$WebEvent> parser = PARSER;
        if (parser == null) {
          synchronized (Models$WebEvent.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Models$WebEvent>(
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


  private static final Models$WebEvent DEFAULT_INSTANCE;
  static {
    Models$WebEvent defaultInstance = new Models$WebEvent();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Models$WebEvent.class, defaultInstance);
  }

  public static Models$WebEvent getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Models$WebEvent> PARSER;

  public static com.google.protobuf.Parser<Models$WebEvent> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
