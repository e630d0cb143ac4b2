package com.ralsavex.module.filetransfer.dialog;

import com.ralsavex.uilib.dialog.module.CommonContentDialog;

/**
 * Module:   TransferDialog
 *
 * 文件传输dialog，具体使用时需要定制
 */
public class TransferDialog extends CommonContentDialog {
}
