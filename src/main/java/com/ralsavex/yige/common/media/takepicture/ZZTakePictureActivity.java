/*
 * Launches the system camera through ACTION_IMAGE_CAPTURE so that it writes to a chosen file path.
 * The path is kept across recreation through saved state. When the photo exists it is returned as
 * a one-element ImageViewVo list under "shootPhotoResult" with result code 111. The photo is then
 * registered in the MediaStore on an io thread after the page finishes. The static
 * startTakePicture chooses between the routed CameraActivity and this activity, based on an A/B
 * flag.
 */
package com.ralsavex.yige.common.media.takepicture;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.permission.PermissionHelper;
import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.vo.ImageViewVo;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.abtest.CameraAbTest;
import com.ralsavex.yige.common.util.AppUtils;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.io.File;
import java.util.ArrayList;

import rx.functions.Action1;

public class ZZTakePictureActivity extends BaseActivity {

    /**
     * 拍照结果在external存储中的路径
     */
    private String picturePath;
    /**
     * 请求相机的request code
     */
    private int requestCode = 100;
    /**
     * Used in three places: as the saved-state key, as the intent extra for a caller-supplied
     * path, and as the getExternalFilesDir subdirectory name.
     */
    private static String KEY_PICTURE_PATH = "picture";
    /**
     * Intent extra under which startTakePicture passes the caller's token in the non-routed path.
     */
    private static String KEY_TAKE_PICTURE_TOKEN = "take_picture_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When storage is not mounted, the camera is never launched. The page stays open behind a
        // dialog.
        if (!checkExternalStorage()) {
            return;
        }

