/*
 * Holds a user's grade bar (jump URL, background image, level icon, text) and the ID of the next
 * task, which getTaskInfo maps to a timed TaskInfo. TaskInfo tracks a task's duration, whether it
 * counts down, and run-state fields that callers update.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import androidx.annotation.Keep;

import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;

@Keep
public class LiveGradeInfo {
    public static class TaskInfo {
        public String taskId;
        public long duration;
        public boolean running;
        public boolean countDown;
        /**
         * Stays -1 until a caller assigns it; the constructor does not touch it.
         */
        public long startTime = -1;

        public TaskInfo(String id, long duration, boolean countDown) {
            this.taskId = id;
            this.duration = duration;
            this.running = false;
            this.countDown = countDown;
        }

        /**
         * A task with countDown set but a duration of 0 is not counting down.
         */
        public boolean isCountingDown() {
            return duration > 0 && countDown;
        }

        /**
         * Returns true when either argument is null or when the two task IDs differ per the common
         * helper. It returns false only when both are present with equal IDs.
         */
        public static boolean isSameTask(TaskInfo pre, TaskInfo taskInfo){
            if (pre == null || taskInfo == null) {
                return true;
            }
            return !AppUtils.getCommonHelper().isEqual(pre.taskId, taskInfo.taskId);
        }
    }

    private String jumpUrl; // 跳转h5地址
    private String background; // 底bar背景
    private String levelIcon; // 等级图标链接
    private String showText; // 底bar文字
    private String nextTaskId;     // 当前 任务信息

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getContent() {
        // Never returns null: a missing showText gives an empty string.
        return showText == null ? "" : showText;
    }

    public void setContent(String showText) {
        this.showText = showText;
    }

    public String getLevelIcon() {
        return ImageUtils.resizeUrlDefault(levelIcon, 0);
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public String getBackground() {
        return ImageUtils.resizeUrlDefault(background, 0);
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getNextTask() {
        return nextTaskId;
    }

    public void setNextTask(String nextTaskId) {
        this.nextTaskId = nextTaskId;
    }

    /**
     * Only six IDs are recognized; any other ID, including null, gives null. For example, "1004"
     * yields 60 with countDown true, so isCountingDown is true. "1010" yields 1200 with countDown
     * false, so isCountingDown is false.
     */
    public TaskInfo getTaskInfo() {
        long duration;
        boolean countDown;
        String nextTaskId = getNextTask();
        // 任务ID对应的停留时长（秒）
        if ("1003".equals(nextTaskId)) {
            duration = 20;
            countDown = true;
        } else if ("1004".equals(nextTaskId)) {
            duration = 60;
            countDown = true;
        } else if ("1005".equals(nextTaskId)) {
            duration = 180;
            countDown = true;
        } else if ("1009".equals(nextTaskId)) {
            duration = 600;
            countDown = false;
        } else if ("1010".equals(nextTaskId)) {
            duration = 1200;
            countDown = false;
        } else if ("1011".equals(nextTaskId)) {
            duration = 1800;
            countDown = false;
        } else {
            return null;
        }

        return new TaskInfo(nextTaskId, duration, countDown);
    }
}
