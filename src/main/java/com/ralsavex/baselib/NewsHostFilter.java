package com.ralsavex.baselib;

/**
 * Installed through GlobalConfig.newsHostFilter. BaseLib calls it only when one is set.
 */
public interface NewsHostFilter {
    /**
     * 过滤资讯的HOST。
     *
     * @param originHost 业务提供的HOST。
     *
     * @return 要访问的HOST。
     */
    String filterNewsHost(String originHost);
}
