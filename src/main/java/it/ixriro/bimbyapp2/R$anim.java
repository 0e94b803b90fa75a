package it.ixriro.bimbyapp2;

/**
 * Animation resource IDs. Fields are not final, so they are not compile-time constants and cannot
 * be used as switch case labels. Compare them with if/else instead.
 */
public final class R$anim {
    /**
     * IDs follow the Android 0xPPTTEEEE layout. For example, 2130771996 is 0x7F01001C: package
     * 0x7F (the app), type 0x01, entry 0x001C (28).
     */
    public static int enter_from_left = 2130771996;
    public static int enter_from_right = 2130771997;
    public static int exit_to_left = 2130771998;
    public static int exit_to_right = 2130771999;
    public static int fade_in = 2130772000;
    public static int fade_out = 2130772001;
    public static int slide_down = 2130772020;
    public static int slide_up = 2130772021;
    public static int stay = 2130772022;
}
