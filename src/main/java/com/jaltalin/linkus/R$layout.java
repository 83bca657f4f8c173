/*
 * Holds one int constant per layout name, 564 in all, as a static table with no methods that
 * compute anything. Each value is a literal. The class cannot be instantiated. All values share
 * the high half 0x7f0d. Their low half counts up by one per field, from 0x0000 to 0x0233, in the
 * order the names appear, which is ascending character order. So a field's low half equals the
 * number of names listed before it.
 */
package com.jaltalin.linkus;

/**
 * Final, with only static fields and a private constructor, so all access goes through the class
 * name, for example R$layout.activity_main, which yields 0x7f0d0055. Every field is a compile-time
 * constant, so Java copies its value into any class that references it when that class is
 * compiled. If a value here changes, those classes keep the old number until they are recompiled.
 */
public final class R$layout {
  /**
   * First of the 17 _xpopup_ fields, 0x7f0d0000 through 0x7f0d0010. The leading underscore (0x5F)
   * sorts ahead of every lowercase letter. That is why this group opens the table and this field
   * gets low half zero.
   */
  public static final int _xpopup_adapter_text = 0x7f0d0000;

  /**
   * A separate field from _xpopup_adapter_text despite the shared stem. Its value is one higher,
   * 0x7f0d0001, because a name sorts directly after any name that is its own prefix.
   */
  public static final int _xpopup_adapter_text_match = 0x7f0d0001;

  public static final int _xpopup_attach_impl_list = 0x7f0d0002;

  public static final int _xpopup_attach_popup_view = 0x7f0d0003;

  public static final int _xpopup_bottom_impl_list = 0x7f0d0004;

  public static final int _xpopup_bottom_popup_view = 0x7f0d0005;

  public static final int _xpopup_bubble_attach_popup_view = 0x7f0d0006;

  public static final int _xpopup_center_impl_confirm = 0x7f0d0007;

  public static final int _xpopup_center_impl_list = 0x7f0d0008;

  public static final int _xpopup_center_impl_loading = 0x7f0d0009;

  public static final int _xpopup_center_popup_view = 0x7f0d000a;

  public static final int _xpopup_divider = 0x7f0d000b;

  public static final int _xpopup_drawer_popup_view = 0x7f0d000c;

  public static final int _xpopup_fullscreen_popup_view = 0x7f0d000d;

  public static final int _xpopup_image_viewer_popup_view = 0x7f0d000e;

  public static final int _xpopup_partshadow_popup_view = 0x7f0d000f;

  public static final int _xpopup_position_popup_view = 0x7f0d0010;

  /**
   * Opens the 28 abc_ fields, 0x7f0d0011 to 0x7f0d002c. The low half 0x11 is 17, which is exactly
   * the count of _xpopup_ fields before it.
   */
  public static final int abc_action_bar_title_item = 0x7f0d0011;

  public static final int abc_action_bar_up_container = 0x7f0d0012;

  public static final int abc_action_menu_item_layout = 0x7f0d0013;

  public static final int abc_action_menu_layout = 0x7f0d0014;

  public static final int abc_action_mode_bar = 0x7f0d0015;

  public static final int abc_action_mode_close_item_material = 0x7f0d0016;

  public static final int abc_activity_chooser_view = 0x7f0d0017;

  public static final int abc_activity_chooser_view_list_item = 0x7f0d0018;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0d0019;

  public static final int abc_alert_dialog_material = 0x7f0d001a;

  public static final int abc_alert_dialog_title_material = 0x7f0d001b;

  public static final int abc_cascading_menu_item_layout = 0x7f0d001c;

  public static final int abc_dialog_title_material = 0x7f0d001d;

  public static final int abc_expanded_menu_layout = 0x7f0d001e;

  public static final int abc_list_menu_item_checkbox = 0x7f0d001f;

  public static final int abc_list_menu_item_icon = 0x7f0d0020;

  public static final int abc_list_menu_item_layout = 0x7f0d0021;

  public static final int abc_list_menu_item_radio = 0x7f0d0022;

  public static final int abc_popup_menu_header_item_layout = 0x7f0d0023;

  public static final int abc_popup_menu_item_layout = 0x7f0d0024;

  public static final int abc_screen_content_include = 0x7f0d0025;

  public static final int abc_screen_simple = 0x7f0d0026;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0d0027;

  public static final int abc_screen_toolbar = 0x7f0d0028;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0d0029;

  public static final int abc_search_view = 0x7f0d002a;

  public static final int abc_select_dialog_material = 0x7f0d002b;

  public static final int abc_tooltip = 0x7f0d002c;

  /**
   * A lone field between the abc_ and activity_ runs. "actionbar" sorts before "activity" because
   * the fifth letters compare as 'o' below 'v', which gives it 0x7f0d002d, one past the last abc_
   * value.
   */
  public static final int actionbar_layout = 0x7f0d002d;

  /**
   * Begins the 87 activity_ fields, 0x7f0d002e to 0x7f0d0084. The count follows from 0x84 - 0x2e +
   * 1 = 132 - 46 + 1 = 87.
   */
  public static final int activity_about = 0x7f0d002e;

  public static final int activity_about_update_notifycation = 0x7f0d002f;

  public static final int activity_account_detail = 0x7f0d0030;

  public static final int activity_account_manager = 0x7f0d0031;

  public static final int activity_add_to_mobile = 0x7f0d0032;

  public static final int activity_advance_options = 0x7f0d0033;

  public static final int activity_agent_status = 0x7f0d0034;

  public static final int activity_aivoice_mail_edit = 0x7f0d0035;

  public static final int activity_already_login = 0x7f0d0036;

  public static final int activity_audio_options = 0x7f0d0037;

  public static final int activity_auto_answer_ring = 0x7f0d0038;

  public static final int activity_auto_switch = 0x7f0d0039;

