/*
 * Service callback that receives a CommandShareVo holding the values to share.
 */
package com.dortefen.ralsavex.modulebasepageapi;

import com.dortefen.ralsavex.modulebasepageapi.vo.CommandShareVo;
import com.ralsavex.remotecaller.service.ServiceBase;

public interface ShareCommandCallback extends ServiceBase {
    void share(CommandShareVo vo);
}
