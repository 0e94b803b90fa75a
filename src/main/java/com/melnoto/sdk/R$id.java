/*
 * Maps the bannerFrame and closeButton view names to integer resource identifiers.
 */
package com.melnoto.sdk;

public final class R$id {
  public static int bannerFrame = 0x7f0a00cb;

  public static int closeButton = 0x7f0a01b0;
}
