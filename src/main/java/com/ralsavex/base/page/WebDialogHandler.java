package com.ralsavex.base.page;

/**
 * A page that hosts web dialogs: data coming back from a dialog is passed on, and dialogs register
 * themselves as interceptors.
 */
public interface WebDialogHandler {

    /**
     * Receives the data a web dialog sends back to its page.
     */
    void transferInfoByWebDialog(String data);

    void registerInterceptor(WebDialogInterceptor interceptor);
}
