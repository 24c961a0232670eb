/*
 * Shows a program set's comments as a paged list of top-level comments, each followed by some of
 * its replies and, when it has more than two replies, a row that expands or collapses them.
 * Comment pages from the presenter land in datas, and dataSort flattens datas into data, the list
 * the adapter draws from. dataSort also records each bean's adapter indexes, which the click, like
 * and reply paths later use to notify the adapter. Posting a comment stores its target in fields,
 * and the presenter's success callback reads them back to place the new row.
 */
package com.zalritix.tvinteraction.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.activity.YstTVMBHPlayDetailActivity;
import com.zalritix.tvinteraction.adapter.YstCommentMutiAdapter;
import com.zalritix.tvinteraction.bean.comment.YstCommentBean;
import com.zalritix.tvinteraction.bean.comment.YstCommentItemBean;
import com.zalritix.tvinteraction.bean.comment.YstCommentMoreBean;
import com.zalritix.tvinteraction.bean.comment.YstFirstLevelBean;
import com.zalritix.tvinteraction.bean.comment.YstSecondLevelBean;
import com.zalritix.tvinteraction.bean.comment.YstSendCommentBean;
import com.zalritix.tvinteraction.contract.YstTvCommentContract;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.dialog.YstInputTextMsgDialog;
import com.zalritix.tvinteraction.presenter.YstTvCommentPresenter;
import com.zalritix.tvinteraction.util.YstRecyclerViewUtil;
import com.zalritix.tvinteraction.util.YstTvToastUtil;
import com.zalritix.videosdk.interfaces.YstSoftKeyBoardListener;
import com.zalritix.videosdk.ui.main.YstUserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import video.util.YstDateTest;

/**
 * Acts as the view side of the comment contract; the presenter reports results through onSuccess
 * and onError, keyed by its CODE_ constants.
 */