  public static final int activity_base_search = 0x7f0d003a;

  public static final int activity_bulk_delete_contacts = 0x7f0d003b;

  public static final int activity_call_container = 0x7f0d003c;

  public static final int activity_calllog_detail = 0x7f0d003d;

  public static final int activity_cdr_online_detail = 0x7f0d003e;

  public static final int activity_cdr_online_manage = 0x7f0d003f;

  public static final int activity_common_recyclerview = 0x7f0d0040;

  public static final int activity_common_web = 0x7f0d0041;

  public static final int activity_conference_new = 0x7f0d0042;

  public static final int activity_connect_error = 0x7f0d0043;

  public static final int activity_country_code = 0x7f0d0044;

  public static final int activity_create_contacts = 0x7f0d0045;

  public static final int activity_dest_detail = 0x7f0d0046;

  public static final int activity_dest_number = 0x7f0d0047;

  public static final int activity_did_list = 0x7f0d0048;

  public static final int activity_endisable_service = 0x7f0d0049;

  public static final int activity_external_detail = 0x7f0d004a;

  public static final int activity_favorite = 0x7f0d004b;

  /**
   * Not the same constant as file_download_activity, which holds 0x7f0d00a7. Reordering the words
   * gives a different name, a different place in the sort and a different value, 0x7f0d004c here.
   */
  public static final int activity_file_download = 0x7f0d004c;

  /**
   * Sorts before activity_gd_pr because the underscore after "g" is below 'd'. That gives this
   * field 0x7f0d004d and the other 0x7f0d004e.
   */
  public static final int activity_g_v_detail = 0x7f0d004d;

  public static final int activity_gd_pr = 0x7f0d004e;

  public static final int activity_help_and_feedback = 0x7f0d004f;

  public static final int activity_im_contacts = 0x7f0d0050;

  public static final int activity_im_forward = 0x7f0d0051;

  public static final int activity_image_crop = 0x7f0d0052;

  public static final int activity_info_container = 0x7f0d0053;

  public static final int activity_login = 0x7f0d0054;

  /**
   * Worked lookup: 0x7f0d0055 has low half 0x55, which is 85 in decimal, so exactly 85 names
   * precede activity_main in the table. The same subtraction of 0x7f0d0000 gives any field's
   * position.
   */
  public static final int activity_main = 0x7f0d0055;

  /**
   * activity_me (0x7f0d0056) and fragment_me (0x7f0d00ca) are separate fields with unrelated
   * values, so code must use the exact name it means.
   */
  public static final int activity_me = 0x7f0d0056;

  public static final int activity_message = 0x7f0d0057;

  public static final int activity_message_create = 0x7f0d0058;

  public static final int activity_message_forward = 0x7f0d0059;

  /**
   * Holds 0x7f0d005a. The similarly worded message_info_activity is a separate field with
   * 0x7f0d019f.
   */
  public static final int activity_message_info = 0x7f0d005a;

  public static final int activity_message_transfer = 0x7f0d005b;

  public static final int activity_mobile_contact_detail = 0x7f0d005c;

  public static final int activity_multiple_codec = 0x7f0d005d;

  public static final int activity_multiple_codec_edit = 0x7f0d005e;

  public static final int activity_multiple_select = 0x7f0d005f;

  public static final int activity_network_tips = 0x7f0d0060;

  public static final int activity_nfc = 0x7f0d0061;

  public static final int activity_nfc_read_page = 0x7f0d0062;

  public static final int activity_nfc_write_page = 0x7f0d0063;

  public static final int activity_personal_info = 0x7f0d0064;

  public static final int activity_photo = 0x7f0d0065;

  public static final int activity_prefix_detail = 0x7f0d0066;

  public static final int activity_presence = 0x7f0d0067;

  public static final int activity_presence_common_p = 0x7f0d0068;

  public static final int activity_presence_common_s = 0x7f0d0069;

  public static final int activity_presence_detail = 0x7f0d006a;

  public static final int activity_presence_dynamic_agent = 0x7f0d006b;

  public static final int activity_presence_info = 0x7f0d006c;

  public static final int activity_presence_ring_strategy = 0x7f0d006d;

  public static final int activity_presence_temporarily = 0x7f0d006e;

  public static final int activity_reset_pass_word = 0x7f0d006f;

  public static final int activity_rv_with_cardview = 0x7f0d0070;

  public static final int activity_setting = 0x7f0d0071;

  public static final int activity_setting_ai_activity = 0x7f0d0072;

  /**
   * activity_setting_ai_language (0x7f0d0073) and activity_setting_ailanguage (0x7f0d0074) differ
   * only by one underscore, yet they are distinct fields. The underscored name comes first because
   * '_' sorts below 'l'.
   */
  public static final int activity_setting_ai_language = 0x7f0d0073;

  public static final int activity_setting_ailanguage = 0x7f0d0074;

  public static final int activity_setting_ailanguage_auto = 0x7f0d0075;

  public static final int activity_setting_auto_switch_edit = 0x7f0d0076;

  public static final int activity_setting_bug_report = 0x7f0d0077;

  public static final int activity_setting_bug_report_detail = 0x7f0d0078;

  public static final int activity_setting_codec = 0x7f0d0079;

  public static final int activity_setting_message_notification = 0x7f0d007a;

  public static final int activity_setting_password = 0x7f0d007b;

  public static final int activity_setting_prefix = 0x7f0d007c;

  public static final int activity_setting_ringtone = 0x7f0d007d;

  public static final int activity_setting_theme = 0x7f0d007e;

  public static final int activity_single_agent_status = 0x7f0d007f;

  public static final int activity_team_info = 0x7f0d0080;

  public static final int activity_team_member_list = 0x7f0d0081;

  public static final int activity_two_authentic = 0x7f0d0082;

  public static final int activity_user_property_setting = 0x7f0d0083;

