/*
 * Holds named int constants that the Android resource system uses as color resource ids, so code
 * can fetch a color by name through a resource lookup instead of hard-coding a color value. There
 * is no logic and no state: every member is a compile-time constant, and the private constructor
 * stops anyone creating an instance. Every value starts with 0x7f06, and the low 16 bits go up by
 * one from 0x0000 at GreyWhite to 0x0414 at yubikit_text_color_secondary, following the names in
 * ASCII order. A caller passes one of these ids to a lookup such as Resources.getColor or
 * ContextCompat.getColor and gets back the resolved color. javac copies constant values into the
 * classes that use them, so a changed value here reaches those classes only when they are
 * recompiled.
 */
package com.jaltalin.linkus;

/**
 * Being final, the class can't be subclassed, and since it has only static members, code names the
 * fields directly on the type and never needs an object. Each field is a key into the app's
 * compiled resources, not a color. An id that isn't in that table makes a lookup throw
 * Resources.NotFoundException instead of returning some default color.
 */
public final class R$color {
  /**
   * This is the first entry, with low half 0x0000. It comes first because uppercase 'G' is 0x47 in
   * ASCII, which is below both '_' (0x5F) and every lowercase letter. The ordering compares raw
   * character codes, not letters regardless of case.
   */
  public static final int GreyWhite = 0x7f060000;

  /**
   * Names that begin with an underscore land between GreyWhite and the lowercase names because '_'
   * (0x5F) sorts after 'G' (0x47) and before 'a' (0x61). That is why this one gets 0x0001 rather
   * than a slot near the x names.
   */
  public static final int _xpopup_content_color = 0x7f060001;

  public static final int _xpopup_dark_color = 0x7f060002;

  public static final int _xpopup_light_color = 0x7f060003;

  public static final int _xpopup_list_dark_divider = 0x7f060004;

  /**
   * _xpopup_list_divider comes right after _xpopup_list_dark_divider: both share "_xpopup_list_d",
   * and then 'a' beats 'i'. The values are 0x0004 and 0x0005.
   */
  public static final int _xpopup_list_divider = 0x7f060005;

  public static final int _xpopup_title_color = 0x7f060006;

  public static final int _xpopup_white_color = 0x7f060007;

  /**
   * The abc_ group starts at 0x0008, right after the last underscore name (0x0007). Inside a group
   * the next differing character decides the order, so abc_background_... comes before abc_btn_...
   * because 'a' is below 'b'.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7f060008;

  public static final int abc_background_cache_hint_selector_material_light = 0x7f060009;

  public static final int abc_btn_colored_borderless_text_material = 0x7f06000a;

  public static final int abc_btn_colored_text_material = 0x7f06000b;

  public static final int abc_color_highlight_material = 0x7f06000c;

  public static final int abc_decor_view_status_guard = 0x7f06000d;

  public static final int abc_decor_view_status_guard_light = 0x7f06000e;

  public static final int abc_hint_foreground_material_dark = 0x7f06000f;

  public static final int abc_hint_foreground_material_light = 0x7f060010;

  public static final int abc_primary_text_disable_only_material_dark = 0x7f060011;

  public static final int abc_primary_text_disable_only_material_light = 0x7f060012;

  public static final int abc_primary_text_material_dark = 0x7f060013;

  public static final int abc_primary_text_material_light = 0x7f060014;

  /**
   * When one name is a prefix of another, the shorter name sorts first. abc_search_url_text gets
   * 0x0015 and its longer forms _normal, _pressed and _selected follow as 0x0016, 0x0017 and
   * 0x0018.
   */
  public static final int abc_search_url_text = 0x7f060015;

  public static final int abc_search_url_text_normal = 0x7f060016;

  public static final int abc_search_url_text_pressed = 0x7f060017;

  public static final int abc_search_url_text_selected = 0x7f060018;

  public static final int abc_secondary_text_material_dark = 0x7f060019;

  public static final int abc_secondary_text_material_light = 0x7f06001a;

  /**
   * The abc_tint_ names sort after abc_secondary_ because 't' is above 's'. Inside the group,
   * btn_checkable, default, edittext, seek_thumb, spinner and switch_track run in plain character
   * order from 0x001b to 0x0020.
   */
  public static final int abc_tint_btn_checkable = 0x7f06001b;

  public static final int abc_tint_default = 0x7f06001c;

  public static final int abc_tint_edittext = 0x7f06001d;

  public static final int abc_tint_seek_thumb = 0x7f06001e;

  public static final int abc_tint_spinner = 0x7f06001f;

  public static final int abc_tint_switch_track = 0x7f060020;

  public static final int accent_material_dark = 0x7f060021;

  public static final int accent_material_light = 0x7f060022;

  /**
   * all_bg (0x0023) comes after the accent_ pair because the second character 'l' is above 'c'. It
   * comes before androidx_ because 'l' is below 'n'.
   */
  public static final int all_bg = 0x7f060023;

  public static final int androidx_core_ripple_material_light = 0x7f060024;

  public static final int androidx_core_secondary_text_default_material_light = 0x7f060025;

  /**
   * background_1 (0x0026) is followed by background_1_transparent (0x0027) and then background_2
   * (0x0028), again the shorter-prefix-first rule. So the ids don't group the numbered backgrounds
   * together without their variants.
   */
  public static final int background_1 = 0x7f060026;

  public static final int background_1_transparent = 0x7f060027;

  public static final int background_2 = 0x7f060028;

  public static final int background_3 = 0x7f060029;

  public static final int background_floating_material_dark = 0x7f06002a;

  public static final int background_floating_material_light = 0x7f06002b;

  public static final int background_material_dark = 0x7f06002c;

  public static final int background_material_light = 0x7f06002d;

  /**
   * bg_auth_valid_et (0x002e) follows background_material_light (0x002d) because after the shared
   * 'b' the letter 'g' is above 'a'. The whole bg_ group sits between background_ and black for
   * that reason.
   */
  public static final int bg_auth_valid_et = 0x7f06002e;

  public static final int bg_flot_window_bottom = 0x7f06002f;

  public static final int bg_incall_btn_down = 0x7f060030;

  public static final int bg_incall_btn_nor = 0x7f060031;

  public static final int bg_toast = 0x7f060032;

  public static final int bg_top_hold = 0x7f060033;

  public static final int bg_video = 0x7f060034;

  /**
   * black (0x0035) sorts after bg_video (0x0034) because 'l' is above 'g' in the second position.
   * It sorts before blue because the third letters 'a' and 'u' compare that way.
   */
  public static final int black = 0x7f060035;

  /**
   * The plain name blue (0x0036) comes before any of its suffixed forms, since it is a prefix of
   * all of them. blue_1 follows directly at 0x0037.
   */
  public static final int blue = 0x7f060036;

  public static final int blue_1 = 0x7f060037;

  /**
   * The numbers in these names sort as text, not as quantities. blue_1 is 0x0037, blue_10 is
   * 0x0038 and blue_2 is 0x0039, because "blue_1" is a prefix of "blue_10" and '1' is below '2'.
   * Code that takes a number from the name and adds it to an id would pick the wrong shade.
   */
  public static final int blue_10 = 0x7f060038;

  public static final int blue_2 = 0x7f060039;

  public static final int blue_3 = 0x7f06003a;

  public static final int blue_4 = 0x7f06003b;

  public static final int blue_5 = 0x7f06003c;

  public static final int blue_6 = 0x7f06003d;

  public static final int blue_7 = 0x7f06003e;

  public static final int blue_8 = 0x7f06003f;

  public static final int blue_9 = 0x7f060040;

  /**
   * blue_enable (0x0041) comes after blue_9 (0x0040) because 'e' (0x65) is above '9' (0x39).
   * Letter suffixes therefore always land after every digit suffix in the same group.
   */
  public static final int blue_enable = 0x7f060041;

  public static final int blue_pressed = 0x7f060042;

  /**
   * bright_ names sort after blue_ because the second characters 'r' and 'l' compare that way. The
   * _dark and _light pairs stay next to each other because those suffixes are the only difference
   * between the two names.
   */
  public static final int bright_foreground_disabled_material_dark = 0x7f060043;

  public static final int bright_foreground_disabled_material_light = 0x7f060044;

  public static final int bright_foreground_inverse_material_dark = 0x7f060045;

  public static final int bright_foreground_inverse_material_light = 0x7f060046;

  public static final int bright_foreground_material_dark = 0x7f060047;

  public static final int bright_foreground_material_light = 0x7f060048;

  public static final int browser_actions_bg_grey = 0x7f060049;

  public static final int browser_actions_divider_color = 0x7f06004a;

  public static final int browser_actions_text_color = 0x7f06004b;

  public static final int browser_actions_title_color = 0x7f06004c;

  public static final int button_material_dark = 0x7f06004d;

  public static final int button_material_light = 0x7f06004e;

  /**
   * The call_notification_ pair holds 0x004f and 0x0050. "call" comes before "cardview" because
   * the third letters 'l' and 'r' decide it. The pair crosses from 0x4f to 0x50 with nothing
   * special happening at the hex boundary.
   */
  public static final int call_notification_answer_color = 0x7f06004f;

  public static final int call_notification_decline_color = 0x7f060050;

  public static final int cardview_dark_background = 0x7f060051;

  public static final int cardview_light_background = 0x7f060052;

  public static final int cardview_shadow_end_color = 0x7f060053;

  public static final int cardview_shadow_start_color = 0x7f060054;

  /**
   * certIssuerTitle mixes upper and lower case. Its place at 0x0055 is still set by its first
   * differing character: 'e' places it after cardview_ ('a') and before color_ ('o'). The
   * uppercase 'I' further in never comes into play.
   */
  public static final int certIssuerTitle = 0x7f060055;

  /**
   * color_b3b3b3 (0x0056) precedes color_black_b3000000 (0x0057) because after "color_b" the digit
   * '3' (0x33) is below 'l' (0x6c). The hex-like tails are just part of the identifier, and the
   * constant holds an id, not those digits.
   */
  public static final int color_b3b3b3 = 0x7f060056;

  public static final int color_black_b3000000 = 0x7f060057;

  public static final int color_call_red = 0x7f060058;

  public static final int color_default_avatar = 0x7f060059;

  public static final int color_facebook_tag_solid_normal = 0x7f06005a;

  public static final int color_facebook_tag_solid_select = 0x7f06005b;

  public static final int color_facebook_tag_stroke = 0x7f06005c;

  public static final int color_facebook_tag_text_normal = 0x7f06005d;

  public static final int color_facebook_tag_text_select = 0x7f06005e;

  /**
   * color_gray_d9d9d9 gets 0x005f and color_green_00d3a9 gets 0x0060. "gra" is below "gre", so the
   * two name families interleave by letter and not by the color word.
   */
  public static final int color_gray_d9d9d9 = 0x7f06005f;

  public static final int color_green_00d3a9 = 0x7f060060;

  public static final int color_green_disable = 0x7f060061;

  public static final int color_green_text_view_selector = 0x7f060062;

  public static final int color_message_default_bg = 0x7f060063;

  public static final int color_shape_normal = 0x7f060064;

  public static final int color_shape_pressed = 0x7f060065;

  public static final int color_split_line_cccccc = 0x7f060066;

  public static final int color_sso_stroke = 0x7f060067;

  public static final int color_text_disable = 0x7f060068;

  public static final int color_text_gray = 0x7f060069;

  public static final int color_text_normal = 0x7f06006a;

  /**
   * color_white_FFFEFE holds the id 0x7f06006b. The uppercase suffix only affects where the name
   * sorts: it stays after color_text_normal because 'w' is above 't'. Using the constant directly
   * as an ARGB int would paint with the id's bits, not with the color the name spells.
   */
  public static final int color_white_FFFEFE = 0x7f06006b;

  public static final int color_yellow_796413 = 0x7f06006c;

  /**
   * The common_google_signin_btn_ group lists the bare _dark name (0x006d) before its _default,
   * _disabled, _focused and _pressed forms. Then _light repeats the same pattern from 0x0072, and
   * _tint ends the group at 0x0077 because "text" is below "tint".
   */
  public static final int common_google_signin_btn_text_dark = 0x7f06006d;

  public static final int common_google_signin_btn_text_dark_default = 0x7f06006e;

  public static final int common_google_signin_btn_text_dark_disabled = 0x7f06006f;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f060070;

  public static final int common_google_signin_btn_text_dark_pressed = 0x7f060071;

