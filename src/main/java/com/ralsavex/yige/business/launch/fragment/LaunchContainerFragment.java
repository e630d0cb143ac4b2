/*
 * Runs the launch screen by hosting a splash child fragment in the R.id.li container and deciding
 * when to open the main screen. On view creation it asks SplashLauncher for a random splash: with
 * none it shows LaunchDefaultFragment and runs a hidden three-second countdown, and with an image
 * splash it shows LaunchImageFragment. That child posts a LaunchTimeEvent, which arrives here
 * through EventManager and starts a countdown with a visible skip button. Reaching zero, tapping
 * skip or a countdown error each call SplashLauncher.launchMainActivity, while a LaunchDoneEvent
 * or onDestroyView cancels the countdown.
 */
package com.ralsavex.yige.business.launch.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jakewharton.rxbinding.view.RxView;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.yige.App;
import com.ralsavex.yige.R;
import com.ralsavex.yige.business.launch.event.LaunchDoneEvent;
import com.ralsavex.yige.business.launch.event.LaunchTimeEvent;
import com.ralsavex.yige.business.launch.helper.SplashLauncher;
import com.ralsavex.yige.business.launch.vo.BaseSplash;
import com.ralsavex.yige.business.launch.vo.SplashImageVo;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.trace.TraceUtil;
import com.ralsavex.yige.common.util.AppUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LaunchContainerFragment extends BaseFragment {
    private final String TAG = this.getClass().getSimpleName();
    private View mView;
    private ZZTextView skipButton;

    /**
     * Holds the latest countdown so LaunchDoneEvent and onDestroyView can cancel it.
     */
    private Subscription countDownSubscription;
    /**
     * Decoded only to read its width for the container margin, and recycled in onDestroyView.
     */
    private Bitmap splashBitmap;
    /**
     * Id of the chosen splash, reported with skip clicks; it stays null when no splash is chosen,
     * hence nullToEmpty.
     */
    private String optId;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dr, container, false);
        initViews(mView);
        SplashLauncher.init();
        // Registration happens before any child fragment is committed, so the LaunchTimeEvent that
        // LaunchImageFragment posts once its view attaches is received.
        EventManager.register(this);
        final BaseSplash randomSplash = SplashLauncher.getRandomSplash();
        // With no splash the launcher background is cleared and the default animation is shown
        // instead.
        if (randomSplash == null) {
            mView.setBackground(null);
            LaunchDefaultFragment launchDefaultFragment = new LaunchDefaultFragment();
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().replace(R.id.li, launchDefaultFragment).commitAllowingStateLoss();
            }
            // With seconds 3 the ticks 0 to 3 give 3, 2, 1, 0, so the main screen opens about
            // three seconds later, with the skip button hidden.
            startCountDown(3, false);
        } else {
            optId = randomSplash.getOptId();
            splashBitmap = BitmapFactory.decodeResource(App.get().getResources(), R.drawable.ic_launcher);
            View fragmentContainer = mView.findViewById(R.id.li);
            // Example: a bitmap 1080 pixels wide gives 1080 * 320 / 750 = 460.8, truncated to a
            // 460-pixel bottom margin.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) fragmentContainer.getLayoutParams();
            // Bottom margin is 320/750 of the launcher bitmap width
            lp.bottomMargin = (int) (1f * splashBitmap.getWidth() * 320f / 750f);
            mView.setBackgroundResource(R.drawable.ic_launcher);
            // Only SplashImageVo gets a child here; any other BaseSplash leaves the container
            // empty and starts no countdown in this method.
            if (randomSplash instanceof SplashImageVo) {
                Bundle bundle = new Bundle();
                // The key must match the one LaunchImageFragment reads from its arguments.
                bundle.putParcelable("KEY_FOR_SPLASH_IMAGE", randomSplash);
                LaunchImageFragment launchImageFragment = new LaunchImageFragment();
                launchImageFragment.setArguments(bundle);
                if (getFragmentManager() != null) {
                    getFragmentManager().beginTransaction().replace(R.id.li, launchImageFragment).commitAllowingStateLoss();
                }
            }
        }
        return mView;
    }

    private void initViews(View view) {
        skipButton = view.findViewById(R.id.a8z);
        // throttleFirst drops further taps within one second so a double tap cannot launch the
        // main screen twice.
        RxView.clicks(skipButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                TraceUtil.traceParams("appLaunch", "launchSkipClick",
                        "optId", AppUtils.nullToEmpty(optId));
                SplashLauncher.launchMainActivity(getActivity(), null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    public void onEventMainThread(LaunchTimeEvent event) {
        // Converts milliseconds to whole seconds, so the 3000 ms posted by LaunchImageFragment
        // becomes a three-second countdown.
        startCountDown((int) (event.getTimeMillis() / 1000L + 0.5), true);
    }

    private void startCountDown(final int seconds, final boolean show) {
        skipButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        // interval emits 0, 1, 2 and so on, starting at once, on an IO thread, and each tick is
        // handled on the main thread so the button can be updated.
        countDownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // Remaining seconds; the main screen is opened when this reaches exactly zero.
                long time = seconds - aLong;
                if (time == 0) {
                    SplashLauncher.launchMainActivity(getActivity(), null);
                }
                if (show) {
                    // Only a visible countdown updates the label, counting from the given seconds
                    // down to zero.
                    skipButton.setText(String.format("跳过 %s", time));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                TraceUtil.traceParams("appLaunch", "countDownException", "ex", throwable.getMessage());
                // An error in the timer still opens the main screen so the user is not left on the
                // splash.
                SplashLauncher.launchMainActivity(getActivity(), null);
            }
        });
    }

    public void onEventMainThread(LaunchDoneEvent event) {
        // Cancelling stops further ticks, so no later tick can call launchMainActivity again.
        if (countDownSubscription != null && !countDownSubscription.isUnsubscribed()) {
            countDownSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering and cancelling here keep events and ticks from touching this fragment's
        // views after they are destroyed.
        EventManager.unregister(this);
        if (countDownSubscription != null && !countDownSubscription.isUnsubscribed()) {
            countDownSubscription.unsubscribe();
        }
        if (splashBitmap != null && !splashBitmap.isRecycled()) {
            splashBitmap.recycle();
        }
    }

}
