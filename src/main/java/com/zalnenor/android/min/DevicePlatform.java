/*
 * Protobuf enum with one defined value, Unspecified (0), plus UNRECOGNIZED for numbers the schema
 * does not list.
 */
package com.zalnenor.android.min;

/**
 * Protobuf enum {@code DevicePlatform}
 */
public enum DevicePlatform
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>Unspecified = 0;</code>
   */
  Unspecified(0),
  UNRECOGNIZED(-1),
  ;

  @Override
  public final int getNumber() {
    // UNRECOGNIZED has no wire number, so asking for it throws instead of returning -1.
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  public static DevicePlatform forNumber(int value) {
    switch (value) {
      case 0: return Unspecified;
      // Any number but 0 gives null; forNumber(5), for example, is null, not UNRECOGNIZED.
      default: return null;
    }
  }

  private final int value;

  private DevicePlatform(int value) {
    this.value = value;
  }
}
