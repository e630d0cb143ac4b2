package com.ralsavex.router.api.service;

import android.app.Service;

/**
 * Description: API服务基类
 * <p>
 */
public abstract class BaseService extends Service {
}
