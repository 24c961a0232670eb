/*
 * Simpler response callback whose failure carries only error text, no exception.
 */
package com.zendarel.video.components.shareDish.net;

public abstract class MGSVHttpResponseCallback {
	/**
	 * 响应成功回调
	 * @param rspData 返回的数据
	 */
	public abstract void onSuccess(String rspData);
	public abstract void onFail(String errCode);
}