public class YstTvCommentFragment extends BaseYstMvpFragment<YstTvCommentContract.YstPresenter> implements YstTvCommentContract.YstView, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView rvLists;
    private RelativeLayout rlLottie;
    private View perchView;
    /**
     * Flattened adapter rows, rebuilt by dataSort: headers, visible replies, "more" rows, or the
     * single type-4 row shown when there are no comments.
     */
    private List<MultiItemEntity> data = new ArrayList<>();
    /**
     * Top-level comments in server order, each holding its full reply list; beans store their
     * index here as their position.
     */
    private List<YstFirstLevelBean> datas = new ArrayList<>();
    private YstCommentMutiAdapter commentAdapter;
    private YstRecyclerViewUtil mRecyclerViewUtil;
    /**
     * isReply, item and position hold the target of the last sent comment until the send result
     * arrives in onSuccess.
     */
    private boolean isReply;
    private int position = 0;
    private int offsetY;
    /**
     * Set to index * limit before each request, so it is the number of top-level comments present
     * if every page so far came back full.
     */
    private int totalCount = 0;
    private int limit = 5;
    /**
     * One-based page number sent as pageNum; it only grows, in onLoadMoreRequested.
     */
    private int index = 1;


    private int positionCount = 0;
    private MultiItemEntity item;


    private LinearSmoothScroller smoothScroller;

    private String programSetId;
    private String programSetName;
    private String uid;
    private YstInputTextMsgDialog inputTextMsgDialog;
    private boolean isShow = false;
    /**
     * Unsent text from the input dialog, handed to the next dialog so a draft survives the dialog
     * being rebuilt.
     */
    private String cacheData;
    /**
     * Comment count shown by the host activity; set from the server's total and raised by one for
     * each comment this screen adds.
     */
    private int total;
    private String username;

    @Override
    protected int getLayoutId() {
        return R.layout.yst_tv_fragment_comment;
    }

    @Override
    protected void initView(View parentView) {
        rvLists = parentView.findViewById(R.id.dialog_bottomsheet_rv_lists);
        rlLottie = parentView.findViewById(R.id.rl_lottie);
        perchView = parentView.findViewById(R.id.view1);
        // The adapter is built on the data list itself, so dataSort's changes reach it once a
        // notify call runs.
        commentAdapter = new YstCommentMutiAdapter(data);
        mRecyclerViewUtil = new YstRecyclerViewUtil();
        rvLists.setHasFixedSize(true);
        rvLists.setLayoutManager(new LinearLayoutManager(getContext()));
        commentAdapter.setOnLoadMoreListener(this, rvLists);
        rvLists.setAdapter(commentAdapter);
        // Scroller used by moveToPosition: it puts the target row at the top of the list.
        smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel. At densityDpi 320 this is 10 / 320 = 0.03125, so a 1000
                // px scroll takes about 31 ms.
                return 10f / displayMetrics.densityDpi;
            }

        };
        rvLists.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // On a fresh start, no data is fetched here; dataSort(0) with an empty datas list just
        // shows the type-4 row. On a restore, the ids are read back and page index is requested.
        if (savedInstanceState == null) {
            dataSort(0);
        } else {
            programSetId = savedInstanceState.getString("programSetId");
            programSetName = savedInstanceState.getString("programSetName");
            uid = String.valueOf(YstUserService.getInstance().getUser().getUid());
            username = YstUserService.getInstance().getUser().getNickName();
            getCommentData();
        }
    }

    public void getCommentData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("programSetId", programSetId);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("showType","hot");
        params.put("pageNum", String.valueOf(index));
        params.put("pageSize", String.valueOf(limit));
        // Example: index 2 with limit 5 gives 10, which onLoadMoreRequested compares with
        // datas.size() once the page arrives.
        totalCount = index * limit;
        mPresenter.getCommentData(params);
    }

    @Override
    protected void initListener() {
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Every row action requires a login; without one, the login screen opens and a
                // toast explains why.
                if (YstScreenManager.getInstance(YstTvCommentFragment.this.getContext()).isNoLoginSate()) {
                    YstScreenManager.getInstance(YstTvCommentFragment.this.getContext()).gotoLogin("4010");
                    YstTvToastUtil.showShortToast(YstTvCommentFragment.this.getContext(), YstTvCommentFragment.this.getContext().getResources().getString(R.string
                            .yst_tv_login_app_tip));
                    return;
                }
                MultiItemEntity multiItemEntity = commentAdapter.getData().get(position);
                // The adapter sets each clickable view's tag to the row type as an Integer: 1
                // top-level comment, 2 reply, 3 "more" row, 4 empty row.
                int viewType = (int) view.getTag();
                switch (viewType) {
                    case 1:
                        if (view.getId() == R.id.rl_group) {
                            // The parent is passed because its top is used to scroll the comment
                            // row into place while typing.
                            initInputTextMsgDialog((View) view.getParent(), false, multiItemEntity, position);
                        } else if (view.getId() == R.id.ll_like) {
                            YstFirstLevelBean bean = (YstFirstLevelBean) multiItemEntity;
                            giveLike(bean.getId(), bean.getIsLike(), multiItemEntity, position);
                        }
                        break;
                    case 2:
                        if (view.getId() == R.id.rl_group) {
                            // isReply is true when the target is a reply, and addComment passes
                            // that on to the new bean.
                            initInputTextMsgDialog(view, true, multiItemEntity, position);
                        } else if (view.getId() == R.id.ll_like) {
                            YstSecondLevelBean bean = (YstSecondLevelBean) multiItemEntity;
                            giveLike(bean.getId(), (bean).getIsLike(), multiItemEntity, position);
                        }
                        break;
                    case 3:
                        YstCommentMoreBean bean = (YstCommentMoreBean) multiItemEntity;
                        // The "more" row's position is the index of its top-level comment in
                        // datas, set by dataSort.
                        YstFirstLevelBean firstLevelBean = datas.get((int) bean.getPosition());
                        int oldCount = firstLevelBean.getShowSecondCount();
                        // positionCountS is the old index one past this group, so positionCountS -
                        // 1 is the "more" row's index.
                        int positionCountS = firstLevelBean.getPositionCount();
                        if (firstLevelBean.getIsMore()) {
                            List<YstSecondLevelBean> secondLevelBeans = firstLevelBean.getSecondLevelBeans();
                            // Each tap shows four more replies, capped at the list size; reaching
                            // the end flips the row to collapse. Example: 5 replies with 2 shown
                            // gives 6, capped to 5, isMore false, and 3 rows are inserted at the
                            // "more" row's old index.
                            int count = oldCount + 4;
                            if (count >= secondLevelBeans.size()) {
                                count = secondLevelBeans.size();
                                firstLevelBean.setIsMore(false);
                            } else {
                                firstLevelBean.setIsMore(true);
                            }
                            firstLevelBean.setShowSecondCount(count);
                            // Rebuild first so data matches the range the adapter is told about.
                            dataSort(0);
                            commentAdapter.notifyItemRangeInserted(positionCountS - 1, count - oldCount);
                        } else {
                            // Collapsing hides every reply row; the removed range is the oldCount
                            // rows ending just before the "more" row at positionCountS - 1.
                            firstLevelBean.setIsMore(true);
                            firstLevelBean.setShowSecondCount(0);
                            dataSort(0);
                            commentAdapter.notifyItemRangeRemoved(positionCountS - 1 - oldCount, oldCount);
                        }
                        // Record the group's recomputed end index after the rebuild.
                        positionCount = datas.get((int) bean.getPosition()).getPositionCount();
                        List<YstSecondLevelBean> secondLevelBeans = firstLevelBean.getSecondLevelBeans();
                        if (secondLevelBeans != null) {
                            secondLevelBeans.size();
                        }

                        rvLists.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 100);
                        break;
                    case 4:
                        // The empty row triggers a reload of the comment list.
                        initRefresh();
                        break;
                }
            }
        });

        if (mRecyclerViewUtil != null) {
            mRecyclerViewUtil.initScrollListener(rvLists);
        }

        // While the soft keyboard is up, perchView swallows every touch. After it hides, the input
        // dialog is dismissed, and 100 ms later touches pass through perchView again.
        YstSoftKeyBoardListener.setListener(getActivity(), new YstSoftKeyBoardListener.YstOnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //软键盘弹出的时候
                isShow = true;


                perchView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        YstLogUtils.d("perchView 我消费了");
                        return true;
                    }
                });
            }

            @Override
            public void keyBoardHide(int height) {
                //键盘隐藏的时候
                if (inputTextMsgDialog != null) {
                    inputTextMsgDialog.dismiss();
                }
                rvLists.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        perchView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                YstLogUtils.d("perchView 我还原了");
                                return false;
                            }
                        });
                    }
                }, 100);
            }
        });
    }

    /**
     * The presenter sends the request. The CODE_LIKE branch of onSuccess then flips the like on
     * the bean it gets back, so no local state changes here.
     */
    public void giveLike(String commentId, int isLike, MultiItemEntity multiItemEntity, int position) {
        HashMap<String, String> params = new HashMap<>();
        // Read again: the user may have logged in on the login screen a tap here opened.
        uid = String.valueOf(YstUserService.getInstance().getUser().getUid());
        username = YstUserService.getInstance().getUser().getNickName();
        params.put("programSetId", programSetId);
        params.put("commentId", commentId);
        params.put("username", username);
        params.put("uid", uid);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // likeType 1 asks to like when the comment isn't liked yet (isLike 0); any other isLike
        // sends 0 to remove the like.
        params.put("likeType", String.valueOf(isLike == 0 ? 1 : 0));

        mPresenter.giveLike(getContext(), params, multiItemEntity);

    }


    /**
     * Empties the list and requests the page at the current index; until the reply arrives through
     * onSuccess, dataSort shows the type-4 row.
     */
    private void initRefresh() {
        datas.clear();
        getCommentData();
        dataSort(0);
        commentAdapter.setNewData(data);
    }


    // Flattens the first-level comments, their visible replies and "more" rows into the adapter list
    private void dataSort(int position) {
        if (datas.isEmpty()) {
            MultiItemEntity multiItemEntity = new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return 4;
                }
            };
            data.clear();
            data.add(multiItemEntity);
            return;
        }
        if (position <= 0) data.clear();
        MultiItemEntity multiItemEntity;
        // positionS is the adapter index of the group being laid out; positionT grows to one past
        // its last row.
        int positionS = data.size(), positionT;

        int totalData = datas.size();
        for (int i = 0; i < totalData; i++) {
            // In append mode, groups below position are already in data and are skipped.
            if (i >= position) {
                multiItemEntity = datas.get(i);
                if (multiItemEntity != null) {
                    YstFirstLevelBean firstLevelBean = (YstFirstLevelBean) multiItemEntity;
                    // The datas index is stored so likes, "more" clicks and replies can find this
                    // group again.
                    firstLevelBean.setPosition(i);
                    // Adapter index one past this group: header row, one extra row once there are
                    // more than two replies, then the visible replies. Example: header at 0 with 5
                    // replies and showSecondCount 2 gives 1 + 1 + 2 = 4, so rows 0 to 3 belong to
                    // the group and the next one starts at 4.
                    firstLevelBean.setFirstPosition(positionS);
                    positionT = positionS + 1;
                    List<YstSecondLevelBean> secondLevelBeans = firstLevelBean.getSecondLevelBeans();
                    if (secondLevelBeans != null && !secondLevelBeans.isEmpty()) {
                        int count = secondLevelBeans.size();
                        int showSecondCount = firstLevelBean.getShowSecondCount();
                        // Reserve an index for the "more" row; it is added below only when there
                        // are more than two replies.
                        if (count > 2) {
                            positionT++;
                        }
                        // Show at most showSecondCount replies. Example: 5 replies with
                        // showSecondCount 2 shows 2, and 7 with showSecondCount 9 shows 7.
                        count = count >= showSecondCount ? showSecondCount : count;
                        positionT += count;
                        firstLevelBean.setPositionCount(positionT);
                        YstSecondLevelBean secondLevelBean;
                        data.add(multiItemEntity);
                        for (int j = 0; j < count; j++) {
                            secondLevelBean = secondLevelBeans.get(j);
                            // childPosition is the reply's index in its parent's list, which the
                            // like handler and addComment rely on.
                            secondLevelBean.setChildPosition(j);
                            secondLevelBean.setPosition(i);
                            // The reply's own adapter index: one after the header, plus its place
                            // among the shown replies.
                            secondLevelBean.setFirstPosition(positionS + j + 1);
                            secondLevelBean.setPositionCount(positionT);
                            data.add(secondLevelBean);
                        }
                        if (secondLevelBeans.size() > 2) {
                            YstCommentMoreBean moreBean = new YstCommentMoreBean();
                            moreBean.setPosition(i);
                            moreBean.setPositionCount(positionT);
                            moreBean.setTotalCount(firstLevelBean.getTotalCount());
                            // The "more" row copies isMore so it can show whether a tap expands or
                            // collapses.
                            moreBean.setMore(firstLevelBean.getIsMore());
                            data.add(moreBean);
                        }
                    } else {
                        // A comment with no replies takes one row, so its group ends at positionS
                        // + 1.
                        firstLevelBean.setPositionCount(positionT);
                        data.add(multiItemEntity);
                    }
                    positionS = positionT;
                }
            }
        }

    }

    /**
     * view is the row to scroll into view, or null for a new top-level comment; item and position
     * identify the target, with position -1 meaning none.
     */
    private void initInputTextMsgDialog(View view, final boolean isReply, final MultiItemEntity item, final int position) {

        if (YstScreenManager.getInstance(getContext()).isNoLoginSate()) {
            YstScreenManager.getInstance(getContext()).gotoLogin("4010");
            YstTvToastUtil.showShortToast(getContext(), getContext().getResources().getString(R.string.yst_tv_login_app_tip));
            return;
        }
        YstTVMBHPlayDetailActivity activity = (YstTVMBHPlayDetailActivity) getActivity();
        if (activity != null) {
            activity.packUpFold();
        }
        // The old dialog is dropped each time, so the listener below is attached to a new dialog
        // and captures this call's item and position.
        dismissInputDialog();
        //弹出评论窗口
        final int oldTop;
        if (view != null) {
            oldTop = view.getTop();
            // Scroll by the row's top minus the list's top, which brings the row toward the top of
            // the list while the keyboard is up.
            offsetY = oldTop - rvLists.getTop();
            scrollLocation(offsetY);
        } else {
            oldTop = 0;
        }

        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new YstInputTextMsgDialog(getActivity(), R.style.inputDialog);
            inputTextMsgDialog.setmOnTextSendListener(new YstInputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {//发送消息回调方法
                    HashMap<String, String> params = new HashMap<>();
                    params.put("msg", msg);
                    // With no target this is a level-1 comment with empty parent fields. A
                    // top-level target gives level 2 with pId set to that comment's id. A reply
                    // target gives level 3 with pId taken from the reply's own pId.
                    if (item == null) {
                        params.put("programSetId", programSetId);
                        params.put("pId", "");
                        params.put("pUid", "");
                        params.put("pUsername", "");
                        params.put("level", "1");
                    } else {
                        if (item instanceof YstFirstLevelBean) {
                            YstFirstLevelBean firstLevelBean = (YstFirstLevelBean) item;
                            params.put("pId", firstLevelBean.getId());
                            params.put("pUid", firstLevelBean.getUserId());
                            params.put("pUsername", firstLevelBean.getUserName());
                            params.put("programSetId", firstLevelBean.getProgramSetId());
                            params.put("level", "2");
                        } else {
                            YstSecondLevelBean secondLevelBean = (YstSecondLevelBean) item;
                            params.put("programSetId", secondLevelBean.getProgramSetId());
                            params.put("pId", secondLevelBean.getpId());
                            params.put("pUid", secondLevelBean.getUserId());
                            params.put("pUsername", secondLevelBean.getUserName());
                            params.put("level", "3");
                        }
                    }
                    // Read again: the user may have logged in on the login screen a tap here opened.
                    uid = String.valueOf(YstUserService.getInstance().getUser().getUid());
                    username = YstUserService.getInstance().getUser().getNickName();
                    params.put("username", username);
                    params.put("uid", uid);
                    params.put("programSetName", programSetName);
                    params.put("timestamp", String.valueOf(System.currentTimeMillis()));
                    params.put("userIcon", YstUserService.getInstance().getUser().getUserPortrait());
                    params.put("source", "魔百盒");
                    YstLogUtils.d("onTextSend", YstGsonUtils.objectToJson(params));
                    mPresenter.sendComment(params);
                    // These fields are read back in onSuccess when CODE_SEND_COMMENT arrives and
                    // are passed to addComment.
                    YstTvCommentFragment.this.isReply = isReply;
                    YstTvCommentFragment.this.item = item;
                    YstTvCommentFragment.this.position = position;
                }

                @Override
                public void cacheData(String str) {
                    cacheData = str;
                }

                @Override
                public void dismiss() {
                    // Scroll back by however far the row moved. Example: oldTop 300 and a top of 0
                    // after the first scroll gives -300, undoing it.
                    if (view != null) {
                        int top = view.getTop();
                        scrollLocation(top - oldTop);
                    }
                }
            });
        }
        // Restore the draft kept by cacheData into the new dialog.
        inputTextMsgDialog.setCacheData(cacheData);
        inputTextMsgDialog.show();
    }

    private void dismissInputDialog() {
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.reset();
            }
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }


    /**
     * Entry point for a new top-level comment: the -1 position sends addComment down its top-level
     * branch.
     */
    public void initInputText() {
        initInputTextMsgDialog(null, false, null, -1);
    }

    private void addComment(boolean isReply, MultiItemEntity item, int position, YstCommentItemBean itemBean) {
        String userName = itemBean.getUsername();
        // A position of 0 or more means a reply. A top-level target puts the new reply first in
        // its list; a reply target puts it right after that reply and names that reply's author.
        if (position >= 0) {
            int i = 0;
            String replyUser = "未知";
            int positionS = 0;
            if (item instanceof YstFirstLevelBean) {
                YstFirstLevelBean firstLevelBean = (YstFirstLevelBean) item;
                positionCount = firstLevelBean.getPositionCount();
                positionS = firstLevelBean.getPosition();
                replyUser = "";
            } else if (item instanceof YstSecondLevelBean) {
                YstSecondLevelBean secondLevelBean = (YstSecondLevelBean) item;
                positionCount = secondLevelBean.getPositionCount();
                positionS = secondLevelBean.getPosition();
                replyUser = secondLevelBean.getUserName();
                i = secondLevelBean.getChildPosition() + 1;
            }
            YstSecondLevelBean bean = new YstSecondLevelBean();
            bean.setUserName(userName);
            bean.setId(itemBean.getId());
            bean.setHeadImg(itemBean.getUserIcon());
            bean.setCreateTime(YstDateTest.dateToStamp(itemBean.getCreateTime()));
            bean.setContent(itemBean.getMsg());
            bean.setLikeCount(itemBean.getLikeCount());
            bean.setReplyUserName(replyUser);
            bean.setIsReply(isReply ? 1 : 0);
            bean.setIsLike(0);
            bean.setPosition(positionS);
            bean.setProgramSetId(itemBean.getProgramSetId());
            bean.setpId(itemBean.getpId());
            bean.setpUsername(itemBean.getpUsername());


            YstFirstLevelBean firstLevelBean = datas.get(positionS);
            int size = firstLevelBean.getSecondLevelBeans().size();
            // Clamp the insert index to the list size so it stays in bounds.
            int index = i >= size ? size : i;
            firstLevelBean.getSecondLevelBeans().add(index, bean);
            // Show one more reply so the new one is visible alongside those already shown.
            int showSecondCount = firstLevelBean.getShowSecondCount() + 1;
            // With exactly two replies there is no "more" row, so the group is marked as not
            // expandable.
            if (firstLevelBean.getSecondLevelBeans().size() == 2) {
                firstLevelBean.setIsMore(false);
            }
            firstLevelBean.setShowSecondCount(showSecondCount);
            dataSort(0);
            // The new row sits right after the tapped row, at adapter index position + 1.
            commentAdapter.notifyItemInserted(position + 1);
            // Rebind the row at the group's recomputed end index from the rebuild just done.
            commentAdapter.notifyItemChanged(firstLevelBean.getPositionCount());

            positionCount = firstLevelBean.getPositionCount();
            firstLevelBean.getShowSecondCount();
            rvLists.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 100);
        } else {
            YstFirstLevelBean bean = new YstFirstLevelBean();
            bean.setUserName(userName);
            bean.setId(itemBean.getId());
            bean.setHeadImg(itemBean.getUserIcon());
            bean.setCreateTime(YstDateTest.dateToStamp(itemBean.getCreateTime()));
            bean.setContent(itemBean.getMsg());
            bean.setLikeCount(itemBean.getLikeCount());
            bean.setIsLike(0);
            bean.setProgramSetId(itemBean.getProgramSetId());
            bean.setpId(itemBean.getpId());
            bean.setpUsername(itemBean.getpUsername());
            bean.setSecondLevelBeans(new ArrayList<YstSecondLevelBean>());
            // A new top-level comment goes first in datas and gets an empty reply list, so
            // dataSort lays it out as a single row.
            datas.add(0, bean);
            dataSort(0);
            // laid out anew: the first comment takes the place of the row shown for none
            commentAdapter.notifyDataSetChanged();
            rvLists.scrollToPosition(0);
        }
        // Both branches raise the shown count by one and push it to the host activity.
        if (getActivity() instanceof YstTVMBHPlayDetailActivity) {
            total++;
            ((YstTVMBHPlayDetailActivity) getActivity()).setCommentCount(total);
        }
    }


    /**
     * smoothScrollBy is wrapped so any exception from it is printed and not thrown.
     */
    public void scrollLocation(int y) {
        try {
            rvLists.smoothScrollBy(0, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void moveToPosition(RecyclerView recyclerView, int end) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.canScrollVertically(1);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The scroller can't be reused while it is running; each call retargets the same instance.
        smoothScroller.setTargetPosition(end);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    @Override
    public void onLoadMoreRequested() {
        if (datas.size() < totalCount) {
            commentAdapter.loadMoreEnd(false);
        } else {
            index++;
            getCommentData();
        }

    }

    @Override
    public YstTvCommentContract.YstPresenter initPresenter() {
        return new YstTvCommentPresenter(this);
    }

    @Override
    public void onSuccess(int type, Object obj) {
        switch (type) {
            case YstTvCommentPresenter.CODE_COMMENT_DATA:
                // The loading view is hidden once any comment response arrives. On a code other
                // than "200", the list and count stay as they are.
                if (obj instanceof String) {
                    rlLottie.setVisibility(View.GONE);
                    YstCommentBean commentBean = YstGsonUtils.fromJson((String) obj, YstCommentBean.class);
                    if ("200".equals(commentBean.getCode())) {
                        if (getActivity() instanceof YstTVMBHPlayDetailActivity) {
                            total = commentBean.getTotal();
                            ((YstTVMBHPlayDetailActivity) getActivity()).setCommentCount(total);
                        }
                        disposalData(commentBean.getData());
                    }
                }
                break;
            case YstTvCommentPresenter.CODE_SEND_COMMENT:
                if (obj instanceof String) {
                    YstSendCommentBean tempBean = YstGsonUtils.fromJson((String) obj, YstSendCommentBean.class);
                    if ("200".equals(tempBean.getCode())) {
                        // Uses the target stored by the dialog's send callback.
                        addComment(isReply, item, this.position, tempBean.getData());
                    }
                }
                break;
            case YstTvCommentPresenter.CODE_LIKE:
                MultiItemEntity multiItemEntity = null;
                if (obj instanceof MultiItemEntity) {
                    multiItemEntity = (MultiItemEntity) obj;
                    if (multiItemEntity instanceof YstFirstLevelBean) {
                        YstFirstLevelBean bean = (YstFirstLevelBean) multiItemEntity;
                        // The count changes before isLike flips, since the change depends on the
                        // old value. Example: isLike 0 and 7 likes becomes 8 likes and isLike 1.
                        bean.setLikeCount(bean.getLikeCount() + (bean.getIsLike() == 0 ? 1 : -1));
                        bean.setIsLike(bean.getIsLike() == 0 ? 1 : 0);
                        datas.set(bean.getPosition(), bean);
                        // firstPosition is the adapter index from the last dataSort, so it is only
                        // right while data is unchanged since then.
                        commentAdapter.notifyItemChanged(bean.getFirstPosition());
                    } else if (multiItemEntity instanceof YstSecondLevelBean) {
                        YstSecondLevelBean bean = (YstSecondLevelBean) multiItemEntity;
                        bean.setLikeCount(bean.getLikeCount() + (bean.getIsLike() == 0 ? 1 : -1));
                        bean.setIsLike(bean.getIsLike() == 0 ? 1 : 0);
                        // Replies are found through their parent's datas index and their own
                        // childPosition.
                        datas.get(bean.getPosition()).getSecondLevelBeans().set(bean.getChildPosition(), bean);
                        commentAdapter.notifyItemChanged(bean.getFirstPosition());
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int type, String error) {
        // Only a failed list load is handled: the loading view hides and the list is rebuilt,
        // showing the type-4 row when datas is empty.
        switch (type) {
            case YstTvCommentPresenter.CODE_COMMENT_DATA:
                rlLottie.setVisibility(View.GONE);
                dataSort(0);
                commentAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * New top-level comments are appended to datas. Page 1 rebuilds everything; later pages lay
     * out only the new groups and end the adapter's loading state.
     */
    private void disposalData(List<YstCommentBean.DataBean> list) {


        for (int i = 0; i < list.size(); i++) {
            YstFirstLevelBean bean = toFirstLevelBean(list.get(i));
            datas.add(bean);
        }
        if (index <= 1) {
            dataSort(0);
            commentAdapter.notifyDataSetChanged();
        } else {
            // Example: 5 comments held and a page of 3 gives datas size 8, so dataSort(5) appends
            // groups 5 to 7.
            dataSort(datas.size() - list.size());
            commentAdapter.notifyDataSetChanged();
            commentAdapter.loadMoreComplete();
        }
    }


    public YstFirstLevelBean toFirstLevelBean(YstCommentBean.DataBean dataBean) {
        YstFirstLevelBean firstLevelBean = new YstFirstLevelBean();
        firstLevelBean.setId(String.valueOf(dataBean.getId()));
        firstLevelBean.setCreateTime(YstDateTest.dateToStamp(dataBean.getCreateTime()));
        firstLevelBean.setContent(dataBean.getMsg());
        firstLevelBean.setHeadImg(dataBean.getUserIcon());
        firstLevelBean.setUserName(dataBean.getUsername());
        firstLevelBean.setpUsername(dataBean.getpUsername());
        // New comments start with at most two replies shown.
        firstLevelBean.setShowSecondCount(2);
        firstLevelBean.setProgramSetId(dataBean.getProgramSetId());
        firstLevelBean.setpId(dataBean.getpId());
        firstLevelBean.setUserId(dataBean.getUid());
        firstLevelBean.setpUsername(dataBean.getpUsername());
        firstLevelBean.setSource(dataBean.getSource());
        firstLevelBean.setLikeCount(dataBean.getLikeCount());

        List<YstSecondLevelBean> beans = new ArrayList<>();
        List<YstCommentItemBean> list = dataBean.getReplayList();
        // A null or empty reply list becomes an empty list, so dataSort lays out the comment as a
        // single row.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                beans.add(toSecondLevelBean(list.get(i)));
            }
        }
        firstLevelBean.setSecondLevelBeans(beans);
        return firstLevelBean;
    }

    public YstSecondLevelBean toSecondLevelBean(YstCommentItemBean bean) {
        YstSecondLevelBean secondLevelBean = new YstSecondLevelBean();
        secondLevelBean.setId(String.valueOf(bean.getId()));
        secondLevelBean.setCreateTime(YstDateTest.dateToStamp(bean.getCreateTime()));
        secondLevelBean.setContent(bean.getMsg());
        secondLevelBean.setHeadImg(bean.getUserIcon());
        secondLevelBean.setUserName(bean.getUsername());
        secondLevelBean.setProgramSetId(bean.getProgramSetId());
        secondLevelBean.setSource(bean.getSource());
        secondLevelBean.setLikeCount(bean.getLikeCount());
        secondLevelBean.setpId(String.valueOf(bean.getpId()));
        secondLevelBean.setUserId(bean.getUid());
        // The name shown as the one replied to comes from the server's pUsername field.
        secondLevelBean.setReplyUserName(bean.getpUsername());
        return secondLevelBean;
    }
}