        // The camera starts only on first creation. After recreation the path comes back from
        // saved state, so the pending camera result can still be matched to its file.
        if (savedInstanceState == null) {
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            picturePath = resolvePicturePath();
            try {
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.ImageColumns.DATA, picturePath);
                // The MediaStore row is created up front and its Uri becomes the camera's output.
                // If the insert throws, a permission request is made and the camera is still
                // started without an output Uri; the path is returned only if the file gets written.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
            } catch (Exception e) {
                PermissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // setFlags replaces all flags on the intent; none were set before this point.
            if (Build.VERSION.SDK_INT >= 12) {
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            try {
                // A failure to start the camera is only printed here.
                startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The restored value may be null if none was saved.
            picturePath = savedInstanceState.getString(KEY_PICTURE_PATH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code ends here; the path is returned only when the camera reports success
        // and the photo file exists.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK && !StringUtils.isNullOrEmpty(picturePath) && new File(picturePath).exists()) {
                finishWithResult();
            } else {
                finish();
            }
        }
    }

    /**
     * The result code is 111, not RESULT_OK, so callers must check for 111. The gallery save runs
     * only after finish(), and only when a path is set.
     */
    private void finishWithResult() {
        if(!StringUtils.isNullOrEmpty(picturePath)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            ArrayList<ImageViewVo> list = new ArrayList<>();
            ImageViewVo vo = new ImageViewVo();
            vo.setActualPath(picturePath);
            list.add(vo);
            bundle.putParcelableArrayList("shootPhotoResult", list);
            intent.putExtras(bundle);
            setResult(111, intent);
        }
        finish();

        if(StringUtils.isNullOrEmpty(picturePath)) {
            return;
        }

        saveToGalleryAsync();
    }

    public void saveToGalleryAsync() {
        // The path is captured at call time and delivered on the io scheduler. The MediaStore work
        // therefore runs off the main thread and can outlive this finished activity.
        rx.Observable.just(picturePath).observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (StringUtils.isNullOrEmpty(s)) {
                            return;
                        }
                        insertIntoMediaStore(s);
                    }
                });
    }

    /**
     * Inserts a JPEG row holding the path and AppUtils' latitude and longitude through a client
     * for the "media" authority. It then broadcasts a media-scan request for the file. A null
     * resolver or client returns quietly. Exceptions are printed, and the client is always
     * released in finally.
     */
    private void insertIntoMediaStore(String picPath) {

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.LATITUDE, AppUtils.getLat());
        values.put(MediaStore.Images.ImageColumns.LONGITUDE, AppUtils.getLng());
        values.put(MediaStore.Images.ImageColumns.DATA, picPath);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");

        ContentProviderClient contentProviderClient = null;
        try {
            ContentResolver contentResolver = AppUtils.getContext().getContentResolver();
            if (contentResolver == null) {
                return;
            }

            contentProviderClient = contentResolver.acquireContentProviderClient("media");
            if (contentProviderClient == null) {
                return;
            }

            contentProviderClient.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(picPath)));
            AppUtils.getContext()
                    .sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (contentProviderClient != null) {
                contentProviderClient.release();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the path so the camera result can still be checked after the activity is
        // recreated.
        if (outState != null) {
            outState.putString(KEY_PICTURE_PATH, picturePath);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns whether external storage is "mounted". When it is not, shows a dialog that cannot be
     * dismissed by tapping outside or pressing back.
     */
    private boolean checkExternalStorage() {
        boolean result = "mounted".equals(Environment.getExternalStorageState());
        if (!result) {
            // 外部存储不可用时弹窗提示，点击按钮后关闭页面
            DialogManager.create()
                    .setDialogType("titleContentLeftAndRightTwoBtnType")
                    .setDataRequest(new DialogBuilder().setTitle(com.ralsavex.util.impl.AppUtils.getApplicationProvider().getString(R.string.md))
                            .setContent(com.ralsavex.util.impl.AppUtils.getApplicationProvider().getString(R.string.iw))
                            .setButtons(new String[]{com.ralsavex.util.impl.AppUtils.getApplicationProvider().getString(R.string.f7)})
                    ).setLayoutParams(new DialogConfig().setOutsideCancelable(false).setCancelableOnBack(false).setPosition(0))
                    .setCallbackHandler(new DialogCallback() {
                        @Override
                        public void callback(DialogResult result) {
                            // Only callback position 1001 closes the page; any other result leaves
                            // it open.
                            if (result.getPosition() == 1001) {
                                ZZTakePictureActivity.this.finish();
                            }
                        }
                    }).show(getSupportFragmentManager());
        }
        return result;
    }

    /**
     * A non-empty caller-supplied "picture" extra takes priority. Otherwise the path is a new
     * <currentTimeMillis>.jpg under the app's external "picture" files directory.
     */
    private String resolvePicturePath() {
        if(getIntent() != null && getIntent().hasExtra(KEY_PICTURE_PATH) && !StringUtils.isNullOrEmpty(getIntent().getStringExtra(KEY_PICTURE_PATH))){
            return getIntent().getStringExtra(KEY_PICTURE_PATH);
        }else{
            File file = new File(getExternalFilesDir(KEY_PICTURE_PATH), System.currentTimeMillis() + ".jpg");
            return file.getAbsolutePath();
        }
    }

    /**
     * A null activity returns without doing anything. Both branches launch from the fragment, so
     * it must be non-null. The routed branch passes the counts and source but not the token. The
     * fallback branch passes only the token and uses the activity just as the intent context.
     */
    public static void startTakePicture(Fragment fragment, Activity activity, int maxCapture, int currentCapture, String from, String takePictureToken, int requestCode) {
        if (activity == null) {
            return;
        }
        if (CameraAbTest.isCameraTestEnabled()) {
            RouteBusFactory.createJumpBus().setTradeLine("core")
                    .setPageType("WizCamera")
                    .setAction("jump")
                    .putIntParam("currentCapture", currentCapture)
                    .putIntParam("maxCapture", maxCapture)
                    .putStringParam("fromSource", from)
                    .setRequestCode(requestCode)
                    .navigate(fragment);
        } else {
            Intent intent = new Intent(activity, ZZTakePictureActivity.class);
            intent.putExtra(KEY_TAKE_PICTURE_TOKEN, takePictureToken);
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