  public static final int common_google_signin_btn_text_light = 0x7f060072;

  public static final int common_google_signin_btn_text_light_default = 0x7f060073;

  public static final int common_google_signin_btn_text_light_disabled = 0x7f060074;

  public static final int common_google_signin_btn_text_light_focused = 0x7f060075;

  public static final int common_google_signin_btn_text_light_pressed = 0x7f060076;

  public static final int common_google_signin_btn_tint = 0x7f060077;

  /**
   * conference_call_bottom_color (0x0078) and conference_call_top_color (0x0079) sort by 'b'
   * against 't'. connect_failed_tip_bg (0x007a) follows because "conf" is below "conn".
   */
  public static final int conference_call_bottom_color = 0x7f060078;

  public static final int conference_call_top_color = 0x7f060079;

  public static final int connect_failed_tip_bg = 0x7f06007a;

  public static final int contact_search_hit = 0x7f06007b;

  public static final int crm_disable_bg_color = 0x7f06007c;

  public static final int crm_disable_tv_color = 0x7f06007d;

  /**
   * default_page_background gets 0x007e. It sorts before design_ because after "de" the letter 'f'
   * is below 's'.
   */
  public static final int default_page_background = 0x7f06007e;

  public static final int design_bottom_navigation_shadow_color = 0x7f06007f;

  /**
   * design_box_stroke_color (0x0080) follows design_bottom_navigation_shadow_color (0x007f)
   * because, after the shared "design_bo", 't' is below 'x'.
   */
  public static final int design_box_stroke_color = 0x7f060080;

  /**
   * All design_dark_default_color_ names (0x0081 to 0x008d) come before the matching
   * design_default_color_ names (0x008e to 0x009a), because "design_da" is below "design_de". Each
   * dark id is therefore 13 below its light counterpart, for example background at 0x0081 and
   * 0x008e. Nothing in the code guarantees that gap, though, so don't compute one id from the
   * other.
   */
  public static final int design_dark_default_color_background = 0x7f060081;

  public static final int design_dark_default_color_error = 0x7f060082;

  public static final int design_dark_default_color_on_background = 0x7f060083;

  public static final int design_dark_default_color_on_error = 0x7f060084;

  public static final int design_dark_default_color_on_primary = 0x7f060085;

  public static final int design_dark_default_color_on_secondary = 0x7f060086;

  public static final int design_dark_default_color_on_surface = 0x7f060087;

  public static final int design_dark_default_color_primary = 0x7f060088;

  public static final int design_dark_default_color_primary_dark = 0x7f060089;

  public static final int design_dark_default_color_primary_variant = 0x7f06008a;

  public static final int design_dark_default_color_secondary = 0x7f06008b;

  public static final int design_dark_default_color_secondary_variant = 0x7f06008c;

  public static final int design_dark_default_color_surface = 0x7f06008d;

  public static final int design_default_color_background = 0x7f06008e;

  public static final int design_default_color_error = 0x7f06008f;

  public static final int design_default_color_on_background = 0x7f060090;

  public static final int design_default_color_on_error = 0x7f060091;

  public static final int design_default_color_on_primary = 0x7f060092;

  public static final int design_default_color_on_secondary = 0x7f060093;

  public static final int design_default_color_on_surface = 0x7f060094;

  public static final int design_default_color_primary = 0x7f060095;

  public static final int design_default_color_primary_dark = 0x7f060096;

  public static final int design_default_color_primary_variant = 0x7f060097;

  public static final int design_default_color_secondary = 0x7f060098;

  public static final int design_default_color_secondary_variant = 0x7f060099;

  public static final int design_default_color_surface = 0x7f06009a;

  public static final int design_error = 0x7f06009b;

  /**
   * The design_fab_ shadow names run end, mid, start (0x009c to 0x009e), ordered by letter and not
   * by position along a gradient. The stroke names that follow do the same with end before top.
   */
  public static final int design_fab_shadow_end_color = 0x7f06009c;

  public static final int design_fab_shadow_mid_color = 0x7f06009d;

  public static final int design_fab_shadow_start_color = 0x7f06009e;

  public static final int design_fab_stroke_end_inner_color = 0x7f06009f;

  public static final int design_fab_stroke_end_outer_color = 0x7f0600a0;

  public static final int design_fab_stroke_top_inner_color = 0x7f0600a1;

  public static final int design_fab_stroke_top_outer_color = 0x7f0600a2;

  public static final int design_icon_tint = 0x7f0600a3;

  public static final int design_snackbar_background_color = 0x7f0600a4;

  /**
   * dial_pad_input_bg (0x00a5) comes before every dialog name. After "dial", its '_' (0x5F) is
   * below the 'o' of "dialog".
   */
  public static final int dial_pad_input_bg = 0x7f0600a5;

  /**
   * The camelCase dialog names (dialogButtonText through dialogTitleText, 0x00a6 to 0x00ad) come
   * before dialog_background (0x00ae). After "dialog", uppercase 'B' through 'T' are all below '_'
   * (0x5F).
   */
  public static final int dialogButtonText = 0x7f0600a6;

  public static final int dialogErrorText = 0x7f0600a7;

  public static final int dialogMessageText = 0x7f0600a8;

  public static final int dialogMessageTextSecondChoice = 0x7f0600a9;

  public static final int dialogPinEditText = 0x7f0600aa;

  public static final int dialogProgress = 0x7f0600ab;

  public static final int dialogRadioButton = 0x7f0600ac;

  public static final int dialogTitleText = 0x7f0600ad;

  /**
   * dialog_background, dialog_background2 and dialog_background3 take 0x00ae, 0x00af and 0x00b0:
   * each is a prefix of the next in length order, and '2' is below '3'.
   */
  public static final int dialog_background = 0x7f0600ae;

  public static final int dialog_background2 = 0x7f0600af;

  public static final int dialog_background3 = 0x7f0600b0;

  public static final int dialog_bg = 0x7f0600b1;

  public static final int dialog_bg_white = 0x7f0600b2;

  public static final int dialog_loading_bg = 0x7f0600b3;

  public static final int dialog_separator = 0x7f0600b4;

  /**
   * dialpad_line_color lands at 0x00b5, after all dialog_ names and not next to dial_pad_input_bg.
   * "dialp" is above "dialo", while "dial_" is below both, so the two dial pad names are 16
   * entries apart.
   */
  public static final int dialpad_line_color = 0x7f0600b5;

  public static final int dim_foreground_disabled_material_dark = 0x7f0600b6;

  public static final int dim_foreground_disabled_material_light = 0x7f0600b7;

  public static final int dim_foreground_material_dark = 0x7f0600b8;

  public static final int dim_foreground_material_light = 0x7f0600b9;

  public static final int divider_line_color = 0x7f0600ba;

  /**
   * Here too the suffixes sort as text: emui_color_gray_1 is 0x00bb, _10 is 0x00bc and _7 is
   * 0x00bd. Only three such names exist, so their ids aren't a continuous numbered scale.
   */
  public static final int emui_color_gray_1 = 0x7f0600bb;

  public static final int emui_color_gray_10 = 0x7f0600bc;

  public static final int emui_color_gray_7 = 0x7f0600bd;

  public static final int error_color_material_dark = 0x7f0600be;

  public static final int error_color_material_light = 0x7f0600bf;

  public static final int et_background = 0x7f0600c0;

  public static final int et_bg_disable = 0x7f0600c1;

  public static final int et_text_hint_color = 0x7f0600c2;

  public static final int exception_conference_tip_bg = 0x7f0600c3;

  /**
   * fifty_alpha_white (0x00c4) comes before fifty_transparent (0x00c5) because 'a' is below 't'.
   * The names don't tell you the order of the ids.
   */
  public static final int fifty_alpha_white = 0x7f0600c4;

  public static final int fifty_transparent = 0x7f0600c5;

  public static final int foreground_material_dark = 0x7f0600c6;

  public static final int foreground_material_light = 0x7f0600c7;

  /**
   * gray (0x00c8) is followed by gray7 (0x00c9) and only then by gray_1 (0x00ca). After "gray",
   * the digit '7' (0x37) is below '_' (0x5F), so gray7 and gray_7 (0x00d1) are separate constants
   * eight ids apart.
   */
  public static final int gray = 0x7f0600c8;

  public static final int gray7 = 0x7f0600c9;

  public static final int gray_1 = 0x7f0600ca;

  /**
   * gray_10 (0x00cb) again sits between gray_1 and gray_2 because the names compare as text. The
   * run gray_1 to gray_9 therefore covers 0x00ca to 0x00d3 with gray_10 placed second.
   */
  public static final int gray_10 = 0x7f0600cb;

  public static final int gray_2 = 0x7f0600cc;

  public static final int gray_3 = 0x7f0600cd;

  public static final int gray_4 = 0x7f0600ce;

  public static final int gray_5 = 0x7f0600cf;

  public static final int gray_6 = 0x7f0600d0;

  public static final int gray_7 = 0x7f0600d1;

  public static final int gray_8 = 0x7f0600d2;

  public static final int gray_9 = 0x7f0600d3;

  /**
   * green (0x00d4) and its numbered forms follow the blue layout: green_1 is 0x00d5, green_10 is
   * 0x00d6 and green_9 closes at 0x00de.
   */
  public static final int green = 0x7f0600d4;

  public static final int green_1 = 0x7f0600d5;

  public static final int green_10 = 0x7f0600d6;

  public static final int green_2 = 0x7f0600d7;

  public static final int green_3 = 0x7f0600d8;

  public static final int green_4 = 0x7f0600d9;

  public static final int green_5 = 0x7f0600da;

  public static final int green_6 = 0x7f0600db;

  public static final int green_7 = 0x7f0600dc;

  public static final int green_8 = 0x7f0600dd;

  public static final int green_9 = 0x7f0600de;

  public static final int highlighted_text_material_dark = 0x7f0600df;

  public static final int highlighted_text_material_light = 0x7f0600e0;

  /**
   * The im_ names (0x00e1 to 0x00e3) sit before incall_ (0x00e4) because after 'i' the letter 'm'
   * is below 'n'. indicator (0x00e6) follows incall_ because "inc" is below "ind".
   */
  public static final int im_nick_name = 0x7f0600e1;

  public static final int im_receive_msg = 0x7f0600e2;

  public static final int im_send_msg = 0x7f0600e3;

  public static final int incall_dial_btn_down = 0x7f0600e4;

  public static final int incall_number_color = 0x7f0600e5;

  public static final int indicator = 0x7f0600e6;

  public static final int indicator_bg = 0x7f0600e7;

  /**
   * item_background_normal, _pressed and _pressed_transparent take 0x00e8 to 0x00ea. The
   * transparent variant follows its prefix, by the shorter-first rule.
   */
  public static final int item_background_normal = 0x7f0600e8;

  public static final int item_background_pressed = 0x7f0600e9;

  public static final int item_background_pressed_transparent = 0x7f0600ea;

  /**
   * line_indicator_end (0x00eb) sorts before line_indicator_start (0x00ec) because 'e' is below
   * 's'.
   */
  public static final int line_indicator_end = 0x7f0600eb;

  public static final int line_indicator_start = 0x7f0600ec;

  public static final int login_et_bg = 0x7f0600ed;

  /**
   * The m3_ block starts at 0x00ee, just after login_et_bg (0x00ed). After 'm', the digit '3'
   * (0x33) is below every letter, so all m3_ names come before every material_ name.
   */
  public static final int m3_appbar_overlay_color = 0x7f0600ee;

  public static final int m3_assist_chip_icon_tint_color = 0x7f0600ef;

  public static final int m3_assist_chip_stroke_color = 0x7f0600f0;

  public static final int m3_bottom_sheet_drag_handle_color = 0x7f0600f1;

  /**
   * The m3_button_ names run from background_color_selector to ripple_color_selector (0x00f2 to
   * 0x00f6). m3_button_ripple_color (0x00f5) is a prefix of m3_button_ripple_color_selector
   * (0x00f6), so it comes first.
   */
  public static final int m3_button_background_color_selector = 0x7f0600f2;

  public static final int m3_button_foreground_color_selector = 0x7f0600f3;

  public static final int m3_button_outline_color_selector = 0x7f0600f4;

  public static final int m3_button_ripple_color = 0x7f0600f5;

  public static final int m3_button_ripple_color_selector = 0x7f0600f6;

  public static final int m3_calendar_item_disabled_text = 0x7f0600f7;

