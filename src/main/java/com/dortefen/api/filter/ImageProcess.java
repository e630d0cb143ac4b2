/*
 * Runs picture filters and effects on one background worker thread that owns its own offscreen
 * OpenGL ES 2 context. Callers queue ImageProcessRequest objects through process(). run() takes
 * them in order, reads the image bytes from the Uri, decodes a bitmap, picks a filter descriptor
 * from the numeric id and sends the result to the request's callback on the worker thread. Ids
 * below EffECTID, and FOOD_EFFECT, go through makeFilter with a GL context created and released
 * around each request; other ids go to makeEffect. getSupportedEffects is a separate static
 * lookup, kept in a static field once read, and finish() ends the loop after the queue drains.
 */
package com.dortefen.api.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Build;
import android.util.Log;

import com.dortefen.GroupInfos;
import com.dortefen.MyFilterExceptipon;
import com.dortefen.ScaleFilter;
import com.dortefen.api.filter.common.BitmapSimpleUtils;
import com.dortefen.api.filter.common.Exif;
import com.dortefen.api.filter.common.LogUtil;
import com.dortefen.api.filter.common.PhoneProperty;
import com.dortefen.api.filter.common.RendererUtils;
import com.dortefen.api.filter.filters.Curve2DFilter;
import com.dortefen.api.filter.filters.DoubleBeautysFilter;
import com.dortefen.api.filter.filters.DoubleBeautysSkinBlurFilter;
import com.dortefen.api.filter.filters.FaceBeautyFilter;
import com.dortefen.api.filter.filters.FaceDetectFilter;
import com.dortefen.api.filter.filters.LensFilter;
import com.dortefen.api.filter.filters.NaturalBeautyFilter;
import com.dortefen.BitmapBuffer;
import com.dortefen.fileencrypt.IOUtils;
import com.dortefen.filter.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

//图片处理</br>
public class ImageProcess extends Thread {
	/**
	 * Ids at or above this value are treated as effects rather than filters in run(), except
	 * FOOD_EFFECT.
	 */
	public static final int EffECTID = 2000;

	/**
	 * Called on the worker thread, not on the thread that queued the request.
	 */
	public static interface ImageProcessCallback {
		public void onImageProcess(Bitmap bitmap, int orientation);
	}

	public static final int FOOD_EFFECT = 2002;


	/**
	 * One unit of work; the queue holds this instance while it is processed, and run() overwrites
	 * filter with the descriptor for filterID.
	 */
	public static class ImageProcessRequest {

		public Uri uri;
		/**
		 * -1 falls through to the default case of getFilterDes, so an unset id yields the
		 * LensFilter descriptor.
		 */
		public int filterID = -1;
		BaseFilterDes filter;
		int orientation;
		int camera;
		/**
		 * Nonzero asks makeFilter to mirror the image along with the EXIF rotation.
		 */
		int flipY = 0;
		public ImageProcessCallback imageProcessCallback;
	}

	/**
	 * Maximum number of queued requests, the one being processed included, before process()
	 * blocks.
	 */
	public static final int QUEUE_LIMIT = 6;
	private final String TAG = this.getClass().getSimpleName();

	/**
	 * Guarded by this; the head entry is the request in progress and is removed only after its
	 * callback returns.
	 */
	private ArrayList<ImageProcessRequest> mQueue;

	// EGL
	private EGL10 mEgl;
	private EGLDisplay mEglDisplay;
	private EGLConfig mEglConfig;
	private EGLSurface mEglSurface;
	private EGLContext mEglContext;
	private Context mContext;
	/**
	 * Shared by all instances; filled lazily by getSupportedEffects and never reset.
	 */
	private static GroupInfos GroupInfomations;
	private static ArrayList<Integer> EffectIDArray;

