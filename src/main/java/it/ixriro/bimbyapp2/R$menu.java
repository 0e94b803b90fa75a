package it.ixriro.bimbyapp2;

/**
 * Menu resource IDs, inflated with MenuInflater. The IDs of the individual items are in R$id.
 */
public final class R$menu {
    /**
     * 2131689474 is 0x7F0F0002: type 0x0F, entry 2.
     */
    public static int topbar = 2131689474;
    public static int topbar_debug = 2131689475;
}
