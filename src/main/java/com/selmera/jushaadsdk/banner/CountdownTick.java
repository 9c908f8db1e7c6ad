/*
 * Runs on the UI thread once per tick and redraws the countdown. With remainingSeconds starting at
 * 5, ticks one to five show 4, 3, 2, 1 and 0, and the sixth tick, about six seconds after show,
 * hides the overlay and reports code 3.
 */
package com.selmera.jushaadsdk.banner;

class CountdownTick
        implements Runnable {
    final CountdownTask task;

    CountdownTick(CountdownTask countdownTask) {
        task = countdownTask;
    }

    @Override
    public void run() {
        if (task.overlay.remainingSeconds > 0) {
            task.overlay.remainingSeconds = (task.overlay.remainingSeconds - 1);
            if (task.overlay.adData.getCloseType().equals("2")) {
                task.overlay.countdownText.setText(" " + task.overlay.remainingSeconds + "");
            } else {
                task.overlay.countdownText.setText(" " + task.overlay.remainingSeconds + " ");
            }
        } else {
            task.overlay.hide();
            task.overlay.notifyResult(3, "");
        }
    }
}
