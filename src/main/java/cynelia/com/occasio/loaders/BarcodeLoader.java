/*
 * Generates barcode images off the main thread with ZXing and shows them in an ImageView. load
 * wraps the caller's callback, starts a BarcodeTask on the shared thread pool and returns a
 * Request whose cancel interrupts that task. The task encodes the content into a BitMatrix and
 * turns each module into one ARGB pixel. It wraps the bitmap in an unfiltered drawable and reports
 * back on the main thread. A null drawable always means encoding failed. Every task encodes with
 * the one MultiFormatWriter held by the lazily created instance.
 */
package cynelia.com.occasio.loaders;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import imageloading.ImageLoadCallback;

public class BarcodeLoader {
    private static BarcodeLoader instance;
    /**
     * Shared by every BarcodeTask, which reaches it through getInstance rather than holding its
     * own writer.
     */
    private final MultiFormatWriter writer = new MultiFormatWriter();

    public static BarcodeLoader getInstance() {
        if (instance == null) {
            instance = new BarcodeLoader();
        }
        return instance;
    }

    /**
     * Must run on the main thread, as AsyncTask requires for executeOnExecutor. The view update
     * and the caller's callback then run in onPostExecute, on the main thread as well.
     */
    public Request load(String content, BarcodeType format, int size, ImageView imageView, ImageLoadCallback callback) {
        final AsyncTask task = new BarcodeTask(new Request.RequestCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
                imageView.setImageDrawable(drawable);
                callback.onSuccess();
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }

            @Override
            protected void onCancelled() {
                callback.onCancelled();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new BarcodeParams[]{new BarcodeParams(content, format, size)});
        // The returned handle only cancels. cancel(true) interrupts the worker, and AsyncTask then
        // skips onPostExecute, so the view is not updated.
        return new Request() {
            @Override
            public void cancel() {
                task.cancel(true);
            }
        };
    }

    /**
     * Immutable bundle handed to the task as its single AsyncTask argument; doInBackground reads
     * only element 0.
     */
    private static class BarcodeParams {
        private final BarcodeType format;
        private final String content;
        private final int size;

        private BarcodeParams(String content, BarcodeType format, int size) {
            this.content = content;
            this.format = format;
            this.size = size;
        }
    }

    private static class BarcodeTask extends AsyncTask<BarcodeParams, Void, Drawable> {
        private final Request.RequestCallback<Drawable> callback;

        private BarcodeTask(Request.RequestCallback<Drawable> callback) {
            this.callback = callback;
        }

        @Override
        protected Drawable doInBackground(BarcodeParams... barcodeParams) {
            try {
                // Always asks for a fixed 512 by 512 matrix. The loop below reads the dimensions
                // back from the matrix instead of assuming 512.
                BitMatrix matrix = BarcodeLoader.getInstance().writer.encode(barcodeParams[0].content, barcodeParams[0].format.writerFormat, 512, 512);
                int width = matrix.getWidth();
                int height = matrix.getHeight();
                // Row-major layout: pixel (x, y) sits at y * width + x. With width 512, pixel (3,
                // 2) lands at index 1027.
                int[] pixels = new int[(width * height)];
                for (int y = 0; y < height; y++) {
                    int offset = y * width;
                    for (int x = 0; x < width; x++) {
                        // Light modules get 0, which is fully transparent in ARGB_8888.
                        pixels[offset + x] = matrix.get(x, y) ? barcodeParams[0].size : 0;
                    }
                }
                Bitmap mutableBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                mutableBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                Drawable bitmapDrawable = new BitmapDrawable(mutableBitmap);
                // Without filtering, a scaled barcode keeps hard module edges instead of blurred
                // borders that could hinder scanning.
                bitmapDrawable.setFilterBitmap(false);
                return bitmapDrawable;
            } catch (WriterException | IllegalArgumentException e) {
                return null;
            }
        }

        /**
         * Called from onPostExecute, so it runs on the main thread. A non-null drawable goes to
         * handleSuccess and null goes to handleFailure.
         */
        protected void deliverResult(Drawable result) {
            super.onPostExecute(result);
            if (result != null) {
                this.callback.handleSuccess(result);
            } else {
                this.callback.handleFailure();
            }
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            deliverResult(drawable);
        }
    }

    /**
     * Maps the app's barcode kinds to ZXing formats. doInBackground reads writerFormat when it
     * encodes.
     */
    public enum BarcodeType {
        QR(com.google.zxing.BarcodeFormat.QR_CODE),
        Aztec(com.google.zxing.BarcodeFormat.AZTEC),
        Code128(com.google.zxing.BarcodeFormat.CODE_128),
        Code39(com.google.zxing.BarcodeFormat.CODE_39);
        private final com.google.zxing.BarcodeFormat writerFormat;

        private BarcodeType(com.google.zxing.BarcodeFormat writerFormat) {
            this.writerFormat = writerFormat;
        }
    }
}
