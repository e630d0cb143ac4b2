package com.ralsavex.baselib.module.order;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Modify alert of an order button; the code reads no field of it.
 */
@Keep
public class AlertModify implements Serializable {
}
