/*
 * Shows a popup window over the activity by attaching its own layout directly to the decor view
 * and anchoring the popup to a view inside it. newInstance stores the content and showType.
 * onCreateView inflates the content into the anchor view and shows the window, and close() undoes
 * the fragment once.
 */
package com.ralsavex.yige.common.ui.custompopwindow.container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralsavex.yige.R;
import com.ralsavex.yige.common.ui.custompopwindow.callback.PopupContent;
import com.ralsavex.yige.common.ui.custompopwindow.animation.FullScreenPopupWindow;
import com.ralsavex.yige.common.ui.custompopwindow.animation.WrapPopupWindow;

public class ShareDialogFragment extends Fragment {

    private final String mTag = "ShareFragment";
    /**
     * True from onCreateView until close(); it keeps close() from acting before the view exists or
     * running twice.
     */
    private boolean shown = false;

    private PopupContent popupContent;
    /**
     * Passed as the last showAtAnchor argument, after a fixed 0.
     */
    private int mOffset;
    public int showType;
    /**
     * True selects FullScreenPopupWindow; false selects WrapPopupWindow.
     */
    private boolean altLayout;

    /**
     * As DialogFragment.newInstance: the content lives only in a field, set here before the
     * fragment is shown.
     */
    public static ShareDialogFragment newInstance(PopupContent popupContent, final int showType) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.popupContent = popupContent;
        fragment.showType = showType;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Attached to the decor view directly, so it covers the window whatever the container is.
        final View rootView = inflater.inflate(R.layout.e9, container, false);
        ((ViewGroup) getActivity().getWindow().getDecorView()).addView(rootView);

        // The same view serves as the inflation parent and the anchor; popupContent must be
        // non-null at this point.
        if (altLayout) {
            new FullScreenPopupWindow(popupContent.inflateView(rootView.findViewById(R.id.i9)), popupContent)
                    .showAtAnchor(this, rootView.findViewById(R.id.i9), showType, 0, mOffset);
        } else {
            new WrapPopupWindow(popupContent.inflateView(rootView.findViewById(R.id.i9)), popupContent)
                    .showAtAnchor(this, rootView.findViewById(R.id.i9), showType, 0, mOffset);
        }
        shown = true;

        return rootView;
    }

    public void close() {
        if (shown && getFragmentManager() != null) {
            try {
                // A failing popBackStack is only logged. The explicit remove below still runs, and
                // commitAllowingStateLoss lets it commit after state is saved.
                getFragmentManager().popBackStack();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            final FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
            shown = false;
        }
    }
}
