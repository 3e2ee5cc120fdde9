/*
 * Lists int ids for mipmap resources, one constant field per name, with no behaviour. All 124
 * values share the high half 0x7f0e, and the low half climbs by one from 0x0000 in ascending name
 * order, so each name has its own id. A field holds only the lookup key; the image itself comes
 * from a resources call given this int. The values are compile-time constants, so callers keep
 * copied numbers until they are recompiled.
 */
package com.melroria.family;

/**
 * Final with no declared constructor, so Java adds a public no-argument one that builds an object
 * with no state.
 */
public final class R$mipmap {
    /**
     * First name in order, with id 0x7f0e0000. Nothing in the int type ties these ids to mipmap
     * lookups, so passing a layout or raw id where this kind is needed still compiles.
     */
    public static final int baby_contact_title = 0x7f0e0000;
    public static final int baby_default_avatar = 0x7f0e0001;
    public static final int baby_head_loading = 0x7f0e0002;
    public static final int bg_baby_show_title = 0x7f0e0003;
    public static final int bg_current_baby_avatar = 0x7f0e0004;
    public static final int bg_growspace_todayplan_live = 0x7f0e0005;
    public static final int bg_live_title_cover = 0x7f0e0006;
    public static final int bg_zhibo_waiting = 0x7f0e0007;
    public static final int contact_phone = 0x7f0e0008;
    public static final int contact_qq = 0x7f0e0009;
    public static final int course_buy = 0x7f0e000a;
    public static final int coursera_label = 0x7f0e000b;
    public static final int coursera_play_times_icon = 0x7f0e000c;
    public static final int dialog_set_attention = 0x7f0e000d;
    public static final int error_image = 0x7f0e000e;
    /**
     * events_rank_1 to events_rank_4 take 0x0f to 0x12 in digit order. events_shoot then takes
     * 0x13 because 's' is above 'r'.
     */
    public static final int events_rank_1 = 0x7f0e000f;
    public static final int events_rank_2 = 0x7f0e0010;
    public static final int events_rank_3 = 0x7f0e0011;
    public static final int events_rank_4 = 0x7f0e0012;
    public static final int events_shoot = 0x7f0e0013;
    public static final int family_contact_title = 0x7f0e0014;
    public static final int gongzhonghao = 0x7f0e0015;
    public static final int homepage_line_bg = 0x7f0e0016;
    /**
     * Comes before ic_babyshow_paly_delete because its second underscore is below 'b'. Its id 0x17
     * = 23 matches the 23 names ahead of it.
     */
    public static final int ic__personalcenter_account_wechat = 0x7f0e0017;
    public static final int ic__personalcenter_nodata = 0x7f0e0018;
    public static final int ic_babyshow_paly_delete = 0x7f0e0019;
    public static final int ic_babyshow_play = 0x7f0e001a;
    public static final int ic_cancle_focused = 0x7f0e001b;
    public static final int ic_cancle_uncocus = 0x7f0e001c;
    public static final int ic_close = 0x7f0e001d;
    public static final int ic_confirm_focused = 0x7f0e001e;
    public static final int ic_confirm_unfocus = 0x7f0e001f;
    public static final int ic_coursera_loading = 0x7f0e0020;
    public static final int ic_coursera_splict = 0x7f0e0021;
    public static final int ic_familyandkindergarten_live = 0x7f0e0022;
    public static final int ic_familyandkindergarten_nolive = 0x7f0e0023;
    public static final int ic_favorited = 0x7f0e0024;
    public static final int ic_fullscreen_close = 0x7f0e0025;
    public static final int ic_fullscreen_open = 0x7f0e0026;
    public static final int ic_growspace_todayplan_complete_car_body = 0x7f0e0027;
    public static final int ic_growspace_todayplan_complete_car_wheel = 0x7f0e0028;
    public static final int ic_growspace_todayplan_complete_redflag = 0x7f0e0029;
    public static final int ic_growspace_todayplan_read = 0x7f0e002a;
    public static final int ic_label_buy = 0x7f0e002b;
    /**
     * Value 0x7f0e002c, low half 44, with 44 names before it.
     */
    public static final int ic_launcher = 0x7f0e002c;
    public static final int ic_lesson_buy_vip = 0x7f0e002d;
    public static final int ic_lesson_free = 0x7f0e002e;
    public static final int ic_lesson_play = 0x7f0e002f;
    public static final int ic_lesson_play_bg = 0x7f0e0030;
    public static final int ic_lesson_play_bg_focused = 0x7f0e0031;
    public static final int ic_lesson_play_nextlesson = 0x7f0e0032;
    public static final int ic_lesson_play_replay = 0x7f0e0033;
    public static final int ic_lesson_play_show = 0x7f0e0034;
    public static final int ic_lesson_unvip_buy = 0x7f0e0035;
    public static final int ic_login_popupwindow_robbit = 0x7f0e0036;
    public static final int ic_login_popupwindow_robbitm = 0x7f0e0037;
    public static final int ic_play_number = 0x7f0e0038;
    public static final int ic_room_number = 0x7f0e0039;
    public static final int ic_set_feedback = 0x7f0e003a;
    public static final int ic_share = 0x7f0e003b;
    public static final int ic_teacher = 0x7f0e003c;
    public static final int ic_unfavorited = 0x7f0e003d;
    public static final int ic_unliked = 0x7f0e003e;
    public static final int ic_vip_coursera_label = 0x7f0e003f;
    public static final int ic_vip_label = 0x7f0e0040;
    public static final int ic_voice_close = 0x7f0e0041;
    public static final int ic_voice_open = 0x7f0e0042;
    /**
     * Precedes ic_yoyocourse_project (0x44) for the same reason: the underscore sorts before
     * letters.
     */
    public static final int ic_yoyocourse__tab_focused = 0x7f0e0043;
    public static final int ic_yoyocourse_project = 0x7f0e0044;
    public static final int ic_yoyocourse_tag_limitedtime_discounts = 0x7f0e0045;
    public static final int ic_yoyocourse_tag_limitedtime_discounts_round = 0x7f0e0046;
    public static final int ic_yoyocourse_tag_limitedtime_free = 0x7f0e0047;
    public static final int ic_yoyocourse_tag_limitedtime_free_round = 0x7f0e0048;
    /**
     * The icon_ names follow every ic_ name, because after the shared 'ic' an underscore is below
     * 'o'.
     */
    public static final int icon_cancle = 0x7f0e0049;
    public static final int icon_cancle_sel = 0x7f0e004a;
    public static final int icon_confirm = 0x7f0e004b;
    public static final int icon_confirm_sel = 0x7f0e004c;
    public static final int icon_person_background = 0x7f0e004d;
    public static final int icon_progress = 0x7f0e004e;
    /**
     * Comes before the img_ names because 'a' is below 'g', and install_apk (0x53) follows them.
     */
    public static final int image_loading = 0x7f0e004f;
    public static final int img_common_pause = 0x7f0e0050;
    public static final int img_to_show = 0x7f0e0051;
    public static final int img_vip_renew_label = 0x7f0e0052;
    public static final int install_apk = 0x7f0e0053;
    public static final int kongbaiwuxing = 0x7f0e0054;
    public static final int launcher_bg = 0x7f0e0055;
    /**
     * Followed by loading_x60 (0x57) and then localimageiv_fouse (0x58); the last comes after
     * because 'a' is below 'c'.
     */
    public static final int loading = 0x7f0e0056;
    public static final int loading_x60 = 0x7f0e0057;
    public static final int localimageiv_fouse = 0x7f0e0058;
    public static final int main_history = 0x7f0e0059;
    public static final int main_update = 0x7f0e005a;
    public static final int member_aboutus = 0x7f0e005b;
    public static final int member_cancle = 0x7f0e005c;
    public static final int member_checking = 0x7f0e005d;
    public static final int member_checkout_bg = 0x7f0e005e;
    public static final int member_connect = 0x7f0e005f;
    public static final int member_layout = 0x7f0e0060;
    public static final int member_modify_info = 0x7f0e0061;
    public static final int member_phone = 0x7f0e0062;
    public static final int member_service = 0x7f0e0063;
    public static final int member_setting_title = 0x7f0e0064;
    public static final int member_tuijian = 0x7f0e0065;
    public static final int member_update = 0x7f0e0066;
    public static final int music_play = 0x7f0e0067;
    /**
     * Each new_personal_btn_ state has a plain name and a name ending in 2. The one ending in 2
     * follows directly, so focused and focused2 are 0x68 and 0x69.
     */
    public static final int new_personal_btn_focused = 0x7f0e0068;
    public static final int new_personal_btn_focused2 = 0x7f0e0069;
    public static final int new_personal_btn_normal = 0x7f0e006a;
    public static final int new_personal_btn_normal2 = 0x7f0e006b;
    public static final int new_personal_nodata = 0x7f0e006c;
    public static final int pack_bg = 0x7f0e006d;
    public static final int parent_child_task_title = 0x7f0e006e;
    public static final int service_icon = 0x7f0e006f;
    /**
     * The starter_1_ to starter_3_ names run from 0x70 to 0x72 in the order their digits give.
     */
    public static final int starter_1_check_network = 0x7f0e0070;
    public static final int starter_2_download = 0x7f0e0071;
    public static final int starter_3_install = 0x7f0e0072;
    public static final int subscribe = 0x7f0e0073;
    /**
     * subscribe (0x73) and subscribed (0x74) differ by one letter. The shorter name is an exact
     * prefix of the longer, so it takes the lower id.
     */
    public static final int subscribed = 0x7f0e0074;
    public static final int tefenwuxing = 0x7f0e0075;
    public static final int video_loading_icon = 0x7f0e0076;
    public static final int vip_icon = 0x7f0e0077;
    public static final int webview_error = 0x7f0e0078;
    public static final int white_light_10 = 0x7f0e0079;
    public static final int wx_shop_qrcode = 0x7f0e007a;
    /**
     * Last of 124 entries, at 0x7b = 123. wx_shop_qrcode sits one below it because '_' is below
     * 't'.
     */
    public static final int wxtbxt_gzh = 0x7f0e007b;
}
