/*
 * Shows a popup whose RecyclerView lists picture folders from a list of names and a matching list
 * of ImageViewVo, and reports which folder was tapped through a PopWindowCallback. The constructor
 * only stores the data. The popup host then calls inflateView, which builds the view, fills the
 * list and registers with EventManager, and bindData, which supplies the Dismissable handle. A
 * folder tap dismisses through that handle and delivers PopWindowResult.ofPosition after dismissal
 * finishes. An ExtraPopupContent event plays the R.anim.bc animation on the list, drops the handle
 * and posts DefaultPopupContent, and end() unregisters.
 */
package com.ralsavex.yige.common.media.selectpicture.dialog;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.dialog.controller.Dismissable;
import com.ralsavex.uilib.vo.ImageViewVo;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.media.selectpicture.adapter.FolderAdapter;
import com.ralsavex.yige.common.ui.custompopwindow.callback.DataBindable;
import com.ralsavex.yige.common.ui.custompopwindow.callback.PopupContent;

import java.util.List;

public class FolderListPopup implements View.OnClickListener, FolderAdapter.OnFolderClickListener, PopupContent, DataBindable {

    /**
     * Set only by bindData and cleared by the ExtraPopupContent event; while it is null, both
     * title taps and folder taps do nothing.
     */
    private com.ralsavex.uilib.dialog.controller.Dismissable popupDialog;
    private boolean darkMode;
    private List<String> folderNames; //文件夹名
    /**
     * Handed to the adapter together with folderNames; only folderNames is null-checked before
     * binding.
     */
    private List<ImageViewVo> folderImages;

    private com.ralsavex.yige.common.ui.custompopwindow.PopWindowCallback resultCallback;

    private View view;
    private View titleView;
    private com.ralsavex.uilib.common.ZZTextView headerTextView;
    private RecyclerView folderRecyclerView; //相册文件夹列表
    private FolderAdapter folderAdapter;

    public FolderListPopup(boolean darkMode,List<String> strings,List<ImageViewVo> vos, com.ralsavex.yige.common.ui.custompopwindow.PopWindowCallback callback) {
        this.darkMode = darkMode;
        this.folderNames = strings;
        this.folderImages = vos;
        this.resultCallback = callback;
    }

    @Override
    public View inflateView(View root) {
        // With attachToRoot false, root only supplies layout params; the returned view is not
        // added to root here.
        view = LayoutInflater.from(root.getContext()).inflate(R.layout.dl, (ViewGroup) root, false);
        titleView = view.findViewById(R.id.title);
        titleView.setOnClickListener(this);
        headerTextView = view.findViewById(R.id.gh);

        if (darkMode) {
            titleView.setBackgroundColor(Color.WHITE);
            headerTextView.setTextColor(com.ralsavex.util.impl.AppUtils.getApplicationProvider().getColor(R.color.by));
        }

        folderRecyclerView = view.findViewById(R.id.a1u);

        // Must run after folderRecyclerView is looked up, because refreshFolderList returns at
        // once while it is null.
        refreshFolderList();
        // Registration lasts until end() unregisters; it is what lets onEventMainThread receive
        // ExtraPopupContent.
        EventManager.register(this);
        return view;
    }

    /**
     * 刷新图片文件夹列表
     */
    private void refreshFolderList() {
        if (folderRecyclerView == null) return;
        // Cancels any running animation, such as the one from the ExtraPopupContent event, before
        // the list is shown and animated again.
        if (folderRecyclerView.getAnimation() != null) {
            folderRecyclerView.getAnimation().cancel();
        }
        folderRecyclerView.setVisibility(View.VISIBLE);
        // With null names the list is made visible but gets no adapter or data.
        if (folderNames == null) return;
        if (folderRecyclerView == null) return;

        // The adapter is created once and reused, so later refreshes only replace its data and
        // listener.
        if (folderAdapter == null) {
            folderAdapter = new FolderAdapter();
            folderRecyclerView.setAdapter(folderAdapter);
        }
        folderRecyclerView.setLayoutManager(new LinearLayoutManager(com.ralsavex.yige.common.util.ContextUtils.getContext()));
        folderAdapter.setData(folderNames, folderImages);
        folderAdapter.notifyDataSetChanged();
        folderAdapter.setOnFolderClickListener(this);
        TranslateAnimation animation = (TranslateAnimation) AnimationUtils.loadAnimation(com.ralsavex.yige.common.util.ContextUtils.getContext(),
                R.anim.b8);
        folderRecyclerView.startAnimation(animation);
        // Fill-after keeps the list at the animation's end state once it finishes.
        animation.setFillAfter(true);
    }

    @Override
    public void callBack() {
        if(popupDialog != null){
            popupDialog.dismiss(null);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {
        EventManager.unregister(this);
    }

    @Override
    public void onAttached(PopupWindow popupWindow) {
        //do nothing
    }

    /**
     * Event handler for ExtraPopupContent. With fill-after the list stays at the end state of
     * R.anim.bc, and clearing popupDialog makes later taps no-ops until bindData supplies a new
     * handle.
     */
    public void onEventMainThread(com.ralsavex.yige.common.ui.custompopwindow.event.ExtraPopupContent event) {
        // 收起相册列表
        if (folderRecyclerView == null) return;
        if (folderRecyclerView.getAnimation() != null) {
            folderRecyclerView.getAnimation().cancel();
        }
        Animation animation = AnimationUtils.loadAnimation(com.ralsavex.yige.common.util.ContextUtils.getContext(), R.anim.bc);
        folderRecyclerView.startAnimation(animation);
        animation.setFillAfter(true);
        popupDialog = null;
        EventManager.post(new com.ralsavex.yige.common.ui.custompopwindow.event.DefaultPopupContent());
    }

    @Override
    public void bindData(Object data) {
        // Data of any other type is ignored and the previous handle is kept.
        if(data instanceof com.ralsavex.uilib.dialog.controller.Dismissable){
            this.popupDialog = (com.ralsavex.uilib.dialog.controller.Dismissable) data;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title) {
            callBack();
        }
    }

    /**
     * Needs both a callback and a dismiss handle. The result is delivered inside the Runnable
     * given to dismiss, so the caller gets the position only after dismissal, and resultCallback
     * is read again at that moment.
     */
    @Override
    public void onFolderClick(int position) {
        if(resultCallback != null){
            if(popupDialog != null){
                popupDialog.dismiss(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCallback != null) {
                            resultCallback.callback(com.ralsavex.yige.common.ui.custompopwindow.PopWindowResult.ofPosition(position));
                        }
                    }
                });
            }
        }
    }
}
