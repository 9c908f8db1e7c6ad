/* Stand-in for the Xiaomi ad SDK (com.miui.zeus): an ad worker. */
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void loadAndShow(String posId) throws Exception;
}
