/*
 * Hosts an Android WebView in a vertical layout driven by a WebVProperties object, along with a
 * progress bar and an optional bar of back, forward, reload and open-in-browser buttons. The
 * constructor inflates the layout, wires the clients and listeners, loads the stored current page
 * and registers appliers that push changes to the url and control-visibility properties into the
 * views. MyWebViewClient tracks page start and finish, writes each finished url back to the
 * current-page property, serves occasio-media requests from bundled assets, and hands mailto,
 * intent, PDF and external links to other apps. Load errors are logged and become a pending alert,
 * which is shown only while the fragment is resumed; onResume and onPause track that state through
 * the fragment callback. MyWebChromeClient handles JavaScript alerts, load progress and fullscreen
 * video.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.webv;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.LayoutIds;
import cynelia.com.occasio.StringResources;
import cynelia.com.occasio.ViewIds;
import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.SingleApplier;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.individual.Url;
import cynelia.com.occasio.ui.ActivityLifecycle2;
import cynelia.com.occasio.ui.dialog.DialogAction;
import cynelia.com.occasio.ui.dialog.DialogController;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.LinearLayout;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.utils.Analytics;
import cynelia.com.occasio.utils.AssetUtils;

import dialogs.AlertDialogHelper;
import environment.BundledEnvironment;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WebV extends LinearLayout<WebVProperties> implements IOccasioCompatible<WebVProperties>, ActivityLifecycle2.FragmentCallback
{
    public static final String TAG = "WebV";
    private final static boolean DEBUG = false;
    private final WebView mWebView;
    private final ProgressBar mLoadProgressView;
    /**
     * Read once in the constructor, so later changes to the show-progress property neither show
     * nor hide the bar.
     */
    private final boolean shouldShowProgressBar;
    private final FrameLayout webViewFrameLayout;

    /**
     * Set when a load error arrives and cleared by showErrorIfVisible once it runs while resumed,
     * so an error raised while paused is shown at the next onResume.
     */
    private boolean mErrorPending;
    /**
     * Starts false, so an error during construction waits until the first onResume.
     */
    private boolean mIsResumed = false;

    // Navigation bar
    private final View mNavigationBar;
    private final ImageView mNavBtnBack;
    private final ImageView mNavBtnForward;
    private final ImageView mNavBtnReload;
    private final ImageView mNavBtnOpenBrowser;

    /**
     * Only loads started here through loadUrl send these headers; links the WebView follows on its
     * own do not carry them.
     */
    private final Map<String, String> mAdditionalHttpHeaders;
    /**
     * Set once from the current-page property and used by the url applier to skip loading the page
     * a second time.
     */
    private String currentUrl;

    WebV(final Parent parent, final WebVProperties properties)
    {
        super(parent, properties);

        final android.widget.LinearLayout.LayoutParams expandLayoutParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(expandLayoutParams);

        setOrientation(VERTICAL);
        LayoutInflater.from(parent.getContext()).inflate(LayoutIds.webview_contents, this, true);

        shouldShowProgressBar = getProperties().mShowsProgressIndicator.getOptionalValue(DefaultUpdatables.INSTANCE).getValue();

        mLoadProgressView = (ProgressBar) findViewById(ViewIds.progress_bar);
        // WebChromeClient reports progress from 0 to 100, so this maximum lets the value be used
        // directly.
        mLoadProgressView.setMax(100);

        if(shouldShowProgressBar)
        {
            mLoadProgressView.setVisibility(View.VISIBLE);
        } else
        {
            mLoadProgressView.setVisibility(View.GONE);
        }

        webViewFrameLayout = (FrameLayout) findViewById(ViewIds.web_view_frame_layout);
        mWebView = (WebView) findViewById(ViewIds.web_view);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        // Allow 'file://' url for local file nav
        mWebView.getSettings().setAllowFileAccess(true);
        // Allow autoplay for stuff like HTML5 video
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Back is consumed only when there is history and navigation is allowed; otherwise false
        // is returned and the key passes on to the rest of the screen.
        mWebView.setOnKeyListener((v, keyCode, event) -> {
            if(event.getAction() == KeyEvent.ACTION_DOWN)
            {
                if(keyCode == KeyEvent.KEYCODE_BACK)
                {
                    //Only intercept the event if we can go back to previous web page
                    if(mWebView.canGoBack() && getProperties().mAllowsNavigation.getCurrentValue().getValue())
                    {
                        mWebView.goBack();
                        return true;
                    }
                }
            }

            return false;
        });

        // Navigation bar buttons
        mNavigationBar = findViewById(ViewIds.web_nav_bar);
        mNavBtnBack = (ImageView)findViewById(ViewIds.btn_nav_back);
        // Each button checks history itself, so a click with nothing to go back or forward to does
        // nothing.
        mNavBtnBack.setOnClickListener(v -> {if(mWebView.canGoBack()) {mWebView.goBack();}});
        mNavBtnForward = (ImageView) findViewById(ViewIds.btn_nav_forward);
        mNavBtnForward.setOnClickListener(v -> {if(mWebView.canGoForward()) {mWebView.goForward();}});
        mNavBtnReload = (ImageView)findViewById(ViewIds.btn_nav_reload);
        mNavBtnReload.setOnClickListener(v -> mWebView.reload());
        mNavBtnOpenBrowser = (ImageView)findViewById(ViewIds.btn_nav_open_browser);
        // Uses the url the WebView is showing right now, not the current-page property.
        mNavBtnOpenBrowser.setOnClickListener(v -> {
            String url = mWebView.getUrl();
            if (canOpenBrowser(url)) {
                launchBrowser(url);
            }
        });

        // Populate mAdditionalHttpHeaders with Occasio headers that should be set with each request
        mAdditionalHttpHeaders = new HashMap<>();
        mAdditionalHttpHeaders.put("Occasio-App-Name", parent.getContext().getString(StringResources.app_name));
        mAdditionalHttpHeaders.put("Occasio-App-Version", BaseOccasioApplication.getContext().getAppVersionName());
        mAdditionalHttpHeaders.put("Occasio-App-Build", String.valueOf(BaseOccasioApplication.getContext().getAppVersionCode()));
        mAdditionalHttpHeaders.put("Occasio-Platform", "Android");
        mAdditionalHttpHeaders.put("Occasio-Platform-Version", android.os.Build.VERSION.RELEASE);

        // Read without registering for updates, so the current-page writes made in onPageFinished
        // do not re-run this; when it holds a url, that page is loaded before the url applier
        // runs.
        currentUrl = ((Text) getProperties().mCurrentPage.getOptionalValueIgnoringUpdates()).getValue();

        if(currentUrl != null) {
            mWebView.loadUrl(currentUrl, mAdditionalHttpHeaders);
        }

        apply(getProperties().mUrl, new SingleApplier<Url>() {
            public void apply(final Url url) {
                if (url != null) {
                    final String newUrl = getProperties().getUrl(DefaultUpdatables.INSTANCE);
                    if (newUrl != null && !newUrl.equals(currentUrl)) {
                        mWebView.loadUrl(newUrl, mAdditionalHttpHeaders);
                    }
                }
            }
        });

        // Reads its inputs through the given updatables and sets the visibility of the whole bar
        // and of each button from the two show flags.
        apply(new AbstractApplier() {
            @Override
            public void apply(ApplierContainer container, IUpdatables updatables) {
                boolean showsBrowser = getProperties().mShowsBrowserControl.getOptionalValue(updatables).getValue();
                boolean showsNavigation = getProperties().mShowsNavigationControls.getOptionalValue(updatables).getValue();
                // With both flags false the whole bar is removed from the layout.
                if(!showsBrowser && !showsNavigation) {
                    mNavigationBar.setVisibility(View.GONE);
                }
                else {
                    mNavigationBar.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the hidden buttons' space, so the buttons
                    // still shown stay in their places.
                    int newVisibility = showsBrowser ? View.VISIBLE : View.INVISIBLE;
                    mNavBtnOpenBrowser.setVisibility(newVisibility);
                    if(showsNavigation) {
                        mNavBtnBack.setVisibility(View.VISIBLE);
                        mNavBtnForward.setVisibility(View.VISIBLE);
                        mNavBtnReload.setVisibility(View.VISIBLE);
                        // Enabled states are set only in this branch, from the WebView history and
                        // the current-page url.
                        mNavBtnBack.setEnabled(mWebView.canGoBack());
                        mNavBtnForward.setEnabled(mWebView.canGoForward());
                        String currentUrl = ((Text) getProperties().mCurrentPage.getOptionalValue(updatables)).getValue();
                        mNavBtnOpenBrowser.setEnabled(canOpenBrowser(currentUrl));
                    }
                    else {
                        mNavBtnBack.setVisibility(View.INVISIBLE);
                        mNavBtnForward.setVisibility(View.INVISIBLE);
                        mNavBtnReload.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        parent.getInterfaceFragment().addFragmentCallback(this);
    }

    /**
     * Only a loaded page that is neither a file nor an asset can be opened in a browser.
     */
    private static boolean canOpenBrowser(String url) {
        if (url == null || URLUtil.isFileUrl(url) || URLUtil.isAssetUrl(url)) {
            return false;
        }
        else {
            return true;
        }
    }

    private void launchBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity requires NEW_TASK, so this
        // flag lets the launch work either way.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private void showErrorIfVisible()
    {
        // Both conditions are needed; otherwise the error stays pending for a later onResume.
        if(mErrorPending && mIsResumed)
        {
            String title = getProperties().mConnectionAlertTitle.getCurrentValue() == null ? null : getProperties().mConnectionAlertTitle.getCurrentValue().getValue();
            String message = getProperties().mConnectionAlertMessage.getCurrentValue() == null ? null : getProperties().mConnectionAlertMessage.getCurrentValue().getValue();

            // When the title or message is null or empty, no dialog is shown, but the flag is
            // still cleared, so the error is dropped.
            if (!TextUtils.isEmpty(title) &&
                !TextUtils.isEmpty(message))
            {
                AlertDialogHelper.show(getContext(),
                        new DialogController.DialogEventAdapter.Listener(),
                        title,
                        message,
                        new DialogAction(getResources().getString(android.R.string.ok)));
            }

            mErrorPending = false;
        }
    }

    private class MyWebViewClient extends WebViewClient
    {
        /**
         * Reset when each page starts and set by any reported error, so only the first error of a
         * load raises an alert and the view is hidden when the load finishes.
         */
        boolean hasReceivedError = false;

        // Use this to convert file extensions to mimetypes, for resources we are loading manually.
        HashMap<String, String> mimeTypeMap = new HashMap<String, String>() {{
            put("html", "text/html");
            put("css", "text/css");
            put("js", "application/javascript");
            put("ttf", "font/ttf");
            put("otf", "font/otf");
        }};

        // Set headers for occasio-media, in particular CORS
        HashMap<String, String> occasioMediaResponseHeaders = new HashMap<String, String>() {{
            // The "*" origin lets pages from any origin read occasio-media responses under CORS.
            put("Access-Control-Allow-Origin", "*");
        }};

        @Override
        public void onPageFinished(final WebView view, final String url)
        {
            super.onPageFinished(view, url);
            // After a failed load the WebView is hidden and keeps its space, rather than showing
            // the error page.
            view.setVisibility(hasReceivedError ? INVISIBLE : VISIBLE);
            // Stores the finished url so the constructor can reload it when this view is built
            // again from the same properties.
            getProperties().mCurrentPage.setValue(new Text(url));
            if(shouldShowProgressBar)
            {
                mLoadProgressView.setVisibility(View.GONE);
                mLoadProgressView.setProgress(100);
            }
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            // A new load starts clean, so an error from the previous page neither hides this one
            // nor blocks its alert.
            hasReceivedError = false;

            if(shouldShowProgressBar)
            {
                mLoadProgressView.setProgress(0);
                mLoadProgressView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The default implementation forwards main-frame errors to the deprecated overload
            // below, which does the actual handling.
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Only main-frame responses count; a failing image or script does not hide the page or
            // raise an alert.
            if (request.isForMainFrame()) {
                onReceivedError(request.getUrl().toString(), request.getMethod(), errorResponse.getStatusCode(), null, errorResponse.getReasonPhrase());
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default implementation cancels the load; the error is then logged with 998 as
            // the WebView code and the SSL primary error as the native code.
            super.onReceivedSslError(view, handler, error);
            onReceivedError(error.getUrl(), null, 998, error.getPrimaryError(), "ssl_error");
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request){
            if(request.getUrl().getScheme().equals("occasio-media")) {
                String resourceName = request.getUrl().getSchemeSpecificPart().substring(2);
                String extension = "unknown_extension";
                String lastPathSegment = request.getUrl().getLastPathSegment();
                if(lastPathSegment.lastIndexOf(".") != -1) {
                    extension = lastPathSegment.substring(lastPathSegment.lastIndexOf(".") + 1);
                }
                if (BundledEnvironment.getMedia(resourceName) != null) {
                    InputStream assetStream = AssetUtils.openAsset(BaseOccasioApplication.getContext().getAssets(), BundledEnvironment.getMedia(resourceName).getAssetPath());
                    String mimeType = mimeTypeMap.get(extension) != null ? mimeTypeMap.get(extension) : "application/octet-stream";
                    // When the media is unknown or its asset does not open, control falls through
                    // to the default handling at the end.
                    if(assetStream != null) {
                        return new WebResourceResponse(mimeType, null, 200, "OK", occasioMediaResponseHeaders, assetStream);
                    }
                } else {
                    Log.e("WebView", "Media Resource: " + resourceName + " can not be found");
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
            // We need both the URL object and the URL string, for different purposes.
            URL url = null;
            try {
                // A url java.net.URL cannot parse leaves url null, which skips only the PDF check.
                url = new URL(urlStr);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            if (urlStr.startsWith("mailto:")) {
                // Open email app to compose
                Intent mIntent = new Intent(Intent.ACTION_SENDTO);
                mIntent.setData(Uri.parse(urlStr));
                try {
                    getContext().startActivity(mIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            if (urlStr.startsWith("intent:")) {
                // Launch a native app from an intent: URL.
                try {
                    Intent mIntent = Intent.parseUri(urlStr, Intent.URI_INTENT_SCHEME);
                    // Adding the browsable category and clearing the component and selector limit
                    // the intent to activities that accept browsable links, rather than a
                    // component named inside the url.
                    mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    mIntent.setComponent(null);
                    mIntent.setSelector(null);
                    getContext().startActivity(mIntent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returns true even when parsing or launching fails, so the WebView does not try
                // to load the intent: url itself.
                return true;
            } else if (url != null && url.getFile().endsWith(".pdf")) {
                // PDFs should always be launched in the system's default PDF viewer.
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setDataAndType(Uri.parse(urlStr), "application/pdf");
                try {
                    getContext().startActivity(mIntent);
                } catch (ActivityNotFoundException e) {
                    // The user doesn't have a PDF viewer installed, so show an error alert.
                    final Resources resources = getResources();
                    if (resources != null) {
                        AlertDialogHelper.show(
                                getContext(),
                                new DialogController.DialogEventAdapter.Listener(),
                                resources.getString(StringResources.native_objects_webView_nativePdfViewerDialog_title),
                                resources.getString(StringResources.native_objects_webView_nativePdfViewerDialog_message),
                                new DialogAction(resources.getString(android.R.string.ok)));
                    }
                }
                return true;
            }

            // If navigation is allowed or this is the entry point url, just return super.
            // Else, check if we can open in browser. If we can, open in browser and return true, otherwise, return super.
            Bool allowsNavigation = getProperties().mAllowsNavigation.getCurrentValue();
            // A missing allows-navigation value counts as false.
            boolean navigationControlsShown = allowsNavigation != null && allowsNavigation.getValue();
            Url entrypointUrl =  getProperties().mUrl.getCurrentValue();
            // The entry url matches only the whole configured url, ignoring case.
            boolean isEntrypoint = (entrypointUrl == null || entrypointUrl.getValue() == null) ? false : entrypointUrl.getValue().equalsIgnoreCase(urlStr);
            // File and asset urls are never opened in the browser.
            if (!navigationControlsShown && !isEntrypoint && canOpenBrowser(urlStr)) {
                launchBrowser(urlStr);
                return true;
            }
            // The default returns false, so the WebView loads the url in place.
            return super.shouldOverrideUrlLoading(view, urlStr);
        }

        @Override
        @Deprecated
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Legacy errors are logged with 999 as the WebView code and the WebView error code as
            // the native code.
            onReceivedError(failingUrl, null, 999, errorCode, description);
        }

        private void onReceivedError(String failingUrl, String httpMethod, int webViewErrorCode, Integer nativeErrorCode, String description) {
            // Every error is logged, but only the first one of a load sets the pending alert.
            Analytics.getInstance().logWebViewError(failingUrl, httpMethod, webViewErrorCode, nativeErrorCode, description);

            if (!hasReceivedError) {
                // Display an error dialog
                mErrorPending = true;
                // Shows the alert now when resumed; otherwise the flag keeps it for onResume.
                showErrorIfVisible();
            }

            hasReceivedError = true;
        }
    }

    private class MyWebChromeClient  extends WebChromeClient
    {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            final String doubleLineBreak = "\n\n";
            // The alert "Title\n\nBody" becomes a dialog titled "Title" with message "Body";
            // without a blank line, false is returned and the WebView shows its own dialog.
            final int indexOfFirstDoubleLineBreak = message.indexOf(doubleLineBreak);
            if (indexOfFirstDoubleLineBreak != -1) {
                final String title = message.substring(0, indexOfFirstDoubleLineBreak);
                final String messageText = message.substring(indexOfFirstDoubleLineBreak + doubleLineBreak.length());

                AlertDialogHelper.show(
                        getContext(),
                        new DialogController.DialogEventAdapter.Listener(),
                        title, messageText,
                        new DialogAction(getContext().getString(StringResources.native_general_dialog_options_ok), true));

                // Confirming releases the script's alert() call, which waits until the result is
                // resolved.
                result.confirm();
                return true;
            }
            return false;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
            // Runs even when the bar is hidden; the value then has no visible effect.
            mLoadProgressView.setProgress(newProgress);
        }

        CustomViewCallback customViewCallback;
        View customView;

        @Override
        public Bitmap getDefaultVideoPoster() {
            // A 1x1 fully transparent bitmap replaces the WebView's default video poster.
            final Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            canvas.drawARGB(0, 0, 0, 0);
            return bitmap;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Fullscreen video hides the system bars and the global toolbar, then adds the
            // WebView's view to the fragment's fullscreen container; onHideCustomView undoes each
            // step.
            customViewCallback = callback;
            Window w = getMainActivity().getWindow();
            WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(w, w.getDecorView());
            windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
            View toolbar = getInterfaceFragment().getView().getGlobalToolbar();
            if(toolbar != null) {
                toolbar.setVisibility(GONE);
            }
            customView = view;
            @SuppressWarnings("deprecation")
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            customView.setLayoutParams(params);
            getInterfaceFragment().addFullscreenView(customView);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onHideCustomView() {
            Window w = getMainActivity().getWindow();
            WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(w, w.getDecorView());
            windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_TOUCH);
            windowInsetsController.show(WindowInsetsCompat.Type.systemBars());
            if(customViewCallback != null) {
                // Tells the WebView the fullscreen view is gone so it can return to inline
                // playback.
                customViewCallback.onCustomViewHidden();
            }
            if(customView != null) {
                getInterfaceFragment().removeFullscreenView(customView);
            }

            View toolbar = getInterfaceFragment().getView().getGlobalToolbar();
            if(toolbar != null) {
                toolbar.setVisibility(VISIBLE);
            }
            // Cleared so a second hide call does not notify the callback again or remove the view
            // twice.
            customView = null;
            customViewCallback = null;
        }
    }

    @Override
    public void onPause() {
        mWebView.onPause();
        mIsResumed = false;
    }

    @Override
    public void onResume()
    {
        // Set before showErrorIfVisible so an error that arrived while paused is shown now.
        mIsResumed = true;
        mWebView.onResume();
        showErrorIfVisible();
    }
}
