/*
 * Fills a Toolbar from one interface fragment's properties: visibility, colours, title text and
 * font, an image logo and the back arrow. Values that can change are read through the given
 * updatables. configureToolbar resets the title, logo and navigation on each call, so it can
 * configure the same bar again. bindInterfaceControls separately replaces the menu with the
 * interface's controls.
 */
package cynelia.com.occasio.ui.presentation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.InterfaceTheme;
import cynelia.com.occasio.io.types.data.individual.image.ImageDataType;
import cynelia.com.occasio.loaders.Request;
import cynelia.com.occasio.ui.PushFragment;
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;
import cynelia.com.occasio.ui.interface_fragment.InterfaceProperties;
import cynelia.com.occasio.ui.presentation.menu_controls.InterfaceControl;
import cynelia.com.occasio.ui.presentation.menu_controls.interface_button.InterfaceButton;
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
        // The navigation bar takes its colours and title font from the application's theme.
        InterfaceTheme theme = BaseOccasioApplication.getAppearance();
        setBackgroundColor(theme.getNavigationBarColor());
        setTitleTextColor(theme.getNavigationBarTitleColor());
        String title = properties.getTitle(updatables);
        // With a null title the bar shows no title text; otherwise the theme's title font is
        // spanned over the whole text.
        SpannableString spannableTitle = title == null ? null : new SpannableString(title);
        if (spannableTitle != null) {
            spannableTitle.setSpan(new InterfaceButton.CustomTypefaceSpan(theme.getNavigationBarTitleTypeface()), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        setTitle(spannableTitle);
        // An image title shows as the bar's logo once loaded.
        setLogo(null);
        // The logo was cleared just above, so a bar set up again for an interface without an image
        // title keeps no old logo. With an image title, the logo appears only if the load
        // succeeds.
        if (properties.hasImageTitle(updatables)) {
            ((ImageDataType) properties.getImageTitle().getOptionalValue(updatables)).resolveImage(updatables).load(null, getResources(), new Request.SuccessCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable image) {
                    setLogo(image);
                }
            });
        }

        PushFragment pushFragment = fragment.getPushFragment();
        // The arrow is shown only when all three hold: there is a stack, there is an interface
        // under the top one, and the interface allows going back.
        if (pushFragment != null && pushFragment.canGoBack() && fragment.isBackAllowed(updatables)) {
            // mutate gives this drawable its own state, so tinting it does not tint the same icon
            // wherever else the app uses it.
            Drawable backIcon = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), androidx.appcompat.R.drawable.abc_ic_ab_back_material).mutate());
            DrawableCompat.setTint(backIcon, theme.getNavigationBarAccessoryColor());
            setNavigationIcon(backIcon);
            // A tap goes through the activity's back handling, the same path as the system back
            // button.
            setNavigationOnClickListener(view -> fragment.requireActivity().onBackPressed());
        } else {
            setNavigationIcon(null);
            setNavigationOnClickListener(null);
        }
    }

    public void bindInterfaceControls(List controls) {
        // Clearing first means no control from an earlier interface stays in the menu; a null list
        // leaves the menu empty.
        getMenu().clear();
        if (controls == null) {
            return;
        }
        for (Object control : controls) {
            ((InterfaceControl) control).addMenuItem(getMenu(), this);
        }
    }
}
