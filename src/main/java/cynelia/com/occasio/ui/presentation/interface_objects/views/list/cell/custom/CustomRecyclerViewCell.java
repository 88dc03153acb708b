/*
 * List cell whose body is whatever view the cell definition's first child describes. After the
 * base constructor inflates the custom cell layout, it adjusts the right padding for the
 * disclosure accessory. It then places the child's view inside the cell_content frame.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.list.cell.custom;

import android.view.View;
import android.widget.FrameLayout;

import cynelia.com.occasio.LayoutIds;
import cynelia.com.occasio.ViewIds;
import cynelia.com.occasio.io.property.SingleApplier;
import cynelia.com.occasio.io.types.data.ui.AccessoryMode;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.list.cell.RecyclerListCell;
import cynelia.com.occasio.utils.DimensionUtils;

public class CustomRecyclerViewCell extends RecyclerListCell<CustomRecyclerViewCellProperties> {

	public static final String TAG = "CustomRecyclerViewCell";

    public CustomRecyclerViewCell(Parent parent,
                           final CustomRecyclerViewCellProperties properties) {
        super(parent, properties, LayoutIds.recycler_custom_cell_v);

        // Disclosure mode sets the right padding to 10dp. Other modes keep the current padding.
        apply(getProperties().mAccessoryMode, new SingleApplier<AccessoryMode>() {
            @Override
            public void apply(AccessoryMode accessoryMode) {
                // Only Disclosure changes the padding; every other mode writes the current padding
                // back unchanged.
                if (accessoryMode == AccessoryMode.Disclosure) {
                    int paddingRight = DimensionUtils.dpToPx(10.0F);
                    setPadding(getPaddingLeft(), getPaddingTop(), paddingRight, getPaddingBottom());
                }
                else {
                    setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
                }
            }
        });

        // Without a first child, the frame stays empty. Otherwise the child's properties build the
        // view, with the cell's parent passed as the Parent. The result is cast to View, so a
        // result that is not a View throws ClassCastException.
        if (properties.mContentViewConstructor != null) {
            View contentView = (View) properties.mContentViewConstructor.init(parent, getProperties());
            FrameLayout contentLayout = findViewById(ViewIds.cell_content);
            contentLayout.addView(contentView);
        }
    }
}
