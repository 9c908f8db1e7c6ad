/*
 * Handles one tick of the quality-report chain. It sends a stat labelled with the current offset
 * in seconds as text, for example "5" at step 1. If offsets remain, it asks
 * AdHelper.scheduleReport to queue the next step on the same Timer. Each instance covers a single
 * step, and the shared Timer must stay uncancelled for the chain to finish.
 */
package com.selmera.jushaadsdk.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;

import com.selmera.jushaadsdk.http.StatRequestSender;

final class RetryHandler extends Handler {
    final Context context;
    final int[] timeout;
    final int step;
    final String statText;
    final String link;
    final Timer timer;

    RetryHandler(Context context, int[] timeout, int step, String statText, String link, Timer timer) {
        this.context = context;
        this.timeout = timeout;
        this.step = step;
        this.statText = statText;
        this.link = link;
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        StatRequestSender.sendQualityStat(context, "" + timeout[step], statText, link);
        // With three offsets, steps 0 and 1 schedule a follow-up and step 2 ends the chain.
        if (step < timeout.length - 1) {
            AdHelper.scheduleReport(step + 1, context, statText, link, timer);
        }
    }
}
