package b.p.a;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import b.f.j.i;
import b.f.j.o;
import b.f.j.u;

/**
 * Insets listener for a ViewPager: hands each child the applied insets and returns them cut down
 * to the smallest value seen on each side.
 */
public class b_2 implements i {
    public final ViewPager b_4;
    public final Rect a;

    public b_2(ViewPager viewPager) {
        this.b_4 = viewPager;
        this.a = new Rect();
    }

    @Override // b.f.j.i
    public u a(View view, u insets) {
        u applied = o.d(view, insets);
        if (applied.b_4.h()) {
            return applied;
        }
        // Shared rect, overwritten on every call; all four sides are set before the loop reads
        // them.
        Rect rect = this.a;
        rect.left = applied.b();
        rect.top = applied.d();
        rect.right = applied.c();
        rect.bottom = applied.a();
        // With no children, the result keeps the applied values unchanged.
        int childCount = this.b_4.getChildCount();
        // Keep the smallest inset on each side over all children.
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            u childInsets = o.b(this.b_4.getChildAt(childIndex), applied);
            rect.left = Math.min(childInsets.b(), rect.left);
            rect.top = Math.min(childInsets.d(), rect.top);
            rect.right = Math.min(childInsets.c(), rect.right);
            rect.bottom = Math.min(childInsets.a(), rect.bottom);
        }
        return applied.g(rect.left, rect.top, rect.right, rect.bottom);
    }
}
