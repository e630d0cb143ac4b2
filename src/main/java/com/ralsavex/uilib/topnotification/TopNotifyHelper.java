/*
 * Shows one top notification banner at a time over an activity's content. Any banner still
 * attached is removed and its pending hide timer cancelled; then a new TopNotifyPop is created,
 * filled with the data, added to the content area and started with a time chosen from howLong.
 */
package com.ralsavex.uilib.topnotification;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class TopNotifyHelper {


    /**
     * The pop itself sets this to null when it is clicked or when its hide animation finishes.
     */
    public static TopNotifyPop currentPop;

    public static void show(final Activity activity, final TopNotifyInfoVo vo) {
        // Mode 2 maps to 5000 ms below, so the 0 passed as duration is not read.
        showWithDuration(activity,vo,2,0);
    }

    public static void showWithDuration(final Activity activity,
                                        final TopNotifyInfoVo vo,
                                        int howLong,
                                        long duration) {
        if (activity == null) {
            return;
        }

        if (vo == null) {
            return;
        }

        // A banner that has already hidden itself has no parent and is skipped.
        if (currentPop != null && currentPop.getParent() != null) {
            //如果当前已经有pop了，移除UI，从父级移除
            currentPop.removeGoneCallBack();
            ((ViewGroup) currentPop.getParent()).removeView(currentPop);
        }
        TopNotifyPop pop = TopNotifyPop.createPop(activity);
        pop.bindData(activity,vo);

        if (pop.getParent() == null) {
            addView(activity, pop);
            currentPop = pop;
            reportType(vo, vo.getType());
            // Mode 1 gives 3000 ms and mode 2 gives 5000 ms; 4 or any other value uses duration as
            // given, so mode 3 with 1500 hides after 1.5 s.
            switch (howLong){
                case 1:
                    currentPop.startShow(3000);
                    break;
                case 2:
                    currentPop.startShow(5000);
                    break;
                case 4:
                    currentPop.startShow(duration);
                    break;
                default:
                    currentPop.startShow(duration);
                    break;
            }
        }
    }



    private static void addView(Activity activity, TopNotifyPop pop) {
        // Full width, height of its own content, placed over the activity's existing content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        activity.addContentView(pop, params);
    }


    private static void reportType(@NonNull TopNotifyInfoVo vo, String type) {
    }
}
