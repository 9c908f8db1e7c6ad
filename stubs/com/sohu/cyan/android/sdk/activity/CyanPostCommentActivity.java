/*
 * Stand-in for the Sohu Changyan SDK's own comment screen: a text box and a send button that post
 * to the topic (and reply) given by the extras topic_id, reply_id and reply_nick. loginWindow holds
 * the sign-in popup that an app shows over its own post screen.
 */
package com.sohu.cyan.android.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;

public class CyanPostCommentActivity extends Activity {

    public static PopupWindow loginWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final long topicId = getIntent().getLongExtra("topic_id", 0);
        final long replyId = getIntent().getLongExtra("reply_id", 0);
        String nick = getIntent().getStringExtra("reply_nick");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setHint(nick == null ? "" : "@" + nick);
        Button send = new Button(this);
        send.setText("发表");
        root.addView(input);
        root.addView(send);
        setContentView(root);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CyanSdk.getInstance(CyanPostCommentActivity.this).submitComment(topicId,
                            input.getText().toString(), replyId, "", 0, 0f, "", new CyanRequestListener<Object>() {
                                @Override
                                public void onRequestSucceeded(Object resp) {
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onRequestFailed(CyanException e) {
                                    Toast.makeText(CyanPostCommentActivity.this, e.error_msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                } catch (CyanException e) {
                    Toast.makeText(CyanPostCommentActivity.this, e.error_msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
