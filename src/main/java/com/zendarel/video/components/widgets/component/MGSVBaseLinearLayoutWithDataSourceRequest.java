/*
 * Renders a display component either at once or after first fetching its list data. setData(data,
 * item) checks whether the item's first data source request has a type in the white list. If so,
 * it asks MGSVServer for the list, stores the parsed result into data, and then calls the abstract
 * setData(data) on the UI thread. Otherwise it calls setData(data) directly. Subclasses only
 * implement setData(data), which gets the bean with its list either filled in or left as it was.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.util.AttributeSet;

import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentDataSourceRequestBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler2;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.util.Arrays;
import java.util.List;

/**
 * 对GUESS_YOU_LIKE、PER_RECOMMAND两个数据源单独请求数据
 */
public abstract class MGSVBaseLinearLayoutWithDataSourceRequest extends MGSVBaseLinearLayout {

	/**
	 * Data source types that trigger a separate fetch; only the first request in the item's list
	 * is matched against them.
	 */
	private static final String[] whiteList = {"GUESS_YOU_LIKE", "PER_RECOMMAND"};

	public MGSVBaseLinearLayoutWithDataSourceRequest(Context context) {
		super(context);
	}

	public MGSVBaseLinearLayoutWithDataSourceRequest(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MGSVBaseLinearLayoutWithDataSourceRequest(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	abstract void setData(MGSVDisplayCompBean data);

	public void setData(final MGSVDisplayCompBean data, MGSVGroupItemComponentBean item) {

		boolean isInWhiteList = isInWhiteList(item);
		if (isInWhiteList) {
			// Clearing the request list after starting the fetch makes a later call with the same
			// item fail the white-list test, so that call renders directly instead of fetching
			// again.
			getDisplayCompDataList(item.getDataSourceRequestList().get(0), data);
			item.setDataSourceRequestList(null);
		} else {
			setData(data);
		}
	}

	/**
	 * 判断第一个数据源是否在白名单中
	 */
	private boolean isInWhiteList(MGSVGroupItemComponentBean item) {
		return item != null &&
				item.getDataSourceRequestList() != null &&
				!item.getDataSourceRequestList().isEmpty() &&
				item.getDataSourceRequestList().get(0) != null &&
				Arrays.asList(whiteList).contains(item.getDataSourceRequestList().get(0).getDataSourceType());
	}

	/**
	 * 获取数据源
	 */
	private void getDisplayCompDataList(MGSVGroupItemComponentDataSourceRequestBean dataSourceRequest, final MGSVDisplayCompBean data) {
		// Both callbacks render through post, so setData(data) runs on the view's UI thread; on
		// failure or an unparsable reply, data keeps its previous list but is still rendered.
		MGSVServer.getMGSVServer(mAppContext).getDisplayCompDataList(dataSourceRequest, data.getId(), -1, new MGSVNetHandler2() {
			@Override
			public void onSuccess(String jsonString) {

				List<MGSVDisplayCompDataBean> dataList = MGSVParseTools.parseDisplayCompDataList(jsonString);
				if (dataList != null) {
					data.setData(dataList);
				}

				post(new Runnable() {
					@Override
					public void run() {
						setData(data);
					}
				});
			}

			@Override
			public void onFail(String method, Exception e) {
				// 即使失败了，也要调用 setData()
				post(new Runnable() {
					@Override
					public void run() {
						setData(data);
					}
				});
			}
		});
	}
}
