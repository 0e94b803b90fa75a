/*
 * Checks the generated protobuf messages: each built or parsed message must survive every static
 * parse entry point of its class, and hand-written wire bytes must land in the expected fields.
 * roundTrip reflects over the public static parseFrom and parseDelimitedFrom methods and feeds
 * each one fresh input of the type its first parameter asks for, while wire writes tag responses
 * in two layouts. The tests then check repeated-field order, presence of empty sub-messages and
 * how enum numbers without a constant are read.
 */
package com.zalnenor.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.zalnenor.android.min.DevicePlatform;
import com.zalnenor.android.min.SafeFrameAccess;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class ProtoTest {

    /** Parses m's bytes back through every public static parseFrom / parseDelimitedFrom of its class. */
    private static <T extends MessageLite> T roundTrip(T m) throws Exception {
        // Plain bytes serve every parseFrom; the length-prefixed copy is only for
        // parseDelimitedFrom.
        byte[] b = m.toByteArray();
        ByteArrayOutputStream d = new ByteArrayOutputStream();
        m.writeDelimitedTo(d);
        int n = 0;
        for (Method p : m.getClass().getMethods()) {
            if (!Modifier.isStatic(p.getModifiers()) || !p.getName().matches("parse(From|DelimitedFrom)")) continue;
            Class<?> t = p.getParameterTypes()[0];
            // Streams are built anew for each call because parsing consumes them; the byte array
            // can be shared because it is only read.
            Object in = p.getName().equals("parseDelimitedFrom") ? new ByteArrayInputStream(d.toByteArray())
                    : t == byte[].class ? b : t == ByteString.class ? ByteString.copyFrom(b)
                    : t == ByteBuffer.class ? ByteBuffer.wrap(b) : t == InputStream.class ? new ByteArrayInputStream(b)
                    : CodedInputStream.newInstance(b);
            // The two-argument form also takes an ExtensionRegistryLite, and gets the empty one.
            Object[] args = p.getParameterCount() == 1 ? new Object[]{in} : new Object[]{in, ExtensionRegistryLite.getEmptyRegistry()};
            assertEquals(p.toString(), m, p.invoke(null, args));
            n++;
        }
        // Twelve: parseFrom over byte[], ByteString, ByteBuffer, InputStream and CodedInputStream,
        // plus parseDelimitedFrom, each with and without a registry; a lower count would leave a
        // variant unchecked.
        assertEquals(12, n);
        return m;
    }

    private static byte[] wire(boolean web, int safeFrame) throws Exception {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        CodedOutputStream c = CodedOutputStream.newInstance(o);
        // Empty default sub-messages are still written, so hasTag and hasTrackingConfig are true
        // after parsing.
        c.writeMessage(1, Models$Tag.getDefaultInstance());
        c.writeString(2, "req");
        // p2 is written before p1, and the parsed list keeps this order.
        c.writeString(3, "p2");
        c.writeString(3, "p1");
        c.writeString(4, "grp");
        c.writeMessage(5, Models$TrackingConfig.getDefaultInstance());
        c.writeBool(6, true);
        // The web layout puts repeated user syncs at 7 and the safe-frame enum at 8, which moves
        // the last three fields from 7 up to 9.
        if (web) {
            c.writeMessage(7, Models$UserSync.getDefaultInstance());
            c.writeMessage(7, Models$UserSync.getDefaultInstance());
            c.writeEnum(8, safeFrame);
        }
        int f = web ? 9 : 7;
        // 1500 and 5 come back as the max bitrate and max wrapper depth, and the string as the
        // VPAID bridge URL.
        c.writeInt32(f, 1500);
        c.writeInt32(f + 1, 5);
        c.writeString(f + 2, "https://bridge");
        c.flush();
        return o.toByteArray();
    }

    @Test
    public void webConfigRequest() throws Exception {
        Configs$GetWebConfigRequest r = roundTrip(Configs$GetWebConfigRequest.newBuilder()
                .setAppBundleId("it.app").setAppHybrid(true).setAppName("App").setDevicePlatformValue(9)
                .setPageUrl("https://x").addPlacementIds("b").addAllPlacementIds(Arrays.asList("a", "c"))
                .setPublisherId("pub").setSdkVersion("1.0").build());
        Configs$GetWebConfigRequest p = Configs$GetWebConfigRequest.parseFrom(r.toByteArray());
        // A single add followed by addAll appends in call order: b, a, c.
        assertEquals(Arrays.asList("b", "a", "c"), p.getPlacementIdsList());
        assertEquals("it.app", p.getAppBundleId());
        // 9 has no DevicePlatform constant, so the enum reads UNRECOGNIZED while the raw value is
        // kept.
        assertEquals(DevicePlatform.UNRECOGNIZED, p.getDevicePlatform());
        assertEquals(9, p.getDevicePlatformValue());
        // The default instance carries 0, which reads as Unspecified.
        assertEquals(DevicePlatform.Unspecified, Configs$GetWebConfigRequest.getDefaultInstance().getDevicePlatform());
    }

    @Test
    public void webConfigResponse() throws Exception {
        Configs$GetWebConfigResponse r = roundTrip(Configs$GetWebConfigResponse.newBuilder()
                .addPlacementGroups(Models$PlacementGroup.getDefaultInstance())
                .addPlacementGroups(Models$PlacementGroup.newBuilder()).build());
        // Both groups are empty, yet each still counts as one repeated element.
        assertEquals(2, Configs$GetWebConfigResponse.parseFrom(r.toByteString()).getPlacementGroupsOrBuilderList().size());
    }

    @Test
    public void nativeEventRequest() throws Exception {
        Events$CreateNativeEventRequest r = roundTrip((Events$CreateNativeEventRequest) Events$CreateNativeEventRequest.newBuilder()
                .setEvent(Models$NativeEvent.newBuilder().build()).build());
        // An empty event set through setEvent is still reported as present.
        assertTrue(Events$CreateNativeEventRequest.parseFrom(r.toByteArray()).hasEvent());
    }

    @Test
    public void webEventRequest() throws Exception {
        Events$CreateWebEventRequest r = roundTrip((Events$CreateWebEventRequest) Events$CreateWebEventRequest.newBuilder()
                .setEvent(Models$WebEvent.newBuilder().build()).build());
        assertTrue(Events$CreateWebEventRequest.parseFrom(r.toByteArray()).hasEvent());
    }

    @Test
    public void nativeTagResponse() throws Exception {
        Tags$GetNativeTagResponse r = roundTrip(Tags$GetNativeTagResponse.parseFrom(wire(false, 0)));
        assertTrue(r.hasTag() && r.hasTrackingConfig() && r.getReportingShouldSample());
        assertEquals(Arrays.asList("p2", "p1"), r.getGroupPlacementIdsList());
        assertEquals("req grp 1500 5 https://bridge", r.getTagRequestId() + " " + r.getPlacementGroupId() + " "
                + r.getMaxBitrate() + " " + r.getMaxWrapperDepth() + " " + r.getVpaidBridgeUrl());
        // setTag with a builder builds it and marks the field present.
        assertTrue(((Tags$GetNativeTagResponse) Tags$GetNativeTagResponse.newBuilder().setTag(Models$Tag.newBuilder()).build()).hasTag());
    }

    @Test
    public void webTagResponse() throws Exception {
        Tags$GetWebTagResponse r = roundTrip(Tags$GetWebTagResponse.parseFrom(wire(true, 1)));
        assertTrue(r.hasTag() && r.hasTrackingConfig() && r.getReportingShouldSample());
        assertEquals(Arrays.asList("p2", "p1"), r.getGroupPlacementIdsList());
        assertEquals(2, r.getUserSyncsOrBuilderList().size());
        // Enum number 1, written by wire(true, 1), maps to Open.
        assertEquals(SafeFrameAccess.Open, r.getSafeFrameAccess());
        assertEquals("req grp 1500 5 https://bridge", r.getTagRequestId() + " " + r.getPlacementGroupId() + " "
                + r.getMaxBitrate() + " " + r.getMaxWrapperDepth() + " " + r.getVpaidBridgeUrl());
        // Number 9 has no SafeFrameAccess constant, so it reads back as UNRECOGNIZED.
        assertEquals(SafeFrameAccess.UNRECOGNIZED, Tags$GetWebTagResponse.parseFrom(wire(true, 9)).getSafeFrameAccess());
    }
}
