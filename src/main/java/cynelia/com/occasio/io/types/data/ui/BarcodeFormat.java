/*
 * Lists the barcode kinds a barcode view can draw. Each constant pairs its stored string with the
 * loader's encoding type and an allowed aspect range, which callers read through x() and z().
 */
package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

import cynelia.com.occasio.loaders.BarcodeLoader;

/**
 * The kind of barcode a barcode view draws, with the shapes it may take: x() and z() are the
 * least and greatest width-to-height ratio of its image.
 */
public enum BarcodeFormat implements OccasioEnum<BarcodeFormat> {
    /**
     * Square symbols have a ratio of exactly 1. The linear codes below allow an image two to five
     * times as wide as it is tall.
     */
    QR("qr", BarcodeLoader.BarcodeType.QR, 1f, 1f),
    Aztec("aztec", BarcodeLoader.BarcodeType.Aztec, 1f, 1f),
    Code128("code128", BarcodeLoader.BarcodeType.Code128, 2f, 5f),
    Code39("code39", BarcodeLoader.BarcodeType.Code39, 2f, 5f);

    /**
     * An unknown string resolves to QR because it is declared first, so reordering the constants
     * changes that fallback.
     */
    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = OccasioEnum.creator(BarcodeFormat.class);
    private final String occasioString;
    private final BarcodeLoader.BarcodeType encodingFormat;
    private final float minimumAspect;
    private final float maximumAspect;

    BarcodeFormat(@NonNull final String occasioString, final BarcodeLoader.BarcodeType encodingFormat, final float minimumAspect, final float maximumAspect) {
        this.occasioString = occasioString;
        this.encodingFormat = encodingFormat;
        this.minimumAspect = minimumAspect;
        this.maximumAspect = maximumAspect;
    }

    @NonNull
    @Override
    public String getOccasioString() {
        return occasioString;
    }

    public BarcodeLoader.BarcodeType getEncodingFormat() {
        return encodingFormat;
    }

    public float x() {
        return minimumAspect;
    }

    public float z() {
        return maximumAspect;
    }
}
