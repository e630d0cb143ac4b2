// Stand-in for the support library class the SmartRefreshLayout classics header 2.0.5 checks for; the app uses
// AndroidX, so no activity is ever an instance of it.
package android.support.v4.app;

public abstract class FragmentManager {
    public abstract java.util.List<Fragment> getFragments();
}
