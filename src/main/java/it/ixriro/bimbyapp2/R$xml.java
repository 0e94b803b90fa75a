package it.ixriro.bimbyapp2;

/**
 * XML resource IDs, opened with Resources.getXml or referenced from the manifest.
 */
public final class R$xml {
    /**
     * 2132148225 is 0x7F160001: type 0x16, entry 1.
     */
    public static int file_paths = 2132148225;
    public static int global_tracker = 2132148228;
    public static int network_security_config = 2132148231;
}
