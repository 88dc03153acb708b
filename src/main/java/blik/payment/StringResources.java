/*
 * Holds integer string identifiers as static final int fields, with no methods. Read in ascending
 * order of value, the fields follow the alphabetical order of their names, so all values in this
 * class are distinct, and all of them lie above every value in LayoutResources. Most fields have
 * constant initializers that the compiler copies into readers. checkout_blik_code_not_valid is set
 * in the static initializer instead, and BlikCodeState reads it at run time as the message of an
 * invalid BLIK code.
 */
package blik.payment;

/**
 * Abstract and made only of static constants, so it serves as a namespace and cannot be created
 * with new.
 */
public abstract class StringResources {
    /**
     * A constant initializer: readers keep a copy of this number from when they compiled, so if it
     * changes, they must be recompiled.
     */
    public static final int abc_action_bar_home_description = 2131820548;
    public static final int abc_action_bar_up_description = 2131820549;
    public static final int abc_action_menu_overflow_description = 2131820550;
    public static final int abc_action_mode_done = 2131820551;
    public static final int abc_activity_chooser_view_see_all = 2131820552;
    public static final int abc_activitychooserview_choose_application = 2131820553;
    public static final int abc_capital_off = 2131820554;
    public static final int abc_capital_on = 2131820555;
    public static final int abc_menu_alt_shortcut_label = 2131820556;
    public static final int abc_menu_ctrl_shortcut_label = 2131820557;
    public static final int abc_menu_delete_shortcut_label = 2131820558;
    public static final int abc_menu_enter_shortcut_label = 2131820559;
    public static final int abc_menu_function_shortcut_label = 2131820560;
    public static final int abc_menu_meta_shortcut_label = 2131820561;
    public static final int abc_menu_shift_shortcut_label = 2131820562;
    public static final int abc_menu_space_shortcut_label = 2131820563;
    public static final int abc_menu_sym_shortcut_label = 2131820564;
    public static final int abc_prepend_shortcut_label = 2131820565;
    public static final int abc_search_hint = 2131820566;
    public static final int abc_searchview_description_clear = 2131820567;
    public static final int abc_searchview_description_query = 2131820568;
    public static final int abc_searchview_description_search = 2131820569;
    public static final int abc_searchview_description_submit = 2131820570;
    public static final int abc_searchview_description_voice = 2131820571;
    public static final int abc_shareactionprovider_share_with = 2131820572;
    public static final int abc_shareactionprovider_share_with_application = 2131820573;
    public static final int abc_toolbar_collapse_description = 2131820574;
    public static final int appbar_scrolling_view_behavior = 2131820636;
    public static final int bottom_sheet_behavior = 2131820664;
    public static final int bottomsheet_action_expand_halfway = 2131820665;
    public static final int character_counter_content_description = 2131820677;
    public static final int character_counter_overflowed_content_description = 2131820678;
    public static final int character_counter_pattern = 2131820679;
    /**
     * A constant, unlike the field below it, so any reader compiles its value in and does not look
     * it up at run time.
     */
    public static final int checkout_blik_code = 2131820705;
    /**
     * A blank final set once in the static block below. BlikCodeState.parseBlikCode passes it to
     * ValidationResult.Invalid for both failure cases, a code that does not parse and a code of
     * the wrong length. Its value lies between checkout_blik_code and checkout_blik_helper_text,
     * which keeps the ascending order.
     */
    public static final int checkout_blik_code_not_valid;
    /**
     * Back to constant initializers here. Only the field above is read from this class at run
     * time.
     */
    public static final int checkout_blik_helper_text = 2131820707;
    public static final int chip_text = 2131820767;
    public static final int clear_text_end_icon_content_description = 2131820768;
    public static final int error_icon_content_description = 2131820801;
    public static final int exposed_dropdown_menu_content_description = 2131820804;
    public static final int fab_transformation_scrim_behavior = 2131820805;
    public static final int fab_transformation_sheet_behavior = 2131820806;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820821;
    public static final int icon_content_description = 2131820822;
    public static final int item_view_role_description = 2131820829;
    public static final int material_clock_display_divider = 2131820833;
    public static final int material_clock_toggle_content_description = 2131820834;
    public static final int material_hour_selection = 2131820835;
    public static final int material_hour_suffix = 2131820836;
    public static final int material_minute_selection = 2131820837;
    public static final int material_minute_suffix = 2131820838;
    public static final int material_motion_easing_accelerated = 2131820839;
    public static final int material_motion_easing_decelerated = 2131820840;
    public static final int material_motion_easing_emphasized = 2131820841;
    public static final int material_motion_easing_linear = 2131820842;
    public static final int material_motion_easing_standard = 2131820843;
    public static final int material_slider_range_end = 2131820844;
    public static final int material_slider_range_start = 2131820845;
    public static final int material_timepicker_am = 2131820846;
    public static final int material_timepicker_clock_mode_description = 2131820847;
    public static final int material_timepicker_hour = 2131820848;
    public static final int material_timepicker_minute = 2131820849;
    public static final int material_timepicker_pm = 2131820850;
    public static final int material_timepicker_select_time = 2131820851;
    public static final int material_timepicker_text_input_mode_description = 2131820852;
    public static final int mtrl_badge_numberless_content_description = 2131820853;
    public static final int mtrl_chip_close_icon_content_description = 2131820854;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131820855;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131820856;
    public static final int mtrl_picker_a11y_next_month = 2131820857;
    public static final int mtrl_picker_a11y_prev_month = 2131820858;
    public static final int mtrl_picker_announce_current_selection = 2131820859;
    public static final int mtrl_picker_cancel = 2131820860;
    public static final int mtrl_picker_confirm = 2131820861;
    public static final int mtrl_picker_date_header_selected = 2131820862;
    public static final int mtrl_picker_date_header_title = 2131820863;
    public static final int mtrl_picker_date_header_unselected = 2131820864;
    public static final int mtrl_picker_day_of_week_column_header = 2131820865;
    public static final int mtrl_picker_invalid_format = 2131820866;
    public static final int mtrl_picker_invalid_format_example = 2131820867;
    public static final int mtrl_picker_invalid_format_use = 2131820868;
    public static final int mtrl_picker_invalid_range = 2131820869;
    public static final int mtrl_picker_navigate_to_year_description = 2131820870;
    public static final int mtrl_picker_out_of_range = 2131820871;
    public static final int mtrl_picker_range_header_only_end_selected = 2131820872;
    public static final int mtrl_picker_range_header_only_start_selected = 2131820873;
    public static final int mtrl_picker_range_header_selected = 2131820874;
    public static final int mtrl_picker_range_header_title = 2131820875;
    public static final int mtrl_picker_range_header_unselected = 2131820876;
    public static final int mtrl_picker_save = 2131820877;
    public static final int mtrl_picker_text_input_date_hint = 2131820878;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131820879;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131820880;
    public static final int mtrl_picker_text_input_day_abbr = 2131820881;
    public static final int mtrl_picker_text_input_month_abbr = 2131820882;
    public static final int mtrl_picker_text_input_year_abbr = 2131820883;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820884;
    public static final int mtrl_picker_toggle_to_day_selection = 2131820885;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131820886;
    public static final int mtrl_picker_toggle_to_year_selection = 2131820887;
    public static final int password_toggle_content_description = 2131820947;
    public static final int path_password_eye = 2131820948;
    public static final int path_password_eye_mask_strike_through = 2131820949;
    public static final int path_password_eye_mask_visible = 2131820950;
    public static final int path_password_strike_through = 2131820951;
    public static final int search_menu_title = 2131820964;
    /**
     * The highest value in the class. Any new field with a constant initializer is copied into
     * readers when they compile.
     */
    public static final int status_bar_notification_info_overflow = 2131820966;

    // Assigned here so the value is not inlined as a compile-time constant
    static {
        // Runs when the class is initialized. The first read of checkout_blik_code_not_valid, for
        // example when BlikCodeState rejects a code, triggers that initialization. Reading only
        // the constant fields does not.
        checkout_blik_code_not_valid = 2131820706;
    }
}