  /**
   * Last of the activity_ run. Its low half 0x84 is 132, the number of fields that precede it.
   */
  public static final int activity_welcome = 0x7f0d0084;

  /**
   * The three base_ fields take 0x7f0d0085 to 0x7f0d0087. base_empty is a different constant from
   * item_empty, which is 0x7f0d0104.
   */
  public static final int base_empty = 0x7f0d0085;

  public static final int base_loading = 0x7f0d0086;

  public static final int base_retry = 0x7f0d0087;

  public static final int broker_helper = 0x7f0d0088;

  public static final int browser_actions_context_menu_page = 0x7f0d0089;

  public static final int browser_actions_context_menu_row = 0x7f0d008a;

  /**
   * One of several names ending in load_more, each with its own value: this one is 0x7f0d008b,
   * custom_view_load_more is 0x7f0d0090, nim_simple_load_more is 0x7f0d020a and view_load_more is
   * 0x7f0d022f. Sort position alone sets each number.
   */
  public static final int brvah_quick_view_load_more = 0x7f0d008b;

  public static final int call_forward_dialog = 0x7f0d008c;

  public static final int certificate_row_layout = 0x7f0d008d;

  public static final int common_activity_authentication = 0x7f0d008e;

  public static final int custom_dialog = 0x7f0d008f;

  public static final int custom_view_load_more = 0x7f0d0090;

  public static final int default_add_layout = 0x7f0d0091;

  public static final int default_close_layout = 0x7f0d0092;

  /**
   * Starts the 15 design_ fields, 0x7f0d0093 to 0x7f0d00a1.
   */
  public static final int design_bottom_navigation_item = 0x7f0d0093;

  public static final int design_bottom_sheet_dialog = 0x7f0d0094;

  /**
   * design_layout_snackbar (0x7f0d0095) and mtrl_layout_snackbar (0x7f0d01b5) are separate
   * entries. In both cases the _include name follows directly at the next value.
   */
  public static final int design_layout_snackbar = 0x7f0d0095;

  public static final int design_layout_snackbar_include = 0x7f0d0096;

  public static final int design_layout_tab_icon = 0x7f0d0097;

  public static final int design_layout_tab_text = 0x7f0d0098;

  public static final int design_menu_item_action_area = 0x7f0d0099;

  public static final int design_navigation_item = 0x7f0d009a;

  public static final int design_navigation_item_header = 0x7f0d009b;

  public static final int design_navigation_item_separator = 0x7f0d009c;

  public static final int design_navigation_item_subheader = 0x7f0d009d;

  public static final int design_navigation_menu = 0x7f0d009e;

  public static final int design_navigation_menu_item = 0x7f0d009f;

  public static final int design_text_input_end_icon = 0x7f0d00a0;

  public static final int design_text_input_start_icon = 0x7f0d00a1;

  /**
   * dialog_fragment_number_tag, dialog_ring_timeout and dialog_temporary_time fill 0x7f0d00a2 to
   * 0x7f0d00a4. item_dialog_number_tag at 0x7f0d00fe is a separate field.
   */
  public static final int dialog_fragment_number_tag = 0x7f0d00a2;

  public static final int dialog_ring_timeout = 0x7f0d00a3;

  public static final int dialog_temporary_time = 0x7f0d00a4;

  public static final int dual_screen_layout = 0x7f0d00a5;

  public static final int file_browser_list_item = 0x7f0d00a6;

  public static final int file_download_activity = 0x7f0d00a7;

  /**
   * Opens the 55 fragment_ fields, 0x7f0d00a8 to 0x7f0d00de.
   */
  public static final int fragment_all_contact = 0x7f0d00a8;

  public static final int fragment_auth_pwd = 0x7f0d00a9;

  public static final int fragment_call = 0x7f0d00aa;

  public static final int fragment_call_log = 0x7f0d00ab;

  public static final int fragment_call_tab = 0x7f0d00ac;

  public static final int fragment_call_waiting = 0x7f0d00ad;

  public static final int fragment_ccontact_search_conference = 0x7f0d00ae;

  public static final int fragment_ccontact_search_p2p = 0x7f0d00af;

  public static final int fragment_chat_tab = 0x7f0d00b0;

  public static final int fragment_conference = 0x7f0d00b1;

  public static final int fragment_conference_contacts = 0x7f0d00b2;

  public static final int fragment_conference_incall = 0x7f0d00b3;

  public static final int fragment_conference_loading = 0x7f0d00b4;

  public static final int fragment_conference_main = 0x7f0d00b5;

  public static final int fragment_conference_organization = 0x7f0d00b6;

  public static final int fragment_contact_detail = 0x7f0d00b7;

  public static final int fragment_contact_search_result = 0x7f0d00b8;

  public static final int fragment_dest_ext = 0x7f0d00b9;

  public static final int fragment_dest_others = 0x7f0d00ba;

  public static final int fragment_dest_search = 0x7f0d00bb;

  public static final int fragment_dial_result = 0x7f0d00bc;

  public static final int fragment_extension_detail = 0x7f0d00bd;

  public static final int fragment_extension_empty = 0x7f0d00be;

  public static final int fragment_forwaed_list = 0x7f0d00bf;

  public static final int fragment_forward = 0x7f0d00c0;

  public static final int fragment_forward_search = 0x7f0d00c1;

  public static final int fragment_im_contacts_search = 0x7f0d00c2;

  /**
   * fragment_incall (0x7f0d00c3) heads the fragment_incall names running to 0x7f0d00c7. The
   * item_incall_ fields (0x7f0d0112 to 0x7f0d0114) are distinct constants.
   */
  public static final int fragment_incall = 0x7f0d00c3;

  public static final int fragment_incall_contact = 0x7f0d00c4;

  public static final int fragment_incall_history = 0x7f0d00c5;

