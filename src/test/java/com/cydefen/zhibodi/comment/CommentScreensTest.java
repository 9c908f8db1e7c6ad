package com.cydefen.zhibodi.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cydefen.zhibodi.AppDriver;
import com.cydefen.zhibodi.R;
import com.sohu.cyan.android.sdk.activity.CyanPostCommentActivity;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Comment sign-in and the reply dialog when they are started. */
@RunWith(RobolectricTestRunner.class)
public class CommentScreensTest {

    @Test
    public void signInNeedsBothFieldsAndThenCloses() {
        AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.appUserName)).setText("fan");
        login.findViewById(R.id.appLogin).performClick();
        AppDriver.advance(100);
        assertFalse(login.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.appPassword)).setText("secret");
        login.findViewById(R.id.appLogin).performClick();
        AppDriver.advance(100);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void replyDialogShowsTheCommentAndRepliesToIt() {
        Comment comment = new Comment();
        comment.comment_id = 7;
        comment.reply_id = 5;
        comment.content = "好球";
        comment.passport = new Passport();
        comment.passport.nickname = "球迷";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyDialogActivity.class);
        intent.putExtra("Comment", comment);
        intent.putExtra("topic_id", 42L);
        ReplyDialogActivity dialog = Robolectric.buildActivity(ReplyDialogActivity.class, intent).setup().get();
        assertTrue(AppDriver.visibleTexts(dialog.getWindow().getDecorView()).contains("球迷：好球"));

        dialog.findViewById(R.id.ll_comment_container).performClick();
        Intent reply = shadowOf(dialog).getNextStartedActivity();
        assertEquals(CyanPostCommentActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(42L, reply.getLongExtra("topic_id", 0));
        assertEquals(5L, reply.getLongExtra("reply_id", 0));
        assertEquals("球迷", reply.getStringExtra("reply_nick"));
    }
}