	// EGL配置
	private final int[] CONFIG_SPEC = new int[] { 12352, EGL_OPENGL_ES2_BIT,
			EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_NONE };
	/**
	 * Paired with the value 2 in the context attribute list to ask for an OpenGL ES 2 context.
	 */
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	private static final int EGL_OPENGL_ES2_BIT = 4;
	private GLFrame mPictureGLFrame = new GLFrame();
	/**
	 * finish() writes this from another thread; the loop reads it under the lock before waiting.
	 */
	private volatile boolean mStop;
	/**
	 * True while the per-request GL context created in run() exists; only the worker thread
	 * touches it.
	 */
	private boolean mHasInit;

	//获取sdkconfigjson文件中的内容
	public static GroupInfos getSupportedEffects(Context context) {

		// Work is done only when a context is given and nothing is cached yet; a null context on
		// the first call returns null.
		if (context != null && GroupInfomations == null) {

			ArrayList<Integer> id_array = null;
			//解析后的SDKconfig文件内容
			SDKConfig configs = JsonUtils.getInstance().getSDKConfig(context, R.raw.sdkconfig);
			LogUtil.d("ImageProcess", "getSupportedEffect getSDKConfig" + configs.toString());

			//从configs文件中找到plugin_info
			ArrayList<SDKConfig.PluginInfo> mPluginArrayList = configs.getPluginArray();
			// Only the first plugin named "effect" (any case) is searched, and within it only the
			// first group named "portrait"; if neither exists id_array stays null and nothing is
			// trimmed.
			for (int j = 0; j < mPluginArrayList.size(); j++) {
				SDKConfig.PluginInfo mPlugin = mPluginArrayList.get(j);
				if ("effect".equalsIgnoreCase(mPlugin.getPluginName())) {
					ArrayList<SDKConfig.GroupInfo> mGroupInfoArrayList = mPlugin.getGroupInfoArray();
					for (int k = 0; k < mGroupInfoArrayList.size(); k++) {
						SDKConfig.GroupInfo mGroup = mGroupInfoArrayList.get(k);

						if ("portrait".equalsIgnoreCase(mGroup.getGroupName())) {
							id_array = mGroup.getEffectIdArray();
							break;
						}
					}

					break;
				}
			}

			// Read even when no portrait group was found, so the cache then holds the untrimmed
			// list.
			GroupInfomations =
					(GroupInfos) JsonUtils.getInstance().readJsonFromFile(new GroupInfos(),
							context,
							R.raw.groupinfos);

			if (id_array != null && GroupInfomations != null) {

				// Only the first group is trimmed, down to the filter ids listed in the portrait
				// group.
				if (GroupInfomations.groupInfoArray.size() > 0) {
					GroupInfos.GroupInfo info = GroupInfomations.groupInfoArray.get(0);
					for (int i = 0; i < info.filterInfoArray.size(); i++) {

						boolean isContain = false;
						for (int j = 0; j < id_array.size(); j++) {
							if (info.filterInfoArray.get(i).filterId == id_array.get(j).intValue()) {
								isContain = true;
								break;
							}
						}
						// Stepping i back after a removal keeps the next entry from being skipped:
						// with ids [1000, 1001, 1002] and allowed [1000, 1002], 1001 is removed at
						// i = 1, i returns to 0, and the loop then checks 1002, now at index 1.
						if (!isContain) {
							info.filterInfoArray.remove(i);
							i--;
						}
					}
				}

			}

		}else if(context == null){
			LogUtil.d("ImageProcess", "getSupportedEffect context is null");
		}
		return GroupInfomations;
	}

	public ImageProcess(Context context) {

		mContext = context;
		mQueue = new ArrayList<ImageProcessRequest>();
		// Publishes the context for code that decodes resources, such as getFlashBitmap.
		FilterManager.main_Context = mContext;
		start();
	}

	public void process(ImageProcessRequest req) {
		synchronized (this) {
			// Blocks the caller while six requests are pending; run() notifies after removing each
			// finished request. Interrupts are swallowed and the wait resumes.
			while (mQueue.size() >= QUEUE_LIMIT) {
				try {
					wait();
				} catch (InterruptedException ex) {
					// just ignore
				}
			}
			mQueue.add(req);
			notifyAll();
		}
	}

