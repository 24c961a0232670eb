package com.zendarel.video.components.shareDish.net;

public abstract class MGSVHttpResponseCallback2 {
	/**
	 * 响应成功回调
	 * @param rspData 返回的数据
	 */
	public abstract void onSuccess(String rspData);
	/**
	 * error is null when the server replied with a non-200 code, and set when an exception ended
	 * the last attempt.
	 */
	public abstract void onFail(String errCode, Exception error);
}
