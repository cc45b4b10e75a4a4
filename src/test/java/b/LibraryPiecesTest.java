/*
 * Checks three library pieces under Robolectric by driving them as their callers would and
 * asserting on what comes out. The insets test dispatches insets through a pager whose children
 * answer with insets of their own, then checks the combined result. The spinner test advances the
 * paused main looper in 50 ms steps and reads the level, then draws into a canvas subclass that
 * records rotations, arcs and paint. The indicator test runs an animator with a listener attached
 * and reads the view's alpha after idling.
 */
package b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.wear.widget.drawer.PageIndicatorView;
import androidx.wear.widget.drawer.PageIndicatorView$a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 13: the library pieces do what their comments say when a library's caller calls them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * Only the system window sides are set, so a test gives all four sides in one call.
     */
    static WindowInsetsCompat insets(int left, int top, int right, int bottom) {
        return WindowInsetsCompat.toWindowInsetsCompat(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(left, top, right, bottom)).build());
    }

    /**
     * Reads the sides in left, top, right, bottom order, the order insets takes them, so a result
     * compares directly with a list of the numbers passed in.
     */
    static List<Integer> sides(WindowInsetsCompat insets) {
        return List.of(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    }

    @Test
    public void pagerInsetsListenerKeepsTheSmallestChildInsetPerSide() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        ViewCompat.setOnApplyWindowInsetsListener(pager, new b.p.a.b_2(pager));
        // With no children yet, the dispatch must come back unchanged.
        assertEquals(List.of(10, 20, 30, 40), sides(ViewCompat.dispatchApplyWindowInsets(pager, insets(10, 20, 30, 40))));

        List<List<Integer>> received = new ArrayList<>();
        // Per side the expected result is the smaller of the two children's values: left min(5,
        // 10) = 5, top min(20, 2) = 2, right min(30, 31) = 30, bottom min(40, 1) = 1, which gives
        // the 5, 2, 30, 1 checked below.
        int[][] returned = {{5, 20, 30, 40}, {10, 2, 31, 1}};
        for (int[] sides : returned) {
            View child = new View(context);
            // Each child records what it was handed and answers with its own row from returned,
            // whatever it was given.
            ViewCompat.setOnApplyWindowInsetsListener(child, (view, given) -> {
                received.add(sides(given));
                return given.replaceSystemWindowInsets(sides[0], sides[1], sides[2], sides[3]);
            });
            pager.addView(child);
        }
        assertEquals(List.of(5, 2, 30, 1), sides(ViewCompat.dispatchApplyWindowInsets(pager, insets(10, 20, 30, 40))));
        // The listener hands each child the applied insets; the framework's own dispatch then
        // passes the listener's result on to the children too.
        assertEquals(List.of(List.of(10, 20, 30, 40), List.of(10, 20, 30, 40)), received.subList(0, 2));

        // Cleared so the check below sees only calls made by the consumed dispatch.
        received.clear();
        // Insets already consumed must come back consumed and reach no child.
        assertTrue(ViewCompat.dispatchApplyWindowInsets(pager, WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.CONSUMED)).isConsumed());
        assertTrue(received.isEmpty());
    }

    /** Records what the spinner draws. */
    static class RecordingCanvas extends Canvas {
        /**
         * Each draw appends, so a second draw onto the same canvas adds a second entry instead of
         * replacing the first.
         */
        final List<Float> rotations = new ArrayList<>();
        final List<float[]> arcs = new ArrayList<>();
        /**
         * Only the paint of the last drawn arc is kept.
         */
        float strokeWidth;
        int color;

        @Override
        public void rotate(float degrees) {
            rotations.add(degrees);
        }

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            // Stored as left, top, right, bottom, start angle, sweep angle; the checks read
            // entries by these positions.
            arcs.add(new float[]{oval.left, oval.top, oval.right, oval.bottom, startAngle, sweepAngle});
            strokeWidth = paint.getStrokeWidth();
            color = paint.getColor();
        }
    }

    /**
     * The loop rounds millis up to a multiple of 50, so 3000 ms is 60 steps.
     */
    static void frames(int millis) {
        for (int passed = 0; passed < millis; passed += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void spinnerAnimatesItsLevelAndDrawsOneInsetArc() {
        b.q.b.b_2 spinner = new b.q.b.b_2();
        List<Drawable> invalidated = new ArrayList<>();
        // Recording invalidations is how the test sees that animation frames reached the drawable.
        spinner.setCallback(new Drawable.Callback() {
            public void invalidateDrawable(Drawable who) { invalidated.add(who); }
            public void scheduleDrawable(Drawable who, Runnable what, long when) { }
            public void unscheduleDrawable(Drawable who, Runnable what) { }
        });
        // Frames follow the clock only while Robolectric's choreographer waits for it.
        ShadowChoreographer.setPaused(true);
        spinner.e.start();
        frames(3000);
        // The 200 tolerance leaves room for the 50 ms steps: about 5000 after 3000 ms, and about
        // 2500 after a further 4500 ms, 7500 in all.
        assertEquals(5000, spinner.getLevel(), 200);
        assertFalse(invalidated.isEmpty());
        frames(4500);
        assertEquals(2500, spinner.getLevel(), 200);
        spinner.e.cancel();

        spinner.setBounds(0, 0, 100, 100);
        spinner.f = 10;
        spinner.g = 0xFF112233;
        b.q.b.b_2.a.set(spinner, 2500);
        RecordingCanvas canvas = new RecordingCanvas();
        spinner.draw(canvas);
        // One rotate call per draw is expected, at 103.5 degrees for level 2500.
        assertEquals(List.of(103.5f), canvas.rotations);
        assertEquals(1, canvas.arcs.size());
        float[] arc = canvas.arcs.get(0);
        // With 100 by 100 bounds and the stroke width checked below at 10, the oval is inset by
        // half the width on each side, 5 to 95, and the arc starts at 0 degrees.
        assertEquals(List.of(5f, 5f, 95f, 95f, 0f), List.of(arc[0], arc[1], arc[2], arc[3], arc[4]));
        assertEquals(10f, canvas.strokeWidth, 0);
        assertEquals(0xFF112233, canvas.color);

        // In the second half of a cycle the arc shrinks with its end held at 306 degrees.
        spinner.setLevel(1500);
        // Drawn onto the same canvas, so this arc is the second entry.
        spinner.draw(canvas);
        arc = canvas.arcs.get(1);
        assertEquals(306f, arc[4] + arc[5], 0.01f);
        assertTrue(arc[5] < 306f);
    }

    @Test
    public void indicatorFadesOnlyAfterAnAnimationThatWasNotCancelled() {
        PageIndicatorView indicator = new PageIndicatorView(RuntimeEnvironment.getApplication());
        indicator.l = 200;
        indicator.m = 300;
        ValueAnimator animation = ValueAnimator.ofFloat(0, 1).setDuration(100);
        animation.addListener(new PageIndicatorView$a(indicator));

        // Cancelled at once: even after a second of idle time, v must stay true and the alpha must
        // stay 1.
        animation.start();
        animation.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(indicator.v);
        assertEquals(1f, indicator.getAlpha(), 0);

        // Run to its 100 ms end this time; the view's own animation must then carry 200 and 300 as
        // its start delay and duration.
        animation.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertFalse(indicator.v);
        assertEquals(200, indicator.animate().getStartDelay());
        assertEquals(300, indicator.animate().getDuration());
        // A further second covers the 200 ms delay plus the 300 ms duration, so the alpha has
        // reached 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0f, indicator.getAlpha(), 0);
    }
}
