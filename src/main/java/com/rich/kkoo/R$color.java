package com.rich.kkoo;

/**
 * Color resource ids. The values run one apart, from 2131099873 (0x7f0600e1) to 2131099903. Each
 * must equal the id in the packaged resource table. A lookup with an id the table lacks throws
 * Resources.NotFoundException, and a shifted id silently returns another color. Being static final
 * int constants, the values are copied into referencing classes at compile time, so changing one
 * only takes effect where those classes are rebuilt too.
 */
public final class R$color {
    public static final int mbridge_common_white = 2131099873;
    public static final int mbridge_interstitial_black = 2131099874;
    public static final int mbridge_interstitial_white = 2131099875;
    public static final int mbridge_nativex_cta_txt_nor = 2131099876;
    public static final int mbridge_nativex_cta_txt_pre = 2131099877;
    public static final int mbridge_nativex_land_cta_bg_nor = 2131099878;
    public static final int mbridge_nativex_por_cta_bg_nor = 2131099879;
    public static final int mbridge_nativex_por_cta_bg_pre = 2131099880;
    public static final int mbridge_nativex_sound_bg = 2131099881;
    public static final int mbridge_reward_black = 2131099882;
    public static final int mbridge_reward_cta_bg = 2131099883;
    public static final int mbridge_reward_desc_textcolor = 2131099884;
    public static final int mbridge_reward_endcard_hor_bg = 2131099885;
    public static final int mbridge_reward_endcard_land_bg = 2131099886;
    public static final int mbridge_reward_endcard_line_bg = 2131099887;
    public static final int mbridge_reward_endcard_vast_bg = 2131099888;
    public static final int mbridge_reward_kiloo_background = 2131099889;
    public static final int mbridge_reward_minicard_bg = 2131099890;
    public static final int mbridge_reward_six_black_transparent = 2131099891;
    public static final int mbridge_reward_title_textcolor = 2131099892;
    public static final int mbridge_reward_white = 2131099893;
    public static final int mbridge_splash_count_time_skip_text_color = 2131099894;
    public static final int mbridge_video_common_alertview_bg = 2131099895;
    public static final int mbridge_video_common_alertview_cancel_button_bg_default = 2131099896;
    public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 2131099897;
    public static final int mbridge_video_common_alertview_cancel_button_textcolor = 2131099898;
    public static final int mbridge_video_common_alertview_confirm_button_bg_default = 2131099899;
    public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 2131099900;
    public static final int mbridge_video_common_alertview_confirm_button_textcolor = 2131099901;
    public static final int mbridge_video_common_alertview_content_textcolor = 2131099902;
    public static final int mbridge_video_common_alertview_title_textcolor = 2131099903;
}