  public static final int m3_calendar_item_stroke_color = 0x7f0600f8;

  public static final int m3_card_foreground_color = 0x7f0600f9;

  public static final int m3_card_ripple_color = 0x7f0600fa;

  public static final int m3_card_stroke_color = 0x7f0600fb;

  public static final int m3_checkbox_button_icon_tint = 0x7f0600fc;

  public static final int m3_checkbox_button_tint = 0x7f0600fd;

  public static final int m3_chip_assist_text_color = 0x7f0600fe;

  /**
   * m3_chip_background_color lands at 0x00ff and m3_chip_ripple_color at 0x0100. The low half just
   * passes 0xff into 0x100, and the high 0x7f06 part doesn't change.
   */
  public static final int m3_chip_background_color = 0x7f0600ff;

  public static final int m3_chip_ripple_color = 0x7f060100;

  public static final int m3_chip_stroke_color = 0x7f060101;

  public static final int m3_chip_text_color = 0x7f060102;

  /**
   * The m3_dark_ names (0x0103 to 0x0107) sort before m3_default_ (0x0108) because 'a' is below
   * 'e'. m3_dynamic_ follows them at 0x010a because 'y' is above 'e'.
   */
  public static final int m3_dark_default_color_primary_text = 0x7f060103;

  public static final int m3_dark_default_color_secondary_text = 0x7f060104;

  public static final int m3_dark_highlighted_text = 0x7f060105;

  public static final int m3_dark_hint_foreground = 0x7f060106;

  public static final int m3_dark_primary_text_disable_only = 0x7f060107;

  public static final int m3_default_color_primary_text = 0x7f060108;

  public static final int m3_default_color_secondary_text = 0x7f060109;

  public static final int m3_dynamic_dark_default_color_primary_text = 0x7f06010a;

  public static final int m3_dynamic_dark_default_color_secondary_text = 0x7f06010b;

  public static final int m3_dynamic_dark_highlighted_text = 0x7f06010c;

  public static final int m3_dynamic_dark_hint_foreground = 0x7f06010d;

  public static final int m3_dynamic_dark_primary_text_disable_only = 0x7f06010e;

  public static final int m3_dynamic_default_color_primary_text = 0x7f06010f;

  public static final int m3_dynamic_default_color_secondary_text = 0x7f060110;

  public static final int m3_dynamic_highlighted_text = 0x7f060111;

  public static final int m3_dynamic_hint_foreground = 0x7f060112;

  public static final int m3_dynamic_primary_text_disable_only = 0x7f060113;

  /**
   * m3_efab_ripple_color_selector (0x0114) sorts before m3_elevated_chip_background_color (0x0115)
   * because after "m3_e", 'f' is below 'l'. The fab names then follow from 0x0116.
   */
  public static final int m3_efab_ripple_color_selector = 0x7f060114;

  public static final int m3_elevated_chip_background_color = 0x7f060115;

  public static final int m3_fab_efab_background_color_selector = 0x7f060116;

  public static final int m3_fab_efab_foreground_color_selector = 0x7f060117;

  public static final int m3_fab_ripple_color_selector = 0x7f060118;

  public static final int m3_filled_icon_button_container_color_selector = 0x7f060119;

  public static final int m3_highlighted_text = 0x7f06011a;

  public static final int m3_hint_foreground = 0x7f06011b;

  public static final int m3_icon_button_icon_color_selector = 0x7f06011c;

  /**
   * The navigation_bar names (0x011d to 0x011f) come before navigation_item (0x0120 to 0x0123),
   * which come before navigation_rail (0x0124 to 0x0126): 'b', 'i' and 'r' in order after
   * "navigation_".
   */
  public static final int m3_navigation_bar_item_with_indicator_icon_tint = 0x7f06011d;

  public static final int m3_navigation_bar_item_with_indicator_label_tint = 0x7f06011e;

  public static final int m3_navigation_bar_ripple_color_selector = 0x7f06011f;

  public static final int m3_navigation_item_background_color = 0x7f060120;

  public static final int m3_navigation_item_icon_tint = 0x7f060121;

  public static final int m3_navigation_item_ripple_color = 0x7f060122;

  public static final int m3_navigation_item_text_color = 0x7f060123;

  public static final int m3_navigation_rail_item_with_indicator_icon_tint = 0x7f060124;

  public static final int m3_navigation_rail_item_with_indicator_label_tint = 0x7f060125;

  public static final int m3_navigation_rail_ripple_color_selector = 0x7f060126;

  public static final int m3_popupmenu_overlay_color = 0x7f060127;

  public static final int m3_primary_text_disable_only = 0x7f060128;

  public static final int m3_radiobutton_button_tint = 0x7f060129;

  public static final int m3_radiobutton_ripple_tint = 0x7f06012a;

  /**
   * m3_ref_palette_black (0x012b) comes before every dynamic_ palette name because 'b' is below
   * 'd'. m3_ref_palette_white closes the palette group at 0x01dc.
   */
  public static final int m3_ref_palette_black = 0x7f06012b;

  /**
   * Tone numbers in these names sort as text. dynamic_neutral0 is 0x012c, 10 is 0x012d, 100 is
   * 0x012e, 12 is 0x012f and 17 is 0x0130, and then 4 (0x0135) falls between 30 and 40. An id is
   * not proportional to its tone.
   */
  public static final int m3_ref_palette_dynamic_neutral0 = 0x7f06012c;

  public static final int m3_ref_palette_dynamic_neutral10 = 0x7f06012d;

  public static final int m3_ref_palette_dynamic_neutral100 = 0x7f06012e;

  public static final int m3_ref_palette_dynamic_neutral12 = 0x7f06012f;

  public static final int m3_ref_palette_dynamic_neutral17 = 0x7f060130;

  public static final int m3_ref_palette_dynamic_neutral20 = 0x7f060131;

  public static final int m3_ref_palette_dynamic_neutral22 = 0x7f060132;

  public static final int m3_ref_palette_dynamic_neutral24 = 0x7f060133;

  public static final int m3_ref_palette_dynamic_neutral30 = 0x7f060134;

  /**
   * dynamic_neutral4 at 0x0135 shows the effect of text order: one-digit tones land after every
   * two-digit tone that starts with a lower digit. For example, "4" follows "30" because '4' is
   * above '3' in the first character.
   */
  public static final int m3_ref_palette_dynamic_neutral4 = 0x7f060135;

  public static final int m3_ref_palette_dynamic_neutral40 = 0x7f060136;

  public static final int m3_ref_palette_dynamic_neutral50 = 0x7f060137;

  public static final int m3_ref_palette_dynamic_neutral6 = 0x7f060138;

  public static final int m3_ref_palette_dynamic_neutral60 = 0x7f060139;

  public static final int m3_ref_palette_dynamic_neutral70 = 0x7f06013a;

  public static final int m3_ref_palette_dynamic_neutral80 = 0x7f06013b;

  public static final int m3_ref_palette_dynamic_neutral87 = 0x7f06013c;

  public static final int m3_ref_palette_dynamic_neutral90 = 0x7f06013d;

  public static final int m3_ref_palette_dynamic_neutral92 = 0x7f06013e;

  public static final int m3_ref_palette_dynamic_neutral94 = 0x7f06013f;

  public static final int m3_ref_palette_dynamic_neutral95 = 0x7f060140;

  public static final int m3_ref_palette_dynamic_neutral96 = 0x7f060141;

  public static final int m3_ref_palette_dynamic_neutral98 = 0x7f060142;

  public static final int m3_ref_palette_dynamic_neutral99 = 0x7f060143;

  /**
   * The dynamic_neutral_variant0 to 99 run starts at 0x0144, after dynamic_neutral99 (0x0143).
   * After "neutral", '_' (0x5F) is above every digit, so all variant names come after all plain
   * tones.
   */
  public static final int m3_ref_palette_dynamic_neutral_variant0 = 0x7f060144;

  public static final int m3_ref_palette_dynamic_neutral_variant10 = 0x7f060145;

  public static final int m3_ref_palette_dynamic_neutral_variant100 = 0x7f060146;

  public static final int m3_ref_palette_dynamic_neutral_variant12 = 0x7f060147;

  public static final int m3_ref_palette_dynamic_neutral_variant17 = 0x7f060148;

  public static final int m3_ref_palette_dynamic_neutral_variant20 = 0x7f060149;

  public static final int m3_ref_palette_dynamic_neutral_variant22 = 0x7f06014a;

  public static final int m3_ref_palette_dynamic_neutral_variant24 = 0x7f06014b;

  public static final int m3_ref_palette_dynamic_neutral_variant30 = 0x7f06014c;

  public static final int m3_ref_palette_dynamic_neutral_variant4 = 0x7f06014d;

  public static final int m3_ref_palette_dynamic_neutral_variant40 = 0x7f06014e;

  public static final int m3_ref_palette_dynamic_neutral_variant50 = 0x7f06014f;

  public static final int m3_ref_palette_dynamic_neutral_variant6 = 0x7f060150;

  public static final int m3_ref_palette_dynamic_neutral_variant60 = 0x7f060151;

  public static final int m3_ref_palette_dynamic_neutral_variant70 = 0x7f060152;

  public static final int m3_ref_palette_dynamic_neutral_variant80 = 0x7f060153;

  public static final int m3_ref_palette_dynamic_neutral_variant87 = 0x7f060154;

  public static final int m3_ref_palette_dynamic_neutral_variant90 = 0x7f060155;

  public static final int m3_ref_palette_dynamic_neutral_variant92 = 0x7f060156;

  public static final int m3_ref_palette_dynamic_neutral_variant94 = 0x7f060157;

  public static final int m3_ref_palette_dynamic_neutral_variant95 = 0x7f060158;

  public static final int m3_ref_palette_dynamic_neutral_variant96 = 0x7f060159;

  public static final int m3_ref_palette_dynamic_neutral_variant98 = 0x7f06015a;

  public static final int m3_ref_palette_dynamic_neutral_variant99 = 0x7f06015b;

  /**
   * The dynamic primary tones run 0, 10, 100, 20 and on up to 99 (0x015c to 0x0168), in the same
   * text order. There are fewer primary tone names than neutral ones, so ids at the same position
   * in different families don't line up.
   */
  public static final int m3_ref_palette_dynamic_primary0 = 0x7f06015c;

  public static final int m3_ref_palette_dynamic_primary10 = 0x7f06015d;

  public static final int m3_ref_palette_dynamic_primary100 = 0x7f06015e;

  public static final int m3_ref_palette_dynamic_primary20 = 0x7f06015f;

  public static final int m3_ref_palette_dynamic_primary30 = 0x7f060160;

  public static final int m3_ref_palette_dynamic_primary40 = 0x7f060161;

  public static final int m3_ref_palette_dynamic_primary50 = 0x7f060162;

  public static final int m3_ref_palette_dynamic_primary60 = 0x7f060163;

  public static final int m3_ref_palette_dynamic_primary70 = 0x7f060164;

  public static final int m3_ref_palette_dynamic_primary80 = 0x7f060165;

  public static final int m3_ref_palette_dynamic_primary90 = 0x7f060166;

  public static final int m3_ref_palette_dynamic_primary95 = 0x7f060167;

  public static final int m3_ref_palette_dynamic_primary99 = 0x7f060168;

  /**
   * The dynamic secondary tones (0x0169 to 0x0175) use the same thirteen tone suffixes as the
   * primary run just above. Each secondary id is therefore the matching primary id plus 13 in this
   * list, for example primary0 at 0x015c and secondary0 at 0x0169. Nothing ties the two together
   * beyond name order.
   */
  public static final int m3_ref_palette_dynamic_secondary0 = 0x7f060169;

  public static final int m3_ref_palette_dynamic_secondary10 = 0x7f06016a;

  public static final int m3_ref_palette_dynamic_secondary100 = 0x7f06016b;

  public static final int m3_ref_palette_dynamic_secondary20 = 0x7f06016c;

  public static final int m3_ref_palette_dynamic_secondary30 = 0x7f06016d;

  public static final int m3_ref_palette_dynamic_secondary40 = 0x7f06016e;

  public static final int m3_ref_palette_dynamic_secondary50 = 0x7f06016f;

  public static final int m3_ref_palette_dynamic_secondary60 = 0x7f060170;

  public static final int m3_ref_palette_dynamic_secondary70 = 0x7f060171;

  public static final int m3_ref_palette_dynamic_secondary80 = 0x7f060172;

  public static final int m3_ref_palette_dynamic_secondary90 = 0x7f060173;

