/*
 * Keeps the Context received in onAttach so subclasses can show short toasts; showToast ignores
 * null or empty messages, and onToastMessage does nothing unless a subclass overrides it.
 */
package com.cydefen.zhibodi.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

public class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    protected void showToast(String msg) {
        if (msg != null && msg.length() > 0) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void onToastMessage(String msg) {
    }
}
