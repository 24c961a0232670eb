/*
 * Declares callbacks that an implementation supplies for a video ad: playback milestones, player
 * state changes, user actions such as click, download, call and skip, deeplink progress, listener
 * registration and clickable-area coordinates.
 */
package com.zendarel.bussiness.videoad;

import android.view.View;

import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUVideoAdItemEventListener;

public interface VideoAdEvent {

	public void onStart();

	public void onPause();

	public void onRewind();

	public void onResume();

	public void onFullScreen();

	public void onExitFullScreen();

	public void onFirstQuartile();

	public void onMiddle();

	public void onThirdQuartile();

	public void onOver();

	public void onMute();

	public void onUnMute();

	/**
	 * 点击
	 */
	public void onClicked(int x1, int y1, int x2, int y2, View view);

	/**
	 * 点击
	 */
	public void onClick(View view);
	
	/**
	 * 提交下载
	 */
	public void onDownload(View view);

	/**
	 * 按坐标点击下载
	 */
	public void onDownloaded(int x1, int y1, int x2, int y2, View view);

	/**
	 * 拨号
	 */
	public void onCalled();

	/**
	 * 跳过
	 */
	public void onSkip();

	/**
	 * 监听
	 */
	public void onEventListener(MIGUAdItemNativeEventListener eventListener);

	/**
	 * Overloads onEventListener above with the video-specific listener type, so an implementation
	 * must define both forms.
	 */
	public void onEventListener(MIGUVideoAdItemEventListener listener);

	/**
	 * Like onPoint below, takes an int named second as its only argument.
	 */
	public void onSkipUrl(int second);
	
	public void onDeeplinkStart();
	
	public void onDeeplinkSucc();
	
	public void onPoint(int second);
	
	/**
	 * 设置可点击区域坐标
	 */
	public void setClickViewCoordinateTop(int x1, int y1, int x2, int y2);
}
