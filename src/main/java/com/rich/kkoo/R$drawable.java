package com.rich.kkoo;

/**
 * Drawable ids. Every value must equal the id in the packaged resource table, and callers compiled
 * against a constant keep its old value until they are rebuilt. Each unnamed field's suffix is its
 * value in hex: 2131231299 = 0x7f080243, since 0x7f080000 is 2131230720 and 0x243 is 579. If an
 * unnamed field is renamed, its value must stay the same. The unnamed ids have gaps, such as 0x245
 * followed by 0x249, so no entry can be found by counting from its neighbour. Fields are declared
 * by name, not by value. Declaration order has no bearing on the ids.
 */
public final class R$drawable {
    // Resources whose original names were not kept; named after their resource id.
    public static final int drawable_7f080243 = 2131231299;
    public static final int drawable_7f080244 = 2131231300;
    public static final int drawable_7f080245 = 2131231301;
    public static final int drawable_7f080249 = 2131231305;
    public static final int drawable_7f08025b = 2131231323;
    public static final int drawable_7f08025d = 2131231325;
    public static final int drawable_7f08025e = 2131231326;
    public static final int drawable_7f08025f = 2131231327;
    public static final int drawable_7f080260 = 2131231328;
    public static final int drawable_7f080270 = 2131231344;
    public static final int drawable_7f080274 = 2131231348;
    public static final int drawable_7f080277 = 2131231351;
    public static final int drawable_7f080278 = 2131231352;
    public static final int drawable_7f08027a = 2131231354;
    public static final int drawable_7f08027c = 2131231356;
    public static final int drawable_7f080280 = 2131231360;
    public static final int drawable_7f080285 = 2131231365;
    public static final int drawable_7f080286 = 2131231366;
    public static final int drawable_7f080294 = 2131231380;
    public static final int drawable_7f080295 = 2131231381;
    public static final int drawable_7f080296 = 2131231382;
    public static final int drawable_7f080297 = 2131231383;
    public static final int drawable_7f080298 = 2131231384;
    public static final int drawable_7f080299 = 2131231385;
    public static final int drawable_7f08029d = 2131231389;
    /**
     * This value, 0x7f0803e0, lies well past the named run, which ends at 0x7f080302.
     */
    public static final int drawable_7f0803e0 = 2131231712;
    /**
     * Named drawables run one apart from 2131231409 (0x7f0802b1) to 2131231490 (0x7f080302).
     */
    public static final int mbridge_banner_close = 2131231409;
    public static final int mbridge_cm_alertview_bg = 2131231410;
    public static final int mbridge_cm_alertview_cancel_bg = 2131231411;
    public static final int mbridge_cm_alertview_cancel_bg_nor = 2131231412;
    public static final int mbridge_cm_alertview_cancel_bg_pressed = 2131231413;
    public static final int mbridge_cm_alertview_confirm_bg = 2131231414;
    public static final int mbridge_cm_alertview_confirm_bg_nor = 2131231415;
    public static final int mbridge_cm_alertview_confirm_bg_pressed = 2131231416;
    public static final int mbridge_cm_backward = 2131231417;
    public static final int mbridge_cm_backward_disabled = 2131231418;
    public static final int mbridge_cm_backward_nor = 2131231419;
    public static final int mbridge_cm_backward_selected = 2131231420;
    public static final int mbridge_cm_end_animation = 2131231421;
    public static final int mbridge_cm_exits = 2131231422;
    public static final int mbridge_cm_exits_nor = 2131231423;
    public static final int mbridge_cm_exits_selected = 2131231424;
    public static final int mbridge_cm_forward = 2131231425;
    public static final int mbridge_cm_forward_disabled = 2131231426;
    public static final int mbridge_cm_forward_nor = 2131231427;
    public static final int mbridge_cm_forward_selected = 2131231428;
    public static final int mbridge_cm_head = 2131231429;
    public static final int mbridge_cm_highlight = 2131231430;
    public static final int mbridge_cm_progress = 2131231431;
    public static final int mbridge_cm_progress_drawable = 2131231432;
    public static final int mbridge_cm_progress_icon = 2131231433;
    public static final int mbridge_cm_refresh = 2131231434;
    public static final int mbridge_cm_refresh_nor = 2131231435;
    public static final int mbridge_cm_refresh_selected = 2131231436;
    public static final int mbridge_cm_tail = 2131231437;
    public static final int mbridge_demo_star_nor = 2131231438;
    public static final int mbridge_demo_star_sel = 2131231439;
    public static final int mbridge_download_notice_content_icon_download = 2131231440;
    public static final int mbridge_download_progress_drawable = 2131231441;
    public static final int mbridge_interstitial_close = 2131231442;
    public static final int mbridge_interstitial_over = 2131231443;
    public static final int mbridge_native_advanced_close_icon = 2131231444;
    public static final int mbridge_native_bg_loading_camera = 2131231445;
    public static final int mbridge_nativex_close = 2131231446;
    public static final int mbridge_nativex_cta_land_nor = 2131231447;
    public static final int mbridge_nativex_cta_land_pre = 2131231448;
    public static final int mbridge_nativex_cta_por_nor = 2131231449;
    public static final int mbridge_nativex_cta_por_pre = 2131231450;
    public static final int mbridge_nativex_full_land_close = 2131231451;
    public static final int mbridge_nativex_full_protial_close = 2131231452;
    public static final int mbridge_nativex_fullview_background = 2131231453;
    public static final int mbridge_nativex_pause = 2131231454;
    public static final int mbridge_nativex_play = 2131231455;
    public static final int mbridge_nativex_play_bg = 2131231456;
    public static final int mbridge_nativex_play_progress = 2131231457;
    /**
     * The eight sound frames have consecutive ids only because the resource table assigned them
     * so. Use each constant directly rather than adding an offset to sound1.
     */
    public static final int mbridge_nativex_sound1 = 2131231458;
    public static final int mbridge_nativex_sound2 = 2131231459;
    public static final int mbridge_nativex_sound3 = 2131231460;
    public static final int mbridge_nativex_sound4 = 2131231461;
    public static final int mbridge_nativex_sound5 = 2131231462;
    public static final int mbridge_nativex_sound6 = 2131231463;
    public static final int mbridge_nativex_sound7 = 2131231464;
    public static final int mbridge_nativex_sound8 = 2131231465;
    public static final int mbridge_nativex_sound_animation = 2131231466;
    public static final int mbridge_nativex_sound_bg = 2131231467;
    public static final int mbridge_nativex_sound_close = 2131231468;
    public static final int mbridge_nativex_sound_open = 2131231469;
    public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 2131231470;
    public static final int mbridge_reward_close = 2131231471;
    public static final int mbridge_reward_close_ec = 2131231472;
    public static final int mbridge_reward_end_close_shape_oval = 2131231473;
    public static final int mbridge_reward_end_land_shape = 2131231474;
    public static final int mbridge_reward_end_pager_logo = 2131231475;
    public static final int mbridge_reward_end_shape_oval = 2131231476;
    public static final int mbridge_reward_flag_cn = 2131231477;
    public static final int mbridge_reward_flag_en = 2131231478;
    public static final int mbridge_reward_notice = 2131231479;
    public static final int mbridge_reward_shape_end_pager = 2131231480;
    public static final int mbridge_reward_shape_progress = 2131231481;
    public static final int mbridge_reward_sound_close = 2131231482;
    public static final int mbridge_reward_sound_open = 2131231483;
    public static final int mbridge_reward_user = 2131231484;
    public static final int mbridge_reward_vast_end_close = 2131231485;
    public static final int mbridge_reward_vast_end_ok = 2131231486;
    public static final int mbridge_splash_close_bg = 2131231487;
    public static final int mbridge_video_common_full_star = 2131231488;
    public static final int mbridge_video_common_full_while_star = 2131231489;
    public static final int mbridge_video_common_half_star = 2131231490;
}
