/*
 * Parses a two-companion VAST fragment with the JDK DOM parser and builds a companion creative
 * from each Companion node. The first node fills every field the getters read, the second only its
 * size and tracking, so the test can compare present, empty and missing elements.
 */
package com.smartadserver.android.library.coresdkdisplay.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

public class SCSVastCompanionAdCreativeTest {

    private static final String VAST = "<Creative><CompanionAds>"
            + "<Companion id=\"c1\" adSlotID=\"slot\" width=\"300\" height=\"250\" assetHeight=\"250px\">"
            + "<StaticResource creativeType=\"image/png\"> https://ads/c1.png </StaticResource>"
            + "<HTMLResource><![CDATA[ <b>hi</b> ]]></HTMLResource><IFrameResource> https://ads/frame </IFrameResource>"
            + "<AdParameters/><TrackingEvents><Tracking event=\"creativeView\"> https://ads/view1 </Tracking></TrackingEvents>"
            + "<CompanionClickThrough> https://shop </CompanionClickThrough>"
            + "<CompanionClickTracking>https://ads/click1</CompanionClickTracking><CompanionClickTracking>https://ads/click2</CompanionClickTracking>"
            + "</Companion>"
            + "<Companion width=\"728\" height=\"90\"><TrackingEvents><Tracking event=\"creativeView\">https://ads/view2</Tracking></TrackingEvents></Companion>"
            + "</CompanionAds></Creative>";

    @Test
    public void parsesCompanion() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(VAST.getBytes("UTF-8")));
        SCSVastCompanionAdCreative c = new SCSVastCompanionAdCreative(doc.getElementsByTagName("Companion").item(0));
        // assetWidth is absent and assetHeight is "250px", not a plain number; the test expects -1
        // for both.
        assertEquals(Arrays.asList(300, 250, -1, -1), Arrays.asList(c.getWidth(), c.getHeight(), c.getAssetWidth(), c.getAssetHeight()));
        assertEquals("c1 slot", c.getId() + " " + c.getAdSlotId());
        // Whitespace around the resource URL is expected to be trimmed.
        assertEquals("https://ads/c1.png image/png", c.getStaticResourceUrl() + " " + c.getStaticCreativeType());
        // The HTML resource getter returns the trimmed CDATA markup itself.
        assertEquals("<b>hi</b>", c.getHTMLResourceUrl());
        assertEquals("https://ads/frame", c.getIframeResourceUrl());
        // An empty AdParameters element gives an empty string, while the second companion, which
        // has none, gives null.
        assertEquals("", c.getAdParameters());
        // Only the first companion's tracking is counted, so parsing stays within the node passed
        // in.
        assertEquals(1, c.getTrackingEventList().size());
        assertEquals("creativeView https://ads/view1", c.getTrackingEventList().get(0).getEventName() + " " + c.getTrackingEventList().get(0).getEventUrl());
        assertEquals("https://shop", c.getClickThroughUrl());
        // Click trackers keep their document order.
        assertEquals(Arrays.asList("https://ads/click1", "https://ads/click2"), c.getClickTrackingUrlList());

        SCSVastCompanionAdCreative other = new SCSVastCompanionAdCreative(doc.getElementsByTagName("Companion").item(1));
        assertNull(other.getAdParameters());
        assertNull(other.getIframeResourceUrl());
        assertEquals("https://ads/view2", other.getTrackingEventList().get(0).getEventUrl());
    }
}
