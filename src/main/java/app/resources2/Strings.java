/*
 * Holds named int constants for string entries as static fields of an abstract class with no
 * methods. Thirteen are blank finals assigned in the static block, and the rest are set inline and
 * copied into callers at compile time.
 */
package app.resources2;

public abstract class Strings {
	
	public final static int abc_action_bar_home_description = 2131820548;
	/**
	 * The static block assigns this 2131820549, filling the gap between 2131820548 and 2131820550.
	 * It is not a constant expression, so it cannot be a switch case label.
	 */
	public final static int abc_action_bar_up_description;
	public final static int abc_action_menu_overflow_description = 2131820550;
	public final static int abc_action_mode_done = 2131820551;
	public final static int abc_activity_chooser_view_see_all = 2131820552;
	public final static int abc_activitychooserview_choose_application = 2131820553;
	public final static int abc_capital_off;
	public final static int abc_capital_on;
	public final static int abc_menu_alt_shortcut_label;
	public final static int abc_menu_ctrl_shortcut_label;
	public final static int abc_menu_delete_shortcut_label;
	public final static int abc_menu_enter_shortcut_label;
	public final static int abc_menu_function_shortcut_label;
	public final static int abc_menu_meta_shortcut_label;
	public final static int abc_menu_shift_shortcut_label;
	public final static int abc_menu_space_shortcut_label;
	public final static int abc_menu_sym_shortcut_label;
	public final static int abc_prepend_shortcut_label;
	public final static int abc_search_hint = 2131820566;
	public final static int abc_searchview_description_clear = 2131820567;
	public final static int abc_searchview_description_query = 2131820568;
	public final static int abc_searchview_description_search = 2131820569;
	public final static int abc_searchview_description_submit = 2131820570;
	public final static int abc_searchview_description_voice = 2131820571;
	public final static int abc_shareactionprovider_share_with = 2131820572;
	public final static int abc_shareactionprovider_share_with_application = 2131820573;
	public final static int abc_toolbar_collapse_description = 2131820574;
	/**
	 * Values jump from 2131820574 to 2131820964, and nothing here needs them to be consecutive.
	 */
	public final static int search_menu_title = 2131820964;

	static {
		// The compiler requires exactly one assignment here for each of the thirteen blank finals,
		// and reading any of them from outside first runs this block.
		abc_action_bar_up_description = 2131820549;
		abc_capital_off = 2131820554;
		abc_capital_on = 2131820555;
		abc_menu_alt_shortcut_label = 2131820556;
		abc_menu_ctrl_shortcut_label = 2131820557;
		abc_menu_delete_shortcut_label = 2131820558;
		abc_menu_enter_shortcut_label = 2131820559;
		abc_menu_function_shortcut_label = 2131820560;
		abc_menu_meta_shortcut_label = 2131820561;
		abc_menu_shift_shortcut_label = 2131820562;
		abc_menu_space_shortcut_label = 2131820563;
		abc_menu_sym_shortcut_label = 2131820564;
		abc_prepend_shortcut_label = 2131820565;
	}
}
