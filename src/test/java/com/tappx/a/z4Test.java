/*
 * Expects the object s9 hands out for a context to be the one z4.a returns, with Omid active and a
 * partner named after the SDK plus its version. HTML then passes through unchanged without a
 * script; with one, the script tag goes right after the opening head tag, else after the opening
 * html tag in any letter case, else at the very start.
 */
package com.tappx.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.iab.omid.library.tappx.Omid;
import com.iab.omid.library.tappx.adsession.Partner;
import com.tappx.sdk.android.Tappx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class z4Test {

    @Test
    public void activatesNamesPartnerAndTransformsHtml() {
        Context context = RuntimeEnvironment.getApplication();
        z4 om = s9.a().a(context);
        assertSame(om, z4.a(context));
        assertTrue(Omid.isActive());
        Partner partner = om.a();
        assertEquals("Tappx " + Tappx.getVersion(), partner.getName() + " " + partner.getVersion());

        assertEquals("<html><head>", om.a("<html><head>"));
        c5 script = new c5() {
            @Override
            public synchronized String a() {
                return "om()";
            }
        };
        z4 withScript = new z4(context, new b5(script));
        assertEquals("<html><head lang=\"it\"><script type=\"text/javascript\">om()</script><title>",
                withScript.a("<html><head lang=\"it\"><title>"));
        // "<header>" is not taken for a head tag, so the script follows the html tag.
        assertEquals("<HTML><script type=\"text/javascript\">om()</script><header>", withScript.a("<HTML><header>"));
        assertEquals("<script type=\"text/javascript\">om()</script><div>", withScript.a("<div>"));
    }
}
