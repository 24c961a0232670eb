/*
 * Reports which feed items and programs became visible, sending a "flow_expose" tracking event
 * only for entries not reported before. A lazily created singleton keeps one YstExposeData per
 * flow id. Each dataTransition call fetches the inner map for the data's topic, then picks entries
 * either by view type and visible positions or by an exposure mode. setDataTransitionMap builds
 * each record, adds it to the call's batch and marks its id in the inner map, so repeat calls skip
 * it. The batch is sent as JSON in one event, and nothing is sent when it is empty.
 */
package com.zalritix.videosdk.ui.main.flow;

import android.text.TextUtils;

import com.zalritix.common.bean.YstExposeItemData;
import com.zalritix.common.bean.YstHomeExposeBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean.YstContentBean;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.statistcs.YstFlowExposePropsBean;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import static com.zalritix.common.util.YstCollectionUtils.isInner;
import static com.zalritix.common.util.YstCollectionUtils.isNotEmpty;

/**
 * 曝光行为数据管理
 */
public class YstFlowDataManage {


	/**
	 * 曝光 item
	 */
	public static final int TYPE_ITEM = 1;
	/**
	 * 曝光第一个item的第一节目
	 */
	public static final int TYPE_CONTENT = 2;
	/**
	 * 曝光每个item的第一节目
	 */
	public static final int TYPE_CONTENTS = 3;
	/**
	 * 缓存曝光数据
	 * key:flowId
	 */
	private  Map<String, YstExposeData> map = new Hashtable<>();
	private static YstFlowDataManage instance;

	private YstFlowDataManage() {
	}

