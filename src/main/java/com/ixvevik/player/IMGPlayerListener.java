/*
 * Callback contract through which a player reports preparation, completion, buffering, seeks, size
 * changes, errors, info and raw data to its owner. Implementers must supply every method. The
 * key-caching listener in MGDRM acts only on onPrepared and the three-argument onError, and leaves
 * the other methods empty.
 */
package com.ixvevik.player;

import com.ixvevik.player.view.MGTimedText;

public interface IMGPlayerListener {
	void onPrepared(IMGPlayer mp);
	void onPreCompletion(IMGPlayer mp);
	void onCompletion(IMGPlayer mp, int counts);
	void onBufferingUpdate(IMGPlayer mp, int percent);
	void onSeekComplete(IMGPlayer mp);

    void onDotSeekComplete(IMGPlayer mp);
    void onBufferSeek(IMGPlayer mp, int seekms);
    void onPlayPercent(IMGPlayer mp, int percent);
    void onVideoSizeChanged(IMGPlayer mp, int width, int height, int sar_num, int sar_den);
	/**
	 * The two onError overloads are separate callbacks. The key-caching listener turns only this
	 * form into a failure, and it passes impl_err on as the sub-code.
	 */
	boolean onError(IMGPlayer mp, int framework_err, int impl_err);
    boolean onError(IMGPlayer mp, int category, int type, int extra);
	boolean onInfo(IMGPlayer mp, int what, int extra);
    boolean onBitrateChangeReq(IMGPlayer mp, int category, int extra);
    void onHttpProxyError(IMGPlayer mp, String url, int errCode);
    boolean dataCallback(IMGPlayer mp, int what, int checksum, byte[] data);
	void onAIInfo(IMGPlayer mp, int what, String info);
	void onTimedText(IMGPlayer mp, MGTimedText text);
	void onSeiInfo(IMGPlayer mp, byte[] data);
    void onIPv6FailedInfo();
	void onAudioRenderDataCallback(IMGPlayer mp, byte[] data);
}
