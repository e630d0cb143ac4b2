/*
 * Lets the user pick pictures from a six-span grid that can begin with photo or video capture
 * tiles. Loading and selection live in PictureSelectPresenter, which calls back into this fragment
 * through the SelectPictureView methods showSelectedPictures, setConfirmText and openPhotoEditor.
 * Configuration travels in the arguments bundle built by newInstance. The presenter is created
 * lazily by bindModel, which also attaches the shared SelectPictureModel to it. The fragment
 * launches video recording (request 100) and photo editing (request 102), and writes the results
 * of 100, 101 and 102 back into the model or the presenter. Between onCreateView and onDestroy it
 * is registered with EventManager to keep the original-image toggle in sync.
 */
package com.ralsavex.yige.common.media.selectpicture.fragment;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.helper.MediaPathUtils;
import com.ralsavex.base.preview.PreviewNavigator;
import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.vo.ImageViewVo;
import com.ralsavex.uilib.vo.MediaVo;
import com.ralsavex.uilib.vo.VideoVo;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.dnka.AutoSaveField;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.media.selectpicture.adapter.PictureSelectAdapter;
import com.ralsavex.yige.common.ui.custompopwindow.PreviewPopWindow;
import com.ralsavex.zzrouter.annotation.RouteParam;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.util.ArrayList;
import java.util.List;

@RouteParam
public class PictureSelectFragment extends com.ralsavex.yige.common.dnka.DNKABaseFragment implements View.OnClickListener, com.ralsavex.yige.common.media.selectpicture.contract.SelectPictureView, com.ralsavex.yige.common.media.selectpicture.contract.ModelBindable {

    /**
     * Argument keys read back by initParam, initPresenter and the small getters; the page size
     * instead uses the literal key SIZE.
     */
    private static final String KEY_PERFORM_TAKE_PICTURE = "key_perform_take_picture";
    private static final String KEY_CAN_TAKE_PHOTO = "can_take_photo";
    private static final String KEY_CAN_TAKE_VIDEO = "can_take_video";

    // 视频是否计入最大选择数
    private static final String KEY_MAX_COUNT_INCLUDE_VIDEO = "key_max_count_include_video";
    private static final String KEY_TAKE_VIDEO_TIP = "key_take_video_tip";
    private static final String KEY_SHOULD_SHOW_FIRST_PAGE = "KEY_FOR_SHOULD_SHOW_FIRST_PAGE";

    /**
     * Passed to PictureSelectPresenter.create; stays false unless something sets it.
     */
    @RouteParam(name = "key_for_image_edit")
    @Keep
    private boolean enableImageEdit = false;
    /**
     * Forwarded unchanged to the editPicture route in openPhotoEditor.
     */
    @RouteParam(name = "key_for_edit_business_type")
    @Keep
    private String editBusinessType = "";

    private com.ralsavex.yige.common.media.selectpicture.presenter.PictureSelectPresenter presenter;

    private ImageView pictureImageView;
    private RecyclerView pictureRecyclerView;
    private TextView tipTextView;
    /**
     * Set in initPresenter: 12 when there are no arguments, otherwise getInt("SIZE"), which gives
     * 0 if that key is absent.
     */
    private int pageSize;
    private boolean canTakeVideo = false;
    /**
     * The default true matches the default initParam uses when the argument is missing.
     */
    private boolean canTakePhoto = true;
    private boolean performTakePicture = false;
    private View originalLayout;
    private View originalCheckBox;
    private View folderButton;
    private Paint paint;
    private PictureSelectAdapter pictureAdapter;
    /**
     * Not part of newInstance's bundle and set only via setFromSource. Must be set before
     * onCreateView, because initViews compares it with "imEnter" and initPresenter passes it to
     * the presenter.
     */
    @AutoSaveField
    private String fromSource;

    public void setSelectData(com.ralsavex.yige.common.media.selectpicture.model.SelectPictureModel selectData) {
        this.selectData = selectData;
    }

    /**
     * Shared with the presenter through attachObservable. It must be set before the click, video,
     * dialog and activity-result paths run, since they call it directly.
     */
    private com.ralsavex.yige.common.media.selectpicture.model.SelectPictureModel selectData;

