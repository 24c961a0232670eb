/*
 * Binds rows of a comment thread to four layouts chosen by item type: 1 for a top-level comment, 2
 * for a reply, 3 for an expand or collapse row, and 4 for an empty placeholder. convert switches
 * on getItemType and casts each item to the bean for its type, so a mismatched pairing throws
 * ClassCastException. The like and reply areas are registered through helper.addOnClickListener,
 * so taps reach the adapter's child-click listener, and their tags carry the item type so that
 * listener can tell levels apart. User names that pass the phone-number check are masked before
 * display, and reply text is assembled with coloured and clickable spans by makeReplyCommentSpan.
 */
package com.zalritix.tvinteraction.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.bean.comment.YstCommentMoreBean;
import com.zalritix.tvinteraction.bean.comment.YstFirstLevelBean;
import com.zalritix.tvinteraction.bean.comment.YstSecondLevelBean;
import com.zalritix.tvinteraction.util.YstPhoneUtils;
import com.zalritix.tvinteraction.util.YstTimeUtils;
import com.zalritix.tvinteraction.util.YstTvGlideUtils;
import com.zalritix.tvinteraction.widget.YstTextClickSpans;
import com.zalritix.tvinteraction.widget.YstTextMovementMethods;

import java.util.List;

/**
 * 主题讨论区适配器
 */