	/**
	 * Maps a filter id to a fresh descriptor with its tag and icon. 1006 and any unknown id get
	 * the LensFilter defaults, and id is set to the requested value in every case, so an unknown
	 * id keeps its own id on a LensFilter.
	 */
	public static BaseFilterDes getFilterDes(int index) {
		BaseFilterDes filter;
		switch (index) {
		case 1000:
			filter = new LensFilter();

			filter.filter_tag = "1101";
			filter.iconName = "native_mini";
			break;
		case 1001:
			filter = BaseFilterDes.createBeautyFilter();
			filter.filter_tag = "1106";
			filter.iconName = "castle_mini";
			break;//城堡

		case 1002:
			filter = DoubleBeautysSkinBlurFilter.createSweetPleasantFilter();
			filter.filter_tag = "0034";
			filter.iconName = "sweetpleasant_mini";
			break;// 甜美可人
		case 1003:
			filter = Curve2DFilter.CreateWeicoFilm();
			filter.filter_tag = "0053";
			filter.iconName = "danya_mini";
			break;
		case 1004:
			filter = new NaturalBeautyFilter();
			filter.filter_tag = "1205";
			filter.iconName = "meifu_mini";
			break;// 美肤
		case 1005:
			filter = DoubleBeautysFilter.createSmoothSkinFilter();
			filter.filter_tag = "1206";
			filter.iconName = "meifu_mini";
			break;// 智能美肤
		case 1007:
			filter = Curve2DFilter.CreateAmaroFilter();
			filter.filter_tag = "0006";
			filter.iconName = "colin_mini";
			break;//夏日暖阳效果
		case 1008:
			filter = Curve2DFilter.CreateQQTonnychurch();
			filter.filter_tag = "0052";
			filter.iconName = "shishang_mini";
			break;
		case 1009:
			filter = BaseFilterDes.createABaoFilter();
			filter.filter_tag = "0036";
			filter.iconName = "abao_mini";
			break;
		case 1010:
			filter = BaseFilterDes.createWarmFilter();
			filter.filter_tag = "1203";
			filter.iconName = "beautywarm_mini";
			break;
		case 1011:
			filter = BaseFilterDes.createLittleSunShine();
			filter.filter_tag = "0051";
			filter.iconName = "yangguang_mini";
			break;// 时光阳光
		case 1012:
			filter = DoubleBeautysSkinBlurFilter.createDepthWhiteningFilter();
			filter.filter_tag = "0032";
			filter.iconName = "depthwhitening_mini";
			break;// 深度美白
		case 1013:
			filter = DoubleBeautysFilter.createFreshBeautyFilter();
			filter.filter_tag = "0035";
			filter.iconName = "freshbeauty_mini";
			break;// 清新美颜
		case 1014:
			filter = Curve2DFilter.CreateTonnyTwoPass();
			filter.filter_tag = "0054";
			filter.iconName = "huanxiang_mini";
			break;
		case 1015:
			filter = Curve2DFilter.CreateTonnyNostalgic();
			filter.filter_tag = "0055";
			filter.iconName = "gudian_mini";
			break;
		case 1016:
			filter = FaceBeautyFilter.createBornBeauty();
			filter.filter_tag = "1101";
			filter.iconName = "tianshenglizhi_mini";
			break;//天生丽质
		case 1017:
			filter = FaceBeautyFilter.createLightWite();
			filter.filter_tag = "1104";
			filter.iconName = "castle_mini";
			break;//亮白

		default:
			filter = new LensFilter();
			filter.filter_tag = "1101";
			filter.iconName = "native_mini";
			break;
		}
		filter.id = index;
		return filter;
	}

