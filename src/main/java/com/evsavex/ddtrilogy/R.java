package com.evsavex.ddtrilogy;

public final class R {
    public static final class anim {
        public static final int appear = 0x7f040000;
        public static final int disappear = 0x7f040001;
    }

    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int ambientEnabled = 0x7f010019;
        public static final int appTheme = 0x7f01001a;
        public static final int buttonSize = 0x7f010003;
        public static final int buyButtonAppearance = 0x7f010021;
        public static final int buyButtonHeight = 0x7f01001e;
        public static final int buyButtonText = 0x7f010020;
        public static final int buyButtonWidth = 0x7f01001f;
        public static final int cameraBearing = 0x7f01000a;
        public static final int cameraTargetLat = 0x7f01000b;
        public static final int cameraTargetLng = 0x7f01000c;
        public static final int cameraTilt = 0x7f01000d;
        public static final int cameraZoom = 0x7f01000e;
        public static final int circleCrop = 0x7f010008;
        public static final int colorScheme = 0x7f010004;
        public static final int environment = 0x7f01001b;
        public static final int fragmentMode = 0x7f01001d;
        public static final int fragmentStyle = 0x7f01001c;
        public static final int imageAspectRatio = 0x7f010007;
        public static final int imageAspectRatioAdjust = 0x7f010006;
        public static final int liteMode = 0x7f01000f;
        public static final int mapType = 0x7f010009;
        public static final int maskedWalletDetailsBackground = 0x7f010024;
        public static final int maskedWalletDetailsButtonBackground = 0x7f010026;
        public static final int maskedWalletDetailsButtonTextAppearance = 0x7f010025;
        public static final int maskedWalletDetailsHeaderTextAppearance = 0x7f010023;
        public static final int maskedWalletDetailsLogoImageType = 0x7f010028;
        public static final int maskedWalletDetailsLogoTextColor = 0x7f010027;
        public static final int maskedWalletDetailsTextAppearance = 0x7f010022;
        public static final int scopeUris = 0x7f010005;
        public static final int uiCompass = 0x7f010010;
        public static final int uiMapToolbar = 0x7f010018;
        public static final int uiRotateGestures = 0x7f010011;
        public static final int uiScrollGestures = 0x7f010012;
        public static final int uiTiltGestures = 0x7f010013;
        public static final int uiZoomControls = 0x7f010014;
        public static final int uiZoomGestures = 0x7f010015;
        public static final int useViewLifecycle = 0x7f010016;
        public static final int windowTransitionStyle = 0x7f010029;
        public static final int zOrderOnTop = 0x7f010017;
    }

    public static final class bool {
        public static final int ga_autoActivityTracking = 0x7f0d0000;
        public static final int ga_reportUncaughtExceptions = 0x7f0d0001;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 0x7f090008;
        public static final int common_google_signin_btn_text_dark = 0x7f090024;
        public static final int common_google_signin_btn_text_dark_default = 0x7f090009;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f09000b;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f09000c;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f09000a;
        public static final int common_google_signin_btn_text_light = 0x7f090025;
        public static final int common_google_signin_btn_text_light_default = 0x7f09000d;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f09000f;
        public static final int common_google_signin_btn_text_light_focused = 0x7f090010;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f09000e;
        public static final int common_plus_signin_btn_text_dark = 0x7f090026;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f090000;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f090002;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f090003;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f090001;
        public static final int common_plus_signin_btn_text_light = 0x7f090027;
        public static final int common_plus_signin_btn_text_light_default = 0x7f090004;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f090006;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f090007;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f090005;
        public static final int place_autocomplete_prediction_primary_text = 0x7f090013;
        public static final int place_autocomplete_prediction_primary_text_highlight = 0x7f090014;
        public static final int place_autocomplete_prediction_secondary_text = 0x7f090015;
        public static final int place_autocomplete_search_hint = 0x7f090012;
        public static final int place_autocomplete_search_text = 0x7f090011;
        public static final int place_autocomplete_separator = 0x7f090016;
        public static final int wallet_bright_foreground_disabled_holo_light = 0x7f09001c;
        public static final int wallet_bright_foreground_holo_dark = 0x7f090017;
        public static final int wallet_bright_foreground_holo_light = 0x7f09001d;
        public static final int wallet_dim_foreground_disabled_holo_dark = 0x7f090019;
        public static final int wallet_dim_foreground_holo_dark = 0x7f090018;
        public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7f09001b;
        public static final int wallet_dim_foreground_inverse_holo_dark = 0x7f09001a;
        public static final int wallet_highlighted_text_holo_dark = 0x7f090021;
        public static final int wallet_highlighted_text_holo_light = 0x7f090020;
        public static final int wallet_hint_foreground_holo_dark = 0x7f09001f;
        public static final int wallet_hint_foreground_holo_light = 0x7f09001e;
        public static final int wallet_holo_blue_light = 0x7f090022;
        public static final int wallet_link_text_light = 0x7f090023;
        public static final int wallet_primary_text_holo_light = 0x7f090028;
        public static final int wallet_secondary_text_holo_dark = 0x7f090029;
    }

    public static final class dimen {
        public static final int place_autocomplete_button_padding = 0x7f0b0000;
        public static final int place_autocomplete_powered_by_google_height = 0x7f0b0008;
        public static final int place_autocomplete_powered_by_google_start = 0x7f0b0009;
        public static final int place_autocomplete_prediction_height = 0x7f0b0003;
        public static final int place_autocomplete_prediction_horizontal_margin = 0x7f0b0004;
        public static final int place_autocomplete_prediction_primary_text = 0x7f0b0005;
        public static final int place_autocomplete_prediction_secondary_text = 0x7f0b0006;
        public static final int place_autocomplete_progress_horizontal_margin = 0x7f0b0002;
        public static final int place_autocomplete_progress_size = 0x7f0b0001;
        public static final int place_autocomplete_separator_start = 0x7f0b0007;
    }

    public static final class drawable {
        public static final int cast_ic_notification_0 = 0x7f020000;
        public static final int cast_ic_notification_1 = 0x7f020001;
        public static final int cast_ic_notification_2 = 0x7f020002;
        public static final int cast_ic_notification_connecting = 0x7f020003;
        public static final int cast_ic_notification_on = 0x7f020004;
        public static final int common_full_open_on_phone = 0x7f020005;
        public static final int common_google_signin_btn_icon_dark = 0x7f020006;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020007;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020008;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020009;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f02000a;
        public static final int common_google_signin_btn_icon_light = 0x7f02000b;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f02000c;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f02000d;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f02000e;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f02000f;
        public static final int common_google_signin_btn_text_dark = 0x7f020010;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f020011;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020012;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020013;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f020014;
        public static final int common_google_signin_btn_text_light = 0x7f020015;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f020016;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020017;
        public static final int common_google_signin_btn_text_light_normal = 0x7f020018;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f020019;
        public static final int common_ic_googleplayservices = 0x7f02001a;
        public static final int common_plus_signin_btn_icon_dark = 0x7f02001b;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f02001c;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f02001d;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f02001e;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f02001f;
        public static final int common_plus_signin_btn_icon_light = 0x7f020020;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f020021;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f020022;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f020023;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f020024;
        public static final int common_plus_signin_btn_text_dark = 0x7f020025;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f020026;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f020027;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f020028;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f020029;
        public static final int common_plus_signin_btn_text_light = 0x7f02002a;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f02002b;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f02002c;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f02002d;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f02002e;
        public static final int evsavex = 0x7f02002f;
        public static final int game_logo = 0x7f020030;
        public static final int ic_action_search = 0x7f020031;
        public static final int ic_launcher = 0x7f020032;
        public static final int ic_plusone_medium_off_client = 0x7f020033;
        public static final int ic_plusone_small_off_client = 0x7f020034;
        public static final int ic_plusone_standard_off_client = 0x7f020035;
        public static final int ic_plusone_tall_off_client = 0x7f020036;
        public static final int logomslug1 = 0x7f020037;
        public static final int notify_panel_notification_icon_bg = 0x7f020038;
        public static final int ouya_icon = 0x7f020039;
        public static final int places_ic_clear = 0x7f02003a;
        public static final int places_ic_search = 0x7f02003b;
        public static final int powered_by_google_dark = 0x7f02003c;
        public static final int powered_by_google_light = 0x7f02003d;
        public static final int rounded_corners = 0x7f02003e;
        public static final int snkplaymore = 0x7f02003f;
    }

    public static final class id {
        public static final int adjust_height = 0x7f0a0007;
        public static final int adjust_width = 0x7f0a0008;
        public static final int android_pay = 0x7f0a0028;
        public static final int android_pay_dark = 0x7f0a001f;
        public static final int android_pay_light = 0x7f0a0020;
        public static final int android_pay_light_with_border = 0x7f0a0021;
        public static final int appIcon = 0x7f0a0066;
        public static final int approveCellular = 0x7f0a003d;
        public static final int auto = 0x7f0a0004;
        public static final int book_now = 0x7f0a0018;
        public static final int btnCredits = 0x7f0a0059;
        public static final int btnHowToPlay = 0x7f0a0056;
        public static final int btnMoreGames = 0x7f0a0057;
        public static final int btnPlay = 0x7f0a0053;
        public static final int btnSettings = 0x7f0a0054;
        public static final int btnSocial = 0x7f0a005a;
        public static final int buttonRow = 0x7f0a0040;
        public static final int button_cancel = 0x7f0a002b;
        public static final int button_continue = 0x7f0a0031;
        public static final int button_disconnect = 0x7f0a006e;
        public static final int button_menu = 0x7f0a0030;
        public static final int button_scan = 0x7f0a002e;
        public static final int buyButton = 0x7f0a0014;
        public static final int buy_now = 0x7f0a0019;
        public static final int buy_with = 0x7f0a001a;
        public static final int buy_with_google = 0x7f0a001b;
        public static final int cancelButton = 0x7f0a003c;
        public static final int cast_notification_id = 0x7f0a0000;
        public static final int classic = 0x7f0a0022;
        public static final int dark = 0x7f0a0005;
        public static final int description = 0x7f0a006c;
        public static final int donate_with = 0x7f0a001c;
        public static final int donate_with_google = 0x7f0a001d;
        public static final int evsavex_imgview = 0x7f0a0032;
        public static final int downloaderDashboard = 0x7f0a0035;
        public static final int emulator = 0x7f0a0044;
        public static final int game = 0x7f0a0043;
        public static final int game_gl_surfaceview = 0x7f0a0046;
        public static final int google_wallet_classic = 0x7f0a0023;
        public static final int google_wallet_grayscale = 0x7f0a0024;
        public static final int google_wallet_monochrome = 0x7f0a0025;
        public static final int grayscale = 0x7f0a0026;
        public static final int holo_dark = 0x7f0a000e;
        public static final int holo_light = 0x7f0a000f;
        public static final int hybrid = 0x7f0a000a;
        public static final int icon_only = 0x7f0a0001;
        public static final int layout_bar = 0x7f0a004b;
        public static final int layout_bottom = 0x7f0a0047;
        public static final int layout_text = 0x7f0a0049;
        public static final int layout_text2 = 0x7f0a004d;
        public static final int light = 0x7f0a0006;
        public static final int linearLayout1 = 0x7f0a004f;
        public static final int logoView = 0x7f0a0033;
        public static final int logo_only = 0x7f0a001e;
        public static final int match_parent = 0x7f0a0016;
        public static final int modal_overlay_container = 0x7f0a005b;
        public static final int monochrome = 0x7f0a0027;
        public static final int new_devices = 0x7f0a002d;
        public static final int none = 0x7f0a0009;
        public static final int normal = 0x7f0a000b;
        public static final int notificationLayout = 0x7f0a0065;
        public static final int pauseButton = 0x7f0a003b;
        public static final int place_autocomplete_clear_button = 0x7f0a005e;
        public static final int place_autocomplete_powered_by_google = 0x7f0a0060;
        public static final int place_autocomplete_prediction_primary_text = 0x7f0a0062;
        public static final int place_autocomplete_prediction_secondary_text = 0x7f0a0063;
        public static final int place_autocomplete_progress = 0x7f0a0061;
        public static final int place_autocomplete_search_button = 0x7f0a005c;
        public static final int place_autocomplete_search_input = 0x7f0a005d;
        public static final int place_autocomplete_separator = 0x7f0a005f;
        public static final int production = 0x7f0a0010;
        public static final int progressAsFraction = 0x7f0a0036;
        public static final int progressAsPercentage = 0x7f0a0037;
        public static final int progressAverageSpeed = 0x7f0a0039;
        public static final int progressBar = 0x7f0a0038;
        public static final int progressBar1 = 0x7f0a004c;
        public static final int progressTimeRemaining = 0x7f0a003a;
        public static final int progress_bar = 0x7f0a006b;
        public static final int progress_bar_frame = 0x7f0a006a;
        public static final int progress_text = 0x7f0a0067;
        public static final int resumeOverCellular = 0x7f0a0041;
        public static final int sandbox = 0x7f0a0011;
        public static final int satellite = 0x7f0a000c;
        public static final int selectionDetails = 0x7f0a0015;
        public static final int slide = 0x7f0a0029;
        public static final int snk_playmore_imgview = 0x7f0a0064;
        public static final int standard = 0x7f0a0002;
        public static final int statusText = 0x7f0a0034;
        public static final int strict_sandbox = 0x7f0a0012;
        public static final int tableLayout1 = 0x7f0a0051;
        public static final int tableRow1 = 0x7f0a0052;
        public static final int tableRow2 = 0x7f0a0055;
        public static final int tableRow3 = 0x7f0a0058;
        public static final int terrain = 0x7f0a000d;
        public static final int test = 0x7f0a0013;
        public static final int textField = 0x7f0a0045;
        public static final int textPausedParagraph1 = 0x7f0a003e;
        public static final int textPausedParagraph2 = 0x7f0a003f;
        public static final int textView1 = 0x7f0a0050;
        public static final int time_remaining = 0x7f0a0069;
        public static final int title = 0x7f0a0068;
        public static final int title_connecting = 0x7f0a002a;
        public static final int title_disconnected = 0x7f0a002f;
        public static final int title_new_devices = 0x7f0a002c;
        public static final int title_wait = 0x7f0a006d;
        public static final int txtInfo = 0x7f0a0048;
        public static final int txtPackageName = 0x7f0a004a;
        public static final int txtProgress = 0x7f0a004e;
        public static final int wide = 0x7f0a0003;
        public static final int wifiSettingsButton = 0x7f0a0042;
        public static final int wrap_content = 0x7f0a0017;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0c0000;
    }

    public static final class layout {
        public static final int connecting = 0x7f030000;
        public static final int device_list = 0x7f030001;
        public static final int device_name = 0x7f030002;
        public static final int disconnected_alert = 0x7f030003;
        public static final int disconnected_dialog = 0x7f030004;
        public static final int evsavex_logo = 0x7f030005;
        public static final int download = 0x7f030006;
        public static final int emuview = 0x7f030007;
        public static final int game_demo = 0x7f030008;
        public static final int launch = 0x7f030009;
        public static final int main_menu = 0x7f03000a;
        public static final int modal_overlay_container = 0x7f03000b;
        public static final int place_autocomplete_fragment = 0x7f03000c;
        public static final int place_autocomplete_item_powered_by_google = 0x7f03000d;
        public static final int place_autocomplete_item_prediction = 0x7f03000e;
        public static final int place_autocomplete_progress = 0x7f03000f;
        public static final int snk_playmore_logo = 0x7f030010;
        public static final int status_bar_ongoing_event_progress_bar = 0x7f030011;
        public static final int wait_dialog = 0x7f030012;
    }

    public static final class raw {
        public static final int amazon_gc_prototype = 0x7f060000;
        public static final int gtm_analytics = 0x7f060001;
        public static final int key = 0x7f060002;
    }

    public static final class string {
        public static final int CURRENT_PACKAGE = 0x7f080093;
        public static final int DOWNLOAD_ERROR = 0x7f08008d;
        public static final int DOWNLOAD_PROMPT = 0x7f080092;
        public static final int FINISHING_PACKAGE = 0x7f080096;
        public static final int INSTALL_COMPLETE = 0x7f080097;
        public static final int MEDIA_NOT_READY = 0x7f080091;
        public static final int MEDIA_PROBLEM = 0x7f080090;
        public static final int NO_CONNECTION = 0x7f08008c;
        public static final int NO_SPACE = 0x7f08008e;
        public static final int UNMOUNT_MEDIA = 0x7f08008f;
        public static final int UNPACKING = 0x7f080095;
        public static final int VERIFY = 0x7f080094;
        public static final int accept = 0x7f080002;
        public static final int android_rate_popup1_btn1 = 0x7f080069;
        public static final int android_rate_popup1_btn2 = 0x7f08006a;
        public static final int android_rate_popup1_btn3 = 0x7f08006b;
        public static final int android_rate_popup1_btn4 = 0x7f08006c;
        public static final int android_rate_popup1_cancel = 0x7f08006d;
        public static final int android_rate_popup1_title = 0x7f080068;
        public static final int android_rate_popup2_title = 0x7f08006e;
        public static final int app_id = 0x7f08009b;
        public static final int app_name = 0x7f0800b7;
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f080007;
        public static final int auth_google_play_services_client_google_display_name = 0x7f080006;
        public static final int blazstar = 0x7f080072;
        public static final int button_cancel = 0x7f08007d;
        public static final int button_continue = 0x7f080078;
        public static final int button_disconnect = 0x7f08007b;
        public static final int button_menu = 0x7f080079;
        public static final int button_scan = 0x7f080085;
        public static final int cast_notification_connected_message = 0x7f080025;
        public static final int cast_notification_connecting_message = 0x7f080024;
        public static final int cast_notification_disconnect = 0x7f080026;
        public static final int common_google_play_services_api_unavailable_text = 0x7f08001d;
        public static final int common_google_play_services_enable_button = 0x7f08000f;
        public static final int common_google_play_services_enable_text = 0x7f08000e;
        public static final int common_google_play_services_enable_title = 0x7f08000d;
        public static final int common_google_play_services_install_button = 0x7f08000c;
        public static final int common_google_play_services_install_text_phone = 0x7f08000a;
        public static final int common_google_play_services_install_text_tablet = 0x7f08000b;
        public static final int common_google_play_services_install_title = 0x7f080009;
        public static final int common_google_play_services_invalid_account_text = 0x7f080018;
        public static final int common_google_play_services_invalid_account_title = 0x7f080017;
        public static final int common_google_play_services_network_error_text = 0x7f080016;
        public static final int common_google_play_services_network_error_title = 0x7f080015;
        public static final int common_google_play_services_notification_ticker = 0x7f080008;
        public static final int common_google_play_services_restricted_profile_text = 0x7f080021;
        public static final int common_google_play_services_restricted_profile_title = 0x7f080020;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f08001f;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f08001e;
        public static final int common_google_play_services_unknown_issue = 0x7f080027;
        public static final int common_google_play_services_unsupported_text = 0x7f08001a;
        public static final int common_google_play_services_unsupported_title = 0x7f080019;
        public static final int common_google_play_services_update_button = 0x7f08001b;
        public static final int common_google_play_services_update_text = 0x7f080011;
        public static final int common_google_play_services_update_title = 0x7f080010;
        public static final int common_google_play_services_updating_text = 0x7f080014;
        public static final int common_google_play_services_updating_title = 0x7f080013;
        public static final int common_google_play_services_wear_update_text = 0x7f080012;
        public static final int common_open_on_phone = 0x7f08001c;
        public static final int common_signin_button_text = 0x7f080022;
        public static final int common_signin_button_text_long = 0x7f080023;
        public static final int create_calendar_message = 0x7f080005;
        public static final int create_calendar_title = 0x7f080004;
        public static final int dd1_arcade_expert = 0x7f0800ad;
        public static final int dd1_arcade_mobile = 0x7f0800ab;
        public static final int dd1_arcade_original = 0x7f0800ac;
        public static final int dd1_story_expert = 0x7f0800b3;
        public static final int dd1_story_mobile = 0x7f0800b1;
        public static final int dd1_story_original = 0x7f0800b2;
        public static final int dd2_arcade_expert = 0x7f0800b0;
        public static final int dd2_arcade_mobile = 0x7f0800ae;
        public static final int dd2_arcade_original = 0x7f0800af;
        public static final int dd2_story_expert = 0x7f0800b6;
        public static final int dd2_story_mobile = 0x7f0800b4;
        public static final int dd2_story_original = 0x7f0800b5;
        public static final int ddtrilogy_001 = 0x7f08009c;
        public static final int ddtrilogy_002 = 0x7f08009d;
        public static final int ddtrilogy_003 = 0x7f08009e;
        public static final int ddtrilogy_004 = 0x7f08009f;
        public static final int ddtrilogy_005 = 0x7f0800a0;
        public static final int ddtrilogy_006 = 0x7f0800a1;
        public static final int ddtrilogy_007 = 0x7f0800a2;
        public static final int ddtrilogy_008 = 0x7f0800a3;
        public static final int ddtrilogy_009 = 0x7f0800a4;
        public static final int ddtrilogy_010 = 0x7f0800a5;
        public static final int ddtrilogy_011 = 0x7f0800a6;
        public static final int ddtrilogy_012 = 0x7f0800a7;
        public static final int ddtrilogy_013 = 0x7f0800a8;
        public static final int ddtrilogy_014 = 0x7f0800a9;
        public static final int ddtrilogy_015 = 0x7f0800aa;
        public static final int decline = 0x7f080003;
        public static final int evsavex = 0x7f080074;
        public static final int downloading = 0x7f08008b;
        public static final int ga_trackingId = 0x7f08009a;
        public static final int gamehelper_app_misconfigured = 0x7f08004f;
        public static final int gamehelper_license_failed = 0x7f080050;
        public static final int gamehelper_sign_in_failed = 0x7f08004e;
        public static final int gamehelper_unknown_error = 0x7f080051;
        public static final int ggs_error = 0x7f080053;
        public static final int ggs_error_show_achiev = 0x7f080052;
        public static final int ggs_missing = 0x7f080054;
        public static final int install_current_package = 0x7f080059;
        public static final int install_error_download = 0x7f080058;
        public static final int install_msg = 0x7f080061;
        public static final int install_msg_complete = 0x7f080063;
        public static final int install_msg_download = 0x7f080062;
        public static final int install_no_connection = 0x7f08005b;
        public static final int install_no_space = 0x7f08005c;
        public static final int install_pkg_finish = 0x7f080060;
        public static final int install_pkg_unpack = 0x7f08005f;
        public static final int install_pkg_verify = 0x7f08005e;
        public static final int install_status = 0x7f08005a;
        public static final int install_unmount_media = 0x7f08005d;
        public static final int ios_rate_popup_cancel = 0x7f080067;
        public static final int ios_rate_popup_later = 0x7f080066;
        public static final int ios_rate_popup_rate = 0x7f080065;
        public static final int ios_rate_popup_title = 0x7f080064;
        public static final int kilobytes_per_second = 0x7f080040;
        public static final int logged_in = 0x7f080087;
        public static final int logged_out = 0x7f080088;
        public static final int mslug3 = 0x7f080073;
        public static final int no = 0x7f080055;
        public static final int none_found = 0x7f080082;
        public static final int none_paired = 0x7f080081;
        public static final int notification_download_complete = 0x7f08002b;
        public static final int notification_download_failed = 0x7f08002c;
        public static final int ok = 0x7f080089;
        public static final int okay = 0x7f080057;
        public static final int openfeint_user = 0x7f080086;
        public static final int place_autocomplete_clear_button = 0x7f080029;
        public static final int place_autocomplete_search_hint = 0x7f080028;
        public static final int save_replay = 0x7f080076;
        public static final int scanning = 0x7f08007e;
        public static final int select_device = 0x7f08007f;
        public static final int snk_playmore = 0x7f080075;
        public static final int state_completed = 0x7f080032;
        public static final int state_connecting = 0x7f080030;
        public static final int state_downloading = 0x7f080031;
        public static final int state_failed = 0x7f08003e;
        public static final int state_failed_cancelled = 0x7f08003d;
        public static final int state_failed_fetching_url = 0x7f08003b;
        public static final int state_failed_premission_denied = 0x7f08003f;
        public static final int state_failed_sdcard_full = 0x7f08003c;
        public static final int state_failed_unlicensed = 0x7f08003a;
        public static final int state_fetching_url = 0x7f08002f;
        public static final int state_idle = 0x7f08002e;
        public static final int state_paused_by_request = 0x7f080035;
        public static final int state_paused_network_setup_failure = 0x7f080034;
        public static final int state_paused_network_unavailable = 0x7f080033;
        public static final int state_paused_roaming = 0x7f080038;
        public static final int state_paused_sdcard_unavailable = 0x7f080039;
        public static final int state_paused_wifi_disabled = 0x7f080037;
        public static final int state_paused_wifi_unavailable = 0x7f080036;
        public static final int state_unknown = 0x7f08002d;
        public static final int store_picture_message = 0x7f080001;
        public static final int store_picture_title = 0x7f080000;
        public static final int terminate = 0x7f08008a;
        public static final int text_button_cancel = 0x7f08004c;
        public static final int text_button_cancel_verify = 0x7f08004d;
        public static final int text_button_pause = 0x7f08004a;
        public static final int text_button_resume = 0x7f08004b;
        public static final int text_button_resume_cellular = 0x7f080045;
        public static final int text_button_wifi_settings = 0x7f080046;
        public static final int text_paused_cellular = 0x7f080043;
        public static final int text_paused_cellular_2 = 0x7f080044;
        public static final int text_validation_complete = 0x7f080048;
        public static final int text_validation_failed = 0x7f080049;
        public static final int text_verifying_download = 0x7f080047;
        public static final int time_remaining = 0x7f080041;
        public static final int time_remaining_notification = 0x7f080042;
        public static final int title_connecting = 0x7f08007c;
        public static final int title_disconnected = 0x7f080077;
        public static final int title_other_devices = 0x7f080084;
        public static final int title_paired_devices = 0x7f080083;
        public static final int title_wait = 0x7f08007a;
        public static final int tstore_client_error = 0x7f080098;
        public static final int tstore_ok = 0x7f080099;
        public static final int unknown_device = 0x7f080080;
        public static final int wallet_buy_button_place_holder = 0x7f08002a;
        public static final int workerbee_more_games = 0x7f08006f;
        public static final int workerbee_more_games_no = 0x7f080071;
        public static final int workerbee_more_games_yes = 0x7f080070;
        public static final int xperiaplayoptimized_content = 0x7f0800b8;
        public static final int yes = 0x7f080056;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f07000f;
        public static final int AppTheme = 0x7f07000e;
        public static final int ButtonBackground = 0x7f07000a;
        public static final int GCAlert = 0x7f07000d;
        public static final int GCOverlay = 0x7f07000c;
        public static final int NotificationText = 0x7f070007;
        public static final int NotificationTextSecondary = 0x7f07000b;
        public static final int NotificationTextShadow = 0x7f070008;
        public static final int NotificationTitle = 0x7f070009;
        public static final int Theme_AppInvite_Preview = 0x7f070002;
        public static final int Theme_AppInvite_Preview_Base = 0x7f070001;
        public static final int Theme_IAPTheme = 0x7f070000;
        public static final int WalletFragmentDefaultButtonTextAppearance = 0x7f070005;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 0x7f070004;
        public static final int WalletFragmentDefaultDetailsTextAppearance = 0x7f070003;
        public static final int WalletFragmentDefaultStyle = 0x7f070006;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0x00000000;
        public static final int AdsAttrs_adSizes = 0x00000001;
        public static final int AdsAttrs_adUnitId = 0x00000002;
        public static final int CustomWalletTheme_windowTransitionStyle = 0x00000000;
        public static final int LoadingImageView_circleCrop = 0x00000002;
        public static final int LoadingImageView_imageAspectRatio = 0x00000001;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000000;
        public static final int MapAttrs_ambientEnabled = 0x00000010;
        public static final int MapAttrs_cameraBearing = 0x00000001;
        public static final int MapAttrs_cameraTargetLat = 0x00000002;
        public static final int MapAttrs_cameraTargetLng = 0x00000003;
        public static final int MapAttrs_cameraTilt = 0x00000004;
        public static final int MapAttrs_cameraZoom = 0x00000005;
        public static final int MapAttrs_liteMode = 0x00000006;
        public static final int MapAttrs_mapType = 0x00000000;
        public static final int MapAttrs_uiCompass = 0x00000007;
        public static final int MapAttrs_uiMapToolbar = 0x0000000f;
        public static final int MapAttrs_uiRotateGestures = 0x00000008;
        public static final int MapAttrs_uiScrollGestures = 0x00000009;
        public static final int MapAttrs_uiTiltGestures = 0x0000000a;
        public static final int MapAttrs_uiZoomControls = 0x0000000b;
        public static final int MapAttrs_uiZoomGestures = 0x0000000c;
        public static final int MapAttrs_useViewLifecycle = 0x0000000d;
        public static final int MapAttrs_zOrderOnTop = 0x0000000e;
        public static final int SignInButton_buttonSize = 0x00000000;
        public static final int SignInButton_colorScheme = 0x00000001;
        public static final int SignInButton_scopeUris = 0x00000002;
        public static final int WalletFragmentOptions_appTheme = 0x00000000;
        public static final int WalletFragmentOptions_environment = 0x00000001;
        public static final int WalletFragmentOptions_fragmentMode = 0x00000003;
        public static final int WalletFragmentOptions_fragmentStyle = 0x00000002;
        public static final int WalletFragmentStyle_buyButtonAppearance = 0x00000003;
        public static final int WalletFragmentStyle_buyButtonHeight = 0x00000000;
        public static final int WalletFragmentStyle_buyButtonText = 0x00000002;
        public static final int WalletFragmentStyle_buyButtonWidth = 0x00000001;
        public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 0x00000006;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 0x00000008;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 0x00000007;
        public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 0x00000005;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 0x0000000a;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 0x00000009;
        public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 0x00000004;
        public static final int[] AdsAttrs = new int[] {
                0x7f010000,
                0x7f010001,
                0x7f010002
        };
        public static final int[] CustomWalletTheme = new int[] {
                0x7f010029
        };
        public static final int[] LoadingImageView = new int[] {
                0x7f010006,
                0x7f010007,
                0x7f010008
        };
        public static final int[] MapAttrs = new int[] {
                0x7f010009,
                0x7f01000a,
                0x7f01000b,
                0x7f01000c,
                0x7f01000d,
                0x7f01000e,
                0x7f01000f,
                0x7f010010,
                0x7f010011,
                0x7f010012,
                0x7f010013,
                0x7f010014,
                0x7f010015,
                0x7f010016,
                0x7f010017,
                0x7f010018,
                0x7f010019
        };
        public static final int[] SignInButton = new int[] {
                0x7f010003,
                0x7f010004,
                0x7f010005
        };
        public static final int[] WalletFragmentOptions = new int[] {
                0x7f01001a,
                0x7f01001b,
                0x7f01001c,
                0x7f01001d
        };
        public static final int[] WalletFragmentStyle = new int[] {
                0x7f01001e,
                0x7f01001f,
                0x7f010020,
                0x7f010021,
                0x7f010022,
                0x7f010023,
                0x7f010024,
                0x7f010025,
                0x7f010026,
                0x7f010027,
                0x7f010028
        };
    }

    public static final class xml {
        public static final int gree_blazstar_sandbox = 0x7f050000;
        public static final int gree_blazstar_snk = 0x7f050001;
        public static final int gree_mslug3_sandbox = 0x7f050002;
        public static final int gree_mslug3_snk = 0x7f050003;
    }
}
