package com.ralsavex.baselib.module.order;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Base of the order button beans.
 */
@Keep
public class BaseBtnVo implements Serializable {
}
