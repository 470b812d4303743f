/*
 * Two callbacks that show and hide a wait indicator, each keyed by a label.
 */
package com.cyvetor.logic.callback;

/**
 * 缓存清理控制类
 */
public interface CacheManagerCallBack {
    void onShowWait(String label);
    void onHideWait(String label);
}
