/*
 * Builds an action that, each time it runs, starts the system's app details screen for this
 * package from the requester's activity.
 */
package app.settings;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.actions.ListenerAction;
import app.actions.PropertyAction;

import cynelia.com.occasio.actions.ActionConstructor;
import cynelia.com.occasio.actions.ActionListener;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.variables_scope.VariableScope;

import org.json.JSONObject;

/**
 * "open_settings": opens the system settings page of this app (its permissions and notifications).
 */
public class OpenSettingsAction extends ActionConstructor {

    public OpenSettingsAction(JSONObject json) {
        super(json);
    }

    @Override
    public PropertyAction createAction(Property enabledProperty, VariableScope variableScope) {
        return new ListenerAction(enabledProperty) {
            @Override
            protected void performAction(Property property, Parent requester, boolean animated, ActionListener listener) {
                android.content.Context context = requester.getMainActivity();
                // Uri.fromParts gives a package: URI of this app's package name, which the details
                // screen reads to pick the app. The requester's activity serves as the context, so
                // no new-task flag is needed.
                context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null)));
            }
        };
    }
}
