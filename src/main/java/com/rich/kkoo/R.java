package com.rich.kkoo;

public final class R {
    /**
     * Each value must match the packaged resource table; 2130771998 is 0x7f01001e.
     */
    public static final class anim {
        public static final int mbridge_reward_activity_open = 2130771998;
        public static final int mbridge_reward_activity_stay = 2130771999;
    }

    /**
     * No fields, so no animator resource id can be referenced through this class.
     */
    public static final class animator {
    }

    /**
     * No fields, so no array resource id can be referenced through this class.
     */
    public static final class array {
    }

    /**
     * No fields, so no attribute resource id can be referenced through this class.
     */
    public static final class attr {
    }

    /**
     * No fields, so no boolean resource id can be referenced through this class.
     */
    public static final class bool {
    }

    /**
     * Color resource ids. The values run one apart, from 2131099873 (0x7f0600e1) to 2131099903. Each
     * must equal the id in the packaged resource table. A lookup with an id the table lacks throws
     * Resources.NotFoundException, and a shifted id silently returns another color. Being static final
     * int constants, the values are copied into referencing classes at compile time, so changing one
     * only takes effect where those classes are rebuilt too.
     */
    public static final class color {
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

    /**
     * Dimension ids, under the same rule as the colors: values must match the resource table, and
     * callers hold inlined copies. Each unnamed field ends with its value in hex, for example
     * 2131165384 = 0x7f0700c8.
     */
    public static final class dimen {
        // Resources whose original names were not kept; named after their resource id.
        public static final int dimen_7f0700c8 = 2131165384;
        public static final int dimen_7f0700c9 = 2131165385;
        public static final int dimen_7f0700ca = 2131165386;
        public static final int dimen_7f0700d2 = 2131165394;
        public static final int dimen_7f0700d3 = 2131165395;
        /**
         * The named dimensions start at 2131165429 (0x7f0700f5), above every unnamed one.
         */
        public static final int mbridge_video_common_alertview_bg_padding = 2131165429;
        public static final int mbridge_video_common_alertview_button_height = 2131165430;
        public static final int mbridge_video_common_alertview_button_margintop = 2131165431;
        public static final int mbridge_video_common_alertview_button_radius = 2131165432;
        public static final int mbridge_video_common_alertview_button_textsize = 2131165433;
        public static final int mbridge_video_common_alertview_button_width = 2131165434;
        public static final int mbridge_video_common_alertview_content_margintop = 2131165435;
        public static final int mbridge_video_common_alertview_content_size = 2131165436;
        public static final int mbridge_video_common_alertview_contentview_maxwidth = 2131165437;
        public static final int mbridge_video_common_alertview_contentview_minwidth = 2131165438;
        public static final int mbridge_video_common_alertview_title_size = 2131165439;
    }

    /**
     * Drawable ids. Every value must equal the id in the packaged resource table, and callers compiled
     * against a constant keep its old value until they are rebuilt. Each unnamed field's suffix is its
     * value in hex: 2131231299 = 0x7f080243, since 0x7f080000 is 2131230720 and 0x243 is 579. If an
     * unnamed field is renamed, its value must stay the same. The unnamed ids have gaps, such as 0x245
     * followed by 0x249, so no entry can be found by counting from its neighbour. Fields are declared
     * by name, not by value. Declaration order has no bearing on the ids.
     */
    public static final class drawable {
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
}
