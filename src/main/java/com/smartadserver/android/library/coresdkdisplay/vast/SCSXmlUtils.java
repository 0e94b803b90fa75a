package com.smartadserver.android.library.coresdkdisplay.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper methods to read values from the VAST XML.
 */
public class SCSXmlUtils {

  /**
   * Returns the value of an attribute of a node.
   *
   * @param node the node holding the attribute.
   * @param attributeName the name of the attribute.
   * @return the attribute value, null if the node has no such attribute.
   */
  @Nullable
  public static String getStringAttribute(@NonNull Node node, @NonNull String attributeName) {
    Node attribute = node.getAttributes() != null ? node.getAttributes().getNamedItem(attributeName) : null;
    return attribute != null ? attribute.getNodeValue() : null;
  }

  /**
   * Evaluates an XPath expression from a node.
   *
   * @param node the node the expression is evaluated from.
   * @param expression the XPath expression.
   * @return the matching nodes, in document order.
   * @throws XPathExpressionException if the expression is not valid.
   */
  @NonNull
  public static NodeList evaluateXPathExpression(@NonNull Node node, @NonNull String expression) throws XPathExpressionException {
    return (NodeList) XPathFactory.newInstance().newXPath().compile(expression).evaluate(node, XPathConstants.NODESET);
  }

  /**
   * Returns the trimmed text of every element with the given name below a node.
   *
   * @param node the node to search from.
   * @param elementName the name of the elements.
   * @return the values in document order, "" for an empty element; an empty array if there is none.
   * @throws XPathExpressionException if elementName is not a valid element name.
   */
  @NonNull
  public static String[] getStringValues(@NonNull Node node, @NonNull String elementName) throws XPathExpressionException {
    NodeList nodeList = evaluateXPathExpression(node, ".//" + elementName);
    String[] values = new String[nodeList.getLength()];
    for (int i = 0; i < values.length; i++) {
      values[i] = nodeList.item(i).getTextContent().trim();
    }
    return values;
  }
}
