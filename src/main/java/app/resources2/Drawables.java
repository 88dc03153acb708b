/*
 * Holds named int constants for drawable entries as static fields of an abstract class with no
 * methods. Of the 89 fields, 45 are blank finals assigned in the static block, and the other 44
 * are set inline. Reading any of the 45 from another class initializes Drawables and runs the
 * block first, so callers see the assigned numbers. Reading an inline one does not initialize the
 * class at all, because its value was copied into the caller when that caller was compiled.
 */
package app.resources2;

/**
 * The class is abstract and has only static members, so new Drawables() does not compile and the
 * fields are reached only through the class name.
 */
public abstract class Drawables {
	
	/**
	 * This is the first of the blank finals. With no initializer it is not a constant expression
	 * and cannot be a switch case label. The static block sets it to 2131165193, one below the
	 * inline value on the next line.
	 */
	public final static int abc_ab_share_pack_mtrl_alpha;
	/**
	 * Because it is set inline, 2131165194 is baked into callers at compile time, and changing it
	 * requires recompiling every class that reads it.
	 */
	public final static int abc_action_bar_item_background_material = 2131165194;
	/**
	 * Blank finals and inline fields interleave in one ascending run. These three take 2131165195
	 * to 2131165197 from the static block, and the inline abc_btn_check_to_on_mtrl_000 continues
	 * at 2131165198.
	 */
	public final static int abc_btn_borderless_material;
	public final static int abc_btn_check_material;
	public final static int abc_btn_check_material_anim;
	public final static int abc_btn_check_to_on_mtrl_000 = 2131165198;
	public final static int abc_btn_check_to_on_mtrl_015 = 2131165199;
	public final static int abc_btn_colored_material;
	public final static int abc_btn_default_mtrl_shape;
	public final static int abc_btn_radio_material;
	public final static int abc_btn_radio_material_anim;
	public final static int abc_btn_radio_to_on_mtrl_000 = 2131165204;
	public final static int abc_btn_radio_to_on_mtrl_015 = 2131165205;
	public final static int abc_btn_switch_to_on_mtrl_00001 = 2131165206;
	public final static int abc_btn_switch_to_on_mtrl_00012 = 2131165207;
	public final static int abc_cab_background_internal_bg;
	public final static int abc_cab_background_top_material;
	public final static int abc_cab_background_top_mtrl_alpha;
	public final static int abc_control_background_material = 2131165211;
	public final static int abc_dialog_material_background;
	public final static int abc_edit_text_material;
	public final static int abc_ic_ab_back_material;
	public final static int abc_ic_arrow_drop_right_black_24dp = 2131165215;
	public final static int abc_ic_clear_material = 2131165216;
	/**
	 * This field gets 2131165217 in the static block, between the inline 2131165216 before it and
	 * 2131165218 after it, so the kind of initializer does not follow position in the run.
	 */
	public final static int abc_ic_commit_search_api_mtrl_alpha;
	public final static int abc_ic_go_search_api_material = 2131165218;
	public final static int abc_ic_menu_copy_mtrl_am_alpha;
	public final static int abc_ic_menu_cut_mtrl_alpha;
	public final static int abc_ic_menu_overflow_material = 2131165221;
	public final static int abc_ic_menu_paste_mtrl_am_alpha;
	public final static int abc_ic_menu_selectall_mtrl_alpha;
	public final static int abc_ic_menu_share_mtrl_alpha;
	public final static int abc_ic_search_api_material = 2131165225;
	public final static int abc_ic_voice_search_api_material = 2131165226;
	public final static int abc_item_background_holo_dark = 2131165227;
	public final static int abc_item_background_holo_light = 2131165228;
	public final static int abc_list_divider_material = 2131165229;
	public final static int abc_list_divider_mtrl_alpha;
	public final static int abc_list_focused_holo = 2131165231;
	public final static int abc_list_longpressed_holo = 2131165232;
	public final static int abc_list_pressed_holo_dark = 2131165233;
	public final static int abc_list_pressed_holo_light = 2131165234;
	public final static int abc_list_selector_background_transition_holo_dark = 2131165235;
	public final static int abc_list_selector_background_transition_holo_light = 2131165236;
	public final static int abc_list_selector_disabled_holo_dark = 2131165237;
	public final static int abc_list_selector_disabled_holo_light = 2131165238;
	public final static int abc_list_selector_holo_dark = 2131165239;
	public final static int abc_list_selector_holo_light = 2131165240;
	public final static int abc_menu_hardkey_panel_mtrl_mult;
	public final static int abc_popup_background_mtrl_mult;
	public final static int abc_ratingbar_indicator_material;
	public final static int abc_ratingbar_material;
	public final static int abc_ratingbar_small_material;
	public final static int abc_scrubber_control_off_mtrl_alpha = 2131165246;
	public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131165247;
	public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131165248;
	public final static int abc_scrubber_primary_mtrl_alpha = 2131165249;
	public final static int abc_scrubber_track_mtrl_alpha = 2131165250;
	/**
	 * From here to abc_textfield_search_material every entry is a blank final except
	 * abc_tab_indicator_mtrl_alpha, which is set inline at 2131165261.
	 */
	public final static int abc_seekbar_thumb_material;
	public final static int abc_seekbar_tick_mark_material;
	public final static int abc_seekbar_track_material;
	public final static int abc_spinner_mtrl_am_alpha;
	public final static int abc_spinner_textfield_background_material;
	public final static int abc_star_black_48dp;
	public final static int abc_star_half_black_48dp;
	public final static int abc_switch_thumb_material;
	public final static int abc_switch_track_mtrl_alpha;
	public final static int abc_tab_indicator_material;
	public final static int abc_tab_indicator_mtrl_alpha = 2131165261;
	public final static int abc_text_cursor_material;
	public final static int abc_text_select_handle_left_mtrl;
	public final static int abc_text_select_handle_middle_mtrl;
	public final static int abc_text_select_handle_right_mtrl;
	public final static int abc_textfield_activated_mtrl_alpha;
	public final static int abc_textfield_default_mtrl_alpha;
	public final static int abc_textfield_search_activated_mtrl_alpha;
	public final static int abc_textfield_search_default_mtrl_alpha;
	public final static int abc_textfield_search_material;
	/**
	 * The run jumps from 2131165270, set in the static block, to 2131165277 here, and later to
	 * 2131165450 and 2131165452. No code in this class depends on the values being consecutive.
	 */
	public final static int btn_checkbox_checked_mtrl = 2131165277;
	public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165278;
	public final static int btn_checkbox_unchecked_mtrl = 2131165279;
	public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165280;
	public final static int btn_radio_off_mtrl = 2131165281;
	public final static int btn_radio_off_to_on_mtrl_animation = 2131165282;
	public final static int btn_radio_on_mtrl = 2131165283;
	public final static int btn_radio_on_to_off_mtrl_animation = 2131165284;
	public final static int test_level_drawable = 2131165450;
	public final static int tooltip_frame_dark = 2131165452;
	public final static int tooltip_frame_light = 2131165453;