  public static final int m3_ref_palette_dynamic_secondary95 = 0x7f060174;

  public static final int m3_ref_palette_dynamic_secondary99 = 0x7f060175;

  /**
   * The dynamic tertiary tones fill 0x0176 to 0x0182, again with the shorter-prefix-first order:
   * tertiary10 (0x0177) comes before tertiary100 (0x0178).
   */
  public static final int m3_ref_palette_dynamic_tertiary0 = 0x7f060176;

  public static final int m3_ref_palette_dynamic_tertiary10 = 0x7f060177;

  public static final int m3_ref_palette_dynamic_tertiary100 = 0x7f060178;

  public static final int m3_ref_palette_dynamic_tertiary20 = 0x7f060179;

  public static final int m3_ref_palette_dynamic_tertiary30 = 0x7f06017a;

  public static final int m3_ref_palette_dynamic_tertiary40 = 0x7f06017b;

  public static final int m3_ref_palette_dynamic_tertiary50 = 0x7f06017c;

  public static final int m3_ref_palette_dynamic_tertiary60 = 0x7f06017d;

  public static final int m3_ref_palette_dynamic_tertiary70 = 0x7f06017e;

  public static final int m3_ref_palette_dynamic_tertiary80 = 0x7f06017f;

  public static final int m3_ref_palette_dynamic_tertiary90 = 0x7f060180;

  public static final int m3_ref_palette_dynamic_tertiary95 = 0x7f060181;

  public static final int m3_ref_palette_dynamic_tertiary99 = 0x7f060182;

  /**
   * The non-dynamic palette starts with error0 (0x0183), because "error" sorts below "neutral",
   * "primary", "secondary" and "tertiary" by its first letter. Every dynamic_ name sorts before
   * "error" too, since 'd' is below 'e'.
   */
  public static final int m3_ref_palette_error0 = 0x7f060183;

  public static final int m3_ref_palette_error10 = 0x7f060184;

  public static final int m3_ref_palette_error100 = 0x7f060185;

  public static final int m3_ref_palette_error20 = 0x7f060186;

  public static final int m3_ref_palette_error30 = 0x7f060187;

  public static final int m3_ref_palette_error40 = 0x7f060188;

  public static final int m3_ref_palette_error50 = 0x7f060189;

  public static final int m3_ref_palette_error60 = 0x7f06018a;

  public static final int m3_ref_palette_error70 = 0x7f06018b;

  public static final int m3_ref_palette_error80 = 0x7f06018c;

  public static final int m3_ref_palette_error90 = 0x7f06018d;

  public static final int m3_ref_palette_error95 = 0x7f06018e;

  public static final int m3_ref_palette_error99 = 0x7f06018f;

  /**
   * neutral0 to neutral99 (0x0190 to 0x01a7) include the extra tones 4, 6, 12, 17, 22, 24, 87, 92,
   * 94, 96 and 98, each placed by text. For example, neutral12 (0x0193) comes right after
   * neutral100 (0x0192).
   */
  public static final int m3_ref_palette_neutral0 = 0x7f060190;

  public static final int m3_ref_palette_neutral10 = 0x7f060191;

  public static final int m3_ref_palette_neutral100 = 0x7f060192;

  public static final int m3_ref_palette_neutral12 = 0x7f060193;

  public static final int m3_ref_palette_neutral17 = 0x7f060194;

  public static final int m3_ref_palette_neutral20 = 0x7f060195;

  public static final int m3_ref_palette_neutral22 = 0x7f060196;

  public static final int m3_ref_palette_neutral24 = 0x7f060197;

  public static final int m3_ref_palette_neutral30 = 0x7f060198;

  public static final int m3_ref_palette_neutral4 = 0x7f060199;

  public static final int m3_ref_palette_neutral40 = 0x7f06019a;

  public static final int m3_ref_palette_neutral50 = 0x7f06019b;

  public static final int m3_ref_palette_neutral6 = 0x7f06019c;

  public static final int m3_ref_palette_neutral60 = 0x7f06019d;

  public static final int m3_ref_palette_neutral70 = 0x7f06019e;

  public static final int m3_ref_palette_neutral80 = 0x7f06019f;

  public static final int m3_ref_palette_neutral87 = 0x7f0601a0;

  public static final int m3_ref_palette_neutral90 = 0x7f0601a1;

  public static final int m3_ref_palette_neutral92 = 0x7f0601a2;

  public static final int m3_ref_palette_neutral94 = 0x7f0601a3;

  public static final int m3_ref_palette_neutral95 = 0x7f0601a4;

  public static final int m3_ref_palette_neutral96 = 0x7f0601a5;

  public static final int m3_ref_palette_neutral98 = 0x7f0601a6;

  public static final int m3_ref_palette_neutral99 = 0x7f0601a7;

  /**
   * The non-dynamic neutral_variant run lists tones 0, 10, 100, 20, 30, 40, 50, 60, 70, 80, 90, 95
   * and 99 at 0x01a8 to 0x01b4. It uses fewer tones than the plain neutral run just above it.
   */
  public static final int m3_ref_palette_neutral_variant0 = 0x7f0601a8;

  public static final int m3_ref_palette_neutral_variant10 = 0x7f0601a9;

  public static final int m3_ref_palette_neutral_variant100 = 0x7f0601aa;

  public static final int m3_ref_palette_neutral_variant20 = 0x7f0601ab;

  public static final int m3_ref_palette_neutral_variant30 = 0x7f0601ac;

  public static final int m3_ref_palette_neutral_variant40 = 0x7f0601ad;

  public static final int m3_ref_palette_neutral_variant50 = 0x7f0601ae;

  public static final int m3_ref_palette_neutral_variant60 = 0x7f0601af;

  public static final int m3_ref_palette_neutral_variant70 = 0x7f0601b0;

  public static final int m3_ref_palette_neutral_variant80 = 0x7f0601b1;

  public static final int m3_ref_palette_neutral_variant90 = 0x7f0601b2;

  public static final int m3_ref_palette_neutral_variant95 = 0x7f0601b3;

  public static final int m3_ref_palette_neutral_variant99 = 0x7f0601b4;

  /**
   * primary0 to primary99 fill 0x01b5 to 0x01c1, and the secondary and tertiary runs below repeat
   * the same thirteen-step pattern. Each run starts 13 ids after the one before it.
   */
  public static final int m3_ref_palette_primary0 = 0x7f0601b5;

  public static final int m3_ref_palette_primary10 = 0x7f0601b6;

  public static final int m3_ref_palette_primary100 = 0x7f0601b7;

  public static final int m3_ref_palette_primary20 = 0x7f0601b8;

  public static final int m3_ref_palette_primary30 = 0x7f0601b9;

  public static final int m3_ref_palette_primary40 = 0x7f0601ba;

  public static final int m3_ref_palette_primary50 = 0x7f0601bb;

  public static final int m3_ref_palette_primary60 = 0x7f0601bc;

  public static final int m3_ref_palette_primary70 = 0x7f0601bd;

  public static final int m3_ref_palette_primary80 = 0x7f0601be;

  public static final int m3_ref_palette_primary90 = 0x7f0601bf;

  public static final int m3_ref_palette_primary95 = 0x7f0601c0;

  public static final int m3_ref_palette_primary99 = 0x7f0601c1;

  public static final int m3_ref_palette_secondary0 = 0x7f0601c2;

  public static final int m3_ref_palette_secondary10 = 0x7f0601c3;

  public static final int m3_ref_palette_secondary100 = 0x7f0601c4;

  public static final int m3_ref_palette_secondary20 = 0x7f0601c5;

  public static final int m3_ref_palette_secondary30 = 0x7f0601c6;

  public static final int m3_ref_palette_secondary40 = 0x7f0601c7;

  public static final int m3_ref_palette_secondary50 = 0x7f0601c8;

  public static final int m3_ref_palette_secondary60 = 0x7f0601c9;

  public static final int m3_ref_palette_secondary70 = 0x7f0601ca;

  public static final int m3_ref_palette_secondary80 = 0x7f0601cb;

  public static final int m3_ref_palette_secondary90 = 0x7f0601cc;

  public static final int m3_ref_palette_secondary95 = 0x7f0601cd;

  public static final int m3_ref_palette_secondary99 = 0x7f0601ce;

  public static final int m3_ref_palette_tertiary0 = 0x7f0601cf;

  public static final int m3_ref_palette_tertiary10 = 0x7f0601d0;

  public static final int m3_ref_palette_tertiary100 = 0x7f0601d1;

  public static final int m3_ref_palette_tertiary20 = 0x7f0601d2;

  public static final int m3_ref_palette_tertiary30 = 0x7f0601d3;

  public static final int m3_ref_palette_tertiary40 = 0x7f0601d4;

  public static final int m3_ref_palette_tertiary50 = 0x7f0601d5;

  public static final int m3_ref_palette_tertiary60 = 0x7f0601d6;

  public static final int m3_ref_palette_tertiary70 = 0x7f0601d7;

  public static final int m3_ref_palette_tertiary80 = 0x7f0601d8;

  public static final int m3_ref_palette_tertiary90 = 0x7f0601d9;

  public static final int m3_ref_palette_tertiary95 = 0x7f0601da;

  public static final int m3_ref_palette_tertiary99 = 0x7f0601db;

  /**
   * m3_ref_palette_white (0x01dc) closes the palette group because 'w' is above 't', so it follows
   * tertiary99 (0x01db).
   */
  public static final int m3_ref_palette_white = 0x7f0601dc;

  /**
   * m3_selection_control_ripple_color_selector (0x01dd) comes after the ref palette names because
   * "m3_s" is above "m3_r". It also comes before m3_simple_item_ripple_color (0x01de) because 'e'
   * is below 'i'.
   */
  public static final int m3_selection_control_ripple_color_selector = 0x7f0601dd;

  public static final int m3_simple_item_ripple_color = 0x7f0601de;

  /**
   * m3_slider_active_track_color (0x01df) is followed by its _legacy form (0x01e0), and
   * m3_slider_halo_color_legacy (0x01e1) comes next because 'h' is above 'a'. Each legacy name
   * sits next to its base name only when that base name exists.
   */
  public static final int m3_slider_active_track_color = 0x7f0601df;

  public static final int m3_slider_active_track_color_legacy = 0x7f0601e0;

  public static final int m3_slider_halo_color_legacy = 0x7f0601e1;

  public static final int m3_slider_inactive_track_color = 0x7f0601e2;

  public static final int m3_slider_inactive_track_color_legacy = 0x7f0601e3;

  public static final int m3_slider_thumb_color = 0x7f0601e4;

  public static final int m3_slider_thumb_color_legacy = 0x7f0601e5;

  public static final int m3_switch_thumb_tint = 0x7f0601e6;

  public static final int m3_switch_track_tint = 0x7f0601e7;

  /**
   * The m3_sys_color_dark_ names run from background (0x01e8) to tertiary_container (0x0209). The
   * dynamic_dark, dynamic_light and light groups that follow each use the same set of suffixes in
   * the same order.
   */
  public static final int m3_sys_color_dark_background = 0x7f0601e8;

  public static final int m3_sys_color_dark_error = 0x7f0601e9;

  public static final int m3_sys_color_dark_error_container = 0x7f0601ea;

  public static final int m3_sys_color_dark_inverse_on_surface = 0x7f0601eb;

  public static final int m3_sys_color_dark_inverse_primary = 0x7f0601ec;

  public static final int m3_sys_color_dark_inverse_surface = 0x7f0601ed;

  public static final int m3_sys_color_dark_on_background = 0x7f0601ee;

  public static final int m3_sys_color_dark_on_error = 0x7f0601ef;

  public static final int m3_sys_color_dark_on_error_container = 0x7f0601f0;

  public static final int m3_sys_color_dark_on_primary = 0x7f0601f1;

  public static final int m3_sys_color_dark_on_primary_container = 0x7f0601f2;

  public static final int m3_sys_color_dark_on_secondary = 0x7f0601f3;

  public static final int m3_sys_color_dark_on_secondary_container = 0x7f0601f4;

  public static final int m3_sys_color_dark_on_surface = 0x7f0601f5;

  public static final int m3_sys_color_dark_on_surface_variant = 0x7f0601f6;

  public static final int m3_sys_color_dark_on_tertiary = 0x7f0601f7;

  public static final int m3_sys_color_dark_on_tertiary_container = 0x7f0601f8;

