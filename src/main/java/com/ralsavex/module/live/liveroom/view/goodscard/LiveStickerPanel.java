/*
 * Lets the anchor arrange up to ten image stickers over the live view and save them for the room.
 * setStickers loads a server list, keeps a JSON snapshot of it for cancel, converts coordinates to
 * screen space and places each used sticker on the layer, whose views carry the same
 * LiveStickerInfo objects as the list. Adding stickers goes through an image picker whose result
 * syncPickedImages reconciles with the layer, and each change to the list reruns uploadStickers.
 * uploadStickers numbers upload entities by list position, so upload callbacks refresh the
 * matching adapter row. The complete button converts coordinates back and batch-saves, while
 * cancel replays the snapshot. createView must run before setEditable or setStickers, since both
 * use the views it binds.
 */
package com.ralsavex.module.live.liveroom.view.goodscard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.imageupload.upload.PublishImageUploadManager;
import com.ralsavex.imageupload.vo.PublishImageUploadEntity;
import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.LiveStickerAdapter;
import com.ralsavex.module.live.liveroom.helper.StickerImageLoader;
import com.ralsavex.module.live.liveroom.helper.StickerViewFactory;
import com.ralsavex.module.live.liveroom.request.BatchSavePastersRequest;
import com.ralsavex.module.live.liveroom.view.paster.LiveStickerLayerViewGroup;
import com.ralsavex.module.live.liveroom.view.paster.LiveStickerOperationView;
import com.ralsavex.module.live.liveroom.vo.LiveStickerInfo;
import com.ralsavex.module.live.util.UploadListenerAdapter;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.interf.DataCallback;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 编辑贴纸的view
 */
