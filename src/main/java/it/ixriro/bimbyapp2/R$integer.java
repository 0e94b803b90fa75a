package it.ixriro.bimbyapp2;

/**
 * Integer resource IDs. Read the value with Resources.getInteger; the field holds only the ID.
 */
public final class R$integer {
    /**
     * 2131427332 is 0x7F0B0004: type 0x0B, entry 4.
     */
    public static int anim_duration = 2131427332;
}
