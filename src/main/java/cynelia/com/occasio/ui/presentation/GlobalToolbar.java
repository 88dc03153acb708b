package cynelia.com.occasio.ui.presentation;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import cynelia.com.occasio.ui.PushFragment;
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;
import cynelia.com.occasio.ui.interface_fragment.InterfaceProperties;
import cynelia.com.occasio.ui.presentation.menu_controls.InterfaceControl;
import cynelia.com.occasio.update_notifications.IUpdatables;

import java.util.List;

/**
 * The navigation bar of an interface: its title, a back arrow while there is an interface to go
 * back to, and the interface's toolbar controls as menu items.
 */
public class GlobalToolbar extends Toolbar {

    public GlobalToolbar(Context context) {
        super(context);
    }

    public void configureToolbar(final InterfaceFragment fragment, IUpdatables updatables) {
        InterfaceProperties properties = fragment.getProperties();
        setVisibility(properties.isNavigationBarVisible(updatables) ? View.VISIBLE : View.GONE);
        setTitle(properties.getTitle(updatables));

        PushFragment pushFragment = fragment.getPushFragment();
        if (pushFragment != null && pushFragment.canGoBack() && fragment.isBackAllowed(updatables)) {
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            setNavigationOnClickListener(view -> fragment.requireActivity().onBackPressed());
        } else {
            setNavigationIcon(null);
            setNavigationOnClickListener(null);
        }
    }

    public void bindInterfaceControls(List controls) {
        getMenu().clear();
        if (controls == null) {
            return;
        }
        for (Object control : controls) {
            ((InterfaceControl) control).addMenuItem(getMenu(), this);
        }
    }
}
