/*
 * Builds the on-screen frame for one interface. It is a vertical layout with the toolbar on top at
 * its natural height and a content frame filling the rest, and the interface's Android view goes
 * into that frame. The content background starts as the theme colour and is replaced by the image
 * callback if the image loads. The toolbar is created here but left unconfigured; callers reach it
 * through getGlobalToolbar.
 */
package cynelia.com.occasio.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.InterfaceTheme;
import cynelia.com.occasio.loaders.Request;
import cynelia.com.occasio.ui.presentation.GlobalToolbar;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;

/**
 * The view of one interface: its navigation bar above the root view of its objects.
 */
public class InterfaceView extends LinearLayout {

    private final GlobalToolbar globalToolbar;

    public InterfaceView(Context context, IOccasioCompatible occasioView) {
        super(context);
        setOrientation(VERTICAL);

        globalToolbar = new GlobalToolbar(context);
        addView(globalToolbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final FrameLayout content = new FrameLayout(context);
        // A height of 0 with weight 1 makes the content frame take all the space left under the
        // toolbar.
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // Behind the objects: the theme's background colour, covered by its background image once
        // that has loaded.
        InterfaceTheme theme = BaseOccasioApplication.getAppearance();
        content.setBackgroundColor(theme.getBackgroundColor());
        theme.loadBackgroundImage(getResources(), new Request.SuccessCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable image) {
                // A drawable with a constant state is copied into a new instance, so one loaded
                // image can back several InterfaceViews without sharing bounds or state. A
                // drawable without a constant state is used as it is.
                content.setBackground(image.getConstantState() != null ? image.getConstantState().newDrawable(getResources()) : image);
            }
        }, DefaultUpdatables.INSTANCE);

        View view = occasioView.getAsAndroidView();
        // A screen shown again after the one above it is popped gets a new InterfaceView for the
        // same objects.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A view can have only one parent, and adding it while it is still attached elsewhere
        // would throw.
        content.addView(view);
    }

    public GlobalToolbar getGlobalToolbar() {
        return globalToolbar;
    }
}
