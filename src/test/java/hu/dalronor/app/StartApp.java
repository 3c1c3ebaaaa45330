/*
 * Boots the app in a 360x640 dp Hungarian configuration, waits for the splash to leave, renders
 * the window into a PNG file and prints the visible view tree with ids, texts and bounds. The
 * output path comes from the screenshot system property. print() and idName() walk the tree
 * recursively once the image is written.
 */
package hu.dalronor.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The README's start command: boots the app under Robolectric with the stand-in backend running,
 * saves a PNG of the first screen (-Dscreenshot=...) and prints the view tree.
 */
@Config(qualifiers = "hu-w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        Activity activity = launch().get();
        View splash = activity.findViewById(R.id.splash);
        // A splash that stays up does not fail the run: the wait's AssertionError is caught, so
        // the screenshot still records whatever is on screen.
        try {
            // The tabs are up once the splash is hidden (after the session token and 2 s).
            waitFor(() -> splash == null || splash.getVisibility() != View.VISIBLE);
        } catch (AssertionError stillStarting) {
            System.out.println("splash still shown after 10 s");
        }
        // One more simulated second on the main looper lets pending layout and posted work finish
        // before drawing.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
            .idleFor(java.time.Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        // Both sizes are clamped to at least 1 because createBitmap rejects a zero width or
        // height, which a decor view that was never laid out reports.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
            Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // Without -Dscreenshot the file goes to target/screen.png, relative to the working
        // directory.
        String out = System.getProperty("screenshot", "target/screen.png");
        try (FileOutputStream f = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("screenshot: " + out);
        print(root, "");
    }

    /**
     * A view that is not VISIBLE is not printed, and its whole subtree is skipped with it. Each
     * level adds two spaces of indent, and the bounds are left, top, right and bottom in the
     * parent's coordinates.
     */
    private static void print(View v, String indent) {
        String id = v.getId() == View.NO_ID ? "" : " @" + idName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (v.getVisibility() == View.VISIBLE) {
            System.out.println(indent + v.getClass().getSimpleName() + id + text + " [" + v.getLeft() + ","
                + v.getTop() + "," + v.getRight() + "," + v.getBottom() + "]");
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * An id with no resource entry, such as one assigned at runtime, makes getResourceEntryName
     * throw NotFoundException, a RuntimeException, so the bare number is printed instead.
     */
    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return Integer.toString(v.getId());
        }
    }
}