public class YstCommentMutiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * The list is untyped, so every entry must implement MultiItemEntity for getItemType to work
     * in convert.
     */
    public YstCommentMutiAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_comment_new);
        addItemType(2, R.layout.item_comment_child_new);
        addItemType(3, R.layout.item_comment_new_more);
        addItemType(4, R.layout.yst_mbh_layout_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // An item type outside 1 to 4 leaves the row unbound.
        switch (item.getItemType()) {
            case 1: {
                YstFirstLevelBean bean = (YstFirstLevelBean) item;

                bindCommentParent(helper, bean);

                break;
            }
            case 2: {

                bindCommentChild(helper, (YstSecondLevelBean) item);

                break;
            }
            case 3: {

                bindCommonMore(helper, item);

                break;
            }
            case 4:{
                bindEmpty(helper,item);
                break;
            }

        }
    }

    private void bindEmpty(BaseViewHolder helper, MultiItemEntity item) {

    }

    private void bindCommentParent(BaseViewHolder helper, YstFirstLevelBean item) {
        LinearLayout llLikeParent = helper.getView(R.id.ll_like);
        RelativeLayout rlGroupParent = helper.getView(R.id.rl_group);

        ImageView ivHead = helper.getView(R.id.iv_header);
        YstTvGlideUtils.loadCircleHeader(mContext, item.getHeadImg(), ivHead, R.mipmap.yst_icon_comment_header, R.mipmap.yst_icon_comment_header);

        ImageView ivLike = helper.getView(R.id.iv_like);
        TextView tvLikeCount = helper.getView(R.id.tv_like_count);
        TextView tvContent = helper.getView(R.id.tv_content);

        //点赞
        llLikeParent.setOnClickListener(null);
        // The listener cleared just above was set directly on this recycled view, so the tap goes
        // only through addOnClickListener. Tag 1 tells the shared handler this like belongs to a
        // top-level comment.
        llLikeParent.setTag(item.getItemType());
        helper.addOnClickListener(R.id.ll_like);
        //点击回复
        rlGroupParent.setTag(item.getItemType());
        helper.addOnClickListener(R.id.rl_group);

        // An isLike of 0 shows the plain icon, and any other value shows the blue one.
        ivLike.setImageResource(item.getIsLike() == 0 ? R.mipmap.yst_icon_topic_post_item_like : R.mipmap.yst_icon_topic_post_item_like_blue);

        tvLikeCount.setText(item.getLikeCount() + "");

        String createTime = item.getCreateTime();
        // Turns the stored creation time into text measured back from now.
        String time = YstTimeUtils.getRecentTimeSpanByNow(createTime);

        helper.setText(R.id.tv_time, time);

        String userName = item.getUserName();
        //判断是否是手机号
        if (YstPhoneUtils.verifyPhoneNumber(userName)){
            userName = YstPhoneUtils.phoneDesensitization(userName);
        }
        helper.setText(R.id.tv_user_name, userName);

        // Null or empty content is shown as a single space rather than left empty.
        tvContent.setText(TextUtils.isEmpty(item.getContent()) ? " " : item.getContent());
    }

    private void bindCommentChild(BaseViewHolder helper, YstSecondLevelBean item) {
        LinearLayout llLike = helper.getView(R.id.ll_like);
        RelativeLayout rlGroup = helper.getView(R.id.rl_group);

        ImageView ivLike = helper.getView(R.id.iv_like);
        TextView tvLikeCount = helper.getView(R.id.tv_like_count);
        TextView tvContent = helper.getView(R.id.tv_content);

        //点赞
        llLike.setOnClickListener(null);
        // Tag 2 marks a reply, so the handler shared with top-level rows can tell which level was
        // liked.
        llLike.setTag(item.getItemType());
        helper.addOnClickListener(R.id.ll_like);
        //点击回复
        rlGroup.setTag(item.getItemType());
        helper.addOnClickListener(R.id.rl_group);

        ivLike.setImageResource(item.getIsLike() == 0 ? R.mipmap.yst_icon_topic_post_item_like : R.mipmap.yst_icon_topic_post_item_like_blue);
        tvLikeCount.setText(item.getLikeCount() + "");

        YstTextMovementMethods movementMethods = new YstTextMovementMethods();
        String useName = item.getUserName();
        //判断是否是手机号
        if (YstPhoneUtils.verifyPhoneNumber(useName)){
            useName = YstPhoneUtils.phoneDesensitization(useName);
        }

        String replyUserName = item.getReplyUserName();
            //判断是否是手机号
            if (YstPhoneUtils.verifyPhoneNumber(replyUserName)){
                replyUserName = YstPhoneUtils.phoneDesensitization(replyUserName);
            }
        // Both names are masked before this call, so the span offsets computed inside use the
        // masked lengths that actually appear in the text.
        SpannableString spannableString = makeReplyCommentSpan(useName,replyUserName, item.getContent());

        // A new YstTextMovementMethods instance is attached on every bind, ahead of setting the
        // spanned text.
        tvContent.setMovementMethod(movementMethods);
        tvContent.setText(spannableString);
        String createTime = item.getCreateTime();
        String time = YstTimeUtils.getRecentTimeSpanByNow(createTime);
        helper.setText(R.id.tv_time, time);
    }

    private void bindCommonMore(BaseViewHolder helper, MultiItemEntity item) {
        LinearLayout llGroup = helper.getView(R.id.ll_group);
        TextView tvMore = helper.getView(R.id.tv_more);
        ImageView ivMore = helper.getView(R.id.iv_more);

        llGroup.setTag(item.getItemType());
        helper.addOnClickListener(R.id.ll_group);

        // When isMore is true, the row shows 展开更多 with the down arrow. When it is false, it shows
        // 收起 with the up arrow, so one row type serves both states.
        if (((YstCommentMoreBean) item).isMore()) {
            tvMore.setText("展开更多");
            ivMore.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.yst_icon_tv_down));
        } else {
            tvMore.setText("收起");
            ivMore.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.yst_icon_tv_top));
        }
    }

    /**
     * useName must not be null, because its length is read to place the spans.
     */
    public SpannableString makeReplyCommentSpan(final String useName, final String replyUserName, String content) {
        //判断是否是回复
        SpannableString spannableString;
        // A null or empty reply name gives the plain form "name: content" with no clickable part.
        if (!TextUtils.isEmpty(replyUserName)) {
            String allText = String.format("%s: 回复 %s : %s", useName, replyUserName, content);
            spannableString = new SpannableString(allText);

            // Trace with useName Ann, replyUserName Bo and content hi: the text is "Ann: 回复 Bo :
            // hi", and the start is 3 + 4 = 7, the space before Bo.
            int startIndexPosition = useName.length() + 4;
            // Continuing the trace, the end is 7 + 2 + 1 = 10 and is exclusive, so the clickable
            // span covers " Bo".
            int endPosition = startIndexPosition + replyUserName.length() + 1;
            YstTextClickSpans clickableSpan = new YstTextClickSpans() {

                @Override
                public void onClick(View widget) {

                }
            };
            spannableString.setSpan(clickableSpan, startIndexPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String allText = String.format("%s: %s", useName, content);
            spannableString = new SpannableString(allText);
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#8a8f95"));
        // In both forms this colours the name plus the colon after it, for example "Ann:" for Ann.
        spannableString.setSpan(colorSpan, 0, useName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
