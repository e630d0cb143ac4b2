/*
 * Service interface exposing a single no-argument refresh callback.
 */
package com.dortefen.ralsavex.modulebasepageapi;

import com.ralsavex.remotecaller.service.ServiceBase;

public interface PageRefreshCallback extends ServiceBase {
    void refresh();
}
