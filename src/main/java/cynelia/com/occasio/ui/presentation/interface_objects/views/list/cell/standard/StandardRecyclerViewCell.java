/*
 * List cell that shows a title, a subtitle and an icon on top of the shared cell behaviour. Each
 * value is bound through an applier after the base constructor inflates the standard layout, so
 * the views looked up here already exist. The icon applier keeps its last image request between
 * runs so that a new value can cancel it.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.list.cell.standard;

import android.widget.ImageView;
import android.widget.TextView;

import cynelia.com.occasio.LayoutIds;
import cynelia.com.occasio.ViewIds;
import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.SingleApplier;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.individual.image.ImageDataType;
import cynelia.com.occasio.loaders.Request;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.list.cell.RecyclerListCell;
import cynelia.com.occasio.update_notifications.IUpdatables;

public class StandardRecyclerViewCell extends RecyclerListCell<StandardRecyclerViewCellProperties> {

    public static final String TAG = "StandardRecyclerView";

    /**
     * Package-private, so cells are built through StandardRecyclerViewCellProperties.initView.
     */
    StandardRecyclerViewCell(Parent parent, final StandardRecyclerViewCellProperties properties) {

        super(parent, properties, LayoutIds.recycler_standard_cell_v);

        final TextView titleTv = findViewById(ViewIds.cell_title_tv);
        apply(properties.mTitle, new SingleApplier<Text>() {
            @Override
            public void apply(Text value) {
                // A missing title sets empty text instead of leaving an earlier value showing; the
                // subtitle applier below does the same.
                if (value != null) titleTv.setText(value.getValue());
                else titleTv.setText("");
            }
        });

        final TextView subtitleTv = findViewById(ViewIds.cell_subtitle_tv);
        apply(properties.mSubtitle, new SingleApplier<Text>() {
            @Override
            public void apply(Text value) {
                if (value != null) subtitleTv.setText(value.getValue());
                else subtitleTv.setText("");
            }
        });

        final ImageView imv = findViewById(ViewIds.cell_icon_imv);

        apply(new AbstractApplier() {

            // Persists across runs of this applier; it holds the request started by the previous
            // run, if any.
            private Request currentRequest;

            @Override
            public void apply(ApplierContainer applierContainer, IUpdatables updatables) {
                ImageDataType imageDataType = (ImageDataType) properties.mIcon.getOptionalValue(updatables);
                // The earlier request is cancelled before anything else, even when the new value
                // is null, so at most one request started here is left running. A null image then
                // clears the bitmap.
                if (this.currentRequest != null) this.currentRequest.cancel();
                if (imageDataType != null) {
                    this.currentRequest = imageDataType.resolveImage(updatables).loadInto(null, imv);
                }
                else {
                    imv.setImageBitmap(null);
                }
            }
        });

    }

}