  public static final int fragment_incall_signature = 0x7f0d00c6;

  public static final int fragment_incall_transfer = 0x7f0d00c7;

  public static final int fragment_ip_auth_pwd = 0x7f0d00c8;

  public static final int fragment_login_server_config = 0x7f0d00c9;

  public static final int fragment_me = 0x7f0d00ca;

  public static final int fragment_message_base = 0x7f0d00cb;

  public static final int fragment_message_transfer_main = 0x7f0d00cc;

  public static final int fragment_message_transfer_queue = 0x7f0d00cd;

  public static final int fragment_message_transfer_search = 0x7f0d00ce;

  public static final int fragment_message_transfer_tabs = 0x7f0d00cf;

  public static final int fragment_multi_party_call_manager = 0x7f0d00d0;

  public static final int fragment_news_code_scan = 0x7f0d00d1;

  public static final int fragment_nfc_bottom = 0x7f0d00d2;

  public static final int fragment_nfc_read_list = 0x7f0d00d3;

  public static final int fragment_organization = 0x7f0d00d4;

  public static final int fragment_preview = 0x7f0d00d5;

  public static final int fragment_recent_im = 0x7f0d00d6;

  public static final int fragment_recent_message = 0x7f0d00d7;

  public static final int fragment_record_list = 0x7f0d00d8;

  public static final int fragment_reset_pwd_tab = 0x7f0d00d9;

  public static final int fragment_ring = 0x7f0d00da;

  public static final int fragment_save_pwd = 0x7f0d00db;

  public static final int fragment_sn_auth_pwd = 0x7f0d00dc;

  public static final int fragment_vertical_rv = 0x7f0d00dd;

  public static final int fragment_voice_mail_list = 0x7f0d00de;

  /**
   * http_auth_dialog, hwpush_trans_activity and the two ime_ fields fill 0x7f0d00df to 0x7f0d00e2,
   * between the last fragment_ value and the first item_ value.
   */
  public static final int http_auth_dialog = 0x7f0d00df;

  public static final int hwpush_trans_activity = 0x7f0d00e0;

  public static final int ime_base_split_test_activity = 0x7f0d00e1;

  public static final int ime_secondary_split_test_activity = 0x7f0d00e2;

  /**
   * Opens the 101 item_ fields, the largest prefix group here, 0x7f0d00e3 to 0x7f0d0147. The count
   * follows from 327 - 227 + 1 = 101.
   */
  public static final int item_account = 0x7f0d00e3;

  public static final int item_account_add = 0x7f0d00e4;

  public static final int item_account_delete = 0x7f0d00e5;

  public static final int item_agent_action = 0x7f0d00e6;

  public static final int item_agent_login_last_action = 0x7f0d00e7;

  public static final int item_agent_pause = 0x7f0d00e8;

  public static final int item_agent_unpause = 0x7f0d00e9;

  public static final int item_alphalist_catalog = 0x7f0d00ea;

  public static final int item_auto_switch = 0x7f0d00eb;

  public static final int item_call_log_number = 0x7f0d00ec;

  public static final int item_calllog_combine = 0x7f0d00ed;

  public static final int item_calllog_detail_time = 0x7f0d00ee;

  public static final int item_callnote = 0x7f0d00ef;

  public static final int item_cdr_online_manage = 0x7f0d00f0;

  public static final int item_codec = 0x7f0d00f1;

  public static final int item_codec_multiple = 0x7f0d00f2;

  public static final int item_conference_combine = 0x7f0d00f3;

  public static final int item_conference_ext = 0x7f0d00f4;

  public static final int item_conference_incall = 0x7f0d00f5;

  public static final int item_conference_mob = 0x7f0d00f6;

  public static final int item_conference_new = 0x7f0d00f7;

  public static final int item_contact_detail = 0x7f0d00f8;

  public static final int item_contact_field = 0x7f0d00f9;

  public static final int item_contacts_add = 0x7f0d00fa;

  public static final int item_contacts_combine = 0x7f0d00fb;

  public static final int item_contacts_department = 0x7f0d00fc;

  public static final int item_contacts_mobile = 0x7f0d00fd;

  public static final int item_dialog_number_tag = 0x7f0d00fe;

  /**
   * item_dialpad (0x7f0d00ff) and item_dialpad_black (0x7f0d0100) have layout_ counterparts at
   * 0x7f0d0151 and 0x7f0d0152. In both pairs the _black name sits one above its plain name.
   */
  public static final int item_dialpad = 0x7f0d00ff;

  public static final int item_dialpad_black = 0x7f0d0100;

  public static final int item_did_list = 0x7f0d0101;

  public static final int item_disposition_code = 0x7f0d0102;

  public static final int item_emoji = 0x7f0d0103;

  public static final int item_empty = 0x7f0d0104;

  public static final int item_extension_combine = 0x7f0d0105;

  public static final int item_extension_contact = 0x7f0d0106;

  public static final int item_extension_dest = 0x7f0d0107;

  public static final int item_facebook_detail = 0x7f0d0108;

  public static final int item_facebook_tag = 0x7f0d0109;

  public static final int item_forward_message_list = 0x7f0d010a;

  public static final int item_gv_details = 0x7f0d010b;

  public static final int item_im_content_detail = 0x7f0d010c;

  public static final int item_im_content_search = 0x7f0d010d;

  public static final int item_im_ext_group = 0x7f0d010e;

  public static final int item_im_forward = 0x7f0d010f;

  public static final int item_im_group_photo = 0x7f0d0110;

  public static final int item_im_notification = 0x7f0d0111;

  public static final int item_incall_btn = 0x7f0d0112;

  public static final int item_incall_contact = 0x7f0d0113;

  public static final int item_incall_contact_zoom_out = 0x7f0d0114;

  public static final int item_me_info = 0x7f0d0115;

  public static final int item_me_presence = 0x7f0d0116;

