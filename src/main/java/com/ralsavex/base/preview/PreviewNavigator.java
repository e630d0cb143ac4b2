/*
 * Opens preview fragments and builds the MediaVo lists they show. registerClassProvider tells
 * MediaType which class each numeric type holds: 0 is String, 1 is VideoVo, 2 is OriginalPicVo and
 * 3 is PicInfoVo. The list builders create MediaVo objects with those same numbers, so the two
 * must stay in step. Each show method sets up a new fragment in "REVIEW_MODE", sets its starting
 * position and shows it on the given FragmentManager.
 */
package com.ralsavex.base.preview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ralsavex.uilib.vo.MediaType;
import com.ralsavex.uilib.vo.MediaVo;
import com.ralsavex.uilib.vo.VideoVo;
import com.ralsavex.util.impl.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览流程工具类
 */
public class PreviewNavigator {
	
	/**
	 * Call this before MediaType needs to resolve a type to a class. Any type number other than 0
	 * to 3 resolves to null.
	 */
	public static void registerClassProvider() {
		MediaType.get().setClassProvider(new MediaType.ClassProvider() {
			@Override
			public Class getClassByType(int type) {
				Class clazz = null;
				switch (type) {
					case 0:
						clazz = String.class;
						break;
					case 1:
						clazz = VideoVo.class;
						break;
					case 2:
						clazz = OriginalPicVo.class;
						break;
					case 3:
						clazz = PicInfoVo.class;
						break;
				}
				return clazz;
			}
		});
	}

	public static void showLocalPreview(FragmentManager fm, List<MediaVo> media,
										int position) {
		LocalMediaView localMediaView = new LocalMediaView();
		WeakReference<LocalMediaView> weakReference =
				new WeakReference<>(localMediaView);
		localMediaView.setMode("REVIEW_MODE");
		// The same list is passed as both data arguments, and its size as the count, so the
		// preview covers every item. A null list fails here with a NullPointerException.
		localMediaView.setMediaData(media, media, media.size());
		localMediaView.setFirstPosition(position);
		localMediaView.show(fm);
	}

	public static void showLocalPreviewV2(FragmentManager fm, List<MediaVo> media,
										  int position) {
		LocalMediaViewV2 imagePreviewFragment = new LocalMediaViewV2();
		WeakReference<LocalMediaViewV2> weakReference =
				new WeakReference<>(imagePreviewFragment);
		imagePreviewFragment.setMode("REVIEW_MODE");
		imagePreviewFragment.setMediaData(media, media, media.size());
		imagePreviewFragment.setFirstPosition(position);
		imagePreviewFragment.show(fm);
	}

	/**
	 * Turns off QR scanning and the complete-info option, and sets no refresh listener. The
	 * fragment is returned so the caller can keep working with it after it is shown.
	 */
	@NonNull
	public static OriginalMediaView showOriginalPreview(FragmentManager fragmentManager,
														List<MediaVo> media, int position) {
		final OriginalMediaView originalMediaView = new OriginalMediaView();
		originalMediaView.setMode("REVIEW_MODE");
		originalMediaView.setRefreshListener(null);
		originalMediaView.setImages(media);
		originalMediaView.setFirstPosition(position);
		originalMediaView.setQrScanEnabled(false);
		originalMediaView.setCompleteInfoEnabled(false);
		originalMediaView.show(fragmentManager);
		return originalMediaView;
	}

	/**
	 * 将url集合转成图片
	 */
	public static List<MediaVo> toMediaVos(List<String> pics) {
		// A null input returns null, not an empty list. Callers must handle both.
		if(pics == null){
			return null;
		}
		List<MediaVo> tempMedias = new ArrayList<>();
		for (int i = 0; i < pics.size(); i++) {
			MediaVo mediaVo = new MediaVo(0, pics.get(i));
			// Each item records its index, so ["a", "b"] yields MediaVo(0,"a") at position 0 and
			// MediaVo(0,"b") at position 1. combineVideoAndPics sets no positions.
			mediaVo.setPosition(i);
			tempMedias.add(mediaVo);
		}
		return tempMedias;
	}