  public static final int m3_sys_color_dark_outline = 0x7f0601f9;

  public static final int m3_sys_color_dark_outline_variant = 0x7f0601fa;

  public static final int m3_sys_color_dark_primary = 0x7f0601fb;

  public static final int m3_sys_color_dark_primary_container = 0x7f0601fc;

  public static final int m3_sys_color_dark_secondary = 0x7f0601fd;

  public static final int m3_sys_color_dark_secondary_container = 0x7f0601fe;

  /**
   * Plain surface (0x01ff) is followed by surface_bright (0x0200) and then surface_container
   * (0x0201), _high (0x0202), _highest (0x0203), _low (0x0204) and _lowest (0x0205). surface_dim
   * (0x0206) comes after every container name because 'd' is above 'c'.
   */
  public static final int m3_sys_color_dark_surface = 0x7f0601ff;

  public static final int m3_sys_color_dark_surface_bright = 0x7f060200;

  public static final int m3_sys_color_dark_surface_container = 0x7f060201;

  public static final int m3_sys_color_dark_surface_container_high = 0x7f060202;

  public static final int m3_sys_color_dark_surface_container_highest = 0x7f060203;

  public static final int m3_sys_color_dark_surface_container_low = 0x7f060204;

  public static final int m3_sys_color_dark_surface_container_lowest = 0x7f060205;

  public static final int m3_sys_color_dark_surface_dim = 0x7f060206;

  public static final int m3_sys_color_dark_surface_variant = 0x7f060207;

  public static final int m3_sys_color_dark_tertiary = 0x7f060208;

  public static final int m3_sys_color_dark_tertiary_container = 0x7f060209;

  /**
   * The dynamic dark names start at 0x020a, 34 ids after the first dark name (0x01e8), since there
   * are 34 dark suffixes from background to tertiary_container. For example, dark_error is 0x01e9
   * and dynamic_dark_error is 0x020b.
   */
  public static final int m3_sys_color_dynamic_dark_background = 0x7f06020a;

  public static final int m3_sys_color_dynamic_dark_error = 0x7f06020b;

  public static final int m3_sys_color_dynamic_dark_error_container = 0x7f06020c;

  public static final int m3_sys_color_dynamic_dark_inverse_on_surface = 0x7f06020d;

  public static final int m3_sys_color_dynamic_dark_inverse_primary = 0x7f06020e;

  public static final int m3_sys_color_dynamic_dark_inverse_surface = 0x7f06020f;

  public static final int m3_sys_color_dynamic_dark_on_background = 0x7f060210;

  public static final int m3_sys_color_dynamic_dark_on_error = 0x7f060211;

  public static final int m3_sys_color_dynamic_dark_on_error_container = 0x7f060212;

  public static final int m3_sys_color_dynamic_dark_on_primary = 0x7f060213;

  public static final int m3_sys_color_dynamic_dark_on_primary_container = 0x7f060214;

  public static final int m3_sys_color_dynamic_dark_on_secondary = 0x7f060215;

  public static final int m3_sys_color_dynamic_dark_on_secondary_container = 0x7f060216;

  public static final int m3_sys_color_dynamic_dark_on_surface = 0x7f060217;

  public static final int m3_sys_color_dynamic_dark_on_surface_variant = 0x7f060218;

  public static final int m3_sys_color_dynamic_dark_on_tertiary = 0x7f060219;

  public static final int m3_sys_color_dynamic_dark_on_tertiary_container = 0x7f06021a;

  public static final int m3_sys_color_dynamic_dark_outline = 0x7f06021b;

  public static final int m3_sys_color_dynamic_dark_outline_variant = 0x7f06021c;

  public static final int m3_sys_color_dynamic_dark_primary = 0x7f06021d;

  public static final int m3_sys_color_dynamic_dark_primary_container = 0x7f06021e;

  public static final int m3_sys_color_dynamic_dark_secondary = 0x7f06021f;

  public static final int m3_sys_color_dynamic_dark_secondary_container = 0x7f060220;

  public static final int m3_sys_color_dynamic_dark_surface = 0x7f060221;

  public static final int m3_sys_color_dynamic_dark_surface_bright = 0x7f060222;

  public static final int m3_sys_color_dynamic_dark_surface_container = 0x7f060223;

  public static final int m3_sys_color_dynamic_dark_surface_container_high = 0x7f060224;

  public static final int m3_sys_color_dynamic_dark_surface_container_highest = 0x7f060225;

  public static final int m3_sys_color_dynamic_dark_surface_container_low = 0x7f060226;

  public static final int m3_sys_color_dynamic_dark_surface_container_lowest = 0x7f060227;

  public static final int m3_sys_color_dynamic_dark_surface_dim = 0x7f060228;

  public static final int m3_sys_color_dynamic_dark_surface_variant = 0x7f060229;

  public static final int m3_sys_color_dynamic_dark_tertiary = 0x7f06022a;

  public static final int m3_sys_color_dynamic_dark_tertiary_container = 0x7f06022b;

  /**
   * The dynamic light names start at 0x022c, again 34 ids after the first dynamic dark name
   * (0x020a), because the two lists use the same suffixes.
   */
  public static final int m3_sys_color_dynamic_light_background = 0x7f06022c;

  public static final int m3_sys_color_dynamic_light_error = 0x7f06022d;

  public static final int m3_sys_color_dynamic_light_error_container = 0x7f06022e;

  public static final int m3_sys_color_dynamic_light_inverse_on_surface = 0x7f06022f;

  public static final int m3_sys_color_dynamic_light_inverse_primary = 0x7f060230;

  public static final int m3_sys_color_dynamic_light_inverse_surface = 0x7f060231;

  public static final int m3_sys_color_dynamic_light_on_background = 0x7f060232;

  public static final int m3_sys_color_dynamic_light_on_error = 0x7f060233;

  public static final int m3_sys_color_dynamic_light_on_error_container = 0x7f060234;

  public static final int m3_sys_color_dynamic_light_on_primary = 0x7f060235;

  public static final int m3_sys_color_dynamic_light_on_primary_container = 0x7f060236;

  public static final int m3_sys_color_dynamic_light_on_secondary = 0x7f060237;

  public static final int m3_sys_color_dynamic_light_on_secondary_container = 0x7f060238;

  public static final int m3_sys_color_dynamic_light_on_surface = 0x7f060239;

  public static final int m3_sys_color_dynamic_light_on_surface_variant = 0x7f06023a;

  public static final int m3_sys_color_dynamic_light_on_tertiary = 0x7f06023b;

  public static final int m3_sys_color_dynamic_light_on_tertiary_container = 0x7f06023c;

  public static final int m3_sys_color_dynamic_light_outline = 0x7f06023d;

  public static final int m3_sys_color_dynamic_light_outline_variant = 0x7f06023e;

  public static final int m3_sys_color_dynamic_light_primary = 0x7f06023f;

  public static final int m3_sys_color_dynamic_light_primary_container = 0x7f060240;

  public static final int m3_sys_color_dynamic_light_secondary = 0x7f060241;

  public static final int m3_sys_color_dynamic_light_secondary_container = 0x7f060242;

  public static final int m3_sys_color_dynamic_light_surface = 0x7f060243;

  public static final int m3_sys_color_dynamic_light_surface_bright = 0x7f060244;

  public static final int m3_sys_color_dynamic_light_surface_container = 0x7f060245;

  public static final int m3_sys_color_dynamic_light_surface_container_high = 0x7f060246;

  public static final int m3_sys_color_dynamic_light_surface_container_highest = 0x7f060247;

  public static final int m3_sys_color_dynamic_light_surface_container_low = 0x7f060248;

  public static final int m3_sys_color_dynamic_light_surface_container_lowest = 0x7f060249;

  public static final int m3_sys_color_dynamic_light_surface_dim = 0x7f06024a;

  public static final int m3_sys_color_dynamic_light_surface_variant = 0x7f06024b;

  public static final int m3_sys_color_dynamic_light_tertiary = 0x7f06024c;

  public static final int m3_sys_color_dynamic_light_tertiary_container = 0x7f06024d;

  /**
   * The m3_sys_color_dynamic_on_*_fixed names (0x024e to 0x0253) come after every dynamic_light_
   * name because 'o' is above 'l'. The dynamic_*_fixed names (0x0254 to 0x0259) follow because
   * 'p', 's' and 't' are all above 'o'.
   */
  public static final int m3_sys_color_dynamic_on_primary_fixed = 0x7f06024e;

  public static final int m3_sys_color_dynamic_on_primary_fixed_variant = 0x7f06024f;

  public static final int m3_sys_color_dynamic_on_secondary_fixed = 0x7f060250;

  public static final int m3_sys_color_dynamic_on_secondary_fixed_variant = 0x7f060251;

  public static final int m3_sys_color_dynamic_on_tertiary_fixed = 0x7f060252;

  public static final int m3_sys_color_dynamic_on_tertiary_fixed_variant = 0x7f060253;

  /**
   * Each _fixed name comes right before its _fixed_dim form: primary_fixed is 0x0254 and
   * primary_fixed_dim is 0x0255, again shorter first.
   */
  public static final int m3_sys_color_dynamic_primary_fixed = 0x7f060254;

  public static final int m3_sys_color_dynamic_primary_fixed_dim = 0x7f060255;

  public static final int m3_sys_color_dynamic_secondary_fixed = 0x7f060256;

  public static final int m3_sys_color_dynamic_secondary_fixed_dim = 0x7f060257;

  public static final int m3_sys_color_dynamic_tertiary_fixed = 0x7f060258;

  public static final int m3_sys_color_dynamic_tertiary_fixed_dim = 0x7f060259;

  /**
   * m3_sys_color_light_ starts at 0x025a, after every dynamic_ name because 'l' is above 'd'. It
   * repeats the 34-suffix list up to tertiary_container at 0x027b.
   */
  public static final int m3_sys_color_light_background = 0x7f06025a;

  public static final int m3_sys_color_light_error = 0x7f06025b;

  public static final int m3_sys_color_light_error_container = 0x7f06025c;

  public static final int m3_sys_color_light_inverse_on_surface = 0x7f06025d;

  public static final int m3_sys_color_light_inverse_primary = 0x7f06025e;

  public static final int m3_sys_color_light_inverse_surface = 0x7f06025f;

  public static final int m3_sys_color_light_on_background = 0x7f060260;

  public static final int m3_sys_color_light_on_error = 0x7f060261;

  public static final int m3_sys_color_light_on_error_container = 0x7f060262;

  public static final int m3_sys_color_light_on_primary = 0x7f060263;

  public static final int m3_sys_color_light_on_primary_container = 0x7f060264;

  public static final int m3_sys_color_light_on_secondary = 0x7f060265;

  public static final int m3_sys_color_light_on_secondary_container = 0x7f060266;

  public static final int m3_sys_color_light_on_surface = 0x7f060267;

  public static final int m3_sys_color_light_on_surface_variant = 0x7f060268;

  public static final int m3_sys_color_light_on_tertiary = 0x7f060269;

  public static final int m3_sys_color_light_on_tertiary_container = 0x7f06026a;

  public static final int m3_sys_color_light_outline = 0x7f06026b;

  public static final int m3_sys_color_light_outline_variant = 0x7f06026c;

  public static final int m3_sys_color_light_primary = 0x7f06026d;

  public static final int m3_sys_color_light_primary_container = 0x7f06026e;

  public static final int m3_sys_color_light_secondary = 0x7f06026f;

  public static final int m3_sys_color_light_secondary_container = 0x7f060270;

  public static final int m3_sys_color_light_surface = 0x7f060271;

  public static final int m3_sys_color_light_surface_bright = 0x7f060272;

  public static final int m3_sys_color_light_surface_container = 0x7f060273;

  public static final int m3_sys_color_light_surface_container_high = 0x7f060274;

  public static final int m3_sys_color_light_surface_container_highest = 0x7f060275;

  public static final int m3_sys_color_light_surface_container_low = 0x7f060276;

  public static final int m3_sys_color_light_surface_container_lowest = 0x7f060277;

  public static final int m3_sys_color_light_surface_dim = 0x7f060278;

  public static final int m3_sys_color_light_surface_variant = 0x7f060279;

  public static final int m3_sys_color_light_tertiary = 0x7f06027a;

  public static final int m3_sys_color_light_tertiary_container = 0x7f06027b;

