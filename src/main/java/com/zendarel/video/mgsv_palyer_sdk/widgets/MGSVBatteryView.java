/*
 * Shows battery charge as a RelativeLayout with a battery background and one white child whose
 * width is set to the charge fraction of the gauge width. An ACTION_BATTERY_CHANGED receiver is
 * registered while the view is attached to a window and unregistered when detached. Each broadcast
 * resizes the child.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zendarel.video.mgsv_palyer_sdk.R;

public class MGSVBatteryView extends RelativeLayout {
	//当前电量
	private int mCurrent;
	//总电量
	private int mTotal;
	//表示进度的view
	private View mProgressView;
	
	public MGSVBatteryView(Context context) {
		super(context);
		initView();
	}

	public MGSVBatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MGSVBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	
	/**
	 * addView gives the child default layout params, which onReceive relies on, since it edits
	 * getLayoutParams in place.
	 */
	private void initView(){
		if (mProgressView != null) {
			removeAllViews();
		}
		setBackgroundResource(R.drawable.battery_bg);
		mProgressView = new View(getContext());
		mProgressView.setBackgroundResource(R.color.mgsv_FFFFFF);
		addView(mProgressView);
	}
	
	private BatteryBroadcastReceiver mReceiver;
	
	private void registerReceiver(){
		if (mReceiver == null) {
			mReceiver = new BatteryBroadcastReceiver();
			IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// The battery broadcast is sticky, so the last known level is delivered right after
			// registration and the bar fills without waiting for a change.
			getContext().registerReceiver(mReceiver , filter);
		}
	}
	
	private void unregisterReceiver(){
		if (mReceiver != null) {
			getContext().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * 是否注册了监听器
	 */
	private boolean mAttached;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// mAttached keeps register and unregister paired, so repeated attach or detach calls
		// register at most one receiver.
		if (!mAttached) {
			mAttached = true;
			registerReceiver();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (mAttached) {
			unregisterReceiver();
			mAttached = false;
		}
	}

	/**
	 * The receiver is an inner class so it can read this view's measured width, resources and
	 * progress child.
	 */
	public class BatteryBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())){
				Bundle extras = intent.getExtras();//获得总的电量和现在的电量
				mCurrent = extras.getInt("level");
				mTotal = extras.getInt("scale");
				StringBuffer sb = new StringBuffer();
				int percent = (mCurrent* 100) / mTotal;
				sb.append(percent+"%");
				if (mProgressView != null) {
					int maxW = getMeasuredWidth();
					// Before the first layout the measured width is 0, so the mgsv_49dp dimension
					// stands in as the full gauge width.
					if (maxW == 0) {
						maxW = (int) getResources().getDimension(R.dimen.mgsv_49dp);
					}
					ViewGroup.LayoutParams lps = mProgressView.getLayoutParams();
					// Worked width with level 37, scale 100 and width 98: 37 * 98 = 3626, divided
					// by 100 gives 36 pixels, since integer division rounds down.
					lps.width = (mCurrent * maxW)/mTotal;
					mProgressView.setLayoutParams(lps);
					mProgressView.requestLayout();
				}
			}
		}
	}

}
