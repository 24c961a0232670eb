/*
 * Declares the view callbacks and the presenter actions for sending a share invite and querying
 * its state: no network, send result and state result.
 */
package com.zalritix.videoplus.client.screensdk.contract;

import com.zalritix.videoplus.client.screensdk.presenter.BasePresenter;

public class ShareAwardContract {

    public interface View {
        void onNoNetWork();

        void onSendSuccess();

        void onSendFailure(String msg);

        void onStateSuccess();

        void onStateFailure(String msg);
    }

    public interface Presenter extends BasePresenter {
        void sendShareInvite(String inviteTarget);

        void getShareInviteState();
    }
}
