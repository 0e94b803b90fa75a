package com.zalnenor.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Protobuf type {@code Tag}
 */
public  final class Models$Tag extends
    GeneratedMessageLite<
        Models$Tag, Models$Tag.TagBuilder> implements
    MessageLiteOrBuilder {
  private Models$Tag() {
  }

  public static TagBuilder newBuilder() {
    return (TagBuilder) DEFAULT_INSTANCE.createBuilder();
  }
  public static TagBuilder newBuilder(Models$Tag prototype) {
    return (TagBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code Tag}
   */
  public static final class TagBuilder extends
      GeneratedMessageLite.Builder<
        Models$Tag, TagBuilder> implements
      MessageLiteOrBuilder {
    // Construct using Models$Tag.newBuilder()
    public TagBuilder() {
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
        return new Models$Tag();
      }
      case NEW_BUILDER: {
        return new TagBuilder();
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
        com.google.protobuf.Parser<Models$Tag> parser = PARSER;
        if (parser == null) {
          synchronized (Models$Tag.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Models$Tag>(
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


  private static final Models$Tag DEFAULT_INSTANCE;
  static {
    Models$Tag defaultInstance = new Models$Tag();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Models$Tag.class, defaultInstance);
  }

  public static Models$Tag getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Models$Tag> PARSER;

  public static com.google.protobuf.Parser<Models$Tag> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
