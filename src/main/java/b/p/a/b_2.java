/*
 * Passes a ViewPager's window insets to every child and returns the insets narrowed to what the
 * children left unused on each side. Default handling runs first, and insets already consumed stop
 * there.
 */
package b.p.a;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

public class b_2 implements OnApplyWindowInsetsListener {
    public final ViewPager b_4;
    /**
     * Scratch rectangle, overwritten on every call.
     */
    public final Rect a;

    public b_2(ViewPager viewPager) {
        this.b_4 = viewPager;
        this.a = new Rect();
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, insets);
        // Consumed insets leave nothing for the children, so they are returned as they are.
        if (applied.isConsumed()) {
            return applied;
        }
        Rect rect = this.a;
        rect.left = applied.getSystemWindowInsetLeft();
        rect.top = applied.getSystemWindowInsetTop();
        rect.right = applied.getSystemWindowInsetRight();
        rect.bottom = applied.getSystemWindowInsetBottom();
        int childCount = this.b_4.getChildCount();
        // Keep the smallest inset on each side over all children.
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            // Every child gets the same full insets, not what an earlier child left; e.g. top 48
            // with children returning 48 and 0 ends as 0.
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(this.b_4.getChildAt(childIndex), applied);
            rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
            rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
            rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
            rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
        }
        return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
    }
}
