/*
 * Supplies the hosting BaseActivity to code that needs one.
 */
package com.ralsavex.yige.common.media.selectpicture.contract;

import com.ralsavex.base.page.BaseActivity;

public interface ActivityProvider {
    BaseActivity getActivity();
}
