package com.unity3d.ads;

public final class R {
    public static final class attr {
        /** Width of the view as a percentage of the parent's width.
         */
        public static final int layout_widthPercent = 0x7f010000;
        /** Height of the view as a percentage of the parent's height.
         */
        public static final int layout_heightPercent = 0x7f010001;
        /** All four margins as a percentage of the parent.
         */
        public static final int layout_marginPercent = 0x7f010002;
        /** Left margin as a percentage of the parent.
         */
        public static final int layout_marginLeftPercent = 0x7f010003;
        /** Top margin as a percentage of the parent.
         */
        public static final int layout_marginTopPercent = 0x7f010004;
        /** Right margin as a percentage of the parent.
         */
        public static final int layout_marginRightPercent = 0x7f010005;
        /** Bottom margin as a percentage of the parent.
         */
        public static final int layout_marginBottomPercent = 0x7f010006;
        /** Start margin as a percentage of the parent.
         */
        public static final int layout_marginStartPercent = 0x7f010007;
        /** End margin as a percentage of the parent.
         */
        public static final int layout_marginEndPercent = 0x7f010008;
        /** Aspect ratio of the view.
         */
        public static final int layout_aspectRatio = 0x7f010009;
        /** Background color for CardView.
         */
        public static final int cardBackgroundColor = 0x7f01000a;
        /** Corner radius of card's background. 
         */
        public static final int cardCornerRadius = 0x7f01000b;
        /** Default elevation value for the card. 
         */
        public static final int cardElevation = 0x7f01000c;
        /**  Maximum value for the card elevation. Requires Lollipop for an elevation to take effect,
 but setting the value is always safe.
         */
        public static final int cardMaxElevation = 0x7f01000d;
        public static final int cardUseCompatPadding = 0x7f01000e;
        /** Whether the CardView includes extra padding to offset the view's corners 
         */
        public static final int cardPreventCornerOverlap = 0x7f01000f;
        /**  Inner padding between the edges of the card and children of the
 CardView.
         */
        public static final int contentPadding = 0x7f010010;
        public static final int contentPaddingLeft = 0x7f010011;
        public static final int contentPaddingRight = 0x7f010012;
        public static final int contentPaddingTop = 0x7f010013;
        public static final int contentPaddingBottom = 0x7f010014;
    }
    public static final class color {
        public static final int nend_full_board_ad_band_background = 0x7f070002;
        public static final int nend_full_board_ad_background = 0x7f070001;
        public static final int nend_full_board_ad_button_background = 0x7f070003;
        public static final int nend_full_board_ad_button_background_pressed = 0x7f070004;
        public static final int nend_full_board_ad_text = 0x7f070000;
        public static final int colorPrimary = 0x7f070006;
        public static final int colorPrimaryDark = 0x7f070007;
        public static final int colorAccent = 0x7f070005;
        public static final int cardview_light_background = 0x7f070009;
        public static final int cardview_dark_background = 0x7f070008;
        public static final int cardview_shadow_start_color = 0x7f07000b;
        public static final int cardview_shadow_end_color = 0x7f07000a;
    }
    public static final class drawable {
        public static final int nend_ad_full_board_action_button = 0x7f020002;
        public static final int nend_ad_full_board_close = 0x7f020003;
        public static final int nend_ad_full_board_info = 0x7f020004;
        public static final int nend_ad_video_close = 0x7f020005;
        public static final int nend_ad_video_cta = 0x7f020006;
        public static final int nend_ad_video_mask = 0x7f020007;
        public static final int nend_ad_video_mute_off = 0x7f020008;
        public static final int nend_ad_video_mute_on = 0x7f020009;
        public static final int nend_ad_video_toggle_volume = 0x7f02000a;
        public static final int ic_launcher = 0x7f020001;
        public static final int app_icon = 0x7f020000;
    }
    public static final class dimen {
        public static final int nend_full_board_ad_promotion_text_size = 0x7f080000;
        public static final int nend_full_board_ad_text_size = 0x7f080001;
        public static final int nend_full_board_ad_logo_margin = 0x7f080002;
        public static final int nend_full_board_ad_logo_size = 0x7f080003;
        public static final int nend_full_board_ad_close_button_margin = 0x7f080004;
        public static final int nend_full_board_ad_information_offset = 0x7f080005;
        public static final int nend_video_ad_overlay_content_size = 0x7f080006;
        public static final int nend_video_ad_overlay_elements_margin = 0x7f080007;
        public static final int activity_horizontal_margin = 0x7f080008;
        public static final int activity_vertical_margin = 0x7f080009;
        public static final int fab_margin = 0x7f08000a;
        /**  Compat shadow padding for AOSP impl 
         */
        public static final int cardview_compat_inset_shadow = 0x7f08000b;
        /**  Default CardView Elevation 
         */
        public static final int cardview_default_elevation = 0x7f08000c;
        /**  Default CardView Radius 
         */
        public static final int cardview_default_radius = 0x7f08000d;
    }
    public static final class id {
        public static final int nend_full_board_ad_card = 0x7f090001;
        public static final int nend_full_board_ad_content = 0x7f090003;
        public static final int nend_full_board_ad_promotion = 0x7f090007;
        public static final int nend_full_board_ad_image = 0x7f090004;
        public static final int nend_full_board_ad_logo = 0x7f090006;
        public static final int nend_full_board_ad_close_button = 0x7f090002;
        public static final int nend_full_board_ad_action_button = 0x7f090000;
        public static final int nend_full_board_ad_information_button = 0x7f090005;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f040000;
        public static final int nend_full_board_ad_shadow_delta = 0x7f040001;
    }
    public static final class layout {
        public static final int activity_nend_ad_full_board = 0x7f030000;
    }
    public static final class string {
        public static final int common_google_play_services_unknown_issue = 0x7f050000;
        public static final int nend_full_board_ad_action_button_text = 0x7f050001;
        public static final int action_settings = 0x7f050002;
        public static final int app_name = 0x7f050003;
    }
    public static final class style {
        public static final int TextView_NendAd_FullBoard_Promotion = 0x7f060000;
        public static final int TextView_NendAd_FullBoard_Content = 0x7f060001;
        public static final int CardView_NendAd_FullBoard = 0x7f060002;
        public static final int TextView_NendAd_FullBoard_ActionButton = 0x7f060003;
        public static final int Theme_NendAd_Interstitial = 0x7f060004;
        public static final int CardView = 0x7f060005;
        public static final int Base_CardView = 0x7f060006;
        public static final int CardView_Dark = 0x7f060007;
        public static final int CardView_Light = 0x7f060008;
        public static final int UnityThemeSelector = 0x7f060009;
    }
    public static final class styleable {
        public static final int[] PercentLayout_Layout = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
                0x7f010008, 0x7f010009
        };
        public static final int PercentLayout_Layout_layout_widthPercent = 0;
        public static final int PercentLayout_Layout_layout_heightPercent = 1;
        public static final int PercentLayout_Layout_layout_marginPercent = 2;
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;
        public static final int PercentLayout_Layout_layout_marginTopPercent = 4;
        public static final int PercentLayout_Layout_layout_marginRightPercent = 5;
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 6;
        public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
        public static final int PercentLayout_Layout_layout_marginEndPercent = 8;
        public static final int PercentLayout_Layout_layout_aspectRatio = 9;
        public static final int[] CardView = {
                0x0101013f, 0x01010140, 0x7f01000a, 0x7f01000b,
                0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
                0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
                0x7f010014
        };
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardUseCompatPadding = 6;
        public static final int CardView_cardPreventCornerOverlap = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingLeft = 9;
        public static final int CardView_contentPaddingRight = 10;
        public static final int CardView_contentPaddingTop = 11;
        public static final int CardView_contentPaddingBottom = 12;
    };
}