    /**
     * Every option goes into the arguments bundle, so it is read back after recreation; fromSource
     * and selectData must still be set through their setters.
     */
    public static PictureSelectFragment newInstance(int pageSize, boolean shouldShowFirstPage,
            boolean performTakePicture, boolean canTakePhoto, boolean canTakeVideo,
            boolean maxCountIncludeVideo, String takeVideoTip, boolean enableImageEdit, String editBusinessType) {
        PictureSelectFragment fragment = new PictureSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("SIZE", pageSize);
        bundle.putBoolean(KEY_SHOULD_SHOW_FIRST_PAGE, shouldShowFirstPage);
        bundle.putBoolean(KEY_PERFORM_TAKE_PICTURE, performTakePicture);
        bundle.putBoolean(KEY_CAN_TAKE_PHOTO, canTakePhoto);
        bundle.putBoolean(KEY_CAN_TAKE_VIDEO, canTakeVideo);
        bundle.putBoolean(KEY_MAX_COUNT_INCLUDE_VIDEO, maxCountIncludeVideo);
        bundle.putString(KEY_TAKE_VIDEO_TIP, takeVideoTip);
        bundle.putBoolean("key_for_image_edit", enableImageEdit);
        bundle.putString("key_for_edit_business_type", editBusinessType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public PictureSelectFragment() {
        // Colour used by the item decoration's onDraw for the grid lines.
        paint = new Paint();
        paint.setColor(AppUtils.getApplicationProvider().getColor(R.color.er));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eb, container, false);
        initParam();
        initViews(view);
        // On recreation the model is re-bound only if setSelectData already ran on this instance;
        // on first creation bindModel is expected to be called from outside.
        if (savedInstanceState != null && selectData != null) {
            bindModel(selectData);
            // 恢复原图选择按钮的选中状态
            if (selectData.isSupportOriginal()){
                originalCheckBox.setSelected(true);
            }
        }
        // Paired with unregister in onDestroy; it lets onEventMainThread receive
        // PictureSelectState.
        EventManager.register(this);
        return view;
    }

    /**
     * Reads the capture flags, which the span lookup and the adapter setup use later.
     */
    private void initParam() {
        if (getArguments() != null) {
            canTakeVideo = getArguments().getBoolean(KEY_CAN_TAKE_VIDEO, false);
            canTakePhoto = getArguments().getBoolean(KEY_CAN_TAKE_PHOTO, true);
        }
    }

    private void initPresenter() {
        // Runs only once per presenter. If performTakePicture is set, onTipChanged is called right
        // after creation. The host activity must be a BaseActivity, or the cast throws
        // ClassCastException.
        if (presenter == null) {
            pageSize = 12;
            if (getArguments() != null) {
                pageSize = getArguments().getInt("SIZE");
                performTakePicture = getArguments().getBoolean(KEY_PERFORM_TAKE_PICTURE, false);
            }

            presenter = com.ralsavex.yige.common.media.selectpicture.presenter.PictureSelectPresenter.create(this,
                    (com.ralsavex.base.page.BaseActivity) getActivity(),
                    this, pageSize, shouldShowFirstPage(), fromSource,
                    isMaxCountIncludeVideo(), enableImageEdit);
            if(performTakePicture){
                presenter.onTipChanged(fromSource);
            }
        }
    }

    private boolean isMaxCountIncludeVideo() {
        if (getArguments() == null) return false;
        return getArguments().getBoolean(KEY_MAX_COUNT_INCLUDE_VIDEO, false);
    }

    private String getTakeVideoTip() {
        if (getArguments() == null) return "";
        // Returns "" without arguments, but null when arguments exist and lack the tip key.
        return getArguments().getString(KEY_TAKE_VIDEO_TIP);
    }

    private boolean shouldShowFirstPage() {
        // True when there are no arguments or the key is absent.
        return getArguments() == null || getArguments().getBoolean(KEY_SHOULD_SHOW_FIRST_PAGE, true);
    }

    @Override
    public void bindModel(com.ralsavex.yige.common.media.selectpicture.model.SelectPictureModel data) {
        // The presenter must exist before the model is attached. A later call re-attaches the
        // given model to the same presenter.
        initPresenter();
        this.selectData = data;
        if (presenter != null) {
            presenter.attachObservable(data);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initViews(@NonNull View view) {
        initRecyclerView(view);

        view.findViewById(R.id.gg).setOnClickListener(this);

        originalLayout = view.findViewById(R.id.uz);
        originalCheckBox = view.findViewById(R.id.p_);
        folderButton = view.findViewById(R.id.gh);
        pictureImageView = view.findViewById(R.id.ge);
        tipTextView = view.findViewById(R.id.a8j);

        folderButton.setOnClickListener(this);
        originalLayout.setOnClickListener(this);

        // The original-image toggle is shown, and its appearance traced, only for source
        // "imEnter".
        if ("imEnter".equals(fromSource)) {
            originalLayout.setVisibility(View.VISIBLE);
            com.ralsavex.yige.common.tracker.LegoUtil.trace("pagePhotoAlbumChoose", "originalImageButtonAppear");
        } else {
            originalLayout.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView(View container) {
        pictureRecyclerView = container.findViewById(R.id.a1w);

        // Six spans per row. With the span lookup, ordinary cells take 2 spans (three per row),
        // and the first two cells take 3 (two per row) when capture is enabled.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppUtils.getApplicationProvider().getApplicationContext(), 6);
        gridLayoutManager.setSpanSizeLookup(createSpanSizeLookup());

        pictureRecyclerView.setLayoutManager(gridLayoutManager);
        pictureRecyclerView.addItemDecoration(createItemDecoration());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = null;
        EventManager.unregister(this);
    }

    @Override
    public void scrollToPosition(int position) {
    }

    @NonNull
    private GridLayoutManager.SpanSizeLookup createSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: if canTakePhoto is true, positions 0 and 1 take 3 of 6 spans each and
                // share one row, and position 2 onward takes 2 each, three per row. If both flags
                // are false, every cell takes 2.
                if ((position == 0 || position == 1) &&
                       (canTakePhoto || canTakeVideo)) {
                    return 3;
                } else {
                    return 2;
                }
            }
        };
    }

    @Override
    public boolean showSelectedPictures(@Nullable final List<ImageViewVo> imageList,
            final com.ralsavex.yige.common.media.selectpicture.contract.PictureSelectedShowPresenter pictureSelectedShowPresenter) {
        // Returns false only when no view exists yet. Otherwise the work is posted to the
        // RecyclerView's queue, so true means scheduled, not done.
        if (pictureRecyclerView == null) {
            return false;
        }

        pictureRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The adapter is configured and attached once; later calls only refresh the video,
                // the callback and the image list.
                if (pictureAdapter == null) {
                    pictureAdapter = new PictureSelectAdapter(getActivity());
                    pictureAdapter.setFromSource(fromSource);
                    pictureAdapter.setCanTakePhoto(canTakePhoto);
                    pictureAdapter.setCanTakeVideo(canTakeVideo);
                    pictureAdapter.setHint(getTakeVideoTip());

                    //apply adapter relative to recyclerview
                    pictureRecyclerView.setAdapter(pictureAdapter);
                    pictureAdapter.setItemListener(pictureSelectedShowPresenter);
                }

                // Reads selectData when the Runnable runs, so the model must be bound by then.
                pictureAdapter.setVideo(selectData.getVideoData());
                // Replaced on every call; each callback reads the model's current video at click
                // time.
                pictureAdapter.setSelectCallback(new PictureSelectAdapter.PictureSelectCallback() {
                    @Override
                    public void onVideoClick() {
                        jumpToRecordVideo();
                    }

                    @Override
                    public void onVideoDeleteClick() {
                        showDeleteVideoDialog();
                    }

                    @Override
                    public void onVideoThumbClick() {
                        // Wraps the model's video in a one-item MediaVo list, type argument 1, and
                        // opens the local preview at index 0.
                        VideoVo vo = selectData.getVideoData();
                        List<MediaVo> videoList = new ArrayList<>();
                        MediaVo mediaVo = new MediaVo(1, vo);
                        videoList.add(mediaVo);
                        PreviewNavigator.showLocalPreview(getFragmentManager(), videoList, 0);
                    }
                });
                pictureAdapter.setImageList(imageList);
                pictureAdapter.notifyDataSetChanged();
            }
        });

