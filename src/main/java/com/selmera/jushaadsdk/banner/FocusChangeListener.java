/*
 * Focus listener on the banner. Whenever the banner loses focus it requests focus back and makes
 * itself focusable, including in touch mode; gaining focus does nothing.
 */
package com.selmera.jushaadsdk.banner;

import android.view.View;

class FocusChangeListener
        implements View.OnFocusChangeListener {
    final AdLoadCallback owner;

    FocusChangeListener(AdLoadCallback adLoadCallback) {
        owner = adLoadCallback;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        owner.owner.requestFocus();
        owner.owner.setFocusableInTouchMode(true);
        owner.owner.setFocusable(true);
    }
}
