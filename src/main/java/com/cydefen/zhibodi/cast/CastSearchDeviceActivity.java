/*
 * Shows the device search screen by inflating its layout, with no other logic or state.
 */
package com.cydefen.zhibodi.cast;

import android.os.Bundle;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.BaseActivity;

public class CastSearchDeviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_search_device);
    }
}