	/**
	 * The second null check inside the lock stops two threads that both passed the first check
	 * from each creating an instance.
	 */
	public static YstFlowDataManage getInstance() {
		if (instance == null) {
			synchronized (YstFlowDataManage.class) {
				if (instance == null) {
					instance = new YstFlowDataManage();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns the cached record for the flow id, creating and caching one with an empty map on
	 * first use, so every later call for that flow shares the same totalMap. Because the cache is
	 * a Hashtable, a null flowId throws NullPointerException.
	 */
	private YstExposeData getExposeData(String flowId) {
		if (map.containsKey(flowId)) {
			return map.get(flowId);
		} else {
			YstExposeData data = new YstExposeData(flowId, new HashMap<String, Map<String, YstExposeItemData>>());
			map.put(flowId, data);
			return data;
		}
	}

	/**
	 * 服务器接口数据转换
	 *
	 * @param leastWeatherPos 可见位置列表
	 */
	public  void dataTransition(YstHomeExposeBean exposeBean, List<Integer> leastWeatherPos, int viewType) {
		// With no exposure bean or no data bean, nothing is recorded or sent.
		if (exposeBean == null) return;
		YstDataBean ystDataBean = exposeBean.getYstDataBean();
		if (ystDataBean == null) {
			return;
		}
		String topicId = ystDataBean.getTopicId();
		Map<String, Map<String, YstExposeItemData>> totalMap = getExposeData(ystDataBean.getFlowId()).getTotalMap();
		// A newly created inner map is only reachable once it is put back into totalMap after the
		// switch.
		Map<String, YstExposeItemData> map = totalMap.containsKey(topicId) ? totalMap.get(topicId) : new Hashtable<String, YstExposeItemData>();
		YstFlowExposePropsBean ystFlowExposePropsBean = new YstFlowExposePropsBean();
		String widgetId = "1." + ystDataBean.getFlowId();
		YstUserInfoBean userInfoBean = YstUserService.getInstance().getUser();
		// Phone is sent as an empty string when there is no user or the user has no phone.
		String phone = userInfoBean != null ? userInfoBean.getPhone() : "";
		ystFlowExposePropsBean.setWidgetId(widgetId);
		ystFlowExposePropsBean.setPhone_no(TextUtils.isEmpty(phone) ? "" : phone);
		// Converts the 0-based module position to 1-based text, e.g. position 0 becomes "1".
		ystFlowExposePropsBean.setComindex((exposeBean.getPosition() + 1) + "");
		ystFlowExposePropsBean.setComid(topicId);
		ystFlowExposePropsBean.setComname(ystDataBean.getTitle());
		ystFlowExposePropsBean.setComtype(String.valueOf(viewType));
		List<YstItemBean> itemItems = ystDataBean.getItems();
		List<YstExposeItemData> itemsExposeList = new ArrayList<>();
		// Each view type picks which item and which content a visible position refers to; an entry
		// is skipped when its id is already in the inner map.
		switch (viewType) {
			case 10001:
			case 10003: {
				// A visible position indexes the contents of the first item, e.g. position 2
				// exposes the third program of item 0, provided it has at least three programs.
				for (int i = 0; i < leastWeatherPos.size(); i++) {
					Integer integer = leastWeatherPos.get(i);
					if(isNotEmpty(itemItems)&&itemItems.size()>0){
						YstItemBean firserItemBean = itemItems.get(0);
						List<YstContentBean> contents = firserItemBean.getContents();
						if (isNotEmpty(contents) && integer < contents.size()) {
							YstContentBean content = firserItemBean.getContents().get(integer);
							if (!map.containsKey(content.getContentId())) {
								setDataTransitionMap(viewType, map, itemsExposeList, integer, firserItemBean, content);
							}
						}
					}
				}
				break;
			}
			case 10007: {
				// 按 itemId 去重，曝光该 item 下的全部节目
				for (int i = 0; i < leastWeatherPos.size(); i++) {
					Integer locationIndex = leastWeatherPos.get(i);
					// The offset for 10007 falls to the default of 0 in changeModifyStart, so the
					// position is used directly as the item index.
					int currentIndex = locationIndex + changeModifyStart(viewType, ystDataBean);
					if (isNotEmpty(itemItems) && isInner(itemItems, currentIndex)) {
						YstItemBean currentItemBean = itemItems.get(currentIndex);
						if (!map.containsKey(currentItemBean.getItemId())) {
							List<YstContentBean> contents = currentItemBean.getContents();
							// The visible position must also be below the item's program count,
							// even though every program of the item is then recorded, all with the
							// same index value locationIndex + 1.
							if (isNotEmpty(contents) && locationIndex < contents.size()) {
								for (int j = 0; j < contents.size(); j++) {
									YstContentBean content = currentItemBean.getContents().get(j);
									// For 10007 setDataTransitionMap also stores the item id,
									// which makes the item check above skip the whole item on
									// later calls.
									setDataTransitionMap(viewType, map, itemsExposeList, locationIndex, currentItemBean, content);
								}
							}
						}
					}
				}
				break;
			}
			case 10009:
			case 10012:
			case 10018: {//横向
				// Same selection as 10001/10003: each position indexes the first item's programs.
				for (int i = 0; i < leastWeatherPos.size(); i++) {
					Integer integer = leastWeatherPos.get(i);
					if(isNotEmpty(itemItems)&&itemItems.size()>0){
						YstItemBean firserItemBean = itemItems.get(0);
						List<YstContentBean> contents = firserItemBean.getContents();
						if (isNotEmpty(contents) && integer < contents.size()) {
							YstContentBean content = firserItemBean.getContents().get(integer);
							if (!map.containsKey(content.getContentId())) {
								setDataTransitionMap(viewType, map, itemsExposeList, integer, firserItemBean, content);
							}
						}
					}
				}
				break;
			}
			case 10013:{
				for (int i = 0; i < leastWeatherPos.size(); i++) {
					Integer integer = leastWeatherPos.get(i);
					// This type reads the second item, so it needs at least two items; position 1
					// exposes that item's second program.
					if(isNotEmpty(itemItems)&&itemItems.size()>1){
						YstItemBean secondItemBean = itemItems.get(1);
						List<YstContentBean> contents = secondItemBean.getContents();
						if (isNotEmpty(contents) && integer < contents.size()) {
							String contentId = contents.get(integer).getContentId();
							YstContentBean content = contents.get(integer);
							if (!map.containsKey(contentId)) {
								setDataTransitionMap(viewType, map, itemsExposeList, integer, secondItemBean, content);
							}
						}
					}
				}
				break;
			}
			default: {
				// The position plus the type's offset selects an item, whose first program is
				// exposed. The bound check compares the raw position, not the item index, with the
				// program count, e.g. for 10016 position 0 maps to item 1 and needs that item to
				// have at least one program.
				for (int i = 0; i < leastWeatherPos.size(); i++) {
					Integer integer = leastWeatherPos.get(i);
					int changeModifyStart = changeModifyStart(viewType, ystDataBean);
					int locationIndex = integer + changeModifyStart;
					if(10004==viewType){
						YstLogUtils.d("locationIndex:"+integer+"changeModifyStart:"+changeModifyStart);
					}
					if (isNotEmpty(itemItems) && isInner(itemItems, locationIndex)) {
						YstItemBean itemBean = itemItems.get(locationIndex);
						List<YstContentBean> contents = itemBean.getContents();
						if (isNotEmpty(contents) && integer < contents.size()) {
							YstContentBean content = contents.get(0);
							if (!map.containsKey(content.getContentId())) {
								setDataTransitionMap(viewType, map, itemsExposeList, integer, itemBean, content);
							}
						}
					}
				}
			}
		}
		// Storing the inner map makes the ids marked in this call persist for later calls on the
		// same flow and topic.
		totalMap.put(topicId, map);
		// An event is sent only when this call produced new records; the batch goes out as one
		// JSON string.
		if (isNotEmpty(itemsExposeList)) {
			ystFlowExposePropsBean.setItem_sets(YstGsonUtils.objectToJson(itemsExposeList));
			ZalritixClickAgent.eventTrack("flow_expose", ystFlowExposePropsBean.buildHomePageMap());
			YstLogUtils.d("getChildViewData", viewType + "getChildViewData: " + YstGsonUtils.objectToJson(ystFlowExposePropsBean));
		}
	}

	/**
	 * 服务器接口数据转换
	 * @param exposeBean 曝光数据
	 * @param viewType 类型
	 * @param expoMode
	 * TYPE_ITEM = 1; // item 曝光
	   TYPE_CONTENT = 2; // 曝光第一个item的第一节目
	   其它; // 曝光每个item的第一节目
	 */
	public  void dataTransition(YstHomeExposeBean exposeBean, int viewType, int expoMode) {
		// Only the first item is considered for the first two modes; other modes walk all items.
		if (exposeBean == null) return;
		YstDataBean ystDataBean = exposeBean.getYstDataBean();
		if (ystDataBean == null) {
			return;
		}
		Map<String, Map<String, YstExposeItemData>> totalMap = getExposeData(ystDataBean.getFlowId()).getTotalMap();
		String topicId = ystDataBean.getTopicId();
		Map<String, YstExposeItemData> map = totalMap.containsKey(topicId) ? totalMap.get(topicId) : new Hashtable<String, YstExposeItemData>();
		YstFlowExposePropsBean ystFlowExposePropsBean = new YstFlowExposePropsBean();
		String widgetId = "1." + ystDataBean.getFlowId();
		YstUserInfoBean userInfoBean = YstUserService.getInstance().getUser();
		String phone = userInfoBean != null ? userInfoBean.getPhone() : "";
		ystFlowExposePropsBean.setWidgetId(widgetId);
		ystFlowExposePropsBean.setPhone_no(TextUtils.isEmpty(phone) ? "" : phone);
		ystFlowExposePropsBean.setComindex((exposeBean.getPosition() + 1) + "");
		ystFlowExposePropsBean.setComid(topicId);
		ystFlowExposePropsBean.setComname(ystDataBean.getTitle());
		ystFlowExposePropsBean.setComtype(String.valueOf(viewType));
		List<YstItemBean> itemItems = ystDataBean.getItems();
		List<YstExposeItemData> itemsExposeList = new ArrayList<>();
		// Fixed at 0: it selects the first item and the first program, and becomes index "1" in
		// each record.
		int locationIndex = 0;
		if (isNotEmpty(itemItems) && isInner(itemItems, locationIndex)) {
			YstItemBean itemBean = itemItems.get(locationIndex);
			String itemId = itemBean.getItemId();
			if (expoMode == TYPE_ITEM) {
				// 曝光item
				if (!map.containsKey(itemId)) {
					setDataTransitionMap(viewType, map, itemsExposeList, locationIndex, itemBean, null);
					// The item id is stored here because setDataTransitionMap, with no program,
					// marks an id only for view type 10007.
					map.put(itemId, itemsExposeList.get(itemsExposeList.size() - 1));
				}
			} else if (expoMode == TYPE_CONTENT) {
				// 曝光第一个item的第一节目
				if(itemBean.getContents()==null){return;}
				if(itemBean.getContents().size()==0){return;}
				YstContentBean contentBean = itemBean.getContents().get(locationIndex);
				if(contentBean==null){return;}
				if (!map.containsKey(contentBean.getContentId())) {
					setDataTransitionMap(viewType, map, itemsExposeList, locationIndex, itemBean, contentBean);
				}
			} else {
				// 曝光每个item的第一节目
				for (int j = 0; j < itemItems.size(); j++) {
					YstItemBean singleItem = itemItems.get(j);
					// Items without programs are skipped instead of ending the loop.
					if (!isNotEmpty(singleItem.getContents())) {
						continue;
					}
					YstContentBean contentBean = singleItem.getContents().get(locationIndex);
					// A null first program stops the whole call here, before the map is stored and
					// before any event is sent.
					if(contentBean==null){return;}
					if (!map.containsKey(contentBean.getContentId())) {
						setDataTransitionMap(viewType, map, itemsExposeList, locationIndex, singleItem, contentBean);
					}
				}
			}
		}
		totalMap.put(topicId, map);
		if(isNotEmpty(itemsExposeList)){
			ystFlowExposePropsBean.setItem_sets(YstGsonUtils.objectToJson(itemsExposeList));
			ZalritixClickAgent.eventTrack("flow_expose", ystFlowExposePropsBean.buildHomePageMap());
			YstLogUtils.d("getChildViewData", viewType + "getChildViewData: " + YstGsonUtils.objectToJson(ystFlowExposePropsBean));
		}
	}

	/**
	 * 初始化单个数据
	 * @param viewType 类型
	 * @param map 曝光map
	 * @param itemsExposeList 曝光列表
	 * @param locationIndex index
	 * @param itemBean item
	 * @param contentBean content
	 */
	private  void setDataTransitionMap(int viewType, Map<String, YstExposeItemData> map,
											List<YstExposeItemData> itemsExposeList, int locationIndex, YstItemBean itemBean, YstContentBean contentBean) {
		// Program fields are filled only when a program is given; item fields and the index are
		// always set, and every record is appended to the batch.
		YstExposeItemData itemData = new YstExposeItemData();
		if(contentBean!=null){
			itemData.setA_type(contentBean.getActionType());
			itemData.setTarget_id(contentBean.getMobilePageId());
			itemData.setContent_id(contentBean.getContentId());
			itemData.setContent_name(contentBean.getTitle());
		}
		// The index is 1-based, e.g. locationIndex 0 is stored as "1".
		itemData.setIndex(String.valueOf(locationIndex + 1));
		itemData.setItem_id(itemBean.getItemId());
		itemData.setItem_name(itemBean.getTitle());
		itemsExposeList.add(itemData);
		// Only view type 10007 marks the item id, which dedupes by item rather than by program.
		if (viewType == 10007) {
			map.put(itemBean.getItemId(), itemData);
		}
		if(contentBean!=null){
			// Marks the program as reported so the dataTransition callers skip it next time.
			map.put(contentBean.getContentId(), itemData);
		}
	}

	/**
	 * Gives the offset added to a visible position to reach the item index for types whose list
	 * does not start at the first item.
	 */
	private  int changeModifyStart(int viewType, YstDataBean ystDataBean) {
		int changeModifyStart = 0;
		switch (viewType) {
			//start index : 3, end index : 6
			case 10015: {
				// The offset comes from the data bean through YstDataTransformUtils, so it can
				// differ between calls for the same type.
				changeModifyStart = YstDataTransformUtils.getCurrentRecommendStart(ystDataBean, 3, 6);
				break;
			}
			case 10016:
			case 10017: {
				// These types start at the second item, so visible position 0 maps to item 1.
				changeModifyStart = 1;
				break;
			}
			case 10004: {//start index : 2, end index : 4
				changeModifyStart = YstDataTransformUtils.getCurrentRecommendStart(ystDataBean, 2, 4);
				break;
			}
			default: {
				changeModifyStart = 0;
			}
		}
		return changeModifyStart;
	}

}