	static {
		// All 45 assignments sit in this block, one per field, and leaving one out or assigning
		// one twice is a compile error. No assignment reads another field, so their order does not
		// matter, though it follows declaration order.
		abc_ab_share_pack_mtrl_alpha = 2131165193;
		abc_btn_borderless_material = 2131165195;
		abc_btn_check_material = 2131165196;
		abc_btn_check_material_anim = 2131165197;
		abc_btn_colored_material = 2131165200;
		abc_btn_default_mtrl_shape = 2131165201;
		abc_btn_radio_material = 2131165202;
		abc_btn_radio_material_anim = 2131165203;
		abc_cab_background_internal_bg = 2131165208;
		abc_cab_background_top_material = 2131165209;
		abc_cab_background_top_mtrl_alpha = 2131165210;
		abc_dialog_material_background = 2131165212;
		abc_edit_text_material = 2131165213;
		abc_ic_ab_back_material = 2131165214;
		abc_ic_commit_search_api_mtrl_alpha = 2131165217;
		abc_ic_menu_copy_mtrl_am_alpha = 2131165219;
		abc_ic_menu_cut_mtrl_alpha = 2131165220;
		abc_ic_menu_paste_mtrl_am_alpha = 2131165222;
		abc_ic_menu_selectall_mtrl_alpha = 2131165223;
		abc_ic_menu_share_mtrl_alpha = 2131165224;
		abc_list_divider_mtrl_alpha = 2131165230;
		abc_menu_hardkey_panel_mtrl_mult = 2131165241;
		abc_popup_background_mtrl_mult = 2131165242;
		abc_ratingbar_indicator_material = 2131165243;
		abc_ratingbar_material = 2131165244;
		abc_ratingbar_small_material = 2131165245;
		abc_seekbar_thumb_material = 2131165251;
		abc_seekbar_tick_mark_material = 2131165252;
		abc_seekbar_track_material = 2131165253;
		abc_spinner_mtrl_am_alpha = 2131165254;
		abc_spinner_textfield_background_material = 2131165255;
		abc_star_black_48dp = 2131165256;
		abc_star_half_black_48dp = 2131165257;
		abc_switch_thumb_material = 2131165258;
		abc_switch_track_mtrl_alpha = 2131165259;
		abc_tab_indicator_material = 2131165260;
		abc_text_cursor_material = 2131165262;
		abc_text_select_handle_left_mtrl = 2131165263;
		abc_text_select_handle_middle_mtrl = 2131165264;
		abc_text_select_handle_right_mtrl = 2131165265;
		abc_textfield_activated_mtrl_alpha = 2131165266;
		abc_textfield_default_mtrl_alpha = 2131165267;
		abc_textfield_search_activated_mtrl_alpha = 2131165268;
		abc_textfield_search_default_mtrl_alpha = 2131165269;
		// This is the last assignment; a blank final added to the field list must also get its own
		// line in this block.
		abc_textfield_search_material = 2131165270;
	}
}