  /**
   * The non-dynamic on_*_fixed names (0x027c to 0x0281) come after the light_ block because after
   * "m3_sys_color_" the letter 'o' is above 'l'. The plain *_fixed names (0x0282 to 0x0287) follow
   * after them.
   */
  public static final int m3_sys_color_on_primary_fixed = 0x7f06027c;

  public static final int m3_sys_color_on_primary_fixed_variant = 0x7f06027d;

  public static final int m3_sys_color_on_secondary_fixed = 0x7f06027e;

  public static final int m3_sys_color_on_secondary_fixed_variant = 0x7f06027f;

  public static final int m3_sys_color_on_tertiary_fixed = 0x7f060280;

  public static final int m3_sys_color_on_tertiary_fixed_variant = 0x7f060281;

  public static final int m3_sys_color_primary_fixed = 0x7f060282;

  public static final int m3_sys_color_primary_fixed_dim = 0x7f060283;

  public static final int m3_sys_color_secondary_fixed = 0x7f060284;

  public static final int m3_sys_color_secondary_fixed_dim = 0x7f060285;

  public static final int m3_sys_color_tertiary_fixed = 0x7f060286;

  public static final int m3_sys_color_tertiary_fixed_dim = 0x7f060287;

  /**
   * Each m3_tabs_ base name is followed by its _secondary form: icon_color is 0x0288 and
   * icon_color_secondary is 0x0289, and the ripple and text pairs follow the same way.
   */
  public static final int m3_tabs_icon_color = 0x7f060288;

  public static final int m3_tabs_icon_color_secondary = 0x7f060289;

  public static final int m3_tabs_ripple_color = 0x7f06028a;

  public static final int m3_tabs_ripple_color_secondary = 0x7f06028b;

  public static final int m3_tabs_text_color = 0x7f06028c;

  public static final int m3_tabs_text_color_secondary = 0x7f06028d;

  /**
   * m3_text_button_ names (0x028e to 0x0290) come before m3_textfield_ (0x0291) because after
   * "m3_text" the '_' (0x5F) is below 'f' (0x66).
   */
  public static final int m3_text_button_background_color_selector = 0x7f06028e;

  public static final int m3_text_button_foreground_color_selector = 0x7f06028f;

  public static final int m3_text_button_ripple_color_selector = 0x7f060290;

  public static final int m3_textfield_filled_background_color = 0x7f060291;

  public static final int m3_textfield_indicator_text_color = 0x7f060292;

  public static final int m3_textfield_input_text_color = 0x7f060293;

  public static final int m3_textfield_label_color = 0x7f060294;

  public static final int m3_textfield_stroke_color = 0x7f060295;

  /**
   * The m3_timepicker_ names run from button_background_color (0x0296) to time_input_stroke_color
   * (0x029f). m3_tonal_button_ripple_color_selector closes the m3_ block at 0x02a0 because "ti" is
   * below "to".
   */
  public static final int m3_timepicker_button_background_color = 0x7f060296;

  public static final int m3_timepicker_button_ripple_color = 0x7f060297;

  public static final int m3_timepicker_button_text_color = 0x7f060298;

  public static final int m3_timepicker_clock_text_color = 0x7f060299;

  public static final int m3_timepicker_display_background_color = 0x7f06029a;

  public static final int m3_timepicker_display_ripple_color = 0x7f06029b;

  public static final int m3_timepicker_display_text_color = 0x7f06029c;

  public static final int m3_timepicker_secondary_text_button_ripple_color = 0x7f06029d;

  public static final int m3_timepicker_secondary_text_button_text_color = 0x7f06029e;

  public static final int m3_timepicker_time_input_stroke_color = 0x7f06029f;

  public static final int m3_tonal_button_ripple_color_selector = 0x7f0602a0;

  /**
   * material_blue_grey_800 begins the material_ block at 0x02a1, right after the last m3_ id
   * (0x02a0). 'a' sorts above the digit '3', so the two blocks never mix.
   */
  public static final int material_blue_grey_800 = 0x7f0602a1;

  public static final int material_blue_grey_900 = 0x7f0602a2;

  public static final int material_blue_grey_950 = 0x7f0602a3;

  public static final int material_cursor_color = 0x7f0602a4;

  public static final int material_deep_teal_200 = 0x7f0602a5;

  public static final int material_deep_teal_500 = 0x7f0602a6;

  public static final int material_divider_color = 0x7f0602a7;

  /**
   * The material_dynamic_color_dark_ names (0x02a8 to 0x02ab) come before
   * material_dynamic_color_light_ (0x02ac to 0x02af), and each error suffix keeps its pattern:
   * error, error_container, on_error, on_error_container.
   */
  public static final int material_dynamic_color_dark_error = 0x7f0602a8;

  public static final int material_dynamic_color_dark_error_container = 0x7f0602a9;

  public static final int material_dynamic_color_dark_on_error = 0x7f0602aa;

  public static final int material_dynamic_color_dark_on_error_container = 0x7f0602ab;

  public static final int material_dynamic_color_light_error = 0x7f0602ac;

  public static final int material_dynamic_color_light_error_container = 0x7f0602ad;

  public static final int material_dynamic_color_light_on_error = 0x7f0602ae;

  public static final int material_dynamic_color_light_on_error_container = 0x7f0602af;

  /**
   * material_dynamic_neutral0 to 99 (0x02b0 to 0x02bc) use the thirteen-tone text order. Don't
   * confuse them with the m3_ref_palette_dynamic_ tones: those are separate ids even when the
   * names end the same way.
   */
  public static final int material_dynamic_neutral0 = 0x7f0602b0;

  public static final int material_dynamic_neutral10 = 0x7f0602b1;

  public static final int material_dynamic_neutral100 = 0x7f0602b2;

  public static final int material_dynamic_neutral20 = 0x7f0602b3;

  public static final int material_dynamic_neutral30 = 0x7f0602b4;

  public static final int material_dynamic_neutral40 = 0x7f0602b5;

  public static final int material_dynamic_neutral50 = 0x7f0602b6;

  public static final int material_dynamic_neutral60 = 0x7f0602b7;

  public static final int material_dynamic_neutral70 = 0x7f0602b8;

  public static final int material_dynamic_neutral80 = 0x7f0602b9;

  public static final int material_dynamic_neutral90 = 0x7f0602ba;

  public static final int material_dynamic_neutral95 = 0x7f0602bb;

  public static final int material_dynamic_neutral99 = 0x7f0602bc;

  public static final int material_dynamic_neutral_variant0 = 0x7f0602bd;

  public static final int material_dynamic_neutral_variant10 = 0x7f0602be;

  public static final int material_dynamic_neutral_variant100 = 0x7f0602bf;

  public static final int material_dynamic_neutral_variant20 = 0x7f0602c0;

  public static final int material_dynamic_neutral_variant30 = 0x7f0602c1;

  public static final int material_dynamic_neutral_variant40 = 0x7f0602c2;

  public static final int material_dynamic_neutral_variant50 = 0x7f0602c3;

  public static final int material_dynamic_neutral_variant60 = 0x7f0602c4;

  public static final int material_dynamic_neutral_variant70 = 0x7f0602c5;

  public static final int material_dynamic_neutral_variant80 = 0x7f0602c6;

  public static final int material_dynamic_neutral_variant90 = 0x7f0602c7;

  public static final int material_dynamic_neutral_variant95 = 0x7f0602c8;

  public static final int material_dynamic_neutral_variant99 = 0x7f0602c9;

  public static final int material_dynamic_primary0 = 0x7f0602ca;

  public static final int material_dynamic_primary10 = 0x7f0602cb;

  public static final int material_dynamic_primary100 = 0x7f0602cc;

  public static final int material_dynamic_primary20 = 0x7f0602cd;

  public static final int material_dynamic_primary30 = 0x7f0602ce;

  public static final int material_dynamic_primary40 = 0x7f0602cf;

  public static final int material_dynamic_primary50 = 0x7f0602d0;

  public static final int material_dynamic_primary60 = 0x7f0602d1;

  public static final int material_dynamic_primary70 = 0x7f0602d2;

  public static final int material_dynamic_primary80 = 0x7f0602d3;

  public static final int material_dynamic_primary90 = 0x7f0602d4;

  public static final int material_dynamic_primary95 = 0x7f0602d5;

  public static final int material_dynamic_primary99 = 0x7f0602d6;

  public static final int material_dynamic_secondary0 = 0x7f0602d7;

  public static final int material_dynamic_secondary10 = 0x7f0602d8;

  public static final int material_dynamic_secondary100 = 0x7f0602d9;

  public static final int material_dynamic_secondary20 = 0x7f0602da;

  public static final int material_dynamic_secondary30 = 0x7f0602db;

  public static final int material_dynamic_secondary40 = 0x7f0602dc;

  public static final int material_dynamic_secondary50 = 0x7f0602dd;

  public static final int material_dynamic_secondary60 = 0x7f0602de;

  public static final int material_dynamic_secondary70 = 0x7f0602df;

  public static final int material_dynamic_secondary80 = 0x7f0602e0;

  public static final int material_dynamic_secondary90 = 0x7f0602e1;

  public static final int material_dynamic_secondary95 = 0x7f0602e2;

  public static final int material_dynamic_secondary99 = 0x7f0602e3;

  public static final int material_dynamic_tertiary0 = 0x7f0602e4;

  public static final int material_dynamic_tertiary10 = 0x7f0602e5;

  public static final int material_dynamic_tertiary100 = 0x7f0602e6;

  public static final int material_dynamic_tertiary20 = 0x7f0602e7;

  public static final int material_dynamic_tertiary30 = 0x7f0602e8;

  public static final int material_dynamic_tertiary40 = 0x7f0602e9;

  public static final int material_dynamic_tertiary50 = 0x7f0602ea;

  public static final int material_dynamic_tertiary60 = 0x7f0602eb;

  public static final int material_dynamic_tertiary70 = 0x7f0602ec;

  public static final int material_dynamic_tertiary80 = 0x7f0602ed;

  public static final int material_dynamic_tertiary90 = 0x7f0602ee;

  public static final int material_dynamic_tertiary95 = 0x7f0602ef;

  public static final int material_dynamic_tertiary99 = 0x7f0602f0;

  /**
   * The material_grey_ names sort as text: 100 (0x02f1), 300 (0x02f2), 50 (0x02f3), 600 and then
   * 800, 850, 900. "50" lands after "300" because '5' is above '3' in the first character.
   */
  public static final int material_grey_100 = 0x7f0602f1;

  public static final int material_grey_300 = 0x7f0602f2;

  public static final int material_grey_50 = 0x7f0602f3;

  public static final int material_grey_600 = 0x7f0602f4;

  public static final int material_grey_800 = 0x7f0602f5;

  public static final int material_grey_850 = 0x7f0602f6;

  public static final int material_grey_900 = 0x7f0602f7;

  /**
   * The material_harmonized_color_ names (0x02f8 to 0x02fb) follow the error, error_container,
   * on_error, on_error_container order used by the dynamic color names above them.
   */
  public static final int material_harmonized_color_error = 0x7f0602f8;

  public static final int material_harmonized_color_error_container = 0x7f0602f9;

  public static final int material_harmonized_color_on_error = 0x7f0602fa;

  public static final int material_harmonized_color_on_error_container = 0x7f0602fb;

  /**
   * The material_on_background_, material_on_primary_ and material_on_surface_ groups each list
   * disabled before emphasis_high_type before emphasis_medium. The surface group adds stroke at
   * 0x0305.
   */
  public static final int material_on_background_disabled = 0x7f0602fc;

  public static final int material_on_background_emphasis_high_type = 0x7f0602fd;

  public static final int material_on_background_emphasis_medium = 0x7f0602fe;

  public static final int material_on_primary_disabled = 0x7f0602ff;

  public static final int material_on_primary_emphasis_high_type = 0x7f060300;

  public static final int material_on_primary_emphasis_medium = 0x7f060301;

  public static final int material_on_surface_disabled = 0x7f060302;

  public static final int material_on_surface_emphasis_high_type = 0x7f060303;

  public static final int material_on_surface_emphasis_medium = 0x7f060304;

  public static final int material_on_surface_stroke = 0x7f060305;

  /**
   * material_personalized__highlighted_text has a doubled underscore, so it sorts before every
   * material_personalized_color_ name: after "material_personalized_", '_' (0x5F) is below 'c'
   * (0x63). That gives 0x0306, then _inverse at 0x0307, then color_background at 0x0308.
   */
  public static final int material_personalized__highlighted_text = 0x7f060306;

