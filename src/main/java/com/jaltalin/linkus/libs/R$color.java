/*
 * Maps color resource names to the integer IDs that identify them, as public static final int
 * fields that code passes to resource lookups or to methods whose parameters carry the same
 * @ColorRes marker. Most fields get their value inline, which makes them compile-time constants
 * that the compiler copies into each class that reads them. Seventeen are declared blank and
 * receive their values only in the static initializer at the end, so reads of those go through
 * this class at run time and first trigger its initialization. No assignment depends on another
 * field, so that block's order has no effect. The class is final with a private constructor, so it
 * is reached only through its static fields.
 */
package com.jaltalin.linkus.libs;

import androidx.annotation.ColorRes;

/**
 * Holds only constants; each field is an ID that names a color resource, not a color itself.
 * Passing one where a packed ARGB int is expected draws whatever color those bits happen to
 * encode, so resolve it first, for example with ContextCompat.getColor or Resources.getColor.
 * Values rise as the declarations go down, but the sequence has gaps, so an ID must never be
 * computed by adding an offset to a neighbour's ID. It must always be read from its own field.
 */
public final class R$color {
  @ColorRes
  public static final int abc_background_cache_hint_selector_material_dark = 2131099656;

  @ColorRes
  public static final int abc_background_cache_hint_selector_material_light = 2131099657;

  @ColorRes
  public static final int abc_btn_colored_borderless_text_material = 2131099658;

  @ColorRes
  public static final int abc_btn_colored_text_material = 2131099659;

  @ColorRes
  public static final int abc_color_highlight_material = 2131099660;

  @ColorRes
  public static final int abc_decor_view_status_guard = 2131099661;

  @ColorRes
  public static final int abc_decor_view_status_guard_light = 2131099662;

  @ColorRes
  public static final int abc_hint_foreground_material_dark = 2131099663;

  @ColorRes
  public static final int abc_hint_foreground_material_light = 2131099664;

  @ColorRes
  public static final int abc_primary_text_disable_only_material_dark = 2131099665;

  @ColorRes
  public static final int abc_primary_text_disable_only_material_light = 2131099666;

  @ColorRes
  public static final int abc_primary_text_material_dark = 2131099667;

  @ColorRes
  public static final int abc_primary_text_material_light = 2131099668;

  @ColorRes
  public static final int abc_search_url_text = 2131099669;

  @ColorRes
  public static final int abc_search_url_text_normal = 2131099670;

  @ColorRes
  public static final int abc_search_url_text_pressed = 2131099671;

  @ColorRes
  public static final int abc_search_url_text_selected = 2131099672;

  @ColorRes
  public static final int abc_secondary_text_material_dark = 2131099673;

  @ColorRes
  public static final int abc_secondary_text_material_light = 2131099674;

  @ColorRes
  public static final int abc_tint_btn_checkable = 2131099675;

  @ColorRes
  public static final int abc_tint_default = 2131099676;

  @ColorRes
  public static final int abc_tint_edittext = 2131099677;

  @ColorRes
  public static final int abc_tint_seek_thumb = 2131099678;

  @ColorRes
  public static final int abc_tint_spinner = 2131099679;

  @ColorRes
  public static final int abc_tint_switch_track = 2131099680;

  /**
   * The values continue from the run above without a break. accent_material_dark takes 2131099681,
   * one above abc_tint_switch_track's 2131099680. The run goes on through
   * androidx_core_secondary_text_default_material_light at 2131099685.
   */
  @ColorRes
  public static final int accent_material_dark = 2131099681;

  @ColorRes
  public static final int accent_material_light = 2131099682;

  @ColorRes
  public static final int all_bg = 2131099683;

  @ColorRes
  public static final int androidx_core_ripple_material_light = 2131099684;

  @ColorRes
  public static final int androidx_core_secondary_text_default_material_light = 2131099685;

  /**
   * Here the sequence first skips a value. background_1 is 2131099686 and background_2 is
   * 2131099688, so no field in this class holds 2131099687. Code that guessed background_2 as
   * background_1 + 1 would get a number that names none of these fields.
   */
  @ColorRes
  public static final int background_1 = 2131099686;

  @ColorRes
  public static final int background_2 = 2131099688;

  @ColorRes
  public static final int background_3 = 2131099689;

  @ColorRes
  public static final int background_floating_material_dark = 2131099690;

  @ColorRes
  public static final int background_floating_material_light = 2131099691;

  @ColorRes
  public static final int background_material_dark = 2131099692;

  @ColorRes
  public static final int background_material_light = 2131099693;

  /**
   * bg_incall_btn_down jumps three values to 2131099696, past background_material_light's
   * 2131099693. The next field, black, is blank and is filled in with 2131099701 by the static
   * block, which leaves a further gap of five before it.
   */
  @ColorRes
  public static final int bg_incall_btn_down = 2131099696;

  /**
   * Blank final: it has no initializer here and receives 2131099701 in the static initializer.
   * That value lies between bg_incall_btn_down (2131099696) and blue (2131099702), so it keeps the
   * upward order. Since it is not a compile-time constant, it cannot appear as a switch case label
   * or as an annotation element value. Each read resolves against this class at run time rather
   * than being copied into the caller.
   */
  @ColorRes
  public static final int black;

  /**
   * Blank final, set to 2131099702 in the static block, one above black's 2131099701 and one below
   * blue_1's 2131099703. Like every blank field here, it holds zero only until class
   * initialization finishes. Because no reader can reach it before the static block has run,
   * callers never observe that zero.
   */
  @ColorRes
  public static final int blue;

  /**
   * The suffixes sort as text, not as numbers. blue_1 is 2131099703, blue_10 is 2131099704, then
   * blue_2 is 2131099705 through blue_9 at 2131099712. A loop that adds n to blue_1 to reach
   * blue_(n+1) would hit blue_10 at n = 1 and be wrong for every later step. The gray_, green_,
   * orange_, red_ and yellow_ groups below follow the same order.
   */
  @ColorRes
  public static final int blue_1 = 2131099703;

  @ColorRes
  public static final int blue_10 = 2131099704;

  @ColorRes
  public static final int blue_2 = 2131099705;

  @ColorRes
  public static final int blue_3 = 2131099706;

  @ColorRes
  public static final int blue_4 = 2131099707;

  @ColorRes
  public static final int blue_5 = 2131099708;

  /**
   * Blank final whose value, 2131099709, comes from the static block. It falls between blue_5
   * (2131099708) and blue_7 (2131099710), so the blue run stays unbroken even though this one
   * member is not assigned inline.
   */
  @ColorRes
  public static final int blue_6;

  @ColorRes
  public static final int blue_7 = 2131099710;

  @ColorRes
  public static final int blue_8 = 2131099711;

  @ColorRes
  public static final int blue_9 = 2131099712;

  /**
   * The sequence skips two values after blue_9's 2131099712 and resumes at 2131099715. From there
   * the bright_foreground fields climb by one to 2131099720.
   */
  @ColorRes
  public static final int bright_foreground_disabled_material_dark = 2131099715;

  @ColorRes
  public static final int bright_foreground_disabled_material_light = 2131099716;

  @ColorRes
  public static final int bright_foreground_inverse_material_dark = 2131099717;

  @ColorRes
  public static final int bright_foreground_inverse_material_light = 2131099718;

  @ColorRes
  public static final int bright_foreground_material_dark = 2131099719;

  @ColorRes
  public static final int bright_foreground_material_light = 2131099720;

  /**
   * Another gap: after bright_foreground_material_light at 2131099720, button_material_dark takes
   * 2131099725. The values 2131099721 through 2131099724 belong to none of these fields.
   */
  @ColorRes
  public static final int button_material_dark = 2131099725;

  @ColorRes
  public static final int button_material_light = 2131099726;

  /**
   * Climbs by one from button_material_light (2131099726): the two call_notification fields hold
   * 2131099727 and 2131099728. The four cardview fields that follow continue to 2131099732.
   */
  @ColorRes
  public static final int call_notification_answer_color = 2131099727;

  @ColorRes
  public static final int call_notification_decline_color = 2131099728;

  @ColorRes
  public static final int cardview_dark_background = 2131099729;

  @ColorRes
  public static final int cardview_light_background = 2131099730;

  @ColorRes
  public static final int cardview_shadow_end_color = 2131099731;

  @ColorRes
  public static final int cardview_shadow_start_color = 2131099732;

  /**
   * The widest jump in this part of the table. color_text_normal is 2131099754, twenty-two above
   * cardview_shadow_start_color's 2131099732, and default_page_background then skips again to
   * 2131099774.
   */
  @ColorRes
  public static final int color_text_normal = 2131099754;

  @ColorRes
  public static final int default_page_background = 2131099774;

  /**
   * The design_ fields form one unbroken run from 2131099775 to design_snackbar_background_color
   * at 2131099812. Within it, the design_dark_default_ group (2131099777–2131099789) comes before
   * the design_default_ group (2131099790–2131099802) because "dark" sorts before "default".
   */
  @ColorRes
  public static final int design_bottom_navigation_shadow_color = 2131099775;

  @ColorRes
  public static final int design_box_stroke_color = 2131099776;

  @ColorRes
  public static final int design_dark_default_color_background = 2131099777;

  @ColorRes
  public static final int design_dark_default_color_error = 2131099778;

  @ColorRes
  public static final int design_dark_default_color_on_background = 2131099779;

  @ColorRes
  public static final int design_dark_default_color_on_error = 2131099780;

  @ColorRes
  public static final int design_dark_default_color_on_primary = 2131099781;

  @ColorRes
  public static final int design_dark_default_color_on_secondary = 2131099782;

  @ColorRes
  public static final int design_dark_default_color_on_surface = 2131099783;

  @ColorRes
  public static final int design_dark_default_color_primary = 2131099784;

  @ColorRes
  public static final int design_dark_default_color_primary_dark = 2131099785;

  @ColorRes
  public static final int design_dark_default_color_primary_variant = 2131099786;

  @ColorRes
  public static final int design_dark_default_color_secondary = 2131099787;

  @ColorRes
  public static final int design_dark_default_color_secondary_variant = 2131099788;

  @ColorRes
  public static final int design_dark_default_color_surface = 2131099789;

  @ColorRes
  public static final int design_default_color_background = 2131099790;

  @ColorRes
  public static final int design_default_color_error = 2131099791;

  @ColorRes
  public static final int design_default_color_on_background = 2131099792;

