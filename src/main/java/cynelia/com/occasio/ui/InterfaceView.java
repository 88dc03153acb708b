package cynelia.com.occasio.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cynelia.com.occasio.ui.presentation.GlobalToolbar;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;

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

        FrameLayout content = new FrameLayout(context);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        View view = occasioView.getAsAndroidView();
        // A screen shown again after the one above it is popped gets a new InterfaceView for the
        // same objects.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        content.addView(view);
    }

    public GlobalToolbar getGlobalToolbar() {
        return globalToolbar;
    }
}
