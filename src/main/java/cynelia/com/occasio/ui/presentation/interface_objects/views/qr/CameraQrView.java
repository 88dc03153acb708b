/*
 * Shows a camera preview that scans for QR codes and reports each decoded text as a scan_code
 * action with a Code entry. The constructor asks for the camera permission and registers with the
 * fragment so that pause and resume reach this view. Resume sets the result handler and starts the
 * camera 100 ms later; pause cancels that start and stops the camera. The remaining fragment
 * callbacks are passed on to FragmentHooks.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.qr;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.ui.base.FragmentHooks;

import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.ui.ActivityLifecycle2;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.ZXingScannerView;

import com.google.zxing.Result;

import java.util.HashMap;

import me.dm7.barcodescanner.core.IViewFinder;

/**
 * Reads a QR code with a camera and emits an event on a code-read.
 *
 */
public class CameraQrView extends ZXingScannerView<CameraQrViewProperties> implements IOccasioCompatible<CameraQrViewProperties>, me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler, ActivityLifecycle2.FragmentCallback {

    private static final String TAG = "CameraQrView";
    private String mLastDetectQrText;
    private final Handler mStartHandler = new Handler();
    private final Runnable mStartCamera = this::startCamera;

    CameraQrView(Parent parent, CameraQrViewProperties properties) {
        super(parent, properties);
        getMainActivity().requestPermissionIfNeeded(Manifest.permission.CAMERA, 300);
        parent.getInterfaceFragment().registerCallback(this);
    }

    @Override
    protected IViewFinder createViewFinderView(Context context) {
        return new BlankViewFinder(context);
    }

    /**
     * Draws nothing and reports the whole view as its framing rectangle, so no scanning frame is
     * shown over the preview.
     */
    private static final class BlankViewFinder extends View implements IViewFinder {
        public BlankViewFinder(Context context) {
            super(context);
        }

        @Override
        public void setupViewFinder() {
        }

        @Override
        public Rect getFramingRect() {
            return new Rect(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    public void handleResult(final Result resultCodeReader) {
        mLastDetectQrText = resultCodeReader.getText();
        Log.v(TAG, "qrCodeFound: " + mLastDetectQrText);

        HashMap data = new HashMap<>();
        data.put("Code", new Text(mLastDetectQrText));
        // The decoded text is wrapped as Text under the key Code and sent as the scan_code action.
        // The preview is then resumed one second later through the delayed handler below, so
        // scanning continues.
        getProperties().performAction(this, "scan_code", data);

        // resume after a interval
        new Handler().postDelayed(() -> CameraQrView.this.resumeCameraPreview(CameraQrView.this), 1000);
    }

    @Override
    public void onAttach() {
        FragmentHooks.onAttach(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FragmentHooks.onCreate(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        FragmentHooks.onDestroy(this);
    }

    @Override
    public void onDetach() {
        FragmentHooks.onDetach(this);
    }

    @Override
    public void onLowMemory() {
        FragmentHooks.onLowMemory(this);
    }

    @Override
    public void onPause() {
        // The pending delayed start is removed before stopping, so a start queued by onResume
        // cannot open the camera after the fragment has paused.
        mStartHandler.removeCallbacks(mStartCamera);
        stopCamera();
    }

    @Override
    public void onResume() {
        // The result handler is set before the camera starts. The start is delayed by 100 ms on
        // mStartHandler so that onPause can still cancel it.
        setResultHandler(this);

        mStartHandler.postDelayed(mStartCamera, 100);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        FragmentHooks.onSaveState(this, outState);
    }

    @Override
    public void onStart() {
        FragmentHooks.onStart(this);
    }

    @Override
    public void onStop() {
        FragmentHooks.onStop(this);
    }
}
