/*
 * Protobuf enum with Restricted (0) and Open (1); UNRECOGNIZED stands for numbers outside these
 * two.
 */
package com.zalnenor.android.min;

/**
 * Protobuf enum {@code SafeFrameAccess}
 */
public enum SafeFrameAccess
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>Restricted = 0;</code>
   */
  Restricted(0),
  /**
   * <code>Open = 1;</code>
   */
  Open(1),
  UNRECOGNIZED(-1),
  ;

  @Override
  public final int getNumber() {
    // UNRECOGNIZED throws here rather than exposing its placeholder -1.
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  private final int value;

  private SafeFrameAccess(int value) {
    this.value = value;
  }
}