  public static final int material_personalized__highlighted_text_inverse = 0x7f060307;

  public static final int material_personalized_color_background = 0x7f060308;

  public static final int material_personalized_color_control_activated = 0x7f060309;

  public static final int material_personalized_color_control_highlight = 0x7f06030a;

  public static final int material_personalized_color_control_normal = 0x7f06030b;

  public static final int material_personalized_color_error = 0x7f06030c;

  public static final int material_personalized_color_error_container = 0x7f06030d;

  public static final int material_personalized_color_on_background = 0x7f06030e;

  public static final int material_personalized_color_on_error = 0x7f06030f;

  public static final int material_personalized_color_on_error_container = 0x7f060310;

  public static final int material_personalized_color_on_primary = 0x7f060311;

  public static final int material_personalized_color_on_primary_container = 0x7f060312;

  public static final int material_personalized_color_on_secondary = 0x7f060313;

  public static final int material_personalized_color_on_secondary_container = 0x7f060314;

  public static final int material_personalized_color_on_surface = 0x7f060315;

  public static final int material_personalized_color_on_surface_inverse = 0x7f060316;

  public static final int material_personalized_color_on_surface_variant = 0x7f060317;

  public static final int material_personalized_color_on_tertiary = 0x7f060318;

  public static final int material_personalized_color_on_tertiary_container = 0x7f060319;

  public static final int material_personalized_color_outline = 0x7f06031a;

  public static final int material_personalized_color_outline_variant = 0x7f06031b;

  /**
   * Within material_personalized_color_, primary (0x031c) precedes primary_container,
   * primary_inverse, primary_text and primary_text_inverse (0x031d to 0x0320), in shorter-first
   * then letter order.
   */
  public static final int material_personalized_color_primary = 0x7f06031c;

  public static final int material_personalized_color_primary_container = 0x7f06031d;

  public static final int material_personalized_color_primary_inverse = 0x7f06031e;

  public static final int material_personalized_color_primary_text = 0x7f06031f;

  public static final int material_personalized_color_primary_text_inverse = 0x7f060320;

  public static final int material_personalized_color_secondary = 0x7f060321;

  public static final int material_personalized_color_secondary_container = 0x7f060322;

  public static final int material_personalized_color_secondary_text = 0x7f060323;

  public static final int material_personalized_color_secondary_text_inverse = 0x7f060324;

  public static final int material_personalized_color_surface = 0x7f060325;

  public static final int material_personalized_color_surface_bright = 0x7f060326;

  public static final int material_personalized_color_surface_container = 0x7f060327;

  public static final int material_personalized_color_surface_container_high = 0x7f060328;

  public static final int material_personalized_color_surface_container_highest = 0x7f060329;

  public static final int material_personalized_color_surface_container_low = 0x7f06032a;

  public static final int material_personalized_color_surface_container_lowest = 0x7f06032b;

  public static final int material_personalized_color_surface_dim = 0x7f06032c;

  public static final int material_personalized_color_surface_inverse = 0x7f06032d;

  public static final int material_personalized_color_surface_variant = 0x7f06032e;

  public static final int material_personalized_color_tertiary = 0x7f06032f;

  public static final int material_personalized_color_tertiary_container = 0x7f060330;

  /**
   * The material_personalized_color_text_ names come after every surface and tertiary name because
   * 'x' in "text" is above 'r' in "tertiary" at the third letter. They run from 0x0331 to 0x0335.
   */
  public static final int material_personalized_color_text_hint_foreground_inverse = 0x7f060331;

  public static final int material_personalized_color_text_primary_inverse = 0x7f060332;

  public static final int material_personalized_color_text_primary_inverse_disable_only = 0x7f060333;

  public static final int material_personalized_color_text_secondary_and_tertiary_inverse = 0x7f060334;

  public static final int material_personalized_color_text_secondary_and_tertiary_inverse_disabled = 0x7f060335;

  /**
   * material_personalized_hint_foreground (0x0336) follows all color_ names because 'h' is above
   * 'c'. The primary_*_disable_only pair (0x0338, 0x0339) closes the personalized group.
   */
  public static final int material_personalized_hint_foreground = 0x7f060336;

  public static final int material_personalized_hint_foreground_inverse = 0x7f060337;

  public static final int material_personalized_primary_inverse_text_disable_only = 0x7f060338;

  public static final int material_personalized_primary_text_disable_only = 0x7f060339;

  /**
   * The material_slider_ names put active_tick_marks_color (0x033a) before active_track_color
   * (0x033b) because 'i' is below 'r', and the inactive pair follows the same pattern after
   * halo_color.
   */
  public static final int material_slider_active_tick_marks_color = 0x7f06033a;

  public static final int material_slider_active_track_color = 0x7f06033b;

  public static final int material_slider_halo_color = 0x7f06033c;

  public static final int material_slider_inactive_tick_marks_color = 0x7f06033d;

  public static final int material_slider_inactive_track_color = 0x7f06033e;

  public static final int material_slider_thumb_color = 0x7f06033f;

  /**
   * material_timepicker_ ends the material_ block at 0x0344 with modebutton_tint. mdtp_ follows at
   * 0x0345 because after 'm' the 'a' of "material" is below the 'd' of "mdtp".
   */
  public static final int material_timepicker_button_background = 0x7f060340;

  public static final int material_timepicker_button_stroke = 0x7f060341;

  public static final int material_timepicker_clock_text_color = 0x7f060342;

  public static final int material_timepicker_clockface = 0x7f060343;

  public static final int material_timepicker_modebutton_tint = 0x7f060344;

  /**
   * Each mdtp_ base name comes before its longer forms: accent_color (0x0345) precedes
   * accent_color_dark (0x0346) and accent_color_focused (0x0347).
   */
  public static final int mdtp_accent_color = 0x7f060345;

  public static final int mdtp_accent_color_dark = 0x7f060346;

  public static final int mdtp_accent_color_focused = 0x7f060347;

  public static final int mdtp_ampm_text_color = 0x7f060348;

  public static final int mdtp_background_color = 0x7f060349;

  public static final int mdtp_button_color = 0x7f06034a;

  public static final int mdtp_button_selected = 0x7f06034b;

  public static final int mdtp_calendar_header = 0x7f06034c;

  public static final int mdtp_calendar_selected_date_text = 0x7f06034d;

  public static final int mdtp_circle_background = 0x7f06034e;

  public static final int mdtp_circle_background_dark_theme = 0x7f06034f;

  public static final int mdtp_circle_color = 0x7f060350;

  public static final int mdtp_dark_gray = 0x7f060351;

  /**
   * Most mdtp_date_picker_ names come in pairs where the _dark_theme form directly follows its
   * base name, for example month_day at 0x0352 and month_day_dark_theme at 0x0353.
   */
  public static final int mdtp_date_picker_month_day = 0x7f060352;

  public static final int mdtp_date_picker_month_day_dark_theme = 0x7f060353;

  public static final int mdtp_date_picker_selector = 0x7f060354;

  public static final int mdtp_date_picker_text_disabled = 0x7f060355;

  public static final int mdtp_date_picker_text_disabled_dark_theme = 0x7f060356;

  public static final int mdtp_date_picker_text_highlighted = 0x7f060357;

  public static final int mdtp_date_picker_text_highlighted_dark_theme = 0x7f060358;

  public static final int mdtp_date_picker_text_normal = 0x7f060359;

  public static final int mdtp_date_picker_text_normal_dark_theme = 0x7f06035a;

  public static final int mdtp_date_picker_view_animator = 0x7f06035b;

  public static final int mdtp_date_picker_view_animator_dark_theme = 0x7f06035c;

  public static final int mdtp_date_picker_year_selector = 0x7f06035d;

  /**
   * mdtp_done_disabled_dark (0x035e) sorts before mdtp_done_text_color (0x035f) because 'd' is
   * below 't'. The _dark forms of the text color then come before _disabled and _normal because
   * "dark" is below both.
   */
  public static final int mdtp_done_disabled_dark = 0x7f06035e;

  public static final int mdtp_done_text_color = 0x7f06035f;

  public static final int mdtp_done_text_color_dark = 0x7f060360;

  public static final int mdtp_done_text_color_dark_disabled = 0x7f060361;

  public static final int mdtp_done_text_color_dark_normal = 0x7f060362;

  public static final int mdtp_done_text_color_disabled = 0x7f060363;

  public static final int mdtp_done_text_color_normal = 0x7f060364;

  public static final int mdtp_light_gray = 0x7f060365;

  public static final int mdtp_line_background = 0x7f060366;

  public static final int mdtp_line_dark = 0x7f060367;

  public static final int mdtp_neutral_pressed = 0x7f060368;

  public static final int mdtp_numbers_text_color = 0x7f060369;

  public static final int mdtp_red = 0x7f06036a;

  public static final int mdtp_red_focused = 0x7f06036b;

  public static final int mdtp_transparent_black = 0x7f06036c;

  public static final int mdtp_white = 0x7f06036d;

  /**
   * The micro_login_ names (0x036e to 0x0370) follow mdtp_white (0x036d) because "mi" is above
   * "md". msal_loading (0x0371) comes next because "ms" is above "mi".
   */
  public static final int micro_login_fill_color = 0x7f06036e;

  public static final int micro_login_stroke_color = 0x7f06036f;

  public static final int micro_login_txt_color = 0x7f060370;

  public static final int msal_loading = 0x7f060371;

  /**
   * The mtrl_ block starts at 0x0372, after msal_loading, because "mt" is above "ms". mtrl_btn_
   * names open the block because 'b' is the lowest first letter after "mtrl_" used here.
   */
  public static final int mtrl_btn_bg_color_selector = 0x7f060372;

  public static final int mtrl_btn_ripple_color = 0x7f060373;

  public static final int mtrl_btn_stroke_color_selector = 0x7f060374;

  public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f060375;

  public static final int mtrl_btn_text_btn_ripple_color = 0x7f060376;

  public static final int mtrl_btn_text_color_disabled = 0x7f060377;

  public static final int mtrl_btn_text_color_selector = 0x7f060378;

  public static final int mtrl_btn_transparent_bg_color = 0x7f060379;

  public static final int mtrl_calendar_item_stroke_color = 0x7f06037a;

  public static final int mtrl_calendar_selected_range = 0x7f06037b;

  public static final int mtrl_card_view_foreground = 0x7f06037c;

  public static final int mtrl_card_view_ripple = 0x7f06037d;

  /**
   * The mtrl_chip_ names (0x037e to 0x0381) come before mtrl_choice_chip_ (0x0382 to 0x0384)
   * because after "mtrl_ch" the letter 'i' is below 'o'.
   */
  public static final int mtrl_chip_background_color = 0x7f06037e;

  public static final int mtrl_chip_close_icon_tint = 0x7f06037f;

  public static final int mtrl_chip_surface_color = 0x7f060380;

  public static final int mtrl_chip_text_color = 0x7f060381;

  public static final int mtrl_choice_chip_background_color = 0x7f060382;

  public static final int mtrl_choice_chip_ripple_color = 0x7f060383;

  public static final int mtrl_choice_chip_text_color = 0x7f060384;

  public static final int mtrl_error = 0x7f060385;

  public static final int mtrl_fab_bg_color_selector = 0x7f060386;

  public static final int mtrl_fab_icon_text_color_selector = 0x7f060387;

  public static final int mtrl_fab_ripple_color = 0x7f060388;

  public static final int mtrl_filled_background_color = 0x7f060389;

  public static final int mtrl_filled_icon_tint = 0x7f06038a;

  public static final int mtrl_filled_stroke_color = 0x7f06038b;

  public static final int mtrl_indicator_text_color = 0x7f06038c;

  /**
   * The mtrl_navigation_bar_colored_ names come before the plain mtrl_navigation_bar_item_tint
   * (0x038f) because 'c' is below 'i'. mtrl_navigation_bar_ripple_color (0x0390) follows because
   * 'r' is above both.
   */
  public static final int mtrl_navigation_bar_colored_item_tint = 0x7f06038d;

  public static final int mtrl_navigation_bar_colored_ripple_color = 0x7f06038e;

  public static final int mtrl_navigation_bar_item_tint = 0x7f06038f;

  public static final int mtrl_navigation_bar_ripple_color = 0x7f060390;

  public static final int mtrl_navigation_item_background_color = 0x7f060391;

  public static final int mtrl_navigation_item_icon_tint = 0x7f060392;

  public static final int mtrl_navigation_item_text_color = 0x7f060393;

