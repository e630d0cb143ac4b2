/*
 * Runs a camera page that collects the photos taken in one session, alongside a budget of prior
 * and maximum captures. Captured JPEG bytes are written off the main thread to a public pictures
 * folder and tagged with EXIF data. Each saved path is then added on the main thread to the photos
 * list and pushed to the view. View callbacks for clicking, removing and reordering act on that
 * same list, so list indexes and view positions must stay aligned. attachView must run before the
 * methods that use the view. finishWithResult hands the list back to the calling activity.
 */
package com.ralsavex.yige.common.media.takepicture.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.zzwebresource.common.util.ListUtil;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.vo.ImageViewVo;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.location.LocationCache;
import com.ralsavex.yige.common.media.takepicture.interfaces.ItemTouchListener;
import com.ralsavex.yige.common.media.takepicture.interfaces.TakePictureView;
import com.ralsavex.yige.common.media.takepicture.util.ExifWriter;
import com.ralsavex.yige.common.util.ContextUtil;
import com.ralsavex.yige.common.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Class Name: CameraPresenter
 * Description: 拍照页的presenter，数据处理放在这里
 */
public class CameraPresenter implements ItemTouchListener {

    /**
     * 已拍摄的图片数据
     */
    private final ArrayList<ImageViewVo> photos = new ArrayList<>();

    /**
     * Null until attachView runs; getActivity guards against null, but the other methods call the
     * view directly.
     */
    private TakePictureView view;

    /**
     * 当前的拍照数量
     */
    private int curCapture;
    /**
     * 最大的拍照数量
     */
    private int maxCapture;

    /**
     * Index into getRatioLabels; the matching label is stored with each photo saved by saveImage.
     */
    private int ratioIndex; // 0: 1:1, 1: 4:3
    private List<String> ratioLabels;
    /**
     * 当前上传图片的来源
     */
    private String source;

    /**
     * Returns a new presenter with zero counts, an empty photo list and ratio index 0.
     */
    public static CameraPresenter create() {
        return new CameraPresenter();
    }

    /**
     * 绑定view层
     *
     * @param savedInstanceState 拍照页被回收后重建时，用于恢复拍照关键参数
     * @param view               view层
     */
    public void attachView(Bundle savedInstanceState, TakePictureView view) {
        // Without a bundle both counts stay 0, so getRemainingCount is 0 and isFull is already
        // true for an empty list (0 >= 0); the keys read here must match the ones the bundle was
        // saved with.
        if (savedInstanceState != null) {
            // 恢复
            curCapture = savedInstanceState.getInt("currentCapture");
            maxCapture = savedInstanceState.getInt("maxCapture");
            source = savedInstanceState.getString("fromSource");
        }
        this.view = view;
    }

    /**
     * 根据view层是否存在决定获取activity
     *
     * @return 拍照页activity
     */
    private FragmentActivity getActivity() {
        return view == null ? null : view.getActivity();
    }

    public String getSource() {
        return source;
    }

    /**
     * 拍摄结束，回传结果并关闭页面
     */
    public void finishWithResult() {
        // With no activity or no photos the method does nothing and the page stays open.
        if (getActivity() == null || ListUtil.isEmpty(photos)) {
            return;
        }

        // 向MediaScanner注册新建的图片
        notifyMediaScanner();

        Intent data = new Intent();
        // 使用bundle来传递数据，返回结果定义为Parcelable的ArrayList<ImageViewVo>对象
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("shootPhotoResult", photos);
        data.putExtras(extras);
        // The caller must check result code 111 and read the list under the key
        // "shootPhotoResult".
        getActivity().setResult(111, data);
        getActivity().finish();
    }