  @ColorRes
  public static final int design_default_color_on_error = 2131099793;

  @ColorRes
  public static final int design_default_color_on_primary = 2131099794;

  @ColorRes
  public static final int design_default_color_on_secondary = 2131099795;

  @ColorRes
  public static final int design_default_color_on_surface = 2131099796;

  @ColorRes
  public static final int design_default_color_primary = 2131099797;

  @ColorRes
  public static final int design_default_color_primary_dark = 2131099798;

  @ColorRes
  public static final int design_default_color_primary_variant = 2131099799;

  @ColorRes
  public static final int design_default_color_secondary = 2131099800;

  @ColorRes
  public static final int design_default_color_secondary_variant = 2131099801;

  @ColorRes
  public static final int design_default_color_surface = 2131099802;

  @ColorRes
  public static final int design_error = 2131099803;

  @ColorRes
  public static final int design_fab_shadow_end_color = 2131099804;

  @ColorRes
  public static final int design_fab_shadow_mid_color = 2131099805;

  @ColorRes
  public static final int design_fab_shadow_start_color = 2131099806;

  @ColorRes
  public static final int design_fab_stroke_end_inner_color = 2131099807;

  @ColorRes
  public static final int design_fab_stroke_end_outer_color = 2131099808;

  @ColorRes
  public static final int design_fab_stroke_top_inner_color = 2131099809;

  @ColorRes
  public static final int design_fab_stroke_top_outer_color = 2131099810;

  @ColorRes
  public static final int design_icon_tint = 2131099811;

  @ColorRes
  public static final int design_snackbar_background_color = 2131099812;

  /**
   * dial_pad_input_bg continues the design_ run at 2131099813. The next field, dialog_background,
   * then skips to 2131099822, and dialog_bg skips again to 2131099825.
   */
  @ColorRes
  public static final int dial_pad_input_bg = 2131099813;

  @ColorRes
  public static final int dialog_background = 2131099822;

  /**
   * dialog_bg through dialpad_line_color climb by one from 2131099825 to 2131099829. The dim_
   * group and divider_line_color then carry on to 2131099834.
   */
  @ColorRes
  public static final int dialog_bg = 2131099825;

  @ColorRes
  public static final int dialog_bg_white = 2131099826;

  @ColorRes
  public static final int dialog_loading_bg = 2131099827;

  @ColorRes
  public static final int dialog_separator = 2131099828;

  @ColorRes
  public static final int dialpad_line_color = 2131099829;

  @ColorRes
  public static final int dim_foreground_disabled_material_dark = 2131099830;

  @ColorRes
  public static final int dim_foreground_disabled_material_light = 2131099831;

  @ColorRes
  public static final int dim_foreground_material_dark = 2131099832;

  @ColorRes
  public static final int dim_foreground_material_light = 2131099833;

  @ColorRes
  public static final int divider_line_color = 2131099834;

  /**
   * The sequence skips three values after divider_line_color's 2131099834. The error_color pair
   * holds 2131099838 and 2131099839, and et_background follows at 2131099840.
   */
  @ColorRes
  public static final int error_color_material_dark = 2131099838;

  @ColorRes
  public static final int error_color_material_light = 2131099839;

  @ColorRes
  public static final int et_background = 2131099840;

  /**
   * et_text_hint_color is 2131099842, one past a skipped 2131099841. The foreground pair after it
   * is offset again, at 2131099846 and 2131099847.
   */
  @ColorRes
  public static final int et_text_hint_color = 2131099842;

  @ColorRes
  public static final int foreground_material_dark = 2131099846;

  @ColorRes
  public static final int foreground_material_light = 2131099847;

  /**
   * The gray group uses the same text ordering as blue. gray_1 is 2131099850, gray_10 is
   * 2131099851, gray_2 is 2131099852, and so on up to gray_8 at 2131099858. gray_9 alone is
   * assigned later, in the static block.
   */
  @ColorRes
  public static final int gray_1 = 2131099850;

  @ColorRes
  public static final int gray_10 = 2131099851;

  @ColorRes
  public static final int gray_2 = 2131099852;

  @ColorRes
  public static final int gray_3 = 2131099853;

  @ColorRes
  public static final int gray_4 = 2131099854;

  @ColorRes
  public static final int gray_5 = 2131099855;

  @ColorRes
  public static final int gray_6 = 2131099856;

  @ColorRes
  public static final int gray_7 = 2131099857;

  @ColorRes
  public static final int gray_8 = 2131099858;

  /**
   * Blank final, set to 2131099859 in the static initializer, one above gray_8's 2131099858.
   * Callers may use it anywhere a value is read at run time, but not in a constant expression.
   */
  @ColorRes
  public static final int gray_9;

  /**
   * The green group starts at 2131099861, skipping 2131099860 after gray_9. It runs green_1,
   * green_10, green_2 … green_9, ending at 2131099870, all assigned inline.
   */
  @ColorRes
  public static final int green_1 = 2131099861;

  @ColorRes
  public static final int green_10 = 2131099862;

  @ColorRes
  public static final int green_2 = 2131099863;

  @ColorRes
  public static final int green_3 = 2131099864;

  @ColorRes
  public static final int green_4 = 2131099865;

  @ColorRes
  public static final int green_5 = 2131099866;

  @ColorRes
  public static final int green_6 = 2131099867;

  @ColorRes
  public static final int green_7 = 2131099868;

  @ColorRes
  public static final int green_8 = 2131099869;

  @ColorRes
  public static final int green_9 = 2131099870;

  @ColorRes
  public static final int highlighted_text_material_dark = 2131099871;

  @ColorRes
  public static final int highlighted_text_material_light = 2131099872;

  /**
   * Blank final, given 2131099878 by the static block. It sits just below indicator_bg's inline
   * 2131099879 and well above highlighted_text_material_light's 2131099872, so five values are
   * skipped before it.
   */
  @ColorRes
  public static final int indicator;

  /**
   * Inline value one above indicator's 2131099878. The pair item_background_normal and
   * item_background_pressed follows at 2131099880 and 2131099881.
   */
  @ColorRes
  public static final int indicator_bg = 2131099879;

  @ColorRes
  public static final int item_background_normal = 2131099880;

  @ColorRes
  public static final int item_background_pressed = 2131099881;

  /**
   * Blank final set to 2131099883 in the static block. Because the names sort as text,
   * line_indicator_end gets the lower ID and line_indicator_start gets 2131099884, the reverse of
   * the words' everyday order.
   */
  @ColorRes
  public static final int line_indicator_end;

  /**
   * Blank final set to 2131099884 in the static block, one above line_indicator_end. The next
   * declared field, m3_appbar_overlay_color, skips to 2131099886.
   */
  @ColorRes
  public static final int line_indicator_start;

  /**
   * Begins the longest unbroken run in the class. Every m3_ field climbs by exactly one, from
   * 2131099886 here to m3_tonal_button_ripple_color_selector at 2131100320, and the material_
   * fields continue from 2131100321 without a break.
   */
  @ColorRes
  public static final int m3_appbar_overlay_color = 2131099886;

  @ColorRes
  public static final int m3_assist_chip_icon_tint_color = 2131099887;

  @ColorRes
  public static final int m3_assist_chip_stroke_color = 2131099888;

  @ColorRes
  public static final int m3_bottom_sheet_drag_handle_color = 2131099889;

  @ColorRes
  public static final int m3_button_background_color_selector = 2131099890;

  @ColorRes
  public static final int m3_button_foreground_color_selector = 2131099891;

  @ColorRes
  public static final int m3_button_outline_color_selector = 2131099892;

  @ColorRes
  public static final int m3_button_ripple_color = 2131099893;

  @ColorRes
  public static final int m3_button_ripple_color_selector = 2131099894;

  @ColorRes
  public static final int m3_calendar_item_disabled_text = 2131099895;

  @ColorRes
  public static final int m3_calendar_item_stroke_color = 2131099896;

  @ColorRes
  public static final int m3_card_foreground_color = 2131099897;

  @ColorRes
  public static final int m3_card_ripple_color = 2131099898;

  @ColorRes
  public static final int m3_card_stroke_color = 2131099899;

  @ColorRes
  public static final int m3_checkbox_button_icon_tint = 2131099900;

  @ColorRes
  public static final int m3_checkbox_button_tint = 2131099901;

  @ColorRes
  public static final int m3_chip_assist_text_color = 2131099902;

  @ColorRes
  public static final int m3_chip_background_color = 2131099903;

  @ColorRes
  public static final int m3_chip_ripple_color = 2131099904;

  @ColorRes
  public static final int m3_chip_stroke_color = 2131099905;

  @ColorRes
  public static final int m3_chip_text_color = 2131099906;

  @ColorRes
  public static final int m3_dark_default_color_primary_text = 2131099907;

  @ColorRes
  public static final int m3_dark_default_color_secondary_text = 2131099908;

  @ColorRes
  public static final int m3_dark_highlighted_text = 2131099909;

  @ColorRes
  public static final int m3_dark_hint_foreground = 2131099910;

  @ColorRes
  public static final int m3_dark_primary_text_disable_only = 2131099911;

  @ColorRes
  public static final int m3_default_color_primary_text = 2131099912;

  @ColorRes
  public static final int m3_default_color_secondary_text = 2131099913;

  @ColorRes
  public static final int m3_dynamic_dark_default_color_primary_text = 2131099914;

  @ColorRes
  public static final int m3_dynamic_dark_default_color_secondary_text = 2131099915;

  @ColorRes
  public static final int m3_dynamic_dark_highlighted_text = 2131099916;

  @ColorRes
  public static final int m3_dynamic_dark_hint_foreground = 2131099917;

  @ColorRes
  public static final int m3_dynamic_dark_primary_text_disable_only = 2131099918;

  @ColorRes
  public static final int m3_dynamic_default_color_primary_text = 2131099919;

  @ColorRes
  public static final int m3_dynamic_default_color_secondary_text = 2131099920;

  @ColorRes
  public static final int m3_dynamic_highlighted_text = 2131099921;

  @ColorRes
  public static final int m3_dynamic_hint_foreground = 2131099922;

  @ColorRes
  public static final int m3_dynamic_primary_text_disable_only = 2131099923;

  @ColorRes
  public static final int m3_efab_ripple_color_selector = 2131099924;

  @ColorRes
  public static final int m3_elevated_chip_background_color = 2131099925;

  @ColorRes
  public static final int m3_fab_efab_background_color_selector = 2131099926;

