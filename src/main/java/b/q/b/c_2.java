/*
 * Watches an animation and, when it ends without being cancelled, fades the enclosing view to
 * transparent. Flag a records cancellation: start clears it, cancel sets it, and the platform
 * calls cancel before end.
 */
package b.q.b;

import android.animation.Animator;

import androidx.wear.widget.drawer.PageIndicatorView$a;

public class c_2 implements Animator.AnimatorListener {
    public boolean a;

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        this.a = false;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        this.a = true;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        if (!this.a) {
            // Fades the page indicator out once the animation ended without being cancelled.
            PageIndicatorView$a listener = (PageIndicatorView$a) this;
            listener.this$0.v = false;
            // setListener(null) keeps this listener off the fade; the delay and duration come from
            // the outer fields l and m.
            listener.this$0.animate().alpha(0.0f).setListener(null).setStartDelay(listener.this$0.l).setDuration(listener.this$0.m).start();
        }
    }
}
