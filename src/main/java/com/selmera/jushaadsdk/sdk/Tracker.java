package com.selmera.jushaadsdk.sdk;

/**
 * 事件回调接口
 */

public interface Tracker
{
    /**
     * 监听到的任务事件
     * 
     * @param objects
     *            需要回调的参数
     */
    void track(Object... objects);
}
