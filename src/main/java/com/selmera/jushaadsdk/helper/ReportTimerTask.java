/*
 * Timer callback that moves each tick onto the handler's Looper thread by sending an empty message
 * with what -1.
 */
package com.selmera.jushaadsdk.helper;

import android.os.Handler;

import java.util.TimerTask;

final class ReportTimerTask extends TimerTask {

    final Handler handler;

    ReportTimerTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(-1);
    }

}
