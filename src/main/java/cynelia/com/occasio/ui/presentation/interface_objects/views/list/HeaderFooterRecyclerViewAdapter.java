/*
 * Subclasses supply the counts, view types, creation and binding for each part. The final methods
 * here map each adapter position to its part and a position within it. Example: 2 headers, 5
 * content rows and 1 footer put positions 0..1 at header 0..1, 2..6 at content 0..4 and 7 at
 * footer 0. The content position last asked for its view type is passed as a hint when a content
 * holder is created.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose rows are its header rows, then its content rows, then its footer rows; each
 * part is counted, created and bound by its own methods with positions counted within the part.
 */
public abstract class HeaderFooterRecyclerViewAdapter<I extends RecyclerView.ViewHolder, H extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved for header and footer rows. getContentItemViewType must never return either value,
     * or that row would be created as a header or footer.
     */
    private static final int VIEW_TYPE_HEADER = Integer.MIN_VALUE;
    private static final int VIEW_TYPE_FOOTER = Integer.MIN_VALUE + 1;

    /**
     * The content position of the latest getItemViewType call, handed to the creation of the row
     * that may follow it.
     */
    private Integer lastContentPosition = null;

    protected abstract int getContentItemCount();

    protected abstract int getHeaderItemCount();

    protected abstract int getFooterItemCount();

    protected abstract int getContentItemViewType(int position);

    protected abstract void onBindHeaderItemViewHolder(H holder, int index);

    protected abstract void onBindFooterItemViewHolder(F holder, int index);

    protected abstract void onBindContentItemViewHolder(I holder, int position);

    protected abstract I onCreateContentItemViewHolder(ViewGroup parent, int viewType, Integer positionHint);

    protected abstract H onCreateHeaderItemViewHolder(ViewGroup parent);

    protected abstract F onCreateFooterItemViewHolder(ViewGroup parent);

    @Override
    public final int getItemCount() {
        return getHeaderItemCount() + getContentItemCount() + getFooterItemCount();
    }

    @Override
    public final int getItemViewType(int position) {
        int headerCount = getHeaderItemCount();
        if (position < headerCount) {
            return VIEW_TYPE_HEADER;
        }
        int contentPosition = position - headerCount;
        if (contentPosition < getContentItemCount()) {
            // Recorded only for content rows; header and footer requests leave the previous value
            // in place.
            lastContentPosition = contentPosition;
            return getContentItemViewType(contentPosition);
        }
        return VIEW_TYPE_FOOTER;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return onCreateHeaderItemViewHolder(parent);
        }
        if (viewType == VIEW_TYPE_FOOTER) {
            return onCreateFooterItemViewHolder(parent);
        }
        // The hint fits the new holder when the creation directly follows the view type request
        // for that row. Otherwise it is whatever content position was asked last, or null.
        Integer hint = lastContentPosition;
        // Cleared so each hint is used at most once; a later creation with no fresh content
        // request gets null.
        lastContentPosition = null;
        return onCreateContentItemViewHolder(parent, viewType, hint);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int headerCount = getHeaderItemCount();
        int contentCount = getContentItemCount();
        if (position < headerCount) {
            onBindHeaderItemViewHolder((H) holder, position);
        } else if (position < headerCount + contentCount) {
            onBindContentItemViewHolder((I) holder, position - headerCount);
        } else {
            onBindFooterItemViewHolder((F) holder, position - headerCount - contentCount);
        }
    }
}
