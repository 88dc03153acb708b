/*
 * Gathers string resource ids as constants in one final class. Each field copies the id from the
 * R.string field of the same name, so it holds an int id, not the text, which must still be looked
 * up through Android's resources at run time.
 */
package cynelia.com.occasio;

/**
 * The app's string ids, as the code names them.
 */
public final class StringResources {
    /**
     * Each alias matches its R.string name exactly, so renaming a string resource means renaming
     * the field here too. Otherwise this class no longer compiles.
     */
    public static final int app_name = R.string.app_name;
    public static final int api_base_url = R.string.api_base_url;
    public static final int gcm_defaultSenderId = R.string.gcm_defaultSenderId;
    public static final int native_notifications_channelName_general = R.string.native_notifications_channelName_general;
    /**
     * The field order has no effect, since every constant is read by name rather than by position.
     */
    public static final int native_misc_reviewRequestDialog_title = R.string.native_misc_reviewRequestDialog_title;
    public static final int native_misc_reviewRequestDialog_message = R.string.native_misc_reviewRequestDialog_message;
    public static final int native_misc_reviewRequestDialog_options_proceed = R.string.native_misc_reviewRequestDialog_options_proceed;
    public static final int native_misc_reviewRequestDialog_options_later = R.string.native_misc_reviewRequestDialog_options_later;
    public static final int native_misc_reviewRequestDialog_options_never = R.string.native_misc_reviewRequestDialog_options_never;
    public static final int native_general_dialog_options_ok = R.string.native_general_dialog_options_ok;
    public static final int native_general_dialog_options_cancel = R.string.native_general_dialog_options_cancel;
    public static final int native_misc_bluetoothPowerDialog_options_enable = R.string.native_misc_bluetoothPowerDialog_options_enable;
    public static final int native_notifications_dialog_options_close = R.string.native_notifications_dialog_options_close;
    public static final int native_objects_interfaceButton_save = R.string.native_objects_interfaceButton_save;
    public static final int native_objects_webView_nativePdfViewerDialog_title = R.string.native_objects_webView_nativePdfViewerDialog_title;
    public static final int native_objects_webView_nativePdfViewerDialog_message = R.string.native_objects_webView_nativePdfViewerDialog_message;
    public static final int native_payments_errorDialog_message = R.string.native_payments_errorDialog_message;
    public static final int native_payments_method_general_title = R.string.native_payments_method_general_title;
    /**
     * Unlike its neighbours, this name has no native_ prefix, yet it still copies
     * R.string.payment_type_ideal unchanged.
     */
    public static final int payment_type_ideal = R.string.payment_type_ideal;
    public static final int native_objects_tableView_deletionConfirmationDialog_message = R.string.native_objects_tableView_deletionConfirmationDialog_message;
    /**
     * Adding a string means adding one more line of this same form, with the field name equal to
     * the resource name.
     */
    public static final int native_objects_tableView_deletionConfirmationDialog_options_confirm = R.string.native_objects_tableView_deletionConfirmationDialog_options_confirm;
}