  @ColorRes
  public static final int m3_fab_efab_foreground_color_selector = 2131099927;

  @ColorRes
  public static final int m3_fab_ripple_color_selector = 2131099928;

  @ColorRes
  public static final int m3_filled_icon_button_container_color_selector = 2131099929;

  @ColorRes
  public static final int m3_highlighted_text = 2131099930;

  @ColorRes
  public static final int m3_hint_foreground = 2131099931;

  @ColorRes
  public static final int m3_icon_button_icon_color_selector = 2131099932;

  @ColorRes
  public static final int m3_navigation_bar_item_with_indicator_icon_tint = 2131099933;

  @ColorRes
  public static final int m3_navigation_bar_item_with_indicator_label_tint = 2131099934;

  @ColorRes
  public static final int m3_navigation_bar_ripple_color_selector = 2131099935;

  @ColorRes
  public static final int m3_navigation_item_background_color = 2131099936;

  @ColorRes
  public static final int m3_navigation_item_icon_tint = 2131099937;

  @ColorRes
  public static final int m3_navigation_item_ripple_color = 2131099938;

  @ColorRes
  public static final int m3_navigation_item_text_color = 2131099939;

  @ColorRes
  public static final int m3_navigation_rail_item_with_indicator_icon_tint = 2131099940;

  @ColorRes
  public static final int m3_navigation_rail_item_with_indicator_label_tint = 2131099941;

  @ColorRes
  public static final int m3_navigation_rail_ripple_color_selector = 2131099942;

  @ColorRes
  public static final int m3_popupmenu_overlay_color = 2131099943;

  @ColorRes
  public static final int m3_primary_text_disable_only = 2131099944;

  @ColorRes
  public static final int m3_radiobutton_button_tint = 2131099945;

  @ColorRes
  public static final int m3_radiobutton_ripple_tint = 2131099946;

  /**
   * m3_ref_palette_black takes 2131099947 and comes before every m3_ref_palette_dynamic_ field,
   * because "black" sorts before "dynamic".
   */
  @ColorRes
  public static final int m3_ref_palette_black = 2131099947;

  /**
   * The numeric suffixes sort as text here too. neutral0 is 2131099948, neutral10 is 2131099949,
   * neutral100 is 2131099950 and neutral12 is 2131099951. Single-digit suffixes such as neutral4
   * (2131099957) and neutral6 (2131099960) land among the two-digit ones. Suffix arithmetic cannot
   * be used to reach a field's ID.
   */
  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral0 = 2131099948;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral10 = 2131099949;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral100 = 2131099950;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral12 = 2131099951;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral17 = 2131099952;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral20 = 2131099953;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral22 = 2131099954;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral24 = 2131099955;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral30 = 2131099956;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral4 = 2131099957;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral40 = 2131099958;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral50 = 2131099959;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral6 = 2131099960;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral60 = 2131099961;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral70 = 2131099962;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral80 = 2131099963;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral87 = 2131099964;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral90 = 2131099965;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral92 = 2131099966;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral94 = 2131099967;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral95 = 2131099968;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral96 = 2131099969;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral98 = 2131099970;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral99 = 2131099971;

  /**
   * The neutral_variant group repeats the same twenty-five suffixes as the neutral group above in
   * the same text order, taking 2131099972 through 2131099995.
   */
  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant0 = 2131099972;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant10 = 2131099973;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant100 = 2131099974;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant12 = 2131099975;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant17 = 2131099976;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant20 = 2131099977;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant22 = 2131099978;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant24 = 2131099979;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant30 = 2131099980;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant4 = 2131099981;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant40 = 2131099982;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant50 = 2131099983;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant6 = 2131099984;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant60 = 2131099985;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant70 = 2131099986;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant80 = 2131099987;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant87 = 2131099988;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant90 = 2131099989;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant92 = 2131099990;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant94 = 2131099991;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant95 = 2131099992;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant96 = 2131099993;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant98 = 2131099994;

  @ColorRes
  public static final int m3_ref_palette_dynamic_neutral_variant99 = 2131099995;

  /**
   * The dynamic primary group has thirteen suffixes, from 0 to 99, at 2131099996 through
   * 2131100008. The run crosses 2131100000 at primary30 with no change in step. The secondary and
   * tertiary groups below reuse this suffix list.
   */
  @ColorRes
  public static final int m3_ref_palette_dynamic_primary0 = 2131099996;

  @ColorRes
  public static final int m3_ref_palette_dynamic_primary10 = 2131099997;

  @ColorRes
  public static final int m3_ref_palette_dynamic_primary100 = 2131099998;

  @ColorRes
  public static final int m3_ref_palette_dynamic_primary20 = 2131099999;

  @ColorRes
  public static final int m3_ref_palette_dynamic_primary30 = 2131100000;

  @ColorRes
  public static final int m3_ref_palette_dynamic_primary40 = 2131100001;

  @ColorRes
  public static final int m3_ref_palette_dynamic_primary50 = 2131100002;

  @ColorRes
  public static final int m3_ref_palette_dynamic_primary60 = 2131100003;

  @ColorRes
  public static final int m3_ref_palette_dynamic_primary70 = 2131100004;

  @ColorRes
  public static final int m3_ref_palette_dynamic_primary80 = 2131100005;

  @ColorRes
  public static final int m3_ref_palette_dynamic_primary90 = 2131100006;

  @ColorRes
  public static final int m3_ref_palette_dynamic_primary95 = 2131100007;

  @ColorRes
  public static final int m3_ref_palette_dynamic_primary99 = 2131100008;

  @ColorRes
  public static final int m3_ref_palette_dynamic_secondary0 = 2131100009;

  @ColorRes
  public static final int m3_ref_palette_dynamic_secondary10 = 2131100010;

  @ColorRes
  public static final int m3_ref_palette_dynamic_secondary100 = 2131100011;

  @ColorRes
  public static final int m3_ref_palette_dynamic_secondary20 = 2131100012;

  @ColorRes
  public static final int m3_ref_palette_dynamic_secondary30 = 2131100013;

  @ColorRes
  public static final int m3_ref_palette_dynamic_secondary40 = 2131100014;

  @ColorRes
  public static final int m3_ref_palette_dynamic_secondary50 = 2131100015;

  @ColorRes
  public static final int m3_ref_palette_dynamic_secondary60 = 2131100016;

  @ColorRes
  public static final int m3_ref_palette_dynamic_secondary70 = 2131100017;

  @ColorRes
  public static final int m3_ref_palette_dynamic_secondary80 = 2131100018;

  @ColorRes
  public static final int m3_ref_palette_dynamic_secondary90 = 2131100019;

  @ColorRes
  public static final int m3_ref_palette_dynamic_secondary95 = 2131100020;

  @ColorRes
  public static final int m3_ref_palette_dynamic_secondary99 = 2131100021;

  @ColorRes
  public static final int m3_ref_palette_dynamic_tertiary0 = 2131100022;

  @ColorRes
  public static final int m3_ref_palette_dynamic_tertiary10 = 2131100023;

  @ColorRes
  public static final int m3_ref_palette_dynamic_tertiary100 = 2131100024;

  @ColorRes
  public static final int m3_ref_palette_dynamic_tertiary20 = 2131100025;

  @ColorRes
  public static final int m3_ref_palette_dynamic_tertiary30 = 2131100026;

  @ColorRes
  public static final int m3_ref_palette_dynamic_tertiary40 = 2131100027;

  @ColorRes
  public static final int m3_ref_palette_dynamic_tertiary50 = 2131100028;

  @ColorRes
  public static final int m3_ref_palette_dynamic_tertiary60 = 2131100029;

  @ColorRes
  public static final int m3_ref_palette_dynamic_tertiary70 = 2131100030;

  @ColorRes
  public static final int m3_ref_palette_dynamic_tertiary80 = 2131100031;

  @ColorRes
  public static final int m3_ref_palette_dynamic_tertiary90 = 2131100032;

  @ColorRes
  public static final int m3_ref_palette_dynamic_tertiary95 = 2131100033;

  @ColorRes
  public static final int m3_ref_palette_dynamic_tertiary99 = 2131100034;

  /**
   * The non-dynamic error group uses the same thirteen suffixes as the dynamic primary group and
   * holds 2131100035 through 2131100047.
   */
  @ColorRes
  public static final int m3_ref_palette_error0 = 2131100035;

  @ColorRes
  public static final int m3_ref_palette_error10 = 2131100036;

  @ColorRes
  public static final int m3_ref_palette_error100 = 2131100037;

  @ColorRes
  public static final int m3_ref_palette_error20 = 2131100038;

  @ColorRes
  public static final int m3_ref_palette_error30 = 2131100039;

  @ColorRes
  public static final int m3_ref_palette_error40 = 2131100040;

  @ColorRes
  public static final int m3_ref_palette_error50 = 2131100041;

  @ColorRes
  public static final int m3_ref_palette_error60 = 2131100042;

  @ColorRes
  public static final int m3_ref_palette_error70 = 2131100043;

  @ColorRes
  public static final int m3_ref_palette_error80 = 2131100044;

  @ColorRes
  public static final int m3_ref_palette_error90 = 2131100045;

  @ColorRes
  public static final int m3_ref_palette_error95 = 2131100046;

  @ColorRes
  public static final int m3_ref_palette_error99 = 2131100047;

  /**
   * The non-dynamic neutral group repeats the twenty-five suffixes of
   * m3_ref_palette_dynamic_neutral. Its IDs run from 2131100048 to 2131100071, right after
   * error99's 2131100047.
   */
  @ColorRes
  public static final int m3_ref_palette_neutral0 = 2131100048;

  @ColorRes
  public static final int m3_ref_palette_neutral10 = 2131100049;

  @ColorRes
  public static final int m3_ref_palette_neutral100 = 2131100050;

  @ColorRes
  public static final int m3_ref_palette_neutral12 = 2131100051;

  @ColorRes
  public static final int m3_ref_palette_neutral17 = 2131100052;

  @ColorRes
  public static final int m3_ref_palette_neutral20 = 2131100053;

  @ColorRes
  public static final int m3_ref_palette_neutral22 = 2131100054;

  @ColorRes
  public static final int m3_ref_palette_neutral24 = 2131100055;

  @ColorRes
  public static final int m3_ref_palette_neutral30 = 2131100056;

