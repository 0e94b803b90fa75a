package it.ixriro.bimbyapp2;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** The start command: the app under Robolectric against the backend replacement, driven from standard input. */
public class InteractiveMain {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null)
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(InteractiveSession.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