  public static final int item_message_search = 0x7f0d0117;

  public static final int item_mobile_combine = 0x7f0d0118;

  public static final int item_mobile_contact = 0x7f0d0119;

  public static final int item_msg_file = 0x7f0d011a;

  public static final int item_msg_hybrid = 0x7f0d011b;

  public static final int item_msg_image = 0x7f0d011c;

  public static final int item_msg_notification = 0x7f0d011d;

  public static final int item_msg_rv = 0x7f0d011e;

  public static final int item_msg_text = 0x7f0d011f;

  public static final int item_multi_party_call_manager = 0x7f0d0120;

  public static final int item_nfc_read = 0x7f0d0121;

  public static final int item_nfc_write = 0x7f0d0122;

  public static final int item_organization = 0x7f0d0123;

  public static final int item_organization_horizontal = 0x7f0d0124;

  public static final int item_organization_root = 0x7f0d0125;

  /**
   * The item_popup_ fields span 0x7f0d0126 to 0x7f0d012e. Several stems reappear under
   * layout_popup_, for example global_dod is 0x7f0d0129 here and 0x7f0d016a there, and matching
   * stems never share a value.
   */
  public static final int item_popup_call_device_double = 0x7f0d0126;

  public static final int item_popup_call_device_single = 0x7f0d0127;

  public static final int item_popup_call_dod = 0x7f0d0128;

  public static final int item_popup_global_dod = 0x7f0d0129;

  public static final int item_popup_group = 0x7f0d012a;

  public static final int item_popup_im_call = 0x7f0d012b;

  public static final int item_popup_menu = 0x7f0d012c;

  public static final int item_popup_msg_type = 0x7f0d012d;

  public static final int item_popup_sound = 0x7f0d012e;

  public static final int item_presence = 0x7f0d012f;

  public static final int item_presence_catalog = 0x7f0d0130;

  public static final int item_presence_destination = 0x7f0d0131;

  /**
   * item_presence_temp is a prefix of item_presence_temporary, so it sorts immediately before it,
   * giving 0x7f0d0132 and 0x7f0d0133.
   */
  public static final int item_presence_temp = 0x7f0d0132;

  public static final int item_presence_temporary = 0x7f0d0133;

  public static final int item_problem_option = 0x7f0d0134;

  public static final int item_process_status = 0x7f0d0135;

  public static final int item_queue = 0x7f0d0136;

  public static final int item_recent_message_list = 0x7f0d0137;

  public static final int item_record_list = 0x7f0d0138;

  public static final int item_ring_step = 0x7f0d0139;

  public static final int item_ring_timeout = 0x7f0d013a;

  public static final int item_ringtone = 0x7f0d013b;

  public static final int item_select_member = 0x7f0d013c;

  public static final int item_session_detail = 0x7f0d013d;

  public static final int item_session_tag = 0x7f0d013e;

  public static final int item_setting_prefix = 0x7f0d013f;

  public static final int item_sheet_dialog = 0x7f0d0140;

  public static final int item_show_more = 0x7f0d0141;

  public static final int item_star = 0x7f0d0142;

  public static final int item_team_member = 0x7f0d0143;

  /**
   * item_tip_bar (0x7f0d0144) and layout_tip_bar (0x7f0d0175) are separate fields. The longer
   * item_tip_bar_ name follows at 0x7f0d0145.
   */
  public static final int item_tip_bar = 0x7f0d0144;

  public static final int item_tip_bar_call_swtich = 0x7f0d0145;

  public static final int item_user_property = 0x7f0d0146;

  /**
   * Last item_ field. Its low half 0x147 is 327 in decimal.
   */
  public static final int item_voice_mail_list = 0x7f0d0147;

  /**
   * Begins the 52 layout_ fields, 0x7f0d0148 to 0x7f0d017b.
   */
  public static final int layout_actionsheet = 0x7f0d0148;

  public static final int layout_add_contact = 0x7f0d0149;

  public static final int layout_add_select = 0x7f0d014a;

  public static final int layout_call_quality_dialog = 0x7f0d014b;

  public static final int layout_callnote = 0x7f0d014c;

  public static final int layout_cdr_empty = 0x7f0d014d;

  public static final int layout_cdr_online_detail_time = 0x7f0d014e;

  public static final int layout_cdr_retry = 0x7f0d014f;

  public static final int layout_checkbox = 0x7f0d0150;

  public static final int layout_dialpad = 0x7f0d0151;

  public static final int layout_dialpad_black = 0x7f0d0152;

  public static final int layout_dialpad_guide = 0x7f0d0153;

  public static final int layout_disposition_code = 0x7f0d0154;

  public static final int layout_double_text_switch = 0x7f0d0155;

  public static final int layout_filter_alphalist = 0x7f0d0156;

  public static final int layout_floating_window = 0x7f0d0157;

  public static final int layout_group_header = 0x7f0d0158;

  public static final int layout_hwgdpr_dialog = 0x7f0d0159;

  public static final int layout_im_ext_group = 0x7f0d015a;

  public static final int layout_list_view_footer = 0x7f0d015b;

  public static final int layout_login_info = 0x7f0d015c;

  public static final int layout_message_bottom = 0x7f0d015d;

  public static final int layout_message_input_panel = 0x7f0d015e;

  public static final int layout_message_item_file = 0x7f0d015f;

  public static final int layout_message_loading = 0x7f0d0160;

  public static final int layout_msg_image = 0x7f0d0161;

  public static final int layout_msg_notification = 0x7f0d0162;

  public static final int layout_network_error = 0x7f0d0163;

  public static final int layout_no_permission = 0x7f0d0164;

  public static final int layout_password_expires = 0x7f0d0165;

  /**
   * call_flip, call_switch and callquality take 0x7f0d0166 to 0x7f0d0168 in that order.
   * callquality comes last because '_' sorts below 'q'.
   */
  public static final int layout_popup_call_flip = 0x7f0d0166;