  @ColorRes
  public static final int m3_ref_palette_neutral4 = 2131100057;

  @ColorRes
  public static final int m3_ref_palette_neutral40 = 2131100058;

  @ColorRes
  public static final int m3_ref_palette_neutral50 = 2131100059;

  @ColorRes
  public static final int m3_ref_palette_neutral6 = 2131100060;

  @ColorRes
  public static final int m3_ref_palette_neutral60 = 2131100061;

  @ColorRes
  public static final int m3_ref_palette_neutral70 = 2131100062;

  @ColorRes
  public static final int m3_ref_palette_neutral80 = 2131100063;

  @ColorRes
  public static final int m3_ref_palette_neutral87 = 2131100064;

  @ColorRes
  public static final int m3_ref_palette_neutral90 = 2131100065;

  @ColorRes
  public static final int m3_ref_palette_neutral92 = 2131100066;

  @ColorRes
  public static final int m3_ref_palette_neutral94 = 2131100067;

  @ColorRes
  public static final int m3_ref_palette_neutral95 = 2131100068;

  @ColorRes
  public static final int m3_ref_palette_neutral96 = 2131100069;

  @ColorRes
  public static final int m3_ref_palette_neutral98 = 2131100070;

  @ColorRes
  public static final int m3_ref_palette_neutral99 = 2131100071;

  /**
   * Unlike the dynamic neutral_variant group, this group uses only the thirteen-suffix list, from
   * 0 to 99. It takes 2131100072 through 2131100084.
   */
  @ColorRes
  public static final int m3_ref_palette_neutral_variant0 = 2131100072;

  @ColorRes
  public static final int m3_ref_palette_neutral_variant10 = 2131100073;

  @ColorRes
  public static final int m3_ref_palette_neutral_variant100 = 2131100074;

  @ColorRes
  public static final int m3_ref_palette_neutral_variant20 = 2131100075;

  @ColorRes
  public static final int m3_ref_palette_neutral_variant30 = 2131100076;

  @ColorRes
  public static final int m3_ref_palette_neutral_variant40 = 2131100077;

  @ColorRes
  public static final int m3_ref_palette_neutral_variant50 = 2131100078;

  @ColorRes
  public static final int m3_ref_palette_neutral_variant60 = 2131100079;

  @ColorRes
  public static final int m3_ref_palette_neutral_variant70 = 2131100080;

  @ColorRes
  public static final int m3_ref_palette_neutral_variant80 = 2131100081;

  @ColorRes
  public static final int m3_ref_palette_neutral_variant90 = 2131100082;

  @ColorRes
  public static final int m3_ref_palette_neutral_variant95 = 2131100083;

  @ColorRes
  public static final int m3_ref_palette_neutral_variant99 = 2131100084;

  @ColorRes
  public static final int m3_ref_palette_primary0 = 2131100085;

  @ColorRes
  public static final int m3_ref_palette_primary10 = 2131100086;

  @ColorRes
  public static final int m3_ref_palette_primary100 = 2131100087;

  @ColorRes
  public static final int m3_ref_palette_primary20 = 2131100088;

  @ColorRes
  public static final int m3_ref_palette_primary30 = 2131100089;

  @ColorRes
  public static final int m3_ref_palette_primary40 = 2131100090;

  @ColorRes
  public static final int m3_ref_palette_primary50 = 2131100091;

  @ColorRes
  public static final int m3_ref_palette_primary60 = 2131100092;

  @ColorRes
  public static final int m3_ref_palette_primary70 = 2131100093;

  @ColorRes
  public static final int m3_ref_palette_primary80 = 2131100094;

  @ColorRes
  public static final int m3_ref_palette_primary90 = 2131100095;

  @ColorRes
  public static final int m3_ref_palette_primary95 = 2131100096;

  @ColorRes
  public static final int m3_ref_palette_primary99 = 2131100097;

  @ColorRes
  public static final int m3_ref_palette_secondary0 = 2131100098;

  @ColorRes
  public static final int m3_ref_palette_secondary10 = 2131100099;

  @ColorRes
  public static final int m3_ref_palette_secondary100 = 2131100100;

  @ColorRes
  public static final int m3_ref_palette_secondary20 = 2131100101;

  @ColorRes
  public static final int m3_ref_palette_secondary30 = 2131100102;

  @ColorRes
  public static final int m3_ref_palette_secondary40 = 2131100103;

  @ColorRes
  public static final int m3_ref_palette_secondary50 = 2131100104;

  @ColorRes
  public static final int m3_ref_palette_secondary60 = 2131100105;

  @ColorRes
  public static final int m3_ref_palette_secondary70 = 2131100106;

  @ColorRes
  public static final int m3_ref_palette_secondary80 = 2131100107;

  @ColorRes
  public static final int m3_ref_palette_secondary90 = 2131100108;

  @ColorRes
  public static final int m3_ref_palette_secondary95 = 2131100109;

  @ColorRes
  public static final int m3_ref_palette_secondary99 = 2131100110;

  /**
   * tertiary0 through tertiary99 occupy 2131100111 to 2131100123. m3_ref_palette_white then closes
   * the m3_ref_palette_ fields at 2131100124.
   */
  @ColorRes
  public static final int m3_ref_palette_tertiary0 = 2131100111;

  @ColorRes
  public static final int m3_ref_palette_tertiary10 = 2131100112;

  @ColorRes
  public static final int m3_ref_palette_tertiary100 = 2131100113;

  @ColorRes
  public static final int m3_ref_palette_tertiary20 = 2131100114;

  @ColorRes
  public static final int m3_ref_palette_tertiary30 = 2131100115;

  @ColorRes
  public static final int m3_ref_palette_tertiary40 = 2131100116;

  @ColorRes
  public static final int m3_ref_palette_tertiary50 = 2131100117;

  @ColorRes
  public static final int m3_ref_palette_tertiary60 = 2131100118;

  @ColorRes
  public static final int m3_ref_palette_tertiary70 = 2131100119;

  @ColorRes
  public static final int m3_ref_palette_tertiary80 = 2131100120;

  @ColorRes
  public static final int m3_ref_palette_tertiary90 = 2131100121;

  @ColorRes
  public static final int m3_ref_palette_tertiary95 = 2131100122;

  @ColorRes
  public static final int m3_ref_palette_tertiary99 = 2131100123;

  @ColorRes
  public static final int m3_ref_palette_white = 2131100124;

  @ColorRes
  public static final int m3_selection_control_ripple_color_selector = 2131100125;

  @ColorRes
  public static final int m3_simple_item_ripple_color = 2131100126;

  @ColorRes
  public static final int m3_slider_active_track_color = 2131100127;

  @ColorRes
  public static final int m3_slider_active_track_color_legacy = 2131100128;

  @ColorRes
  public static final int m3_slider_halo_color_legacy = 2131100129;

  @ColorRes
  public static final int m3_slider_inactive_track_color = 2131100130;

  @ColorRes
  public static final int m3_slider_inactive_track_color_legacy = 2131100131;

  @ColorRes
  public static final int m3_slider_thumb_color = 2131100132;

  @ColorRes
  public static final int m3_slider_thumb_color_legacy = 2131100133;

  @ColorRes
  public static final int m3_switch_thumb_tint = 2131100134;

  @ColorRes
  public static final int m3_switch_track_tint = 2131100135;

  /**
   * The m3_sys_color_dark_ group starts at 2131100136. It holds thirty-four fields, ending with
   * m3_sys_color_dark_tertiary_container at 2131100169.
   */
  @ColorRes
  public static final int m3_sys_color_dark_background = 2131100136;

  @ColorRes
  public static final int m3_sys_color_dark_error = 2131100137;

  @ColorRes
  public static final int m3_sys_color_dark_error_container = 2131100138;

  @ColorRes
  public static final int m3_sys_color_dark_inverse_on_surface = 2131100139;

  @ColorRes
  public static final int m3_sys_color_dark_inverse_primary = 2131100140;

  @ColorRes
  public static final int m3_sys_color_dark_inverse_surface = 2131100141;

  @ColorRes
  public static final int m3_sys_color_dark_on_background = 2131100142;

  @ColorRes
  public static final int m3_sys_color_dark_on_error = 2131100143;

  @ColorRes
  public static final int m3_sys_color_dark_on_error_container = 2131100144;

  @ColorRes
  public static final int m3_sys_color_dark_on_primary = 2131100145;

  @ColorRes
  public static final int m3_sys_color_dark_on_primary_container = 2131100146;

  @ColorRes
  public static final int m3_sys_color_dark_on_secondary = 2131100147;

  @ColorRes
  public static final int m3_sys_color_dark_on_secondary_container = 2131100148;

  @ColorRes
  public static final int m3_sys_color_dark_on_surface = 2131100149;

  @ColorRes
  public static final int m3_sys_color_dark_on_surface_variant = 2131100150;

  @ColorRes
  public static final int m3_sys_color_dark_on_tertiary = 2131100151;

  @ColorRes
  public static final int m3_sys_color_dark_on_tertiary_container = 2131100152;

  @ColorRes
  public static final int m3_sys_color_dark_outline = 2131100153;

  @ColorRes
  public static final int m3_sys_color_dark_outline_variant = 2131100154;

  @ColorRes
  public static final int m3_sys_color_dark_primary = 2131100155;

  @ColorRes
  public static final int m3_sys_color_dark_primary_container = 2131100156;

  @ColorRes
  public static final int m3_sys_color_dark_secondary = 2131100157;

  @ColorRes
  public static final int m3_sys_color_dark_secondary_container = 2131100158;

  @ColorRes
  public static final int m3_sys_color_dark_surface = 2131100159;

  @ColorRes
  public static final int m3_sys_color_dark_surface_bright = 2131100160;

  @ColorRes
  public static final int m3_sys_color_dark_surface_container = 2131100161;

  @ColorRes
  public static final int m3_sys_color_dark_surface_container_high = 2131100162;

  @ColorRes
  public static final int m3_sys_color_dark_surface_container_highest = 2131100163;

  @ColorRes
  public static final int m3_sys_color_dark_surface_container_low = 2131100164;

  @ColorRes
  public static final int m3_sys_color_dark_surface_container_lowest = 2131100165;

  @ColorRes
  public static final int m3_sys_color_dark_surface_dim = 2131100166;

  @ColorRes
  public static final int m3_sys_color_dark_surface_variant = 2131100167;

