/*
 * Shows a vertically paged video feed, built either from a JSON list passed in the intent or from
 * a single program fetched by its id. Network callbacks from MGSVServer never touch views
 * themselves. They post messages to MyHandler, which was created on the main thread in onCreate,
 * and it appends hotspot items, builds the pager through initView, or shows the error view.
 * Reaching the last page with no scroll offset requests more hotspot items, once per content id as
 * tracked by lastEpsId. Failed requests and non-"0" result codes are reported through MGSVSqm
 * together with the request start time.
 */
package com.zendarel.video.components.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongqw.network.monitor.NetworkMonitorManager;
import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.adpaters.LoopViewPagerAdapter;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler2;
import com.zendarel.video.mgsv_palyer_sdk.widgets.DistanceSensingImageView;
import com.zendarel.video.mgsv_palyer_sdk.widgets.VerticalViewPager;
import com.zendarel.video.mgsv_palyer_sdk.widgets.overscroll.IOverScrollDecor;
import com.zendarel.video.mgsv_palyer_sdk.widgets.overscroll.IOverScrollStateListener;
import com.zendarel.video.mgsv_palyer_sdk.widgets.overscroll.VerticalOverScrollBounceEffectDecorator;
import com.zendarel.video.mgsv_palyer_sdk.widgets.overscroll.adapters.VerticalViewPagerOverScrollDecorAdapter;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class VerticalVideoPlayingActivity extends FragmentActivity {
	private static final String TAG = "VerticalVideoPlayingActivity";
	/**
	 * Items shown by the pager: replaced by a one-item list when single content loads, appended to
	 * when hotspot items arrive, then handed to the adapter through setmCompData.
	 */
	private List<MGSVDisplayCompDataBean> groupDatas;
	private VerticalViewPager mViewPager;
	/**
	 * Starting page index from the "Position" extra, defaulting to 0; used both by the adapter and
	 * by setCurrentItem.
	 */
	private int position;
	/**
	 * Either ALONE_VIDEO_PLAY or LIST_VIDEO_PLAY; a missing extra yields 0, which is single-video
	 * mode.
	 */
	private int videoType;//视频类型
	private String programId;
	private String pageID;
	public static final int ALONE_VIDEO_PLAY = 0;//单个视频播放
	public static final int LIST_VIDEO_PLAY = 1;//列表视频播放
	/**
	 * True only while the pager reports SCROLL_STATE_DRAGGING; every other state clears it.
	 */
	private boolean isDragPage = false;
	/**
	 * Created once in onCreate; the network callbacks log a "9999" event instead of posting when
	 * it is null.
	 */
	private MyHandler handler;
	private static final int HANDLER_REQUEST_HOTSPOT_SUCCESS = 100;//当前视频播放完毕后请求下一个热点视频成功
	private static final int HANDLER_REQUEST_HOTSPOT_FAIL = 200;//当前视频播放完毕后请求下一个热点视频失败
	private static final int HANDLER_GET_CONTENT_INFO = 300;//获取单个视频info
	private static final int HANDLER_GET_CONTENT_INFO_FAIL = 400;//获取单个视频info失败
	/**
	 * Page index captured at the moment a drag begins.
	 */
	private int curPosition;
	private LoopViewPagerAdapter loopViewPagerAdapter;
	private MGSVContentInfoBean mGSVContentInfoBean;
	private DistanceSensingImageView backBtn;
	/**
	 * Content id of the last page that triggered a hotspot request; a failed request resets it to
	 * empty so the same page can ask again.
	 */
	private String lastEpsId = "";
	private View errView;
	private TextView requestFailDesc;
	private TextView retryButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The monitor is registered here and unregistered in onDestroy, so the two calls stay
		// paired over the activity's life.
		NetworkMonitorManager.getInstance().init(getApplication());
		NetworkMonitorManager.getInstance().register(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mgsv_vertical_video_playing_activity);
		if (handler == null) {
			handler = new MyHandler(this);
		}
		Intent intent = getIntent();
		if (intent != null) {
			videoType = intent.getIntExtra("videoType", 0);
			position = intent.getIntExtra("Position", 0);
			// In list mode the view is built at once from the intent JSON; in single mode initView
			// waits for the content detail response to reach the handler.
			if (videoType == LIST_VIDEO_PLAY) {
				String list = intent.getStringExtra("list");
				Gson gson = new Gson();
				groupDatas = gson.fromJson(list, new TypeToken<List<MGSVDisplayCompDataBean>>() {
				}.getType());
				initView();
			}
			if (videoType == ALONE_VIDEO_PLAY) {
				programId = intent.getStringExtra("programId");
				pageID = intent.getStringExtra("pageID");
				// With an empty or missing programId no request is sent, so initView is never
				// called for this screen.
				if (!TextUtils.isEmpty(programId)) {
					getContentDetail(programId);
				}
			}
		}
	}


	@Override
	protected void onDestroy() {
		NetworkMonitorManager.getInstance().unregister(this);
		super.onDestroy();
	}

	/**
	 * 请求热点
	 */
	private void requestHotsPot(String pageId, String epsId, String curPage) {
		// This timestamp goes into every MGSVSqm event reported for this request, whichever branch
		// reports it.
		long startTime = System.currentTimeMillis();//本次请求开始时间
		MGSVServer.getMGSVServer(getApplicationContext()).requestHotsPot(pageId, epsId, curPage, new MGSVNetHandler2() {
			@Override
			public void onSuccess(String result) {
				//在android中，只能在UI主线程中更新UI。实现线程间的切换可以使用Handler来实现。
				if (handler == null) {
					MGSVSqm.programInfoEvent(VerticalVideoPlayingActivity.this, programId, startTime, "9999", pageId, TAG + " requestHotsPot handler is null");
					return;
				}
				// The result is posted even when null; the handler checks msg.obj before parsing.
				Message msg = handler.obtainMessage();
				msg.what = HANDLER_REQUEST_HOTSPOT_SUCCESS;
				msg.obj = result;
				msg.sendToTarget();
				// "4000" stands for a null result; otherwise the code and description come from
				// the response, and a code of "0" is not reported.
				String event = "4000";
				String desc = TAG + " requestHotsPot result is null";
				if (result != null) {
					event = MGSVSqm.getCode(result);
					desc = TAG + " requestHotsPot " + MGSVSqm.getCodeDesc(result);
				}
				if (!TextUtils.equals("0", event)) {
					MGSVSqm.programInfoEvent(VerticalVideoPlayingActivity.this, programId, startTime, event, pageId, desc);
				}
			}

			@Override
			public void onFail(String responseInfo, Exception e) {
				if (handler == null) {
					MGSVSqm.programInfoEvent(VerticalVideoPlayingActivity.this, programId, startTime, "9999", pageId, TAG + " requestHotsPot handler is null");
					return;
				}
				Message msg = handler.obtainMessage();
				msg.what = HANDLER_REQUEST_HOTSPOT_FAIL;
				msg.obj = responseInfo;
				msg.sendToTarget();
				// Unknown host or refused connection map to "4002", a timeout to "4006", and any
				// other exception, null included, stays "9999".
				String event = "9999";
				if ((e instanceof UnknownHostException) || (e instanceof ConnectException)) {
					event = "4002";
				} else if (e instanceof SocketTimeoutException) {
					event = "4006";
				}
				MGSVSqm.programInfoEvent(VerticalVideoPlayingActivity.this, programId, startTime, event, pageId, responseInfo);
			}
		});
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// The handler's failure and content paths can call this more than once, each time
		// rebinding the views and setting a new adapter.
		mViewPager = (VerticalViewPager) findViewById(R.id.viewPager);
		backBtn = (DistanceSensingImageView) findViewById(R.id.iv_back);
		//错误视图
		errView = (View) findViewById(R.id.err_view);
		//错误描述
		requestFailDesc = errView.findViewById(R.id.tv_request_fail_desc);
		//重试按钮
		retryButton = errView.findViewById(R.id.retry_button);
		//错误设置
		requestFailDesc.setText(getResources().getString(R.string.net_request_fail_desc));
		errView.setVisibility(View.GONE);

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Portrait closes the screen; landscape only switches back to portrait, the same
				// rule as the back key in onKeyDown.
				boolean isPlitcamera = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
				if (isPlitcamera) {
					finish();
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		});
		final VerticalViewPagerOverScrollDecorAdapter overScrollDecorAdapter = new VerticalViewPagerOverScrollDecorAdapter(mViewPager);
		// Page changes are observed through the over-scroll adapter wrapping the pager rather than
		// through a listener set on the pager directly.
		overScrollDecorAdapter.setOnPageChangeListener(mPageChangeListener);
		IOverScrollDecor verticalOverScrollDecor = new VerticalOverScrollBounceEffectDecorator(overScrollDecorAdapter, 3f, 1f, -1f);
		verticalOverScrollDecor.setOverScrollStateListener(new IOverScrollStateListener() {
			@Override
			public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
			}
		});
		// The adapter gets the shared list, the start page and the video type, so later list
		// growth reaches it through setmCompData.
		loopViewPagerAdapter = new LoopViewPagerAdapter(getSupportFragmentManager(), groupDatas, position, videoType);
		mViewPager.setAdapter(loopViewPagerAdapter);
		mViewPager.setCurrentItem(position);
		// Keeps one page on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(1);
	}

	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			boolean isEndSect = arg0 == mViewPager.getCurrentItem();
			if (!isEndSect) {

			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			//滑动到最后一页 且 没有剩余偏移量
			boolean isEndSect = arg0 == groupDatas.size() - 1;
			// With 5 items, settling on index 4 with offset 0 requests hotspots for item 4's
			// content id and page "1"; later scroll events on that page are skipped because
			// lastEpsId already equals that id.
			if (isEndSect && arg2 == 0) {
				if (groupDatas != null && groupDatas.get(arg0) != null && groupDatas.get(arg0).getContentID() != null
						&& !TextUtils.equals(lastEpsId, groupDatas.get(arg0).getContentID())) {
					programId = groupDatas.get(arg0).getContentID();
					pageID = groupDatas.get(arg0).getpID();
					lastEpsId = programId;
					requestHotsPot(pageID, programId, "1");
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
				isDragPage = true;
			} else {
				isDragPage = false;
			}
			if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {//开始滑动时 记录一下滑动前的页码
				curPosition = mViewPager.getCurrentItem();
			}

		}
	};

	/**
	 * Holds the activity only through a weak reference, so a queued message does not keep a
	 * destroyed activity reachable; messages that arrive after it is gone are dropped.
	 */
	private static class MyHandler extends Handler {

		private final WeakReference<VerticalVideoPlayingActivity> mActivtys;

		private MyHandler(VerticalVideoPlayingActivity activity) {
			mActivtys = new WeakReference<VerticalVideoPlayingActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VerticalVideoPlayingActivity activity = null;
			if (mActivtys.get() != null) {
				activity = mActivtys.get();
			}
			if (activity == null) {
				return;
			}

			switch (msg.what) {
				case HANDLER_REQUEST_HOTSPOT_SUCCESS:
					if (msg.obj != null) {
						MGSVDisplayCompBean bean = MGSVParseTools.parseHotsPotBean((String) msg.obj);
						// New items are appended to the existing list in place, then the adapter
						// is given that same list so it can page into them.
						if (bean != null && bean.getData().size() > 0) {
							for (int i = 0; i < bean.getData().size(); i++) {
								activity.groupDatas.add(bean.getData().get(i));
							}
						}
						if (activity.groupDatas != null && activity.groupDatas.size() > 0) {
							activity.loopViewPagerAdapter.setmCompData(activity.groupDatas);
						}
					}
					break;
				case HANDLER_REQUEST_HOTSPOT_FAIL:
					// Clearing this lets the next arrival at the last page send a new request.
					activity.lastEpsId = "";
					//展示错误页面
					if (activity.mViewPager == null) {
						activity.initView();
						if (activity.errView != null) {
							activity.errView.setVisibility(View.VISIBLE);
						}
					}
					break;
				case HANDLER_GET_CONTENT_INFO:
					if (msg.obj != null) {
						MGSVDisplayCompDataBean bean = MGSVParseTools.parseContentInfo((String) msg.obj);
						// Single-content mode: the list is replaced by one parsed item; with a
						// null obj, initView runs on whatever groupDatas already holds.
						activity.groupDatas = new ArrayList<>();
						activity.groupDatas.add(bean);
					}
					activity.initView();
					break;
				case HANDLER_GET_CONTENT_INFO_FAIL:
					//展示错误页面
					activity.initView();
					if (activity.errView != null) {
						activity.errView.setVisibility(View.VISIBLE);
					}
					break;
			}

		}
	}

	/**
	 * 播放器播放完毕后调此方法 播放下一个视频
	 */
	public void playCompletion() {
		// With 3 items, page 2 gives 2 + 1 == 3 and wraps to page 0; page 1 moves on to page 2.
		if (mViewPager.getCurrentItem() + 1 == groupDatas.size()) {//播放完毕 已将是最后一个 则滑动到第一个
			mViewPager.setCurrentItem(0);
		} else {
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		}
	}


	/**
	 * 返回键：竖屏时关闭页面，横屏时切回竖屏
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int key = keyCode;
		switch (key) {
			case KeyEvent.KEYCODE_BACK:
				// Portrait finishes the activity, while landscape requests portrait and consumes
				// the key by returning true.
				boolean isPlitcamera = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
				if (isPlitcamera) {
					this.finish();
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					return true;
				}
				break;
		}
		// Except for back in landscape, the key event is still passed on after handling it.
		return super.onKeyDown(keyCode, event);
	}

	private void getContentDetail(String contentId) {
		long startTime = System.currentTimeMillis();//本次请求开始时间
		MGSVServer.getMGSVServer(getApplicationContext()).getContentDetail(contentId, new MGSVNetHandler2() {
			@Override
			public void onSuccess(String result) {
				//在android中，只能在UI主线程中更新UI。实现线程间的切换可以使用Handler来实现。
				if (handler == null) {
					MGSVSqm.programInfoEvent(VerticalVideoPlayingActivity.this, programId, startTime, "9999", pageID, TAG + " getContentDetail handler is null");
					return;
				}
				Message msg = handler.obtainMessage();
				// A null result is sent as a failure message, so the handler shows the error view
				// instead of parsing.
				if (result != null) {
					msg.obj = result;
					msg.what = HANDLER_GET_CONTENT_INFO;
				} else {
					msg.what = HANDLER_GET_CONTENT_INFO_FAIL;
				}
				msg.sendToTarget();
				String event = "4000";
				String desc = TAG + " getContentDetail result is null";
				if (result != null) {
					event = MGSVSqm.getCode(result);
					desc = TAG + " getContentDetail " + MGSVSqm.getCodeDesc(result);
				}
				if (!TextUtils.equals("0", event)) {
					MGSVSqm.programInfoEvent(VerticalVideoPlayingActivity.this, programId, startTime, event, pageID, desc);
				}
			}

			@Override
			public void onFail(String responseInfo, Exception e) {
				if (handler == null) {
					MGSVSqm.programInfoEvent(VerticalVideoPlayingActivity.this, programId, startTime, "9999", pageID, TAG + " getContentDetail handler is null");
					return;
				}
				Message msg = handler.obtainMessage();
				// No payload is attached; the failure case only builds the view and shows the
				// error view.
				msg.what = HANDLER_GET_CONTENT_INFO_FAIL;
				msg.sendToTarget();
				String event = "9999";
				// Same mapping as in requestHotsPot: "4002" for host or connection errors, "4006"
				// for timeouts, "9999" otherwise.
				if ((e instanceof UnknownHostException) || (e instanceof ConnectException)) {
					event = "4002";
				} else if (e instanceof SocketTimeoutException) {
					event = "4006";
				}
				MGSVSqm.programInfoEvent(VerticalVideoPlayingActivity.this, programId, startTime, event, pageID, responseInfo);
			}
		});
	}
}
