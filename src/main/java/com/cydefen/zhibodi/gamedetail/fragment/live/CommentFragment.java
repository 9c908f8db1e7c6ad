/*
 * Shows the discussion thread for one game through the Cyan comment SDK. The game arrives as a
 * parcelable argument, view setup wires a RecyclerView, and a first topic load builds a
 * CommentAdapter while a second, lighter topic load fetches only the comment total. Paging state
 * (pageNo, loadingMore, endReached) is shared by the first load, pull-to-refresh and the
 * scroll-to-bottom load-more, which appends pages to the same adapter. Tapping the edit box, a
 * comment or a reply opens CommentPostActivity for a result, and every returning result reloads
 * the first page. Comment totals are pushed to the fragment tagged "SingleGame" when one
 * exists.
 */
package com.cydefen.zhibodi.gamedetail.fragment.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.comment.CommentPostActivity;
import com.cydefen.zhibodi.comment.adapter.CommentAdapter;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.gamedetail.fragment.BaseGameFragment;
import com.cydefen.zhibodi.util.DebugLog;

public class CommentFragment extends Fragment implements CommentAdapter.CommentActionListener {

    /**
     * Request codes for CommentPostActivity launches; onActivityResult never checks them, so each
     * one leads to the same refresh.
     */
    private static final int REQUEST_CODE_COMMENT = 0x0101;
    private static final int REQUEST_CODE_REPLY  =0x102;
    private static final int REQUEST_CODE_SUB_REPLY =0x103;
    private LayoutInflater inflater;

    /**
     * Read from the "GAME" argument in onCreate; its id seeds the topic id and its team names
     * build the topic title.
     */
    private Game game;

    private RecyclerView commentList;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private ViewStub noMoreStub;
    private View emptyView;
    private TextView editView;
    /**
     * Inflated once and shared by every popup opened from onCommentClicked and onSubReplyClicked;
     * each tap reassigns its click listeners so they act on the newest popup and comment.
     */
    private LinearLayout replyDialogView;

    private Context context;

    private CommentAdapter adapter;
    /**
     * Last topic response; its topic_id is sent with every post or reply, so those launch paths
     * rely on a load having succeeded first.
     */
    private TopicLoadResp topicResp;
    private String topicKey;
    /**
     * Starts as the game id, set in initListeners, and is replaced by the server's topic_id once a
     * load returns comments; load-more and the support action send this value.
     */
    private long topicId;
    // Cyan相关参数
    private CyanSdk cyanSdk;
    /**
     * One-based page counter: refresh resets it to 1 and load-more increments it before
     * requesting, so the first load-more asks for page 2.
     */
    private int pageNo = 1;
    /**
     * True while a load-more request is in flight, so the scroll listener cannot start a second
     * one.
     */
    private boolean loadingMore = false;
    /**
     * Once set, the scroll listener stops requesting further pages.
     */
    private boolean endReached = false;

