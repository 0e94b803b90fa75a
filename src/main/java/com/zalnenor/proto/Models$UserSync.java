package com.zalnenor.proto;

import com.zalnenor.android.min.UserSyncOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf type {@code UserSync}
 */
public  final class Models$UserSync extends
    GeneratedMessageLite<
        Models$UserSync, Models$UserSync.UserSyncBuilder> implements
    UserSyncOrBuilder {
  private Models$UserSync() {
  }

  public static UserSyncBuilder newBuilder() {
    return (UserSyncBuilder) DEFAULT_INSTANCE.createBuilder();
  }
  public static UserSyncBuilder newBuilder(Models$UserSync prototype) {
    return (UserSyncBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code UserSync}
   */
  public static final class UserSyncBuilder extends
      GeneratedMessageLite.Builder<
        Models$UserSync, UserSyncBuilder> implements
      UserSyncOrBuilder {
    // Construct using Models$UserSync.newBuilder()
    public UserSyncBuilder() {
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
        return new Models$UserSync();
      }
      case NEW_BUILDER: {
        return new UserSyncBuilder();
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
        com.google.protobuf.Parser<Models$UserSync> parser = PARSER;
        if (parser == null) {
          synchronized (Models$UserSync.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Models$UserSync>(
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


  private static final Models$UserSync DEFAULT_INSTANCE;
  static {
    Models$UserSync defaultInstance = new Models$UserSync();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Models$UserSync.class, defaultInstance);
  }

  public static Models$UserSync getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Models$UserSync> PARSER;

  public static com.google.protobuf.Parser<Models$UserSync> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
