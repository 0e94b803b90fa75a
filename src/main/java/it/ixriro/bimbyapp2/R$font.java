package it.ixriro.bimbyapp2;

/**
 * Font resource IDs. Load them with ResourcesCompat.getFont or reference them from XML.
 */
public final class R$font {
    /**
     * 2131296256 is 0x7F090000, entry 0 of type 0x09. source_sans_pro is 0x7F090002.
     */
    public static int akronim = 2131296256;
    public static int source_sans_pro = 2131296258;
}
