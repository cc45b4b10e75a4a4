// Stand-in for the page indicator's animation listener, which is not served under this name: the
// fade listener b.q.b.c_2 bound to the indicator it fades (this$0), as b.q.b.c_2 casts itself to.
package androidx.wear.widget.drawer;

public class PageIndicatorView$a extends b.q.b.c_2 {
    public final PageIndicatorView this$0;

    public PageIndicatorView$a(PageIndicatorView indicator) {
        this.this$0 = indicator;
    }
}
