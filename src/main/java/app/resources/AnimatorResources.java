/*
 * Maps animator resource names to fixed integer IDs, so code can refer to each animation or
 * state-list animator by a compile-time constant when it loads it.
 */
package app.resources;

/**
 * Abstract and holding only static constants, it works as a namespace and cannot be instantiated
 * directly.
 */
public abstract class AnimatorResources {

    /**
     * The IDs rise with the list but skip values, so they must not be worked out from their
     * neighbours or walked as a range.
     */
    public static final int
    design_appbar_state_list_animator = 2130837504,
    design_fab_hide_motion_spec = 2130837505,
    design_fab_show_motion_spec = 2130837506,
    linear_indeterminate_line1_head_interpolator = 2130837513,
    linear_indeterminate_line1_tail_interpolator = 2130837514,
    linear_indeterminate_line2_head_interpolator = 2130837515,
    linear_indeterminate_line2_tail_interpolator = 2130837516,
    mtrl_btn_state_list_anim = 2130837517,
    mtrl_btn_unelevated_state_list_anim = 2130837518,
    mtrl_card_state_list_anim = 2130837519,
    mtrl_chip_state_list_anim = 2130837520,
    mtrl_extended_fab_change_size_collapse_motion_spec = 2130837521,
    mtrl_extended_fab_change_size_expand_motion_spec = 2130837522,
    mtrl_extended_fab_hide_motion_spec = 2130837523,
    mtrl_extended_fab_show_motion_spec = 2130837524,
    mtrl_extended_fab_state_list_animator = 2130837525,
    mtrl_fab_hide_motion_spec = 2130837526,
    mtrl_fab_show_motion_spec = 2130837527,
    mtrl_fab_transformation_sheet_collapse_spec = 2130837528,
    mtrl_fab_transformation_sheet_expand_spec = 2130837529;
}
