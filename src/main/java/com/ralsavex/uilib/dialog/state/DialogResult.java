/*
 * Carries what a dialog reports back: the chosen position plus, depending on the factory used, a
 * string value or an arbitrary data object. Whichever of value or data the factory does not set
 * stays null.
 */
package com.ralsavex.uilib.dialog.state;

import com.ralsavex.uilib.dialog.page.DialogPage;

/**
 * 弹窗回调结果
 */

public class DialogResult {
    private String value;
    public int position;
    private Object data;
    private DialogPage page;

    public static DialogResult ofPosition(int position) {
        DialogResult result = new DialogResult();
        result.position = position;
        return result;
    }

    /**
     * Position and value are set here; data stays null.
     */
    public static DialogResult ofValue(int position, String value) {
        DialogResult result = new DialogResult();
        result.position = position;
        result.value = value;
        return result;
    }

    public static DialogResult ofData(int position, Object data) {
        DialogResult result = new DialogResult();
        result.position = position;
        result.data = data;
        return result;
    }

    public int getPosition() {
        return position;
    }

    public String getValue() {
        return value;
    }

    public Object getData() {
        return data;
    }

    public void setPage(DialogPage page){
        this.page = page;
    }
}