	/**
	 * Returns the filtered bitmap, which is src itself, a rotated copy, or a new bitmap when a
	 * quarter turn recycles src. The GPU path needs the worker's GL context current.
	 * ApplyGLSLFilter is switched off for the run and back on at the end.
	 */
	private Bitmap makeFilter(Bitmap src, int orientation, int flipY, BaseFilter filter, int camera, int nmaxresolution,
			int filterID) {
		LogUtil.d(this, "makeFilter begin");
		if (src == null) {
			return null;
		}
		long l = System.currentTimeMillis();

		Bitmap bitmap2 = src;

		// 设置为彩色模式
		filter.ApplyGLSLFilter(false);

		if (Build.VERSION.SDK_INT >= 14) {
			// For id 1002 on API 14 and above, the filter's matrix is reset to identity before
			// rendering.
			if (filterID == 1002) {
				filter.nativeUpdateMatrix(new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
						0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, });
			}
		}

		if (filter.isGPUProcess()) {
			int[] textures;
			boolean used = true;
			textures = new int[1];
			GLES20.glGenTextures(textures.length, textures, 0);
			// Face-detect filters need upright pixels, so rotation and flip are baked into a new
			// bitmap on the CPU and then zeroed; used turns false so the model-matrix step is
			// skipped.
			if (filter instanceof FaceDetectFilter.FaceDetectBaseFilter) {
				if (orientation != 0 || flipY != 0) {
					bitmap2 = BitmapSimpleUtils.rotateAndFlipY(src, orientation, flipY, nmaxresolution);
					flipY = 0;
					orientation = 0;
					used = false;
				}
				((FaceDetectFilter.FaceDetectBaseFilter) filter).initial(bitmap2, nmaxresolution);

				// 把你要处理的图片设置给filter，宽度高度一定要准确，不准确处理效果不正确
			}
			// Other GPU filters keep the pixels as they are and apply rotation and flip through
			// the model matrix.
			if (used) {
				filter.nativeUpdateModelMatrix(BitmapSimpleUtils.rotateAndFlipY(bitmap2, orientation, 0, flipY, filter));
			}

			// 激活该纹理
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			// 绑定该纹理，下面的代码就是作用在该纹理上的
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
					GLES20.GL_NEAREST);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
					GLES20.GL_NEAREST);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
					GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
					GLES20.GL_CLAMP_TO_EDGE);

			// The upload happens before any recycle below, so the texture already holds the pixels
			// when bitmap2 is replaced.
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, android.opengl.GLUtils.getInternalFormat(bitmap2), bitmap2,
					android.opengl.GLUtils.getType(bitmap2), 0);

			// Turns of 0 or 180 keep the size, so the output is copied back into the same bitmap.
			if (orientation % 180 == 0) {
				// 渲染纹理
				long l2 = System.currentTimeMillis();
				filter.RenderProcess(textures[0], bitmap2.getWidth(), bitmap2.getHeight(), -1, 0,
						mPictureGLFrame);
				LogUtil.d(this,
						"nativeRenderTexture :" + (System.currentTimeMillis() - l2));

				l2 = System.currentTimeMillis();
				GLSLRender.nativeCopyPixelToBitmap(bitmap2);
				LogUtil.d(this,
						"nativeCopyPixelToBitmap :" + (System.currentTimeMillis() - l2));

			} else {
				// A quarter turn swaps width and height: a 4000x3000 source renders into a new
				// 3000x4000 bitmap, with the input size passed first and the swapped output size
				// after it.
				int m = bitmap2.getHeight();
				int n = bitmap2.getWidth();
				bitmap2.recycle();
				bitmap2 = Bitmap.createBitmap(m, n, Bitmap.Config.ARGB_8888);

				filter.RenderProcess(textures[0], n, m, m, n, -1, 0, mPictureGLFrame);
				GLSLRender.nativeCopyPixelToBitmap(bitmap2);
			}
			// The texture lives only for this call.
			GLES20.glDeleteTextures(textures.length, textures, 0);
		} else {

			// CPU filters get rotation and flip baked in first, then run on a WImage copy whose
			// result is written back into bitmap2.
			if (orientation != 0 || flipY != 0) {
				bitmap2 = BitmapSimpleUtils.rotateAndFlipY(src, orientation, flipY, nmaxresolution);
			}
			WImage img1 = WImage.Bitmap2WImage(bitmap2);
			filter.ApplyFilter(img1);

			img1.ToBitmap(bitmap2);
			img1.Dispose();
		}

		if (filter != null) {
			filter.ApplyGLSLFilter(true);
		}

		LogUtil.d(this,
				"makeFilter :" + (System.currentTimeMillis() - l));
		return bitmap2;
	}

	/**
	 * Calls eglChooseConfig twice: first with a null array to count the configs matching
	 * CONFIG_SPEC, then to fill an array of that size. Returns the first match; a failure or a
	 * count of zero throws code 30002.
	 */
	private EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		final int[] num_config = new int[1];
		if (!egl.eglChooseConfig(display, CONFIG_SPEC, null, 0, num_config)) {
			throw new MyFilterExceptipon(30002, new RuntimeException("failed to eglMakeCurrent"));
		}
		final int numConfigs = num_config[0];
		if (numConfigs <= 0) {
			throw new MyFilterExceptipon(30002, new IllegalArgumentException("No configs match " + "configSpec"));
		}

		final EGLConfig[] configs = new EGLConfig[numConfigs];
		final boolean ret = egl.eglChooseConfig(display, CONFIG_SPEC, configs, numConfigs, num_config);
		if (!ret) {
			throw new MyFilterExceptipon(30002, new IllegalArgumentException("eglChooseConfig#2 failed"));
		}
		return configs[0];
	}

	/**
	 * Creates the display, an ES 2 context and a 2x2 pbuffer surface, and makes them current on
	 * the calling thread, which must be the thread that later issues GL calls. Failures throw code
	 * 30002, except an unsupported pbuffer, which gives 30008.
	 */
	private void doInitGL() {

		// 获取EGL环境
		mEgl = (EGL10) EGLContext.getEGL();
		mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
			throw new MyFilterExceptipon(30002, new RuntimeException("eglGetDisplay failed"));
		}

		// EGL版本
		int[] version = new int[2];
		if (!mEgl.eglInitialize(mEglDisplay, version)) {
			throw new MyFilterExceptipon(30002, new RuntimeException("eglInitialize failed"));
		}
		Log.v(TAG, "EGL version: " + version[0] + "." + version[1]);

		// 选择合适的config配置
		mEglConfig = chooseConfig(mEgl, mEglDisplay);

		// 创建渲染环境上下文EGLContext
		int[] attr = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
		mEglContext = mEgl.eglCreateContext(mEglDisplay, mEglConfig, EGL10.EGL_NO_CONTEXT, attr);
		if (mEglContext == null || mEglContext == EGL10.EGL_NO_CONTEXT) {
			throw new MyFilterExceptipon(30002, new RuntimeException("failed to createContext"));

		}

		// 创建离屏渲染表面
		try {
			mEglSurface = mEgl.eglCreatePbufferSurface(mEglDisplay, mEglConfig, new int[] {
					EGL10.EGL_WIDTH, 2, EGL10.EGL_HEIGHT, 2, EGL10.EGL_NONE });

		} catch (UnsupportedOperationException e) {
			throw new MyFilterExceptipon(30008, new RuntimeException("failed to createWindowSurface"));
		}

		if (mEglSurface == null || mEglSurface == EGL10.EGL_NO_SURFACE) {
			throw new MyFilterExceptipon(30002, new RuntimeException("failed to createWindowSurface"));
		}

		// 绑定到当前线程
		if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
			throw new MyFilterExceptipon(30002, new RuntimeException("failed to eglMakeCurrent"));
		}

	}

	/**
	 * Undoes doInitGL and clears the frame; it uses the EGL fields without null checks, so
	 * doInitGL must have succeeded. mEgl is kept, and doInitGL reassigns every field.
	 */
	private void doRelease() {

		mPictureGLFrame.clear();
		mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
		mEgl.eglDestroyContext(mEglDisplay, mEglContext);
		mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
				EGL10.EGL_NO_CONTEXT);
		mEgl.eglTerminate(mEglDisplay);

		mEglSurface = null;
		mEglContext = null;
		mEglDisplay = null;
	}

	/**
	 * Reads the whole Uri into memory and returns null on any open or read failure,
	 * OutOfMemoryError included. A Uri without a scheme fails inside the first try and also yields
	 * null.
	 */
	private byte[] openFile(Uri uri) {
		InputStream ins = null;
		byte buf[] = null;
		try {

			if (uri.getScheme().toLowerCase().startsWith("file")) {
				String filePath = uri.toString();
				ins = new FileInputStream(filePath.substring(7));
			} else {
				ins = mContext.getContentResolver().openInputStream(uri);
			}

		} catch (Exception e) {
			LogUtil.d(this, "openFile uri:" + uri.toString() + " FileInputStream error:" + e.toString());
			return null;
		}
		if (ins != null) {
			try {
				buf = IOUtils.toByteArray(ins);
				ins.close();
			} catch (IOException e) {
				LogUtil.d(this, "openFile uri:" + uri.toString() + " toByteArray error:" + e.toString());
				e.printStackTrace();
				return null;
			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
				return null;
			}
		}
		return buf;
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		while (true) {
			ImageProcessRequest req = null;
			synchronized (this) {

				// This notifyAll also wakes producers. The stop flag is checked only when the
				// queue is empty, so requests already queued are finished before the thread exits.
				if (mQueue.isEmpty()) {
					notifyAll();
					if (mStop)
						break;
					try {
						wait();
					} catch (InterruptedException ex) {
						// just ignore
					}
					continue;
				}
				// The request stays in the queue while it runs, so process() counts it toward
				// QUEUE_LIMIT.
				req = mQueue.get(0);

			}
			// 获取要处理的图片
			byte[] imageData = openFile(req.uri);
			Bitmap srcBmp = null;
			// When no bytes were read, srcBmp stays null and both branches below yield a null
			// result.
			if (imageData != null) {

				srcBmp = BitmapSimpleUtils.makeFitBitmap(imageData, 0, PhoneProperty.instance()
						.isUseSmallPicture());
			}

			//新增的几个特效加一个标示符
			int effect_flag = -1;
			Log.d(TAG, "process filter id:" + req.filterID);
			Bitmap dstBmp = null;
			req.filter = getFilterDes(req.filterID);
			try {
			// The descriptor is never null here; ids below 2000 and FOOD_EFFECT take the GL filter
			// path, and any other id from 2000 up goes to makeEffect.
			if (req.filter != null && (req.filterID < EffECTID || req.filterID == FOOD_EFFECT)) {
				effect_flag = 0;
				// GL is brought up per request and released at the end of the loop body, so each
				// filtered request pays the setup cost.
				if (!mHasInit) {
					doInitGL();
					mHasInit = true;
				}
				BaseFilter filter = req.filter.newFilter();
				if (imageData != null) {

					// 获取图片方向
					int orientation = Exif.getOrientation(imageData);
					// 进行渲染
					dstBmp =
							makeFilter(srcBmp, orientation, req.flipY, filter, req.camera, 0,
									req.filterID);
				}
				// Runs even when no image was read, because the filter was created either way.
				filter.ClearGLSL();
			} else if (req.filterID >= EffECTID) {
				effect_flag = 0;
				// makeEffect creates its own GL context where it needs one, so mHasInit stays
				// false on this path.
				dstBmp = makeEffect(srcBmp, req.filterID);
			}
			} catch (RuntimeException e) {
				// A failing request is reported to the callback with a null bitmap instead of
				// ending the thread.
				Log.e(TAG, "process filter id:" + req.filterID + " failed", e);
				dstBmp = null;
			}

			if (req.imageProcessCallback != null) {
				// The second argument is 0 when a filter or effect path ran and -1 otherwise. It
				// is not an image orientation. dstBmp is null when the file could not be read or
				// processing failed.
				req.imageProcessCallback.onImageProcess(dstBmp, effect_flag);
			}

			synchronized (this) {
				if (mQueue.size() > 0) {
					// Removal comes after the callback, so a producer blocked on a full queue
					// waits until the callback returns.
					mQueue.remove(0);
				}
				notifyAll();
			}
			// Releases even when processing threw, because the exception was caught above.
			if (mHasInit) {
				// 释放GL环境
				doRelease();
				mHasInit = false;
			}
		}
	}

	//特效的实现部分
	private Bitmap makeEffect(Bitmap bmp, int filterId) {
		// Handles ids 2000, 2001, 2004 and 2005; any other id, FOOD_EFFECT included, returns null.
		// The input bitmap is recycled by 2000 and 2004, changed in place and returned by 2001,
		// and not recycled by 2005.
		Bitmap result = null;
		if (bmp == null) {
			return null;
		}
		switch (filterId) {
		case 2000:
			WImage simg = WImage.Bitmap2WImage(bmp);
			// The pixels are already copied into simg, so the source bitmap can be recycled before
			// the native pass.
			bmp.recycle();
			WImage desImg = new WImage(simg.getWidth(), simg.getHeight());
			FilterAlgorithm.nativeFilterHDR(simg, desImg,
					0.3f, // 改为传递参数形式
					80.0f);
			simg.Dispose();
			// The size comes from simg, so the output matches the input dimensions.
			result =
					Bitmap.createBitmap(simg.getWidth(), simg.getHeight(), Bitmap.Config.ARGB_8888);
			desImg.ToBitmap(result);
			desImg.Dispose();
			break;
		case 2001:
			WImage flashimg = WImage.Bitmap2WImage(bmp);
			
			// The mask is decoded from a raw resource on every call.
			Bitmap flash_mask = getFlashBitmap(R.raw.flash);
			FilterAlgorithm.nativeFilterFlash(flashimg, flash_mask);
			flashimg.ToBitmap(bmp);
			flashimg.Dispose();
			result = bmp;
			break;
		case 2004:
			WImage people_img = WImage.Bitmap2WImage(bmp);
			bmp.recycle();
			WImage desPeopleImg = new WImage(people_img.getWidth(), people_img.getHeight());
			
			Bitmap people_mask = getFlashBitmap(R.raw.people);
			FilterAlgorithm.nativeFilterPeople(people_img, desPeopleImg, people_mask);
			people_img.Dispose();
			result =
					Bitmap.createBitmap(people_img.getWidth(), people_img.getHeight(),
							Bitmap.Config.ARGB_8888);
			desPeopleImg.ToBitmap(result);
			desPeopleImg.Dispose();
			break;
		case 2005:
			// Creates and releases its own context around the scale pass instead of using the
			// per-request one from run().
			doInitGL();
			BitmapBuffer output = null;
			BitmapBuffer input = null;
			input = BitmapBuffer.fromBitmap(bmp);
			output = BitmapBuffer.allocate(input.width(), input.height());
			RendererUtils.createFrame();
			ScaleFilter scaleFilter = new ScaleFilter();
			scaleFilter.setScale(0.1f, 0.1f);
			scaleFilter.process(input, output);
			input.clear();
			result = output.toBitmap();
			RendererUtils.deleteFrame();
			output.clear();
			doRelease();
			break;
		}

		return result;
	}

	/**
	 * 从资源中解码遮罩图
	 * @return
	 */
	private Bitmap getFlashBitmap(int res_id) {
		// Depends on the constructor having set FilterManager.main_Context.
		return BitmapSimpleUtils.decodeBitmap(FilterManager.main_Context, res_id);
	}

	/**
	 * Only asks for a stop; the worker finishes the requests already queued and then exits.
	 */
	public void finish() {
		LogUtil.d(this, "finish");
		synchronized (this) {
			// Set under the lock with notifyAll so that a worker waiting on an empty queue wakes
			// and sees the flag.
			mStop = true;
			notifyAll();
		}

	}
}
