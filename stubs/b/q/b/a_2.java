// Stand-in for the spinner's shared easing curve (b.q.b.b_2.b_4), which no registry serves under
// this name: a framework interpolator.
package b.q.b;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class a_2 {
    public static final TimeInterpolator a = new AccelerateDecelerateInterpolator();
}
