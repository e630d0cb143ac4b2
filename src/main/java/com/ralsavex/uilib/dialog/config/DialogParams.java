package com.ralsavex.uilib.dialog.config;

/**
 * 弹窗数据参数：{@link DialogBuilder} 的另一个名字。
 */
public class DialogParams<T> extends DialogBuilder<T> {
}
