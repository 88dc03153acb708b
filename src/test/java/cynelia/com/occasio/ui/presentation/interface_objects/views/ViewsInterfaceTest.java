/*
 * Robolectric tests that start the app, press the Home screen's "Views" button, then inspect the
 * views that appear. A shared @Before step opens the interface and lets both real time and
 * main-looper time pass, so work finished on background threads has been posted back before any
 * assertion runs. Each test then walks the decor view with findAll or StartTest.find and checks
 * one object: the pixels of the pictures, the web view's client and chrome client, a decoded QR
 * bitmap, a caption bound to a slider, the toolbar's menu button, and the camera view's scan
 * handling. Native graphics mode is needed because the tests draw views into bitmaps and read real
 * pixel values.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.StartTest;
import cynelia.com.occasio.ui.presentation.GlobalToolbar;
import cynelia.com.occasio.ui.presentation.interface_objects.views.controls.barcode.Barcode;
import cynelia.com.occasio.ui.presentation.interface_objects.views.controls.imagev.ImageV;
import cynelia.com.occasio.ui.presentation.interface_objects.views.qr.CameraQrView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.core.CameraPreview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sample's Views interface (Home's "Views" button): its pictures, web page, barcode, view
 * template, camera view and toolbar button, each as its definition in Occasio.json gives it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsInterfaceTest {

    /**
     * Set anew before every test by openViews; root is the decor view, so searches cover the
     * toolbar as well as the content.
     */
    private MainActivity activity;
    private View root;

    @Before
    public void openViews() throws Exception {
        activity = StartTest.start().get();
        root = activity.getWindow().getDecorView();
        // The text view that shows "Views" need not be clickable itself; the loop climbs to its
        // first clickable ancestor, which holds the click listener, and it assumes such an
        // ancestor exists.
        View button = StartTest.find(root, TextView.class, "Views");
        while (!button.isClickable()) {
            button = (View) button.getParent();
        }
        button.performClick();
        // Time passes, so what loads on other threads (pictures, barcodes, the camera) arrives.
        for (int step = 0; step < 10; step++) {
            // Each round sleeps 50 ms of real time so background threads can finish, then idles
            // 100 ms of looper time to run what they posted. Over ten rounds that is about half a
            // second of real time and one second of looper time.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Collects every view that is an instance of type, depth first, starting with view itself. A
     * parent comes before its children and siblings come left to right, and results are appended
     * to the caller's list, which is also returned. The image test relies on this order when it
     * treats images.get(0) as the tinted one.
     */
    private static <V extends View> List<V> findAll(View view, Class<V> type, List<V> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                findAll(((ViewGroup) view).getChildAt(index), type, found);
            }
        }
        return found;
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its laid-out size and returns the pixel at the
     * integer centre, so a 201 by 101 view samples (100, 50). The view must have a non-zero width
     * and height, because createBitmap rejects zero dimensions.
     */
    private static int centre(ImageView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** The bundled picture, loaded by Picasso, tinted by color_overlay in one view and grey in the other. */
    @Test
    public void imagesShowTheBundledPictureTintedOrGrey() {
        List<ImageV> images = findAll(root, ImageV.class, new ArrayList<>());
        // Exactly two ImageV objects are expected. In each, the inner ImageView must hold a
        // BitmapDrawable with a bitmap, and the loading overlay must be GONE, which shows that
        // loading finished.
        assertEquals(2, images.size());
        for (ImageV image : images) {
            assertNotNull(((BitmapDrawable) findAll(image, ImageView.class, new ArrayList<>()).get(0).getDrawable()).getBitmap());
            assertEquals(View.GONE, image.findViewById(cynelia.com.occasio.ViewIds.pb_loading_overlay).getVisibility());
        }
        // The first image's centre must be exactly the opaque colour 0xff1565c0. The second must
        // be opaque with red, green and blue equal, which marks it as grey whatever its
        // brightness.
        assertEquals(0xff1565c0, centre(findAll(images.get(0), ImageView.class, new ArrayList<>()).get(0)));
        int grey = centre(findAll(images.get(1), ImageView.class, new ArrayList<>()).get(0));
        assertEquals(0xff, Color.alpha(grey));
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
    }

    /**
     * Builds a minimal request so shouldInterceptRequest can be called directly: a main-frame GET
     * with no headers, no gesture and no redirect, where only the URL varies.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** The web view loads its occasio-media:// page from the bundled data; a missing page and a script alert show dialogs. */
    @Test
    public void webLoadsTheBundledPageAndReportsAMissingOne() throws Exception {
        WebView web = StartTest.find(root, WebView.class, null);
        // The page opened on start is checked through the shadow's record of the last loaded URL.
        assertEquals("occasio-media://pages/views.html", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Calling the client directly plays the engine's part in asking for the page. The response
        // must be text/html, and its body, read in full as UTF-8, must contain the bundled
        // heading.
        WebResourceResponse page = client.shouldInterceptRequest(web, request("occasio-media://pages/views.html"));
        assertEquals("text/html", page.getMimeType());
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        page.getData().transferTo(content);
        assertTrue(content.toString("UTF-8").contains("<h1>Web</h1>"));

        // A page the bundle lacks is left to the engine, which fails to load it.
        String missing = "occasio-media://pages/missing.html";
        assertNull(client.shouldInterceptRequest(web, request(missing)));
        // onReceivedError is called by hand, as the engine would call it after failing on the
        // unknown scheme. The client must answer by showing a dialog with the fixed message.
        client.onReceivedError(web, WebViewClient.ERROR_UNSUPPORTED_SCHEME, "net::ERR_UNKNOWN_URL_SCHEME", missing);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertNotNull(StartTest.find(alert.getWindow().getDecorView(), TextView.class, "The page can't be shown."));

        // A script's alert "Title\n\nText" is shown as a dialog of the app, and the page's script
        // goes on.
        List<Boolean> answers = new ArrayList<>();
        // The JsResult callback records whether the alert was confirmed. The chrome client must
        // return true, show the text after the blank line as the dialog body, and confirm exactly
        // once, so the list ends as [true].
        JsResult result = new JsResult(answered -> answers.add(answered.getResult()));
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, missing, "Hello\n\nFrom the page", result));
        assertNotNull(StartTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "From the page"));
        assertEquals(List.of(true), answers);
    }

    /** The barcode view draws its data as a QR code in its colour. */
    @Test
    public void barcodeDrawsItsCode() throws Exception {
        Barcode barcode = StartTest.find(root, Barcode.class, null);
        // Reads the QR bitmap back from the barcode's ImageView so ZXing's QRCodeReader can decode
        // it.
        Bitmap code = ((BitmapDrawable) StartTest.find(barcode, ImageView.class, null).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        for (int index = 0; index < pixels.length; index++) {
            // The bars are drawn in their colour on a clear ground; the reader wants a light one.
            pixels[index] = Color.alpha(pixels[index]) == 0 ? Color.WHITE : pixels[index];
        }
        // HybridBinarizer turns the whitened pixels' luminance into black and white. decode throws
        // if no QR code is found, which fails the test, and the decoded text must be "Occasio".
        Result read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))));
        assertEquals("Occasio", read.getText());
    }

    /** The placed view template shows its Caption as its connection sets it, and follows what the connection reads. */
    @Test
    public void templateFollowsItsConnection() {
        // The caption starts at "Template: 5". After the slider moves to its maximum and the
        // looper idles, the caption must read "Template: 10", so slider changes flow through the
        // connection into the caption.
        assertNotNull(StartTest.find(root, TextView.class, "Template: 5"));
        SeekBar slider = StartTest.find(root, SeekBar.class, null);
        slider.setProgress(slider.getMax());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(StartTest.find(root, TextView.class, "Template: 10"));
    }

    /** The toolbar shows the image title as its logo, and its interface_button's click runs select (open_settings). */
    @Test
    public void toolbarShowsTheImageTitleAndItsButtonRunsSelect() {
        // At least one GlobalToolbar must have a logo. The first ActionMenuItemView found is taken
        // as the toolbar's button and must read "Done".
        assertTrue(findAll(root, GlobalToolbar.class, new ArrayList<>()).stream().anyMatch(toolbar -> toolbar.getLogo() != null));
        ActionMenuItemView done = StartTest.find(root, ActionMenuItemView.class, null);
        assertEquals("Done", done.getText().toString());
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click must start the app-details settings screen, which is read from the activity's
        // shadow after the looper idles.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
    }

    /** The camera view asks for the camera, shows the scanner's preview, and fires scan_code with the scanned Code. */
    @Test
    public void cameraViewFiresScanCode() {
        CameraQrView camera = StartTest.find(root, CameraQrView.class, null);
        // The camera view must contain the scanner's CameraPreview, and CAMERA must be the first
        // permission in the activity's last permission request.
        assertNotNull(StartTest.find(camera, CameraPreview.class, null));
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // handleResult is called directly with a decoded QR result, as the scanner would call it.
        // scan_code must then start a chooser whose wrapped intent carries the scanned text as
        // EXTRA_TEXT, and the chooser is read from the application's shadow.
        camera.handleResult(new Result("ticket-42", null, null, BarcodeFormat.QR_CODE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("ticket-42", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
