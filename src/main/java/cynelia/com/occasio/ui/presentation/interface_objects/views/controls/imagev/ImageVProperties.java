/*
 * Reads an image control's settings from a view definition, each as a Property resolved through
 * the variable scope, and builds the ImageV that shows them. The constructor creates one Property
 * per setting. initBaseView then creates the view and attaches appliers that push current values
 * into it: crop-to-fill goes straight to a setter, the image is cleared and rebound, and the
 * colour overlay is applied together with grayscale. The last two appliers read their properties
 * through the updatables they are handed instead of receiving a single value.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.imagev;

import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.property.SingleApplier;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.io.types.data.individual.image.ImageDataType;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.base_views.BaseViewV2Properties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

public class ImageVProperties extends BaseViewV2Properties<ImageV> {


    public final Property mImage;

    private final Property mCropToFill;
    private final Property mFillObscured;
    private final Property mColorOverlay;
    private final Property mGrayscale;

    public ImageVProperties(ViewObjectDefinition viewObjectDefinition, VariableScope variableScopeContext, ViewContext viewContext) {
        super(viewObjectDefinition, variableScopeContext, viewContext);

        mImage = new Property(ImageDataType.CREATOR,viewObjectDefinition.getProperties(), "image", variableScopeContext);
        mCropToFill = new Property(Bool.CREATOR,viewObjectDefinition.getProperties(), "crop_to_fill", variableScopeContext);
        mFillObscured = new Property(Bool.CREATOR,viewObjectDefinition.getProperties(), "fill_obscured", variableScopeContext);
        mColorOverlay = new Property(Colour.CREATOR,viewObjectDefinition.getProperties(), "color_overlay", variableScopeContext);
        mGrayscale = new Property(Bool.CREATOR,viewObjectDefinition.getProperties(), "grayscale", variableScopeContext);

        register(mImage, mCropToFill, mColorOverlay);
    }

    @Override
    public ImageV initBaseView(Parent parent) {

        final ImageV imageV = new ImageV(
                parent,
                this
        );

        // Crop-to-fill maps to one setter, so a single-value applier is enough; the Bool is
        // unwrapped to its primitive before being passed on.
        imageV.apply(
                mCropToFill,
                new SingleApplier<Bool>() {
                    @Override
                    public void apply(Bool value) {
                        imageV.setCropToFill(value.getValue());
                    }
                }
        );

        // The old image is always cleared first, so when the image setting resolves to null the
        // view ends up empty rather than keeping the previous picture; otherwise the new image is
        // bound with the same updatables.
        imageV.apply(new AbstractApplier() {
            @Override
            public void apply(ApplierContainer applicationContainer, IUpdatables updatables) {
                ImageDataType ifo = (ImageDataType) mImage.getOptionalValue(updatables);

                imageV.clearImage();

                if (ifo != null) {
                    imageV.bindImage(ifo, updatables);
                }
            }
        });

        // Overlay colour and grayscale feed one call, so they share an applier. A missing colour
        // is passed as null and a missing grayscale setting counts as false; for example, with
        // only grayscale set, the call is applyColourOverlays(null, true).
        imageV.apply((applicationContainer, updatables) -> {
            Colour colourOverlay = (Colour) mColorOverlay.getOptionalValue(updatables);
            Bool grayScale = (Bool) mGrayscale.getOptionalValue(updatables);
            imageV.applyColourOverlays((colourOverlay == null) ? null : colourOverlay.getColor(),
                    (grayScale == null) ? false : grayScale.getValue());
        });

        return imageV;
    }
}
