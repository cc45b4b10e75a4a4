// Stand-in for the wear library's page indicator, which is not served under these names: a plain
// View with the three fields that b.q.b.c_2 reads and writes.
package androidx.wear.widget.drawer;

import android.content.Context;
import android.view.View;

public class PageIndicatorView extends View {
    /** Whether the indicator is shown. */
    public boolean v = true;
    /** Delay before the indicator fades out, in milliseconds. */
    public long l;
    /** Duration of the fade-out, in milliseconds. */
    public long m;

    public PageIndicatorView(Context context) {
        super(context);
    }
}