  public static final int layout_popup_call_switch = 0x7f0d0167;

  public static final int layout_popup_callquality = 0x7f0d0168;

  public static final int layout_popup_facebook_tag = 0x7f0d0169;

  public static final int layout_popup_global_dod = 0x7f0d016a;

  public static final int layout_popup_group = 0x7f0d016b;

  public static final int layout_popup_im_call = 0x7f0d016c;

  public static final int layout_popup_menu = 0x7f0d016d;

  public static final int layout_popup_single_dod = 0x7f0d016e;

  public static final int layout_popup_sound = 0x7f0d016f;

  public static final int layout_process_result = 0x7f0d0170;

  public static final int layout_progress_dialog = 0x7f0d0171;

  public static final int layout_recording_empty = 0x7f0d0172;

  public static final int layout_recording_retry = 0x7f0d0173;

  public static final int layout_search = 0x7f0d0174;

  public static final int layout_tip_bar = 0x7f0d0175;

  public static final int layout_toast = 0x7f0d0176;

  public static final int layout_toolbar = 0x7f0d0177;

  public static final int layout_update_setting = 0x7f0d0178;

  public static final int layout_upgrade_dialog = 0x7f0d0179;

  public static final int layout_voice_mail_empty = 0x7f0d017a;

  public static final int layout_voice_mail_retry = 0x7f0d017b;

  /**
   * The five m3_ fields, 0x7f0d017c to 0x7f0d0180, come before material_ because the digit '3'
   * sorts below 'a'. m3_alert_dialog differs from mtrl_alert_dialog (0x7f0d01a4), and
   * m3_auto_complete_simple_item differs from mtrl_auto_complete_simple_item (0x7f0d01aa).
   */
  public static final int m3_alert_dialog = 0x7f0d017c;

  public static final int m3_alert_dialog_actions = 0x7f0d017d;

  public static final int m3_alert_dialog_title = 0x7f0d017e;

  public static final int m3_auto_complete_simple_item = 0x7f0d017f;

  public static final int m3_side_sheet_dialog = 0x7f0d0180;

  /**
   * The 14 material_ fields run 0x7f0d0181 to 0x7f0d018e.
   */
  public static final int material_chip_input_combo = 0x7f0d0181;

  public static final int material_clock_display = 0x7f0d0182;

  public static final int material_clock_display_divider = 0x7f0d0183;

  public static final int material_clock_period_toggle = 0x7f0d0184;

  public static final int material_clock_period_toggle_land = 0x7f0d0185;

  public static final int material_clockface_textview = 0x7f0d0186;

  public static final int material_clockface_view = 0x7f0d0187;

  public static final int material_radial_view_group = 0x7f0d0188;

  public static final int material_textinput_timepicker = 0x7f0d0189;

  public static final int material_time_chip = 0x7f0d018a;

  public static final int material_time_input = 0x7f0d018b;

  public static final int material_timepicker = 0x7f0d018c;

  public static final int material_timepicker_dialog = 0x7f0d018d;

  public static final int material_timepicker_textinput_display = 0x7f0d018e;

  /**
   * The 16 mdtp_ fields, 0x7f0d018f to 0x7f0d019e, contain six _v2 pairs. Each _v2 name sorts
   * right after its base, so its value is the base plus one, as 0x7f0d018f and 0x7f0d0190 show.
   */
  public static final int mdtp_date_picker_dialog = 0x7f0d018f;

  public static final int mdtp_date_picker_dialog_v2 = 0x7f0d0190;

  public static final int mdtp_date_picker_header_view = 0x7f0d0191;

  public static final int mdtp_date_picker_header_view_v2 = 0x7f0d0192;

  public static final int mdtp_date_picker_selected_date = 0x7f0d0193;

  public static final int mdtp_date_picker_selected_date_v2 = 0x7f0d0194;

  public static final int mdtp_date_picker_view_animator = 0x7f0d0195;

  public static final int mdtp_date_picker_view_animator_v2 = 0x7f0d0196;

  public static final int mdtp_daypicker_group = 0x7f0d0197;

  public static final int mdtp_done_button = 0x7f0d0198;

  public static final int mdtp_time_header_label = 0x7f0d0199;

  public static final int mdtp_time_picker_dialog = 0x7f0d019a;

  public static final int mdtp_time_picker_dialog_v2 = 0x7f0d019b;

  public static final int mdtp_time_title_view = 0x7f0d019c;

  public static final int mdtp_time_title_view_v2 = 0x7f0d019d;

  public static final int mdtp_year_label_text_view = 0x7f0d019e;

  /**
   * The four message_ fields take 0x7f0d019f to 0x7f0d01a2. msg_info_item follows at 0x7f0d01a3
   * since "me" sorts before "ms".
   */
  public static final int message_info_activity = 0x7f0d019f;

  public static final int message_search_activity = 0x7f0d01a0;

  public static final int message_search_empty_view = 0x7f0d01a1;

  public static final int message_search_list_view_item = 0x7f0d01a2;

  public static final int msg_info_item = 0x7f0d01a3;

  /**
   * Opens the 32 mtrl_ fields, 0x7f0d01a4 to 0x7f0d01c3. The three mtrl_alert_select_dialog_
   * fields among them (0x7f0d01a7 to 0x7f0d01a9) are separate from the select_dialog_ ones near
   * the end.
   */
  public static final int mtrl_alert_dialog = 0x7f0d01a4;

  public static final int mtrl_alert_dialog_actions = 0x7f0d01a5;

  public static final int mtrl_alert_dialog_title = 0x7f0d01a6;

  public static final int mtrl_alert_select_dialog_item = 0x7f0d01a7;

  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0d01a8;

  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0d01a9;

