package com.smartadserver.android.library.coresdkdisplay.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Helper methods about the device.
 */
public class SCSUtil {

  /**
   * The application context, set by the host before the SDK asks about the device.
   */
  @Nullable
  private static Context context;

  /**
   * Sets the context the SDK reads the system state from.
   *
   * @param context any context of the application.
   */
  public static void setContext(@NonNull Context context) {
    SCSUtil.context = context.getApplicationContext();
  }

  /**
   * Getter for the context
   *
   * @return the application context, null if none was set.
   */
  @Nullable
  public static Context getContext() {
    return context;
  }

  /**
   * Whether the device is a television, from the system's UI mode.
   *
   * @return true on a television, false otherwise or without a context.
   */
  public static boolean isTelevision() {
    if (context == null) {
      return false;
    }
    UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
    return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
  }
}
