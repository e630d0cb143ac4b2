/*
 * Serializable text range with a start index and a length; getStart reads the index field.
 */
package com.ralsavex.baselib.module.order;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ContentStyleVo implements Serializable {
	private int index;
	private int length;

	public int getStart() {
		return index;
	}

	public int getLength() {
		return length;
	}
}
