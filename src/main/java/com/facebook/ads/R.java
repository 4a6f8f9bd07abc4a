package com.facebook.ads;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int adSize = 2130903077;
        public static final int adSizes = 2130903078;
        public static final int adUnitId = 2130903079;
        public static final int buttonSize = 2130903159;
        public static final int circleCrop = 2130903203;
        public static final int colorScheme = 2130903243;
        public static final int imageAspectRatio = 2130903480;
        public static final int imageAspectRatioAdjust = 2130903481;
        public static final int layoutManager = 2130903529;
        public static final int reverseLayout = 2130903754;
        public static final int scopeUris = 2130903759;
        public static final int spanCount = 2130903793;
        public static final int stackFromEnd = 2130903799;

        private attr() {
        }
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131034201;
        public static final int common_google_signin_btn_text_dark_default = 2131034202;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034203;
        public static final int common_google_signin_btn_text_dark_focused = 2131034204;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034205;
        public static final int common_google_signin_btn_text_light = 2131034206;
        public static final int common_google_signin_btn_text_light_default = 2131034207;
        public static final int common_google_signin_btn_text_light_disabled = 2131034208;
        public static final int common_google_signin_btn_text_light_focused = 2131034209;
        public static final int common_google_signin_btn_text_light_pressed = 2131034210;

        private color() {
        }
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099829;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131099830;
        public static final int item_touch_helper_swipe_escape_velocity = 2131099831;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131165315;
        public static final int common_google_signin_btn_icon_dark = 2131165316;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165317;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165318;
        public static final int common_google_signin_btn_icon_light = 2131165321;
        public static final int common_google_signin_btn_icon_light_focused = 2131165322;
        public static final int common_google_signin_btn_icon_light_normal = 2131165323;
        public static final int common_google_signin_btn_text_dark = 2131165325;
        public static final int common_google_signin_btn_text_dark_focused = 2131165326;
        public static final int common_google_signin_btn_text_dark_normal = 2131165327;
        public static final int common_google_signin_btn_text_light = 2131165330;
        public static final int common_google_signin_btn_text_light_focused = 2131165331;
        public static final int common_google_signin_btn_text_light_normal = 2131165332;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ad_container = 2131230801;
        public static final int adjust_height = 2131230804;
        public static final int adjust_width = 2131230805;
        public static final int auto = 2131230823;
        public static final int button = 2131230858;
        public static final int center = 2131230869;
        public static final int dark = 2131230919;
        public static final int icon_only = 2131231021;
        public static final int item_touch_helper_previous_elevation = 2131231039;
        public static final int light = 2131231063;
        public static final int none = 2131231169;
        public static final int normal = 2131231170;
        public static final int progressBar = 2131231212;
        public static final int radio = 2131231226;
        public static final int slide = 2131231281;
        public static final int standard = 2131231309;
        public static final int text = 2131231344;
        public static final int text2 = 2131231345;
        public static final int toolbar = 2131231367;
        public static final int wide = 2131231419;
        public static final int wrap_content = 2131231424;

        private id() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296265;

        private integer() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131689563;
        public static final int common_google_play_services_enable_text = 2131689564;
        public static final int common_google_play_services_enable_title = 2131689565;
        public static final int common_google_play_services_install_button = 2131689566;
        public static final int common_google_play_services_install_text = 2131689567;
        public static final int common_google_play_services_install_title = 2131689568;
        public static final int common_google_play_services_notification_ticker = 2131689570;
        public static final int common_google_play_services_unknown_issue = 2131689571;
        public static final int common_google_play_services_unsupported_text = 2131689572;
        public static final int common_google_play_services_update_button = 2131689573;
        public static final int common_google_play_services_update_text = 2131689574;
        public static final int common_google_play_services_update_title = 2131689575;
        public static final int common_google_play_services_updating_text = 2131689576;
        public static final int common_google_play_services_wear_update_text = 2131689577;
        public static final int common_open_on_phone = 2131689578;
        public static final int common_signin_button_text = 2131689579;
        public static final int common_signin_button_text_long = 2131689580;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131755475;

        private style() {
        }
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] AdsAttrs = new int[]{2130903077, 2130903078, 2130903079};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] LoadingImageView = new int[]{2130903203, 2130903480, 2130903481};
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
        public static final int[] RecyclerView = new int[]{16842948, 16842987, 16842993, 2130903391, 2130903392, 2130903393, 2130903394, 2130903395, 2130903529, 2130903754, 2130903793, 2130903799};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] SignInButton = new int[]{2130903159, 2130903243, 2130903759};

        private styleable() {
        }
    }
}
