/*
 * Maps string resource names to int handles that callers pass to Android's resource lookups, such
 * as Context.getString, to fetch the matching text at run time. Every field is a static final int
 * set from a literal, so it is a compile-time constant that javac copies into each class that
 * reads it; changing a value here without recompiling those classes leaves them holding the old
 * number. The values rise in step with the alphabetical order of the names but skip whole ranges,
 * so they do not form a dense sequence. The class keeps no state and needs no call order, since it
 * only carries constants.
 */
package com.jaltalin.linkus.libs;

/**
 * Being final with a private constructor makes the class a pure namespace: it cannot be subclassed
 * or instantiated, so its fields are only read statically through the class name.
 */
public final class R$string {
    /**
     * Upper-case names sort ahead of lower-case ones, so these three entries hold the lowest
     * values in the table, 2131951616 to 2131951618, just below the first lower-case name at
     * 2131951619.
     */
    public static final int Phonesetting_notification_bar = 2131951616;
    public static final int Phonesetting_notification_callinfo = 2131951617;
    public static final int Phonesetting_notification_push = 2131951618;
    /**
     * From 2131951619 up to 2131951645 the values run without a gap, each exactly one above the
     * field before it; that run ends at the toolbar entry below.
     */
    public static final int abc_action_bar_home_description = 2131951619;
    public static final int abc_action_bar_up_description = 2131951620;
    public static final int abc_action_menu_overflow_description = 2131951621;
    public static final int abc_action_mode_done = 2131951622;
    public static final int abc_activity_chooser_view_see_all = 2131951623;
    public static final int abc_activitychooserview_choose_application = 2131951624;
    public static final int abc_capital_off = 2131951625;
    public static final int abc_capital_on = 2131951626;
    public static final int abc_menu_alt_shortcut_label = 2131951627;
    public static final int abc_menu_ctrl_shortcut_label = 2131951628;
    public static final int abc_menu_delete_shortcut_label = 2131951629;
    public static final int abc_menu_enter_shortcut_label = 2131951630;
    public static final int abc_menu_function_shortcut_label = 2131951631;
    public static final int abc_menu_meta_shortcut_label = 2131951632;
    public static final int abc_menu_shift_shortcut_label = 2131951633;
    public static final int abc_menu_space_shortcut_label = 2131951634;
    public static final int abc_menu_sym_shortcut_label = 2131951635;
    public static final int abc_prepend_shortcut_label = 2131951636;
    public static final int abc_search_hint = 2131951637;
    public static final int abc_searchview_description_clear = 2131951638;
    public static final int abc_searchview_description_query = 2131951639;
    public static final int abc_searchview_description_search = 2131951640;
    public static final int abc_searchview_description_submit = 2131951641;
    public static final int abc_searchview_description_voice = 2131951642;
    public static final int abc_shareactionprovider_share_with = 2131951643;
    public static final int abc_shareactionprovider_share_with_application = 2131951644;
    public static final int abc_toolbar_collapse_description = 2131951645;
    /**
     * The step from 2131951645 on the line above to 2131951809 here is 164, so adding one to a
     * handle does not in general give another field of this table; each handle has to be taken
     * from its own named field rather than computed from a neighbour.
     */
    public static final int app_name = 2131951809;
    public static final int appbar_scrolling_view_behavior = 2131951810;
    public static final int bottom_sheet_behavior = 2131951811;
    public static final int bottomsheet_action_collapse = 2131951812;
    public static final int bottomsheet_action_expand = 2131951813;
    public static final int bottomsheet_action_expand_halfway = 2131951814;
    public static final int bottomsheet_drag_handle_clicked = 2131951815;
    public static final int bottomsheet_drag_handle_content_description = 2131951816;
    /**
     * These four fields take the consecutive values 2131951823 to 2131951826, seven above the last
     * bottom-sheet entry at 2131951816, another sign that runs of adjacent numbers only hold
     * within a block of similar names.
     */
    public static final int brvah_load_complete = 2131951823;
    public static final int brvah_load_end = 2131951824;
    public static final int brvah_load_failed = 2131951825;
    public static final int brvah_loading = 2131951826;
    /**
     * Because every field is a compile-time constant, any of them can serve as a case label in a
     * switch over a resource id; the gap from 2131951836 here to 2131951870 on the next line is
     * 34.
     */
    public static final int call_cancel = 2131951836;
    public static final int call_notification_answer_action = 2131951870;
    public static final int call_notification_answer_video_action = 2131951871;
    public static final int call_notification_decline_action = 2131951874;
    public static final int call_notification_hang_up_action = 2131951875;
    public static final int call_notification_incoming_text = 2131951877;
    public static final int call_notification_ongoing_text = 2131951878;
    public static final int call_notification_screening_text = 2131951879;
    /**
     * The value 2131951921 sits 42 above the last call notification entry at 2131951879, so
     * ordering by name does not imply adjacent numbers.
     */
    public static final int calls_dialpad_placeholder = 2131951921;
    public static final int character_counter_content_description = 2131951966;
    public static final int character_counter_overflowed_content_description = 2131951967;
    public static final int character_counter_pattern = 2131951968;
    public static final int clear_text_end_icon_content_description = 2131951972;
    /**
     * This field, 2131952118, lies 146 above the clear-text entry at 2131951972 just before it.
     */
    public static final int contacts_tip_email = 2131952118;
    public static final int error_a11y_label = 2131952440;
    public static final int error_icon_content_description = 2131952441;
    public static final int exposed_dropdown_menu_content_description = 2131952442;
    public static final int fab_transformation_scrim_behavior = 2131952444;
    public static final int fab_transformation_sheet_behavior = 2131952445;
    public static final int hide_bottom_view_on_scroll_behavior = 2131952490;
    public static final int icon_content_description = 2131952509;
    /**
     * Values stay strictly increasing here as well: 2131952509 on the line above, then 2131952592,
     * then 2131952686 on the next line.
     */
    public static final int im_notfound_app = 2131952592;
    public static final int item_view_role_description = 2131952686;
    /**
     * The entries from here to the timepicker text-input field run without a gap, 2131952830
     * through 2131952867, so 38 consecutive handles.
     */
    public static final int m3_exceed_max_badge_text_suffix = 2131952830;
    public static final int m3_ref_typeface_brand_medium = 2131952831;
    public static final int m3_ref_typeface_brand_regular = 2131952832;
    public static final int m3_ref_typeface_plain_medium = 2131952833;
    public static final int m3_ref_typeface_plain_regular = 2131952834;
    public static final int m3_sys_motion_easing_emphasized = 2131952835;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131952836;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131952837;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131952838;
    public static final int m3_sys_motion_easing_legacy = 2131952839;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131952840;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131952841;
    public static final int m3_sys_motion_easing_linear = 2131952842;
    public static final int m3_sys_motion_easing_standard = 2131952843;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131952844;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131952845;
    public static final int material_clock_display_divider = 2131952846;
    public static final int material_clock_toggle_content_description = 2131952847;
    public static final int material_hour_24h_suffix = 2131952848;
    public static final int material_hour_selection = 2131952849;
    public static final int material_hour_suffix = 2131952850;
    public static final int material_minute_selection = 2131952851;
    public static final int material_minute_suffix = 2131952852;
    public static final int material_motion_easing_accelerated = 2131952853;
    public static final int material_motion_easing_decelerated = 2131952854;
    public static final int material_motion_easing_emphasized = 2131952855;
    public static final int material_motion_easing_linear = 2131952856;
    public static final int material_motion_easing_standard = 2131952857;
    public static final int material_slider_range_end = 2131952858;
    public static final int material_slider_range_start = 2131952859;
    public static final int material_slider_value = 2131952860;
    public static final int material_timepicker_am = 2131952861;
    public static final int material_timepicker_clock_mode_description = 2131952862;
    public static final int material_timepicker_hour = 2131952863;
    public static final int material_timepicker_minute = 2131952864;
    public static final int material_timepicker_pm = 2131952865;
    public static final int material_timepicker_select_time = 2131952866;
    public static final int material_timepicker_text_input_mode_description = 2131952867;
    /**
     * The jump from 2131952867 on the line above to 2131953017 here is 150, after which the values
     * again run one by one up to 2131953078.
     */
    public static final int mtrl_badge_numberless_content_description = 2131953017;
    public static final int mtrl_checkbox_button_icon_path_checked = 2131953018;
    public static final int mtrl_checkbox_button_icon_path_group_name = 2131953019;
    public static final int mtrl_checkbox_button_icon_path_indeterminate = 2131953020;
    public static final int mtrl_checkbox_button_icon_path_name = 2131953021;
    public static final int mtrl_checkbox_button_path_checked = 2131953022;
    public static final int mtrl_checkbox_button_path_group_name = 2131953023;
    public static final int mtrl_checkbox_button_path_name = 2131953024;
    public static final int mtrl_checkbox_button_path_unchecked = 2131953025;
    public static final int mtrl_checkbox_state_description_checked = 2131953026;
    public static final int mtrl_checkbox_state_description_indeterminate = 2131953027;
    public static final int mtrl_checkbox_state_description_unchecked = 2131953028;
    public static final int mtrl_chip_close_icon_content_description = 2131953029;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131953030;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131953031;
    public static final int mtrl_picker_a11y_next_month = 2131953032;
    public static final int mtrl_picker_a11y_prev_month = 2131953033;
    public static final int mtrl_picker_announce_current_range_selection = 2131953034;
    public static final int mtrl_picker_announce_current_selection = 2131953035;
    public static final int mtrl_picker_announce_current_selection_none = 2131953036;
    public static final int mtrl_picker_cancel = 2131953037;
    public static final int mtrl_picker_confirm = 2131953038;
    public static final int mtrl_picker_date_header_selected = 2131953039;
    public static final int mtrl_picker_date_header_title = 2131953040;
    public static final int mtrl_picker_date_header_unselected = 2131953041;
    public static final int mtrl_picker_day_of_week_column_header = 2131953042;
    public static final int mtrl_picker_end_date_description = 2131953043;
    public static final int mtrl_picker_invalid_format = 2131953044;
    public static final int mtrl_picker_invalid_format_example = 2131953045;
    public static final int mtrl_picker_invalid_format_use = 2131953046;
    public static final int mtrl_picker_invalid_range = 2131953047;
    public static final int mtrl_picker_navigate_to_current_year_description = 2131953048;
    public static final int mtrl_picker_navigate_to_year_description = 2131953049;
    public static final int mtrl_picker_out_of_range = 2131953050;
    public static final int mtrl_picker_range_header_only_end_selected = 2131953051;
    public static final int mtrl_picker_range_header_only_start_selected = 2131953052;
    public static final int mtrl_picker_range_header_selected = 2131953053;
    public static final int mtrl_picker_range_header_title = 2131953054;
    public static final int mtrl_picker_range_header_unselected = 2131953055;
    public static final int mtrl_picker_save = 2131953056;
    public static final int mtrl_picker_start_date_description = 2131953057;
    public static final int mtrl_picker_text_input_date_hint = 2131953058;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131953059;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131953060;
    public static final int mtrl_picker_text_input_day_abbr = 2131953061;
    public static final int mtrl_picker_text_input_month_abbr = 2131953062;
    public static final int mtrl_picker_text_input_year_abbr = 2131953063;
    public static final int mtrl_picker_today_description = 2131953064;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131953065;
    public static final int mtrl_picker_toggle_to_day_selection = 2131953066;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131953067;
    public static final int mtrl_picker_toggle_to_year_selection = 2131953068;
    public static final int mtrl_switch_thumb_group_name = 2131953069;
    public static final int mtrl_switch_thumb_path_checked = 2131953070;
    public static final int mtrl_switch_thumb_path_morphing = 2131953071;
    public static final int mtrl_switch_thumb_path_name = 2131953072;
    public static final int mtrl_switch_thumb_path_pressed = 2131953073;
    public static final int mtrl_switch_thumb_path_unchecked = 2131953074;
    public static final int mtrl_switch_track_decoration_path = 2131953075;
    public static final int mtrl_switch_track_path = 2131953076;
    public static final int mtrl_timepicker_cancel = 2131953077;
    public static final int mtrl_timepicker_confirm = 2131953078;
    /**
     * 2131953134 lies 56 above the timepicker confirm entry at 2131953078.
     */
    public static final int nonetworktip_error = 2131953134;
    public static final int password_toggle_content_description = 2131953143;
    public static final int path_password_eye = 2131953144;
    public static final int path_password_eye_mask_strike_through = 2131953145;
    public static final int path_password_eye_mask_visible = 2131953146;
    public static final int path_password_strike_through = 2131953147;
    /**
     * The value climbs from 2131953147 on the line above to 2131953152 here, and there is a
     * further skip of four between 2131953155 and the refuse entry at 2131953159.
     */
    public static final int permission_denied = 2131953152;
    public static final int permission_failed = 2131953153;
    public static final int permission_grant = 2131953154;
    public static final int permission_grant_failed = 2131953155;
    public static final int permission_refuse = 2131953159;
    public static final int permissionx_access_background_location = 2131953162;
    public static final int permissionx_manage_external_storage = 2131953163;
    public static final int permissionx_system_alert_window = 2131953164;
    public static final int permissionx_write_settings = 2131953165;
    public static final int please_input_the_phone_numbers = 2131953166;
    /**
     * The weekday entries are not consecutive: the Friday field at 2131953253 and the Monday field
     * at 2131953275 differ by 22, so one day's handle cannot be derived from another's by
     * arithmetic and each must be read from its own field.
     */
    public static final int public_am = 2131953230;
    public static final int public_cancel = 2131953234;
    public static final int public_connected = 2131953239;
    public static final int public_disconnected = 2131953246;
    public static final int public_fri = 2131953253;
    public static final int public_mon = 2131953275;
    public static final int public_ok = 2131953280;
    public static final int public_pm = 2131953283;
    public static final int public_reload = 2131953284;
    public static final int public_sat = 2131953286;
    public static final int public_search = 2131953290;
    public static final int public_sun = 2131953298;
    public static final int public_thu = 2131953299;
    public static final int public_tip = 2131953300;
    public static final int public_tue = 2131953306;
    public static final int public_wed = 2131953312;
    /**
     * 2131953316 is the highest of this block of fields sharing one name prefix, which starts at
     * 2131953230, a spread of 86 across the 17 fields shown.
     */
    public static final int public_yesterday = 2131953316;
    public static final int search_menu_title = 2131953342;
    public static final int searchbar_scrolling_view_behavior = 2131953343;
    public static final int searchview_clear_text_content_description = 2131953344;
    public static final int searchview_navigation_content_description = 2131953345;
    /**
     * The next field jumps from 2131953346 here to 2131953555, a gap of 209, even though its name
     * only adds a suffix to this one.
     */
    public static final int setting = 2131953346;
    public static final int setting_show_again = 2131953555;
    public static final int side_sheet_accessibility_pane_title = 2131953622;
    public static final int side_sheet_behavior = 2131953623;
    /**
     * The 17 fields from here to the seconds entry hold the consecutive values 2131953671 to
     * 2131953687; their order follows the names alphabetically and says nothing about when each
     * text is shown.
     */
    public static final int sr_hours_ago = 2131953671;
    public static final int sr_last_update = 2131953672;
    public static final int sr_load_complete = 2131953673;
    public static final int sr_load_failed = 2131953674;
    public static final int sr_loading = 2131953675;
    public static final int sr_minutes_ago = 2131953676;
    public static final int sr_no_more_data = 2131953677;
    public static final int sr_pull_down = 2131953678;
    public static final int sr_pull_down_to_refresh = 2131953679;
    public static final int sr_pull_up = 2131953680;
    public static final int sr_pull_up_to_load = 2131953681;
    public static final int sr_refresh_complete = 2131953682;
    public static final int sr_refresh_failed = 2131953683;
    public static final int sr_refreshing = 2131953684;
    public static final int sr_release_to_load = 2131953685;
    public static final int sr_release_to_refresh = 2131953686;
    public static final int sr_seconds_ago = 2131953687;
    /**
     * 2131953688 follows directly on 2131953687 above, carrying the consecutive run one step
     * further before the next gap of six to 2131953694.
     */
    public static final int status_bar_notification_info_overflow = 2131953688;
    public static final int text_empty = 2131953694;
    public static final int text_retry = 2131953695;
    public static final int voicemail_continue = 2131953703;
    /**
     * This is the largest value, 2131953709; the span from the smallest, 2131951616, is 2093, far
     * more than the number of fields listed, so the handles cannot serve directly as indices into
     * an array sized to this table.
     */
    public static final int voicemail_loading = 2131953709;

    /**
     * Nothing in the class calls this empty constructor, so no instance is ever created by the
     * shown code.
     */
    private R$string() {
    }
}
