/*
 * Service interface through which a caller sets a page's title.
 */
package com.dortefen.ralsavex.modulebasepageapi;

import com.ralsavex.remotecaller.service.ServiceBase;

public interface BasePageApi extends ServiceBase {
    void setTitle(String title);
}
