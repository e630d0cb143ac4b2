/*
 * Names the dialog state whose static animating flag all popup controllers share.
 */
package com.ralsavex.yige.common.ui.custompopwindow.animation;

import com.ralsavex.uilib.dialog.state.DialogState;

public class PopupDialog extends DialogState {
}
