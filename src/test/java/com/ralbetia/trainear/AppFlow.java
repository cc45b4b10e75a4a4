package com.ralbetia.trainear;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Random;

import app.quiz.AnswerState;

/** Drives the app as a user does: from MainActivity, by touches and clicks on the real views. */
public final class AppFlow {
    /** Length that every clip reports to Robolectric's MediaPlayer. */
    public static final int CLIP_MS = 2000;

    private AppFlow() {
    }

    /** Fresh settings and clips of CLIP_MS; then MainActivity starts as the launcher starts it. */
    public static ActivityController<MainActivity> home() {
        AnswerState.instance = null;
        AnswerState.modified = false;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Press and release, as a finger does. */
    public static void pressAndRelease(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Starts the screen that the last action of from asked for, as the system does: the intent
     * crosses a Parcel, so the new screen gets its own copy of the extras.
     */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(expected, delivered).setup();
    }

    /** Home, then the exercise button, then taps on the selection ids, then the start button. */
    public static <T extends Activity> ActivityController<T> exercise(int homeButton, Class<? extends Activity> selection,
                                                                       int[] picks, int startButton, Class<T> screen) {
        return exercise(home().get(), homeButton, selection, picks, startButton, screen);
    }

    /** The same from a home screen that is already open, e.g. after a change in Settings. */
    public static <T extends Activity> ActivityController<T> exercise(MainActivity main, int homeButton, Class<? extends Activity> selection,
                                                                       int[] picks, int startButton, Class<T> screen) {
        pressAndRelease(main.findViewById(homeButton));
        Activity chooser = next(main, selection).get();
        for (int id : picks) {
            chooser.findViewById(id).performClick();
        }
        chooser.findViewById(startButton).performClick();
        return next(chooser, screen);
    }

    /** Opens Settings from home and taps the given radio buttons. */
    public static SettingsActivity settings(MainActivity main, int... radioButtons) {
        main.findViewById(R.id.settingsBtn).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class).get();
        for (int id : radioButtons) {
            settings.findViewById(id).performClick();
        }
        return settings;
    }

    /** A fresh home after one-shot feedback was chosen in Settings. */
    public static MainActivity oneShotHome() {
        MainActivity main = home().get();
        settings(main, R.id.oneShotBtn);
        return main;
    }

    /** The colour of a view's plain colour background. */
    public static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** The resource that a view's background was made from. */
    public static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A Random that always draws the given slot, so a pick can be followed exactly. */
    public static class FixedSlot extends Random {
        public int slot;

        @Override
        public int nextInt(int bound) {
            return slot;
        }
    }

    /** Whether a player was made from the given clip. */
    public static boolean plays(MediaPlayer player, int clip) {
        return DataSource.toDataSource("android.resource://com.ralbetia.trainear/" + clip).equals(shadowOf(player).getDataSource());
    }

    /**
     * A right answer fades the volume on a thread of its own, which ends by seeking the player
     * to its end. On a phone that takes a fraction of the second before the next question; here
     * the clock jumps, so wait (in real time) until no fade is running.
     */
    public static void fadeEnds() throws InterruptedException {
        for (int i = 0; i < 250 && fading(); i++) {
            Thread.sleep(20);
        }
    }

    private static boolean fading() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getMethodName().startsWith("lambda$fadeOutVolume")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets time pass on the main looper, so clips end and delayed starts run. */
    public static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
