package com.solsalia.precom;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.activity.MainActivity;
import com.solsalia.precom.util.HttpUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as the start command does: the server stand-in, the launcher from the manifest, the main looper. */
public final class AppDriver {

    private AppDriver() {
    }

    private static Object serverOf;
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /**
     * Starts the backend stand-in and points the app at it. Each test starts afresh (its first call): the screens of
     * the test before end (a late answer or timer of theirs may else show a toast or dialog here or move them on),
     * what they had answered runs before this test's toasts and dialogs count, the stand-in starts from its seed
     * data, and ButterKnife's app-wide click debouncing is on (its turning on again is a main-looper message that the
     * test before may have left unrun).
     */
    public static String startServer() {
        if (serverOf != RuntimeEnvironment.getApplication()) {
            serverOf = RuntimeEnvironment.getApplication();
            for (ActivityController<? extends Activity> screen : screens) {
                try {
                    screen.pause().stop().destroy();
                } catch (RuntimeException e) {
                    // already closed, or its closing fails: it was the test before's
                }
            }
            screens.clear();
            StubServer.stop();
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                // an answer to the test before's screens that fails there
            }
            ShadowDialog.reset();
            ShadowToast.reset();
            ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        }
        String root = StubServer.start();
        System.setProperty("server.root", root);
        return root;
    }

    /** What the stand-in answers to a POST of PATH (an R.string path) with the query QUERY. */
    public static String post(String path, String query) throws IOException {
        return new String(postBytes(path, query), "UTF-8");
    }

    /** The bytes of that answer (an image). */
    public static byte[] postBytes(String path, String query) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("server.root") + path + "?" + query).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** The launcher activity that the manifest declares, started as Android starts it. */
    public static Activity launch() throws ClassNotFoundException {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        return start(intent);
    }

    /** The main screen with its five tabs, as the splash opens it. */
    public static Activity openMain() throws ClassNotFoundException {
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        pump(1000);
        return main;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // MainActivity's tabs are launched by the framework's LocalActivityManager, which needs the system context.
        ActivityThread.currentActivityThread().getSystemContext();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent);
        screens.add(screen);
        return screen.setup().get();
    }

    /** Closes a started screen as the system does once it finishes: paused, stopped, destroyed. */
    public static void close(Activity activity) {
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get() == activity) screen.pause().stop().destroy();
        }
    }

    /**
     * Ends a test's requests: waits, ten seconds at most, until the app's client runs none. An answer that came after
     * the test would run while the next test is set up, before its application is there.
     */
    public static void endRequests() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) ReflectionHelpers.getStaticField(HttpUtil.class, "client")).getThreadPool();
        for (long end = System.nanoTime() + 10_000_000_000L; pool.getActiveCount() > 0 && System.nanoTime() < end; ) {
            Thread.sleep(10);
        }
    }

    /** Lets app time pass in steps while background requests answer on the main looper. */
    public static void pump(long appMillis) {
        for (long t = 0; t < appMillis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a test reads next, once it is there; a condition that throws (a view or list not there yet) does not hold. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Lets app time pass until DONE holds (a slow answer on a busy machine), a minute of real time at most. */
    public static void waitFor(Condition done) {
        for (long end = System.nanoTime() + 60_000_000_000L; !holds(done) && System.nanoTime() < end; ) pump(500);
    }

    /**
     * Waits until DONE holds while the app's clock stands still (the main looper runs what is due, nothing later):
     * for what comes in real time (a download, a timer of real time) before a count-down of app time ends. A minute
     * of real time at most.
     */
    public static void waitInRealTime(Condition done) {
        for (long end = System.nanoTime() + 60_000_000_000L; !holds(done) && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static boolean holds(Condition done) {
        try {
            return done.holds();
        } catch (Exception | AssertionError e) {
            return false;
        }
    }

    /**
     * The activity that this one started last (once one is started: a screen may start the next on a served answer),
     * started in its turn; null when it started none.
     */
    public static Activity followNext(Activity from) throws ClassNotFoundException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        Intent last = null;
        while (next != null) {
            last = next;
            next = shadowOf(from).getNextStartedActivity();
        }
        return last == null || last.getComponent() == null ? null : start(last);
    }

    /**
     * A tap on a view, then the main looper runs: ButterKnife's click debouncing is app-wide and turns back on
     * only from a message posted by the click.
     */
    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        pump(100);
    }

    /** A tap on row ROW (after the header rows) of a list that shows it, scrolled to first where it is off the screen. */
    public static void tapRow(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        if (list.getChildCount() > 0 && (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition())) {
            list.setSelection(position);
        }
        waitFor(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null); // the row laid out
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        pump(1500);
    }

    /** Logs in through the app's Login screen as a user does (seed user 1 has the password 123456). */
    public static void login(String account, String password) throws ClassNotFoundException {
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), Login.class));
        ((EditText) login.findViewById(R.id.login_etPhoneNum)).setText(account);
        ((EditText) login.findViewById(R.id.login_etUserPwd)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.login_btnLogin).performClick();
        waitFor(login::isFinishing);
        if (!login.isFinishing()) {
            throw new IllegalStateException("login failed for " + account);
        }
    }

    /** The texts a user sees on the screen. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The texts a user sees inside one view. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Writes the screen as target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Prints the screen's class and texts and writes its PNG. */
    public static void show(Activity activity, String name) throws Exception {
        System.out.println("== screen " + activity.getClass().getName() + " -> " + screenshot(activity, name));
        for (String t : visibleTexts(activity)) System.out.println("   " + t);
    }
}
