package com.rendalor.cn.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import org.robolectric.Shadows;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * A finger and an eye on the screen: a tap lands on the centre of a view that AppHost.find gave, through its
 * window, so the view on top at that point takes it, as on a device; a text is read as its window draws it
 * (under @GraphicsMode(NATIVE)).
 */
public final class Finger {

    private Finger() {
    }

    /** Touches down and lifts at the centre of the view, through its window; the main looper then runs. */
    public static void tap(View view) {
        tap(view, 0.5f, 0.5f);
    }

    /** Touches down and lifts at that point of the view (fractions of its width and height), through its window. */
    public static void tap(View view, float across, float down) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * across;
        float y = at[1] + view.getHeight() * down;
        View window = view.getRootView();
        long time = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent lift = MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(press);
        window.dispatchTouchEvent(lift);
        press.recycle();
        lift.recycle();
        AppHost.idle();
    }

    /**
     * Lets the time pass as on a device's screen: the main looper's clock moves on, and the view animations of the
     * windows that end within it run their course (Robolectric draws no frames, which on a device move them; a view
     * that still fades out takes taps until its animation ends).
     */
    public static void frames(long millis) {
        long start = SystemClock.uptimeMillis();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        for (View window : AppHost.windows()) {
            endAnimations(window, start, millis);
        }
        AppHost.idle();
    }

    /** A finger's touch on the view, move by move: each {ms after it goes down, x, y (in the view), MotionEvent action}. */
    public static void move(View view, float[][] moves) {
        long down = SystemClock.uptimeMillis();
        for (float[] move : moves) {
            MotionEvent event = MotionEvent.obtain(down, down + (long) move[0], (int) move[3], move[1], move[2], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** A finger's slow swipe up the view by the given distance from its middle, then its window drawn as the screen draws it until it settles. */
    public static void swipeUp(View view, float distance) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        move(view, new float[][]{{0, x, y, MotionEvent.ACTION_DOWN}, {500, x, y - distance, MotionEvent.ACTION_MOVE},
                {1000, x, y - distance, MotionEvent.ACTION_MOVE}, {1500, x, y - distance, MotionEvent.ACTION_UP}});
        drawFrames(view.getRootView(), 20, 50);
    }

    /** The window drawn frame by frame as the main looper's clock moves on, as a screen draws a pager's scroll. */
    public static void drawFrames(View window, int frames, long millisEach) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < frames; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millisEach));
            window.draw(canvas);
        }
    }

    private static void endAnimations(View view, long start, long millis) {
        Animation animation = view.getAnimation();
        if (animation != null && animation.getStartOffset() + animation.computeDurationHint() <= millis) {
            Transformation transformation = new Transformation();
            if (!animation.hasStarted()) {
                animation.getTransformation(start, transformation);
            }
            animation.getTransformation(animation.getStartTime() + animation.getStartOffset() + animation.computeDurationHint() + 1, transformation);
            if (!animation.getFillAfter()) {
                view.clearAnimation();
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i), start, millis);
            }
        }
    }

    /**
     * The text's colour against the ground that its window draws under it (the commonest colour of the view's
     * drawn box): the contrast ratio of the two, 1 (none) to 21 (black on white).
     */
    public static double contrast(TextView text) {
        View window = text.getRootView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.WHITE);
        window.draw(new Canvas(drawn));
        int[] at = new int[2];
        text.getLocationInWindow(at);
        Map<Integer, Integer> counts = new HashMap<>();
        int ground = 0;
        int most = 0;
        for (int x = Math.max(0, at[0]); x < Math.min(drawn.getWidth(), at[0] + text.getWidth()); x++) {
            for (int y = Math.max(0, at[1]); y < Math.min(drawn.getHeight(), at[1] + text.getHeight()); y++) {
                int pixel = drawn.getPixel(x, y);
                int count = counts.merge(pixel, 1, Integer::sum);
                if (count > most) {
                    most = count;
                    ground = pixel;
                }
            }
        }
        int colour = text.getCurrentTextColor();
        if (text.getText() instanceof Spanned) { // words that a colour span paints whole are drawn in its colour
            Spanned spanned = (Spanned) text.getText();
            for (ForegroundColorSpan span : spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)) {
                if (spanned.getSpanStart(span) == 0 && spanned.getSpanEnd(span) == spanned.length()) {
                    colour = span.getForegroundColor();
                }
            }
        }
        float alpha = Color.alpha(colour) / 255f;
        int shown = Color.rgb((int) (Color.red(colour) * alpha + Color.red(ground) * (1 - alpha)),
                (int) (Color.green(colour) * alpha + Color.green(ground) * (1 - alpha)),
                (int) (Color.blue(colour) * alpha + Color.blue(ground) * (1 - alpha)));
        double light = Math.max(Color.luminance(shown), Color.luminance(ground));
        double dark = Math.min(Color.luminance(shown), Color.luminance(ground));
        return (light + 0.05) / (dark + 0.05);
    }

    /** Whether the view's text can be read where it lies: words on the screen, set apart from their ground (a contrast of 3 or more). */
    public static boolean readable(View view) {
        TextView text = (TextView) view;
        return text.getText().length() > 0 && AppHost.unreachable(text) == null && contrast(text) >= 3;
    }

    /** Whether the view's text can be read where it lies (as readable), pressed and not: a button's two looks. */
    public static boolean readablePressedOrNot(View view) {
        boolean readable = readable(view);
        view.setPressed(true);
        readable &= readable(view);
        view.setPressed(false);
        return readable;
    }
}
