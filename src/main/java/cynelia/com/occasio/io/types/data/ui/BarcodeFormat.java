package cynelia.com.occasio.io.types.data.ui;

import androidx.annotation.NonNull;

import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.javascript.JavaScriptValue;
import cynelia.com.occasio.javascript.JavaScriptValueFactory;
import cynelia.com.occasio.loaders.BarcodeLoader;

/**
 * The kind of barcode a barcode view draws, with the shapes it may take: x() and z() are the
 * least and greatest width-to-height ratio of its image.
 */
public enum BarcodeFormat implements Type.Enum<BarcodeFormat> {
    QR("qr", BarcodeLoader.BarcodeType.QR, 1f, 1f),
    Aztec("aztec", BarcodeLoader.BarcodeType.Aztec, 1f, 1f),
    Code128("code128", BarcodeLoader.BarcodeType.Code128, 2f, 5f),
    Code39("code39", BarcodeLoader.BarcodeType.Code39, 2f, 5f);

    public static cynelia.com.occasio.io.types.Creator.Enum CREATOR = cynelia.com.occasio.io.types.Creator.Enum.of(BarcodeFormat.class, BarcodeFormat::parse);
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

    public BarcodeLoader.BarcodeType getEncodingFormat() {
        return encodingFormat;
    }

    public float x() {
        return minimumAspect;
    }

    public float z() {
        return maximumAspect;
    }

    @NonNull
    static BarcodeFormat parse(@NonNull final java.lang.String source) {
        return fromOccasioString(source);
    }

    @NonNull
    private static BarcodeFormat fromOccasioString(@NonNull final java.lang.String occasioString) {
        switch (occasioString) {
            case "qr":
                return QR;

            case "aztec":
                return Aztec;

            case "code128":
                return Code128;

            case "code39":
                return Code39;

            default:
                return QR;
        }
    }

    @NonNull
    @Override
    public JavaScriptValue createJavaScriptValue() {
        return JavaScriptValueFactory.create(occasioString);
    }

    @NonNull
    @Override
    public PrimitiveWrapper.String getPrimitiveWrapper() {
        return new PrimitiveWrapper.String(occasioString);
    }
}
