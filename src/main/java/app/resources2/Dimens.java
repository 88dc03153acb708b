/*
 * Holds named int constants for dimension entries as static fields of an abstract class with no
 * methods, so other code reads them as Dimens.name and never creates an instance. Most fields are
 * set where declared, and nine are blank finals that the static initializer assigns. The two kinds
 * read the same at a call site but compile differently. Inline ones are copied into callers at
 * compile time. Blank finals are loaded from this class at run time, which first runs the static
 * block.
 */
package app.resources2;

/**
 * Being abstract only blocks new Dimens(). A subclass could still be declared, but it would add
 * nothing, since every member is static.
 */
public abstract class Dimens {
	
	/**
	 * An inline initializer makes this a constant variable, so javac copies 2131099667 into each
	 * class that reads it, and those reads do not initialize Dimens. After changing a value here,
	 * recompile every user, or it keeps the old number.
	 */
	public final static int abc_action_bar_content_inset_material = 2131099667;
	public final static int abc_action_bar_content_inset_with_nav = 2131099668;
	public final static int abc_action_bar_default_height_material = 2131099669;
	public final static int abc_action_bar_default_padding_end_material = 2131099670;
	public final static int abc_action_bar_default_padding_start_material = 2131099671;
	public final static int abc_action_bar_elevation_material = 2131099672;
	public final static int abc_action_bar_icon_vertical_padding_material = 2131099673;
	public final static int abc_action_bar_overflow_padding_end_material = 2131099674;
	public final static int abc_action_bar_overflow_padding_start_material = 2131099675;
	public final static int abc_action_bar_stacked_max_height = 2131099676;
	public final static int abc_action_bar_stacked_tab_max_width = 2131099677;
	public final static int abc_action_bar_subtitle_bottom_margin_material = 2131099678;
	public final static int abc_action_bar_subtitle_top_margin_material = 2131099679;
	public final static int abc_action_button_min_height_material = 2131099680;
	public final static int abc_action_button_min_width_material = 2131099681;
	public final static int abc_action_button_min_width_overflow_material = 2131099682;
	public final static int abc_alert_dialog_button_bar_height = 2131099683;
	public final static int abc_alert_dialog_button_dimen = 2131099684;
	public final static int abc_button_inset_horizontal_material = 2131099685;
	public final static int abc_button_inset_vertical_material = 2131099686;
	public final static int abc_button_padding_horizontal_material = 2131099687;
	public final static int abc_button_padding_vertical_material = 2131099688;
	/**
	 * With no initializer, this is not a constant expression and cannot be a switch case label.
	 * Its value is fetched at run time after the static block sets it to 2131099689, which fills
	 * the slot between 2131099688 above and 2131099691 below.
	 */
	public final static int abc_cascading_menus_min_smallest_width;
	public final static int abc_config_prefDialogWidth;
	public final static int abc_control_corner_material = 2131099691;
	public final static int abc_control_inset_material = 2131099692;
	public final static int abc_control_padding_material = 2131099693;
	public final static int abc_dialog_corner_radius_material = 2131099694;
	public final static int abc_dialog_fixed_height_major = 2131099695;
	public final static int abc_dialog_fixed_height_minor = 2131099696;
	public final static int abc_dialog_fixed_width_major = 2131099697;
	public final static int abc_dialog_fixed_width_minor = 2131099698;
	public final static int abc_dialog_list_padding_bottom_no_buttons = 2131099699;
	public final static int abc_dialog_list_padding_top_no_title = 2131099700;
	public final static int abc_dialog_min_width_major = 2131099701;
	public final static int abc_dialog_min_width_minor = 2131099702;
	public final static int abc_dialog_padding_material = 2131099703;
	public final static int abc_dialog_padding_top_material = 2131099704;
	public final static int abc_dialog_title_divider_material = 2131099705;
	public final static int abc_disabled_alpha_material_dark = 2131099706;
	public final static int abc_disabled_alpha_material_light = 2131099707;
	public final static int abc_dropdownitem_icon_width = 2131099708;
	public final static int abc_dropdownitem_text_padding_left = 2131099709;
	public final static int abc_dropdownitem_text_padding_right = 2131099710;
	public final static int abc_edit_text_inset_bottom_material = 2131099711;
	public final static int abc_edit_text_inset_horizontal_material = 2131099712;
	public final static int abc_edit_text_inset_top_material = 2131099713;
	public final static int abc_floating_window_z = 2131099714;
	public final static int abc_list_item_height_large_material = 2131099715;
	public final static int abc_list_item_height_material = 2131099716;
	public final static int abc_list_item_height_small_material = 2131099717;
	public final static int abc_list_item_padding_horizontal_material = 2131099718;
	public final static int abc_panel_menu_list_width = 2131099719;
	public final static int abc_progress_bar_height_material = 2131099720;
	public final static int abc_search_view_preferred_height = 2131099721;
	public final static int abc_search_view_preferred_width = 2131099722;
	public final static int abc_seekbar_track_background_height_material = 2131099723;
	public final static int abc_seekbar_track_progress_height_material = 2131099724;
	public final static int abc_select_dialog_padding_start_material = 2131099725;
	/**
	 * The three star entries follow the same blank-final pattern. The static block gives them
	 * 2131099726 to 2131099728, continuing from 2131099725 on the line above.
	 */
	public final static int abc_star_big;
	public final static int abc_star_medium;
	public final static int abc_star_small;
	public final static int abc_switch_padding = 2131099729;
	public final static int abc_text_size_body_1_material = 2131099730;
	public final static int abc_text_size_body_2_material = 2131099731;
	public final static int abc_text_size_button_material = 2131099732;
	public final static int abc_text_size_caption_material = 2131099733;
	public final static int abc_text_size_display_1_material = 2131099734;
	public final static int abc_text_size_display_2_material = 2131099735;
	public final static int abc_text_size_display_3_material = 2131099736;
	public final static int abc_text_size_display_4_material = 2131099737;
	public final static int abc_text_size_headline_material = 2131099738;
	public final static int abc_text_size_large_material = 2131099739;
	public final static int abc_text_size_medium_material = 2131099740;
	public final static int abc_text_size_menu_header_material = 2131099741;
	public final static int abc_text_size_menu_material = 2131099742;
	public final static int abc_text_size_small_material = 2131099743;
	public final static int abc_text_size_subhead_material = 2131099744;
	public final static int abc_text_size_subtitle_material_toolbar = 2131099745;
	public final static int abc_text_size_title_material = 2131099746;
	public final static int abc_text_size_title_material_toolbar = 2131099747;
	/**
	 * Values jump here from 2131099747 to 2131099827, and again before the tooltip group. No code
	 * in this class relies on the numbers being consecutive, only on each name keeping its
	 * assigned value.
	 */
	public final static int disabled_alpha_material_dark = 2131099827;
	public final static int disabled_alpha_material_light = 2131099828;
	public final static int highlight_alpha_material_colored = 2131099832;
	public final static int highlight_alpha_material_dark = 2131099833;
	public final static int highlight_alpha_material_light = 2131099834;
	public final static int hint_alpha_material_dark = 2131099835;
	public final static int hint_alpha_material_light = 2131099836;
	public final static int hint_pressed_alpha_material_dark = 2131099837;
	public final static int hint_pressed_alpha_material_light = 2131099838;
	public final static int tooltip_corner_radius = 2131100179;
	public final static int tooltip_horizontal_padding = 2131100180;
	public final static int tooltip_margin = 2131100181;
	/**
	 * Four of the tooltip entries are blank finals. The two precise-anchor ones take 2131100182
	 * and 2131100183, between tooltip_margin and tooltip_vertical_padding, and the two y-offset
	 * ones take 2131100185 and 2131100186.
	 */
	public final static int tooltip_precise_anchor_extra_offset;
	public final static int tooltip_precise_anchor_threshold;
	public final static int tooltip_vertical_padding = 2131100184;
	public final static int tooltip_y_offset_non_touch;
	public final static int tooltip_y_offset_touch;

	static {
		// Each blank final declared above must be assigned exactly once in this block, or the
		// class does not compile, so a new field declared without an initializer needs its line
		// here. The assignments read no other field, so their order does not matter.
		abc_cascading_menus_min_smallest_width = 2131099689;
		abc_config_prefDialogWidth = 2131099690;
		abc_star_big = 2131099726;
		abc_star_medium = 2131099727;
		abc_star_small = 2131099728;
		tooltip_precise_anchor_extra_offset = 2131100182;
		tooltip_precise_anchor_threshold = 2131100183;
		tooltip_y_offset_non_touch = 2131100185;
		tooltip_y_offset_touch = 2131100186;
	}
}
