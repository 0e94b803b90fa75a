package it.ixriro.bimbyapp2;

/**
 * Each int[] lists attribute IDs in ascending order. Each Name_attr int is the position of that
 * attribute in the array returned by obtainStyledAttributes(attrs, Name). Recycle the TypedArray
 * after reading it.
 */
public final class R$styleable {
    /**
     * 2130970044 (type) is below 2130970055 (value), so type is at 0 and value at 1. Reordering or
     * adding attributes shifts these indices.
     */
    public static int[] BimbyMeterProgressView = {2130970044, 2130970055};
    public static int BimbyMeterProgressView_type = 0;
    public static int BimbyMeterProgressView_value = 1;
    public static int[] BimbyMeterTimeView = {2130969275, 2130969519, 2130969729};
    public static int BimbyMeterTimeView_isIndeterminate = 0;
    public static int BimbyMeterTimeView_minValue = 1;
    public static int BimbyMeterTimeView_secValue = 2;
    public static int[] BottomNavButton = {2130969628, 2130969634};
    public static int BottomNavButton_pgpIcon = 0;
    public static int BottomNavButton_pgpLabel = 1;
    /**
     * pgpText is index 1 here but 4 in ButtonIcons and 2 in HomeButton. Always use the index
     * prefixed with the styleable being read.
     */
    public static int[] ButtonArrow = {2130969054, 2130969642};
    public static int ButtonArrow_direction = 0;
    public static int ButtonArrow_pgpText = 1;
    /**
     * Seven attributes, sorted ascending from 2130969626 to 2130969647. For example, pgpTintLeft
     * (2130969646) lands at index 5.
     */
    public static int[] ButtonIcons = {2130969626, 2130969630, 2130969631, 2130969633, 2130969642, 2130969646, 2130969647};
    public static int ButtonIcons_pgpBackgroundLeft = 0;
    public static int ButtonIcons_pgpImageLeft = 1;
    public static int ButtonIcons_pgpImageRight = 2;
    public static int ButtonIcons_pgpIsSmall = 3;
    public static int ButtonIcons_pgpText = 4;
    public static int ButtonIcons_pgpTintLeft = 5;
    public static int ButtonIcons_pgpTintRight = 6;
    public static int[] CarouselGeneric = {2130969640, 2130969642};
    public static int CarouselGeneric_pgpSize = 0;
    public static int CarouselGeneric_pgpText = 1;
    public static int[] HomeButton = {2130969627, 2130969629, 2130969642, 2130969645, 2130969757};
    public static int HomeButton_pgpButtonMode = 0;
    public static int HomeButton_pgpImage = 1;
    public static int HomeButton_pgpText = 2;
    public static int HomeButton_pgpTint = 3;
    public static int HomeButton_showCircle = 4;
    public static int[] IndeterminateButton = {2130969635, 2130969636, 2130969637, 2130969638, 2130969642, 2130969649};
    public static int IndeterminateButton_pgpOffImage = 0;
    public static int IndeterminateButton_pgpOffTint = 1;
    public static int IndeterminateButton_pgpOnImage = 2;
    public static int IndeterminateButton_pgpOnTint = 3;
    public static int IndeterminateButton_pgpText = 4;
    public static int IndeterminateButton_pgpstartOn = 5;
    public static int[] RicettarioButton = {2130969629, 2130969641, 2130969648};
    public static int RicettarioButton_pgpImage = 0;
    public static int RicettarioButton_pgpSubtitle = 1;
    public static int RicettarioButton_pgpTitle = 2;
    public static int[] StateButton = {2130969624, 2130969625, 2130969632, 2130969639, 2130969643, 2130969644};
    public static int StateButton_pgpBackgroundColorOff = 0;
    public static int StateButton_pgpBackgroundColorOn = 1;
    public static int StateButton_pgpIsActive = 2;
    public static int StateButton_pgpOrientation = 3;
    public static int StateButton_pgpTextColorOff = 4;
    public static int StateButton_pgpTextColorOn = 5;
    /**
     * 16843087 is 0x0101014F. Its package byte 0x01 marks a framework attribute (android:text), so
     * it is not among the app's 0x7F attributes.
     */
    public static int[] TextBoxed = {16843087};
    public static int TextBoxed_android_text = 0;
}
