/*
 * Shows an image splash passed in arguments under KEY_FOR_SPLASH_IMAGE inside
 * LaunchContainerFragment. The work waits until the root view is attached to a window, then
 * stretches the image to its parent's height and prefers a cached local file over the remote URL.
 * When an image is set it reports the show, posts a 3000 ms LaunchTimeEvent so the container
 * starts its visible countdown, and makes taps open the splash's jump URL. When there is nothing
 * to show it opens the main screen directly.
 */
package com.ralsavex.yige.business.launch.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.yige.R;
import com.ralsavex.yige.business.launch.event.LaunchTimeEvent;
import com.ralsavex.yige.business.launch.helper.SplashLauncher;
import com.ralsavex.yige.business.launch.vo.SplashImageVo;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.trace.TraceUtil;
import com.ralsavex.yige.common.util.AppUtils;
import com.ralsavex.yige.common.util.FileUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class LaunchImageFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dt, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View rootView) {
        final SimpleDraweeView splashImage = rootView.findViewById(R.id.image);
        // Deferred until attach so the image has a parent whose layout params can be read; the
        // listener is never removed, so each new attach repeats the whole setup.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                showSplashImage(splashImage);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void showSplashImage(SimpleDraweeView splashImage) {
        ViewParent parent = splashImage.getParent();
        if (parent != null) {
            ViewGroup.LayoutParams layoutParams = splashImage.getLayoutParams();
            if (layoutParams != null) {
                // Copies the parent's layout-param height value, which may be a size constant
                // rather than a measured pixel height.
                layoutParams.height = ((ViewGroup) parent).getLayoutParams().height;
                splashImage.setLayoutParams(layoutParams);
            }
        }

        int splashShowTime;
        Bundle arguments = getArguments();
        String optId = null;
        boolean noSplashToShow;
        if (arguments != null && arguments.containsKey("KEY_FOR_SPLASH_IMAGE")) {
            SplashImageVo imageVo = (SplashImageVo) arguments.getParcelable("KEY_FOR_SPLASH_IMAGE");

            if (imageVo != null) {
                String imageUrl = imageVo.getImageUrl();
                String imagePath = FileUtils.getImagePathByRemotePath(imageUrl, null);
                File file = new File(imagePath);
                optId = imageVo.getOptId();
                // A local file counts as usable only when it exists and is over 512 bytes;
                // otherwise the remote URL is loaded, and with an empty URL there is nothing to
                // show.
                if (FileUtils.isFileExist(imagePath) && file.length() > 512) {
                    Uri imageUri = Uri.parse("file://" + imagePath);
                    splashImage.setImageURI(imageUri);
                    // The value object is kept on the view so the click handler can read its jump
                    // URL and optId.
                    splashImage.setTag(imageVo);
                    splashShowTime = 3000;
                    noSplashToShow = false;
                } else if (!TextUtils.isEmpty(imageUrl)) {
                    Uri imageUri = Uri.parse(imageUrl);
                    splashImage.setImageURI(imageUri);
                    splashImage.setTag(imageVo);
                    splashShowTime = 3000;
                    noSplashToShow = false;
                } else {
                    splashShowTime = 0;
                    noSplashToShow = true;
                }
            } else {
                splashShowTime = 0;
                noSplashToShow = true;
            }

        } else {
            splashShowTime = 0;
            noSplashToShow = true;
        }

        // Returning here skips the trace, the LaunchTimeEvent and the click handler, so no
        // countdown starts from this fragment.
        if (noSplashToShow) {
            SplashLauncher.launchMainActivity(getActivity(), null);
            return;
        }
        TraceUtil.traceParams("appLaunch", "launchMediaShow",
                "optId", AppUtils.nullToEmpty(optId));
        // The container turns these 3000 ms into a three-second countdown shown on its skip
        // button.
        EventManager.postResult(new LaunchTimeEvent(splashShowTime));
        RxView.clicks(splashImage).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Object tag = splashImage.getTag();
                if (tag instanceof SplashImageVo) {
                    SplashImageVo splashTag = (SplashImageVo) tag;
                    // A splash without a jump URL only records the click and does not navigate.
                    if (!TextUtils.isEmpty(splashTag.getJumpUrl())) {
                        SplashLauncher.launchMainActivity(getActivity(), splashTag.getJumpUrl());
                    }
                    TraceUtil.traceParams("appLaunch", "launchMediaClick",
                            "optId", AppUtils.nullToEmpty(splashTag.getOptId()));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

}
