package it.ixriro.bimbyapp2;

/**
 * Array resource IDs. Pass them to Resources.obtainTypedArray or getStringArray, never use them as
 * data themselves.
 */
public final class R$array {
    /**
     * 2130903042 is 0x7F030002: type 0x03, entry 2. The name follows the Google Play services
     * downloadable-fonts convention for provider certificate sets.
     */
    public static int com_google_android_gms_fonts_certs = 2130903042;
    public static int com_google_android_gms_fonts_certs_dev = 2130903043;
    public static int com_google_android_gms_fonts_certs_prod = 2130903044;
}
