/*
 * Stand-in for the Sohu Changyan comment SDK (com.sohu.cyan.android.sdk), which no registry serves.
 * A small working replacement: it keeps the comments of each topic in this process, lists them
 * newest first with paging, posts new comments and replies, and counts "ding" votes. Sign-in is a
 * plain stand-in: an account given to setAccountInfo names the poster, and without one a comment is
 * posted as a guest. Answers reach the listener later on the main thread, as from the real SDK.
 */
package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CyanSdk {

    /** Request code of the sign-in screen's result. */
    public static final int OAUTH_RESULT_CODE = 1001;

    public static Config config = new Config();

    private static CyanSdk instance;

    /** topic source id (the app's own id) -> topic id */
    private final Map<String, Long> topicIds = new HashMap<>();
    /** topic id -> its comments, newest first */
    private final Map<Long, List<Comment>> topics = new HashMap<>();
    private long nextId = 1;
    private AccountInfo account;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public enum CommentActionType {
        DING
    }

    public static synchronized CyanSdk getInstance(Context context) {
        if (instance == null) {
            instance = new CyanSdk();
        }
        return instance;
    }

    /** Loads (creating on first use) the topic of a source id with its first page of comments. */
    public void loadTopic(String topicSourceId, String topicUrl, String topicTitle, String topicCategoryId,
                          int pageSize, int hotSize, String style, String order, int depth, int subSize,
                          CyanRequestListener listener) {
        TopicLoadResp resp = new TopicLoadResp();
        synchronized (this) {
            resp.topic_id = topicOf(topicSourceId);
            List<Comment> comments = topics.get(resp.topic_id);
            resp.cmt_sum = comments.size();
            resp.comments = page(comments, pageSize, 1);
        }
        deliver(listener, resp);
    }

    /** The same as loadTopic; the real SDK also counts the topic's list view. */
    public void statListLoadTopic(String topicSourceId, String topicUrl, String topicTitle, String topicCategoryId,
                                  int pageSize, int hotSize, String style, String order, int depth, int subSize,
                                  CyanRequestListener listener) {
        loadTopic(topicSourceId, topicUrl, topicTitle, topicCategoryId, pageSize, hotSize, style, order, depth,
                subSize, listener);
    }

    /** Page pageNo (from 1) of pageSize comments of a topic. */
    public void getTopicComments(long topicId, int pageSize, int pageNo, String style, String order, int depth,
                                 int subSize, CyanRequestListener listener) {
        TopicCommentsResp resp = new TopicCommentsResp();
        synchronized (this) {
            List<Comment> comments = topics.get(topicId);
            if (comments == null) {
                fail(listener, new CyanException(CyanException.NO_TOPIC, "话题不存在"));
                return;
            }
            resp.topic_id = topicId;
            resp.cmt_sum = comments.size();
            resp.comments = page(comments, pageSize, pageNo);
        }
        deliver(listener, resp);
    }

    /** Counts the comments of the topic given by id, or else by its source id. */
    public void getCommentCount(String topicSourceId, String topicUrl, long topicId, CyanRequestListener listener) {
        TopicCountResp resp = new TopicCountResp();
        synchronized (this) {
            Long id = topicId != 0 ? Long.valueOf(topicId) : topicIds.get(topicSourceId);
            List<Comment> comments = id == null ? null : topics.get(id);
            resp.count = comments == null ? 0 : comments.size();
        }
        deliver(listener, resp);
    }

    /** Posts a comment, or a reply when replyId names a comment of the topic. */
    public void submitComment(long topicId, String content, long replyId, String attachUrl, int from, float score,
                              String metadata, CyanRequestListener listener) throws CyanException {
        if (content == null || content.trim().length() == 0) {
            throw new CyanException(CyanException.BAD_CONTENT, "评论内容为空");
        }
        SubmitResp resp = new SubmitResp();
        synchronized (this) {
            List<Comment> comments = topics.get(topicId);
            if (comments == null) {
                fail(listener, new CyanException(CyanException.NO_TOPIC, "话题不存在"));
                return;
            }
            Comment comment = new Comment();
            comment.comment_id = nextId++;
            comment.content = content;
            comment.create_time = System.currentTimeMillis();
            comment.passport = new Passport();
            comment.passport.nickname = account == null ? "游客" : account.nickname;
            comment.passport.img_url = account == null ? "" : account.img_url;
            Comment replied = find(comments, replyId);
            if (replied != null) {
                comment.reply_id = replyId;
                comment.comments.add(replied);
            }
            comments.add(0, comment);
            resp.id = comment.comment_id;
        }
        deliver(listener, resp);
    }

    /** Adds one "ding" to a comment. */
    public void commentAction(long topicId, long commentId, CommentActionType type, CyanRequestListener listener)
            throws CyanException {
        CommentActionResp resp = new CommentActionResp();
        synchronized (this) {
            List<Comment> comments = topics.get(topicId);
            Comment comment = comments == null ? null : find(comments, commentId);
            if (comment == null) {
                throw new CyanException(CyanException.NO_TOPIC, "评论不存在");
            }
            comment.support_count++;
            resp.count = comment.support_count;
        }
        deliver(listener, resp);
    }

    /** Stand-in sign-in: the account is taken as given. */
    public void setAccountInfo(AccountInfo accountInfo, final CallBack callBack) {
        account = accountInfo;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.success();
            }
        });
    }

    private long topicOf(String sourceId) {
        Long id = topicIds.get(sourceId);
        if (id == null) {
            id = nextId++;
            topicIds.put(sourceId, id);
            topics.put(id, new ArrayList<Comment>());
        }
        return id;
    }

    private static ArrayList<Comment> page(List<Comment> comments, int pageSize, int pageNo) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        int to = Math.min(comments.size(), from + Math.max(0, pageSize));
        return from >= to ? new ArrayList<Comment>() : new ArrayList<>(comments.subList(from, to));
    }

    private static Comment find(List<Comment> comments, long id) {
        for (Comment comment : comments) {
            if (comment.comment_id == id) {
                return comment;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void deliver(final CyanRequestListener listener, final Object resp) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestSucceeded(resp);
            }
        });
    }

    private void fail(final CyanRequestListener listener, final CyanException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFailed(e);
            }
        });
    }

    public static class Config {
        public CommentConfig comment = new CommentConfig();
        public UiConfig ui = new UiConfig();
    }

    public static class CommentConfig {
        public int hotssize = 0;
        public int latestsize = 10;
    }

    public static class UiConfig {
        public String style = "indent";
        public String order = "time_desc";
        public int depth = 1;
        public int sub_size = 3;
    }
}
