package androidx.viewpager;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130968639;
        public static final int font = 2130969305;
        public static final int fontProviderAuthority = 2130969307;
        public static final int fontProviderCerts = 2130969308;
        public static final int fontProviderFetchStrategy = 2130969310;
        public static final int fontProviderFetchTimeout = 2130969311;
        public static final int fontProviderPackage = 2130969312;
        public static final int fontProviderQuery = 2130969313;
        public static final int fontStyle = 2130969315;
        public static final int fontVariationSettings = 2130969316;
        public static final int fontWeight = 2130969317;
        public static final int ttcIndex = 2130970426;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100824;
        public static final int notification_icon_bg_color = 2131100825;
        public static final int ripple_material_light = 2131100891;
        public static final int secondary_text_default_material_light = 2131100894;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165326;
        public static final int compat_button_inset_vertical_material = 2131165327;
        public static final int compat_button_padding_horizontal_material = 2131165328;
        public static final int compat_button_padding_vertical_material = 2131165329;
        public static final int compat_control_corner_material = 2131165330;
        public static final int compat_notification_large_icon_max_height = 2131165331;
        public static final int compat_notification_large_icon_max_width = 2131165332;
        public static final int notification_action_icon_size = 2131166366;
        public static final int notification_action_text_size = 2131166367;
        public static final int notification_big_circle_margin = 2131166368;
        public static final int notification_content_margin_start = 2131166369;
        public static final int notification_large_icon_height = 2131166370;
        public static final int notification_large_icon_width = 2131166371;
        public static final int notification_main_column_padding_top = 2131166372;
        public static final int notification_media_narrow_margin = 2131166373;
        public static final int notification_right_icon_size = 2131166374;
        public static final int notification_right_side_padding_top = 2131166375;
        public static final int notification_small_icon_background_padding = 2131166376;
        public static final int notification_small_icon_size_as_large = 2131166377;
        public static final int notification_subtext_size = 2131166378;
        public static final int notification_top_pad = 2131166379;
        public static final int notification_top_pad_large_text = 2131166380;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231750;
        public static final int notification_bg = 2131231751;
        public static final int notification_bg_low = 2131231752;
        public static final int notification_bg_low_normal = 2131231753;
        public static final int notification_bg_low_pressed = 2131231754;
        public static final int notification_bg_normal = 2131231755;
        public static final int notification_bg_normal_pressed = 2131231756;
        public static final int notification_icon_background = 2131231757;
        public static final int notification_template_icon_bg = 2131231762;
        public static final int notification_template_icon_low_bg = 2131231763;
        public static final int notification_tile_bg = 2131231764;
        public static final int notify_panel_notification_icon_bg = 2131231765;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131361868;
        public static final int action_divider = 2131361873;
        public static final int action_image = 2131361884;
        public static final int action_text = 2131361922;
        public static final int actions = 2131361929;
        public static final int async = 2131361995;
        public static final int blocking = 2131362032;
        public static final int chronometer = 2131362124;
        public static final int forever = 2131362673;
        public static final int icon = 2131362764;
        public static final int icon_group = 2131362768;
        public static final int info = 2131362811;
        public static final int italic = 2131362822;
        public static final int line1 = 2131362867;
        public static final int line3 = 2131362868;
        public static final int normal = 2131363059;
        public static final int notification_background = 2131363062;
        public static final int notification_main_column = 2131363063;
        public static final int notification_main_column_container = 2131363064;
        public static final int right_icon = 2131363493;
        public static final int right_side = 2131363494;
        public static final int tag_transition_group = 2131363744;
        public static final int tag_unhandled_key_event_manager = 2131363745;
        public static final int tag_unhandled_key_listeners = 2131363746;
        public static final int text = 2131363753;
        public static final int text2 = 2131363755;
        public static final int time = 2131363796;
        public static final int title = 2131363803;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427413;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131558768;
        public static final int notification_action_tombstone = 2131558769;
        public static final int notification_template_custom_big = 2131558778;
        public static final int notification_template_icon_group = 2131558779;
        public static final int notification_template_part_chronometer = 2131558783;
        public static final int notification_template_part_time = 2131558784;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131953019;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2132017942;
        public static final int TextAppearance_Compat_Notification_Info = 2132017943;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132017945;
        public static final int TextAppearance_Compat_Notification_Time = 2132017948;
        public static final int TextAppearance_Compat_Notification_Title = 2132017950;
        public static final int Widget_Compat_NotificationActionContainer = 2132018377;
        public static final int Widget_Compat_NotificationActionText = 2132018378;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968639, 2130969482};
        public static final int[] FontFamily = {2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969305, 2130969315, 2130969316, 2130969317, 2130970426};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}
