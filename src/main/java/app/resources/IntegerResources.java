/*
 * Maps integer resource names, mostly animation durations, delays and limits, to fixed IDs. Each
 * ID is a lookup key for the configured value, not the value itself, so code must resolve it
 * through the resources before using it.
 */
package app.resources;

/**
 * Abstract and holding only static constants, it works as a namespace and cannot be instantiated
 * directly.
 */
public abstract class IntegerResources {

    /**
     * The IDs are unique but not contiguous: hide_password_duration skips one value after
     * design_tab_indicator_anim_duration_ms, so no ID may be derived by arithmetic.
     */
    public static final int
    abc_config_activityDefaultDur = 2131361792,
    abc_config_activityShortDur = 2131361793,
    app_bar_elevation_anim_duration = 2131361794,
    bottom_sheet_slide_duration = 2131361795,
    cancel_button_image_alpha = 2131361796,
    config_tooltipAnimTime = 2131361797,
    design_snackbar_text_max_lines = 2131361798,
    design_tab_indicator_anim_duration_ms = 2131361799,
    hide_password_duration = 2131361801,
    material_motion_duration_long_1 = 2131361802,
    material_motion_duration_long_2 = 2131361803,
    material_motion_duration_medium_1 = 2131361804,
    material_motion_duration_medium_2 = 2131361805,
    material_motion_duration_short_1 = 2131361806,
    material_motion_duration_short_2 = 2131361807,
    material_motion_path = 2131361808,
    mtrl_badge_max_character_count = 2131361809,
    mtrl_btn_anim_delay_ms = 2131361810,
    mtrl_btn_anim_duration_ms = 2131361811,
    mtrl_calendar_header_orientation = 2131361812,
    mtrl_calendar_selection_text_lines = 2131361813,
    mtrl_calendar_year_selector_span = 2131361814,
    mtrl_card_anim_delay_ms = 2131361815,
    mtrl_card_anim_duration_ms = 2131361816,
    mtrl_chip_anim_duration = 2131361817,
    mtrl_tab_indicator_anim_duration_ms = 2131361818,
    show_password_duration = 2131361819,
    status_bar_notification_info_maxnum = 2131361820;
}