  @ColorRes
  public static final int m3_sys_color_dark_tertiary = 2131100168;

  @ColorRes
  public static final int m3_sys_color_dark_tertiary_container = 2131100169;

  /**
   * The dynamic dark group, 2131100170 to 2131100203, has the same thirty-four suffixes as the
   * dark group above in the same order. That order makes each field exactly 34 above its dark
   * counterpart, e.g. 2131100136 + 34 = 2131100170. This holds only inside this run, and it is
   * still not a reason to compute IDs.
   */
  @ColorRes
  public static final int m3_sys_color_dynamic_dark_background = 2131100170;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_error = 2131100171;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_error_container = 2131100172;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_inverse_on_surface = 2131100173;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_inverse_primary = 2131100174;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_inverse_surface = 2131100175;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_on_background = 2131100176;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_on_error = 2131100177;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_on_error_container = 2131100178;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_on_primary = 2131100179;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_on_primary_container = 2131100180;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_on_secondary = 2131100181;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_on_secondary_container = 2131100182;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_on_surface = 2131100183;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_on_surface_variant = 2131100184;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_on_tertiary = 2131100185;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_on_tertiary_container = 2131100186;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_outline = 2131100187;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_outline_variant = 2131100188;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_primary = 2131100189;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_primary_container = 2131100190;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_secondary = 2131100191;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_secondary_container = 2131100192;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_surface = 2131100193;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_surface_bright = 2131100194;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_surface_container = 2131100195;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_surface_container_high = 2131100196;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_surface_container_highest = 2131100197;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_surface_container_low = 2131100198;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_surface_container_lowest = 2131100199;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_surface_dim = 2131100200;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_surface_variant = 2131100201;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_tertiary = 2131100202;

  @ColorRes
  public static final int m3_sys_color_dynamic_dark_tertiary_container = 2131100203;

  /**
   * The dynamic light group repeats the same thirty-four suffixes at 2131100204 through
   * 2131100237.
   */
  @ColorRes
  public static final int m3_sys_color_dynamic_light_background = 2131100204;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_error = 2131100205;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_error_container = 2131100206;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_inverse_on_surface = 2131100207;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_inverse_primary = 2131100208;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_inverse_surface = 2131100209;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_on_background = 2131100210;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_on_error = 2131100211;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_on_error_container = 2131100212;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_on_primary = 2131100213;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_on_primary_container = 2131100214;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_on_secondary = 2131100215;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_on_secondary_container = 2131100216;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_on_surface = 2131100217;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_on_surface_variant = 2131100218;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_on_tertiary = 2131100219;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_on_tertiary_container = 2131100220;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_outline = 2131100221;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_outline_variant = 2131100222;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_primary = 2131100223;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_primary_container = 2131100224;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_secondary = 2131100225;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_secondary_container = 2131100226;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_surface = 2131100227;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_surface_bright = 2131100228;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_surface_container = 2131100229;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_surface_container_high = 2131100230;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_surface_container_highest = 2131100231;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_surface_container_low = 2131100232;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_surface_container_lowest = 2131100233;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_surface_dim = 2131100234;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_surface_variant = 2131100235;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_tertiary = 2131100236;

  @ColorRes
  public static final int m3_sys_color_dynamic_light_tertiary_container = 2131100237;

  /**
   * The fixed and fixed_dim fields, twelve of them, fill 2131100238 to 2131100249. The on_ entries
   * come before primary_ because "on" sorts before "primary".
   */
  @ColorRes
  public static final int m3_sys_color_dynamic_on_primary_fixed = 2131100238;

  @ColorRes
  public static final int m3_sys_color_dynamic_on_primary_fixed_variant = 2131100239;

  @ColorRes
  public static final int m3_sys_color_dynamic_on_secondary_fixed = 2131100240;

  @ColorRes
  public static final int m3_sys_color_dynamic_on_secondary_fixed_variant = 2131100241;

  @ColorRes
  public static final int m3_sys_color_dynamic_on_tertiary_fixed = 2131100242;

  @ColorRes
  public static final int m3_sys_color_dynamic_on_tertiary_fixed_variant = 2131100243;

  @ColorRes
  public static final int m3_sys_color_dynamic_primary_fixed = 2131100244;

  @ColorRes
  public static final int m3_sys_color_dynamic_primary_fixed_dim = 2131100245;

  @ColorRes
  public static final int m3_sys_color_dynamic_secondary_fixed = 2131100246;

  @ColorRes
  public static final int m3_sys_color_dynamic_secondary_fixed_dim = 2131100247;

  @ColorRes
  public static final int m3_sys_color_dynamic_tertiary_fixed = 2131100248;

  @ColorRes
  public static final int m3_sys_color_dynamic_tertiary_fixed_dim = 2131100249;

  /**
   * The non-dynamic light group runs from 2131100250 to 2131100283 with the same thirty-four
   * suffixes as the dark and dynamic groups. Its twelve fixed counterparts follow at 2131100284 to
   * 2131100295.
   */
  @ColorRes
  public static final int m3_sys_color_light_background = 2131100250;

  @ColorRes
  public static final int m3_sys_color_light_error = 2131100251;

  @ColorRes
  public static final int m3_sys_color_light_error_container = 2131100252;

  @ColorRes
  public static final int m3_sys_color_light_inverse_on_surface = 2131100253;

  @ColorRes
  public static final int m3_sys_color_light_inverse_primary = 2131100254;

  @ColorRes
  public static final int m3_sys_color_light_inverse_surface = 2131100255;

  @ColorRes
  public static final int m3_sys_color_light_on_background = 2131100256;

  @ColorRes
  public static final int m3_sys_color_light_on_error = 2131100257;

  @ColorRes
  public static final int m3_sys_color_light_on_error_container = 2131100258;

  @ColorRes
  public static final int m3_sys_color_light_on_primary = 2131100259;

  @ColorRes
  public static final int m3_sys_color_light_on_primary_container = 2131100260;

  @ColorRes
  public static final int m3_sys_color_light_on_secondary = 2131100261;

  @ColorRes
  public static final int m3_sys_color_light_on_secondary_container = 2131100262;

  @ColorRes
  public static final int m3_sys_color_light_on_surface = 2131100263;

  @ColorRes
  public static final int m3_sys_color_light_on_surface_variant = 2131100264;

  @ColorRes
  public static final int m3_sys_color_light_on_tertiary = 2131100265;

  @ColorRes
  public static final int m3_sys_color_light_on_tertiary_container = 2131100266;

  @ColorRes
  public static final int m3_sys_color_light_outline = 2131100267;

  @ColorRes
  public static final int m3_sys_color_light_outline_variant = 2131100268;

  @ColorRes
  public static final int m3_sys_color_light_primary = 2131100269;

  @ColorRes
  public static final int m3_sys_color_light_primary_container = 2131100270;

  @ColorRes
  public static final int m3_sys_color_light_secondary = 2131100271;

  @ColorRes
  public static final int m3_sys_color_light_secondary_container = 2131100272;

  @ColorRes
  public static final int m3_sys_color_light_surface = 2131100273;

  @ColorRes
  public static final int m3_sys_color_light_surface_bright = 2131100274;

  @ColorRes
  public static final int m3_sys_color_light_surface_container = 2131100275;

  @ColorRes
  public static final int m3_sys_color_light_surface_container_high = 2131100276;

  @ColorRes
  public static final int m3_sys_color_light_surface_container_highest = 2131100277;

  @ColorRes
  public static final int m3_sys_color_light_surface_container_low = 2131100278;

  @ColorRes
  public static final int m3_sys_color_light_surface_container_lowest = 2131100279;

  @ColorRes
  public static final int m3_sys_color_light_surface_dim = 2131100280;

  @ColorRes
  public static final int m3_sys_color_light_surface_variant = 2131100281;

  @ColorRes
  public static final int m3_sys_color_light_tertiary = 2131100282;

  @ColorRes
  public static final int m3_sys_color_light_tertiary_container = 2131100283;

  @ColorRes
  public static final int m3_sys_color_on_primary_fixed = 2131100284;

  @ColorRes
  public static final int m3_sys_color_on_primary_fixed_variant = 2131100285;

  @ColorRes
  public static final int m3_sys_color_on_secondary_fixed = 2131100286;

  @ColorRes
  public static final int m3_sys_color_on_secondary_fixed_variant = 2131100287;

  @ColorRes
  public static final int m3_sys_color_on_tertiary_fixed = 2131100288;

  @ColorRes
  public static final int m3_sys_color_on_tertiary_fixed_variant = 2131100289;

  @ColorRes
  public static final int m3_sys_color_primary_fixed = 2131100290;

  @ColorRes
  public static final int m3_sys_color_primary_fixed_dim = 2131100291;

  @ColorRes
  public static final int m3_sys_color_secondary_fixed = 2131100292;

  @ColorRes
  public static final int m3_sys_color_secondary_fixed_dim = 2131100293;

  @ColorRes
  public static final int m3_sys_color_tertiary_fixed = 2131100294;

  @ColorRes
  public static final int m3_sys_color_tertiary_fixed_dim = 2131100295;

  /**
   * The tab, text button, textfield and timepicker fields continue the unbroken run from
   * 2131100296 to 2131100319, and m3_tonal_button_ripple_color_selector ends the m3_ prefix at
   * 2131100320.
   */
  @ColorRes
  public static final int m3_tabs_icon_color = 2131100296;

  @ColorRes
  public static final int m3_tabs_icon_color_secondary = 2131100297;

  @ColorRes
  public static final int m3_tabs_ripple_color = 2131100298;

  @ColorRes
  public static final int m3_tabs_ripple_color_secondary = 2131100299;

  @ColorRes
  public static final int m3_tabs_text_color = 2131100300;

  @ColorRes
  public static final int m3_tabs_text_color_secondary = 2131100301;

  @ColorRes
  public static final int m3_text_button_background_color_selector = 2131100302;

  @ColorRes
  public static final int m3_text_button_foreground_color_selector = 2131100303;

  @ColorRes
  public static final int m3_text_button_ripple_color_selector = 2131100304;

  @ColorRes
  public static final int m3_textfield_filled_background_color = 2131100305;

  @ColorRes
  public static final int m3_textfield_indicator_text_color = 2131100306;

  @ColorRes
  public static final int m3_textfield_input_text_color = 2131100307;

  @ColorRes
  public static final int m3_textfield_label_color = 2131100308;

  @ColorRes
  public static final int m3_textfield_stroke_color = 2131100309;

