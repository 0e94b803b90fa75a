/*
 * Maps the system's active network to a NetworkType. getNetworkType takes the application context
 * from SCSUtil, asks ConnectivityManager for the active network, and then picks a type from its
 * transport and, for mobile, from its telephony subtype. SCSUtil.setContext must have been called
 * first, or the result is always NETWORK_TYPE_UNKNOWN.
 */
package com.smartadserver.android.library.coresdkdisplay.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.smartadserver.android.library.coresdkdisplay.util.SCSUtil;

/**
 * Reads the type of the current network from the system.
 */
public class SCSNetworkInfo {

  /**
   * The network types. Values 0 to 3 are the unknown and cellular kinds.
   */
  public enum NetworkType {
    NETWORK_TYPE_UNKNOWN(0),
    NETWORK_TYPE_2G(1),
    NETWORK_TYPE_3G(2),
    NETWORK_TYPE_4G(3),
    NETWORK_TYPE_WIFI(4),
    NETWORK_TYPE_ETHERNET(5);

    /**
     * getValue reads this number, not the ordinal, so reordering the constants does not change
     * what callers receive.
     */
    private final int value;

    NetworkType(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  /**
   * Returns the type of the active network.
   *
   * @return the network type, NETWORK_TYPE_UNKNOWN without a context or an active network.
   */
  @NonNull
  @SuppressWarnings("deprecation")
  public static NetworkType getNetworkType() {
    Context context = SCSUtil.getContext();
    ConnectivityManager connectivityManager = context != null ? (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
    NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
    // A network that exists but is not connected, such as one still connecting, also counts as
    // unknown.
    if (networkInfo == null || !networkInfo.isConnected()) {
      return NetworkType.NETWORK_TYPE_UNKNOWN;
    }
    switch (networkInfo.getType()) {
      case ConnectivityManager.TYPE_WIFI:
        return NetworkType.NETWORK_TYPE_WIFI;
      case ConnectivityManager.TYPE_ETHERNET:
        return NetworkType.NETWORK_TYPE_ETHERNET;
      case ConnectivityManager.TYPE_MOBILE:
        switch (networkInfo.getSubtype()) {
          case TelephonyManager.NETWORK_TYPE_GPRS:
          case TelephonyManager.NETWORK_TYPE_EDGE:
          case TelephonyManager.NETWORK_TYPE_CDMA:
          case TelephonyManager.NETWORK_TYPE_1xRTT:
          case TelephonyManager.NETWORK_TYPE_IDEN:
          case TelephonyManager.NETWORK_TYPE_GSM:
            return NetworkType.NETWORK_TYPE_2G;
          // A mobile network whose subtype is unknown gives unknown rather than falling through to
          // 3G.
          case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            return NetworkType.NETWORK_TYPE_UNKNOWN;
          case TelephonyManager.NETWORK_TYPE_LTE:
          case TelephonyManager.NETWORK_TYPE_NR:
            return NetworkType.NETWORK_TYPE_4G;
          // Any subtype not listed above is treated as 3G; for example, HSPA and UMTS both land
          // here.
          default:
            return NetworkType.NETWORK_TYPE_3G;
        }
      // Transports other than Wi-Fi, Ethernet and mobile, such as Bluetooth or VPN, give unknown.
      default:
        return NetworkType.NETWORK_TYPE_UNKNOWN;
    }
  }
}
