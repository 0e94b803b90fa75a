package com.smartadserver.android.library.coresdkdisplay.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The companion creative from the VAST XML
 */
public class SCSVastCompanionAdCreative extends SCSVastCreative {

  /**
   * Obligatory, Integer This required attribute identifies the width of the companion.
   */
  private int width = -1;

  /**
   * Obligatory, Integer This required attribute identifies the height of the companion.
   */
  private int height = -1;

  /**
   * Along with Width and Height, AssetWidth MUST also be provided if the companion is scalable or
   * expandable. In addition, it is recommended that AssetWidth is provided if permitted resizing is
   * different from the AssetWidth. Only if the two are not provided are players free to resize to
   * the full Width and Height limits.
   */
  private int assetWidth = -1;

  /**
   * Along with Width and Height, AssetHeight MUST also be provided if the companion is scalable or expandable. In addition, it is recommended that AssetHeight is provided if
   * permitted resizing is different from the AssetHeight. Only if the two are not provided are players free to resize to the full Width and Height limits.
   */
  private int assetHeight = -1;

  /**
   * optional, String or Null This optional attribute identifies the id given to the companion
   */
  @Nullable
  private String id;

  /**
   * Optional, string or Null, provided by the IAB.
   */
  @Nullable
  private String adSlotId;

  /**
   * This optional element provides a means for the ad server to pass placement/runtime values to
   * the creative
   */
  @Nullable
  private String adParameters;

  /**
   * The static resource of the companion if present.
   */
  @Nullable
  private String staticResourceUrl;

  /**
   * The creative type if a static resource is given.
   */
  @Nullable
  private String staticCreativeType;

  /**
   * The HTML resource of the companion if present.
   */
  @Nullable
  private String HTMLResourceUrl;

  /**
   * The iframe resource of the companion if present.
   */
  @Nullable
  private String iframeResourceUrl;

  /**
   * Constructor.
   *
   * @param node the node containing the companion creative.
   * @throws XPathExpressionException in case the node is not conform
   */
  public SCSVastCompanionAdCreative(@NonNull Node node) throws XPathExpressionException {
    // The base creative is built from the parent element, not from this companion node itself.
    super(node.getParentNode());

    id = SCSXmlUtils.getStringAttribute(node, "id");
    adSlotId = SCSXmlUtils.getStringAttribute(node, "adSlotID");

    // get the tracking events for the companion ad
    NodeList tracking = SCSXmlUtils.evaluateXPathExpression(node, ".//Tracking");
    for (int i = 0; i < tracking.getLength(); i++) {
      trackingEventList.add(new SCSVastTrackingEvent(tracking.item(i)));
    }

    // Each dimension is parsed in its own try, so one bad attribute leaves only that field at -1.
    // For example, width="300px" throws NumberFormatException and width stays -1, while
    // height="250" is still read.
    try {
      String widthString = SCSXmlUtils.getStringAttribute(node, "width");
      if (widthString != null) {
        width = Integer.parseInt(widthString);
      }
    } catch (Exception e) {

    }

    try {
      String heightString = SCSXmlUtils.getStringAttribute(node, "height");
      if (heightString != null) {
        height = Integer.parseInt(heightString);
      }
    } catch (Exception e) {

    }

    // Asset sizes follow the same rule: an absent or non-integer value leaves -1.
    try {
      String assetWidthString = SCSXmlUtils.getStringAttribute(node, "assetWidth");
      if (assetWidthString != null) {
        assetWidth = Integer.parseInt(assetWidthString);
      }
    } catch (Exception e) {

    }

    try {
      String assetHeightString = SCSXmlUtils.getStringAttribute(node, "assetHeight");
      if (assetHeightString != null) {
        assetHeight = Integer.parseInt(assetHeightString);
      }
    } catch (Exception e) {

    }

    String[] companionClickThrough = SCSXmlUtils.getStringValues(node, "CompanionClickThrough");
    // Only the first CompanionClickThrough is used; with none, clickThroughUrl is left unchanged.
    if (companionClickThrough.length > 0) {
      clickThroughUrl = companionClickThrough[0];
    }

    String[] companionClickTracking = SCSXmlUtils.getStringValues(node, "CompanionClickTracking");
    // Every CompanionClickTracking value is appended to clickTrackingUrlList.
    clickTrackingUrlList.addAll(Arrays.asList(companionClickTracking));

    // The local array shadows the field, hence this.adParameters below; only the first value is
    // kept.
    String[] adParameters = SCSXmlUtils.getStringValues(node, "AdParameters");
    if (adParameters.length > 0) {
      this.adParameters = adParameters[0];
    }


    // handle static resource
    XPathFactory xpathFactory = XPathFactory.newInstance();
    // Each resource type is searched separately, so a companion can hold static, HTML and iframe
    // resources at the same time.
    XPath xpath = xpathFactory.newXPath();
    XPathExpression xPathExpression = xpath.compile(".//StaticResource");
    NodeList resourceNodeList = (NodeList) xPathExpression.evaluate(
        node,
        XPathConstants.NODESET
    );
    if (resourceNodeList.getLength() > 0) {
      // Only the first StaticResource counts, and trim() strips the whitespace around the URL
      // text. creativeType is read from that same node.
      staticResourceUrl = resourceNodeList.item(0).getTextContent().trim();
      staticCreativeType = SCSXmlUtils.getStringAttribute(resourceNodeList.item(0), "creativeType");
    }

    // handle HTML resource
    xPathExpression = xpath.compile(".//HTMLResource");
    resourceNodeList = (NodeList) xPathExpression.evaluate(node, XPathConstants.NODESET);
    if (resourceNodeList.getLength() > 0) {
      // Only the first HTMLResource counts, trimmed like the static resource.
      HTMLResourceUrl = resourceNodeList.item(0).getTextContent().trim();
    }

    // handle iframe resource
    xPathExpression = xpath.compile(".//IFrameResource");
    resourceNodeList = (NodeList) xPathExpression.evaluate(node, XPathConstants.NODESET);
    if (resourceNodeList.getLength() > 0) {
      // Only the first IframeResource counts, trimmed the same way.
      iframeResourceUrl = resourceNodeList.item(0).getTextContent().trim();
    }
  }

