/*
 * Shows the user programs for one date in a list loaded through a presenter, with loading, empty
 * and network-error states. The date given to getInstance is read into mDateTime by initData, and
 * both loading and deleting send it to the presenter. Loading starts each time the fragment
 * becomes visible and whenever the refresh button is tapped. The presenter answers through
 * onSuccess, onError and onDelete, which switch the Lottie animation, the list, the dash view and
 * the two error panels. networkEnable starts from the current connectivity, is updated by the
 * connection callbacks, and only decides which panel a network error shows.
 */
package business.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import business.adpater.YstSubscribeAdapter;
import business.bean.YstUserProgram;
import business.contract.YstSubscribeContract;
import business.presenter.YstSubscribePresenter;
import business.view.YstDashView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.zalritix.businesshall.R;
import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.multiscreen.util.YstNetWorkUtil;
import com.zalritix.tvinteraction.dialog.YstTvDialogFragment;
import com.zalritix.tvinteraction.util.YstTvToastUtil;

import java.util.List;

import video.bean.YstTvUserProgram;

public class YstSubscribeFragment extends BaseYstMvpFragment<YstSubscribeContract.YstPresenter> implements YstSubscribeContract.YstView {
    private static final String KEY_DATE_TIME = "date_time";

    private YstDashView mDashView;
    private LottieAnimationView mAnimationView;
    private LinearLayout rlNetError;
    private LinearLayout rlEmptyError;

    private YstSubscribeAdapter mAdapter;
    /**
     * Passed unchanged to every presenter call; null if the arguments lack KEY_DATE_TIME.
     */
    private String mDateTime;

    /**
     * Read only in onError, to tell a failure while connected from one while offline.
     */
    private boolean networkEnable;

    public static YstSubscribeFragment getInstance(String dateTime){
        YstSubscribeFragment fragment = new YstSubscribeFragment();
        Bundle args = new Bundle();
        args.putString(KEY_DATE_TIME, dateTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public YstSubscribeContract.YstPresenter initPresenter() {
        return new YstSubscribePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yst_fragment_subscribe;
    }

    @Override
    protected void initView(View contentView) {
        mDashView = contentView.findViewById(R.id.dash_view);
        rlNetError = contentView.findViewById(R.id.rlNetError);
        rlEmptyError = contentView.findViewById(R.id.rlEmptyError);
        mAnimationView = contentView.findViewById(R.id.animation_view);
        // Set to repeat forever so the animation runs until setLoadingViewVisible(false) cancels
        // it.
        mAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new YstSubscribeAdapter(getContext(), recyclerView);
        // A delete tap first opens a confirmation dialog instead of going straight to the
        // presenter.
        mAdapter.setDeleteClickListener(program -> deleteSubscribe(program));
        recyclerView.setAdapter(mAdapter);
    }

    private void deleteSubscribe(YstTvUserProgram userProgram){
        if (userProgram == null)
            return;
        // The positive button calls deleteUserProgram with false and the neutral button with true;
        // the outcome arrives later in onDelete.
        YstTvDialogFragment.createConfirmDialog(getResources().getString(R.string.yst_delete_user_program), null,
                getResources().getString(R.string.yst_delete_all_program),
                getResources().getString(R.string.yst_delete_single_program),
                new YstTvDialogFragment.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogFragment fragment, View view) {
                        if (mPresenter != null) {
                            mPresenter.deleteUserProgram(getContext(), userProgram, false, mDateTime);
                        }
                    }

                    @Override
                    public void onNeutralClick(DialogFragment fragment, View view) {
                        if (mPresenter != null) {
                            mPresenter.deleteUserProgram(getContext(), userProgram, true, mDateTime);
                        }
                    }
                }).show(getChildFragmentManager(), "delete_dialog");
    }

    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
        // This sets the value once; after that only onDisconnect, onWifiConnect and
        // onMobileConnect change it.
        networkEnable = YstNetWorkUtil.isNetWorkEnable(getContext());
        // Arguments come from getInstance, which always puts this key.
        if (arguments.containsKey(KEY_DATE_TIME)){
            mDateTime = arguments.getString(KEY_DATE_TIME);
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        loadData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRootView.findViewById(R.id.tvRefresh).setOnClickListener(view -> {
            loadData();
        });
    }

