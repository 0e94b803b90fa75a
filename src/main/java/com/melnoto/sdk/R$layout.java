/*
 * Maps the fullscreen_activity layout name to its integer resource identifier.
 */
package com.melnoto.sdk;

public final class R$layout {
  public static int fullscreen_activity = 0x7f0d00aa;
}
