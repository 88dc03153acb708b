/*
 * Holds int layout ids as static fields, one per named layout. Most fields are compile-time
 * constants, which the compiler copies into any class that reads them. The two bacs_ fields are
 * blank finals assigned in the static block, so readers fetch them at run time, and reading one
 * triggers initialization of this class. Values rise with the alphabetical order of the names,
 * including the two assigned later.
 */
package app.resources3;

/**
 * Abstract with only static members, so code reads its fields and cannot create it with new.
 */
public abstract class LayoutIds {


  /**
   * The abc_ run covers 28 names on consecutive values, 2131492876 through 2131492903: 2131492903
   * minus 2131492876 is 27, plus one for the first entry.
   */
  public static final int abc_action_bar_title_item = 2131492876;
  public static final int abc_action_bar_up_container = 2131492877;
  public static final int abc_action_menu_item_layout = 2131492878;
  public static final int abc_action_menu_layout = 2131492879;
  public static final int abc_action_mode_bar = 2131492880;
  public static final int abc_action_mode_close_item_material = 2131492881;
  public static final int abc_activity_chooser_view = 2131492882;
  public static final int abc_activity_chooser_view_list_item = 2131492883;
  public static final int abc_alert_dialog_button_bar_material = 2131492884;
  public static final int abc_alert_dialog_material = 2131492885;
  public static final int abc_alert_dialog_title_material = 2131492886;
  public static final int abc_cascading_menu_item_layout = 2131492887;
  public static final int abc_dialog_title_material = 2131492888;
  public static final int abc_expanded_menu_layout = 2131492889;
  public static final int abc_list_menu_item_checkbox = 2131492890;
  public static final int abc_list_menu_item_icon = 2131492891;
  public static final int abc_list_menu_item_layout = 2131492892;
  public static final int abc_list_menu_item_radio = 2131492893;
  public static final int abc_popup_menu_header_item_layout = 2131492894;
  public static final int abc_popup_menu_item_layout = 2131492895;
  public static final int abc_screen_content_include = 2131492896;
  public static final int abc_screen_simple = 2131492897;
  public static final int abc_screen_simple_overlay_action_mode = 2131492898;
  public static final int abc_screen_toolbar = 2131492899;
  public static final int abc_search_dropdown_item_icons_2line = 2131492900;
  public static final int abc_search_view = 2131492901;
  public static final int abc_select_dialog_material = 2131492902;
  public static final int abc_tooltip = 2131492903;
  /**
   * No initializer here. The static block assigns 2131492920, which falls between abc_tooltip at
   * 2131492903 and custom_dialog at 2131492942 in numeric order as well as by name.
   */
  public static final int bacs_direct_debit_confirmation_view;
  /**
   * Assigned 2131492921 in the static block, one above the confirmation view. Because it is not a
   * constant variable, it cannot be used as a case label in a switch, unlike the fields with
   * inline values.
   */
  public static final int bacs_direct_debit_input_view;
  /**
   * Values skip here: no field in this class holds 2131492943, so design_bottom_navigation_item
   * starts at 2131492944.
   */
  public static final int custom_dialog = 2131492942;
  /**
   * The 15 design_ ids are consecutive, 2131492944 to 2131492958.
   */
  public static final int design_bottom_navigation_item = 2131492944;
  public static final int design_bottom_sheet_dialog = 2131492945;
  public static final int design_layout_snackbar = 2131492946;
  public static final int design_layout_snackbar_include = 2131492947;
  public static final int design_layout_tab_icon = 2131492948;
  public static final int design_layout_tab_text = 2131492949;
  public static final int design_menu_item_action_area = 2131492950;
  public static final int design_navigation_item = 2131492951;
  public static final int design_navigation_item_header = 2131492952;
  public static final int design_navigation_item_separator = 2131492953;
  public static final int design_navigation_item_subheader = 2131492954;
  public static final int design_navigation_menu = 2131492955;
  public static final int design_navigation_menu_item = 2131492956;
  public static final int design_text_input_end_icon = 2131492957;
  public static final int design_text_input_start_icon = 2131492958;
  /**
   * The 14 material_ ids run from 2131492988 to 2131493001 with no gap. The next value,
   * 2131493002, is skipped before mtrl_alert_dialog.
   */
  public static final int material_chip_input_combo = 2131492988;
  public static final int material_clock_display = 2131492989;
  public static final int material_clock_display_divider = 2131492990;
  public static final int material_clock_period_toggle = 2131492991;
  public static final int material_clock_period_toggle_land = 2131492992;
  public static final int material_clockface_textview = 2131492993;
  public static final int material_clockface_view = 2131492994;
  public static final int material_radial_view_group = 2131492995;
  public static final int material_textinput_timepicker = 2131492996;
  public static final int material_time_chip = 2131492997;
  public static final int material_time_input = 2131492998;
  public static final int material_timepicker = 2131492999;
  public static final int material_timepicker_dialog = 2131493000;
  public static final int material_timepicker_textinput_display = 2131493001;
  /**
   * The 29 mtrl_ ids are consecutive from 2131493003 to 2131493031.
   */
  public static final int mtrl_alert_dialog = 2131493003;
  public static final int mtrl_alert_dialog_actions = 2131493004;
  public static final int mtrl_alert_dialog_title = 2131493005;
  public static final int mtrl_alert_select_dialog_item = 2131493006;
  public static final int mtrl_alert_select_dialog_multichoice = 2131493007;
  public static final int mtrl_alert_select_dialog_singlechoice = 2131493008;
  public static final int mtrl_calendar_day = 2131493009;
  public static final int mtrl_calendar_day_of_week = 2131493010;
  public static final int mtrl_calendar_days_of_week = 2131493011;
  public static final int mtrl_calendar_horizontal = 2131493012;
  public static final int mtrl_calendar_month = 2131493013;
  public static final int mtrl_calendar_month_labeled = 2131493014;
  public static final int mtrl_calendar_month_navigation = 2131493015;
  public static final int mtrl_calendar_months = 2131493016;
  public static final int mtrl_calendar_vertical = 2131493017;
  public static final int mtrl_calendar_year = 2131493018;
  public static final int mtrl_layout_snackbar = 2131493019;
  public static final int mtrl_layout_snackbar_include = 2131493020;
  public static final int mtrl_navigation_rail_item = 2131493021;
  public static final int mtrl_picker_actions = 2131493022;
  public static final int mtrl_picker_dialog = 2131493023;
  public static final int mtrl_picker_fullscreen = 2131493024;
  public static final int mtrl_picker_header_dialog = 2131493025;
  public static final int mtrl_picker_header_fullscreen = 2131493026;
  public static final int mtrl_picker_header_selection_text = 2131493027;
  public static final int mtrl_picker_header_title_text = 2131493028;
  public static final int mtrl_picker_header_toggle = 2131493029;
  public static final int mtrl_picker_text_input_date = 2131493030;
  public static final int mtrl_picker_text_input_date_range = 2131493031;
  /**
   * From here the values stop being contiguous. notification_action and its tombstone take
   * 2131493032 and 2131493033, then the next field jumps to 2131493040.
   */
  public static final int notification_action = 2131493032;
  public static final int notification_action_tombstone = 2131493033;
  public static final int notification_template_custom_big = 2131493040;
  public static final int notification_template_icon_group = 2131493041;
  /**
   * Another skip: no field here holds 2131493042 through 2131493044, so this one is 2131493045.
   */
  public static final int notification_template_part_chronometer = 2131493045;
  public static final int notification_template_part_time = 2131493046;
  /**
   * Single ids with gaps between them follow up to the test_ block; the three select_dialog_
   * layouts, for example, hold 2131493064 to 2131493066.
   */
  public static final int recycler_list_with_image = 2131493061;
  public static final int select_dialog_item_material = 2131493064;
  public static final int select_dialog_multichoice_material = 2131493065;
  public static final int select_dialog_singlechoice_material = 2131493066;
  public static final int simple_text_item_view = 2131493072;
  public static final int spinner_list_with_image = 2131493073;
  public static final int support_simple_spinner_dropdown_item = 2131493085;
  /**
   * The ten test_ ids run from 2131493086 to 2131493095, and the five text_view_ ids continue
   * straight on from 2131493096 to 2131493100.
   */
  public static final int test_action_chip = 2131493086;
  public static final int test_chip_zero_corner_radius = 2131493087;
  public static final int test_design_checkbox = 2131493088;
  public static final int test_design_radiobutton = 2131493089;
  public static final int test_navigation_bar_item_layout = 2131493090;
  public static final int test_reflow_chipgroup = 2131493091;
  public static final int test_toolbar = 2131493092;
  public static final int test_toolbar_custom_background = 2131493093;
  public static final int test_toolbar_elevation = 2131493094;
  public static final int test_toolbar_surface = 2131493095;
  public static final int text_view_with_line_height_from_appearance = 2131493096;
  public static final int text_view_with_line_height_from_layout = 2131493097;
  public static final int text_view_with_line_height_from_style = 2131493098;
  public static final int text_view_with_theme_line_height = 2131493099;
  public static final int text_view_without_line_height = 2131493100;

  static {
    // Runs once during class initialization and gives each blank final its only assignment. The
    // compiler requires exactly one assignment per blank final, so deleting or duplicating a line
    // here fails the build.
    bacs_direct_debit_confirmation_view = 2131492920;
    bacs_direct_debit_input_view = 2131492921;
  }

}
