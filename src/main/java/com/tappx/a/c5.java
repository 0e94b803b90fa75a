package com.tappx.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The Open Measurement service script, read once from the class path resource omsdk-v1.js (the
 * script IAB gives OM partners; this repository does not hold it). Null when absent.
 */
public class c5 {
    private String a;
    private boolean b;

    public synchronized String a() {
        if (!b) {
            b = true;
            InputStream in = c5.class.getResourceAsStream("/omsdk-v1.js");
            if (in != null) {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    a = out.toString("UTF-8");
                } catch (IOException e) {
                    a = null;
                }
            }
        }
        return a;
    }
}
