package com.rich.kkoo;

/**
 * Each value must match the packaged resource table; 2130771998 is 0x7f01001e.
 */
public final class R$anim {
    public static final int mbridge_reward_activity_open = 2130771998;
    public static final int mbridge_reward_activity_stay = 2130771999;
}
