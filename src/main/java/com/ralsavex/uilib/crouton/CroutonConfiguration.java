/*
 * Holds how long a crouton stays visible plus two animation resource ids, built through the nested
 * Builder. The builder starts at 3000 ms and zero for both animation ids, and only the duration
 * has a setter, so every built instance carries zero animation ids.
 */
package com.ralsavex.uilib.crouton;

/**
 * 配置类
 */
public class CroutonConfiguration {
    /**
     * Shared default of 3000 ms; it is the configuration a ToastStyle.Builder starts with.
     */
    public static final CroutonConfiguration DEFAULT = new Builder().setDurationInMilliseconds(3000).build();

    /**
     * 显示的时间长度
     */
    final int durationInMilliseconds;

    /**
     * 载入动画，传入R.anim文件夹中动画的Id
     */
    final int inAnimationResId;

    /**
     * 离开动画，传入R.anim文件夹中动画的Id
     */
    final int outAnimationResId;

    /**
     * Values are copied out of the builder, so changing the builder after build() does not alter
     * instances already built.
     */
    private CroutonConfiguration(Builder builder) {
        this.durationInMilliseconds = builder.durationInMilliseconds;
        this.inAnimationResId = builder.inAnimationResId;
        this.outAnimationResId = builder.outAnimationResId;
    }

    public static class Builder {

        /**
         * 显示的时间长度
         */
        private int durationInMilliseconds = 3000;

        /**
         * 载入动画，传入R.anim文件夹中动画的Id
         */
        private int inAnimationResId = 0;

        /**
         * 离开动画，传入R.anim文件夹中动画的Id
         */
        private int outAnimationResId = 0;

        /**
         * 显示的时间长度。
         * @param durationInMilliseconds
         *            設置crouton顯示的時間
         * @return 当前Builder
         */
        public Builder setDurationInMilliseconds(int durationInMilliseconds) {
            this.durationInMilliseconds = durationInMilliseconds;
            // Returns the same builder so calls can be chained before build().
            return Builder.this;
        }

        /**
         * 创建一个新的Configuration。
         * @return 新的Configuration
         */
        public CroutonConfiguration build() {
            // Each call returns a new instance holding the builder's current values, so one
            // builder can produce several configurations.
            return new CroutonConfiguration(Builder.this);
        }
    }

    @Override
    public String toString() {
        return "Configuration{" + "durationInMilliseconds=" + durationInMilliseconds + ", inAnimationResId="
                + inAnimationResId + ", outAnimationResId=" + outAnimationResId + '}';
    }
}
