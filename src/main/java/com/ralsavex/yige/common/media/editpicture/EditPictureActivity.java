/*
 * Lets the user edit one picture, given as a local path or a remote URL through route parameters,
 * by adding stickers, cropping, rotating by 90 degrees or painting mosaic. It then writes the
 * result as a JPEG into the public DCIM folder and returns that path to the caller. The working
 * image is held in mBitmap, and each edit mode hands it to its own view. Confirming a mode pulls
 * the edited bitmap back out through getModeBitmap and makes it the new mBitmap, while cancelling
 * redisplays the unchanged mBitmap. Bitmaps created along the way are gathered in a set and
 * recycled in onDestroy.
 */
package com.ralsavex.yige.common.media.editpicture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edmodo.cropper.CropImageView;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.media.editpicture.adapter.StickerAdapter;
import com.ralsavex.yige.common.media.editpicture.model.Sticker;
import com.ralsavex.yige.common.media.editpicture.model.StickerItem;
import com.ralsavex.yige.common.media.editpicture.model.StickerListResponse;
import com.ralsavex.yige.common.media.editpicture.request.StickerListRequest;
import com.ralsavex.yige.common.media.editpicture.widget.MosaicView3;
import com.ralsavex.yige.common.media.editpicture.widget.StickerView;
import com.ralsavex.yige.common.trace.LegoUtil;
import com.ralsavex.yige.common.util.AppContextHolder;
import com.ralsavex.yige.common.util.BitmapUtils;
import com.ralsavex.yige.common.util.UrlUtil;
import com.ralsavex.zzrouter.annotation.Route;
import com.ralsavex.zzrouter.annotation.RouteParam;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 图片编辑页面
 */
@Route(action = "jump", pageType = "editPicture", tradeLine = "core")
@RouteParam
public class EditPictureActivity extends BaseActivity implements View.OnClickListener, StickerAdapter.StickerClickListener {

  /**
   * 图片编辑的业务类型
   */
  @RouteParam(name = "key_for_edit_business_type")
  private String mPhotoBusinessType;

  /**
   * 点击的图片item在列表中的位置
   */
  @RouteParam(name = "PHOTO_POSITION")
  private int mPhotoPosition;

  /**
   * 正在编辑的图片存储路径
   */
  @RouteParam(name = "PHOTO_PATH")
  private String mPhotoPath;

  /**
   * Current working image that every mode starts from; a confirmed edit or a rotation replaces it,
   * and saving writes it out, doing nothing while it is still null.
   */
  private Bitmap mBitmap;

  /**
   * 默认贴图
   */
  private Bitmap defaultStickerBitmap;

  /**
   * Bitmaps to recycle in onDestroy; as a set, a repeated add of the same object keeps one entry,
   * and it may hold null, which recycleBitmap skips.
   */
  private Set<Bitmap> bitmapsToRecycle;

  /**
   * 贴图列表
   */
  private List<Sticker> stickers;
  /**
   * 贴图列表的adapter
   */
  private StickerAdapter stickerAdapter;
  private RecyclerView stickerRecycler;
  private View stickerPanel;
  private View mainPanel;
  private ImageView imageView;
  private StickerView stickerView;
  private MosaicView3 mosaicView;
  private CropImageView cropView;

  private View cancelTopButton;
  private View saveTopButton;
  private View mainToolbar;

  private View stickerModeButton;
  private View cropButton;
  private View rotateButton;
  private View mosaicButton;

  private View cancelButton;
  private View saveButton;

  private View editToolbar;
  private View confirmButton;
  private View closeButton;

  /**
   * Pixel size of 40dp, computed once from the display density in initView.
   */
  private int dp40;

  /**
   * Edit modes; onClick copies mode before changing it, so the cancel and save traces and
   * getModeBitmap act on the mode being left.
   */
  private final int MODE_NORMAL = 0;
  private final int MODE_STICKER = 1;
  private final int MODE_CROP = 2;
  private final int MODE_ROTATE = 3;
  private final int MODE_MOSAIC = 4;

