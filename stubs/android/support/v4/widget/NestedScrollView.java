// Stand-in for the support library class the SmartRefreshLayout kernel 2.0.5 (io.github.scwang90) is built against;
// the app uses AndroidX, so it is the AndroidX class under the support name.
package android.support.v4.widget;

import android.content.Context;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }
}
