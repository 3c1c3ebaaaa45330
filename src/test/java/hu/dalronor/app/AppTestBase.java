package hu.dalronor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import app.cv.sync.CvApi;
import app.profile.WizardFragment;
import app.settings.UserSession;
import hu.dalronor.app.gcm.NotificationStore;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;

/**
 * Starts the stand-in backend on a free loopback port, points the app's base-URL setting at it,
 * and launches the app as a launcher does: the manifest's Application, then its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured and drawn as on a device, so taps meet real sizes
public abstract class AppTestBase {
    /** The one setting that points analytics.ApiEndpoints at a backend (README). */
    public static final String BASE_URL_SETTING = "api.base.url";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        System.setProperty(BASE_URL_SETTING, server.start());
        // Robolectric sets SystemClock back for each test but runs them all on one main thread, whose
        // animation clock (AnimationUtils) keeps the last time it read and, in a frame, answers the later
        // of that and the frame's: a scroller or animation started in a frame would start at an earlier
        // test's time, in this test's future. An unlocked read takes this test's clock
        AnimationUtils.currentAnimationTimeMillis();
    }

    @After
    public void stopServer() throws Exception {
        // the app's requests still under way end against this test's server; their answers stay
        // in this test's main looper, which Robolectric empties, instead of reaching the next test
        long end = System.currentTimeMillis() + 5_000;
        while (requestsUnderWay() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        server.stop();
        System.clearProperty(BASE_URL_SETTING);
        // the next test is a new process: the process-wide event bus and push store start empty
        // (this test's screens stay subscribed to the old bus, as Robolectric keeps statics)
        clear(EventBus.class, "defaultInstance");
        clear(NotificationStore.class, "instance");
        // the profile wizard's steps, kept in its companion, start empty and inactive
        WizardFragment.WizardCompanion.getSteps().clear();
        WizardFragment.WizardCompanion.setActive(false);
        // and the click guard forgets this test's last tap (the next test's clock starts before it)
        Field guard = ClickGuard.class.getDeclaredField("lastAllowed");
        guard.setAccessible(true);
        guard.setLong(null, 0L);
    }

    /** Whether an app request is still under way (its thread not ended). */
    protected static boolean requestsUnderWay() {
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
            .anyMatch(frame -> frame.getClassName().startsWith("analytics.HttpRequest")));
    }

    private static void clear(Class<?> owner, String field) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Launches the manifest's launcher activity with its launch intent. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> launch() throws ClassNotFoundException {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * Logs in as the login screen does (the app's own login call, the token and e-mail kept in the
     * session, then the profile call), so that a following launch() starts as a user who logged in
     * on an earlier run.
     */
    protected static void logIn(String email, String password) {
        String[] token = new String[1];
        CvApi.CvRequests.login(email, password)
                .onComplete((code, result) -> token[0] = code == 200 ? (String) result : "")
                .build().post();
        waitFor(() -> token[0] != null);
        UserSession.getSession().setAuthToken(token[0]);
        UserSession.getSession().setEmail(email);
        // the profile call that the login screen makes next: the app keeps a session only with it
        boolean[] done = {false};
        CvApi.CvRequests.confirmEmail(token[0], email, false)
                .onComplete((code, result) -> done[0] = true).build().get();
        waitFor(() -> done[0]);
    }

    /**
     * Taps as a finger does: a touch at the view's centre sent through its window, so that a view
     * a user can't reach (not shown, 0x0, outside the window or under another view) gets no click.
     */
    protected static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0
                || x >= window.getWidth() || y >= window.getHeight() || x < 0 || y < 0) {
            throw new AssertionError("a user can't tap " + view + " at " + x + "," + y);
        }
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view scrolled into sight, as a user's swipe does. */
    protected static <T extends View> T seen(T view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Scrolls to the view and taps it; scrolled again until its centre stands in the window, as a page
     * still laying out its answers moves it after the first scroll.
     */
    protected static void tapSeen(View view) {
        long end = System.currentTimeMillis() + 5_000;
        while (!centreInWindow(seen(view)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        tap(view);
    }

    private static boolean centreInWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight() / 2 < view.getRootView().getHeight();
    }

    /** Runs the main looper (and the time it waits for) until the condition holds, or fails. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views of a type under a view (itself included), in layout order. */
    protected static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** Taps the n-th star of a rating row (its R.id.ratingBar), as a finger does there. */
    protected static void rate(View row, int stars) {
        View bar = row.findViewById(R.id.ratingBar);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float star = 22 * bar.getResources().getDisplayMetrics().density;
        float gap = (bar.getWidth() - 5 * star) / 4;
        float x = at[0] + (stars - 1) * (star + gap) + star / 2;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, at[1] + bar.getHeight() / 2f, 0));
        }
    }
}
