/*
 * Public banner ad wrapper. The static factory validates its input, records the context in
 * RequestData and checks manifest permissions. Only then does it build a BannerAdView bound to
 * this layout and its inherited listener. Every other call forwards to that view through a weak
 * reference and does nothing once the view is gone or destroy has run.
 */
package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;
import com.zendarel.view.AdLayout;
import com.zendarel.view.BannerAdView;

import java.lang.ref.WeakReference;

public class MIGUBannerAd extends AdLayout {
	/**
	 * banner ad
	 */
	public WeakReference<BannerAdView> mAdView;
	private String mAdUnitId = "";

	private MIGUBannerAd(Context context) {
		super(context);
	}

	/**
	 * mInternalListener comes from AdLayout. Only a weak reference to the view is kept here, so
	 * once nothing else holds the view, get() returns null and the forwarding methods become
	 * no-ops.
	 */
	private MIGUBannerAd(Context context, String adUnitId) {
		super(context);
		BannerAdView adView = new BannerAdView(context, this, adUnitId,
				mInternalListener);
		mAdView = new WeakReference<BannerAdView>(adView);
		this.mAdUnitId = adUnitId;
	}

	public static MIGUBannerAd createBannerAd(Context context, String posID) {
		// A null context or empty posID is logged and then raised as a NullPointerException,
		// whereas missing permissions make the factory return null.
		if (context == null || TextUtils.isEmpty(posID)) {
			CatchLog.sendLog(2,
					"Ad_Android_SDK MIGUBannerAd context is null or adUnitId is null",
					posID);
			throw new NullPointerException(
					"Ad_Android_SDK MIGUBannerAd context is null or adUnitId is null");
		}
		RequestData.setContext(context);

		// checkManifest is inherited from AdLayout; a false result makes this factory return null,
		// so callers must null-check what they receive.
		boolean all_true = checkManifest(context);
		if (!all_true) {
			Logger.e_dev("Ad_Android_SDK", "please check your uses-permission");
			return null;
		}
		return new MIGUBannerAd(context, posID);
	}



	public void setAdSize(final MIGUAdSize _size) {
		if (mAdView != null && mAdView.get() != null)
			mAdView.get().setAdSize(_size);
	}

	public void setParameter(final String key, final String value) {
		if (mAdView != null && mAdView.get() != null)
			mAdView.get().setParameter(key, value);
	}

	public void setTimeOut(final int time) {
		if (mAdView != null && mAdView.get() != null)
			mAdView.get().setTimeOut(time);
	}

	public void setParameter(final String key, final String... values) {
		if (mAdView != null && mAdView.get() != null)
			mAdView.get().setParameter(key, values);
	}

	public synchronized void loadAd(MIGUAdListener adListener) {
		if (mAdView != null && mAdView.get() != null) {
			mAdView.get().loadAd(adListener);
		}
	}

	public synchronized void showAd() {
		if (mAdView != null && mAdView.get() != null) {
			mAdView.get().showAd();
		}
	}

	public synchronized String getAdType() {
		if (mAdView != null && mAdView.get() != null) {
			return mAdView.get().getAdType();
		}
		return null;
	}

	@Override
	public synchronized void destroy() {
		try {
			if (mAdView != null) {
				// Runs only while mAdView is non-null, and mAdView is cleared afterwards, so a
				// second destroy call does nothing. Exceptions are logged with the ad unit id
				// instead of propagating.
				super.destroy();
				if (mAdView != null && mAdView.get() != null)
					mAdView.get().destroyAd();
				mAdView = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
		}
	}

}