  /**
   * Getter for Width
   *
   * @return companion width
   */
  public int getWidth() {
    // -1 when the width attribute is absent or not an integer.
    return width;
  }

  /**
   * Getter for Height
   *
   * @return the companion height
   */
  public int getHeight() {
    // -1 when the height attribute is absent or not an integer.
    return height;
  }

  /**
   * Getter for the creative type
   *
   * @return the creative type
   */
  @Nullable
  public String getStaticCreativeType() {
    return staticCreativeType;
  }

  /**
   * Getter for the iframe resource URL
   *
   * @return the iframe resource URL
   */
  @Nullable
  public String getIframeResourceUrl() {
    return iframeResourceUrl;
  }

  /**
   * Getter for the HTML resource URL
   *
   * @return the HTML resource URL
   */
  @Nullable
  public String getHTMLResourceUrl() {
    return HTMLResourceUrl;
  }

  /**
   * Getter for the static resource URL
   *
   * @return the static resource URL
   */
  @Nullable
  public String getStaticResourceUrl() {
    return staticResourceUrl;
  }

  /**
   * From the VAST XML, optional element. This element provides a means for the ad server to pass placement/runtime values to the creative. If no value is given (i.e.
   * &lt;AdParameters /&gt;) this method will return an empty string. If the tag is not present (i.e. creative does not contain any &lt;AdParameters&gt; tag), the method will
   * return null.
   *
   * @return the unparsed AdParameters tag, or null if not present.
   */
  @Nullable
  public String getAdParameters() {
    return adParameters;
  }

  /**
   * Getter for the ID of the companion ad, can return null if the value was missing of the xml
   *
   * @return the id of the companion, null if no id was present in the XML.
   */
  @Nullable
  public String getId() {
    return id;
  }

  /**
   * Returns the asset width of the companion ad
   *
   * @return assetWidth of the ad
   */
  public int getAssetWidth() {
    // -1 when assetWidth is absent or not an integer; the same holds for assetHeight.
    return assetWidth;
  }

  /**
   * Returns the asset height of the companion ad
   *
   * @return assetHeight of the ad
   */
  public int getAssetHeight() {
    return assetHeight;
  }

  /**
   * Read from the "adSlotID" attribute, whose XML name ends in a capital ID.
   */
  @Nullable
  public String getAdSlotId() {
    return adSlotId;
  }
}