    private void loadData(){
        if (mPresenter == null)
            return;

        // The animation shows only when there is nothing on screen yet; a reload over an existing
        // list keeps the old rows and shows no animation.
        if (mAdapter == null || mAdapter.getDataList() == null
                || mAdapter.getDataList().isEmpty()){
            setLoadingViewVisible(true);
        }
        // Both error panels are hidden before each request so an old panel does not cover the new
        // result.
        setEmptyErrorViewVisible(false);
        setNetErrorViewVisible(false);

        mPresenter.loadUserProgramList(getContext(), mDateTime);
    }

    private void setLoadingViewVisible(boolean visibility){
        if (mAnimationView == null)
            return;
        if (visibility){
            if (mAnimationView.getVisibility() == View.GONE){
                mAnimationView.setVisibility(View.VISIBLE);
            }
            // Runs on every show, even when the view was already visible.
            mAnimationView.playAnimation();
        }else {
            if (mAnimationView.getVisibility() == View.VISIBLE){
                mAnimationView.setVisibility(View.GONE);
            }
            mAnimationView.cancelAnimation();
        }
    }
    private void setNetErrorViewVisible(boolean visibility){
        if (rlNetError == null)
            return;

        if (visibility){
            if (rlNetError.getVisibility() == View.GONE){
                rlNetError.setVisibility(View.VISIBLE);
            }
        }else {
            if (rlNetError.getVisibility() == View.VISIBLE){
                rlNetError.setVisibility(View.GONE);
            }
        }
    }
    private void setEmptyErrorViewVisible(boolean visibility){
        if (rlEmptyError == null)
            return;

        if (visibility){
            if (rlEmptyError.getVisibility() == View.GONE){
                rlEmptyError.setVisibility(View.VISIBLE);
            }
        }else {
            if (rlEmptyError.getVisibility() == View.VISIBLE){
                rlEmptyError.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDisconnect() {
        super.onDisconnect();
        networkEnable = false;
    }

    @Override
    public void onWifiConnect() {
        super.onWifiConnect();
        networkEnable = true;
    }

    @Override
    public void onMobileConnect() {
        super.onMobileConnect();
        networkEnable = true;
    }

    @Override
    public void onError(String message, int errorType) {
        // Every failure clears the list and hides the dash view; an errorType other than 0 or 1
        // leaves both panels as they were.
        setLoadingViewVisible(false);
        if (mAdapter != null)
            mAdapter.clear();
        if (mDashView != null)
            mDashView.setVisibility(View.GONE);
        // 1: empty result, 0: network error
        if (errorType == 1){
            setEmptyErrorViewVisible(true);
            setNetErrorViewVisible(false);
        }else if (errorType == 0){
            // A network error while connected shows the empty panel, not the network one; for
            // example, errorType 0 with Wi-Fi up shows rlEmptyError.
            if (networkEnable){
                setEmptyErrorViewVisible(true);
                setNetErrorViewVisible(false);
            }else {
                setEmptyErrorViewVisible(false);
                setNetErrorViewVisible(true);
            }
        }
    }

    @Override
    public void onSuccess(List<YstUserProgram> result) {
        setLoadingViewVisible(false);

        // A null result is handled the same as an empty list.
        if (result == null || result.isEmpty()){
            if (mAdapter != null)
                mAdapter.clear();
            if (mDashView != null)
                mDashView.setVisibility(View.GONE);
            setEmptyErrorViewVisible(true);
            return;
        }
        // loadData already hid the empty panel, so a non-empty result only needs the list and the
        // dash view.
        if (mAdapter != null)
            mAdapter.setDataList(result);
        if (mDashView != null)
            mDashView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDelete(boolean success, String message) {
        if (success){
            // Asks for the list again directly rather than through loadData, so no animation shows
            // and the error panels are not reset.
            mPresenter.loadUserProgramList(getContext(), mDateTime);
        }else {
            // Uses the generic failure text when message is null or empty.
            YstTvToastUtil.showShortToast(getContext(),
                    TextUtils.isEmpty(message) ? getResources().getString(R.string.yst_tv_operation_fail) : message);
        }
    }
}
