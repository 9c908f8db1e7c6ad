/*
 * RecyclerView adapter for a comment list. Each row shows the author, time, text and support
 * count, plus nested replies added by hand into a container. An empty list is never shown empty: a
 * Comment with create_time 0 is added as a placeholder, which getItemViewType maps to type 1, the tip layout
 * with a no-op bind. addComments and replaceComments post their changes to the RecyclerView stored
 * by onAttachedToRecyclerView, so it must have run before either is called. Every tap is forwarded to the
 * CommentActionListener.
 */
package com.cydefen.zhibodi.comment.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.util.DensityUtil;
import com.cydefen.zhibodi.util.ImageLoader;
import com.cydefen.zhibodi.util.TextFormatter;
import com.cydefen.zhibodi.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.BaseCommentViewHolder> {

    /**
     * context, inflater and the view references stay null until a runs, and onCreateViewHolder
     * needs inflater.
     */
    private Context context;
    private LayoutInflater inflater;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private List<Comment> comments;
    /**
     * 30dp converted to pixels in a; for example, 90px at a density of 3.0.
     */
    private int marginPx;

    private CommentActionListener listener;

    /**
     * The caller's list is kept, not copied, so adding the placeholder to an empty list changes
     * the caller's list too.
     */
    public CommentAdapter(List<Comment> comments, CommentActionListener listener) {
        this.comments = comments;

        // An entry with create_time 0 stands for the empty-list tip
        if (this.comments.size() == 0) {
            Comment comment = new Comment();
            comment.setCreate_time(0L);
            this.comments.add(comment);
        }

        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // The cast needs getLayoutManager() to return a LinearLayoutManager.
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        this.context = recyclerView.getContext();
        this.marginPx = DensityUtil.dpToPx(context, 30.0F);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the create_time-0 placeholder and gets the empty tip layout; every other type
        // gets a full comment row.
        if (viewType == 1) {
            return new EmptyCommentViewHolder(inflater.inflate(R.layout.tips_comment_safa, parent, false));
        }

        return new CommentViewHolder(inflater.inflate(R.layout.item_comment_content, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseCommentViewHolder holder, int position) {
        // The placeholder also reaches bind, where EmptyCommentViewHolder ignores it.
        holder.bind(comments.get(position));
    }

    @Override
    public int getItemCount() {
        // The count includes the placeholder, so an empty list gives 1.
        return comments.size();
    }

    public void addComments(final List<Comment> newComments) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The empty-list tip gives way to the first comments that arrive.
                if (newComments.size() > 0 && comments.size() == 1 && comments.get(0).getCreate_time() == 0L) {
                    comments.clear();
                    notifyItemRemoved(0);
                }
                // start is read inside the Runnable, after earlier posted updates have run; for
                // example, 10 existing comments plus 5 new ones give notifyItemRangeInserted(10, 5).
                int start = comments.size();
                int count = newComments.size();
                comments.addAll(newComments);
                notifyItemRangeInserted(start, count);
            }
        });
    }

    public void replaceComments(final List<Comment> newComments) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The reference is replaced, so later addComments calls append to newComments
                // itself; an empty replacement gets the placeholder.
                comments = newComments;
                if (comments.size() == 0) {
                    Comment comment = new Comment();
                    comment.setCreate_time(0L);
                    comments.add(comment);
                }

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry with create_time 0 is treated as the placeholder.
        if (comments.get(position).getCreate_time() == 0L) {
            return 1;
        }

        return 0;
    }

    /**
     * A shared base lets onCreateViewHolder return either holder type and lets onBindViewHolder
     * call bind without knowing which one it has.
     */
    public abstract class BaseCommentViewHolder extends RecyclerView.ViewHolder {
        public BaseCommentViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(Comment comment);
    }

    /**
     * Holder for the static tip layout, so bind has nothing to fill.
     */
    public class EmptyCommentViewHolder extends BaseCommentViewHolder {
        public EmptyCommentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Comment comment) {

        }
    }

    /**
     * An inner class, so it uses the adapter's inflater and listener directly.
     */
    public class CommentViewHolder extends BaseCommentViewHolder {

        public LinearLayout subCommentContainer;
        public LinearLayout supportContainer;

        public ImageView manIcon;
        public TextView manName;
        public TextView postTime;
        public TextView contentText;
        public TextView supportCount;
        public TextView replyButton;

        public CommentViewHolder(View itemView) {
            super(itemView);

            subCommentContainer = (LinearLayout) itemView.findViewById(R.id.sub_comment_container);
            supportContainer = (LinearLayout) itemView.findViewById(R.id.ll_comment_diazan_container);

            manIcon = (ImageView) itemView.findViewById(R.id.iv_comment_man_icon);
            manName = (TextView) itemView.findViewById(R.id.tv_comment_man_name);
            postTime = (TextView) itemView.findViewById(R.id.tv_comment_post_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_comment_content);
            supportCount = (TextView) itemView.findViewById(R.id.tv_comment_support_count);
            replyButton = (TextView) itemView.findViewById(R.id.tv_comment_reply);
        }

        @Override
        public void bind(final Comment comment) {

            ImageLoader.with(ZhibodiApp.getInstance())
                    .load(comment.passport.img_url)
                    .into(manIcon);
            manName.setText(comment.passport.nickname);
            postTime.setText(TimeFormatter.format(comment.create_time));
            contentText.setText(TextFormatter.formatText(comment.content));

            String count = "" + comment.support_count;
            supportCount.setText(count);

            // Holders are recycled, so replies from a previously bound comment must be removed
            // before this comment's replies are added.
            subCommentContainer.removeAllViews();

            // comment.comments must be non-null, since size() is called on it.
            if (comment.comments.size() > 0) {
                ArrayList<Comment> subCommentsList = comment.comments;
                for (int i = 0; i < subCommentsList.size(); i++) {
                    final Comment subComment = subCommentsList.get(i);

                    // Inflated with itemView as parent for layout params but not attached, then
                    // appended at the end by addView, which keeps the replies in list order.
                    View otherReplyView = inflater.inflate(R.layout.sub_item_other_reply, (ViewGroup) itemView, false);

                    TextView subManName = (TextView) otherReplyView.findViewById(R.id.tv_sub_comment_man_name);
                    TextView subPostTime = (TextView) otherReplyView.findViewById(R.id.tv_sub_comment_post_time);
                    TextView subCommentContext = (TextView) otherReplyView.findViewById(R.id.tv_sub_comment_content);

                    subManName.setText(subComment.passport.nickname);
                    subPostTime.setText(TimeFormatter.format(subComment.create_time));
                    subCommentContext.setText(TextFormatter.formatText(subComment.content));

                    subCommentContainer.addView(otherReplyView, subCommentContainer.getChildCount());

                    // The listener receives both the parent comment and the tapped reply, so the
                    // host knows which top-level comment the reply belongs to.
                    otherReplyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onSubReplyClicked(comment, subComment, v);
                        }
                    });
                }
            }

            // Listeners are set again on every bind so they capture the current comment, not one
            // from an earlier use of the holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCommentClicked(comment, v);
                }
            });

            supportContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSupportClicked(comment, v);
                }
            });

            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onReplyClicked(comment);
                }
            });
        }
    }

    /**
     * Implemented by the host. The adapter calls these on taps without checking for null, so a
     * listener must be supplied to the constructor.
     */
    public interface CommentActionListener {
        void onCommentClicked(Comment comment, View view);
        void onSubReplyClicked(Comment comment, Comment subComment, View view);
        void onSupportClicked(Comment comment, View view);
        void onReplyClicked(Comment comment);
    }
}
