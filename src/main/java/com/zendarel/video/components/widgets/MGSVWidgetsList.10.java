package com.zendarel.video.components.widgets;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerView;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerViewAdapter;
import com.zendarel.video.components.widgets.adpaters.MGSVWidgetAdapter;
import com.zendarel.video.components.widgets.bean.MGSVRecommendFeedBean;
import com.zendarel.video.components.widgets.bean.MGSVShortVideoDataBean;
import com.zendarel.video.components.widgets.bean.MGSVUserInfoBean;
import com.zendarel.video.components.widgets.bean.display.MGSVAdInfoBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentSearchConditionBean;
import com.zendarel.video.components.widgets.bean.display.MGSVWidgetItemDataBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.CompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler2;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 展示多个组件的
 */
public class MGSVWidgetsList extends MGSVBaseLinearLayout {
	
	private LinearLayout bigPlayImgsContentView;
	MGSVLinearnLayout contentView;
	public String mAreaID;
	private String mProgramListID;
	private LRecyclerView mRecyclerViewContainer;
	private MGSVGroupItemComponentSearchConditionBean searchConditionBean;
	private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
	/**
	 * -1 means no component feed is paging.
	 */
	private int compsFeedIndex = -1;
	private MGSVWidgetAdapter.FeedItemInterface feedItemInterface;
	private int compsFeedPage;
	private int totalPage;
	private String groupId;
	private String compsId;
	private int mType = 2;
	private OrientationHelper orientationHelper;
	private MyHandler handler;
	private int orientation;
	private boolean isScreenLocked;
	private boolean needPortrait;
	
	private List<MGSVWidgetItemDataBean> groupDatas;
	private MGSVWidgetAdapter mWidgetsListAdapter;
	
	private boolean isFirstLoad;
	
	private MGSVAdInfoBean adInfoBean;
	private boolean mIsFresh = false;
	
