// Stand-in for the IAB Open Measurement SDK's integration partner in its "tappx" partner build (served by
// no registry): createPartner(name, version), the call com.tappx.a.z4 makes, keeps the name and version.
package com.iab.omid.library.tappx.adsession;

public final class Partner {
    private final String name;
    private final String version;

    private Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Partner createPartner(String name, String version) {
        return new Partner(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
