package com.smartadserver.android.library.coresdkdisplay.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A creative from the VAST XML: its tracking events and its clicks.
 */
public class SCSVastCreative {

  /**
   * The tracking events of the creative.
   */
  @NonNull
  protected List<SCSVastTrackingEvent> trackingEventList = new ArrayList<>();

  /**
   * The URL opened when the creative is clicked.
   */
  @Nullable
  protected String clickThroughUrl;

  /**
   * The URLs to call when the creative is clicked.
   */
  @NonNull
  protected List<String> clickTrackingUrlList = new ArrayList<>();

  /**
   * Constructor.
   *
   * @param node the node containing the creative.
   * @throws XPathExpressionException in case the node is not conform
   */
  public SCSVastCreative(@NonNull Node node) throws XPathExpressionException {
    // Only the node's own TrackingEvents: the Tracking elements of nested creatives (companions) are
    // read by those creatives.
    NodeList tracking = SCSXmlUtils.evaluateXPathExpression(node, "./TrackingEvents/Tracking");
    for (int i = 0; i < tracking.getLength(); i++) {
      trackingEventList.add(new SCSVastTrackingEvent(tracking.item(i)));
    }

    String[] clickThrough = SCSXmlUtils.getStringValues(node, "ClickThrough");
    if (clickThrough.length > 0) {
      clickThroughUrl = clickThrough[0];
    }

    clickTrackingUrlList.addAll(Arrays.asList(SCSXmlUtils.getStringValues(node, "ClickTracking")));
  }

  /**
   * Getter for the tracking events
   *
   * @return the tracking events of the creative.
   */
  @NonNull
  public List<SCSVastTrackingEvent> getTrackingEventList() {
    return trackingEventList;
  }

  /**
   * Getter for the click-through URL
   *
   * @return the URL opened on click, null if none was given.
   */
  @Nullable
  public String getClickThroughUrl() {
    return clickThroughUrl;
  }

  /**
   * Getter for the click tracking URLs
   *
   * @return the URLs to call on click.
   */
  @NonNull
  public List<String> getClickTrackingUrlList() {
    return clickTrackingUrlList;
  }
}
