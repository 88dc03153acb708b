/*
 * Image control view that adds nothing to the shared custom image widget beyond tying it to
 * ImageVProperties; its package-private constructor means instances come from
 * ImageVProperties.initBaseView.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.imagev;

import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.OccasioCustomImageView;

public class ImageV extends OccasioCustomImageView<ImageVProperties> implements IOccasioCompatible<ImageVProperties> {
    private static final String TAG = "ImageV";

    ImageV(Parent parent, ImageVProperties properties) {
        super(parent, properties);
    }

}
