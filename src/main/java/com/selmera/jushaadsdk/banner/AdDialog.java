/*
 * A full-window dialog whose content is a transparent, centred horizontal LinearLayout that
 * callers fill through addContent. Dismissing it detaches the most recently added view through
 * DialogDismissListener.
 */
package com.selmera.jushaadsdk.banner;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class AdDialog extends Dialog {
    LinearLayout container;
    Context context;

    public AdDialog(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    private void initLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        attributes.width = -1;
        attributes.height = -1;
        window.setAttributes(attributes);
        container = new LinearLayout(context);
        container.setOrientation(0);
        container.setGravity(17);
        container.setBackgroundColor(0);
        // Feature 1 is FEATURE_NO_TITLE, and Android requires it to be requested before
        // setContentView.
        requestWindowFeature(1);
        setContentView(container);
        setCanceledOnTouchOutside(false);
    }

    public void addContent(View view) {
        container.addView(view);
        // Each call replaces the dismiss listener, so only the view from the latest call is
        // removed on dismiss.
        setOnDismissListener(new DialogDismissListener(this, view));
    }
}