  private int mode = MODE_NORMAL;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ey);

    initView();
  }

  /**
   * 初始化页面
   */
  private void initView() {
    // 初始化默认贴图
    defaultStickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nt);
    // The default sticker bitmap is decoded once, passed to every StickerItem and registered for
    // recycling first.
    bitmapsToRecycle = new HashSet<>();
    bitmapsToRecycle.add(defaultStickerBitmap);

    dp40 = AppUtils.getDisplayHelper().dp2px(40.0F);

    cancelTopButton = findViewById(R.id.a7o);
    saveTopButton = findViewById(R.id.a7p);
    mainToolbar = findViewById(R.id.pv);

    stickerPanel = findViewById(R.id.a4n);
    mainPanel = findViewById(R.id.e3);

    // 图片编辑相关
    stickerRecycler = findViewById(R.id.a4p);
    imageView = findViewById(R.id.xp);
    stickerView = findViewById(R.id.a4u);
    cropView = findViewById(R.id.h3);
    mosaicView = findViewById(R.id.wp);
    // The crop rectangle may take any ratio of width to height.
    cropView.setFixedAspectRatio(false);

    // A null or empty path cannot be loaded, so the user is shown an error and the page is closed.
    if (TextUtils.isEmpty(mPhotoPath)) {
      ToastUtil.makeText("无效的图片地址", ToastStyle.DANGER).show();
      finish();
    }

    stickerModeButton = findViewById(R.id.a4m);
    cropButton = findViewById(R.id.h2);
    rotateButton = findViewById(R.id.a1p);
    mosaicButton = findViewById(R.id.wo);

    cancelButton = findViewById(R.id.a4l);
    saveButton = findViewById(R.id.a4o);

    editToolbar = findViewById(R.id.y1);
    confirmButton = findViewById(R.id.xw);
    closeButton = findViewById(R.id.fo);

    // Entry buttons start disabled and are only enabled once an image has been loaded, so no edit
    // mode can start without a picture.
    setEditButtonsEnabled(false);

    // Any path that is not a native picture path is treated as remote: the URL is rewritten by
    // resizeUrlDefault and decoded through the Fresco image pipeline.
    if (!UrlUtil.isNativePicturePath(mPhotoPath)) {
      mPhotoPath = ImageUtils.resizeUrlDefault(mPhotoPath, 0);
      ImageRequest request = ImageRequest.fromUri(mPhotoPath);

      DataSource<CloseableReference<CloseableImage>> bitmapSource =
          Fresco.getImagePipeline().fetchDecodedImage(request, this);
      try {
        // The bitmap given to a BaseBitmapDataSubscriber is only guaranteed valid during the
        // callback, so a private copy is made before it is used.
        bitmapSource.subscribe(new BaseBitmapDataSubscriber() {
          @Override
          public void onNewResultImpl(@Nullable Bitmap bitmap) {
            if (bitmap != null && !bitmap.isRecycled()) {
              try {
                // A mutable RGB_565 copy takes two bytes per pixel and has no alpha; failures are
                // only printed and leave mBitmap null.
                mBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                bitmapsToRecycle.add(mBitmap);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            if (mBitmap != null && imageView != null) {
              // With CallerThreadExecutor this callback runs on whatever thread delivered the
              // result, so view updates are posted to the UI thread, and the recycle check is
              // repeated there because the bitmap may change before the runnable runs.
              imageView.post(new Runnable() {
                @Override
                public void run() {
                  if (mBitmap != null && !mBitmap.isRecycled() && imageView != null) {
                    imageView.setImageBitmap(mBitmap);
                  }
                  setEditButtonsEnabled(true);
                }
              });
            }
          }

          @Override
          public void onFailureImpl(DataSource dataSource) {

          }
        }, CallerThreadExecutor.getInstance());
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // Local files are decoded right away on the calling thread; if decoding returns null the
      // buttons stay disabled.
      mBitmap  = BitmapUtils.decodeFile(mPhotoPath);
      bitmapsToRecycle.add(mBitmap);
      if (mBitmap != null) {
        imageView.setImageBitmap(mBitmap);
        setEditButtonsEnabled(true);
      }
    }

    cancelTopButton.setOnClickListener(this);
    saveTopButton.setOnClickListener(this);

    stickerModeButton.setOnClickListener(this);
    cropButton.setOnClickListener(this);
    rotateButton.setOnClickListener(this);
    mosaicButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    saveButton.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);

    // Four-column sticker grid; the list starts empty and is filled by loadStickers when sticker
    // mode is entered.
    stickerAdapter = new StickerAdapter();
    stickerRecycler.setAdapter(stickerAdapter);
    stickerRecycler.setLayoutManager(new GridLayoutManager(this, 4));
    stickerAdapter.setStickerClickListener(this);

    stickers = new ArrayList<>();
    stickerAdapter.setStickers(stickers);
  }

  /**
   * 设置编辑入口按钮是否可用
   */
  private void setEditButtonsEnabled(boolean enable) {
    // Skipped while the activity is finishing, so a load that completes after the page starts
    // closing leaves the buttons alone.
    if (isFinishing()) {
      return;
    }
    stickerModeButton.setEnabled(enable);
    cropButton.setEnabled(enable);
    rotateButton.setEnabled(enable);
    mosaicButton.setEnabled(enable);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);

    // Captured before any branch resets mode, because the traces and the save branch need the mode
    // that was active at the click.
    int currentMode = mode;
    switch (v.getId()) {
      // Cancel leaves mBitmap untouched and shows it again, so any work held in the sticker, crop
      // or mosaic view is dropped and the layout returns to normal mode.
      case R.id.fo:
      case R.id.a4l:
        // 停止编辑
        if (currentMode == MODE_STICKER) {
          LegoUtil.trace("pageEditPicture", "stickerCancel");
        } else if (currentMode == MODE_CROP) {
          LegoUtil.trace("pageEditPicture", "cropCancel");
        } else if (currentMode == MODE_ROTATE) {
          LegoUtil.trace("pageEditPicture", "rotateCancel");
        } else if (currentMode == MODE_MOSAIC) {
          LegoUtil.trace("pageEditPicture", "mosaicCancel");
        }

        mode = MODE_NORMAL;

        imageView.setImageBitmap(mBitmap);
        imageView.setVisibility(View.VISIBLE);
        mainPanel.setVisibility(View.VISIBLE);

        stickerView.setVisibility(View.GONE);
        cropView.setVisibility(View.GONE);
        mosaicView.setVisibility(View.GONE);
        stickerPanel.setVisibility(View.GONE);

        editToolbar.setVisibility(View.GONE);
        mainToolbar.setVisibility(View.VISIBLE);

        break;

      // Top cancel returns RESULT_CANCELED without writing any file.
      case R.id.a7o:
        // 取消返回上一页面
        LegoUtil.trace("pageEditPicture", "cancelClick");
        setResult(RESULT_CANCELED);
        finish();
        break;

      case R.id.a7p:
        // 保存照片
        LegoUtil.trace("pageEditPicture", "saveClick");
        if (mBitmap == null) {
          break;
        }

        String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        // The file name is the current time in milliseconds, so each save normally gets a new file
        // in DCIM.
        String filePath = dcimPath + File.separator + System.currentTimeMillis() + ".jpg";
        // Compressed with a quality argument of 100.
        BitmapUtils.compressBitmapToFile(mBitmap, 100, filePath);
        notifyMediaScanner(filePath);

        // The launching intent is returned with filePath and PHOTO_POSITION, so the caller can
        // tell which list item was edited and where its new file is.
        Intent intent = getIntent();
        intent.putExtra("filePath", filePath);
        intent.putExtra("PHOTO_POSITION", mPhotoPosition);
        setResult(RESULT_OK, intent);
        finish();
        break;


      // Sticker mode requests the sticker list and gives the sticker view the current image to
      // draw stickers over.
      case R.id.a4m:
        // 进入贴图模式
        LegoUtil.trace("pageEditPicture", "stickerClick");
        mode = MODE_STICKER;

        loadStickers();
        stickerView.setBitmap(mBitmap);
        stickerView.setVisibility(View.VISIBLE);
        stickerPanel.setVisibility(View.VISIBLE);

        imageView.setVisibility(View.GONE);
        cropView.setVisibility(View.GONE);
        mainPanel.setVisibility(View.GONE);

        mainToolbar.setVisibility(View.GONE);

        saveButton.setEnabled(true);
        confirmButton.setEnabled(true);
        break;

      // Crop mode gives the crop view the current image; getCroppedImage later returns only the
      // selected region.
      case R.id.h2:
        // 进入裁剪模式
        LegoUtil.trace("pageEditPicture", "cropClick");
        mode = MODE_CROP;

        cropView.setImageBitmap(mBitmap);
        cropView.setVisibility(View.VISIBLE);
        mainPanel.setVisibility(View.GONE);

        imageView.setVisibility(View.GONE);
        mosaicView.setVisibility(View.GONE);

        editToolbar.setVisibility(View.VISIBLE);
        mainToolbar.setVisibility(View.GONE);

        saveButton.setEnabled(true);
        confirmButton.setEnabled(true);
        break;

      // Rotation has no separate view: the rotated bitmap is shown, then getModeBitmap redraws the
      // displayed drawable into a new bitmap that becomes mBitmap, so the rotation is committed at
      // once and a later cancel keeps it; the previous mBitmap is registered for recycling first.
      case R.id.a1p:
        // 进入旋转模式
        LegoUtil.trace("pageEditPicture", "rotateClick");
        mode = MODE_ROTATE;

        imageView.setVisibility(View.VISIBLE);
        cropView.setVisibility(View.GONE);
        mosaicView.setVisibility(View.GONE);

        bitmapsToRecycle.add(mBitmap);
        Bitmap rotatedBitmap = BitmapUtils.rotateBitmap(mBitmap, 90, true);
        imageView.setImageBitmap(rotatedBitmap);

        mBitmap = getModeBitmap(mode);
        bitmapsToRecycle.add(mBitmap);
        break;

      // Mosaic mode gives the mosaic view the current image as its source.
      case R.id.wo:
        // 进入马赛克模式
        LegoUtil.trace("pageEditPicture", "mosaicClick");
        mode = MODE_MOSAIC;

        mosaicView.setSrcBitmap(mBitmap);
        mosaicView.setVisibility(View.VISIBLE);
        mainPanel.setVisibility(View.GONE);

        imageView.setVisibility(View.GONE);
        cropView.setVisibility(View.GONE);

        editToolbar.setVisibility(View.VISIBLE);
        mainToolbar.setVisibility(View.GONE);

        saveButton.setEnabled(true);
        confirmButton.setEnabled(true);
        break;


      // Save and confirm both commit the edit: the bitmap produced by the mode being left replaces
      // mBitmap, e.g. after cropping, the cropped region becomes the image that the next mode
      // starts from.
      case R.id.a4o:
        // 保存编辑
      case R.id.xw:
        // 确认编辑，退回来再编辑
        // 停止编辑
        if (currentMode == MODE_STICKER) {
          LegoUtil.trace("pageEditPicture", "stickerSave");
        } else if (currentMode == MODE_CROP) {
          LegoUtil.trace("pageEditPicture", "cropSave");
        } else if (currentMode == MODE_ROTATE) {
          LegoUtil.trace("pageEditPicture", "rotateSave");
        } else if (currentMode == MODE_MOSAIC) {
          LegoUtil.trace("pageEditPicture", "mosaicSave");
        }

        mBitmap = getModeBitmap(currentMode);

        bitmapsToRecycle.add(mBitmap);

        mode = MODE_NORMAL;

        imageView.setImageBitmap(mBitmap);
        imageView.setVisibility(View.VISIBLE);
        mainPanel.setVisibility(View.VISIBLE);

        stickerView.setVisibility(View.GONE);
        cropView.setVisibility(View.GONE);
        mosaicView.setVisibility(View.GONE);
        stickerPanel.setVisibility(View.GONE);

        // Disabled again until another mode is entered, which enables them.
        saveButton.setEnabled(false);
        confirmButton.setEnabled(false);

        editToolbar.setVisibility(View.GONE);
        mainToolbar.setVisibility(View.VISIBLE);
        break;
    }
  }

  /**
   * Set on the first call and not reset anywhere in this class, so the sticker list is requested
   * at most once per activity.
   */
  private boolean stickersLoading = false;

  /**
   * 加载贴图数据列表
   */
  private void loadStickers() {
    if (stickersLoading) {
      return;
    }
    stickersLoading = true;

    // Requests stickers for the page's business type; every outcome replaces the list contents and
    // refreshes the grid.
    RequestBuilder.create().createHandler(StickerListRequest.class).setBusinessType(mPhotoBusinessType).send(null,
        new IReqWithEntityCaller<StickerListResponse>() {

          @Override
          public void onSuccess(StickerListResponse o, ReqInfo reqInfo) {
            handleStickers(o, reqInfo);
          }

          public void handleStickers(StickerListResponse stickerListResponse, ReqInfo reqInfo) {
            // Cleared first, so a null response or a null list leaves an empty grid rather than
            // stale items.
            stickers.clear();
            if (stickerListResponse != null) {
              List<Sticker> stickerList = stickerListResponse.getStickers();
              if (stickerList != null) {
                stickers.addAll(stickerList);
              }
            }
            stickerAdapter.notifyDataSetChanged();
          }

          @Override
          public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
            stickers.clear();
            stickerAdapter.notifyDataSetChanged();
          }

          @Override
          public void onError(ReqError reqError, ReqInfo reqInfo) {
            stickers.clear();
            stickerAdapter.notifyDataSetChanged();
          }
        });
  }

  /**
   * 获取对应模式下的bitmap
   */
  private Bitmap getModeBitmap(int currentMode) {
    // Stays null for a mode value not in the switch.
    Bitmap currentBitmap = null;
    switch (currentMode) {
      case MODE_NORMAL:
        // Normal and rotate modes both redraw the image view's current drawable into a new bitmap.
        currentBitmap = drawableToBitmap(imageView.getDrawable());
        break;
      case MODE_STICKER:
        currentBitmap = stickerView.getSaveBitmap();;
        break;
      case MODE_CROP:
        currentBitmap = cropView.getCroppedImage();
        break;
      case MODE_ROTATE:
        currentBitmap = drawableToBitmap(imageView.getDrawable());
        break;
      case MODE_MOSAIC:
        currentBitmap = mosaicView.getMosaicBitmap();
        break;
    }
    return currentBitmap;
  }

  @Override
  public void onStickerClick(Sticker sticker) {
    // Taps on a null sticker or one without an icon URL are ignored.
    if (sticker == null || TextUtils.isEmpty(sticker.getIconUrl())) {
      return;
    }

    LegoUtil.traceParams("pageEditPicture", "stickerItemClick", "iconUrl", sticker.getIconUrl());
    // The icon is decoded from the image cache file for its URL; if that fails, the tap does
    // nothing.
    Bitmap bitmap = BitmapUtils.decodeFile(ImageUtils.getCachedFilePath(sticker.getIconUrl()));

    if (bitmap == null) {
      return;
    }

    bitmapsToRecycle.add(bitmap);
    // The sticker is centred in the sticker view, e.g. a view measuring 1080x1440 places it at
    // (540, 720); the current width and height are passed too.
    StickerItem stickerItem = new StickerItem(
        bitmap,
        stickerView.getMeasuredWidth() / 2,
        stickerView.getMeasuredHeight() / 2,
        defaultStickerBitmap,
        stickerView.getWidth(),
        stickerView.getHeight());

    stickerView.addSticker(stickerItem);
  }

  /**
   * 将drawable转为bitmap
   */
  private Bitmap drawableToBitmap(Drawable drawable) {

    // Drawables without a positive intrinsic size, such as a ColorDrawable that reports -1, give
    // null.
    if (!(drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0)) {
      return null;
    }

    // ARGB_8888 keeps transparency for non-opaque drawables, while opaque ones use the smaller
    // RGB_565.
    Bitmap bitmap = Bitmap.createBitmap(
        drawable.getIntrinsicWidth(),
        drawable.getIntrinsicHeight(),
        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(bitmap);
    // Bounds are set to the intrinsic size, so the drawable fills the whole new bitmap.
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    drawable.draw(canvas);
    return bitmap;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // 回收创建的bitmap
    for (Bitmap bitmap: bitmapsToRecycle) {
      recycleBitmap(bitmap);
    }
  }

  /**
   * 回收bitmap
   */
  public void recycleBitmap(Bitmap bitmap) {
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
    }
  }

  /**
   * 通知系统扫描新保存的图片
   */
  public void notifyMediaScanner(String filePath) {
    if (!AppUtils.getCommonHelper().isEmpty(filePath, false)) {
      try {
        AppContextHolder.getContext().sendBroadcast(new Intent(
            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
