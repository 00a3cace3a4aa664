package com.obterex.sdk.crash.test;

public final class R {
    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static int alpha = 0x7f03002c;
        public static int font = 0x7f030195;
        public static int fontProviderAuthority = 0x7f030197;
        public static int fontProviderCerts = 0x7f030198;
        public static int fontProviderFetchStrategy = 0x7f03019a;
        public static int fontProviderFetchTimeout = 0x7f03019b;
        public static int fontProviderPackage = 0x7f03019c;
        public static int fontProviderQuery = 0x7f03019d;
        public static int fontProviderSystemFontFamily = 0x7f03019e;
        public static int fontStyle = 0x7f03019f;
        public static int fontVariationSettings = 0x7f0301a0;
        public static int fontWeight = 0x7f0301a1;
        public static int lStar = 0x7f0301f1;
        public static int nestedScrollViewStyle = 0x7f0302ac;
        public static int queryPatterns = 0x7f0302e9;
        public static int shortcutMatchRequired = 0x7f03030d;
        public static int ttcIndex = 0x7f0303c9;
    }

    public static final class color {

        private color() {
        }

        public static int androidx_core_ripple_material_light = 0x7f05001b;
        public static int androidx_core_secondary_text_default_material_light = 0x7f05001c;
        public static int notification_action_color_filter = 0x7f0500de;
        public static int notification_icon_bg_color = 0x7f0500df;
    }

    public static final class dimen {

        private dimen() {
        }

        public static int compat_button_inset_horizontal_material = 0x7f06006f;
        public static int compat_button_inset_vertical_material = 0x7f060070;
        public static int compat_button_padding_horizontal_material = 0x7f060071;
        public static int compat_button_padding_vertical_material = 0x7f060072;
        public static int compat_control_corner_material = 0x7f060073;
        public static int compat_notification_large_icon_max_height = 0x7f060074;
        public static int compat_notification_large_icon_max_width = 0x7f060075;
        public static int notification_action_icon_size = 0x7f06019b;
        public static int notification_action_text_size = 0x7f06019c;
        public static int notification_big_circle_margin = 0x7f06019d;
        public static int notification_content_margin_start = 0x7f06019e;
        public static int notification_large_icon_height = 0x7f06019f;
        public static int notification_large_icon_width = 0x7f0601a0;
        public static int notification_main_column_padding_top = 0x7f0601a1;
        public static int notification_media_narrow_margin = 0x7f0601a2;
        public static int notification_right_icon_size = 0x7f0601a3;
        public static int notification_right_side_padding_top = 0x7f0601a4;
        public static int notification_small_icon_background_padding = 0x7f0601a5;
        public static int notification_small_icon_size_as_large = 0x7f0601a6;
        public static int notification_subtext_size = 0x7f0601a7;
        public static int notification_top_pad = 0x7f0601a8;
        public static int notification_top_pad_large_text = 0x7f0601a9;
    }

    public static final class drawable {

        private drawable() {
        }

        public static int notification_action_background = 0x7f0700fa;
        public static int notification_bg = 0x7f0700fb;
        public static int notification_bg_low = 0x7f0700fc;
        public static int notification_bg_low_normal = 0x7f0700fd;
        public static int notification_bg_low_pressed = 0x7f0700fe;
        public static int notification_bg_normal = 0x7f0700ff;
        public static int notification_bg_normal_pressed = 0x7f070100;
        public static int notification_icon_background = 0x7f070101;
        public static int notification_template_icon_bg = 0x7f070103;
        public static int notification_template_icon_low_bg = 0x7f070104;
        public static int notification_tile_bg = 0x7f070105;
        public static int notify_panel_notification_icon_bg = 0x7f070106;
    }

    public static final class id {

        private id() {
        }

        public static int accessibility_action_clickable_span = 0x7f08000f;
        public static int accessibility_custom_action_0 = 0x7f080010;
        public static int accessibility_custom_action_1 = 0x7f080011;
        public static int accessibility_custom_action_10 = 0x7f080012;
        public static int accessibility_custom_action_11 = 0x7f080013;
        public static int accessibility_custom_action_12 = 0x7f080014;
        public static int accessibility_custom_action_13 = 0x7f080015;
        public static int accessibility_custom_action_14 = 0x7f080016;
        public static int accessibility_custom_action_15 = 0x7f080017;
        public static int accessibility_custom_action_16 = 0x7f080018;
        public static int accessibility_custom_action_17 = 0x7f080019;
        public static int accessibility_custom_action_18 = 0x7f08001a;
        public static int accessibility_custom_action_19 = 0x7f08001b;
        public static int accessibility_custom_action_2 = 0x7f08001c;
        public static int accessibility_custom_action_20 = 0x7f08001d;
        public static int accessibility_custom_action_21 = 0x7f08001e;
        public static int accessibility_custom_action_22 = 0x7f08001f;
        public static int accessibility_custom_action_23 = 0x7f080020;
        public static int accessibility_custom_action_24 = 0x7f080021;
        public static int accessibility_custom_action_25 = 0x7f080022;
        public static int accessibility_custom_action_26 = 0x7f080023;
        public static int accessibility_custom_action_27 = 0x7f080024;
        public static int accessibility_custom_action_28 = 0x7f080025;
        public static int accessibility_custom_action_29 = 0x7f080026;
        public static int accessibility_custom_action_3 = 0x7f080027;
        public static int accessibility_custom_action_30 = 0x7f080028;
        public static int accessibility_custom_action_31 = 0x7f080029;
        public static int accessibility_custom_action_4 = 0x7f08002a;
        public static int accessibility_custom_action_5 = 0x7f08002b;
        public static int accessibility_custom_action_6 = 0x7f08002c;
        public static int accessibility_custom_action_7 = 0x7f08002d;
        public static int accessibility_custom_action_8 = 0x7f08002e;
        public static int accessibility_custom_action_9 = 0x7f08002f;
        public static int action_container = 0x7f080038;
        public static int action_divider = 0x7f08003a;
        public static int action_image = 0x7f08003b;
        public static int action_text = 0x7f080041;
        public static int actions = 0x7f080042;
        public static int async = 0x7f080057;
        public static int blocking = 0x7f080061;
        public static int chronometer = 0x7f080083;
        public static int dialog_button = 0x7f0800af;
        public static int forever = 0x7f0800dd;
        public static int fp__crash_test = 0x7f0800de;
        public static int icon = 0x7f0800f6;
        public static int icon_group = 0x7f0800f7;
        public static int info = 0x7f0800fe;
        public static int italic = 0x7f080102;
        public static int line1 = 0x7f080113;
        public static int line3 = 0x7f080114;
        public static int normal = 0x7f080161;
        public static int notification_background = 0x7f080162;
        public static int notification_main_column = 0x7f080163;
        public static int notification_main_column_container = 0x7f080164;
        public static int right_icon = 0x7f080189;
        public static int right_side = 0x7f08018a;
        public static int tag_accessibility_actions = 0x7f0801cd;
        public static int tag_accessibility_clickable_spans = 0x7f0801ce;
        public static int tag_accessibility_heading = 0x7f0801cf;
        public static int tag_accessibility_pane_title = 0x7f0801d0;
        public static int tag_on_apply_window_listener = 0x7f0801d2;
        public static int tag_on_receive_content_listener = 0x7f0801d3;
        public static int tag_on_receive_content_mime_types = 0x7f0801d4;
        public static int tag_screen_reader_focusable = 0x7f0801d5;
        public static int tag_state_description = 0x7f0801d6;
        public static int tag_transition_group = 0x7f0801d8;
        public static int tag_unhandled_key_event_manager = 0x7f0801d9;
        public static int tag_unhandled_key_listeners = 0x7f0801da;
        public static int tag_window_insets_animation_callback = 0x7f0801db;
        public static int text = 0x7f0801e2;
        public static int text2 = 0x7f0801e3;
        public static int time = 0x7f0801f3;
        public static int title = 0x7f0801f5;
        public static int view_tree_lifecycle_owner = 0x7f080211;
    }

    public static final class integer {

        private integer() {
        }

        public static int status_bar_notification_info_maxnum = 0x7f09001d;
    }

    public static final class layout {

        private layout() {
        }

        public static int custom_dialog = 0x7f0b0024;
        public static int notification_action = 0x7f0b0066;
        public static int notification_action_tombstone = 0x7f0b0067;
        public static int notification_template_custom_big = 0x7f0b006e;
        public static int notification_template_icon_group = 0x7f0b006f;
        public static int notification_template_part_chronometer = 0x7f0b0073;
        public static int notification_template_part_time = 0x7f0b0074;
    }

    public static final class string {

        private string() {
        }

        public static int status_bar_notification_info_overflow = 0x7f0f015a;
    }

    public static final class style {

        private style() {
        }

        public static int TextAppearance_Compat_Notification = 0x7f100169;
        public static int TextAppearance_Compat_Notification_Info = 0x7f10016a;
        public static int TextAppearance_Compat_Notification_Line2 = 0x7f10016c;
        public static int TextAppearance_Compat_Notification_Time = 0x7f10016f;
        public static int TextAppearance_Compat_Notification_Title = 0x7f100171;
        public static int Widget_Compat_NotificationActionContainer = 0x7f100265;
        public static int Widget_Compat_NotificationActionText = 0x7f100266;
    }

    public static final class styleable {
        public static int[] Capability = {0x7f0302e9, 0x7f03030d};
        public static int Capability_queryPatterns;
        public static int Capability_shortcutMatchRequired = 1;
        public static int[] ColorStateListItem = {0x010101a5, 0x0101031f, 0x01010647, 0x7f03002c, 0x7f0301f1};
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int[] FontFamily = {0x7f030197, 0x7f030198, 0x7f030199, 0x7f03019a, 0x7f03019b, 0x7f03019c,
                0x7f03019d, 0x7f03019e};
        public static int FontFamilyFont_android_font;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int[] FontFamilyFont = {0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f030195,
                0x7f03019f, 0x7f0301a0, 0x7f0301a1, 0x7f0303c9};
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int[] GradientColor = {0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4,
                0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513};
        public static int GradientColorItem_android_color;
        public static int[] GradientColorItem = {0x010101a5, 0x01010514};
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;

        private styleable() {
        }
    }
}
