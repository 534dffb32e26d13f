package com.rendalor.cn.host;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.CommonUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/**
 * The app's host here: Robolectric. Points the backend settings at this machine, starts the real
 * Application from the manifest, then an activity, and records what its windows show.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Points the code's own backend setting (the system property "yoga.backend" that ApiUrls and
     * ServerRootURLConfigure read as they build each address) at the given address; call it before the
     * Application is first asked for (the runner and tests load it lazily).
     */
    public static void pointBackendAt(String base) {
        System.setProperty("yoga.backend", base);
        // A later test of the same run: the settings and the HTTP client loaded already, with an earlier address.
        com.rendalor.cn.components.yogahttp.ApiUrls.o2oBaseUrl = base;
        com.rendalor.cn.components.yogahttp.ApiUrls.apiBaseUrl = base;
        com.rendalor.cn.components.yogahttp.ApiUrls.webBaseUrl = base;
        if (com.evvavo.http.YogaHttp.getBaseUrl() != null) {
            com.evvavo.http.YogaHttp.getInstance().setBaseUrl(base + "/620/");
        }
    }

    /** A media file's length when the file doesn't tell it. */
    static final int MEDIA_LENGTH_MS = 1000;

    private static Application lastApplication;

    /**
     * The real Application of the manifest, created and started on first call, its media served (serveMedia) and its
     * network named as a device names it: Robolectric's active network (mobile data) has no type name, which the app
     * reads before it streams ("MOBILE" asks first, none is no network).
     */
    public static Application application() {
        serveMedia();
        Application app = RuntimeEnvironment.getApplication();
        if (app != lastApplication) {
            // a new test: its clock starts again, so the last jump or click of an earlier test must not drop its first
            lastApplication = app;
            YogaJumpHelper.prepare();
            ReflectionHelpers.setStaticField(CommonUtil.class, "lastClickTime", 0L);
        }
        NetworkInfo active = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (active != null && active.getTypeName() == null) {
            ReflectionHelpers.setField(active, "mTypeName", active.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        return app;
    }

    /**
     * Robolectric's MediaPlayer plays a file only when it is told the file's length (its media info): each file
     * gets its own length where it tells it (lengthOf), else MEDIA_LENGTH_MS, and a video sends
     * MEDIA_INFO_VIDEO_RENDERING_START as it starts, as a device's player does when the first frame shows.
     */
    public static void serveMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String path = ReflectionHelpers.getField(source, "dataSource");
            File file = new File(path.replaceFirst("^file://", ""));
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(file.isFile() ? lengthOf(file) : MEDIA_LENGTH_MS, 0);
            if (path.matches("(?i).*\\.(mp4|m4v|3gp|webm|mkv|mov|flv|m3u8)(\\?.*)?")) {
                // at 1 ms: the shadow sends the events after the position it starts from
                info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
            return info;
        });
    }

    /** A file's length in ms: a WAV, AIFF or AU file's frames, an MP4's movie header (mvhd); else MEDIA_LENGTH_MS. */
    static int lengthOf(File file) {
        try {
            AudioFileFormat audio = AudioSystem.getAudioFileFormat(file);
            if (audio.getFrameLength() > 0) {
                return (int) (audio.getFrameLength() * 1000L / audio.getFormat().getFrameRate());
            }
        } catch (Exception notSampledAudio) {
            // read as an MP4 below
        }
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            for (int i = 4; i + 28 < bytes.length; i++) {
                if (bytes[i] == 'm' && bytes[i + 1] == 'v' && bytes[i + 2] == 'h' && bytes[i + 3] == 'd') {
                    ByteBuffer header = ByteBuffer.wrap(bytes, i + 4, bytes.length - i - 4);
                    boolean wide = header.get() == 1;
                    header.position(header.position() + 3 + (wide ? 16 : 8));
                    long timescale = header.getInt() & 0xffffffffL;
                    long duration = wide ? header.getLong() : header.getInt() & 0xffffffffL;
                    return timescale > 0 ? (int) (duration * 1000 / timescale) : MEDIA_LENGTH_MS;
                }
            }
        } catch (IOException | RuntimeException unreadable) {
            // the fixed length
        }
        return MEDIA_LENGTH_MS;
    }

    /** The manifest's launcher activity, or the named one, started with the given intent extras. */
    @SuppressWarnings("unchecked")
    public static Activity start(String screen, Intent extras) throws ClassNotFoundException {
        Application app = application();
        Intent intent = screen == null || screen.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** Each activity that follow started: the controller of the one below it, and the start that asked for it (its request code). */
    private static final Map<Activity, ActivityController<?>> belowOf = new WeakHashMap<>();
    private static final Map<Activity, ShadowActivity.IntentForResult> startOf = new WeakHashMap<>();

    /**
     * Starts the activity that the given one started last, if any, over it, which pauses and then stops as on a device;
     * else returns the given one.
     */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return from;
        }
        // the same start among the starts with their request codes (a test that took a start itself left its twin there)
        ShadowActivity.IntentForResult start = Shadows.shadowOf(from).getNextStartedActivityForResult();
        while (start != null && start.intent != next) {
            start = Shadows.shadowOf(from).getNextStartedActivityForResult();
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        ActivityController<?> below = ReflectionHelpers.getField(Shadows.shadowOf(from), "controller");
        boolean resumed = from.isResumed();
        if (resumed) {
            below.pause();
        }
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        if (resumed) {
            below.stop();
        }
        belowOf.put(activity, below);
        startOf.put(activity, start);
        idle();
        return activity;
    }

    /**
     * Back to the activity under a finished one that follow started, as a device goes back: the finished one pauses, the
     * one below, unless it finished too, restarts, gets the result where it was started for one, and resumes, and the
     * finished one stops and is destroyed, its windows with it. Null when follow started the finished one over none.
     */
    public static Activity back(Activity finished) {
        ActivityController<?> below = belowOf.remove(finished);
        ShadowActivity.IntentForResult start = startOf.remove(finished);
        if (below == null) {
            return null;
        }
        ActivityController<?> controller = ReflectionHelpers.getField(Shadows.shadowOf(finished), "controller");
        if (finished.isResumed()) {
            controller.pause();
        }
        if (!below.get().isFinishing()) {
            below.restart();
            if (start != null && start.requestCode >= 0) {
                Shadows.shadowOf(below.get()).receiveResult(start.intent, Shadows.shadowOf(finished).getResultCode(),
                        Shadows.shadowOf(finished).getResultIntent());
            }
            below.resume();
        }
        if (!finished.isDestroyed()) { // as the system destroys a finished activity: its windows go, the dialogs and sheets that it left too
            IBinder window = finished.getWindow().getDecorView().getWindowToken();
            controller.stop().destroy();
            WindowManagerGlobal.getInstance().closeAll(finished.getActivityToken(), null, null);
            if (window != null) { // the popups over its window
                WindowManagerGlobal.getInstance().closeAll(window, null, null);
            }
        }
        idle();
        return below.get();
    }

    /** Signed out, as on a first install: the user and its table outlive the app of an earlier test of the run. */
    public static void signOut() throws Exception {
        com.rendalor.h2.util.UserUtil users = com.rendalor.h2.util.UserUtil.getInstance();
        java.lang.reflect.Method clear = users.getClass().getDeclaredMethod("clearUserFromDb");
        clear.setAccessible(true);
        clear.invoke(users);
        users.setUser(null);
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The shown windows, bottom first (the activity's, then dialogs above it), less those of a stopped activity (its own,
     * its dialogs' and sheets' by its token, their popups' by their window's), which a device hides until it restarts.
     */
    public static List<View> windows() {
        List<View> shown = new ArrayList<>();
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (View view : views) {
            IBinder token = ((WindowManager.LayoutParams) view.getLayoutParams()).token;
            for (View parent : views) {
                token = token != null && parent.getWindowToken() == token ? ((WindowManager.LayoutParams) parent.getLayoutParams()).token : token;
            }
            Activity owner = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getActivity(token);
            if (view.isShown() && (owner == null || !ReflectionHelpers.<Boolean>getField(owner, "mStopped"))) {
                shown.add(view);
            }
        }
        return shown;
    }

    /**
     * The first view with the given id name (as in R.id), in the top window first, that a finger can reach: shown,
     * with a width and a height, and some of it in its window once its scrolling parents (ScrollView,
     * NestedScrollView, RecyclerView) have scrolled it into view, as a user's swipe would. Null when no view with
     * the id is shown; when the shown ones can't be reached, an IllegalStateException says which and why.
     */
    public static View find(String idName) {
        String refused = null;
        for (View view : findShown(idName)) {
            String why = unreachable(view);
            if (why == null) {
                return view;
            }
            refused = refused != null ? refused : idName + " (" + view.getClass().getSimpleName() + ") " + why;
        }
        if (refused != null) {
            throw new IllegalStateException(refused);
        }
        return null;
    }

    /** Every shown view with the given id name, in the top window first: a plain lookup, for a test that only reads. */
    public static List<View> findShown(String idName) {
        int id = application().getResources().getIdentifier(idName, "id", application().getPackageName());
        List<View> found = new ArrayList<>();
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0 && id != 0; i--) {
            collect(windows.get(i), id, found);
        }
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    /** Why a finger can't reach the view (its size, or where it lies), after its scrolling parents bring it in; null if it can. */
    public static String unreachable(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return "is " + view.getWidth() + "x" + view.getHeight();
        }
        // the rectangle in the view's own scrolled coordinates: a single-line label scrolls its text far to the right
        view.requestRectangleOnScreen(new Rect(view.getScrollX(), view.getScrollY(),
                view.getScrollX() + view.getWidth(), view.getScrollY() + view.getHeight()), true);
        if (!view.getGlobalVisibleRect(new Rect())) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            View window = view.getRootView();
            return "is off screen: " + view.getWidth() + "x" + view.getHeight() + " at " + at[0] + "," + at[1]
                    + " in a window of " + window.getWidth() + "x" + window.getHeight();
        }
        return null;
    }

    /** Where the view lies in its window, which shows all of it (its whole width and height); else an IllegalStateException says where. */
    public static Rect wholly(View view) {
        Rect shown = new Rect();
        if (view == null || !view.getGlobalVisibleRect(shown) || shown.width() != view.getWidth() || shown.height() != view.getHeight()) {
            throw new IllegalStateException(view + " is not wholly shown: " + shown);
        }
        return shown;
    }

    /** The texts of the shown TextViews of every window, in drawing order. */
    public static List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        for (View window : windows()) {
            collectTexts(window, texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws every shown window, dialogs centred over a dimmed activity, into one PNG. */
    public static void screenshot(File png) throws IOException {
        List<View> windows = windows();
        View base = windows.get(0);
        int width = Math.max(1, base.getWidth());
        int height = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < windows.size(); i++) {
            View window = windows.get(i);
            if (i > 0) {
                canvas.drawColor(0x99000000);
            }
            int save = canvas.save();
            canvas.translate(Math.max(0, (width - window.getWidth()) / 2f), Math.max(0, (height - window.getHeight()) / 2f));
            window.draw(canvas);
            canvas.restoreToCount(save);
        }
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Leaves NAME.png and NAME.txt (the activity's class, then its visible texts) in the folder. */
    public static void record(Activity activity, File folder, String name) throws IOException {
        screenshot(new File(folder, name + ".png"));
        StringBuilder text = new StringBuilder(activity.getClass().getName()).append('\n');
        for (String line : visibleTexts()) {
            text.append(line).append('\n');
        }
        Files.write(new File(folder, name + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }
}
