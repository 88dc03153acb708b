/*
 * Runs the launcher activity under Robolectric and can swap in a different set of assets. It
 * replays scripted taps and back presses, then gives queued and background work time to arrive.
 * The decor view is measured and laid out by hand at a fixed pixel size after every change, since
 * the code here relies on nothing else doing it. Host changes the resource package before
 * Robolectric loads it. start then finds views by their text, prints the visible tree and saves a
 * second-frame PNG, and main runs all of this outside a test runner with an exit code.
 */
package cynelia.com.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Starts the app as a phone would, with Robolectric as the host: the Application from the
 * manifest, then the activity of its launcher intent. It prints each view on screen (class, text,
 * bounds) and writes a PNG of the screen. Not a test: surefire's default includes skip it.
 *
 * Properties: start.out (the PNG, default target/start.png); start.assets (a folder whose files
 * stand in for src/main/assets); start.tap (texts, separated by "|", of views to tap one after
 * the other, e.g. "Next", before the screen is printed; "back" presses back).
 */
@RunWith(StartLauncher.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartLauncher {

    private static final int WIDTH = 1080;
    private static final int HEIGHT = 1920;

    /**
     * Robolectric, with the assets of start.assets put into a copy of the resource package.
     */
    public static class Host extends RobolectricTestRunner {
        public Host(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        /**
         * Robolectric finds the resource package through these properties, so pointing
         * android_resource_apk at the copy makes it load the copy. When start.assets is unset or
         * empty, or there are no properties, they are returned unchanged.
         */
        @Override
        protected Properties getBuildSystemApiProperties() {
            Properties properties = super.getBuildSystemApiProperties();
            String assets = System.getProperty("start.assets");
            if (properties != null && assets != null && !assets.isEmpty()) {
                try {
                    properties.setProperty("android_resource_apk", withAssets(properties.getProperty("android_resource_apk"), new File(assets)));
                } catch (IOException e) {
                    // The override cannot throw a checked exception, so the IOException is
                    // wrapped.
                    throw new IllegalStateException("Can't use the assets of " + assets, e);
                }
            }
            return properties;
        }
    }

    /**
     * Writes start-resources.ap_ next to the original package, replacing any copy from an earlier
     * run. It keeps every entry except those under assets/, then adds each regular file of the
     * assets folder under assets/, and returns the copy's absolute path.
     */
    static String withAssets(String resourceApk, File assets) throws IOException {
        File copy = new File(new File(resourceApk).getParentFile(), "start-resources.ap_");
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(resourceApk));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(copy))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Dropping the original assets makes the folder replace them entirely. It also
                // keeps duplicate names out, which ZipOutputStream would reject with a
                // ZipException.
                if (entry.getName().startsWith("assets/")) {
                    continue;
                }
                // A fresh entry carrying only the name lets the output stream work out sizes and
                // checksum itself, instead of reusing values read from the original.
                out.putNextEntry(new ZipEntry(entry.getName()));
                // On a ZipInputStream this copies only the current entry's data, up to its end.
                in.transferTo(out);
                out.closeEntry();
            }
            Path root = assets.toPath();
            try (Stream<Path> files = Files.walk(root)) {
                // Sorting keeps the entry order the same from run to run. Iterating through a cast
                // method reference, instead of forEach with a lambda, lets the IOException from
                // the copy propagate.
                for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                    // Zip names use '/', so on a system with '\' as separator
                    // maps\park\manifest.json becomes assets/maps/park/manifest.json.
                    out.putNextEntry(new ZipEntry("assets/" + root.relativize(file).toString().replace(File.separatorChar, '/')));
                    try (InputStream data = Files.newInputStream(file)) {
                        data.transferTo(out);
                    }
                    out.closeEntry();
                }
            }
        }
        return copy.getAbsolutePath();
    }

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("APPLICATION " + application.getClass().getName());
        // This is null when the manifest declares no MAIN/LAUNCHER activity, which is reported as
        // a clear error below.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (launch == null) {
            throw new IllegalStateException("The manifest has no launcher activity");
        }
        // What the manifest's FirebaseInitProvider does on a phone before the first activity.
        com.google.firebase.FirebaseApp.initializeApp(application);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup drives the activity through its start-up lifecycle and visible attaches its
        // window, so the decor view can be measured and drawn.
        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, launch).setup().visible()) {
            Activity activity = controller.get();
            System.out.println("ACTIVITY " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            // find skips hidden views and print skips zero-sized ones, so the tree needs a layout
            // before the first lookup.
            layout(root);
            String taps = System.getProperty("start.tap", "");
            // With no property there are no taps. The "|" is escaped because split takes a regular
            // expression, so "Next|back" becomes "Next" then "back".
            for (String text : taps.isEmpty() ? new String[0] : taps.split("\\|")) {
                if ("back".equals(text)) {
                    System.out.println("BACK");
                    activity.onBackPressed();
                } else {
                    View view = find(root, text);
                    if (view == null) {
                        throw new IllegalStateException("No view shows \"" + text + "\"");
                    }
                    // The matched text is often inside a clickable row, so the search climbs to
                    // the nearest clickable ancestor. If none is clickable it stops at the topmost
                    // view and clicks that.
                    while (!view.isClickable() && view.getParent() instanceof View) {
                        view = (View) view.getParent();
                    }
                    System.out.println("TAP \"" + text + "\" on " + view.getClass().getName());
                    view.performClick();
                }
                // Runs whatever the click or back press posted before the next text is looked up
                // in a fresh layout.
                ShadowLooper.idleMainLooper();
                layout(root);
            }
            // On a phone time passes: what loads on other threads (pictures, the camera) arrives.
            for (int step = 0; step < 10; step++) {
                // The real sleep gives background threads wall time, and idleFor moves the main
                // looper's clock 100 ms so delayed messages run: 10 steps are 0.5 s of wall time
                // and 1 s of looper time.
                Thread.sleep(50);
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
            layout(root);
            // A phone draws continuously; views that place their content while drawing (the map's
            // annotations) show it from the second frame on.
            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Drawing can change what the views hold, so they are laid out again before the tree
            // is printed.
            layout(root);
            print(root, 0);

            // Drawn over the first frame in the same bitmap, so the PNG holds the second frame.
            root.draw(new Canvas(bitmap));
            // A relative path resolves against the working directory. A bare file name has no
            // parent, hence the null check.
            File out = new File(System.getProperty("start.out", "target/start.png"));
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("PNG " + out.getAbsolutePath() + " " + WIDTH + "x" + HEIGHT);
        }
    }

    /**
     * Runs pending main-looper work first, so posted changes are in place. It then forces an exact
     * 1080 x 1920 measure and places the root at 0,0.
     */
    private static void layout(View root) {
        ShadowLooper.idleMainLooper();
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
    }

    /**
     * Depth-first in child order, returning the first visible TextView whose text equals the given
     * text exactly. A view that is not VISIBLE hides its whole subtree, so the search returns null
     * for it without looking inside.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                View found = find(((ViewGroup) view).getChildAt(index), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View view, int depth) {
        // A hidden or zero-sized view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        // Bounds are printed in window coordinates as [left,top right,bottom], indented two spaces
        // per level of depth.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        StringBuilder line = new StringBuilder();
        for (int indent = 0; indent < depth; indent++) {
            line.append("  ");
        }
        line.append(view.getClass().getName());
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view instanceof Toolbar && ((Toolbar) view).getTitle() != null) {
            line.append(" title=\"").append(((Toolbar) view).getTitle()).append('"');
        }
        line.append(" [").append(location[0]).append(',').append(location[1]).append(' ')
                .append(location[0] + view.getWidth()).append(',').append(location[1] + view.getHeight()).append(']');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                print(((ViewGroup) view).getChildAt(index), depth + 1);
            }
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTestHeader());
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
