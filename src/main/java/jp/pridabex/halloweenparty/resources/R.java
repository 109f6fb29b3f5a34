package jp.pridabex.halloweenparty.resources;

public final class R {
    public static final class attr {
        /**
         * <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
         * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
         * "<code>#<i>aarrggbb</i></code>".
         */
        public static final int cardBackgroundColor=0x7f01000a;
        /**
         * <p>Must be a dimension value, which is a floating point number 
		 *appended with a unit such as "<code>g</code>".
		 *Available units are px (pixels), dp (device independent pixels), 
		 *sp (scaled pixels based on preferred font size), 
		 *in (inches based on the physical size of the screen), 
		 *mm (millimeters based on the physical size of the screen).
         */
        public static final int cardCornerRadius=0x7f01000b;
        /**
         * <p>Must be a dimension value, which is a floating point number 
		 *appended with a unit such as "<code>g</code>".
		 *Available units are px (pixels), dp (device independent pixels), 
		 *sp (scaled pixels based on preferred font size), 
		 *in (inches based on the physical size of the screen), 
		 *mm (millimeters based on the physical size of the screen).
         */
        public static final int cardElevation=0x7f01000c;
        /**
         * <p>Must be a dimension value, which is a floating point number 
		 *appended with a unit such as "<code>g</code>".
		 *Available units are px (pixels), dp (device independent pixels), 
		 *sp (scaled pixels based on preferred font size), 
		 *in (inches based on the physical size of the screen), 
		 *mm (millimeters based on the physical size of the screen).
         */
        public static final int cardMaxElevation=0x7f01000d;
        /**
         * <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
         */
        public static final int cardPreventCornerOverlap=0x7f01000f;
        /**
         * <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
         */
        public static final int cardUseCompatPadding=0x7f01000e;
        /**
         * <p>Must be a dimension value, which is a floating point number 
		 *appended with a unit such as "<code>g</code>".
		 *Available units are px (pixels), dp (device independent pixels), 
		 *sp (scaled pixels based on preferred font size), 
		 *in (inches based on the physical size of the screen), 
		 *mm (millimeters based on the physical size of the screen).
         */
        public static final int contentPadding=0x7f010010;
        /**
         * <p>Must be a dimension value, which is a floating point number 
		 *appended with a unit such as "<code>g</code>".
		 *Available units are px (pixels), dp (device independent pixels), 
		 *sp (scaled pixels based on preferred font size), 
		 *in (inches based on the physical size of the screen), 
		 *mm (millimeters based on the physical size of the screen).
         */
        public static final int contentPaddingBottom=0x7f010014;
        /**
         * <p>Must be a dimension value, which is a floating point number 
		 *appended with a unit such as "<code>g</code>".
		 *Available units are px (pixels), dp (device independent pixels), 
		 *sp (scaled pixels based on preferred font size), 
		 *in (inches based on the physical size of the screen), 
		 *mm (millimeters based on the physical size of the screen).
         */
        public static final int contentPaddingLeft=0x7f010011;
        /**
         * <p>Must be a dimension value, which is a floating point number 
		 *appended with a unit such as "<code>g</code>".
		 *Available units are px (pixels), dp (device independent pixels), 
		 *sp (scaled pixels based on preferred font size), 
		 *in (inches based on the physical size of the screen), 
		 *mm (millimeters based on the physical size of the screen).
         */
        public static final int contentPaddingRight=0x7f010012;
        /**
         * <p>Must be a dimension value, which is a floating point number 
		 *appended with a unit such as "<code>g</code>".
		 *Available units are px (pixels), dp (device independent pixels), 
		 *sp (scaled pixels based on preferred font size), 
		 *in (inches based on the physical size of the screen), 
		 *mm (millimeters based on the physical size of the screen).
         */
        public static final int contentPaddingTop=0x7f010013;
        /**
         * <p>May be a floating point value, such as "<code>1.2</code>".
         */
        public static final int layout_aspectRatio=0x7f010009;
        /**
         *  Needs to be between 0-100.
         */
        public static final int layout_heightPercent=0x7f010001;
        /**
         *  Needs to be between 0-100.
         */
        public static final int layout_marginBottomPercent=0x7f010006;
        /**
         *  Needs to be between 0-100.
         */
        public static final int layout_marginEndPercent=0x7f010008;
        /**
         *  Needs to be between 0-100.
         */
        public static final int layout_marginLeftPercent=0x7f010003;
        /**
         *  Needs to be between 0-100.
         */
        public static final int layout_marginPercent=0x7f010002;
        /**
         *  Needs to be between 0-100.
         */
        public static final int layout_marginRightPercent=0x7f010005;
        /**
         *  Needs to be between 0-100.
         */
        public static final int layout_marginStartPercent=0x7f010007;
        /**
         *  Needs to be between 0-100.
         */
        public static final int layout_marginTopPercent=0x7f010004;
        /**
         *  Needs to be between 0-100.
         */
        public static final int layout_widthPercent=0x7f010000;
    }
    public static final class color {
        public static final int cardview_dark_background=0x7f070008;
        public static final int cardview_light_background=0x7f070009;
        public static final int cardview_shadow_end_color=0x7f07000a;
        public static final int cardview_shadow_start_color=0x7f07000b;
        public static final int colorAccent=0x7f070005;
        public static final int colorPrimary=0x7f070006;
        public static final int colorPrimaryDark=0x7f070007;
        public static final int nend_full_board_ad_background=0x7f070001;
        public static final int nend_full_board_ad_band_background=0x7f070002;
        public static final int nend_full_board_ad_button_background=0x7f070003;
        public static final int nend_full_board_ad_button_background_pressed=0x7f070004;
        public static final int nend_full_board_ad_text=0x7f070000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080008;
        public static final int activity_vertical_margin=0x7f080009;
        public static final int cardview_compat_inset_shadow=0x7f08000b;
        public static final int cardview_default_elevation=0x7f08000c;
        public static final int cardview_default_radius=0x7f08000d;
        public static final int fab_margin=0x7f08000a;
        public static final int nend_full_board_ad_close_button_margin=0x7f080004;
        public static final int nend_full_board_ad_information_offset=0x7f080005;
        public static final int nend_full_board_ad_logo_margin=0x7f080002;
        public static final int nend_full_board_ad_logo_size=0x7f080003;
        public static final int nend_full_board_ad_promotion_text_size=0x7f080000;
        public static final int nend_full_board_ad_text_size=0x7f080001;
        public static final int nend_video_ad_overlay_content_size=0x7f080006;
        public static final int nend_video_ad_overlay_elements_margin=0x7f080007;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int nend_ad_full_board_action_button=0x7f020002;
        public static final int nend_ad_full_board_close=0x7f020003;
        public static final int nend_ad_full_board_info=0x7f020004;
        public static final int nend_ad_video_close=0x7f020005;
        public static final int nend_ad_video_cta=0x7f020006;
        public static final int nend_ad_video_mask=0x7f020007;
        public static final int nend_ad_video_mute_off=0x7f020008;
        public static final int nend_ad_video_mute_on=0x7f020009;
        public static final int nend_ad_video_toggle_volume=0x7f02000a;
    }
    public static final class id {
        public static final int nend_full_board_ad_action_button=0x7f090000;
        public static final int nend_full_board_ad_card=0x7f090001;
        public static final int nend_full_board_ad_close_button=0x7f090002;
        public static final int nend_full_board_ad_content=0x7f090003;
        public static final int nend_full_board_ad_image=0x7f090004;
        public static final int nend_full_board_ad_information_button=0x7f090005;
        public static final int nend_full_board_ad_logo=0x7f090006;
        public static final int nend_full_board_ad_promotion=0x7f090007;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f040000;
        public static final int nend_full_board_ad_shadow_delta=0x7f040001;
    }
    public static final class layout {
        public static final int activity_nend_ad_full_board=0x7f030000;
    }
    public static final class string {
        public static final int action_settings=0x7f050002;
        public static final int app_name=0x7f050003;
        public static final int common_google_play_services_unknown_issue=0x7f050000;
        public static final int nend_full_board_ad_action_button_text=0x7f050001;
    }
    public static final class style {
        public static final int Base_CardView=0x7f060006;
        public static final int CardView=0x7f060005;
        public static final int CardView_Dark=0x7f060007;
        public static final int CardView_Light=0x7f060008;
        public static final int CardView_NendAd_FullBoard=0x7f060002;
        public static final int TextView_NendAd_FullBoard_ActionButton=0x7f060003;
        public static final int TextView_NendAd_FullBoard_Content=0x7f060001;
        public static final int TextView_NendAd_FullBoard_Promotion=0x7f060000;
        public static final int Theme_NendAd_Interstitial=0x7f060004;
        public static final int UnityThemeSelector=0x7f060009;
    }
    public static final class styleable {
        /**  CardView attributes 
         */
        public static final int[] CardView={
                        0x0101013f, 0x01010140, 0x7f01000a, 0x7f01000b,
                        0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
                        0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
                        0x7f010014
                        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#minWidth}
          attribute's value can be found in the {@link #CardView} array.


          <p>Must be a dimension value, which is a floating point number appended with a
units abbreviation, such as "<code>g</code>".
Available units are px (pixels), dp (device independent pixels),
sp (scaled pixels based on preferred font size),
in (inches based on the physical size of the screen),
mm (millimeters based on the physical size of the screen).
          @attr name android:minWidth
        */
        public static final int CardView_android_minWidth = 0;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#minHeight}
          attribute's value can be found in the {@link #CardView} array.


          <p>Must be a dimension value, which is a floating point number appended with a
units abbreviation, such as "<code>g</code>".
Available units are px (pixels), dp (device independent pixels),
sp (scaled pixels based on preferred font size),
in (inches based on the physical size of the screen),
mm (millimeters based on the physical size of the screen).
          @attr name android:minHeight
        */
        public static final int CardView_android_minHeight = 1;
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#cardBackgroundColor}
          attribute's value can be found in the {@link #CardView} array.
          
          <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".
          
          @attr name jp.pridabex.halloweenparty:cardBackgroundColor
        */
        public static final int CardView_cardBackgroundColor = 2;
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#cardCornerRadius}
          attribute's value can be found in the {@link #CardView} array.


          <p>Must be a dimension value, which is a floating point number appended with a
units abbreviation, such as "<code>g</code>".
Available units are px (pixels), dp (device independent pixels),
sp (scaled pixels based on preferred font size),
in (inches based on the physical size of the screen),
mm (millimeters based on the physical size of the screen).
          @attr name jp.pridabex.halloweenparty:cardCornerRadius
        */
        public static final int CardView_cardCornerRadius = 3;
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#cardElevation}
          attribute's value can be found in the {@link #CardView} array.


          <p>Must be a dimension value, which is a floating point number appended with a
units abbreviation, such as "<code>g</code>".
Available units are px (pixels), dp (device independent pixels),
sp (scaled pixels based on preferred font size),
in (inches based on the physical size of the screen),
mm (millimeters based on the physical size of the screen).
          @attr name jp.pridabex.halloweenparty:cardElevation
        */
        public static final int CardView_cardElevation = 4;
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#cardMaxElevation}
          attribute's value can be found in the {@link #CardView} array.


          <p>Must be a dimension value, which is a floating point number appended with a
units abbreviation, such as "<code>g</code>".
Available units are px (pixels), dp (device independent pixels),
sp (scaled pixels based on preferred font size),
in (inches based on the physical size of the screen),
mm (millimeters based on the physical size of the screen).
          @attr name jp.pridabex.halloweenparty:cardMaxElevation
        */
        public static final int CardView_cardMaxElevation = 5;
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#cardUseCompatPadding}
          attribute's value can be found in the {@link #CardView} array.


          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
          @attr name jp.pridabex.halloweenparty:cardUseCompatPadding
        */
        public static final int CardView_cardUseCompatPadding = 6;
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#cardPreventCornerOverlap}
          attribute's value can be found in the {@link #CardView} array.


          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
          @attr name jp.pridabex.halloweenparty:cardPreventCornerOverlap
        */
        public static final int CardView_cardPreventCornerOverlap = 7;
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#contentPadding}
          attribute's value can be found in the {@link #CardView} array.


          <p>Must be a dimension value, which is a floating point number appended with a
units abbreviation, such as "<code>g</code>".
Available units are px (pixels), dp (device independent pixels),
sp (scaled pixels based on preferred font size),
in (inches based on the physical size of the screen),
mm (millimeters based on the physical size of the screen).
          @attr name jp.pridabex.halloweenparty:contentPadding
        */
        public static final int CardView_contentPadding = 8;
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#contentPaddingBottom}
          attribute's value can be found in the {@link #CardView} array.


          <p>Must be a dimension value, which is a floating point number appended with a
units abbreviation, such as "<code>g</code>".
Available units are px (pixels), dp (device independent pixels),
sp (scaled pixels based on preferred font size),
in (inches based on the physical size of the screen),
mm (millimeters based on the physical size of the screen).
          @attr name jp.pridabex.halloweenparty:contentPaddingBottom
        */
        public static final int CardView_contentPaddingBottom = 12;
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#contentPaddingLeft}
          attribute's value can be found in the {@link #CardView} array.


          <p>Must be a dimension value, which is a floating point number appended with a
units abbreviation, such as "<code>g</code>".
Available units are px (pixels), dp (device independent pixels),
sp (scaled pixels based on preferred font size),
in (inches based on the physical size of the screen),
mm (millimeters based on the physical size of the screen).
          @attr name jp.pridabex.halloweenparty:contentPaddingLeft
        */
        public static final int CardView_contentPaddingLeft = 9;
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#contentPaddingRight}
          attribute's value can be found in the {@link #CardView} array.


          <p>Must be a dimension value, which is a floating point number appended with a
units abbreviation, such as "<code>g</code>".
Available units are px (pixels), dp (device independent pixels),
sp (scaled pixels based on preferred font size),
in (inches based on the physical size of the screen),
mm (millimeters based on the physical size of the screen).
          @attr name jp.pridabex.halloweenparty:contentPaddingRight
        */
        public static final int CardView_contentPaddingRight = 10;
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#contentPaddingTop}
          attribute's value can be found in the {@link #CardView} array.


          <p>Must be a dimension value, which is a floating point number appended with a
units abbreviation, such as "<code>g</code>".
Available units are px (pixels), dp (device independent pixels),
sp (scaled pixels based on preferred font size),
in (inches based on the physical size of the screen),
mm (millimeters based on the physical size of the screen).
          @attr name jp.pridabex.halloweenparty:contentPaddingTop
        */
        public static final int CardView_contentPaddingTop = 11;

        /**  Attributes that can be used with a PercentLayout_Layout.
                  <p>Includes the following attributes:</p>
                  <table>
                  <colgroup align="left" />
                  <colgroup align="left" />
                  <tr><th>Attribute</th><th>Description</th></tr>
                  <tr><td><code>{@link #PercentLayout_Layout_layout_aspectRatio jp.pridabex.halloweenparty:layout_aspectRatio}</code></td><td> May be a floating point value, such as "<code>1.2</code>"</td></tr>
                  <tr><td><code>{@link #PercentLayout_Layout_layout_heightPercent jp.pridabex.halloweenparty:layout_heightPercent}</code></td><td> Needs to be between 0-100</td></tr>
                  <tr><td><code>{@link #PercentLayout_Layout_layout_marginBottomPercent jp.pridabex.halloweenparty:layout_marginBottomPercent}</code></td><td> Needs to be between 0-100</td></tr>
                  <tr><td><code>{@link #PercentLayout_Layout_layout_marginEndPercent jp.pridabex.halloweenparty:layout_marginEndPercent}</code></td><td> Needs to be between 0-100</td></tr>
                  <tr><td><code>{@link #PercentLayout_Layout_layout_marginLeftPercent jp.pridabex.halloweenparty:layout_marginLeftPercent}</code></td><td> Needs to be between 0-100</td></tr>
                  <tr><td><code>{@link #PercentLayout_Layout_layout_marginPercent jp.pridabex.halloweenparty:layout_marginPercent}</code></td><td> Needs to be between 0-100</td></tr>
                  <tr><td><code>{@link #PercentLayout_Layout_layout_marginRightPercent jp.pridabex.halloweenparty:layout_marginRightPercent}</code></td><td> Needs to be between 0-100</td></tr>
                  <tr><td><code>{@link #PercentLayout_Layout_layout_marginStartPercent jp.pridabex.halloweenparty:layout_marginStartPercent}</code></td><td> Needs to be between 0-100</td></tr>
                  <tr><td><code>{@link #PercentLayout_Layout_layout_marginTopPercent jp.pridabex.halloweenparty:layout_marginTopPercent}</code></td><td> Needs to be between 0-100</td></tr>
                  <tr><td><code>{@link #PercentLayout_Layout_layout_widthPercent jp.pridabex.halloweenparty:layout_widthPercent}</code></td><td> Needs to be between 0-100</td></tr>
                  </table>
                  @see #PercentLayout_Layout_layout_aspectRatio
                  @see #PercentLayout_Layout_layout_heightPercent
                  @see #PercentLayout_Layout_layout_marginBottomPercent
                  @see #PercentLayout_Layout_layout_marginEndPercent
                  @see #PercentLayout_Layout_layout_marginLeftPercent
                  @see #PercentLayout_Layout_layout_marginPercent
                  @see #PercentLayout_Layout_layout_marginRightPercent
                  @see #PercentLayout_Layout_layout_marginStartPercent
                  @see #PercentLayout_Layout_layout_marginTopPercent
                  @see #PercentLayout_Layout_layout_widthPercent
         */
        public static final int[] PercentLayout_Layout={
                        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                        0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
                        0x7f010008, 0x7f010009
                        };
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#layout_aspectRatio}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.


          <p>May be a floating point value, such as "<code>1.2</code>".
          @attr name jp.pridabex.halloweenparty:layout_aspectRatio
        */
        public static final int PercentLayout_Layout_layout_aspectRatio = 9;
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#layout_heightPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.


          <p> Needs to be between 0-100.
          @attr name jp.pridabex.halloweenparty:layout_heightPercent
        */
        public static final int PercentLayout_Layout_layout_heightPercent = 1;
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#layout_marginBottomPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.


          <p> Needs to be between 0-100.
          @attr name jp.pridabex.halloweenparty:layout_marginBottomPercent
        */
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 6;
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#layout_marginEndPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.


          <p> Needs to be between 0-100.
          @attr name jp.pridabex.halloweenparty:layout_marginEndPercent
        */
        public static final int PercentLayout_Layout_layout_marginEndPercent = 8;
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#layout_marginLeftPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.


          <p> Needs to be between 0-100.
          @attr name jp.pridabex.halloweenparty:layout_marginLeftPercent
        */
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#layout_marginPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.


          <p> Needs to be between 0-100.
          @attr name jp.pridabex.halloweenparty:layout_marginPercent
        */
        public static final int PercentLayout_Layout_layout_marginPercent = 2;
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#layout_marginRightPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.


          <p> Needs to be between 0-100.
          @attr name jp.pridabex.halloweenparty:layout_marginRightPercent
        */
        public static final int PercentLayout_Layout_layout_marginRightPercent = 5;
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#layout_marginStartPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.


          <p> Needs to be between 0-100.
          @attr name jp.pridabex.halloweenparty:layout_marginStartPercent
        */
        public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#layout_marginTopPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.


          <p> Needs to be between 0-100.
          @attr name jp.pridabex.halloweenparty:layout_marginTopPercent
        */
        public static final int PercentLayout_Layout_layout_marginTopPercent = 4;
        /**
          <p>This symbol is the offset where the {@link jp.pridabex.halloweenparty.resources.R.attr#layout_widthPercent}
          attribute's value can be found in the {@link #PercentLayout_Layout} array.


          <p> Needs to be between 0-100.
          @attr name jp.pridabex.halloweenparty:layout_widthPercent
        */
        public static final int PercentLayout_Layout_layout_widthPercent = 0;
    }
}