	/***
	 * 从视频和图片URL list,通过视频在前图片在后的方式生成 MediaVo
	 */
	public static <T extends VideoVo> List<MediaVo> combineVideoAndPics(
			ArrayList<T> videoVos, List<String> pics) {
		// Videos always come first, then pictures. For 2 videos and 3 URLs the result is 5 items:
		// indexes 0 and 1 are type 1, indexes 2 to 4 are type 0. Null inputs add nothing, so the
		// result is never null.
		List<MediaVo> mediaVos = new ArrayList<>();
		if (videoVos != null) {
			for (int i = 0; i < videoVos.size(); i++) {
				// Only these six fields are copied into a plain VideoVo. Any extra fields of the
				// subclass T are left behind.
				VideoVo videoVo = new VideoVo();
				videoVo.setPicUrl(videoVos.get(i).getPicUrl());
				videoVo.setRecordTime(videoVos.get(i).getRecordTime());
				videoVo.setVideoSize(videoVos.get(i).getVideoSize());
				videoVo.setVideoUrl(videoVos.get(i).getVideoUrl());
				videoVo.setWidth(videoVos.get(i).getWidth());
				videoVo.setHeight(videoVos.get(i).getHeight());
				mediaVos.add(new MediaVo(1, videoVo));
			}
		}
		if (pics != null) {
			for (int i = 0; i < pics.size(); i++) {
				mediaVos.add(new MediaVo(0, pics.get(i)));
			}
		}
		return mediaVos;
	}

	/**
	 * Builds the list in the same order as combineVideoAndPics, videos first. Each picture whose
	 * matching originalPaths entry is non-empty becomes an OriginalPicVo, and any other picture
	 * stays a plain URL.
	 */
	public static <T extends VideoVo> List<MediaVo> combineMediaWithPaths(@Nullable ArrayList<T> videoVos,
																		  @Nullable List<String> pics,
																		  @Nullable List<String> originalPaths) {
		final List<String> thumbnailPaths = pics;
		List<MediaVo> mediaVos = new ArrayList<>();
		//处理视频
		if (videoVos != null) {
			for (int i = 0; i < videoVos.size(); i++) {
				VideoVo videoVo = new VideoVo();
				videoVo.setPicUrl(videoVos.get(i).getPicUrl());
				videoVo.setRecordTime(videoVos.get(i).getRecordTime());
				videoVo.setVideoSize(videoVos.get(i).getVideoSize());
				videoVo.setVideoUrl(videoVos.get(i).getVideoUrl());
				videoVo.setWidth(videoVos.get(i).getWidth());
				videoVo.setHeight(videoVos.get(i).getHeight());
				mediaVos.add(new MediaVo(1, videoVo));
			}
		}
		//处理图片，有原图路径的生成 OriginalPicVo
		if (thumbnailPaths != null) {
			for (int i = 0; i < thumbnailPaths.size(); i++) {
				String thumbnailPath = thumbnailPaths.get(i);
				// The original path is looked up by the same index as the thumbnail. Pairing only
				// holds when both lists are in the same order.
				String originalPath = AppUtils.getStringProvider().getItem(originalPaths, i);
				if (!AppUtils.getCommonHelper().isEmpty(originalPath)) {
					OriginalPicVo originalPicVo = new OriginalPicVo();
					originalPicVo.setThumbnailPath(thumbnailPath);
					originalPicVo.setOriginalPath(originalPath);
					// 固定值，略大于 350KB
					originalPicVo.setFileSize(350 * 1024 + 1);
					// Type 2 matches OriginalPicVo in registerClassProvider.
					mediaVos.add(new MediaVo(2, originalPicVo));
				} else {
					mediaVos.add(new MediaVo(0, thumbnailPath));
				}
			}
		}
		return mediaVos;
	}

}