  public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f060394;

  public static final int mtrl_on_surface_ripple_color = 0x7f060395;

  public static final int mtrl_outlined_icon_tint = 0x7f060396;

  public static final int mtrl_outlined_stroke_color = 0x7f060397;

  public static final int mtrl_popupmenu_overlay_color = 0x7f060398;

  public static final int mtrl_scrim_color = 0x7f060399;

  public static final int mtrl_switch_thumb_icon_tint = 0x7f06039a;

  public static final int mtrl_switch_thumb_tint = 0x7f06039b;

  public static final int mtrl_switch_track_decoration_tint = 0x7f06039c;

  public static final int mtrl_switch_track_tint = 0x7f06039d;

  /**
   * mtrl_tabs_icon_color_selector (0x039f) precedes its _colored form (0x03a0), and
   * mtrl_tabs_colored_ripple_color (0x039e) comes before both because 'c' is below 'i'.
   */
  public static final int mtrl_tabs_colored_ripple_color = 0x7f06039e;

  public static final int mtrl_tabs_icon_color_selector = 0x7f06039f;

  public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0603a0;

  public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0603a1;

  public static final int mtrl_tabs_ripple_color = 0x7f0603a2;

  public static final int mtrl_text_btn_text_color_selector = 0x7f0603a3;

  /**
   * The mtrl_textinput_ names end the mtrl_ block at 0x03a8. navigation_background (0x03a9)
   * follows because 'n' is above 'm'.
   */
  public static final int mtrl_textinput_default_box_stroke_color = 0x7f0603a4;

  public static final int mtrl_textinput_disabled_color = 0x7f0603a5;

  public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0603a6;

  public static final int mtrl_textinput_focused_box_stroke_color = 0x7f0603a7;

  public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0603a8;

  public static final int navigation_background = 0x7f0603a9;

  public static final int navigation_divider_line_color = 0x7f0603aa;

  /**
   * nim_tip_bg_color (0x03ab) sorts before nim_tip_color (0x03ac) because after "nim_tip_" the
   * letter 'b' is below 'c'.
   */
  public static final int nim_tip_bg_color = 0x7f0603ab;

  public static final int nim_tip_color = 0x7f0603ac;

  public static final int notification_action_color_filter = 0x7f0603ad;

  public static final int notification_icon_bg_color = 0x7f0603ae;

  public static final int notification_material_background_media_default_color = 0x7f0603af;

  /**
   * The orange_ names start at 0x03b0 and use the text order 1, 10, 2 to 9, so orange_10 is 0x03b1
   * and orange_9 closes the run at 0x03b9.
   */
  public static final int orange_1 = 0x7f0603b0;

  public static final int orange_10 = 0x7f0603b1;

  public static final int orange_2 = 0x7f0603b2;

  public static final int orange_3 = 0x7f0603b3;

  public static final int orange_4 = 0x7f0603b4;

  public static final int orange_5 = 0x7f0603b5;

  public static final int orange_6 = 0x7f0603b6;

  public static final int orange_7 = 0x7f0603b7;

  public static final int orange_8 = 0x7f0603b8;

  public static final int orange_9 = 0x7f0603b9;

  /**
   * The permissionx_ names (0x03ba to 0x03bd) sort before possible_result_points (0x03be) because
   * after 'p' the letter 'e' is below 'o'.
   */
  public static final int permissionx_default_dialog_bg = 0x7f0603ba;

  public static final int permissionx_split_line = 0x7f0603bb;

  public static final int permissionx_text_color = 0x7f0603bc;

  public static final int permissionx_tint_color = 0x7f0603bd;

  public static final int possible_result_points = 0x7f0603be;

  /**
   * primary_dark_material_* (0x03bf, 0x03c0) sort before primary_material_* (0x03c1, 0x03c2)
   * because after "primary_", 'd' is below 'm'. The primary_text_ names follow from 0x03c3.
   */
  public static final int primary_dark_material_dark = 0x7f0603bf;

  public static final int primary_dark_material_light = 0x7f0603c0;

  public static final int primary_material_dark = 0x7f0603c1;

  public static final int primary_material_light = 0x7f0603c2;

  public static final int primary_text_default_material_dark = 0x7f0603c3;

  public static final int primary_text_default_material_light = 0x7f0603c4;

  public static final int primary_text_disabled_material_dark = 0x7f0603c5;

  public static final int primary_text_disabled_material_light = 0x7f0603c6;

  /**
   * red (0x03c7) comes before red_1 (0x03c8) and red_10 (0x03c9), the same layout as blue, green,
   * orange and yellow. Code that wants a neighbouring shade should name the constant rather than
   * add an offset to an id.
   */
  public static final int red = 0x7f0603c7;

  public static final int red_1 = 0x7f0603c8;

  public static final int red_10 = 0x7f0603c9;

  public static final int red_2 = 0x7f0603ca;

  public static final int red_3 = 0x7f0603cb;

  public static final int red_4 = 0x7f0603cc;

  public static final int red_5 = 0x7f0603cd;

  public static final int red_6 = 0x7f0603ce;

  public static final int red_7 = 0x7f0603cf;

  public static final int red_8 = 0x7f0603d0;

  public static final int red_9 = 0x7f0603d1;

  /**
   * red_light, red_normal and red_pressed (0x03d2 to 0x03d4) come after red_9 (0x03d1) because
   * each starts with a letter above every digit.
   */
  public static final int red_light = 0x7f0603d2;

  public static final int red_normal = 0x7f0603d3;

  public static final int red_pressed = 0x7f0603d4;

  public static final int ripple_material_dark = 0x7f0603d5;

  public static final int ripple_material_light = 0x7f0603d6;

  public static final int secondary_text_default_material_dark = 0x7f0603d7;

  public static final int secondary_text_default_material_light = 0x7f0603d8;

  public static final int secondary_text_disabled_material_dark = 0x7f0603d9;

  public static final int secondary_text_disabled_material_light = 0x7f0603da;

  /**
   * section_background (0x03db) follows secondary_text_ (up to 0x03da) because after "sec" the 'o'
   * of "second" is below the 't' of "sect". sel_seekbar_tick_texts_color (0x03dc) follows because
   * "sel" is above "sec".
   */
  public static final int section_background = 0x7f0603db;

  public static final int sel_seekbar_tick_texts_color = 0x7f0603dc;

  /**
   * selector_btn_color_blue (0x03dd) sorts after sel_seekbar_ (0x03dc) because after "sel" the '_'
   * (0x5F) is below 'e' (0x65).
   */
  public static final int selector_btn_color_blue = 0x7f0603dd;

  public static final int selector_btn_color_gray = 0x7f0603de;

  public static final int selector_btn_color_white = 0x7f0603df;

  public static final int selector_image_crop_text_color = 0x7f0603e0;

  public static final int selector_imb_normal = 0x7f0603e1;

  public static final int selector_tv = 0x7f0603e2;

  /**
   * separator (0x03e3), separator2 (0x03e4) and separator_line_color (0x03e5) are ordered this way
   * because '2' (0x32) is below '_' (0x5F).
   */
  public static final int separator = 0x7f0603e3;

  public static final int separator2 = 0x7f0603e4;

  public static final int separator_line_color = 0x7f0603e5;

  /**
   * The switch_thumb_ names run disabled, plain, normal, each as a dark and light pair (0x03e6 to
   * 0x03eb). The unsuffixed switch_thumb_material_ pair sits between the disabled and normal pairs
   * because 'm' falls between 'd' and 'n'.
   */
  public static final int switch_thumb_disabled_material_dark = 0x7f0603e6;

  public static final int switch_thumb_disabled_material_light = 0x7f0603e7;

  public static final int switch_thumb_material_dark = 0x7f0603e8;

  public static final int switch_thumb_material_light = 0x7f0603e9;

  public static final int switch_thumb_normal_material_dark = 0x7f0603ea;

  public static final int switch_thumb_normal_material_light = 0x7f0603eb;

  /**
   * The tab_bar_ pair (0x03ec, 0x03ed) sorts before tag_bg_check (0x03ee) because after "ta" the
   * letter 'b' is below 'g'.
   */
  public static final int tab_bar_color_normal = 0x7f0603ec;

  public static final int tab_bar_color_selected = 0x7f0603ed;

  public static final int tag_bg_check = 0x7f0603ee;

  /**
   * The text_ names run from text_black (0x03ef) to text_toast (0x03f6). text_sub_title (0x03f4)
   * comes before text_title (0x03f5) because 's' is below 't'.
   */
  public static final int text_black = 0x7f0603ef;

  public static final int text_disable = 0x7f0603f0;

  public static final int text_msg_status = 0x7f0603f1;

  public static final int text_presence_small_title = 0x7f0603f2;

  public static final int text_presence_title = 0x7f0603f3;

  public static final int text_sub_title = 0x7f0603f4;

  public static final int text_title = 0x7f0603f5;

  public static final int text_toast = 0x7f0603f6;

  /**
   * toolbar_ names (0x03f7 to 0x03fb) come before tooltip_ (0x03fc, 0x03fd) because after "tool"
   * the letter 'b' is below 't'. Among the toolbar titles, normal comes before selected, which
   * comes before unselected.
   */
  public static final int toolbar_background = 0x7f0603f7;

  public static final int toolbar_divider_line_color = 0x7f0603f8;

  public static final int toolbar_title_normal = 0x7f0603f9;

  public static final int toolbar_title_selected = 0x7f0603fa;

  public static final int toolbar_title_unselected = 0x7f0603fb;

  public static final int tooltip_background_dark = 0x7f0603fc;

  public static final int tooltip_background_light = 0x7f0603fd;

  /**
   * translucent_call_quality (0x03fe) comes before transparent (0x03ff) because after "trans" the
   * letter 'l' is below 'p'.
   */
  public static final int translucent_call_quality = 0x7f0603fe;

  /**
   * transparent is an id like every other constant here. It has to be resolved through a resource
   * lookup before it is used as a color, and passing 0x7f0603ff itself where an ARGB int is
   * expected would not give the resolved color.
   */
  public static final int transparent = 0x7f0603ff;

  /**
   * The tsb_selector_ names (0x0400 to 0x0402) follow transparent because "ts" is above "tr". The
   * low half moves from 0x03ff to 0x0400 here without any gap.
   */
  public static final int tsb_selector_thumb_color = 0x7f060400;

  public static final int tsb_selector_tick_marks_color = 0x7f060401;

  public static final int tsb_selector_tick_texts_color = 0x7f060402;

  /**
   * viewfinder_mask (0x0403) comes before voice_progress_bg (0x0404) because 'i' is below 'o'.
   * voice_progress_second_color follows at 0x0405.
   */
  public static final int viewfinder_mask = 0x7f060403;

  public static final int voice_progress_bg = 0x7f060404;

  public static final int voice_progress_second_color = 0x7f060405;

  /**
   * white (0x0406) comes before white_one_fifth_transparency (0x0407) because a name that is a
   * prefix of another sorts first.
   */
  public static final int white = 0x7f060406;

  public static final int white_one_fifth_transparency = 0x7f060407;

  /**
   * yellow_1 (0x0408) and yellow_10 (0x0409) start the yellow run, and yellow_9 ends it at 0x0411.
   * Unlike blue, green and red, the yellow run has no unsuffixed base name ahead of it.
   */
  public static final int yellow_1 = 0x7f060408;

  public static final int yellow_10 = 0x7f060409;

  public static final int yellow_2 = 0x7f06040a;

  public static final int yellow_3 = 0x7f06040b;

  public static final int yellow_4 = 0x7f06040c;

  public static final int yellow_5 = 0x7f06040d;

  public static final int yellow_6 = 0x7f06040e;

  public static final int yellow_7 = 0x7f06040f;

  public static final int yellow_8 = 0x7f060410;

  public static final int yellow_9 = 0x7f060411;

  /**
   * The yubikit_ names hold the three highest ids, 0x0412 to 0x0414, because "yu" is above "ye".
   * yubikit_text_color_secondary (0x7f060414) is the largest value in the class.
   */
  public static final int yubikit_dialog_background = 0x7f060412;

  public static final int yubikit_text_color_primary = 0x7f060413;

  public static final int yubikit_text_color_secondary = 0x7f060414;

  /**
   * The private constructor takes no arguments and does nothing. It keeps code outside the class
   * from calling new, and with the final modifier it leaves the static constants as the only way
   * to use the type.
   */
  private R$color() {}
}