	/**
	 * 判断从 fromIndex 到 toIndex 方向上第一个与可见区域相交的子项是否至少有 2/3 可见
	 */
	private boolean canOneVisibleItemVisibleMost(LinearLayoutManager manager, int fromIndex, int toIndex) {
		if (orientationHelper == null) {
			orientationHelper = OrientationHelper.createVerticalHelper(manager);
		}
		int start = orientationHelper.getStartAfterPadding();
		int end = orientationHelper.getEndAfterPadding();
		MGSVLogUtil.i("recyclerviewstudy", "canFirstVisibleItemVisibleMost: start " + start + " end " + end);
		boolean visibleMost = true;
		int step;
		if (toIndex > fromIndex) {
			step = 1;
		} else {
			step = -1;
		}
		// fromIndex and toIndex are child indices of the layout manager, not adapter positions.
		for (int i = fromIndex; i != toIndex; i += step) {
			View child = manager.getChildAt(i);
			int childStart = orientationHelper.getDecoratedStart(child);
			int childEnd = orientationHelper.getDecoratedEnd(child);
			MGSVLogUtil.i("recyclerviewstudy", "canFirstVisibleItemVisibleMost: i= " + i + " childStart " + childStart + " childEnd " + childEnd);
			if (childStart < end && childEnd > start) {
				int childHeight = childEnd - childStart;
				if (step == 1) {
					// In the forward scan, only a child whose top lies above 0 is measured. Any
					// other first intersecting child counts as mostly visible and returns true.
					if (childStart < 0) {
						int childInVisibleHeight = start - childStart;
						int childVisibleHeight = childHeight - childInVisibleHeight;
						MGSVLogUtil.i("recyclerviewstudy", "canFirstVisibleItemVisibleMost: i= " + i + " childInVisibleHeight " + childInVisibleHeight + " childVisibleHeight " + childVisibleHeight + " childHeight " + childHeight);
						// The threshold uses integer division. For example, a 300 px child needs
						// 200 px showing, so 120 px clipped above leaves 180 px and gives false.
						if (childVisibleHeight < childHeight * 2 / 3) {
							visibleMost = false;
						}
					}
					return visibleMost;
				}
				// In the backward scan, an intersecting child that ends before the end edge is
				// passed over, and the loop goes on to the next child toward toIndex.
				if (childEnd >= end) {
					int childInVisibleHeight = childEnd - end;
					int childVisibleHeight = childHeight - childInVisibleHeight;
					MGSVLogUtil.i("recyclerviewstudy", "canLastVisibleItemVisibleMost: i= " + i + " childInVisibleHeight " + childInVisibleHeight + " childVisibleHeight " + childVisibleHeight + " childHeight " + childHeight);
					return childVisibleHeight < childHeight * 2 / 3 ? false : visibleMost;
				}
			}
		}
		// This is reached when no child in the range intersects the visible area, or when
		// fromIndex equals toIndex, because toIndex is exclusive.
		return false;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back is intercepted only in landscape with a full-screen child present.
			if(contentView != null && contentView.getChildCount() > 0 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if(event.getAction() == KeyEvent.ACTION_UP){
					if(mBaseContext instanceof Activity){
						needPortrait = true;
						isScreenLocked = false;
						feedViewHolder.playingWidget.setIsScreenLocked(isScreenLocked);
						((Activity)mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					}
				}
				// Both DOWN and UP of Back are consumed while landscape content is shown, so super
				// never sees them. Only UP requests portrait.
				return true;
			}else if(bigPlayImgsContentView != null && bigPlayImgsContentView.getChildCount() > 0 && orientation == Configuration.ORIENTATION_LANDSCAPE){
				if(event.getAction() == KeyEvent.ACTION_UP){
					if(mBaseContext instanceof Activity){
						needPortrait = true;
						isScreenLocked = false;
						((Activity)mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					}
				}
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * 已完成的数据请求数
	 */
	private int getDataResultNum;
	private void getFeedData() {
		// Resets the completion counter and records where this batch will start in groupDatas. The
		// lookups only touch entries from that index onward.
		getDataResultNum = 0;
		feedDataIndex = groupDatas.size();
		String channel = "";
		if(searchConditionBean != null){
			channel = searchConditionBean.getChannel();
		}
		MGSVServer.getMGSVServer(mAppContext).getRecommendFeed(channel, new MGSVNetHandler() {
			@Override
			public void onSuccess(String result) {
				Message msg = handler.obtainMessage();
				//解析数据
				List<MGSVRecommendFeedBean> feedBeans = MGSVParseTools.parseMGSVRecommendFeedBean(result, compDataBean);
				if(feedBeans == null) {
					// Message 9 signals failure, and 8 carries the parsed feed list.
					msg.what = 9;
				}else{
					msg.what = 8;
					msg.obj = feedBeans;
				}
				msg.sendToTarget();
			}
			
			@Override
			public void onFail(String result) {
				Message msg = handler.obtainMessage();
				msg.what = 9;
				msg.sendToTarget();
			}
		});
	}
	
	/**
	 * 分页请求组件的 feed 数据
	 */
	private void getCompsFeedData() {
		getDataResultNum = 0;
		feedDataIndex = groupDatas.size();
		MGSVServer.getMGSVServer(mAppContext).getDisplayLayoutComps(mProgramListID, groupId, compsId, compsFeedPage, new MGSVNetHandler() {
			@Override
			public void onSuccess(String result) {
				Message msg = handler.obtainMessage();
				//解析数据
				List<MGSVRecommendFeedBean> feedBeans = MGSVParseTools.parseMGSVRecommendFeedBean(result, new CompDataBean(mProgramListID, groupId, compsId));
				if(feedBeans == null) {
					msg.what = 9;
				}else{
					//已经是最后一页
					if(compsFeedPage >= totalPage){
						compsFeedIndex = -1;
						compsFeedPage = -1;
					}
					msg.what = 8;
					msg.obj = feedBeans;
				}
				msg.sendToTarget();
			}
			
			@Override
			public void onFail(String result) {
				Message msg = handler.obtainMessage();
				msg.what = 9;
				msg.sendToTarget();
			}
		});
		// The page number advances as soon as the request is issued, not in its callback.
		compsFeedPage++;
	}
	
	/**
	 * 获取不得不到当前屏幕第一个完整可见的视频点赞和播放量信息组件的数据位置 
	 * @param index 传进来的是 mLRecyclerViewAdapter 的adapter 下标，不是feedDataIndex
	 * @return 注意不是feedDataIndex
	 */
	private int getFirstCompletelyVisibleFeedDataPosition(int index) {
		int feedDataPosition = -1;
		if(mLRecyclerViewAdapter != null && mLRecyclerViewAdapter.getItemCount() > index) {
			if(mLRecyclerViewAdapter.getItemViewType(index) == 1) {
				feedDataPosition = index;
			}else{
				// Recurses one step per adapter item that is not type 1. It returns an adapter
				// position, or -1 when it runs past the item count.
				feedDataPosition = getFirstCompletelyVisibleFeedDataPosition(index + 1);
			}
		}
		return feedDataPosition;
	}
	
	/**
	 * 获取不得不到当前屏幕第一个完整可见的视频点赞和播放量信息组件的数据位置 
	 * @param startIndex 传进来的是 mLRecyclerViewAdapter 的adapter 下标，不是feedDataIndex
	 * @return 注意不是feedDataIndex
	 */
	private int getFirstCompletelyVisibleFeedDataPosition(int startIndex,int endIndex) {
		int feedDataPosition = -1;
		if(mLRecyclerViewAdapter != null && mLRecyclerViewAdapter.getItemCount() > startIndex) {
			int type = mLRecyclerViewAdapter.getItemViewType(startIndex);
			// Types 1 and 3 both qualify here. The search stops at endIndex, inclusive.
			if(type == 1 || type == 3) {
				feedDataPosition = startIndex;
			}else{
				if(startIndex + 1 <= endIndex){
					feedDataPosition = getFirstCompletelyVisibleFeedDataPosition(startIndex + 1,endIndex);
				}
			}
		}
		return feedDataPosition;
	}
	
	private void getFeedDataSuccess(Object result){
		try {
			//下拉刷新时不追加数据
			if(mIsFresh) {
				return;
			}
			@SuppressWarnings("unchecked")
			List<MGSVRecommendFeedBean> tempResult = (List<MGSVRecommendFeedBean>) result;
			//判断更多的数据是否为空
			if (tempResult == null || tempResult.size() <= 0) {
				return;
			}
			List<String> gkeIds = new ArrayList<String>();
			List<String> playTimesIds = new ArrayList<String>();
			for (MGSVRecommendFeedBean mgsvRecommendFeedBean : tempResult) {
				mgsvRecommendFeedBean.setCompStyle(compMap.get(mgsvRecommendFeedBean
						.getCompId()));
				
				//判断是否需要插广告
				if(adInfoBean != null){
					// Decides whether an ad goes in before this feed item. The position of the
					// next slot is counted from feedDataFirstIndex, and an ad is inserted at
					// startPosition and then every displayStride+1 slots after it. For example,
					// with feedDataFirstIndex 2, startPosition 3 and stride 4, tempInt is size-4,
					// so an ad is inserted when size is 4, 9, 14 and so on. The ad itself grows
					// the list, which shifts the next match.
					int tempInt = ((groupDatas.size()+1) - feedDataFirstIndex) - adInfoBean.getStartPosition();
					if(tempInt >= 0 && tempInt%(adInfoBean.getDisplayStride()+1) == 0) {
						MIGUNativeAdDataRef miguNativeAdDataRef = getAdData();
						if(miguNativeAdDataRef != null){
							MGSVWidgetItemDataBean mgsvWidgetItemDataBean = new MGSVWidgetItemDataBean();
							MGSVRecommendFeedBean mgsvFeed = new MGSVRecommendFeedBean();
							mgsvFeed.setMiguNativeAdDataRef(miguNativeAdDataRef);
							mgsvWidgetItemDataBean.setmMGSVRecommendFeedBean(mgsvFeed);
							groupDatas.add(mgsvWidgetItemDataBean);
							mWidgetsListAdapter.notifyItemInserted(mWidgetsListAdapter.getItemCount());
						}
					}
				}
				
				MGSVWidgetItemDataBean mgsvWidgetItemDataBean = new MGSVWidgetItemDataBean();
				mgsvWidgetItemDataBean.setmMGSVRecommendFeedBean(mgsvRecommendFeedBean);
				groupDatas.add(mgsvWidgetItemDataBean);
				mWidgetsListAdapter.notifyItemInserted(mWidgetsListAdapter
						.getItemCount());
				// Play counts are only requested for entries that carry no native ad.
				if(mgsvRecommendFeedBean.getMiguNativeAdDataRef() == null) {
					playTimesIds.add(mgsvRecommendFeedBean.getPID());
				}
			}
			if(isFirstLoad){
				isFirstLoad = false;
				mWidgetsListAdapter.setFeedItemInterface(feedItemInterface);
				// On the first batch, autoplay of the first fully visible item is posted to the
				// list with a 1000 ms delay.
				mRecyclerViewContainer.postDelayed(new Runnable() {
					@Override
					public void run() {
						getFirstCompletelyVisibleFeedDataAndPlay(mRecyclerViewContainer);
					}
				}, 1000);
			}
			// Each of the two follow-up lookups adds one to getDataResultNum. A lookup that is not
			// started is counted here, so the total can still reach 2.
			if(gkeIds.size() > 0){
				getFeedGKEData(gkeIds);
			}else{
				getDataResultNum++;
			}
			if(playTimesIds.size() > 0){
				getFeedVideoPlayTimes(playTimesIds);
			}else{
				getDataResultNum++;
			}
			mRecyclerViewContainer.setNoMore(false);
		} catch (Exception e) {
			MGSVLogUtil.e("MGSVWidgetsList", "e:"+e);
		}
		
	}
	private void getFeedGKEData(List<String> gkeIds){
		MGSVServer.getMGSVServer(mAppContext).getUserInfo(gkeIds, new MGSVNetHandler() {
			@Override
			public void onSuccess(String result) {
				//解析数据
				final Map<?, ?> map = MGSVParseTools.parseUserInfo(result);
				if(map != null) {
					mRecyclerViewContainer.post(new Runnable() {
						@Override
						public void run() {
							// A negative feedDataIndex means no batch start is known, so no
							// entries are updated.
							if(feedDataIndex < 0){
								return;
							}
							
							for (int i = feedDataIndex; i < groupDatas.size(); i++) {
								MGSVRecommendFeedBean mgsvRecommendFeedBean = groupDatas.get(i).getmMGSVRecommendFeedBean();
								if(mgsvRecommendFeedBean != null){
									mgsvRecommendFeedBean.setUserInfoBean((MGSVUserInfoBean) map.get(mgsvRecommendFeedBean.getAuthor()));
								}
							}
							//刷新界面
							mLRecyclerViewAdapter.notifyItemRangeChanged(feedDataIndex + 1, groupDatas.size() - feedDataIndex, "getFeedGKEData");
							getDataResultNum++;
							// refreshComplete fires only after both lookups have reported, and is
							// given the number of items appended in this batch.
							if(getDataResultNum >= 2){
								mRecyclerViewContainer.refreshComplete(groupDatas.size()-feedDataIndex);
							}
						}
					});
				}else{
					getDataResultNum++;
					if(getDataResultNum >= 2){
						mRecyclerViewContainer.refreshComplete(groupDatas.size()-feedDataIndex);
					}
				}
			}
			
			@Override
			public void onFail(String result) {
				getDataResultNum++;
				if(getDataResultNum >= 2){
					mRecyclerViewContainer.refreshComplete(groupDatas.size()-feedDataIndex);
				}
				Message msg = handler.obtainMessage();
				msg.what = 9;
				msg.sendToTarget();
			}
		});
	}
	private void getFeedVideoPlayTimes(List<String> playTimesIds){
		MGSVServer.getMGSVServer(mAppContext).getPlayTime(playTimesIds, new MGSVNetHandler() {
			@Override
			public void onSuccess(String result) {
				//解析数据
				final Map<?, ?> map = MGSVParseTools.parsePlayTime(result);
				if(map != null) {
					mRecyclerViewContainer.post(new Runnable() {
						@Override
						public void run() {
							if(feedDataIndex < 0){
								return;
							}
							
							for (int i = feedDataIndex; i < groupDatas.size(); i++) {
								MGSVRecommendFeedBean mgsvRecommendFeedBean = groupDatas.get(i).getmMGSVRecommendFeedBean();
								if(mgsvRecommendFeedBean != null){
									mgsvRecommendFeedBean.setPlayTimes((String) map.get(mgsvRecommendFeedBean.getPID()));
								}
							}
							//刷新界面
							mLRecyclerViewAdapter.notifyItemRangeChanged(feedDataIndex + 1, groupDatas.size() - feedDataIndex, "getFeedVideoPlayTimes");
							getDataResultNum++;
							if(getDataResultNum >= 2){
								mRecyclerViewContainer.refreshComplete(groupDatas.size()-feedDataIndex);
							}
						}
					});
				}else{
					getDataResultNum++;
					if(getDataResultNum >= 2){
						mRecyclerViewContainer.refreshComplete(groupDatas.size()-feedDataIndex);
					}
				}
			}
			
			@Override
			public void onFail(String result) {
				getDataResultNum++;
				if(getDataResultNum >= 2){
					mRecyclerViewContainer.refreshComplete(groupDatas.size()-feedDataIndex);
				}
				Message msg = handler.obtainMessage();
				msg.what = 9;
				msg.sendToTarget();
			}
		});
	}
	
	private Map<String, String> compMap = new HashMap<String, String>();
	private CompDataBean compDataBean;
	/** 规划--Generalized Planning 请求组件统计数据专用 **/
	private CompDataBean mShortWithLongCompDataBean;
	
	private MGSVWidgetAdapter.WidgetListFeedViewHolder feedViewHolder;
	
	private void setStatusBarVisibility(boolean isVisible){
		if(mBaseContext instanceof Activity){
			// Status bar changes apply only after visibility was enabled through
			// setStatusBarViewVisisbility.
			if(isStatusViewVisible){
				if(isVisible){
					MGSVViewDisplayUtil.setStatusBarVisibility(((Activity)mBaseContext).getWindow(), true);
				}else{
					MGSVViewDisplayUtil.setStatusBarVisibility(((Activity)mBaseContext).getWindow(), false);
				}
			}
		}
		
	}
	
	private int mSystemUiVisibility;
	private void setSystemUiVisibility(boolean isShow){
		if(mBaseContext instanceof Activity){
			if(isStatusViewVisible){
				if(isShow){
					((Activity)mBaseContext).getWindow().getDecorView().setSystemUiVisibility(mSystemUiVisibility);
				}else{
					// Hiding saves the current flags so that showing can restore them. Showing
					// before any hide restores 0.
					mSystemUiVisibility = ((Activity)mBaseContext).getWindow().getDecorView().getSystemUiVisibility();
					MGSVViewDisplayUtil.setSystemUiVisibility((Activity) mBaseContext, false);
				}
			}
		}
	}
	
	private boolean isStatusViewVisible;
	/**
	 * 设置状态栏显示隐藏
	 * @param isVisibility
	 */
	public void setStatusBarViewVisisbility(boolean isVisibility){
		isStatusViewVisible = isVisibility;
		if(mWidgetsListAdapter != null){
			mWidgetsListAdapter.setStatusBarViewVisisbility(isStatusViewVisible);
		}
	}
	
	private void pageLoadEvent(long startTime, String error, String mUrl) {

		if (mType == 2) {// 统计资源的编码
			MGSVSqm.pageLoadEvent(mAppContext, mProgramListID, "", startTime, error, mUrl);
		} else {
			String pageid = mProgramListID;

			// When no program list id is set, the page id is looked up by mAreaID. A page id
			// containing "area" is then sent empty.
			if (TextUtils.isEmpty(mProgramListID)) {
				pageid = MGSVServer.mapPageids.get(mAreaID);
			}

			if (pageid != null && pageid.contains("area")) {// 如果是area,那么不需要pageid
				pageid = "";
			}

			MGSVSqm.pageLoadEvent(mAppContext, pageid, mAreaID, startTime, error, mUrl);
		}
	}
	
	private boolean isCompUploadEvent;
	private void dealFailEvent(long startTime, String url, Exception e){
		// Only the first failure is reported. Later ones return here.
		if(isCompUploadEvent){
			return;
		}
		isCompUploadEvent = true;
		String errorId = "9999";
		// Unknown host and connect failures map to 4002, timeouts to 4006, and anything else stays
		// 9999.
		if(e instanceof UnknownHostException || e instanceof ConnectException){
			errorId = "4002";
		}else if (e instanceof SocketTimeoutException){
			errorId = "4006";
		}
		pageLoadEvent(startTime, errorId, url);
	}
	
	// 组件信息
	private MGSVGroupItemComponentBean mShortWithLongComp;
	private boolean hasShortWithLong;
	private String autoPlay = "0";
	/***
	 * 规划--Generalized Planning .获取组件数据
	 */
	private void requestShortWithLongData(MGSVGroupItemComponentBean comp) {
		hasShortWithLong = true;
		feedDataIndex = groupDatas.size();
		autoPlay = "1";//默认自动播放
		mShortWithLongComp = comp;
		if(comp != null){
			// Only the SHORT_WITH_LONG_FEED data source starts a request. The fields above are set
			// even when comp is null. Message 11 carries the list and 12 signals failure.
			if(TextUtils.equals(comp.getDataSource(), "SHORT_WITH_LONG_FEED")){
				MGSVServer.getMGSVServer(mAppContext).getShortWithLong(comp,new MGSVNetHandler2() {
			
					@Override
					public void onSuccess(String result) {
						List<MGSVShortVideoDataBean> list = MGSVParseTools.parseMGSVShortVideoDataBean(result, mShortWithLongCompDataBean);
						Message msg = handler.obtainMessage();
						if(list == null) {
							msg.what = 12;
						}else{
							msg.what = 11;
							msg.obj = list;
						}
						msg.sendToTarget();
					}
					
					@Override
					public void onFail(String url, Exception e) {
						Message msg = handler.obtainMessage();
						msg.what = 12;
						msg.sendToTarget();
					}
				});
			}
		}
	}
	
	private int feedDataIndex;
	private int feedDataFirstIndex;
}
