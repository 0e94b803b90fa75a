package com.smartadserver.android.library.coresdkdisplay.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.w3c.dom.Node;

/**
 * A tracking event from the VAST XML: the event name and the URL to call when it happens.
 */
public class SCSVastTrackingEvent {

  /**
   * The name of the event (start, firstQuartile, creativeView, ...), from the event attribute.
   */
  @Nullable
  private String eventName;

  /**
   * The URL to call.
   */
  @NonNull
  private String eventUrl;

  /**
   * Constructor.
   *
   * @param node the Tracking node.
   */
  public SCSVastTrackingEvent(@NonNull Node node) {
    eventName = SCSXmlUtils.getStringAttribute(node, "event");
    eventUrl = node.getTextContent().trim();
  }

  /**
   * Getter for the event name
   *
   * @return the event name, null if the event attribute is missing.
   */
  @Nullable
  public String getEventName() {
    return eventName;
  }

  /**
   * Getter for the event URL
   *
   * @return the URL to call for this event.
   */
  @NonNull
  public String getEventUrl() {
    return eventUrl;
  }
}
