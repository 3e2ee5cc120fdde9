/*
 * Maps each layout resource name to an int id through public static final fields, with no methods,
 * no instance state and no lookup logic of its own. All 206 values share the high half 0x7f0c. The
 * integer, menu, mipmap and raw classes beside this one each use a different high half, so an id
 * from one of these classes never equals an id from another. Within the class the low half starts
 * at 0x0000 and rises by one per field in ascending name order. The fields are compile-time
 * constants, so readers hold copied values, and renumbering only takes effect in callers that are
 * recompiled.
 */
package com.melroria.family;

/**
 * Final and without a declared constructor, so Java supplies a public no-argument one. An instance
 * would carry no fields, and callers read the ids statically.
 */
public final class R$layout {
    /**
     * Low half 0x0000 because this name sorts first. The id selects a layout, but the int type
     * does not stop it being passed where an id of another kind is expected, and such a mix-up
     * still compiles.
     */
    public static final int abc_action_bar_title_item = 0x7f0c0000;
    public static final int abc_action_bar_up_container = 0x7f0c0001;
    public static final int abc_action_menu_item_layout = 0x7f0c0002;
    public static final int abc_action_menu_layout = 0x7f0c0003;
    public static final int abc_action_mode_bar = 0x7f0c0004;
    public static final int abc_action_mode_close_item_material = 0x7f0c0005;
    public static final int abc_activity_chooser_view = 0x7f0c0006;
    public static final int abc_activity_chooser_view_list_item = 0x7f0c0007;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0c0008;
    public static final int abc_alert_dialog_material = 0x7f0c0009;
    public static final int abc_alert_dialog_title_material = 0x7f0c000a;
    public static final int abc_dialog_title_material = 0x7f0c000b;
    public static final int abc_expanded_menu_layout = 0x7f0c000c;
    public static final int abc_list_menu_item_checkbox = 0x7f0c000d;
    public static final int abc_list_menu_item_icon = 0x7f0c000e;
    public static final int abc_list_menu_item_layout = 0x7f0c000f;
    public static final int abc_list_menu_item_radio = 0x7f0c0010;
    public static final int abc_popup_menu_header_item_layout = 0x7f0c0011;
    public static final int abc_popup_menu_item_layout = 0x7f0c0012;
    public static final int abc_screen_content_include = 0x7f0c0013;
    public static final int abc_screen_simple = 0x7f0c0014;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0c0015;
    public static final int abc_screen_toolbar = 0x7f0c0016;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0017;
    public static final int abc_search_view = 0x7f0c0018;
    public static final int abc_select_dialog_material = 0x7f0c0019;
    public static final int abc_tooltip = 0x7f0c001a;
    /**
     * Value 0x7f0c001b: the 27 names from abc_action_bar_title_item onward sort ahead of it, which
     * gives low half 0x1b = 27. When one name is an exact prefix of another, as with the _new
     * variant that follows, the shorter name sorts first.
     */
    public static final int activity_agetag_courseras = 0x7f0c001b;
    public static final int activity_agetag_courseras_new = 0x7f0c001c;
    public static final int activity_baby_bus = 0x7f0c001d;
    public static final int activity_baby_contact = 0x7f0c001e;
    public static final int activity_baby_contact_edit = 0x7f0c001f;
    public static final int activity_contact = 0x7f0c0020;
    public static final int activity_coursera = 0x7f0c0021;
    public static final int activity_coursera_custom = 0x7f0c0022;
    public static final int activity_coursera_play = 0x7f0c0023;
    public static final int activity_coursera_purchase = 0x7f0c0024;
    public static final int activity_events = 0x7f0c0025;
    public static final int activity_events_info = 0x7f0c0026;
    public static final int activity_family_contact = 0x7f0c0027;
    public static final int activity_family_contact_edit = 0x7f0c0028;
    public static final int activity_fullscreen = 0x7f0c0029;
    public static final int activity_launcher = 0x7f0c002a;
    public static final int activity_launcher_demo = 0x7f0c002b;
    /**
     * Low half 0x2c = 44, with 44 entries before it. Its _openlive and _tap2 neighbours come after
     * it because an exact prefix sorts before any longer name.
     */
    public static final int activity_main = 0x7f0c002c;
    public static final int activity_main_openlive = 0x7f0c002d;
    public static final int activity_main_tap2 = 0x7f0c002e;
    public static final int activity_meeting_audience = 0x7f0c002f;
    public static final int activity_member_setting = 0x7f0c0030;
    public static final int activity_my_course = 0x7f0c0031;
    public static final int activity_pack_course = 0x7f0c0032;
    public static final int activity_parent_child_task = 0x7f0c0033;
    /**
     * The three qrcode_ names take 0x34 to 0x36 in the order new, recommand, wechat, which is the
     * order of their first differing letters.
     */
    public static final int activity_qrcode_new = 0x7f0c0034;
    public static final int activity_qrcode_recommand = 0x7f0c0035;
    public static final int activity_qrcode_wechat = 0x7f0c0036;
    public static final int activity_select_package = 0x7f0c0037;
    public static final int activity_topic_coursera = 0x7f0c0038;
    public static final int activity_video_play = 0x7f0c0039;
    public static final int activity_watch_history = 0x7f0c003a;
    public static final int activity_webview_h5 = 0x7f0c003b;
    /**
     * The app_dialog names follow the activity_ group because 'p' sorts after 'c'. The _line_h and
     * _line_v ids are 0x3d and 0x3e, one apart, because their names are adjacent.
     */
    public static final int app_dialog = 0x7f0c003c;
    public static final int app_dialog_line_h = 0x7f0c003d;
    public static final int app_dialog_line_v = 0x7f0c003e;
    /**
     * In plain character order, common_list (0x3f) and the dialog_ names up to dialog_double
     * (0x47) fall between app_dialog_line_v and fragment_events.
     */
    public static final int common_list = 0x7f0c003f;
    public static final int dialog_cancle_delete = 0x7f0c0040;
    public static final int dialog_check_update = 0x7f0c0041;
    public static final int dialog_common_ok = 0x7f0c0042;
    public static final int dialog_contact_phone = 0x7f0c0043;
    public static final int dialog_contact_us = 0x7f0c0044;
    public static final int dialog_coursera_custom_player = 0x7f0c0045;
    public static final int dialog_coursera_player = 0x7f0c0046;
    public static final int dialog_double = 0x7f0c0047;
    /**
     * The fragment_ ids run from 0x48 to 0x4e: seven consecutive names with seven consecutive ids.
     */
    public static final int fragment_events = 0x7f0c0048;
    public static final int fragment_events_end = 0x7f0c0049;
    public static final int fragment_events_video_vote = 0x7f0c004a;
    public static final int fragment_live_play = 0x7f0c004b;
    public static final int fragment_personal_k12 = 0x7f0c004c;
    public static final int fragment_recently_tasks = 0x7f0c004d;
    public static final int fragment_today_tasks = 0x7f0c004e;
    /**
     * The item_ names take 0x4f to 0x65. item_personal_course (0x5c) sorts before
     * item_personalk12_course (0x5d) because the underscore character is below 'k' in character
     * order.
     */
    public static final int item_agetag_category = 0x7f0c004f;
    public static final int item_agetag_coursera = 0x7f0c0050;
    public static final int item_coursera_recommend = 0x7f0c0051;
    public static final int item_coursera_recommend_k12 = 0x7f0c0052;
    public static final int item_coursera_show = 0x7f0c0053;
    public static final int item_fragment_agetag = 0x7f0c0054;
    public static final int item_fragment_minecoursera = 0x7f0c0055;
    public static final int item_fragment_topic = 0x7f0c0056;
    public static final int item_growspace_today_task = 0x7f0c0057;
    public static final int item_layout = 0x7f0c0058;
    public static final int item_lesson = 0x7f0c0059;
    public static final int item_other_personal_message_nodata = 0x7f0c005a;
    public static final int item_page = 0x7f0c005b;
    public static final int item_personal_course = 0x7f0c005c;
    public static final int item_personalk12_course = 0x7f0c005d;
    public static final int item_play = 0x7f0c005e;
    public static final int item_recommend_history = 0x7f0c005f;
    public static final int item_select_package = 0x7f0c0060;
    /**
     * item_tap (0x61) comes before item_test (0x62) because 'a' is below 'e'. The item_topic_
     * names follow because 'e' is below 'o'.
     */
    public static final int item_tap = 0x7f0c0061;
    public static final int item_test = 0x7f0c0062;
    public static final int item_topic_coursera = 0x7f0c0063;
    public static final int item_topic_pack = 0x7f0c0064;
    public static final int item_watch_history = 0x7f0c0065;
    /**
     * The jc_ and jz_ groups each hold a dialog trio named brightness, progress and volume. The
     * names differ only in their prefix, and the ids differ too: 0x66 to 0x68 against 0x6b to
     * 0x6d. Code that picks one prefix therefore gets its own separate id, not a shared one.
     */
    public static final int jc_dialog_brightness = 0x7f0c0066;
    public static final int jc_dialog_progress = 0x7f0c0067;
    public static final int jc_dialog_volume = 0x7f0c0068;
    public static final int jc_layout_base = 0x7f0c0069;
    public static final int jc_layout_standard = 0x7f0c006a;
    public static final int jz_dialog_brightness = 0x7f0c006b;
    public static final int jz_dialog_progress = 0x7f0c006c;
    public static final int jz_dialog_volume = 0x7f0c006d;
    public static final int jz_layout_clarity = 0x7f0c006e;
    public static final int jz_layout_clarity_item = 0x7f0c006f;
    public static final int jz_layout_std = 0x7f0c0070;
    public static final int layout_coursera_player = 0x7f0c0071;
    /**
     * The lb_ names are the largest group, running from 0x72 through 0xac for 59 ids. Ascending
     * order puts lb_guidance ahead of lb_guidedactions, because 'a' is below 'e' at the first
     * place where they differ.
     */
    public static final int lb_action_1_line = 0x7f0c0072;
    public static final int lb_action_2_lines = 0x7f0c0073;
    public static final int lb_background_window = 0x7f0c0074;
    public static final int lb_browse_fragment = 0x7f0c0075;
    public static final int lb_browse_title = 0x7f0c0076;
    public static final int lb_control_bar = 0x7f0c0077;
    public static final int lb_control_button_primary = 0x7f0c0078;
    public static final int lb_control_button_secondary = 0x7f0c0079;
    public static final int lb_details_description = 0x7f0c007a;
    public static final int lb_details_fragment = 0x7f0c007b;
    public static final int lb_details_overview = 0x7f0c007c;
    public static final int lb_divider = 0x7f0c007d;
    public static final int lb_error_fragment = 0x7f0c007e;
    public static final int lb_fullwidth_details_overview = 0x7f0c007f;
    public static final int lb_fullwidth_details_overview_logo = 0x7f0c0080;
    public static final int lb_guidance = 0x7f0c0081;
    public static final int lb_guidedactions = 0x7f0c0082;
    public static final int lb_guidedactions_datepicker_item = 0x7f0c0083;
    public static final int lb_guidedactions_item = 0x7f0c0084;
    public static final int lb_guidedbuttonactions = 0x7f0c0085;
    public static final int lb_guidedstep_background = 0x7f0c0086;
    public static final int lb_guidedstep_fragment = 0x7f0c0087;
    public static final int lb_header = 0x7f0c0088;
    public static final int lb_headers_fragment = 0x7f0c0089;
    public static final int lb_image_card_view = 0x7f0c008a;
    public static final int lb_image_card_view_themed_badge_left = 0x7f0c008b;
    public static final int lb_image_card_view_themed_badge_right = 0x7f0c008c;
    public static final int lb_image_card_view_themed_content = 0x7f0c008d;
    public static final int lb_image_card_view_themed_title = 0x7f0c008e;
    public static final int lb_list_row = 0x7f0c008f;
    public static final int lb_list_row_hovercard = 0x7f0c0090;
    public static final int lb_media_item_number_view_flipper = 0x7f0c0091;
    public static final int lb_media_list_header = 0x7f0c0092;
    public static final int lb_onboarding_fragment = 0x7f0c0093;
    public static final int lb_picker = 0x7f0c0094;
    public static final int lb_picker_column = 0x7f0c0095;
    public static final int lb_picker_item = 0x7f0c0096;
    public static final int lb_picker_separator = 0x7f0c0097;
    public static final int lb_playback_controls = 0x7f0c0098;
    public static final int lb_playback_controls_row = 0x7f0c0099;
    public static final int lb_playback_fragment = 0x7f0c009a;
    public static final int lb_playback_now_playing_bars = 0x7f0c009b;
    public static final int lb_playback_transport_controls = 0x7f0c009c;
    public static final int lb_playback_transport_controls_row = 0x7f0c009d;
    public static final int lb_row_container = 0x7f0c009e;
    public static final int lb_row_header = 0x7f0c009f;
    public static final int lb_row_media_item = 0x7f0c00a0;
    public static final int lb_row_media_item_action = 0x7f0c00a1;
    /**
     * lb_row_media_item_action (0xa1) comes before this entry (0xa2) because the underscore sorts
     * before 's'. The id order follows raw character order, not word boundaries.
     */
    public static final int lb_rows_fragment = 0x7f0c00a2;
    public static final int lb_search_bar = 0x7f0c00a3;
    public static final int lb_search_fragment = 0x7f0c00a4;
    public static final int lb_search_orb = 0x7f0c00a5;
    public static final int lb_section_header = 0x7f0c00a6;
    public static final int lb_shadow = 0x7f0c00a7;
    public static final int lb_speech_orb = 0x7f0c00a8;
    public static final int lb_title_view = 0x7f0c00a9;
    public static final int lb_vertical_grid = 0x7f0c00aa;
    public static final int lb_vertical_grid_fragment = 0x7f0c00ab;
    public static final int lb_video_surface = 0x7f0c00ac;
    /**
     * Follows lb_video_surface because 'o' is above 'b'. Its id is 0xad = 173, one past the last
     * lb_ entry.
     */
    public static final int loading_dialog = 0x7f0c00ad;
    public static final int my_course_buy_item = 0x7f0c00ae;
    /**
     * The notification_ names fill 0xaf to 0xbd. Within them, the _big_media variants come before
     * notification_template_custom_big because 'b' sorts before 'c'.
     */
    public static final int notification_action = 0x7f0c00af;
    public static final int notification_action_tombstone = 0x7f0c00b0;
    public static final int notification_media_action = 0x7f0c00b1;
    public static final int notification_media_cancel_action = 0x7f0c00b2;
    public static final int notification_template_big_media = 0x7f0c00b3;
    public static final int notification_template_big_media_custom = 0x7f0c00b4;
    public static final int notification_template_big_media_narrow = 0x7f0c00b5;
    public static final int notification_template_big_media_narrow_custom = 0x7f0c00b6;
    public static final int notification_template_custom_big = 0x7f0c00b7;
    public static final int notification_template_icon_group = 0x7f0c00b8;
    public static final int notification_template_lines_media = 0x7f0c00b9;
    public static final int notification_template_media = 0x7f0c00ba;
    public static final int notification_template_media_custom = 0x7f0c00bb;
    public static final int notification_template_part_chronometer = 0x7f0c00bc;
    public static final int notification_template_part_time = 0x7f0c00bd;
    /**
     * Value 0xbe, right after notification_template_part_time at 0xbd. progress_relative then
     * takes 0xbf.
     */
    public static final int pack_item = 0x7f0c00be;
    public static final int progress_relative = 0x7f0c00bf;
    public static final int select_dialog_item_material = 0x7f0c00c0;
    public static final int select_dialog_multichoice_material = 0x7f0c00c1;
    public static final int select_dialog_singlechoice_material = 0x7f0c00c2;
    /**
     * Value 0x7f0c00c3 has low half 195, which matches the 195 names before it.
     */
    public static final int small_video_view_dock = 0x7f0c00c3;
    public static final int support_simple_spinner_dropdown_item = 0x7f0c00c4;
    public static final int tap_h5 = 0x7f0c00c5;
    public static final int user_control_mask = 0x7f0c00c6;
    /**
     * Sorts ahead of the video_ names because 'c' is below 'i'.
     */
    public static final int vcall_video_view_container = 0x7f0c00c7;
    public static final int video_control_view = 0x7f0c00c8;
    public static final int video_profile_item = 0x7f0c00c9;
    public static final int video_surface_fragment = 0x7f0c00ca;
    public static final int video_view_container = 0x7f0c00cb;
    public static final int view_tearcher_info = 0x7f0c00cc;
    /**
     * Final entry at 0xcd = 205, so the class holds 206 ids. Any id above 0x7f0c00cd or below
     * 0x7f0c0000 is not one of these layouts.
     */
    public static final int webview = 0x7f0c00cd;
}