        return true;
    }

    private void jumpToRecordVideo() {
        // With no presenter the check is skipped and navigation proceeds. With no remaining slots,
        // the toast shows the selected-video count and nothing opens.
        if (presenter != null && presenter.getRemainingVideoCount() <= 0) {
            ToastUtil.makeText(AppUtils.getApplicationProvider().getFormattedString(R.string.j0, presenter.getAllSelectedVideoCount()), ToastStyle.DANGER).show();
            return;
        }
        // Request code 100 matches the video branch of onActivityResult; recordTime is 9 * 1000 =
        // 9000.
        RouteBusFactory.createJumpBus()
                .setModule("core")
                .setPage("recordVideo")
                .setAction("jump")
                .setRequestCode(100)
                .putInt("recordType", 2)
                .putInt("recordTime", 9 * 1000)
                .putString("recordFolder", MediaPathUtils.getVideoRecordDir())
                .putString("recordFromSource", "0")
                .navigate(this);
    }

    private void showDeleteVideoDialog() {
        DialogManager.create()
                .setDialogType("titleContentLeftAndRightTwoBtnType")
                .setDataRequest(new DialogBuilder().setContent("确认要删除拍好的视频吗？").setButtons(new String[]{"确认删除", "我再想想"}))
                .setLayoutParams(new DialogConfig().setOutsideCancelable(true).setPosition(0))
                .setCallbackHandler(new DialogCallback() {
                    @Override
                    public void callback(DialogResult result) {
                        // Only button position 1001 clears the model's video; any other position
                        // leaves it unchanged.
                        switch (result.getPosition()) {
                            case 1001:
                                selectData.setVideoData(null);
                                break;
                        }
                    }
                })
                .show(getActivity().getSupportFragmentManager());
    }

    @Override
    public void openPhotoEditor(ImageViewVo imageViewVo, int position) {
        //只有已选照片可以进行编辑
        if (imageViewVo == null || !imageViewVo.isSelected()) return;
        // Only a selected image reaches here. The position goes out and comes back as
        // PHOTO_POSITION under request code 102, so the edited file replaces the right slot.
        RouteBusFactory.createJumpBus()
                .setModule("core")
                .setPage("editPicture")//跳转的页面
                .setAction("jump")
                .putString("PHOTO_PATH", imageViewVo.getActualPath()) //照片本地路径
                .putInt("PHOTO_POSITION", position) //照片所在位置
                .putString("key_for_edit_business_type", editBusinessType)
                .setRequestCode(102)
                .navigate(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is never checked; any result with a non-null Intent is processed, and one
        // without an Intent is dropped.
        if (data == null) {
            return;
        }
        if (100 == requestCode) {
            ZLog.v(TAG, "onActivityResult--->requestCode:" + requestCode + ",resultCode:" + resultCode + "\n,videoVo:" + data.getParcelableExtra("recordVideoVo"));
            VideoVo videoVo = data.getParcelableExtra("recordVideoVo");
            // The model changes only when a video comes back: it is marked changed and then
            // replaced.
            if (videoVo != null) {
                selectData.setVideoHasChanged(true);
                selectData.setVideoData(videoVo);
            }

        } else if (101 == requestCode) {
            // The list of captured photos is passed straight to the presenter, which must exist
            // here.
            ArrayList paths = data.getParcelableArrayListExtra("shootPhotoResult");
            presenter.onPictureListChanged(paths);
        } else if (102 == requestCode) {
            //进行编辑后文件的地址
            String result = data.getStringExtra("filePath");
            //传回来的位置，即调整的是第几张图片
            int position = data.getIntExtra("PHOTO_POSITION", -1);
            if (presenter != null) {
                // position is -1 when the extra is missing, and that value is passed on unchanged.
                presenter.onImageEdited(result, position);
            }

            if (pictureAdapter != null) {
                // Redraws the grid so the edited image shows.
                pictureAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setConfirmText(@Nullable String msg) {
        if (tipTextView != null) {
            tipTextView.setText(msg);
            // Visibility follows the model's top tip, not msg. Example: a non-empty msg with an
            // empty top tip still hides the view.
            tipTextView.setVisibility(hasTopSelectPicTip() ? View.VISIBLE : View.GONE);
        }
    }

    private boolean hasTopSelectPicTip() {
        return selectData != null && !StringUtils.isNullOrEmpty(selectData.getTopSelectPicTip());
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // getSpacing() / 2 = 0.75, so each side of every item gets dp2px(0.75) of offset,
                // giving 1.5 dp between neighbours.
                outRect.set(AppUtils.getDisplayHelper().dp2px(getSpacing() / 2), AppUtils.getDisplayHelper().dp2px(getSpacing() / 2),
                        AppUtils.getDisplayHelper().dp2px(getSpacing() / 2), AppUtils.getDisplayHelper().dp2px(getSpacing() / 2));
            }

            //绘制每个网格的分隔线
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // Draws four bars in paint's colour around each visible child. Left, top and
                // bottom extend one spacing outside the child, and the right bar starts dp2px(2)
                // above the top. Example: if dp2px(1.5) is 3 px and a child's left is 100, its
                // left bar spans x 97 to 100.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    //getLeft() 表示left侧边缘 getTop() 表示top侧边缘    getRight() 表示RIGHT侧边缘  getBottom() 表示bottom侧边缘
                    c.drawRect(parent.getChildAt(i).getLeft() - AppUtils.getDisplayHelper().dp2px(getSpacing()), parent.getChildAt(i).getTop() - AppUtils.getDisplayHelper().dp2px(getSpacing()),
                            parent.getChildAt(i).getLeft(), parent.getChildAt(i).getBottom(), paint);//draw left
                    c.drawRect(parent.getChildAt(i).getLeft() - AppUtils.getDisplayHelper().dp2px(getSpacing()), parent.getChildAt(i).getTop() - AppUtils.getDisplayHelper().dp2px(getSpacing()),
                            parent.getChildAt(i).getRight(), parent.getChildAt(i).getTop(), paint);//draw top
                    c.drawRect(parent.getChildAt(i).getRight(), parent.getChildAt(i).getTop() - AppUtils.getDisplayHelper().dp2px(2),
                            parent.getChildAt(i).getRight() + AppUtils.getDisplayHelper().dp2px(getSpacing()), parent.getChildAt(i).getBottom(), paint);//draw right
                    c.drawRect(parent.getChildAt(i).getLeft() - AppUtils.getDisplayHelper().dp2px(getSpacing()), parent.getChildAt(i).getBottom(),
                            parent.getChildAt(i).getRight() + AppUtils.getDisplayHelper().dp2px(getSpacing()), parent.getChildAt(i).getBottom() + AppUtils.getDisplayHelper().dp2px(getSpacing()), paint);//draw bottom
                }
            }

            //网格之间的间隔大小
            public float getSpacing() {
                return 1.5f;
            }

        };

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gg:
                if(getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.uz:
                // Flips the checkbox, stores the new state in the model and re-attaches the model
                // so the presenter sees the change.
                boolean originSelect = !originalCheckBox.isSelected();
                originalCheckBox.setSelected(originSelect);
                selectData.setSupportOriginal(originSelect);
                presenter.attachObservable(selectData);
                com.ralsavex.yige.common.tracker.LegoUtil.trace("pagePhotoAlbumChoose", "originalImageButtonClick");
                break;
            case R.id.gh:
                showFolderPopup();
                break;
            default:
                break;
        }
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    /**
     * 显示文件夹列表弹框
     */
    private void showFolderPopup() {
        // The instanceof test also fails when presenter is null, so nothing happens before
        // bindModel has run.
        if (presenter instanceof com.ralsavex.yige.common.media.selectpicture.presenter.PictureSelectPresenter && getActivity() != null) {
            final com.ralsavex.yige.common.media.selectpicture.presenter.PictureSelectPresenter pictureSelectPresenter = presenter;
            final ArrayList<String> paths = pictureSelectPresenter.getSelectedPaths();

            // With no selected paths, a toast with R.string.iv is shown and no popup opens.
            if (paths == null || paths.size() == 0) {
                ToastUtil.makeText(AppUtils.getApplicationProvider().getString(R.string.iv),
                        ToastStyle.DANGER).show();
                return;
            }
            PreviewPopWindow.showImageDialog(getActivity().getSupportFragmentManager(), false, paths, pictureSelectPresenter.getVosByPaths(paths), new com.ralsavex.yige.common.ui.custompopwindow.PopWindowCallback() {
                @Override
                public void callback(com.ralsavex.yige.common.ui.custompopwindow.PopWindowResult result) {
                    // Ignores a null result or a position outside 0 to size - 1; for example, with
                    // 3 paths, position 3 is dropped. A valid position indexes the same list
                    // passed to the popup and loads that path as a folder.
                    if (result == null || result.getPosition() < 0 || paths.size() <= result.getPosition())
                        return;
                    presenter.loadFolder(paths.get(result.getPosition()));
                }
            });
        }
    }

    /**
     * Event handler that sets the checkbox from the event. It relies on the view already existing,
     * which holds because registration happens after initViews.
     */
    public void onEventMainThread(com.ralsavex.yige.common.media.selectpicture.event.PictureSelectState o) {
        //使用EventBus同步原图选择状态
        originalCheckBox.setSelected(o.isSelected());
    }
}
