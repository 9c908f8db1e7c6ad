/*
 * Login screen with a single button. A tap reads the user name and password and passes both to
 * a non-empty check. If both checks pass, it hands a fixed AccountInfo to CyanSdk.setAccountInfo. The callback
 * then either toasts success and closes the screen, or toasts the exception's error_msg text and leaves
 * the screen open for another try. The typed values go only to that check, and every account field comes
 * from constants.
 */
package com.cydefen.zhibodi.comment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import android.text.TextUtils;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.auxiliary.APIConstant;

public class AppLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_login_layout);

        Button appLogin = (Button)findViewById(R.id.appLogin);
        appLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are looked up on each click, so the text is whatever the user has
                // typed at that moment.
                EditText userNameText = (EditText)findViewById(R.id.appUserName);
                EditText passwordText = (EditText)findViewById(R.id.appPassword);

                String userName = userNameText.getText().toString();
                String password = passwordText.getText().toString();
                // When either check fails, nothing happens and the user sees no message.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.isv_refer_id = "10001";
                    accountInfo.nickname = "testuser";
                    accountInfo.img_url = APIConstant.local("http://assets.changyan.sohu.com/upload/asset/scs/images/pic/pic42_null.gif");

                    // This activity is the context for getInstance. On success, finish closes the
                    // screen and returns to whichever screen started it.
                    CyanSdk.getInstance(AppLoginActivity.this).setAccountInfo(accountInfo, new CallBack() {
                        @Override
                        public void success() {
                            Toast.makeText(AppLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void error(CyanException e) {
                            Toast.makeText(AppLoginActivity.this, e.error_msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
}
