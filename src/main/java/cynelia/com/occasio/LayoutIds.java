/*
 * Re-exports the app's layout resource ids as constants under the resources' own names, so code
 * reaches layouts through this class. Each constant reads its R field, so removing or renaming a
 * layout file breaks compilation here first.
 */
package cynelia.com.occasio;

/**
 * The app's layout ids, as the code names them.
 */
public final class LayoutIds {
    public static final int activity_interface = R.layout.activity_interface;
    public static final int progress_dialog = R.layout.progress_dialog;
    public static final int fragment_modal = R.layout.fragment_modal;
    public static final int custom_imv = R.layout.custom_imv;
    public static final int webview_contents = R.layout.webview_contents;
    public static final int payment_control_fragment_view = R.layout.payment_control_fragment_view;
    public static final int card_details_button = R.layout.card_details_button;
    public static final int card_details_activity_layout = R.layout.card_details_activity_layout;
    public static final int google_pay_activity_layout = R.layout.google_pay_activity_layout;
    public static final int google_pay_button = R.layout.google_pay_button;
    public static final int ideal_pay = R.layout.ideal_pay;
    public static final int paging_recycler_inside_v = R.layout.paging_recycler_inside_v;
    public static final int paging_recycler_outside_v = R.layout.paging_recycler_outside_v;
    public static final int recycler_list_v = R.layout.recycler_list_v;
    public static final int recycler_standard_cell_v = R.layout.recycler_standard_cell_v;
    public static final int recycler_custom_cell_v = R.layout.recycler_custom_cell_v;
    /**
     * A layout id; ViewIds has a view id of the same name, which is a different resource, and the
     * two must not be swapped.
     */
    public static final int map_view = R.layout.map_view;
}
