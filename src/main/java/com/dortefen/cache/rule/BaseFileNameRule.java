package com.dortefen.cache.rule;

/**
 * Turns a url into the name of its cache file.
 */
public interface BaseFileNameRule {
    /**
     * Equal urls must always give equal names, or a cached file is never found again.
     */
    String getFileName(String url);
}
