/*
 * Callback through which a screen receives loaded data as a plain Object.
 */
package com.melbetor.milkstop.base;

/**
 * 请求后通过接口回调来更新数据
 */
public interface FillDataHandler {

    void fillData(Object response);
}
