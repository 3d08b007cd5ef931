package com.rich.kkoo;

/**
 * Dimension ids, under the same rule as the colors: values must match the resource table, and
 * callers hold inlined copies. Each unnamed field ends with its value in hex, for example
 * 2131165384 = 0x7f0700c8.
 */
public final class R$dimen {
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
