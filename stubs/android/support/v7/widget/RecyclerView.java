// Stand-in for the support library class the SmartRefreshLayout kernel 2.0.5 (io.github.scwang90) is built against;
// the app uses AndroidX, so it is the AndroidX class under the support name.
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
