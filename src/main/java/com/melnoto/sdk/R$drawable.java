/*
 * Maps the round_button drawable name to its integer resource identifier.
 */
package com.melnoto.sdk;

public final class R$drawable {
  public static int round_button = 0x7f0802fe;
}
