/*
 * A popup window that dims the screen behind it while it shows: the share and cast menu of the
 * game detail and single race screens. Built with PopupDialog.Builder, shown below an anchor view.
 */
package com.cydefen.zhibodi.weiget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupDialog {

    private PopupWindow window;
    private Context context;
    private float dimAmount;

    private PopupDialog(final Builder builder) {
        context = builder.context;
        dimAmount = builder.dimAmount;
        window = new PopupWindow(builder.view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.focusable);
        // a background lets a touch outside the popup close it
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setScreenAlpha(1f);
                if (builder.dismissListener != null) {
                    builder.dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Shows the popup below the anchor, shifted by x and y, and dims the rest of the screen.
     */
    public PopupDialog showAsDropDown(View anchor, int x, int y) {
        window.showAsDropDown(anchor, x, y);
        setScreenAlpha(1f - dimAmount);
        return this;
    }

    private void setScreenAlpha(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }

    public static class Builder {
        private Context context;
        private View view;
        private boolean focusable = true;
        private float dimAmount;
        private PopupWindow.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * A focusable popup takes the back key and closes on it.
         */
        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /**
         * How much the screen behind darkens, from 0 (not at all) to 1 (black).
         */
        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public PopupDialog create() {
            return new PopupDialog(this);
        }
    }
}
