package com.ralsavex.baselib.module.order;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Sheet shown by an order button; the code reads no field of it.
 */
@Keep
public class SheetInfoVo implements Serializable {
}
