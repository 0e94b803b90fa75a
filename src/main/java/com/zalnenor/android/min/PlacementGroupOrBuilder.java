/*
 * Read interface shared by a PlacementGroup message and its builder.
 */
package com.zalnenor.android.min;

public interface PlacementGroupOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
