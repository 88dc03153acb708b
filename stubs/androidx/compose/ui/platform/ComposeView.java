// Stand-in for Jetpack Compose UI (androidx.compose.ui:ui-android is not served): the Stripe card
// widget's brand icon is a ComposeView. This plain view takes the content and composes nothing.
package androidx.compose.ui.platform;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlin.jvm.functions.Function2;

public class ComposeView extends FrameLayout {

    public ComposeView(Context context) {
        super(context);
    }

    public ComposeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComposeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignores the content; the real ComposeView composes and displays it.
     */
    public void setContent(Function2<?, ?, ?> content) {
    }
}
