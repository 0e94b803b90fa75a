package com.smartadserver.android.library.coresdkdisplay.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smartadserver.android.library.coresdkdisplay.network.SCSNetworkInfo;
import com.smartadserver.android.library.coresdkdisplay.util.SCSUtil;

import java.util.Collections;
import java.util.List;

/**
 * Class in charge of selecting the best media file given a list of media files.
 * This class provides some logic to return the media file most suitable for the device : the method takes into account the network type (Wifi, 3G, ...)
 * and the bitrate to return the media file that will provide a good user experience.
 */
public class SCSMediaFileSelector {

  /**
   * The default max bitrate the class considers as a "big" bitrate.
   */
  private static final int MAX_BITRATE = 1500;

  /**
   * The default max bitrate the class considers as a "big" bitrate, dedicated to Google's android TV.
   */
  private static final int MAX_BITRATE_TV = 5000;

  /**
   * Current list of media files to pick from.
   */
  private List<SCSVastMediaFile> mediaFileList;

  /**
   * Constructor.
   *
   * @param mediaFileList the list of SCSVastMediaFile from which the algorithms should pick a suitable media file.
   */
  public SCSMediaFileSelector(@NonNull List<SCSVastMediaFile> mediaFileList) {
    // Sorts and then reverses the caller's own list in place, giving descending natural order, and
    // the caller sees the reordered list. Collections.sort requires SCSVastMediaFile to be
    // Comparable.
    this.mediaFileList = mediaFileList;
    Collections.sort(this.mediaFileList);
    Collections.reverse(this.mediaFileList);
  }

  /**
   * Method returning the connection type.
   *
   * @return the connection type.
   */
  protected int getNetworkConnectionType() {
    // Protected, so a subclass can supply a connection type instead of querying the network.
    return SCSNetworkInfo.getNetworkType().getValue();
  }

  /**
   * Method returning the most suitable media file from the list.
   * The selection of the best media file is done via the following algorithm:
   * - If the network connection is cellular, return the supported media file with a bitrate value that has the lowest bitrate.
   * - Otherwise, return the supported media file with the highest bitrate not above MAX_BITRATE (MAX_BITRATE_TV on televisions),
   * or the one with the lowest bitrate if all are above it.
   * - If no media file is available after this process, return the supported media file matching with the network type (smallest
   * size for cellular, largest size for WiFi or other)
   *
   * @return the most suitable media file from the list, null if no media file was found.
   */
  @Nullable
  public SCSVastMediaFile getMostSuitableMediaFile() {
    // get the connection type
    int connectionType = getNetworkConnectionType();
    // Types 0 to 3 take the cellular branch; every other value takes the non-cellular branch.
    Boolean isCellularConnection = connectionType == 1
        || connectionType == 2
        || connectionType == 3
        || connectionType == 0;
    SCSVastMediaFile foundMediaFile = null;
    if (isCellularConnection) {
      // if connection is cellular, we look for the supported media file with the smallest bitrate.
      for (int i = mediaFileList.size() - 1; i >= 0; i--) {
        // by default, media files are ordered by descending bitrate values
        // For cellular connection, we pick one of the "smallest" bitrate (starting from the smallest one)
        // so what this line of code does is that it selects the SCSVastMediaFile with the smallest bitrate available but where the bitrate metrics is present in the VAST XML.
        if (mediaFileList.get(i).getBitrate() != -1 && mediaFileList.get(i).isSupported()) {
          // Scanning from the end, the first hit is the lowest-ordered supported file with a known
          // bitrate.
          foundMediaFile = mediaFileList.get(i);
          break;
        }
      }
    } else {
      // if connection is wifi, we want to avoid sending the user a big bitrate video that would download poorly on the device if it can't handle it
      // so if we are on a phone we are good with a MAX_BITRATE file. But if we are on a television, we can afford downloading a MAX_BITRATE_TV file.
      int maxBitrate = SCSUtil.isTelevision() ? MAX_BITRATE_TV : MAX_BITRATE;
      // we pick the first supported media file with a bitrate value below the maxBitrate maximum bitrate.
      for (int i = 0; i < mediaFileList.size(); i++) {
        // by default, media files are ordered by descending bitrate values
        // For wifi connection, we pick one of the "biggest" bitrate with a cap at MAX_BITRATE, starting from the biggest one
        // so what this line of code does is that it selects the SCSVastMediaFile with the largest bitrate available but where the bitrate metrics is present in the VAST XML.
        if (mediaFileList.get(i).getBitrate() != -1 && mediaFileList.get(i).isSupported()) {
          // foundMediaFile is overwritten by each candidate until one is at or under maxBitrate.
          // On a phone (cap 1500) with bitrates 3000, 2000, 1200 and 800, the result is 1200. With
          // only 3000 and 2000 it ends on 2000, the lowest.
          foundMediaFile = mediaFileList.get(i);
          // The cap is inclusive, so a file at exactly 1500 is accepted on a phone.
          if (foundMediaFile.getBitrate() <= maxBitrate) {
            break;
          }
        }
      }
    }
    // No supported media with a bitrate was found,
    // search does not apply bitrate constraints anymore,
    // just apply based on the network connection type (pick a big or small video size)
    if (foundMediaFile == null) {
      // Reached when no supported file with a known bitrate was found; from here on, pixel area
      // decides instead of bitrate.
      if (isCellularConnection) {
        // if connection is cellular, we pick the smallest video size.
        float minSize = -1; // tmp variable to determine the video with the minimum size.
        // Loop in media files to find the video with the smallest size.
        // the iteration direction doesn't matter, we just need to find the supported media file with the smallest size (might be null)
        for (int i = 0; i < mediaFileList.size(); i++) {
          // this is the media file we're looking at currently
          SCSVastMediaFile currentMediaFile = mediaFileList.get(i);
          if (currentMediaFile.isSupported()) {
            // the media file size is its width multiplied by its height
            float currentSize = currentMediaFile.getHeight() * currentMediaFile.getWidth();
            // -1 marks "no candidate yet", so the first supported file is always taken. Strict <
            // keeps the earlier file on ties. For example, 640x360 (230400) beats 1280x720
            // (921600).
            if (currentSize < minSize || minSize == -1) {
              minSize = currentSize; //update the minSize if the media file size is inferior
              foundMediaFile = currentMediaFile; //and assign the media file to the better match
            }
          }
        }
      } else {
        // connection is a wifi
        // for a wifi connection, we pick the biggest video size.
        float maxSize = -1; // tmp variable to determine the video with the maximum size.
        // Loop in media files to find the largest one.
        // the iteration direction doesn't matter, we just need to find the supported media file with the maximum size (might be null)
        for (int i = 0; i < mediaFileList.size(); i++) {
          // this is the media file we're looking at currently
          SCSVastMediaFile currentMediaFile = mediaFileList.get(i);
          if (currentMediaFile.isSupported()) {
            // the media file size is its width multiplied by its height
            float currentSize = currentMediaFile.getHeight() * currentMediaFile.getWidth();
            // Same sentinel as above; strict > keeps the earlier file on equal areas. For example,
            // 1280x720 (921600) beats 640x360 (230400).
            if (currentSize > maxSize || maxSize == -1) {
              maxSize = currentSize; //update the maxSize if the media file size is superior
              foundMediaFile = currentMediaFile; //and assign the media file to the better match
            }
          }
        }
      }
    }
    // null only when the list is empty or no file in it is supported.
    return foundMediaFile;
  }
}
