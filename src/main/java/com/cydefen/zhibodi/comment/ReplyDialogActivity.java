/*
 * Dialog-style screen for one comment. It reads the Comment and topic_id extras and binds its
 * views. A tap on the comment container launches CyanPostCommentActivity with the topic, the
 * comment's reply_id and the author's nickname as extras, so the user can reply to that comment.
 */
package com.cydefen.zhibodi.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.cyan.android.sdk.activity.CyanPostCommentActivity;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.cydefen.zhibodi.R;

public class ReplyDialogActivity extends AppCompatActivity {

    private Comment comment;
    private long topicId;
    private TextView contentText;
    private TextView supportText;
    private LinearLayout countContainer;
    private LinearLayout commentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_dialog);
        // This is null when no "Comment" extra is present; the content text is set only when it is
        // non-null.
        comment = (Comment) getIntent().getSerializableExtra("Comment");
        // topic_id defaults to 0L when the extra is absent.
        topicId = getIntent().getLongExtra("topic_id", 0L);
        bindViews();
    }

    private void bindViews() {
        contentText = (TextView) findViewById(R.id.tv_comment_dialog_content);
        supportText = (TextView) findViewById(R.id.tv_comment_dialog_support);
        countContainer = (LinearLayout) findViewById(R.id.ll_comment_dialog_count);
        commentContainer = (LinearLayout) findViewById(R.id.ll_comment_container);

        if (comment != null) {
            contentText.setText(comment.passport.nickname + "：" + comment.content);
        }

        commentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toasts the raw topic id as text; for example, 4021 shows "4021".
                Toast.makeText(ReplyDialogActivity.this, "" + topicId, Toast.LENGTH_SHORT).show();

                if (comment == null) {
                    return;
                }
                // The extra keys are the same names CommentPostActivity reads, but this intent
                // starts the SDK's own post activity.
                Intent intent = new Intent(ReplyDialogActivity.this, CyanPostCommentActivity.class);
                intent.putExtra("topic_id", topicId);
                intent.putExtra("reply_id", comment.reply_id);
                intent.putExtra("reply_nick", comment.passport.nickname);
                startActivity(intent);
            }
        });
    }
}
