/*
 * Adds no behaviour of its own to RecyclerView. The three constructors pass straight through, so
 * it can be built in code or inflated from XML with or without a default style.
 */
package cynelia.com.occasio.ui.presentation.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView the paged collection builds on.
 */
public class ThresholdRecyclerView extends RecyclerView {

    public ThresholdRecyclerView(Context context) {
        super(context);
    }

    public ThresholdRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThresholdRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
