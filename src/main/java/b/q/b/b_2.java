/*
 * Draws a spinning arc whose length grows and shrinks, all worked out from the drawable level.
 * Animator e moves the level from 0 to 10000 over six seconds, repeating, through property a,
 * whose setter also invalidates so each step redraws. draw reads the level, stroke width f and
 * color g each time.
 */
package b.q.b;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.LinearInterpolator;

public class b_2 extends Drawable {
    public static final TimeInterpolator b_4 = a_2.a;
    public static final Property<b_2, Integer> a = new Property<b_2, Integer>(Integer.class, "level") {

        public Integer get(b_2 drawable) {
            return drawable.getLevel();
        }

        public void set(b_2 drawable, Integer num) {
            drawable.setLevel(num.intValue());
            drawable.invalidateSelf();
        }
    };
    public final ObjectAnimator e;
    public int g;
    public final Paint d;
    public final RectF c = new RectF();
    public float f;

    @Override // android.graphics.drawable.Drawable
    public void setAlpha(int i) {
    }

    @Override // android.graphics.drawable.Drawable
    public void setColorFilter(ColorFilter colorFilter) {
    }

    public b_2() {
        Paint strokePaint = new Paint();
        this.d = strokePaint;
        strokePaint.setAntiAlias(true);
        this.d.setStyle(Paint.Style.STROKE);
        ObjectAnimator animator = ObjectAnimator.ofInt(this, a, 0, 10000);
        this.e = animator;
        animator.setRepeatCount(ValueAnimator.INFINITE);
        this.e.setRepeatMode(ValueAnimator.RESTART);
        this.e.setDuration(6000);
        this.e.setInterpolator(new LinearInterpolator());
    }

    @Override // android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        canvas.save();
        this.c.set(getBounds());
        RectF bounds = this.c;
        float stroke = this.f;
        // The stroke is centred on the arc's path, so insetting by half its width keeps it inside
        // the bounds.
        bounds.inset(stroke / 2.0f, stroke / 2.0f);
        this.d.setStrokeWidth(this.f);
        this.d.setColor(this.g);
        int level = getLevel();
        // Each 2000 levels is one grow-and-shrink cycle, five per pass; e.g. level 3000 gives
        // phase 0.5, the start of shrinking.
        int cycles = level / 2000;
        float phase = ((float) (level - (cycles * 2000))) / 2000.0f;
        int growing = 1;
        boolean firstHalf = phase < 0.5f;
        float phaseRotation = phase * 54.0f;
        float startAngle = 0.0f;
        if (!firstHalf) {
            growing = 0;
        }
        // The arc grows during the first half of each 2000-level cycle and shrinks during the second.
        TimeInterpolator interpolator = b_4;
        // The interpolator input runs from 0 to 1 within each half; it scales 306 degrees, with a
        // floor of 1 degree.
        float max = Math.max(1.0f, (growing != 0 ? interpolator.getInterpolation((phase - 0.0f) / 0.5f) : 1.0f - interpolator.getInterpolation((phase - 0.5f) / 0.5f)) * 306.0f);
        // Rotation is level times 0.072 degrees, two turns per pass, minus 90 to start at the top,
        // plus up to 54 per cycle; level 3000 gives 216 - 90 + 27 = 153.
        canvas.rotate(((float) level) * 1.0E-4f * 2.0f * 360.0f + -90.0f + phaseRotation, this.c.centerX(), this.c.centerY());
        RectF arc = this.c;
        if (growing == 0) {
            // While shrinking, the start moves forward so the arc's end stays at 306 degrees.
            startAngle = 306.0f - max;
        }
        canvas.drawArc(arc, startAngle, max, false, this.d);
        canvas.restore();
    }

    @Override // android.graphics.drawable.Drawable
    public boolean onLevelChange(int i) {
        return true;
    }

    @Override // android.graphics.drawable.Drawable
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
