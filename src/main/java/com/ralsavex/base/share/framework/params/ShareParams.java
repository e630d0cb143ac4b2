package com.ralsavex.base.share.framework.params;

import com.ralsavex.base.share.framework.ShareHandler;

/**
 * Share content for one platform, as built by ShareInfoProxy; each handler has its own subclass.
 */
public abstract class ShareParams extends ShareHandler.ShareContent {
}