  public static final int mtrl_auto_complete_simple_item = 0x7f0d01aa;

  public static final int mtrl_calendar_day = 0x7f0d01ab;

  public static final int mtrl_calendar_day_of_week = 0x7f0d01ac;

  public static final int mtrl_calendar_days_of_week = 0x7f0d01ad;

  public static final int mtrl_calendar_horizontal = 0x7f0d01ae;

  public static final int mtrl_calendar_month = 0x7f0d01af;

  public static final int mtrl_calendar_month_labeled = 0x7f0d01b0;

  public static final int mtrl_calendar_month_navigation = 0x7f0d01b1;

  public static final int mtrl_calendar_months = 0x7f0d01b2;

  public static final int mtrl_calendar_vertical = 0x7f0d01b3;

  public static final int mtrl_calendar_year = 0x7f0d01b4;

  public static final int mtrl_layout_snackbar = 0x7f0d01b5;

  public static final int mtrl_layout_snackbar_include = 0x7f0d01b6;

  public static final int mtrl_navigation_rail_item = 0x7f0d01b7;

  public static final int mtrl_picker_actions = 0x7f0d01b8;

  public static final int mtrl_picker_dialog = 0x7f0d01b9;

  public static final int mtrl_picker_fullscreen = 0x7f0d01ba;

  public static final int mtrl_picker_header_dialog = 0x7f0d01bb;

  public static final int mtrl_picker_header_fullscreen = 0x7f0d01bc;

  public static final int mtrl_picker_header_selection_text = 0x7f0d01bd;

  public static final int mtrl_picker_header_title_text = 0x7f0d01be;

  public static final int mtrl_picker_header_toggle = 0x7f0d01bf;

  public static final int mtrl_picker_text_input_date = 0x7f0d01c0;

  public static final int mtrl_picker_text_input_date_range = 0x7f0d01c1;

  public static final int mtrl_search_bar = 0x7f0d01c2;

  public static final int mtrl_search_view = 0x7f0d01c3;

  /**
   * nfc_loading_layout sorts by its own leading letters rather than beside activity_nfc or
   * item_nfc_ names, landing alone at 0x7f0d01c4 between mtrl_ and nim_.
   */
  public static final int nfc_loading_layout = 0x7f0d01c4;

  /**
   * Opens the 79 nim_ fields, 0x7f0d01c5 to 0x7f0d0213. The run crosses low half 0x0200 at
   * nim_popup_menu_black_layout, and the high half stays 0x7f0d throughout.
   */
  public static final int nim_action_bar_right_clickable_tv = 0x7f0d01c5;

  public static final int nim_actions_item_layout = 0x7f0d01c6;

  public static final int nim_advanced_team_announce_list_item = 0x7f0d01c7;

  public static final int nim_ait_contact_label_item = 0x7f0d01c8;

  public static final int nim_ait_contact_robot_item = 0x7f0d01c9;

  public static final int nim_ait_contact_team_member_item = 0x7f0d01ca;

  public static final int nim_capture_video_activity = 0x7f0d01cb;

  public static final int nim_contact_select_area_item = 0x7f0d01cc;

  public static final int nim_contact_text_item = 0x7f0d01cd;

  public static final int nim_contacts_abc_item = 0x7f0d01ce;

  public static final int nim_contacts_item = 0x7f0d01cf;

  public static final int nim_contacts_select = 0x7f0d01d0;

  public static final int nim_contacts_select_item = 0x7f0d01d1;

  public static final int nim_crop_image_activity = 0x7f0d01d2;

  public static final int nim_custom_dialog_list_item = 0x7f0d01d3;

  public static final int nim_easy_alert_dialog_bottom_button = 0x7f0d01d4;

  public static final int nim_easy_alert_dialog_default_layout = 0x7f0d01d5;

  public static final int nim_easy_alert_dialog_title = 0x7f0d01d6;

  public static final int nim_easy_alert_dialog_with_edit_text = 0x7f0d01d7;

  public static final int nim_easy_alert_dialog_with_listview = 0x7f0d01d8;

  public static final int nim_easy_progress_dialog = 0x7f0d01d9;

  public static final int nim_emoji_item = 0x7f0d01da;

  public static final int nim_emoji_layout = 0x7f0d01db;

  public static final int nim_image_layout_multi_touch = 0x7f0d01dc;

  public static final int nim_list_activity_layout = 0x7f0d01dd;

  public static final int nim_listview_refresh = 0x7f0d01de;

  public static final int nim_media_item_date = 0x7f0d01df;

  public static final int nim_media_item_normal = 0x7f0d01e0;

  public static final int nim_menu_dialog = 0x7f0d01e1;

  public static final int nim_menu_dialog_item = 0x7f0d01e2;

  public static final int nim_message_activity = 0x7f0d01e3;

  public static final int nim_message_activity_actions_layout = 0x7f0d01e4;

  public static final int nim_message_activity_bottom_layout = 0x7f0d01e5;

  public static final int nim_message_activity_text_layout = 0x7f0d01e6;

  public static final int nim_message_fragment = 0x7f0d01e7;

  public static final int nim_message_item = 0x7f0d01e8;

  public static final int nim_message_item_audio = 0x7f0d01e9;

  public static final int nim_message_item_file = 0x7f0d01ea;

  public static final int nim_message_item_notification = 0x7f0d01eb;

  public static final int nim_message_item_picture = 0x7f0d01ec;

  public static final int nim_message_item_robot = 0x7f0d01ed;

  public static final int nim_message_item_rts = 0x7f0d01ee;

  public static final int nim_message_item_sticker = 0x7f0d01ef;

  public static final int nim_message_item_text = 0x7f0d01f0;

  public static final int nim_message_item_thumb_progress_bar_text = 0x7f0d01f1;

  public static final int nim_message_item_unknown = 0x7f0d01f2;

  public static final int nim_message_item_video = 0x7f0d01f3;

