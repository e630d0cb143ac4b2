package com.ralsavex.yige.common.app;

/**
 * The app state under the name the push and WeChat entries use; see
 * {@link com.ralsavex.yige.common.state.AppState}.
 */
public class AppState extends com.ralsavex.yige.common.state.AppState {
}
