/*
 * Dismiss listener that removes the content view from AdDialog's container so the view has no
 * parent afterwards and can be attached elsewhere.
 */
package com.selmera.jushaadsdk.banner;

import android.content.DialogInterface;
import android.view.View;

class DialogDismissListener
        implements DialogInterface.OnDismissListener {
    final AdDialog dialog;
    final View view;

    DialogDismissListener(AdDialog adDialog, View contentView) {
        dialog = adDialog;
        view = contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // removeView runs only when the view still has a parent.
        if (view.getParent() != null) {
            dialog.container.removeView(view);
        }
    }
}