    public static CommentFragment newInstance(Game game) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putParcelable("GAME", game);
        fragment.setArguments(args);
        return fragment;
    }

    public CommentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            game = getArguments().getParcelable("GAME");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These setup calls must run in this order: initViews needs the context stored in
        // onAttach, and initListeners needs those views and also sets cyanSdk and topicId, which
        // loadTopic and loadTopicCount read.
        initViews(view);
        initListeners();
        // At this point topicId still equals the game id, so the first load keys the topic by the
        // game id as a string, e.g. id 123 becomes "123".
        loadTopic(topicId + "", getMatchTitle());
        // Runs alongside loadTopic; both report cmt_sum through updateCommentCount, so the child
        // fragment keeps the count from whichever response arrives last.
        loadTopicCount();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_comment_list);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.globalTheme));
        commentList = (RecyclerView) view.findViewById(R.id.rv_comment);
        noMoreStub = (ViewStub) view.findViewById(R.id.vs_comment_no_more);
        editView = (TextView) view.findViewById(R.id.tv_comment_edit);

        inflater = (LayoutInflater)context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent view; the same instance is later handed to each new PopupWindow.
        replyDialogView = (LinearLayout) inflater.inflate(R.layout.activity_reply_dialog,null);


    }

    private void initListeners() {
        layoutManager = new LinearLayoutManager(context);
        commentList.setLayoutManager(layoutManager);

        editView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent commentIntent = new Intent(getActivity(), CommentPostActivity.class);
                // Without a loaded topic the tap does nothing, since the post screen is given the
                // topic_id.
                if (null != topicResp) {
                    commentIntent.putExtra("topic_id", topicResp.topic_id);
                    startActivityForResult(commentIntent,REQUEST_CODE_COMMENT);
                }

            }
        });

        commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滚动到底部时加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        (layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount() == layoutManager.getItemCount())) {
                    // Runs only when scrolling has settled and the layout-manager position check
                    // holds; the two flags keep overlapping or past-the-end requests from being
                    // sent.
                    if (!loadingMore && !endReached) {
                        loadMoreComments();
                    }

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshComments();
            }
        });

        cyanSdk = CyanSdk.getInstance(context.getApplicationContext());
        topicId = game.getId();

    }

    /**
     * 根据文章ID加载相关数据
     */
    private void loadTopic(String sessionId, String title) {
        // Shows the spinner, and both callbacks below clear it. The request asks for a first page
        // of 10 comments plus the configured number of hot comments.
        refreshLayout.setRefreshing(true);
        cyanSdk.statListLoadTopic(sessionId,
                null,
                title,
                null,
                10,
                CyanSdk.config.comment.hotssize,
                CyanSdk.config.ui.style,
                CyanSdk.config.ui.order,
                CyanSdk.config.ui.depth,
                CyanSdk.config.ui.sub_size,
                new CyanRequestListener() {
                    @Override
                    public void onRequestSucceeded(Object loadResp) {
                        onTopicLoaded((TopicLoadResp) loadResp);
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        refreshLayout.setRefreshing(false);
                        updateCommentCount(0);
                    }

                    private void onTopicLoaded(TopicLoadResp loadResp) {
                        topicResp = loadResp;
                        if (null != topicResp) {
                            // On success a new adapter always replaces any previous one, even when
                            // the comment list is empty.
                            adapter = new CommentAdapter(topicResp.comments,
                                    CommentFragment.this);
                            commentList.setAdapter(adapter);
                            if (null != topicResp.comments && topicResp.comments.size() > 0) {
                                // The server's topic_id is adopted only when comments exist; an
                                // empty topic leaves topicId at the game id and sets endReached,
                                // so scrolling never asks for more pages.
                                topicId = topicResp.topic_id;
                            } else {
                                // 暂无评论
                                endReached = true;
                            }
                            updateCommentCount(loadResp.cmt_sum);
                        } else {
                            updateCommentCount(0);
                        }
                        refreshLayout.setRefreshing(false);
                    }
                });


    }

    private void refreshComments() {
        // Resets paging to the first page; the request matches loadTopic's but keys by
        // game.getId() directly and keeps the title in topicKey.
        pageNo = 1;
        topicKey = getMatchTitle();
        cyanSdk.statListLoadTopic(game.getId()+"",
                null,
                topicKey,
                null,
                10,
                CyanSdk.config.comment.hotssize,
                CyanSdk.config.ui.style,
                CyanSdk.config.ui.order,
                CyanSdk.config.ui.depth,
                CyanSdk.config.ui.sub_size,
                new CyanRequestListener() {
                    @Override
                    public void onRequestSucceeded(Object commentsResp) {
                        onTopicRefreshed((TopicLoadResp) commentsResp);
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        refreshLayout.setRefreshing(false);
                        updateCommentCount(0);
                    }

                    private void onTopicRefreshed(TopicLoadResp topicResp) {
                        CommentFragment.this.topicResp = topicResp;
                        if (null != CommentFragment.this.topicResp) {
                            if (null != CommentFragment.this.topicResp.comments && CommentFragment.this.topicResp.comments.size() > 0) {
                                // An adapter is created only if none exists yet; otherwise its
                                // list is swapped in place so the RecyclerView keeps the same
                                // adapter.
                                if (null == adapter) {
                                    adapter = new CommentAdapter(CommentFragment.this.topicResp.comments,
                                            CommentFragment.this);
                                    commentList.setAdapter(adapter);
                                } else {
                                    adapter.replaceComments(topicResp.comments);
                                }
                            } else {
                                if (null == adapter) {
                                    adapter = new CommentAdapter(CommentFragment.this.topicResp.comments,
                                            CommentFragment.this);
                                    commentList.setAdapter(adapter);
                                } else {
                                    adapter.replaceComments(topicResp.comments);
                                }

                            }
                            // the first page holds 10 comments; a refresh starts paging again
                            endReached = pageNo * 10 >= topicResp.cmt_sum;
                            topicId = topicResp.topic_id;
                            updateCommentCount(topicResp.cmt_sum);
                        } else {
                            updateCommentCount(0);
                        }
                        refreshLayout.setRefreshing(false);

                    }
                });



    }

    private void loadMoreComments() {
        // The page counter advances before the request is sent and goes back if it fails, and
        // loadingMore stays raised until a response arrives.
        pageNo++;
        loadingMore = true;
        // Page size here comes from the configured latestsize rather than the fixed 10 of the
        // first load.
        CyanSdk.getInstance(context).getTopicComments(topicId, CyanSdk.config.comment.latestsize, pageNo,
                CyanSdk.config.ui.style,
                CyanSdk.config.ui.order,
                CyanSdk.config.ui.depth,
                CyanSdk.config.ui.sub_size,
                new CyanRequestListener() {
                    @Override
                    public void onRequestSucceeded(Object commentsResp) {
                        onMoreCommentsLoaded((TopicCommentsResp) commentsResp);
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        pageNo--;
                        loadingMore = false;
                    }

                    private void onMoreCommentsLoaded(TopicCommentsResp topicResp) {
                        if(null != topicResp) {
                            // Appends to the adapter built by loadTopic or refreshComments, so
                            // load-more assumes one of them has already succeeded.
                            adapter.addComments(topicResp.comments);
                            topicId = topicResp.topic_id;
                            loadingMore = false;
                            // 已经全部加载完毕
                            if (pageNo * CyanSdk.config.comment.latestsize >= topicResp.cmt_sum) {
                                endReached = true;
                            }
                        }

                    }
                });


    }

    @Override
    public void onSupportClicked(Comment comment, final View item) {

        try {
            // Sends a DING action for this comment under topicId; a CyanException thrown by the
            // call itself is caught below and its message shown.
            cyanSdk.commentAction(topicId, comment.comment_id, CyanSdk.CommentActionType.DING, new CyanRequestListener() {

                @Override
                public void onRequestSucceeded(Object commentActionResp) {
                    onCommentActionResult((CommentActionResp) commentActionResp);
                }

                public void onCommentActionResult(CommentActionResp result) {
                    if (null != result) {
                        DebugLog.log(result);
                        ImageView zan = (ImageView)item.findViewById(R.id.iv_comment_zan);
                        TextView zan_count = (TextView) item.findViewById(R.id.tv_comment_support_count);
                        zan.setImageDrawable(item.getResources().getDrawable(R.drawable.zan1));
                        // Updates the row in place without reloading: the count text is parsed and
                        // incremented, e.g. "5" becomes "6", so it must hold a plain integer or
                        // parseInt throws.
                        zan_count.setText((Integer.parseInt(zan_count.getText().toString())+1) + "");
                        zan_count.setClickable(false);
                        zan_count.setTextColor(item.getResources().getColor(R.color.globalTheme));
                    }
                }

                @Override
                public void onRequestFailed(CyanException e) {
                    // Any failed request only shows a toast, and the row stays unchanged.
                    Toast.makeText(context,"不要顶太多次哟~ ",Toast.LENGTH_SHORT).show();
                }
            });
        } catch (CyanException e) {
            Toast.makeText(context,e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCommentClicked(final Comment comment, final View item) {

                    // Built on the shared replyDialogView as focusable, with outside touches
                    // enabled, so tapping elsewhere dismisses it.
                    final PopupWindow popupWindow =  new PopupWindow(replyDialogView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true );
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(true);
                    int[] location = new int[2];
                    item.getLocationOnScreen(location);
                    // Placed horizontally centred, 100 pixels below the item's top edge on screen.
                    popupWindow.showAtLocation(item, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1]+100);
                    popupWindow.showAsDropDown(item);


        // Listeners are replaced on every tap so that they close the popup created in this call
        // and reply to this comment.
        replyDialogView.findViewById(R.id.ll_comment_dialog_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "赞", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            }
        });

        replyDialogView.findViewById(R.id.ll_comment_dialog_replay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "发表回复", Toast.LENGTH_SHORT).show();
                Intent replyIntent = new Intent(context, CommentPostActivity.class);
                // The reply targets the tapped top-level comment's comment_id, and its author's
                // nickname is passed as reply_nick.
                replyIntent.putExtra("topic_id", topicResp.topic_id);
                replyIntent.putExtra("reply_id", comment.comment_id);
                replyIntent.putExtra("reply_nick", comment.passport.nickname);
                startActivityForResult(replyIntent, REQUEST_CODE_REPLY);

                popupWindow.dismiss();
            }
        });



    }

    @Override
    public void onSubReplyClicked(final Comment headComment, final Comment subComment,final View item) {
        final PopupWindow popupWindow =  new PopupWindow(replyDialogView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true );
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        item.getLocationOnScreen(location);
        // The vertical offset adds a third of the difference between the item's height and the
        // popup's reported height to the item's top position on screen.
        popupWindow.showAtLocation(item, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] +(item.getHeight()-popupWindow.getHeight()) /3);
        popupWindow.showAsDropDown(item);


        replyDialogView.findViewById(R.id.ll_comment_dialog_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "赞", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            }
        });

        replyDialogView.findViewById(R.id.ll_comment_dialog_replay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "发表", Toast.LENGTH_SHORT).show();
                Intent replyIntent = new Intent(context, CommentPostActivity.class);
                replyIntent.putExtra("topic_id", topicResp.topic_id);
                // 回复子评论时使用其reply_id
                replyIntent.putExtra("reply_id", subComment.reply_id);
                replyIntent.putExtra("reply_nick", subComment.passport.nickname);
                startActivityForResult(replyIntent, REQUEST_CODE_SUB_REPLY);

                popupWindow.dismiss();
            }
        });



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from CommentPostActivity, whatever its request or result code, reloads the
        // first page so that a new comment or reply shows up.
        refreshComments();
    }

    @Override
    public void onReplyClicked(Comment comment) {
        Toast.makeText(context, "发表回复", Toast.LENGTH_SHORT).show();
        Intent replyIntent = new Intent(context, CommentPostActivity.class);
        // Requires topicResp from a successful load; without one, reading topic_id fails.
        replyIntent.putExtra("topic_id", topicResp.topic_id);
        replyIntent.putExtra("reply_id", comment.comment_id);
        replyIntent.putExtra("reply_nick", comment.passport.nickname);
        startActivityForResult(replyIntent, REQUEST_CODE_REPLY);
    }

    public void loadTopicCount() {
        // Reuses the SDK topic load with an empty title and zero sizes; only the response's
        // cmt_sum is used.
        cyanSdk.loadTopic(game.getId() + "",
                null,
                "",
                null,
                0,
                0,
                null,
                "",
                0,
                0,
                new CyanRequestListener() {
                    @Override
                    public void onRequestSucceeded(Object loadResp) {
                        onTopicCountLoaded((TopicLoadResp) loadResp);
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        updateCommentCount(0);
                    }

                    private void onTopicCountLoaded(TopicLoadResp loadResp) {
                        if (null != loadResp) {
                            updateCommentCount(loadResp.cmt_sum);
                        } else {
                            updateCommentCount(0);
                        }


                    }
                });

    }

    private String getMatchTitle() {
        // A guest team given as the literal string "null" yields the home team alone; otherwise
        // home "A" and guest "B" give "A VS B".
        if ("null".equals(game.getTeam_g())) {
            return game.getTeam_h();
        }
        return game.getTeam_h() + " VS " + game.getTeam_g();
    }

    /**
     * 通知SingleGame Fragment评论数目改变
     */
    private void updateCommentCount(int count) {
        try {
            // Searches the fragment manager that holds this fragment; when no BaseGameFragment is
            // tagged "SingleGame", the count is dropped, and any exception is printed and
            // swallowed.
            Fragment fragment = getFragmentManager().findFragmentByTag("SingleGame");
            if (null != fragment && fragment instanceof BaseGameFragment) {
                ((BaseGameFragment)fragment).onScoreChanged(count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
