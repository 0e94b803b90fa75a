/*
 * Tests which VAST media file the selector picks for the active network. The pick helper turns
 * compact specs into MediaFile XML, parses it with the JDK DOM parser, wraps each node in
 * SCSVastMediaFile, fakes a connected network through Robolectric's ConnectivityManager shadow and
 * asks the selector for the most suitable file. The cases cover cellular against Wi-Fi, files
 * without a bitrate, unsupported types and a television UI mode.
 */
package com.smartadserver.android.library.coresdkdisplay.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.smartadserver.android.library.coresdkdisplay.util.SCSUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class SCSMediaFileSelectorTest {

    /** Media files "bitrate:type:WxH", "-" for no bitrate; returns the picked one's bitrate and size, on the given network. */
    private static String pick(int type, int subtype, String... files) throws Exception {
        StringBuilder xml = new StringBuilder("<MediaFiles>");
        for (String f : files) {
            String[] p = f.split(":");
            String[] s = p[2].split("x");
            // A "-" bitrate leaves the attribute out, which the tests expect to read back as -1;
            // the spec itself goes into the URL, so every file's URL differs.
            xml.append("<MediaFile type=\"").append(p[1]).append("\" width=\"").append(s[0]).append("\" height=\"").append(s[1])
                    .append(p[0].equals("-") ? "\"" : "\" bitrate=\"" + p[0] + "\"").append(">https://v/").append(f).append("</MediaFile>");
        }
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.append("</MediaFiles>").toString().getBytes("UTF-8"))).getElementsByTagName("MediaFile");
        List<SCSVastMediaFile> list = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add(new SCSVastMediaFile(nodes.item(i)));
        }
        Context context = RuntimeEnvironment.getApplication();
        // The two trailing flags make the network available and connected, so the selector sees an
        // active link of the given type and subtype.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
        SCSUtil.setContext(context);
        SCSVastMediaFile m = new SCSMediaFileSelector(list).getMostSuitableMediaFile();
        return m == null ? null : m.getBitrate() + ":" + m.getWidth() + "x" + m.getHeight();
    }

    /**
     * Wi-Fi needs no subtype, so its cases pass 0.
     */
    private static final int MOBILE = ConnectivityManager.TYPE_MOBILE, LTE = TelephonyManager.NETWORK_TYPE_LTE, WIFI = ConnectivityManager.TYPE_WIFI;

    @Test
    public void picksForNetworkAndBitrate() throws Exception {
        // cellular: lowest supported known bitrate, index 0 included
        assertEquals("1200:1920x1080", pick(MOBILE, LTE, "1200:video/mp4:1920x1080", "800:video/x-flv:640x360", "-:video/mp4:640x360"));
        assertEquals("900:640x360", pick(MOBILE, LTE, "900:video/mp4:640x360"));
        // Wi-Fi: highest supported bitrate up to 1500, else the lowest
        assertEquals("1200:1280x720", pick(WIFI, 0, "3000:video/mp4:1920x1080", "800:video/mp4:640x360", "1200:video/mp4:1280x720", "2000:video/mp4:1280x720"));
        // Both files are over 1500, so the lower one, 2000, is picked.
        assertEquals("2000:1280x720", pick(WIFI, 0, "3000:video/mp4:1920x1080", "2000:video/mp4:1280x720"));
        // no bitrates: smallest size on cellular, largest on Wi-Fi
        assertEquals("-1:640x360", pick(MOBILE, LTE, "-:video/mp4:1280x720", "-:video/mp4:640x360", "-:video/x-flv:320x180"));
        assertEquals("-1:1280x720", pick(WIFI, 0, "-:video/mp4:640x360", "-:video/mp4:1280x720", "-:video/x-flv:1920x1080"));
        // No supported file at all yields null.
        assertNull(pick(WIFI, 0, "1000:video/x-flv:640x360"));
    }

    @Test
    public void allowsBiggerBitrateOnTelevision() throws Exception {
        shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        // With the UI mode set to television before the pick, 3000 is taken over 1200 while 6000
        // is still passed over, so the cap here lies between 3000 and 6000.
        assertEquals("3000:1920x1080", pick(WIFI, 0, "6000:video/mp4:3840x2160", "3000:video/mp4:1920x1080", "1200:video/mp4:1280x720"));
    }
}
