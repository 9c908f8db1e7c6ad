/*
 * Comment compose screen. onCreate gets the shared CyanSdk, binds the views, reads the topic and
 * reply extras, then sets up the hint, the keyboard and the top bar. The right top-bar button
 * submits the trimmed-checked text through submitComment and finishes with RESULT_OK on success,
 * while the left button finishes with RESULT_CANCELED. A failure whose error_code equals
 * CyanException.NOT_LOGIN opens a login popup. That popup is stored in the static
 * CyanPostCommentActivity.loginWindow so that onActivityResult can dismiss it when an OAuth result
 * comes back.
 */
package com.cydefen.zhibodi.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sohu.cyan.android.sdk.activity.CyanPostCommentActivity;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.ui.cmtpost.LoginView;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.weiget.TopBar;

public class CommentPostActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_LOGIN     = 257;
    private static final int REQUEST_CODE_COMMENT   = 258;
    private static final int REQUEST_CODE_REPLY     = 259;

    private TopBar topBar;
    private RelativeLayout container;
    private EditText contentInput;
    private CyanSdk cyanSdk;

    /**
     * Both ids default to 0 when the extra is absent, and that value is passed to submitComment
     * unchanged.
     */
    private long topicId;
    private long replyId;
    /**
     * Null unless the intent carries reply_nick; a null value selects the new-comment hint instead
     * of an @-mention.
     */
    private String replyNick;

    private long lastId;
    private String topicSourceId;
    private String topicSourceTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before bindViews so findViewById can find the views, and
        // readIntentExtras must run before setupViews, which reads replyNick.
        setContentView(R.layout.activity_comment_post);
        cyanSdk = CyanSdk.getInstance(getApplicationContext());
        bindViews();
        readIntentExtras();
        setupViews();
    }

    private void readIntentExtras() {
        topicId = getIntent().getLongExtra("topic_id", 0);
        replyId = getIntent().getLongExtra("reply_id", 0);

        replyNick = getIntent().getStringExtra("reply_nick");
        topicSourceId = getIntent().getStringExtra("topic_source_id");
        topicSourceTitle = getIntent().getStringExtra("topic_source_title");
    }

    private void bindViews() {

        container = (RelativeLayout) findViewById(R.id.rl_comment_post_container);
        topBar = (TopBar) findViewById(R.id.tb_comment_post);
        contentInput = (EditText) findViewById(R.id.ed_content);
    }

    private void setupViews() {

        // For example, a reply_nick of "Tom" shows the hint "@Tom".
        if (replyNick != null) {
            contentInput.setHint("@" + replyNick);
        } else {
            contentInput.setHint("全新评论");
        }
        // Focus goes to the input first, so the soft keyboard toggled next attaches to it and
        // opens as the screen appears.
        contentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) contentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick() {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onRightClick() {
                // The submit button is hidden while a submission is underway so it cannot be
                // tapped twice. Every failure path and the empty-input path show it again, and
                // success finishes the screen instead.
                topBar.setRightVisible(false);

                String content = contentInput.getText().toString();

                // Input that is empty or only whitespace is rejected with a toast.
                if (content != null && !content.trim().equals("")) {
                    // Text over 200 characters is cut to its first 197 plus "...", 200 in all.
                    if (content.length() > 200) {
                        content = content.substring(0, 197) + "...";
                    }

                    try {
                        CyanRequestListener<SubmitResp> submitCommentListener = new CyanRequestListener<SubmitResp>() {

                            @Override
                            public void onRequestFailed(CyanException e) {
                                topBar.setRightVisible(true);

                                // The listener and the catch block below handle errors the same
                                // way: a NOT_LOGIN code opens the login popup, and any other code toasts
                                // the exception's error_msg text.
                                if (e.error_code == CyanException.NOT_LOGIN) {
                                    showLoginWindow();
                                } else {
                                    Toast.makeText(CommentPostActivity.this, e.error_msg, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onRequestSucceeded(SubmitResp resp) {
                                Toast.makeText(CommentPostActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                setResult(RESULT_OK);
                                finish();
                            }
                        };

                        // The topic and reply ids come straight from the intent extras, and the
                        // remaining literal arguments are passed as they stand.
                        cyanSdk.submitComment(
                                topicId,
                                content,
                                replyId,
                                "",
                                42,
                                0.0F,
                                "metadata",
                                submitCommentListener);

                    } catch (CyanException e) {
                        topBar.setRightVisible(true);
                        if (e.error_code == CyanException.NOT_LOGIN) {
                            showLoginWindow();
                        } else {
                            Toast.makeText(CommentPostActivity.this, e.error_msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    Toast.makeText(CommentPostActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                    topBar.setRightVisible(true);
                }
            }
        });
    }

    /**
     * Builds a full-screen, focusable popup around a LoginView so that it takes keyboard and touch
     * input. It is kept in the SDK activity's static field, where onActivityResult can reach it.
     */
    private void showLoginWindow() {
        LoginView loginView = new LoginView(this);
        CyanPostCommentActivity.loginWindow = new PopupWindow(loginView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        CyanPostCommentActivity.loginWindow.showAtLocation(container, Gravity.CENTER, 0, 0);
        // These settings change after showAtLocation, and the final update call applies them to
        // the window that is already showing.
        CyanPostCommentActivity.loginWindow.setBackgroundDrawable(new PaintDrawable());
        CyanPostCommentActivity.loginWindow.setFocusable(true);
        CyanPostCommentActivity.loginWindow.setOutsideTouchable(false);
        loginView.setFocusable(true);
        loginView.setFocusableInTouchMode(true);
        CyanPostCommentActivity.loginWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        CyanPostCommentActivity.loginWindow.update();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OAuth result closes the popup, and only when one exists; super still runs for
        // every result.
        if (requestCode == CyanSdk.OAUTH_RESULT_CODE && CyanPostCommentActivity.loginWindow != null) {
            CyanPostCommentActivity.loginWindow.dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
