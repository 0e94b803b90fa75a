package com.tappx.a;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Injects the Open Measurement script of c5 into a creative: right after its head tag, else after
 * its html tag, else at its start. Without a script the HTML is returned unchanged.
 */
public class b5 implements a5 {
    private static final Pattern a = Pattern.compile("<head(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);
    private static final Pattern b = Pattern.compile("<html(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);
    private final c5 c;

    public b5(c5 script) {
        this.c = script;
    }

    @Override
    public String a(String html) {
        String script = c.a();
        if (script == null || html == null) {
            return html;
        }
        int at = a(a, html);
        if (at < 0) {
            at = Math.max(a(b, html), 0);
        }
        return html.substring(0, at) + "<script type=\"text/javascript\">" + script + "</script>" + html.substring(at);
    }

    private static int a(Pattern tag, String html) {
        Matcher m = tag.matcher(html);
        return m.find() ? m.end() : -1;
    }
}
