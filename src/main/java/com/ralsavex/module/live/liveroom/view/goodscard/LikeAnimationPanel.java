/*
 * Plays like feedback in a live room: a burst of icons spread by a DivergeView and, for the local
 * user's own likes, a scale-in of a "+1" text. initView must run before playLikeAnimation because
 * it binds both views and builds the animations. loadLikeImages fills the DivergeView with images
 * fetched from URLs and falls back to a bundled drawable. The text's tag holds 1 while it may
 * animate and 0 while its scale runs, so repeated local likes don't restart it mid-play.
 */
package com.ralsavex.module.live.liveroom.view.goodscard;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.ralsavex.module.live.R;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.view.DivergeView;
import com.ralsavex.uilib.image.ImageUtils;

import java.util.List;
import java.util.Random;

/**
 * Like animations when receive praise messages.
 */
public class LikeAnimationPanel extends BaseRoomController {
     // Divergent animation view
     private DivergeView divergeView;
     // Plus-one text shown on a local like
     private TextView addOneText;
     // Animation
     private ScaleAnimation scaleAnim;
     private AlphaAnimation alphaAnim;

    public LikeAnimationPanel(LiveRoomContract.Presenter presenter, LiveRoomContract.ViewDelegate roomCallback) {
        super(presenter, roomCallback);
    }

    public void initView(View view) {
        // Divergent animation
        divergeView = view.findViewById(R.id.dv_like);
        addOneText = view.findViewById(R.id.tv_add_one);
        // Tag 1 marks the "+1" text as ready; playLikeAnimation flips it to 0 and the scale
        // listener sets it back.
        addOneText.setTag(1);
        initAnimations();
    }

    private void initAnimations() {
        // Grows the text from zero to full size around its own center over 150 ms.
        scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f / 2, Animation.RELATIVE_TO_SELF, 1.0f / 2);
        scaleAnim.setDuration(150);
        alphaAnim = new AlphaAnimation(1.0f, 0.0f);//设置透明度，1.0f就是表示不透明度为100%,0.0f就是表示不透明度为0%
        alphaAnim.setDuration(500);
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Re-arms the "+1" text so the next local like can play the scale again.
                addOneText.setTag(1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Divergent animations
     *
     * @param isLocal Local user's praising log
     */
    public void playLikeAnimation(boolean isLocal) {
        Random random = new Random();
        // Each call adds 3 or 4 icons; likes from other users add 2 more, giving 5 or 6.
        int times = 3 + random.nextInt(2);
        if (!isLocal) {
            times += 2;
        }
        // With no image loaded yet, the default drawable is set so the loop below has at least one
        // icon to pick from.
        if (divergeView.getOrilistSize() == 0) {
            divergeView.setBitmap(R.drawable.like_hand);
        }
        if (divergeView != null) {
            int size = divergeView.getOrilistSize();
            if (size > 0) {
                for (int i = 0; i < times; i++) {
                    // Each icon picks a random loaded image, so with several like images one burst
                    // mixes them.
                    int index = random.nextInt(size);
                    divergeView.addIcon(index);
                }
            }
        }
        // Play scale animation
        if (addOneText != null && isLocal && (Integer) addOneText.getTag() == 1) {
            addOneText.setTag(0);
            addOneText.startAnimation(scaleAnim);
        }
    }

    public void loadLikeImages(List<String> likeImages) {
        // A null or empty list falls back to the default like icon.
        if (likeImages == null || likeImages.size() <= 0) {
            // Default like icon
            divergeView.setBitmap(R.drawable.like_hand);
            return;
        }
        for (int i = 0, size = likeImages.size(); i < size; i++) {
            String url = likeImages.get(i);
            if (!TextUtils.isEmpty(url)) {
                // Each non-empty URL is fetched on its own and each bitmap is handed to the
                // DivergeView as it arrives; failed fetches are ignored.
                ImageUtils.fetchBitmap(url, new ImageUtils.ResultCallback2() {
                    @Override
                    public void onSuccess(Object image) {
                        applyBitmap((Bitmap) image);
                    }

                    /**
                     * Apply the image to be shown.
                     *
                     * @param image image to be applied.
                     */
                    public void applyBitmap(Bitmap image) {
                        divergeView.setBitmap(image);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // 加载失败
                    }
                });
            }
        }
    }
}
