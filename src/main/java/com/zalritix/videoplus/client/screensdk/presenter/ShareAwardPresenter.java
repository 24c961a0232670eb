/*
 * Connects the share-award view to a ShareAwardModel. Each of the two contract methods calls the
 * model with an anonymous callback and turns the outcome into one of the view's success or failure
 * calls. A non-null response counts as success only when its result code equals the code expected
 * for that call. Any other code passes the server's message to the view, a null response passes an
 * empty string, and a model failure passes the model's message unchanged.
 */
package com.zalritix.videoplus.client.screensdk.presenter;

import com.zalritix.videoplus.client.screensdk.bean.FriendShareInviteBean;
import com.zalritix.videoplus.client.screensdk.contract.ShareAwardContract;
import com.zalritix.videoplus.client.screensdk.model.BaseModelCallBack;
import com.zalritix.videoplus.client.screensdk.model.ShareAwardModel;

public class ShareAwardPresenter implements ShareAwardContract.Presenter {
    ShareAwardContract.View mView;
    /**
     * Created with the presenter, so each presenter instance has its own model.
     */
    ShareAwardModel mModel = new ShareAwardModel();

    public ShareAwardPresenter(ShareAwardContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void getShareInviteState() {
        mModel.getShareAwardState(new BaseModelCallBack<FriendShareInviteBean>() {
            @Override
            public void onResponse(FriendShareInviteBean response) {
                if (response != null) {
                    // The status check accepts only "SHARE-120" as success, while sendShareInvite
                    // accepts only "000".
                    if (response.getResultCode().equals("SHARE-120")) {
                        mView.onStateSuccess();
                    } else {
                        mView.onStateFailure(response.getResultMessage());
                    }
                } else {
                    // A null response still reaches the view as a failure, with an empty message.
                    mView.onStateFailure("");
                }
            }

            @Override
            public void onFailure(String msg) {
                mView.onStateFailure(msg);
            }
        });
    }

    @Override
    public void sendShareInvite(String type) {
        mModel.sendShareAward(type, new BaseModelCallBack<FriendShareInviteBean>() {
            @Override
            public void onResponse(FriendShareInviteBean response) {
                if (response != null) {
                    if (response.getResultCode().equals("000")) {
                        mView.onSendSuccess();
                    } else {
                        mView.onSendFailure(response.getResultMessage());
                    }
                } else {
                    mView.onSendFailure("");
                }
            }

            @Override
            public void onFailure(String msg) {
                mView.onSendFailure(msg);
            }
        });
    }
}