  @ColorRes
  public static final int m3_timepicker_button_background_color = 2131100310;

  @ColorRes
  public static final int m3_timepicker_button_ripple_color = 2131100311;

  @ColorRes
  public static final int m3_timepicker_button_text_color = 2131100312;

  @ColorRes
  public static final int m3_timepicker_clock_text_color = 2131100313;

  @ColorRes
  public static final int m3_timepicker_display_background_color = 2131100314;

  @ColorRes
  public static final int m3_timepicker_display_ripple_color = 2131100315;

  @ColorRes
  public static final int m3_timepicker_display_text_color = 2131100316;

  @ColorRes
  public static final int m3_timepicker_secondary_text_button_ripple_color = 2131100317;

  @ColorRes
  public static final int m3_timepicker_secondary_text_button_text_color = 2131100318;

  @ColorRes
  public static final int m3_timepicker_time_input_stroke_color = 2131100319;

  @ColorRes
  public static final int m3_tonal_button_ripple_color_selector = 2131100320;

  /**
   * The material_ fields pick up at 2131100321 with no gap after the m3_ run. They continue one by
   * one until material_timepicker_modebutton_tint at 2131100484.
   */
  @ColorRes
  public static final int material_blue_grey_800 = 2131100321;

  @ColorRes
  public static final int material_blue_grey_900 = 2131100322;

  @ColorRes
  public static final int material_blue_grey_950 = 2131100323;

  @ColorRes
  public static final int material_cursor_color = 2131100324;

  @ColorRes
  public static final int material_deep_teal_200 = 2131100325;

  @ColorRes
  public static final int material_deep_teal_500 = 2131100326;

  @ColorRes
  public static final int material_divider_color = 2131100327;

  @ColorRes
  public static final int material_dynamic_color_dark_error = 2131100328;

  @ColorRes
  public static final int material_dynamic_color_dark_error_container = 2131100329;

  @ColorRes
  public static final int material_dynamic_color_dark_on_error = 2131100330;

  @ColorRes
  public static final int material_dynamic_color_dark_on_error_container = 2131100331;

  @ColorRes
  public static final int material_dynamic_color_light_error = 2131100332;

  @ColorRes
  public static final int material_dynamic_color_light_error_container = 2131100333;

  @ColorRes
  public static final int material_dynamic_color_light_on_error = 2131100334;

  @ColorRes
  public static final int material_dynamic_color_light_on_error_container = 2131100335;

  /**
   * The material_dynamic_ groups use the thirteen-suffix list, 0 through 99, in text order.
   * neutral, neutral_variant, primary, secondary and tertiary each take thirteen consecutive IDs
   * from 2131100336 to 2131100400.
   */
  @ColorRes
  public static final int material_dynamic_neutral0 = 2131100336;

  @ColorRes
  public static final int material_dynamic_neutral10 = 2131100337;

  @ColorRes
  public static final int material_dynamic_neutral100 = 2131100338;

  @ColorRes
  public static final int material_dynamic_neutral20 = 2131100339;

  @ColorRes
  public static final int material_dynamic_neutral30 = 2131100340;

  @ColorRes
  public static final int material_dynamic_neutral40 = 2131100341;

  @ColorRes
  public static final int material_dynamic_neutral50 = 2131100342;

  @ColorRes
  public static final int material_dynamic_neutral60 = 2131100343;

  @ColorRes
  public static final int material_dynamic_neutral70 = 2131100344;

  @ColorRes
  public static final int material_dynamic_neutral80 = 2131100345;

  @ColorRes
  public static final int material_dynamic_neutral90 = 2131100346;

  @ColorRes
  public static final int material_dynamic_neutral95 = 2131100347;

  @ColorRes
  public static final int material_dynamic_neutral99 = 2131100348;

  @ColorRes
  public static final int material_dynamic_neutral_variant0 = 2131100349;

  @ColorRes
  public static final int material_dynamic_neutral_variant10 = 2131100350;

  @ColorRes
  public static final int material_dynamic_neutral_variant100 = 2131100351;

  @ColorRes
  public static final int material_dynamic_neutral_variant20 = 2131100352;

  @ColorRes
  public static final int material_dynamic_neutral_variant30 = 2131100353;

  @ColorRes
  public static final int material_dynamic_neutral_variant40 = 2131100354;

  @ColorRes
  public static final int material_dynamic_neutral_variant50 = 2131100355;

  @ColorRes
  public static final int material_dynamic_neutral_variant60 = 2131100356;

  @ColorRes
  public static final int material_dynamic_neutral_variant70 = 2131100357;

  @ColorRes
  public static final int material_dynamic_neutral_variant80 = 2131100358;

  @ColorRes
  public static final int material_dynamic_neutral_variant90 = 2131100359;

  @ColorRes
  public static final int material_dynamic_neutral_variant95 = 2131100360;

  @ColorRes
  public static final int material_dynamic_neutral_variant99 = 2131100361;

  @ColorRes
  public static final int material_dynamic_primary0 = 2131100362;

  @ColorRes
  public static final int material_dynamic_primary10 = 2131100363;

  @ColorRes
  public static final int material_dynamic_primary100 = 2131100364;

  @ColorRes
  public static final int material_dynamic_primary20 = 2131100365;

  @ColorRes
  public static final int material_dynamic_primary30 = 2131100366;

  @ColorRes
  public static final int material_dynamic_primary40 = 2131100367;

  @ColorRes
  public static final int material_dynamic_primary50 = 2131100368;

  @ColorRes
  public static final int material_dynamic_primary60 = 2131100369;

  @ColorRes
  public static final int material_dynamic_primary70 = 2131100370;

  @ColorRes
  public static final int material_dynamic_primary80 = 2131100371;

  @ColorRes
  public static final int material_dynamic_primary90 = 2131100372;

  @ColorRes
  public static final int material_dynamic_primary95 = 2131100373;

  @ColorRes
  public static final int material_dynamic_primary99 = 2131100374;

  @ColorRes
  public static final int material_dynamic_secondary0 = 2131100375;

  @ColorRes
  public static final int material_dynamic_secondary10 = 2131100376;

  @ColorRes
  public static final int material_dynamic_secondary100 = 2131100377;

  @ColorRes
  public static final int material_dynamic_secondary20 = 2131100378;

  @ColorRes
  public static final int material_dynamic_secondary30 = 2131100379;

  @ColorRes
  public static final int material_dynamic_secondary40 = 2131100380;

  @ColorRes
  public static final int material_dynamic_secondary50 = 2131100381;

  @ColorRes
  public static final int material_dynamic_secondary60 = 2131100382;

  @ColorRes
  public static final int material_dynamic_secondary70 = 2131100383;

  @ColorRes
  public static final int material_dynamic_secondary80 = 2131100384;

  @ColorRes
  public static final int material_dynamic_secondary90 = 2131100385;

  @ColorRes
  public static final int material_dynamic_secondary95 = 2131100386;

  @ColorRes
  public static final int material_dynamic_secondary99 = 2131100387;

  @ColorRes
  public static final int material_dynamic_tertiary0 = 2131100388;

  @ColorRes
  public static final int material_dynamic_tertiary10 = 2131100389;

  @ColorRes
  public static final int material_dynamic_tertiary100 = 2131100390;

  @ColorRes
  public static final int material_dynamic_tertiary20 = 2131100391;

  @ColorRes
  public static final int material_dynamic_tertiary30 = 2131100392;

  @ColorRes
  public static final int material_dynamic_tertiary40 = 2131100393;

  @ColorRes
  public static final int material_dynamic_tertiary50 = 2131100394;

  @ColorRes
  public static final int material_dynamic_tertiary60 = 2131100395;

  @ColorRes
  public static final int material_dynamic_tertiary70 = 2131100396;

  @ColorRes
  public static final int material_dynamic_tertiary80 = 2131100397;

  @ColorRes
  public static final int material_dynamic_tertiary90 = 2131100398;

  @ColorRes
  public static final int material_dynamic_tertiary95 = 2131100399;

  @ColorRes
  public static final int material_dynamic_tertiary99 = 2131100400;

  /**
   * These suffixes sort as text too: material_grey_100 is 2131100401, 300 is 2131100402, 50 is
   * 2131100403, then 600, 800, 850 and 900 up to 2131100407.
   */
  @ColorRes
  public static final int material_grey_100 = 2131100401;

  @ColorRes
  public static final int material_grey_300 = 2131100402;

  @ColorRes
  public static final int material_grey_50 = 2131100403;

  @ColorRes
  public static final int material_grey_600 = 2131100404;

  @ColorRes
  public static final int material_grey_800 = 2131100405;

  @ColorRes
  public static final int material_grey_850 = 2131100406;

  @ColorRes
  public static final int material_grey_900 = 2131100407;

  @ColorRes
  public static final int material_harmonized_color_error = 2131100408;

  @ColorRes
  public static final int material_harmonized_color_error_container = 2131100409;

  @ColorRes
  public static final int material_harmonized_color_on_error = 2131100410;

  @ColorRes
  public static final int material_harmonized_color_on_error_container = 2131100411;

  @ColorRes
  public static final int material_on_background_disabled = 2131100412;

  @ColorRes
  public static final int material_on_background_emphasis_high_type = 2131100413;

  @ColorRes
  public static final int material_on_background_emphasis_medium = 2131100414;

  @ColorRes
  public static final int material_on_primary_disabled = 2131100415;

  @ColorRes
  public static final int material_on_primary_emphasis_high_type = 2131100416;

  @ColorRes
  public static final int material_on_primary_emphasis_medium = 2131100417;

  @ColorRes
  public static final int material_on_surface_disabled = 2131100418;

  @ColorRes
  public static final int material_on_surface_emphasis_high_type = 2131100419;

  @ColorRes
  public static final int material_on_surface_emphasis_medium = 2131100420;

  @ColorRes
  public static final int material_on_surface_stroke = 2131100421;

  /**
   * The double underscore in material_personalized__highlighted_text is part of the field name as
   * it stands. It sorts ahead of material_personalized_color_background, so it takes 2131100422
   * and the color_ fields follow from 2131100424.
   */
  @ColorRes
  public static final int material_personalized__highlighted_text = 2131100422;

  @ColorRes
  public static final int material_personalized__highlighted_text_inverse = 2131100423;

  @ColorRes
  public static final int material_personalized_color_background = 2131100424;

  @ColorRes
  public static final int material_personalized_color_control_activated = 2131100425;

