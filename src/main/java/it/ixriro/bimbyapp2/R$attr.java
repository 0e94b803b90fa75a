package it.ixriro.bimbyapp2;

/**
 * Attribute IDs for the custom views' XML attributes. Each one also appears inside the int[]
 * arrays of R$styleable, sorted by value.
 */
public final class R$attr {
    /**
     * 2130969054 is 0x7F0401DE: type 0x04, entry 0x01DE (478).
     */
    public static int direction = 2130969054;
    public static int isIndeterminate = 2130969275;
    public static int minValue = 2130969519;
    public static int pgpBackgroundColorOff = 2130969624;
    public static int pgpBackgroundColorOn = 2130969625;
    public static int pgpBackgroundLeft = 2130969626;
    public static int pgpButtonMode = 2130969627;
    public static int pgpIcon = 2130969628;
    public static int pgpImage = 2130969629;
    public static int pgpImageLeft = 2130969630;
    public static int pgpImageRight = 2130969631;
    public static int pgpIsActive = 2130969632;
    public static int pgpIsSmall = 2130969633;
    public static int pgpLabel = 2130969634;
    public static int pgpOffImage = 2130969635;
    public static int pgpOffTint = 2130969636;
    public static int pgpOnImage = 2130969637;
    public static int pgpOnTint = 2130969638;
    public static int pgpOrientation = 2130969639;
    public static int pgpSize = 2130969640;
    public static int pgpSubtitle = 2130969641;
    /**
     * pgpText is shared by several styleables and sits at a different index in each: 1 in
     * ButtonArrow, 4 in ButtonIcons, 2 in HomeButton. Always read it through the matching
     * R$styleable index, never a hard-coded position.
     */
    public static int pgpText = 2130969642;
    public static int pgpTextColorOff = 2130969643;
    public static int pgpTextColorOn = 2130969644;
    public static int pgpTint = 2130969645;
    public static int pgpTintLeft = 2130969646;
    public static int pgpTintRight = 2130969647;
    public static int pgpTitle = 2130969648;
    public static int pgpstartOn = 2130969649;
    public static int secValue = 2130969729;
    public static int showCircle = 2130969757;
    /**
     * type and value form BimbyMeterProgressView in that order (0 and 1), because 2130970044 is
     * lower than 2130970055.
     */
    public static int type = 2130970044;
    public static int value = 2130970055;
}