public class LiveStickerPanel extends BaseRoomController implements View.OnClickListener,
        LiveStickerAdapter.StickerClickListener, LiveStickerAdapter.StickerActionListener {
    /**
     * 编辑贴纸的布局
     */
    private LiveStickerLayerViewGroup stickerLayer;
    /**
     * 贴纸操作列表
     */
    private RecyclerView stickerList;
    /**
     * 贴纸操作列表的顶部视图
     */
    private View stickerTopView;
    /**
     * 贴纸列表的adapter
     */
    private LiveStickerAdapter stickerAdapter;
    /**
     * 贴纸的参数数据，取消更改时需要恢复初始状态
     */
    private String stickerJson;
    /**
     * 当前的贴纸列表
     */
    private ArrayList<LiveStickerInfo> stickers = new ArrayList<>();
    /**
     * 待上传的贴纸图片
     */
    private List<PublishImageUploadEntity> uploadEntities = new ArrayList<>();
    /**
     * 贴纸上传
     */
    private PublishImageUploadManager uploader;
    /**
     * 贴纸图片加载器
     */
    private StickerImageLoader imageLoader = new StickerImageLoader();

    /**
     * Its first two entries are passed to both convertToNative and convertToServer, so coordinates
     * enter and leave through the same screen size.
     */
    private final int[] screenSize = AppUtils.getDisplayProvider().getScreenSize();

    /**
     * 贴纸是否可编辑
     */
    private boolean editable = false;

    /**
     * 创建编辑贴纸布局的控制器
     *
     * @param presenter    presenter
     * @param roomCallback roomCallback
     */
    public LiveStickerPanel(LiveRoomContract.Presenter presenter, LiveRoomContract.ViewDelegate roomCallback) {
        super(presenter, roomCallback);
    }

    /**
     * 创建贴纸编辑布局
     *
     * @return 布局的根视图
     */
    public View createView() {
        // The layout is inflated with no parent, so the caller attaches the returned view;
        // bindViews leaves the panel read-only until setEditable(true) is called.
        View view = LayoutInflater.from(roomCallback.getBaseActivity())
                .inflate(LiveResources.LayoutRes.live_layout_anchor_paster_list, null, false);
        bindViews(view);
        return view;
    }

    /**
     * 绑定界面元素
     *
     * @param view 根布局
     */
    private void bindViews(View view) {
        stickerLayer = view.findViewById(LiveResources.IdRes.sticker_group);
        stickerTopView = view.findViewById(LiveResources.IdRes.sticker_top);
        view.findViewById(LiveResources.IdRes.paster_complete).setOnClickListener(this);
        view.findViewById(LiveResources.IdRes.sticker_cancel).setOnClickListener(this);
        stickerList = view.findViewById(LiveResources.IdRes.sticker_list);
        stickerList.addItemDecoration(createItemDecoration());
        stickerList.setLayoutManager(new LinearLayoutManager(roomCallback.getBaseActivity(), RecyclerView.HORIZONTAL,
                false));
        stickerAdapter = new LiveStickerAdapter();
        stickerList.setAdapter(stickerAdapter);
        stickerAdapter.setActionListener(this);
        stickerAdapter.setClickListener(this);
        setEditable(false);
    }

    /**
     * 是否可编辑状态
     *
     * @param editable 是否可编辑
     * @return 自己
     */
    public LiveStickerPanel setEditable(boolean editable) {
        // The flag is stored so that sticker views created later by createStickerView get the same
        // selectable state; the top bar and list become INVISIBLE rather than GONE, so they keep
        // their layout space.
        this.editable = editable;
        if (editable) {
            stickerTopView.setVisibility(View.VISIBLE);
            stickerList.setVisibility(View.VISIBLE);
            stickerLayer.setEnableSelectChildView(true);
        } else {
            stickerTopView.setVisibility(View.INVISIBLE);
            stickerList.setVisibility(View.INVISIBLE);
            stickerLayer.setEnableSelectChildView(false);
        }
        return this;
    }

    /**
     * 设置贴纸信息，不刷新时只更新贴纸位置状态，并移除不在列表中的贴纸
     *
     * @param models 回传的模型
     * @param refresh 是否需要刷新列表
     * @return 自己
     */
    public LiveStickerPanel setStickers(List<LiveStickerInfo> models, boolean refresh) {
        // The snapshot is taken before convertToNative changes the models, so cancel later parses
        // the coordinates as received and converts them again through setStickers.
        String rawJson = refresh ? AppUtils.getFileProvider().toJson(models) : null;
        stickers.clear();
        // 客户端最多展示10个
        int limit = Math.min(AppUtils.getStringProvider().getSize(models), 10);
        for (int i = 0; i < limit; i++) {
            LiveStickerInfo info = models.get(i);
            if (info == null || TextUtils.isEmpty(info.getContent())) {
                continue;
            }
            // Conversion is done in place, and these same objects go into the list and into any
            // view built for them.
            info.convertToNative(screenSize[0], screenSize[1]);
            stickers.add(info);
            // Only used stickers get a view on the layer; unused ones appear only in the adapter
            // list.
            if (info.isUsed()) {
                updateExistingView(info, refresh);
            }
        }
        // A refresh replaces the adapter data and then uploads, so tokens follow the new list
        // order.
        if (refresh) {
            stickerJson = rawJson;
            // 刷新列表
            stickerAdapter.setStickers(stickers);
            stickerAdapter.notifyDataSetChanged();
            uploadStickers();
        } else {
            // 删除不在服务端列表中的贴纸
            Iterator<LiveStickerOperationView> iterator = stickerLayer.getChildren().iterator();
            // Matching views are removed from the layer and from its child list together, keeping
            // both in step; this is how cancel drops stickers added during editing.
            while (iterator.hasNext()) {
                LiveStickerOperationView child = iterator.next();
                if (!stickers.contains(child.getToken())) {
                    stickerLayer.removeView(child);
                    iterator.remove();
                }
            }
        }
        return this;
    }

    /**
     * 更新已存在的贴纸
     * @param info 贴纸信息
     * @param refresh 是否刷新
     */
    private void updateExistingView(LiveStickerInfo info, boolean refresh) {
        // A null result means no view holds this sticker yet.
        LiveStickerOperationView stickerOperationView = stickerLayer.replaceSticker(info);
        // 在不存在的情况下，需要添加一个贴纸
        if (stickerOperationView == null) {
            // Passing fromUser as false skips the select-only branch, so the image is loaded and a
            // view is built even though the sticker is already marked used.
            onStickerClicked(info, false);
            return;
        }
        // 刷新的时候不调整位置
        if (refresh) {
            return;
        }
        // On refresh an existing view keeps its position and scale; otherwise negative coordinates
        // mean no stored position, and the view stays where it is.
        if (info.getCentreX() >= 0 && info.getCentreY() >= 0) {
            stickerOperationView.setCenterPosition(info.getCentreX(), info.getCentreY());
        }
        // 比例缩放
        int bitmapWidth = stickerOperationView.getBitmapWidth();
        float scaleX = 1;
        if (bitmapWidth > 0 && info.getWidth() > 0) {
            scaleX = info.getWidth() * 1.0f / bitmapWidth;
        }
        // The scale is the wanted width over the bitmap width, clamped to 0.3 to 4. For a 100 px
        // bitmap, a width of 300 gives 3, 600 gives 6 and becomes 4, and 20 gives 0.2 and becomes
        // 0.3. An unknown width keeps 1.
        stickerOperationView.setImageScale(Math.max(Math.min(scaleX, 4), 0.3f));
    }

    /**
     * 贴纸添加到中心
     *
     * @param info 贴纸信息
     * @param fromUser 贴纸是否由用户手动添加
     */
    @Override
    public void onStickerClicked(final LiveStickerInfo info, final boolean fromUser) {
        ZLog.infoFormat("onAddStickerToView LiveStickerInfo = %s", info);
        // A sticker with no intact image URL cannot be loaded, so the user is told it is still
        // uploading.
        if (info == null || TextUtils.isEmpty(info.getIntactImageUrl())) {
            ToastUtil.makeText("贴纸上传中", ToastStyle.PLAIN).show();
            return;
        }
        final String intactImageUrl = info.getIntactImageUrl();
        // 仅用户点击且当前的贴纸正在使用中时，不重新添加该贴纸，仅选中该贴纸
        if (fromUser && info.isUsed()) {
            // Views are matched by identity with the token bound in createStickerView, so only the
            // same object is selected; if none matches, nothing is selected and nothing is loaded.
            int childCount = stickerLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                LiveStickerOperationView view = stickerLayer.getStickerAt(i);
                if (view != null && info == view.getToken()) {
                    // 选中所在位置的View
                    stickerLayer.selectLayerAt(i);
                    break;
                }
            }
            // 再次点击完毕后，不再往下加载图片
            return;
        }
        // The sticker is marked used before the asynchronous load, so a repeated click takes the
        // select branch instead of loading twice; createStickerView clears the flag if the bitmap
        // is unusable.
        info.setUsed(true);
        imageLoader.load(intactImageUrl, new DataCallback<Bitmap>() {
            @Override
            public void onComplete(Bitmap bitmap) {
                createStickerView(bitmap, info);
            }
        });
        // 埋点
        if (fromUser) {
            presenter.trackEvent("pasterClick", "content", intactImageUrl);
        }
    }

    /**
     * 创建贴纸的view
     *
     * @param bitmap 贴纸图片
     * @param info 贴纸信息
     */
    private void createStickerView(Bitmap bitmap, LiveStickerInfo info) {
        if (!StickerImageLoader.isBitmapUsable(bitmap)) {
            info.setUsed(false);
            ToastUtil.makeText("添加贴纸异常", ToastStyle.PLAIN).show();
            return;
        }
        // The layer's measured size supplies the fallback centre, e.g. 540, 960 on a 1080 x 1920
        // layer; a layer not yet measured gives 0, 0.
        float defaultCenterX = stickerLayer.getMeasuredWidth() / 2f;
        float defaultCenterY = stickerLayer.getMeasuredHeight() / 2f;
        float centerX = info.getCentreX() >= 0 ? info.getCentreX() : defaultCenterX;
        float centerY = info.getCentreY() >= 0 ? info.getCentreY() : defaultCenterY;
        LiveStickerOperationView view = StickerViewFactory.createOperationView(roomCallback.getBaseActivity());
        // The view is added with the current edit flag before it is positioned and scaled.
        stickerLayer.addSticker(view, editable);
        view.setCenterPosition(centerX, centerY);
        // 图片宽度
        int bitmapWidth = bitmap.getWidth();
        float scaleX = 1f;
        // 比例缩放
        if (bitmapWidth > 0 && info.getWidth() > 0) {
            scaleX = info.getWidth() * 1.0f / bitmapWidth;
        }
        view.setImageScale(Math.max(Math.min(scaleX, 4), 0.3f));
        // Binding makes info the view's token, which selection, deletion and cancel use to match
        // views to stickers.
        view.bindSticker(bitmap, info);
        view.setOperationViewClickListener(new LiveStickerOperationView.OperationViewClickListener() {
            @Override
            public void onDelete(LiveStickerOperationView boundView) {
                // Deleting on the layer only clears the used flag; unlike onDeleteClicked, the
                // sticker stays in the list and in the upload set.
                stickerLayer.removeSticker(boundView);
                markUnused(boundView.getToken());
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * 处理手动添加贴纸，再次添加时会回传原来的参数
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        response data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with data are handled; 10000 is the request code onAddClicked
        // uses, and dataList carries the paths the picker returns.
        if (!(resultCode == Activity.RESULT_OK && data != null)) {
            return;
        }
        if (requestCode == 10000 && data.hasExtra("dataList")) {
            // 图片变更，筛选这些图片，去除不需要的图片
            syncPickedImages(data.getStringArrayListExtra("dataList"));
        }
    }

    /**
     * 手动添加贴纸返回的数据同步，删除未返回再次要求的贴纸
     *
     * @param results 手动选择贴纸的返回
     */
    private void syncPickedImages(ArrayList<String> results) {
        if (results == null) {
            return;
        }
        // The list is rebuilt in three passes that consume matched entries from results. First,
        // layer views whose upload URL or local path was picked are kept in layer order and the
        // others are removed. Next, earlier stickers without a view are kept if picked. Last,
        // remaining entries become new stickers. Example: A on the layer, B off it, picked paths A
        // and C give stickers A, C.
        ArrayList<LiveStickerInfo> previous = new ArrayList<>(stickers);
        stickers.clear();
        Iterator<LiveStickerOperationView> iterator = stickerLayer.getChildren().iterator();
        while (iterator.hasNext()) {
            LiveStickerOperationView child = iterator.next();
            String uploadUrl = child.getToken().getImageEntity().getUploadUrl();
            String localImagePath = child.getToken().getImageEntity().getLocalImagePath();
            if (results.contains(uploadUrl) || results.contains(localImagePath)) {
                // Both forms are removed, so a sticker is matched only once and its path is not
                // later treated as new.
                results.remove(uploadUrl);
                results.remove(localImagePath);
                stickers.add(child.getToken());
            } else {
                stickerLayer.removeView(child);
                iterator.remove();
            }
        }
        for (LiveStickerInfo info : previous) {
            if (stickers.contains(info)) {
                continue;
            }
            String uploadUrl = info.getImageEntity().getUploadUrl();
            String localImagePath = info.getImageEntity().getLocalImagePath();
            if (results.contains(uploadUrl) || results.contains(localImagePath)) {
                results.remove(uploadUrl);
                results.remove(localImagePath);
                stickers.add(info);
            }
        }
        // 剩下是新增的
        int urlCount = results.size();
        // Each leftover entry starts with only a local path set.
        for (int i = 0; i < urlCount; i++) {
            String url = AppUtils.getStringProvider().getItem(results, i);
            LiveStickerInfo info = new LiveStickerInfo();
            info.setLocalImagePath(url);
            stickers.add(info);
        }
        // 刷新列表
        stickerAdapter.notifyDataSetChanged();
        // 触发上传
        uploadStickers();
    }

    /**
     * 触发上传需要上传的数据
     */
    private void uploadStickers() {
        // Every sticker, uploaded or not, is queued again with format 2 and the upload server
        // address. Its token is its index, so stickers 0, 1 and 2 get tokens "0", "1" and "2",
        // which match adapter positions.
        uploadEntities.clear();
        for (LiveStickerInfo info : stickers) {
            PublishImageUploadEntity imageEntity = info.getImageEntity();
            imageEntity.setFormat(2);
            imageEntity.setServerUrl("https://upload.imagehost.example/");
            String token = String.valueOf(uploadEntities.size());
            imageEntity.setToken(token);
            uploadEntities.add(imageEntity);
        }
        // The first call creates the manager with this list and starts it; later calls cancel
        // everything pending and add the rebuilt entities, so tokens follow the current list
        // order.
        if (this.uploader == null) {
            this.uploader = new PublishImageUploadManager(uploadEntities, new UploadListenerAdapter() {
                @Override
                public void onImageUpdate(PublishImageUploadEntity imageEntity) {
                    super.onImageUpdate(imageEntity);
                    if (imageEntity == null) {
                        return;
                    }
                    if (stickerAdapter != null) {
                        // A token that does not parse gives -1, which is passed on to the adapter.
                        int position = AppUtils.getNumberParser().parseInt(imageEntity.getToken(), -1);
                        stickerAdapter.notifyStickerChanged(position);
                    }
                }

                @Override
                public void onImageFailed(@Nullable PublishImageUploadEntity imageEntity) {
                    super.onImageFailed(imageEntity);
                    if (imageEntity == null) {
                        return;
                    }
                    if (stickerAdapter != null) {
                        int position = AppUtils.getNumberParser().parseInt(imageEntity.getToken(), -1);
                        stickerAdapter.notifyStickerChanged(position);
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            }, roomCallback.getBaseActivity().getSupportFragmentManager());
            uploader.startUpload();
        } else {
            uploader.cancelAll();
            uploader.addEntities(uploadEntities);
        }

    }

    /**
     * 点击添加按钮
     */
    @Override
    public void onAddClicked() {
        // Current local paths are passed as preselected, so the picker returns the full chosen set
        // for syncPickedImages to reconcile. The cap of 10 matches the display limit in
        // setStickers, and request code 10000 must match onActivityResult.
        ArrayList<String> pickedPaths = new ArrayList<>();
        for (LiveStickerInfo info : stickers) {
            if (info != null && info.getImageEntity() != null) {
                pickedPaths.add(info.getImageEntity().getLocalImagePath());
            }
        }
        RouteBusFactory.createJumpBus()
                .setModule("core").setPage("selectPic").setAction("jump")
                .putStringArrayList("key_for_pic_paths", pickedPaths)
                .putInt("SIZE", 10)
                .putString("key_max_pic_tip", "最多可选择10张")
                .putBoolean("SHOW_TIP_WIN", false)
                .putBoolean("KEY_FOR_SHOULD_SHOW_FIRST_PAGE", false)
                .putBoolean("key_perform_take_picture", false)
                .putString("fromSource", "live")
                .putBoolean("can_take_photo", false)
                .setRequestCode(10000)
                .navigate(roomCallback.getLiveFragment());
        // 埋点
        presenter.trackEvent("addPasterBtnClick");
    }

    /**
     * 点击删除某一项
     *
     * @param info 贴纸信息
     */
    @Override
    public void onDeleteClicked(LiveStickerInfo info) {
        // Only a sticker that was in the list triggers work; the upload is rerun so tokens are
        // renumbered to the new positions.
        if (stickers.remove(info)) {
            stickerLayer.removeStickerByInfo(info);
            stickerAdapter.notifyDataSetChanged();
            uploadStickers();
        }
    }

    /**
     * 点击贴纸状态时重新触发上传
     *
     * @param info 贴纸信息
     */
    @Override
    public void onStatusClicked(LiveStickerInfo info) {
        // A retry re-queues the whole list rather than the single sticker.
        uploadStickers();
    }

    /**
     * 列表项的间距
     *
     * @return 间距装饰
     */
    private RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            int middleSpacing = AppUtils.getDisplayHelper().dp2px(8f);
            int edgeSpacing = AppUtils.getDisplayHelper().dp2px(16f);
            int verticalSpacing = AppUtils.getDisplayHelper().dp2px(10f);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent == null || parent.getAdapter() == null) {
                    return;
                }
                int currentPosition = parent.getChildAdapterPosition(view);
                // The first item gets 16 dp on the left and the others 8 dp; the last item gets 16
                // dp on the right, and a single item gets both edges, so three items are spaced
                // 16, 8, 8, 16.
                outRect.left = currentPosition == 0 ? edgeSpacing : middleSpacing;
                outRect.top = outRect.bottom = verticalSpacing;
                if (currentPosition == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = edgeSpacing;
                }
            }
        };
    }

    /**
     * 移除贴纸使用状态
     *
     * @param info 贴纸信息
     */
    private void markUnused(LiveStickerInfo info) {
        if (AppUtils.getStringProvider().isEmpty(stickers)) {
            return;
        }
        for (LiveStickerInfo liveStickerInfo : stickers) {
            // Matching is by identity, so a sticker object no longer in the list keeps its flag.
            if (liveStickerInfo == info) {
                info.setUsed(false);
            }
        }
    }

    /**
     * 提交贴纸信息
     *
     * @param roomId 房间id
     * @param callback 回调
     */
    private void requestUpdate(String roomId, DataCallback<Boolean> callback) {
        // The stickers list is sent as it stands, so onClick converts coordinates to server form
        // first.
        BatchSavePastersRequest.batchSavePasters(roomCallback.getCancellable(), roomId, stickers, callback);
    }

    /**
     * 点击处理
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == LiveResources.IdRes.paster_complete) {
            // Selection is turned off while saving so stickers cannot be moved mid-request, and it
            // is turned back on if the save does not succeed.
            stickerLayer.setEnableSelectChildView(false);
            // 贴纸转化成服务端使用的坐标
            for (LiveStickerInfo info : stickers) {
                // Conversion changes the shared objects in place, so the list and the layer views
                // both hold server coordinates afterwards.
                info.convertToServer(screenSize[0], screenSize[1]);
            }
            roomCallback.setOnBusyWithString(true, "更新贴纸");
            requestUpdate(presenter.getRoomId(), new DataCallback<Boolean>() {
                @Override
                public void onComplete(Boolean result) {
                    roomCallback.setOnBusy(false);
                    // Only a true result closes the panel; null or false keeps it open for another
                    // try.
                    if (result != null && result) {
                        // 关闭编辑
                        roomCallback.getLiveFragment().closeStickerPanel();
                    } else {
                        stickerLayer.setEnableSelectChildView(true);
                    }
                }
            });
        } else if (view.getId() == LiveResources.IdRes.sticker_cancel) {
            // 应用取消，恢复初始贴纸
            setStickers(AppUtils.getFileProvider().fromJsonList(stickerJson, LiveStickerInfo.class), false);
            // The snapshot has just been replayed without refresh: views of used stickers are
            // updated from it, and views whose sticker is not in the restored list are removed.
            // After that the snapshot is no longer needed.
            stickerJson = null;
            // 退出
            roomCallback.getLiveFragment().closeStickerPanel();
        }
    }
}