  @ColorRes
  public static final int material_personalized_color_control_highlight = 2131100426;

  @ColorRes
  public static final int material_personalized_color_control_normal = 2131100427;

  @ColorRes
  public static final int material_personalized_color_error = 2131100428;

  @ColorRes
  public static final int material_personalized_color_error_container = 2131100429;

  @ColorRes
  public static final int material_personalized_color_on_background = 2131100430;

  @ColorRes
  public static final int material_personalized_color_on_error = 2131100431;

  @ColorRes
  public static final int material_personalized_color_on_error_container = 2131100432;

  @ColorRes
  public static final int material_personalized_color_on_primary = 2131100433;

  @ColorRes
  public static final int material_personalized_color_on_primary_container = 2131100434;

  @ColorRes
  public static final int material_personalized_color_on_secondary = 2131100435;

  @ColorRes
  public static final int material_personalized_color_on_secondary_container = 2131100436;

  @ColorRes
  public static final int material_personalized_color_on_surface = 2131100437;

  @ColorRes
  public static final int material_personalized_color_on_surface_inverse = 2131100438;

  @ColorRes
  public static final int material_personalized_color_on_surface_variant = 2131100439;

  @ColorRes
  public static final int material_personalized_color_on_tertiary = 2131100440;

  @ColorRes
  public static final int material_personalized_color_on_tertiary_container = 2131100441;

  @ColorRes
  public static final int material_personalized_color_outline = 2131100442;

  @ColorRes
  public static final int material_personalized_color_outline_variant = 2131100443;

  @ColorRes
  public static final int material_personalized_color_primary = 2131100444;

  @ColorRes
  public static final int material_personalized_color_primary_container = 2131100445;

  @ColorRes
  public static final int material_personalized_color_primary_inverse = 2131100446;

  @ColorRes
  public static final int material_personalized_color_primary_text = 2131100447;

  @ColorRes
  public static final int material_personalized_color_primary_text_inverse = 2131100448;

  @ColorRes
  public static final int material_personalized_color_secondary = 2131100449;

  @ColorRes
  public static final int material_personalized_color_secondary_container = 2131100450;

  @ColorRes
  public static final int material_personalized_color_secondary_text = 2131100451;

  @ColorRes
  public static final int material_personalized_color_secondary_text_inverse = 2131100452;

  @ColorRes
  public static final int material_personalized_color_surface = 2131100453;

  @ColorRes
  public static final int material_personalized_color_surface_bright = 2131100454;

  @ColorRes
  public static final int material_personalized_color_surface_container = 2131100455;

  @ColorRes
  public static final int material_personalized_color_surface_container_high = 2131100456;

  @ColorRes
  public static final int material_personalized_color_surface_container_highest = 2131100457;

  @ColorRes
  public static final int material_personalized_color_surface_container_low = 2131100458;

  @ColorRes
  public static final int material_personalized_color_surface_container_lowest = 2131100459;

  @ColorRes
  public static final int material_personalized_color_surface_dim = 2131100460;

  @ColorRes
  public static final int material_personalized_color_surface_inverse = 2131100461;

  @ColorRes
  public static final int material_personalized_color_surface_variant = 2131100462;

  @ColorRes
  public static final int material_personalized_color_tertiary = 2131100463;

  @ColorRes
  public static final int material_personalized_color_tertiary_container = 2131100464;

  @ColorRes
  public static final int material_personalized_color_text_hint_foreground_inverse = 2131100465;

  @ColorRes
  public static final int material_personalized_color_text_primary_inverse = 2131100466;

  @ColorRes
  public static final int material_personalized_color_text_primary_inverse_disable_only = 2131100467;

  @ColorRes
  public static final int material_personalized_color_text_secondary_and_tertiary_inverse = 2131100468;

  @ColorRes
  public static final int material_personalized_color_text_secondary_and_tertiary_inverse_disabled = 2131100469;

  @ColorRes
  public static final int material_personalized_hint_foreground = 2131100470;

  @ColorRes
  public static final int material_personalized_hint_foreground_inverse = 2131100471;

  @ColorRes
  public static final int material_personalized_primary_inverse_text_disable_only = 2131100472;

  @ColorRes
  public static final int material_personalized_primary_text_disable_only = 2131100473;

  /**
   * The slider and timepicker fields close the material_ run at 2131100474 through 2131100484.
   * They are the last IDs before the largest gap in the class.
   */
  @ColorRes
  public static final int material_slider_active_tick_marks_color = 2131100474;

  @ColorRes
  public static final int material_slider_active_track_color = 2131100475;

  @ColorRes
  public static final int material_slider_halo_color = 2131100476;

  @ColorRes
  public static final int material_slider_inactive_tick_marks_color = 2131100477;

  @ColorRes
  public static final int material_slider_inactive_track_color = 2131100478;

  @ColorRes
  public static final int material_slider_thumb_color = 2131100479;

  @ColorRes
  public static final int material_timepicker_button_background = 2131100480;

  @ColorRes
  public static final int material_timepicker_button_stroke = 2131100481;

  @ColorRes
  public static final int material_timepicker_clock_text_color = 2131100482;

  @ColorRes
  public static final int material_timepicker_clockface = 2131100483;

  @ColorRes
  public static final int material_timepicker_modebutton_tint = 2131100484;

  /**
   * The largest jump in the class: mtrl_btn_bg_color_selector is 2131100530, forty-six above
   * material_timepicker_modebutton_tint's 2131100484. From here the mtrl_ fields climb by one to
   * mtrl_textinput_hovered_box_stroke_color at 2131100584.
   */
  @ColorRes
  public static final int mtrl_btn_bg_color_selector = 2131100530;

  @ColorRes
  public static final int mtrl_btn_ripple_color = 2131100531;

  @ColorRes
  public static final int mtrl_btn_stroke_color_selector = 2131100532;

  @ColorRes
  public static final int mtrl_btn_text_btn_bg_color_selector = 2131100533;

  @ColorRes
  public static final int mtrl_btn_text_btn_ripple_color = 2131100534;

  @ColorRes
  public static final int mtrl_btn_text_color_disabled = 2131100535;

  @ColorRes
  public static final int mtrl_btn_text_color_selector = 2131100536;

  @ColorRes
  public static final int mtrl_btn_transparent_bg_color = 2131100537;

  @ColorRes
  public static final int mtrl_calendar_item_stroke_color = 2131100538;

  @ColorRes
  public static final int mtrl_calendar_selected_range = 2131100539;

  @ColorRes
  public static final int mtrl_card_view_foreground = 2131100540;

  @ColorRes
  public static final int mtrl_card_view_ripple = 2131100541;

  @ColorRes
  public static final int mtrl_chip_background_color = 2131100542;

  @ColorRes
  public static final int mtrl_chip_close_icon_tint = 2131100543;

  @ColorRes
  public static final int mtrl_chip_surface_color = 2131100544;

  @ColorRes
  public static final int mtrl_chip_text_color = 2131100545;

  @ColorRes
  public static final int mtrl_choice_chip_background_color = 2131100546;

  @ColorRes
  public static final int mtrl_choice_chip_ripple_color = 2131100547;

  @ColorRes
  public static final int mtrl_choice_chip_text_color = 2131100548;

  @ColorRes
  public static final int mtrl_error = 2131100549;

  @ColorRes
  public static final int mtrl_fab_bg_color_selector = 2131100550;

  @ColorRes
  public static final int mtrl_fab_icon_text_color_selector = 2131100551;

  @ColorRes
  public static final int mtrl_fab_ripple_color = 2131100552;

  @ColorRes
  public static final int mtrl_filled_background_color = 2131100553;

  @ColorRes
  public static final int mtrl_filled_icon_tint = 2131100554;

  @ColorRes
  public static final int mtrl_filled_stroke_color = 2131100555;

  @ColorRes
  public static final int mtrl_indicator_text_color = 2131100556;

  @ColorRes
  public static final int mtrl_navigation_bar_colored_item_tint = 2131100557;

  @ColorRes
  public static final int mtrl_navigation_bar_colored_ripple_color = 2131100558;

  @ColorRes
  public static final int mtrl_navigation_bar_item_tint = 2131100559;

  @ColorRes
  public static final int mtrl_navigation_bar_ripple_color = 2131100560;

  @ColorRes
  public static final int mtrl_navigation_item_background_color = 2131100561;

  @ColorRes
  public static final int mtrl_navigation_item_icon_tint = 2131100562;

  @ColorRes
  public static final int mtrl_navigation_item_text_color = 2131100563;

  @ColorRes
  public static final int mtrl_on_primary_text_btn_text_color_selector = 2131100564;

  @ColorRes
  public static final int mtrl_on_surface_ripple_color = 2131100565;

  @ColorRes
  public static final int mtrl_outlined_icon_tint = 2131100566;

  @ColorRes
  public static final int mtrl_outlined_stroke_color = 2131100567;

  @ColorRes
  public static final int mtrl_popupmenu_overlay_color = 2131100568;

  @ColorRes
  public static final int mtrl_scrim_color = 2131100569;

  @ColorRes
  public static final int mtrl_switch_thumb_icon_tint = 2131100570;

  @ColorRes
  public static final int mtrl_switch_thumb_tint = 2131100571;

  @ColorRes
  public static final int mtrl_switch_track_decoration_tint = 2131100572;

  @ColorRes
  public static final int mtrl_switch_track_tint = 2131100573;

  @ColorRes
  public static final int mtrl_tabs_colored_ripple_color = 2131100574;

  @ColorRes
  public static final int mtrl_tabs_icon_color_selector = 2131100575;

  @ColorRes
  public static final int mtrl_tabs_icon_color_selector_colored = 2131100576;

  @ColorRes
  public static final int mtrl_tabs_legacy_text_color_selector = 2131100577;

  @ColorRes
  public static final int mtrl_tabs_ripple_color = 2131100578;

  @ColorRes
  public static final int mtrl_text_btn_text_color_selector = 2131100579;

  @ColorRes
  public static final int mtrl_textinput_default_box_stroke_color = 2131100580;

  @ColorRes
  public static final int mtrl_textinput_disabled_color = 2131100581;

  @ColorRes
  public static final int mtrl_textinput_filled_box_default_background_color = 2131100582;

  @ColorRes
  public static final int mtrl_textinput_focused_box_stroke_color = 2131100583;

  @ColorRes
  public static final int mtrl_textinput_hovered_box_stroke_color = 2131100584;

