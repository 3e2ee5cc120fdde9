/*
 * Holds int ids for integer resources, one public static final field per name, with no methods or
 * state. Every value shares the high half 0x7f0b, and the low half counts up by one from 0x0000 in
 * ascending name order, so no two ids in the class are equal. Each field is a constant variable,
 * so Java copies its value into every class that reads it, and a changed number only reaches code
 * that is recompiled.
 */
package com.melroria.family;

public final class R$integer {
    /**
     * First entry in name order, so its low half is 0x0000. The field is only the lookup id, not
     * the integer the name refers to; that number has to be read through a resources call such as
     * getInteger given this id.
     */
    public static final int abc_config_activityDefaultDur = 0x7f0b0000;
    public static final int abc_config_activityShortDur = 0x7f0b0001;
    public static final int cancel_button_image_alpha = 0x7f0b0002;
    public static final int config_tooltipAnimTime = 0x7f0b0003;
    public static final int default_rect_max = 0x7f0b0004;
    public static final int default_rect_progress = 0x7f0b0005;
    public static final int lb_browse_headers_transition_delay = 0x7f0b0006;
    public static final int lb_browse_headers_transition_duration = 0x7f0b0007;
    public static final int lb_browse_rows_anim_duration = 0x7f0b0008;
    public static final int lb_card_activated_animation_duration = 0x7f0b0009;
    public static final int lb_card_selected_animation_delay = 0x7f0b000a;
    public static final int lb_card_selected_animation_duration = 0x7f0b000b;
    public static final int lb_details_description_body_max_lines = 0x7f0b000c;
    public static final int lb_details_description_body_min_lines = 0x7f0b000d;
    public static final int lb_details_description_subtitle_max_lines = 0x7f0b000e;
    public static final int lb_details_description_title_max_lines = 0x7f0b000f;
    public static final int lb_error_message_max_lines = 0x7f0b0010;
    public static final int lb_guidedactions_item_animation_duration = 0x7f0b0011;
    public static final int lb_guidedactions_item_description_min_lines = 0x7f0b0012;
    public static final int lb_guidedactions_item_title_max_lines = 0x7f0b0013;
    public static final int lb_guidedactions_item_title_min_lines = 0x7f0b0014;
    /**
     * Holds 0x7f0b0015, low half 21, because 21 names sort ahead of it.
     */
    public static final int lb_guidedstep_activity_background_fade_duration_ms = 0x7f0b0015;
    public static final int lb_onboarding_header_description_delay = 0x7f0b0016;
    public static final int lb_onboarding_header_title_delay = 0x7f0b0017;
    public static final int lb_playback_bg_fade_in_ms = 0x7f0b0018;
    public static final int lb_playback_bg_fade_out_ms = 0x7f0b0019;
    public static final int lb_playback_controls_fade_in_ms = 0x7f0b001a;
    public static final int lb_playback_controls_fade_out_ms = 0x7f0b001b;
    public static final int lb_playback_controls_show_time_ms = 0x7f0b001c;
    public static final int lb_playback_description_fade_in_ms = 0x7f0b001d;
    public static final int lb_playback_description_fade_out_ms = 0x7f0b001e;
    public static final int lb_playback_rows_fade_delay_ms = 0x7f0b001f;
    public static final int lb_playback_rows_fade_in_ms = 0x7f0b0020;
    public static final int lb_playback_rows_fade_out_ms = 0x7f0b0021;
    public static final int lb_search_bar_speech_mode_background_alpha = 0x7f0b0022;
    public static final int lb_search_bar_text_mode_background_alpha = 0x7f0b0023;
    public static final int lb_search_orb_pulse_duration_ms = 0x7f0b0024;
    public static final int lb_search_orb_scale_duration_ms = 0x7f0b0025;
    public static final int slideEdgeEnd = 0x7f0b0026;
    public static final int slideEdgeStart = 0x7f0b0027;
    /**
     * Last of 41 entries, so the run ends at 0x0028 = 40. Under the same numbering, a name
     * inserted earlier in the order would move this id and every id after the insertion point.
     */
    public static final int status_bar_notification_info_maxnum = 0x7f0b0028;
}