  public static final int nim_message_robot_image = 0x7f0d01f4;

  public static final int nim_message_robot_link = 0x7f0d01f5;

  public static final int nim_message_robot_text = 0x7f0d01f6;

  public static final int nim_msg_list_fetch_load_more = 0x7f0d01f7;

  public static final int nim_new_message_tip_layout = 0x7f0d01f8;

  /**
   * Sorts before nim_picker_album_activity because '_' after "pick" is below 'e', giving
   * 0x7f0d01f9 and 0x7f0d01fa.
   */
  public static final int nim_pick_image_activity = 0x7f0d01f9;

  public static final int nim_picker_album_activity = 0x7f0d01fa;

  public static final int nim_picker_image_folder_activity = 0x7f0d01fb;

  public static final int nim_picker_image_preview_activity = 0x7f0d01fc;

  public static final int nim_picker_images_fragment = 0x7f0d01fd;

  public static final int nim_picker_photo_grid_item = 0x7f0d01fe;

  public static final int nim_picker_photofolder_item = 0x7f0d01ff;

  public static final int nim_popup_menu_black_layout = 0x7f0d0200;

  public static final int nim_popup_menu_layout = 0x7f0d0201;

  public static final int nim_popup_menu_list_black_item = 0x7f0d0202;

  public static final int nim_popup_menu_list_item = 0x7f0d0203;

  public static final int nim_preview_image_from_camera_activity = 0x7f0d0204;

  public static final int nim_preview_image_layout_multi_touch = 0x7f0d0205;

  public static final int nim_preview_image_layout_zoom_control = 0x7f0d0206;

  public static final int nim_pull_to_refresh_header_custom = 0x7f0d0207;

  public static final int nim_read_recipt_layout = 0x7f0d0208;

  public static final int nim_recent_contact_list_item = 0x7f0d0209;

  public static final int nim_simple_load_more = 0x7f0d020a;

  public static final int nim_sticker_picker_view = 0x7f0d020b;

  public static final int nim_team_info_divider_item = 0x7f0d020c;

  public static final int nim_team_member_item = 0x7f0d020d;

  public static final int nim_team_member_list_layout = 0x7f0d020e;

  public static final int nim_team_message_activity = 0x7f0d020f;

  public static final int nim_user_profile_toggle_item = 0x7f0d0210;

  public static final int nim_watch_media_download_progress_layout = 0x7f0d0211;

  public static final int nim_watch_picture_activity = 0x7f0d0212;

  public static final int nim_watch_video_activity = 0x7f0d0213;

  /**
   * The 15 notification_ fields run 0x7f0d0214 to 0x7f0d0222.
   */
  public static final int notification_action = 0x7f0d0214;

  public static final int notification_action_tombstone = 0x7f0d0215;

  public static final int notification_media_action = 0x7f0d0216;

  public static final int notification_media_cancel_action = 0x7f0d0217;

  public static final int notification_template_big_media = 0x7f0d0218;

  public static final int notification_template_big_media_custom = 0x7f0d0219;

  public static final int notification_template_big_media_narrow = 0x7f0d021a;

  public static final int notification_template_big_media_narrow_custom = 0x7f0d021b;

  public static final int notification_template_custom_big = 0x7f0d021c;

  public static final int notification_template_icon_group = 0x7f0d021d;

  public static final int notification_template_lines_media = 0x7f0d021e;

  public static final int notification_template_media = 0x7f0d021f;

  public static final int notification_template_media_custom = 0x7f0d0220;

  public static final int notification_template_part_chronometer = 0x7f0d0221;

  public static final int notification_template_part_time = 0x7f0d0222;

  /**
   * From here to the end, 17 fields under various short prefixes fill 0x7f0d0223 to 0x7f0d0233.
   */
  public static final int pager_navigator_layout = 0x7f0d0223;

  public static final int pager_navigator_layout_no_scroll = 0x7f0d0224;

  /**
   * permission_dialog_wait (0x7f0d0225) sorts ahead of the two permissionx_ fields because '_' is
   * below 'x'.
   */
  public static final int permission_dialog_wait = 0x7f0d0225;

  public static final int permissionx_default_dialog_layout = 0x7f0d0226;

  public static final int permissionx_permission_item = 0x7f0d0227;

  public static final int pin_textview_layout = 0x7f0d0228;

  /**
   * rl_emoji_item (0x7f0d0229), item_emoji (0x7f0d0103) and nim_emoji_item (0x7f0d01da) are three
   * separate fields. Only the leading prefix decides where each one sits.
   */
  public static final int rl_emoji_item = 0x7f0d0229;

  /**
   * The three select_dialog_ fields take 0x7f0d022a to 0x7f0d022c.
   */
  public static final int select_dialog_item_material = 0x7f0d022a;

  public static final int select_dialog_multichoice_material = 0x7f0d022b;

  public static final int select_dialog_singlechoice_material = 0x7f0d022c;

  public static final int splash_screen_view = 0x7f0d022d;

  public static final int support_simple_spinner_dropdown_item = 0x7f0d022e;

  /**
   * The four view_ fields take 0x7f0d022f to 0x7f0d0232.
   */
  public static final int view_load_more = 0x7f0d022f;

  public static final int view_preview_root = 0x7f0d0230;

  public static final int view_search_fail = 0x7f0d0231;

  public static final int view_seperator1 = 0x7f0d0232;

  /**
   * Highest value. Its low half 0x233 is 563, so low halves 0 through 563 cover all 564 fields
   * with no gap or repeat. The top byte 0x7f is below 0x80, so this value, like every one here, is
   * a positive int.
   */
  public static final int yubikit_yubikey_prompt_content = 0x7f0d0233;

  /**
   * Private and empty, so no other class can create an instance. None is needed, because every
   * member is static.
   */
  private R$layout() {}
}