    /**
     * 通知系统媒体库扫描已拍摄的图片
     */
    private void notifyMediaScanner() {
        try {
            for (ImageViewVo vo : photos) {
                ContextUtil.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + vo.getActualPath())));
            }
        } catch (Exception e) {
            // 忽略更新系统媒体库时出现的异常
        }
    }

    /**
     * 创建并获取新的拍照图片
     *
     * @param storageDir 保存文件的目录地址
     * @param extra      附加字段
     * @return 图片文件
     */
    private File createImageFile(File storageDir, int extra) {
        // The name is built from the current second plus extra, giving
        // IMG_<yyyyMMdd_HHmmss>_<extra>; extra can be negative because it comes from a hash.
        String prefix = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_" + extra;
        File imageFile = new File(storageDir, prefix + ".jpg");
        int inc = 0;
        // On a name clash a counter suffix is added: with prefix_1.jpg and prefix.jpg both
        // present, the loop ends at prefix_2.jpg.
        while (imageFile.exists()) {
            inc++;
            imageFile = new File(storageDir, prefix + "_" + inc + ".jpg");
        }
        return imageFile;
    }

    /**
     * 保存图片文件
     *
     * @param data 拍照得到的原始图片数据
     */
    public void saveImage(final byte[] data) {
        // Writing runs on the io scheduler and the result is handled on the main thread, so photos
        // and the view are only changed on the main thread. If saving throws, onNext is never
        // called and onError fires, so no photo is added and the user sees a failure toast.
        Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        FileOutputStream fos = null;

                        File pictureFile = null;

                        try {
                            // 文件保存路径第一层目录，挂在公用的存储介质的DIRECTORY_PICTURES
                            File png_folder = new File(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), "acmeshop");

                            FileUtils.createDirectory(png_folder);
                            // Hashing the bytes lets two different shots taken in the same second
                            // get different names; identical bytes fall back to the counter
                            // suffix.
                            pictureFile = createImageFile(png_folder, Arrays.hashCode(data));
                            fos = new FileOutputStream(pictureFile);
                            fos.write(data);
                            // Closed before the EXIF step so all bytes are in the file that
                            // ExifWriter opens by path; the close in finally covers the exception
                            // path.
                            fos.close();

                            // save EXIF
                            ExifWriter.create(pictureFile.getAbsolutePath())
                                    .writeExif(LocationCache.getInstance().getLatitude(),
                                            LocationCache.getInstance().getLongitude(),
                                            System.currentTimeMillis(),
                                            AppUtils.getDisplayProvider().getBrand(),
                                            AppUtils.getDisplayProvider().getModel(),
                                            "acme",
                                            -1, -1, 0.0, 0.0, "acme");

                            // Emitted only after EXIF writing succeeds, so an EXIF failure also
                            // goes to onError, and the file stays on disk without being added.
                            subscriber.onNext(pictureFile.getAbsolutePath());
                            Log.e("CameraPresenter", "file size:" + pictureFile.length() + ",getBuzPath:" + pictureFile.getAbsolutePath());

                        } catch (Exception error) {
                            ZLog.warn("CameraPresenter--> Cannot write to "
                                    + (pictureFile == null ? "" : pictureFile.getAbsolutePath()) + error);
                            subscriber.onError(error);
                        } catch (Error error) {
                            ZLog.warn("CameraPresenter--> Cannot write to "
                                    + (pictureFile == null ? "" : pictureFile.getAbsolutePath()) + error);
                            System.gc();
                            subscriber.onError(error);
                        } finally {
                            FileUtils.closeQuietly(fos);
                            // Runs after both success and failure, so the stream always gets a
                            // terminal call.
                            subscriber.onCompleted();
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String filePath) {
                        // Capacity is checked on the main thread when the path arrives. For
                        // example, with maxCapture 9 and curCapture 3 the limit is 6, and a
                        // seventh shot shows the toast with 6. The file is not added to the list
                        // but stays on disk.
                        if (isFull()) {
                            ToastUtil.makeText(String.format(ContextUtil.getContext().getString(R.string.ld),
                                    getRemainingCount()), ToastStyle.DANGER).show();
                        } else if (!TextUtils.isEmpty(filePath)) {
                            // The photo carries the ratio label selected at save time; setImages
                            // gets true here and false on removal.
                            ImageViewVo imageViewVo = ImageViewVo.newInstance(filePath, getRatioLabels().get(ratioIndex));
                            photos.add(imageViewVo);
                            view.setImages(photos, true);
                            view.showEmptyView();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.makeText(ContextUtil.getContext().getString(R.string.image_save_fail), ToastStyle.DANGER).show();
                    }
                });
    }

    /**
     * Built lazily; the order of the two labels must match the ratioIndex values 0 and 1.
     */
    private List<String> getRatioLabels() {
        if (ratioLabels == null) {
            ratioLabels = new ArrayList<>();
            ratioLabels.add(" 1 : 1 ");
            ratioLabels.add(" 4 : 3 ");
        }
        return ratioLabels;
    }

    /**
     * 切换比例并显示当前比例
     */
    public void toggleRatio(boolean isShowToast) {
        // false flips the ratio before showing it, and true only re-shows the current label: index
        // 0 with false becomes 1 and shows " 4 : 3 ".
        if (!isShowToast) {
            ratioIndex = (ratioIndex == 0 ? 1 : 0);
        }
        String label = getRatioLabels().get(ratioIndex);
        view.showToast(label);
    }

    /**
     * 单击图片放大查看
     *
     * @param position 查看第几个图片
     */
    public void onPhotoClicked(int position) {
        // Out-of-range positions are ignored, so stale clicks after a removal are harmless.
        if (position < 0) {
            return;
        }
        if (photos.size() > position) {
            view.addImage(photos.get(position), position);
        }
    }


    /**
     * 删除图片
     *
     * @param pos 图片索引
     */
    public void onPhotoRemoved(int pos, int currentItem) {
        // Only a negative index returns early; an index past the end skips the removal but still
        // runs the view updates below.
        if (pos < 0) {
            return;
        }
        if (photos.size() > pos) {
            photos.remove(pos);
            view.setImages(photos, false);
        }

        view.showEmptyView();

        // This branch runs when the view reports a photo count of 1. If the removed index is more
        // than one away from currentItem, the method returns before removeImage.
        if (view.getPhotoCount() == 1) {
            if (Math.abs(pos - currentItem) > 1) {
                return;
            }
            // The index is clamped to the new last photo. Removing index 2 of 3 leaves 2 photos,
            // so photo 1 is shown. Removing the only photo gives -1, so the view is refreshed
            // instead.
            if (pos >= photos.size()) {
                pos = photos.size() - 1;
            }
            if (pos >= 0 && photos.size() > pos) {
                view.addImage(photos.get(pos), pos);
            } else {
                view.refreshView();
            }
        }

        // Passes prior captures plus the photos remaining in this session.
        view.removeImage(getTotalCount());

    }

    /**
     * 图片数已达上限
     *
     * @return 图片数已达上限
     */
    public boolean isFull() {
        // Full once the session's photos reach maxCapture minus curCapture; ListUtil.size is used
        // the same way as in getPhotoCount.
        return ListUtil.size(photos) >= maxCapture - curCapture;
    }

    /**
     * 是否还没有拍摄图片
     *
     * @return 没有已拍摄的图片
     */
    public boolean isEmpty() {
        return ListUtil.isEmpty(photos);
    }

    /**
     * 获取当前剩余拍摄数量
     *
     * @return 剩余数量
     */
    public int getRemainingCount() {
        return maxCapture - curCapture;
    }

    /**
     * 获取当前单次打开拍摄界面已完成拍摄数量
     *
     * @return 已完成拍摄数量
     */
    public int getPhotoCount() {
        return ListUtil.size(photos);
    }

    /**
     * Unlike getPhotoCount, this adds captures made before this session to the photos held now.
     */
    public int getTotalCount() {
        return curCapture + photos.size();
    }

    public int getListSize() {
        return photos.size();
    }

    @Override
    public void onItemSelected(int position) {

    }

    @Override
    public boolean onMove(int fromPosition, int toPosition) {
        // Swaps the list and the view together so that click and remove indexes keep pointing at
        // the same photo; returning true accepts the move.
        if (photos != null) {
            Collections.swap(photos, fromPosition, toPosition);
            view.swapItems(fromPosition, toPosition);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onItemClear(int position) {

    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        // Only logs the finished move; the reordering itself already happened in onMove.
        ZLog.debug("onMoved ->  from = " + fromPosition + " , to = " + toPosition);
    }
}
