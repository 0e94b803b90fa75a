package com.smartadserver.android.library.coresdkdisplay.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Node;

/**
 * A media file from the VAST XML. Media files are ordered by bitrate, the smallest first.
 */
public class SCSVastMediaFile implements Comparable<SCSVastMediaFile> {

  /**
   * The MIME types the player can play.
   */
  private static final List<String> SUPPORTED_TYPES = Arrays.asList(
      "video/mp4", "video/3gpp", "video/webm", "application/x-mpegurl", "application/vnd.apple.mpegurl");

  /**
   * The MIME type of the media file.
   */
  @Nullable
  private String type;

  /**
   * The bitrate in kbps, -1 if the XML has none.
   */
  private int bitrate = -1;

  /**
   * The width in pixels, -1 if the XML has none.
   */
  private int width = -1;

  /**
   * The height in pixels, -1 if the XML has none.
   */
  private int height = -1;

  /**
   * Constructor.
   *
   * @param node the MediaFile node.
   */
  public SCSVastMediaFile(@NonNull Node node) {
    type = SCSXmlUtils.getStringAttribute(node, "type");
    bitrate = parseInt(SCSXmlUtils.getStringAttribute(node, "bitrate"));
    width = parseInt(SCSXmlUtils.getStringAttribute(node, "width"));
    height = parseInt(SCSXmlUtils.getStringAttribute(node, "height"));
  }

  /**
   * Returns the integer value of an attribute, -1 if it is absent or not an integer.
   */
  private static int parseInt(@Nullable String value) {
    try {
      return value != null ? Integer.parseInt(value.trim()) : -1;
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  /**
   * Getter for the bitrate
   *
   * @return the bitrate, -1 if the XML has none.
   */
  public int getBitrate() {
    return bitrate;
  }

  /**
   * Getter for the width
   *
   * @return the width, -1 if the XML has none.
   */
  public int getWidth() {
    return width;
  }

  /**
   * Getter for the height
   *
   * @return the height, -1 if the XML has none.
   */
  public int getHeight() {
    return height;
  }

  /**
   * Whether the player can play this media file, from its MIME type.
   *
   * @return true if the MIME type is supported.
   */
  public boolean isSupported() {
    return type != null && SUPPORTED_TYPES.contains(type.trim().toLowerCase());
  }

  @Override
  public int compareTo(@NonNull SCSVastMediaFile other) {
    return Integer.compare(bitrate, other.bitrate);
  }
}
