/*
 * Re-exports the app's view resource ids as constants under the resources' own names, for finding
 * views in inflated layouts. Each constant reads its R field, so removing or renaming an id in the
 * layouts breaks compilation here first. View ids are not tied to one layout, so the same id can
 * be found in any layout that declares it.
 */
package cynelia.com.occasio;

/**
 * The app's view ids, as the code names them.
 */
public final class ViewIds {
    /**
     * The determinate and indeterminate indicators, under the names the progress dialog layout
     * gives them.
     */
    public static final int progress_dialog_determinate_progress_indicator = R.id.progress_dialog_determinate_progress_indicator;
    public static final int progress_dialog_indeterminate_progress_indicator = R.id.progress_dialog_indeterminate_progress_indicator;
    public static final int base_container = R.id.base_container;
    public static final int modal_container = R.id.modal_container;
    public static final int pb_loading_overlay = R.id.pb_loading_overlay;
    public static final int imv_content = R.id.imv_content;
    public static final int progress_bar = R.id.progress_bar;
    /**
     * The web view, its frame and its navigation bar buttons, under the web_view and btn_nav
     * prefixes the layouts use.
     */
    public static final int web_view_frame_layout = R.id.web_view_frame_layout;
    public static final int web_view = R.id.web_view;
    public static final int web_nav_bar = R.id.web_nav_bar;
    public static final int btn_nav_back = R.id.btn_nav_back;
    public static final int btn_nav_forward = R.id.btn_nav_forward;
    public static final int btn_nav_reload = R.id.btn_nav_reload;
    public static final int btn_nav_open_browser = R.id.btn_nav_open_browser;
    /**
     * Ids whose names carry the payment prefixes, grouped here by those names.
     */
    public static final int payment_control_loading_frame_layout = R.id.payment_control_loading_frame_layout;
    public static final int payment_control_loading_progress_bar = R.id.payment_control_loading_progress_bar;
    public static final int root_linear_layout_view = R.id.root_linear_layout_view;
    public static final int pay_by_card_button = R.id.pay_by_card_button;
    public static final int stripe_card_details_widget = R.id.stripe_card_details_widget;
    public static final int pay_button = R.id.pay_button;
    public static final int progress_loader = R.id.progress_loader;
    public static final int title_view = R.id.title_view;
    public static final int subtitle_view = R.id.subtitle_view;
    /**
     * Ids of the recycler lists and their cells, under the names the recycler layouts give them.
     */
    public static final int config_recycler_v = R.id.config_recycler_v;
    public static final int page_indicator = R.id.page_indicator;
    public static final int checkmark = R.id.checkmark;
    public static final int handle = R.id.handle;
    public static final int cell_content = R.id.cell_content;
    public static final int cell_title_tv = R.id.cell_title_tv;
    public static final int cell_subtitle_tv = R.id.cell_subtitle_tv;
    public static final int cell_icon_imv = R.id.cell_icon_imv;
    public static final int section_title_tv = R.id.section_title_tv;
    public static final int table_group_footer_txt = R.id.table_group_footer_txt;
    public static final int collection_cell_holder = R.id.collection_cell_holder;
    public static final int controls_container = R.id.controls_container;
    public static final int directions_info_label_tv = R.id.directions_info_label_tv;
    /**
     * A view id; LayoutIds has a layout id of the same name, and the two must not be swapped.
     */
    public static final int map_view = R.id.map_view;
    public static final int route_options_button = R.id.route_options_button;
}
