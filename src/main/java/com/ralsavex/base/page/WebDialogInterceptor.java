package com.ralsavex.base.page;

/**
 * Receives calls meant for the web dialogs a page shows.
 */
public interface WebDialogInterceptor {

    /**
     * @return true when the call was handed to a web dialog
     */
    boolean transferInfoToWebDialog(String functionName, Object params);
}