  /**
   * The sequence skips four values after 2131100584. The three notification_ fields then hold
   * 2131100589 to 2131100591, and the orange group follows straight on.
   */
  @ColorRes
  public static final int notification_action_color_filter = 2131100589;

  @ColorRes
  public static final int notification_icon_bg_color = 2131100590;

  @ColorRes
  public static final int notification_material_background_media_default_color = 2131100591;

  /**
   * The orange group follows the text order of the other colour groups (1, 10, 2 … 9) at
   * 2131100592 through 2131100601. The four permissionx_ fields continue with no gap.
   */
  @ColorRes
  public static final int orange_1 = 2131100592;

  @ColorRes
  public static final int orange_10 = 2131100593;

  @ColorRes
  public static final int orange_2 = 2131100594;

  @ColorRes
  public static final int orange_3 = 2131100595;

  @ColorRes
  public static final int orange_4 = 2131100596;

  @ColorRes
  public static final int orange_5 = 2131100597;

  @ColorRes
  public static final int orange_6 = 2131100598;

  @ColorRes
  public static final int orange_7 = 2131100599;

  @ColorRes
  public static final int orange_8 = 2131100600;

  @ColorRes
  public static final int orange_9 = 2131100601;

  @ColorRes
  public static final int permissionx_default_dialog_bg = 2131100602;

  @ColorRes
  public static final int permissionx_split_line = 2131100603;

  @ColorRes
  public static final int permissionx_text_color = 2131100604;

  @ColorRes
  public static final int permissionx_tint_color = 2131100605;

  /**
   * primary_dark_material_dark takes 2131100607, skipping 2131100606 after permissionx_tint_color.
   * The primary_ fields then run to 2131100614.
   */
  @ColorRes
  public static final int primary_dark_material_dark = 2131100607;

  @ColorRes
  public static final int primary_dark_material_light = 2131100608;

  @ColorRes
  public static final int primary_material_dark = 2131100609;

  @ColorRes
  public static final int primary_material_light = 2131100610;

  @ColorRes
  public static final int primary_text_default_material_dark = 2131100611;

  @ColorRes
  public static final int primary_text_default_material_light = 2131100612;

  @ColorRes
  public static final int primary_text_disabled_material_dark = 2131100613;

  @ColorRes
  public static final int primary_text_disabled_material_light = 2131100614;

  /**
   * The red group starts at 2131100616 with the usual text order. red_6 and red_normal are blank
   * and assigned in the static block, while the other red fields are inline.
   */
  @ColorRes
  public static final int red_1 = 2131100616;

  @ColorRes
  public static final int red_10 = 2131100617;

  @ColorRes
  public static final int red_2 = 2131100618;

  @ColorRes
  public static final int red_3 = 2131100619;

  @ColorRes
  public static final int red_4 = 2131100620;

  @ColorRes
  public static final int red_5 = 2131100621;

  /**
   * Blank final set to 2131100622 in the static block, between red_5 (2131100621) and red_7
   * (2131100623), so the red run stays continuous.
   */
  @ColorRes
  public static final int red_6;

  @ColorRes
  public static final int red_7 = 2131100623;

  @ColorRes
  public static final int red_8 = 2131100624;

  @ColorRes
  public static final int red_9 = 2131100625;

  /**
   * Blank final set to 2131100627 in the static block, two above red_9's 2131100625. Being
   * assigned at class initialization, it cannot be used in a switch case label, unlike red_9.
   */
  @ColorRes
  public static final int red_normal;

  /**
   * The ripple, secondary_ and switch_thumb fields sit inline between blank fields.
   * ripple_material_dark starts at 2131100629, two past red_normal.
   */
  @ColorRes
  public static final int ripple_material_dark = 2131100629;

  @ColorRes
  public static final int ripple_material_light = 2131100630;

  @ColorRes
  public static final int secondary_text_default_material_dark = 2131100631;

  @ColorRes
  public static final int secondary_text_default_material_light = 2131100632;

  @ColorRes
  public static final int secondary_text_disabled_material_dark = 2131100633;

  @ColorRes
  public static final int secondary_text_disabled_material_light = 2131100634;

  /**
   * selector_imb_normal skips to 2131100641, past secondary_text_disabled_material_light's
   * 2131100634. selector_tv follows at 2131100642.
   */
  @ColorRes
  public static final int selector_imb_normal = 2131100641;

  @ColorRes
  public static final int selector_tv = 2131100642;

  /**
   * Blank final set to 2131100643 in the static block. The three separator fields take 2131100643,
   * 2131100644 and 2131100645 in text order, and only the middle one, separator2, is inline.
   */
  @ColorRes
  public static final int separator;

  @ColorRes
  public static final int separator2 = 2131100644;

  /**
   * Blank final set to 2131100645 in the static block, directly after separator2's 2131100644 and
   * before switch_thumb_disabled_material_dark at 2131100646.
   */
  @ColorRes
  public static final int separator_line_color;

  @ColorRes
  public static final int switch_thumb_disabled_material_dark = 2131100646;

  @ColorRes
  public static final int switch_thumb_disabled_material_light = 2131100647;

  @ColorRes
  public static final int switch_thumb_material_dark = 2131100648;

  @ColorRes
  public static final int switch_thumb_material_light = 2131100649;

  @ColorRes
  public static final int switch_thumb_normal_material_dark = 2131100650;

  @ColorRes
  public static final int switch_thumb_normal_material_light = 2131100651;

  /**
   * Blank final set to 2131100660 in the static block. It skips eight values after
   * switch_thumb_normal_material_light's 2131100651 and sits one below text_title.
   */
  @ColorRes
  public static final int text_sub_title;

  /**
   * Blank final set to 2131100661 in the static block. toolbar_background follows at 2131100663,
   * skipping 2131100662.
   */
  @ColorRes
  public static final int text_title;

  /**
   * The toolbar_ fields run from 2131100663 to 2131100667. Only the first three are inline;
   * toolbar_title_selected and toolbar_title_unselected are filled in later by the static block.
   */
  @ColorRes
  public static final int toolbar_background = 2131100663;

  @ColorRes
  public static final int toolbar_divider_line_color = 2131100664;

  @ColorRes
  public static final int toolbar_title_normal = 2131100665;

  /**
   * Blank final set to 2131100666 in the static block, one above toolbar_title_normal's inline
   * 2131100665.
   */
  @ColorRes
  public static final int toolbar_title_selected;

  /**
   * Blank final set to 2131100667 in the static block. The tooltip pair follows inline at
   * 2131100668 and 2131100669.
   */
  @ColorRes
  public static final int toolbar_title_unselected;

  @ColorRes
  public static final int tooltip_background_dark = 2131100668;

  @ColorRes
  public static final int tooltip_background_light = 2131100669;

  /**
   * Blank final set to 2131100671 in the static block, skipping 2131100670 after
   * tooltip_background_light. Like every ID here, it still has to be resolved through resources
   * before use as a color.
   */
  @ColorRes
  public static final int transparent;

  /**
   * Blank final set to 2131100678 in the static block, the largest gap among the late fields,
   * seven above transparent. yellow_1 follows at 2131100680.
   */
  @ColorRes
  public static final int white;

  /**
   * The yellow group uses the same text order as the other colour groups: yellow_1 at 2131100680,
   * yellow_10 at 2131100681, yellow_2 at 2131100682, and so on.
   */
  @ColorRes
  public static final int yellow_1 = 2131100680;

  @ColorRes
  public static final int yellow_10 = 2131100681;

  @ColorRes
  public static final int yellow_2 = 2131100682;

  @ColorRes
  public static final int yellow_3 = 2131100683;

  @ColorRes
  public static final int yellow_4 = 2131100684;

  @ColorRes
  public static final int yellow_5 = 2131100685;

  @ColorRes
  public static final int yellow_6 = 2131100686;

  @ColorRes
  public static final int yellow_7 = 2131100687;

  @ColorRes
  public static final int yellow_8 = 2131100688;

  /**
   * yellow_9 at 2131100689 is the largest ID in the class. The whole set therefore lies within
   * 2131099656 to 2131100689, a span of 1033 that includes the skipped values.
   */
  @ColorRes
  public static final int yellow_9 = 2131100689;

  static {
    // Runs once, when the JVM initializes this class, before any other code can read the blank
    // fields, so callers never see their default zero. Java requires each blank final to be
    // assigned exactly once in this block. Dropping or repeating an assignment is a compile error.
    // Each statement writes a literal, so the order of these lines does not change any result.
    indicator = 2131099878;
    // 2131099883 keeps line_indicator_end one below line_indicator_start. Swapping these two
    // literals would break the upward order that the declared fields follow.
    line_indicator_end = 2131099883;
    line_indicator_start = 2131099884;
    // 2131099709 is the one value the blue run needs between blue_5 (2131099708) and blue_7
    // (2131099710).
    blue_6 = 2131099709;
    // text_sub_title and text_title take adjacent values, 2131100660 and 2131100661, in the same
    // order as their declarations.
    text_sub_title = 2131100660;
    text_title = 2131100661;
    // Assigns the pair declared after toolbar_title_normal (2131100665), continuing it at
    // 2131100666 and 2131100667.
    toolbar_title_selected = 2131100666;
    toolbar_title_unselected = 2131100667;
    // 2131100622 fills the place between red_5 and red_7, matching the inline neighbours
    // 2131100621 and 2131100623.
    red_6 = 2131100622;
    // separator_line_color is assigned before separator here, but both values are literals. The
    // final state is the same in any order: separator 2131100643, separator2 2131100644,
    // separator_line_color 2131100645.
    separator_line_color = 2131100645;
    separator = 2131100643;
    // white, red_normal and transparent are set out of their declaration order. Their values
    // 2131100678, 2131100627 and 2131100671 still fit the ascending positions of their
    // declarations.
    white = 2131100678;
    red_normal = 2131100627;
    transparent = 2131100671;
    // blue and black end up with 2131099702 and 2131099701, so black stays below blue, as their
    // declaration order gives, even though blue is assigned first here.
    blue = 2131099702;
    black = 2131099701;
    // The seventeenth and last blank field. Its value, 2131099859, follows gray_8's inline
    // 2131099858, so the gray group is complete once this block finishes.
    gray_9 = 2131099859;
  }

  /**
   * Private, so no instance of this class can be made from outside. Every use goes through the
   * static fields.
   */
  private R$color() {}
}
