/*
 * Empty read interface shared by the UserSync message and its builder.
 */
package com.zalnenor.android.min;

public interface UserSyncOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
