/*
 * Static helpers that turn JSON response text from the content, playback, pricing, search, user
 * and update services into bean objects. Most public parsers read the text with org.json and
 * accept it only when the top-level code field is 200. They then read the body object and copy
 * fields one at a time with opt getters, so a missing key becomes an empty string, 0 or false
 * rather than an error. Each parser catches its own exceptions and then usually returns null; some
 * return an empty string, 0 or a partly filled list instead. The shared state is the static code
 * field, which parseMGSVPlayUrlBean writes on every call for getResultCode to read afterwards, and
 * parseMGSVUpdateDataBean also writes MGSVConfig.DOWN_PAGE_URL. containsString, isLimitedTimeTips,
 * parseAction and parsePics are small helpers that the larger parsers call for repeated
 * sub-structures.
 */
package com.zendarel.video.components.widgets.bean.display.parse;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.widgets.VipIconBean;
import com.zendarel.video.components.widgets.bean.BalancesBean;
import com.zendarel.video.components.widgets.bean.IndexContractBean;
import com.zendarel.video.components.widgets.bean.MGSVAuthPlayUrlBean;
import com.zendarel.video.components.widgets.bean.MGSVBalanceInfoBean;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoBean;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoDataBean;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoPlayingBean;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoStarBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.MGSVHistoryBean;
import com.zendarel.video.components.widgets.bean.MGSVLongVideoBean;
import com.zendarel.video.components.widgets.bean.MGSVPaymentsBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlMediaFilesBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlSubcollectionListBean;
import com.zendarel.video.components.widgets.bean.MGSVRecommendFeedBean;
import com.zendarel.video.components.widgets.bean.MGSVSalesPricingBean;
import com.zendarel.video.components.widgets.bean.MGSVShortVideoDataBean;
import com.zendarel.video.components.widgets.bean.MGSVUpdateDataBean;
import com.zendarel.video.components.widgets.bean.MGSVUserInfoBean;
import com.zendarel.video.components.widgets.bean.MGSVUserInfoByIdBean;
import com.zendarel.video.components.widgets.bean.display.MGSVAdInfoBean;
import com.zendarel.video.components.widgets.bean.display.MGSVDisplayComponentNavBarOneExtraDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentDataSourceRequestBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataAD;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataButtonBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataLabelBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatch;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataSliderBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentSearchConditionBean;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchBean;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchContDisplayTypeBean;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchResultBean;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchStarInfoBean;
import com.zendarel.video.components.widgets.bean.display.MGSVSearchRecommendBean;
import com.zendarel.video.components.widgets.util.PlayUrlEncryptionUtil;
import com.zendarel.video.components.widgets.util.TimeUtil;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.CompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVTools;
import com.zendarel.video.mgsv_palyer_sdk.utils.SDKConfig;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVImgBaseBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVImgSetBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVSettingsListBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVProgrammeBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members and is used without an instance. The one mutable field is code, which
 * every call to parseMGSVPlayUrlBean overwrites. Every other method works only on its arguments,
 * apart from parseMGSVUpdateDataBean, which also writes a value into MGSVConfig.
 */
public class MGSVParseTools {

    /**
     * Builds a settings bean from a 200 response whose body holds plain string fields plus two
     * values, paramValue and grayValues, that carry JSON as text. Each of those strings is parsed
     * a second time as its own object, and its base array becomes a list of image beans. A
     * paramValue of {"base":[{...},{...}]} therefore leaves both the raw text and a two-item list
     * on the bean. Returns null for a non-200 code, a missing body, or any exception in either the
     * outer or the inner parse.
     */
    public static MGSVSettingsListBean parseMGSVSettingsListBean(String data){
        MGSVSettingsListBean mgsvSettingsListBean = null;
        try {
            JSONObject bodyObj = new JSONObject(data);
            // optInt gives 0 when code is missing or not numeric, so such a response skips the
            // whole branch and reaches the final return null.
            int code = bodyObj.optInt("code");
            if (code == 200) {
                JSONObject bodyJson = bodyObj.optJSONObject("body");
                if (bodyJson == null) {
                    return null;
                }
                // The same array variable serves both the paramValue pass and the grayValues pass.
                // Each pass reassigns it before reading, so the order of the two blocks does not
                // matter.
                JSONArray array =null;
                mgsvSettingsListBean = new MGSVSettingsListBean();
                mgsvSettingsListBean.setParamKey(bodyJson.optString("paramKey"));
                mgsvSettingsListBean.setType(bodyJson.optString("type"));
                mgsvSettingsListBean.setSysType(bodyJson.optString("sysType"));
                mgsvSettingsListBean.setExtData(bodyJson.optString("extData"));
                mgsvSettingsListBean.setDesc(bodyJson.optString("desc"));
                mgsvSettingsListBean.setStatus(bodyJson.optString("status"));
                // paramValue is JSON carried as a string, not a nested object. An empty or missing
                // value skips the image parsing completely and leaves both paramValue and
                // paramValues unset on the bean.
                String paramValueData=bodyJson.optString("paramValue");
                if(!TextUtils.isEmpty(paramValueData)){
                	mgsvSettingsListBean.setParamValue(paramValueData);
                	 // Parsing the inner text here means malformed paramValue content throws into
                	 // the outer catch. The whole method then returns null, and the raw string
                	 // stored one line earlier is lost with the bean.
                	 JSONObject paramValueJsonObject = new JSONObject(paramValueData);
                     List<MGSVImgBaseBean> mList=new ArrayList<MGSVImgBaseBean>();
                     array=paramValueJsonObject.optJSONArray("base");
                     if(array!=null){
                    	 for(int i=0;i<array.length();i++){
                    		 // getJSONObject throws when an element is not an object. One bad
                    		 // entry in base therefore ends the whole parse with null rather than
                    		 // being skipped.
                    		 JSONObject arrayObj=array.getJSONObject(i);
                    		 MGSVImgBaseBean mgsvImgBaseBean=new MGSVImgBaseBean();
                    		 mgsvImgBaseBean.setCode(arrayObj.optString("code"));
                    		 mgsvImgBaseBean.setMsg(arrayObj.optString("msg"));
                    		 mgsvImgBaseBean.setUrl(arrayObj.optString("url"));
                    		
                    		 
                    		 // imgSet is optional, and setA and setB are read independently. An
                    		 // entry may end up with either size variant, both or neither, and
                    		 // width and height stay strings exactly as the service sent them.
                    		 JSONObject imgSet=arrayObj.optJSONObject("imgSet");
                    		 if(imgSet!=null){
                    			  JSONObject setA=imgSet.optJSONObject("setA");
                        		  if(setA!=null){
                        			  MGSVImgSetBean mgsvImgSetBean=new MGSVImgSetBean();
                        			  mgsvImgSetBean.setWidth(setA.optString("width"));
                        			  mgsvImgSetBean.setUrl(setA.optString("url"));
                        			  mgsvImgSetBean.setHeight(setA.optString("height"));
                        			  mgsvImgBaseBean.setSetA(mgsvImgSetBean);
                        		   }
                              
                                  JSONObject setB=imgSet.optJSONObject("setB");
                                  if(setB!=null){
                        			  MGSVImgSetBean mgsvImgSetB=new MGSVImgSetBean();
                        			  mgsvImgSetB.setWidth(setB.optString("width"));
                        			  mgsvImgSetB.setUrl(setB.optString("url"));
                        			  mgsvImgSetB.setHeight(setB.optString("height"));
                        			  mgsvImgBaseBean.setSetB(mgsvImgSetB);
                        		   }
                    		 }
                    		 
                              // Each base entry is added whether or not it had an imgSet, so the
                              // list length always equals the length of the base array.
                              mList.add(mgsvImgBaseBean);
                    	 }
                    	 // paramValues is set only when base exists. A paramValue object without a
                    	 // base array keeps the raw string on the bean but leaves the parsed list
                    	 // unset.
                    	 mgsvSettingsListBean.setParamValues(mList);
                     }
                }
                // grayValues goes through the same two-step parse as paramValue: the raw text is
                // stored, reparsed, and its base array is converted entry by entry. The resulting
                // list is stored through setGrayValuess.
                String grayValue=bodyJson.optString("grayValues");
                if(!TextUtils.isEmpty(grayValue)){
                	mgsvSettingsListBean.setGrayValues(grayValue);
                	// As with paramValue, malformed grayValues text throws into the outer catch,
                	// so the whole settings bean is dropped and null is returned.
                	JSONObject grayValueJson = new JSONObject(grayValue);
                	List<MGSVImgBaseBean> mList=new ArrayList<MGSVImgBaseBean>();
                    array=grayValueJson.optJSONArray("base");
                    if(array!=null){
                    	for(int i=0;i<array.length();i++){
                    		// A non-object element makes getJSONObject throw, which ends the whole
                    		// parse instead of skipping the entry.
                    		JSONObject arrayObj=array.getJSONObject(i);
                    		MGSVImgBaseBean mgsvImgBaseBean=new MGSVImgBaseBean();
                    		mgsvImgBaseBean.setCode(arrayObj.optString("code"));
                    		mgsvImgBaseBean.setMsg(arrayObj.optString("msg"));
                    		mgsvImgBaseBean.setUrl(arrayObj.optString("url"));
                    		// The same optional imgSet handling as the paramValue loop applies
                    		// here: setA and setB are each attached only when present.
                    		JSONObject imgSet=arrayObj.optJSONObject("imgSet");
                    		if(imgSet!=null){
                    			JSONObject setA=imgSet.optJSONObject("setA");
                    			if(setA!=null){
                    				MGSVImgSetBean mgsvImgSetBean1=new MGSVImgSetBean();
                    				mgsvImgSetBean1.setWidth(setA.optString("width"));
                    				mgsvImgSetBean1.setUrl(setA.optString("url"));
                    				mgsvImgSetBean1.setHeight(setA.optString("height"));
                    				mgsvImgBaseBean.setSetA(mgsvImgSetBean1);
                    			}
                    	
                           JSONObject setB=imgSet.optJSONObject("setB");
                        		if(setB!=null){
                        			MGSVImgSetBean mgsvImgSetBean = new MGSVImgSetBean();
                        			mgsvImgSetBean.setWidth(setB.optString("width"));
                        			mgsvImgSetBean.setUrl(setB.optString("url"));
                        			mgsvImgSetBean.setHeight(setB.optString("height"));
                        			mgsvImgBaseBean.setSetB(mgsvImgSetBean);
                        		
                        	}
                    		}
                    			mList.add(mgsvImgBaseBean);
                    		}
                    	
                    	// The gray list is set only when grayValues has a base array. Each entry
                    	// is kept even without an imgSet, so the list length matches the array.
                    	mgsvSettingsListBean.setGrayValuess(mList);
                    }
                }
                // Reaching here means every inner string either parsed or was empty. The bean can
                // still lack either parsed list, so callers should check each one for null.
                return mgsvSettingsListBean;
            }
        } catch (Exception e) {
            // Only the message is logged. The bean built so far is discarded and the method falls
            // through to return null.
            MGSVLogUtil.e("MGSVLogUtil","e = "+e.toString());
        }
        return null;
    }

    /**
     * Parses a bare image-set string with the same shape as the paramValue and grayValues texts
     * above, without any code or body wrapper. Null or empty input returns null without parsing.
     * An object with no base array returns an empty list. Malformed text, or a base element that
     * is not an object, returns null through the catch.
     */
    public static List<MGSVImgBaseBean> parseMGSVImgSetBean(String data){
        List<MGSVImgBaseBean> mList = null;
        try {
        	if(!TextUtils.isEmpty(data)){
               JSONObject paramValueJsonObject = new JSONObject(data);
               // The list is created before base is looked up, which is why a valid object without
               // base returns an empty list instead of null.
               mList=new ArrayList<MGSVImgBaseBean>();
               JSONArray array=paramValueJsonObject.optJSONArray("base");
               if(array!=null){
              	 for(int i=0;i<array.length();i++){
              		 // getJSONObject throws for a non-object element, and the catch then returns
              		 // null for the whole call, not a shorter list.
              		 JSONObject arrayObj=array.getJSONObject(i);
              		 MGSVImgBaseBean mgsvImgBaseBean=new MGSVImgBaseBean();
              		 mgsvImgBaseBean.setCode(arrayObj.optString("code"));
              		 mgsvImgBaseBean.setMsg(arrayObj.optString("msg"));
              		 mgsvImgBaseBean.setUrl(arrayObj.optString("url"));
              		
              		 
              		 // imgSet and its setA and setB parts are each optional and are attached only
              		 // when present. Every base entry is still added to the list.
              		 JSONObject imgSet=arrayObj.optJSONObject("imgSet");
              		 if(imgSet!=null){
              			  JSONObject setA=imgSet.optJSONObject("setA");
                  		  if(setA!=null){
                  			  MGSVImgSetBean mgsvImgSetBean=new MGSVImgSetBean();
                  			  mgsvImgSetBean.setWidth(setA.optString("width"));
                  			  mgsvImgSetBean.setUrl(setA.optString("url"));
                  			  mgsvImgSetBean.setHeight(setA.optString("height"));
                  			  mgsvImgBaseBean.setSetA(mgsvImgSetBean);
                  		   }
                        
                            JSONObject setB=imgSet.optJSONObject("setB");
                            if(setB!=null){
                  			  MGSVImgSetBean mgsvImgSetB=new MGSVImgSetBean();
                  			  mgsvImgSetB.setWidth(setB.optString("width"));
                  			  mgsvImgSetB.setUrl(setB.optString("url"));
                  			  mgsvImgSetB.setHeight(setB.optString("height"));
                  			  mgsvImgBaseBean.setSetB(mgsvImgSetB);
                  		   }
              		 }
              		 
                        mList.add(mgsvImgBaseBean);
              	 }
               }
        	}
        	// When data was empty the list was never assigned, so null is returned here without an
        	// exception.
        	return mList;
        }catch (Exception e) {
             MGSVLogUtil.e("MGSVLogUtil","e = "+e.toString());
        }
        return null;
    }

    /**
     * Builds the page layout from body.groups. Each group becomes a group bean, and each of its
     * components becomes a component bean. A component may also carry extraData, adInfo,
     * fitProgramType, searchCondition and dataSourceRequest parts. Returns null for a non-200 code
     * or a missing body, because the result is created only inside the 200 branch after body is
     * found. Any exception while reading nested data also yields null, since the catch clears
     * whatever was built.
     */
    public static MGSVGroupBean parseMGSVGroupBean(String data) {
        MGSVGroupBean mgsvGroupBean = null;
        try {
            JSONObject bodyObj = new JSONObject(data);
            int code = bodyObj.optInt("code");
            if (code == 200) {
                JSONObject bodyJson = bodyObj.optJSONObject("body");
                if (bodyJson == null) {
                    return null;
                }
                JSONArray jsonArray = bodyJson.optJSONArray("groups");
                // The group bean is created before groups is checked. A body without a groups
                // array therefore yields an empty group bean rather than null.
                mgsvGroupBean = new MGSVGroupBean();
                if (jsonArray != null) {
                    int length = jsonArray.length();
                    for (int index = 0; index < length; index++) {
                        // optJSONObject returns null for a non-object element, and the next call
                        // on it throws. One malformed group ends the whole parse with null.
                        JSONObject jObject = jsonArray.optJSONObject(index);
                        MGSVGroupItemBean mgsvGroupItemBean = new MGSVGroupItemBean();
                        mgsvGroupItemBean.setId(jObject.optString("id"));
                        mgsvGroupItemBean.setName(jObject.optString("name"));
                        mgsvGroupItemBean.setTitle(jObject.optString("title"));
                        mgsvGroupItemBean.setFitArea(jObject.optString("fitArea"));
                        JSONArray jArray = jObject.optJSONArray("components");
                        // A group without a components array is still added, with no components,
                        // and the loop moves on to the next group.
                        if (jArray == null) {
                            mgsvGroupBean.addGroup(mgsvGroupItemBean);
                            continue;
                        }
                        int lengthArray = jArray.length();
                        for (int indexArr = 0; indexArr < lengthArray; indexArr++) {
                            // A non-object component entry leaves jsonObject null, and the first
                            // optString call throws. The outer catch then drops the entire layout.
                            JSONObject jsonObject = jArray.optJSONObject(indexArr);
                            MGSVGroupItemComponentBean mgsvGroupItemComponentBean = new MGSVGroupItemComponentBean();
                            mgsvGroupItemComponentBean.setId(jsonObject.optString("id"));
                            mgsvGroupItemComponentBean
                                    .setName(jsonObject.optString("name"));
                            mgsvGroupItemComponentBean
                                    .setTitle(jsonObject.optString("title"));
                            mgsvGroupItemComponentBean
                                    .setCompType(jsonObject.optString("compType"));
                            mgsvGroupItemComponentBean
                                    .setCompStyle(jsonObject.optString("compStyle"));
                            mgsvGroupItemComponentBean
                                    .setFetchDataType(jsonObject.optString("fetchDataType"));
                            mgsvGroupItemComponentBean
                                    .setDataSource(jsonObject.optString("dataSource"));
                            mgsvGroupItemComponentBean
                                    .setVomsNodeID(jsonObject.optString("vomsNodeID"));
                            mgsvGroupItemComponentBean
                                    .setLocation(jsonObject.optString("location"));
                            mgsvGroupItemComponentBean
                                    .setFitArea(jsonObject.optString("fitArea"));
                            // The numeric settings use optInt, so a missing or non-numeric
                            // dataCount, isWaterfallFlow, isContainAD, sortValue, status or
                            // displayCount becomes 0.
                            mgsvGroupItemComponentBean
                                    .setDataCount(jsonObject.optInt("dataCount"));
                            mgsvGroupItemComponentBean
                                    .setIsWaterfallFlow(jsonObject.optInt("isWaterfallFlow"));
                            mgsvGroupItemComponentBean
                                    .setIsContainAD(jsonObject.optInt("isContainAD"));
                            mgsvGroupItemComponentBean
                                    .setSortValue(jsonObject.optInt("sortValue"));
                            mgsvGroupItemComponentBean
                                    .setStatus(jsonObject.optInt("status"));
                            mgsvGroupItemComponentBean
                                    .setDisplayCount(jsonObject.optInt("displayCount"));
                            // The raw extraData object is stored first, so later code can read
                            // keys that are not copied here. The named switches are copied only
                            // when their key exists, so missing keys leave the bean's defaults in
                            // place instead of writing empty strings.
                            if(jsonObject.has("extraData")){
                            	// This inner try limits the damage of a bad extraData value. If
                            	// extraData is not an object, javas is null and the first has call
                            	// throws. The error is only logged, and parsing of the same
                            	// component continues with adInfo.
                            	try{
                            	JSONObject javas=jsonObject.optJSONObject("extraData");
                            	mgsvGroupItemComponentBean.setExtraDataNew(javas);
                            	if(javas.has("isBgSwichOpen"))
                            		mgsvGroupItemComponentBean.setIsBgSwichOpen(javas.optString("isBgSwichOpen"));
                        		if(javas.has("bgImageUrl"))
                        			mgsvGroupItemComponentBean.setBgImageUrl(javas.optString("bgImageUrl"));
                        		if(javas.has("bgPureColor"))
                        			mgsvGroupItemComponentBean.setBgPureColor(javas.optString("bgPureColor"));
                        		if(javas.has("backgroundImgH"))
                        			mgsvGroupItemComponentBean.setBackgroundImgH(javas.optString("backgroundImgH"));
                        		if(javas.has("backgroundImg"))
                        			mgsvGroupItemComponentBean.setBackgroundImg(javas.optString("backgroundImg"));
                        		if(javas.has("title"))
                        			mgsvGroupItemComponentBean.setExtra_title(javas.optString("title"));
                        		if(javas.has("regulationId"))
                        			mgsvGroupItemComponentBean.setRegulationId(javas.optString("regulationId"));
                        		if(javas.has("mute"))
                        			mgsvGroupItemComponentBean.setMute(javas.optString("mute"));
                        		if(javas.has("replay"))
                        			mgsvGroupItemComponentBean.setReplay(javas.optString("replay"));
                        		if(javas.has("autoPlay"))
                        			mgsvGroupItemComponentBean.setAutoPlay(javas.optString("autoPlay"));
                        		 // Several JSON keys differ from the setter names: Fcomptitle,
                        		 // Acomptitle, compreplay, comp4Gplay and compwifiplay map to
                        		 // setFcomptitle, setAcomptitle, setCompReplay, setIs4GPlay and
                        		 // setIsWifiPlay. Search by the JSON key when tracing where one of
                        		 // these values comes from.
                        		 if(javas.has("Fcomptitle"))
                        			 mgsvGroupItemComponentBean.setFcomptitle(javas.optString("Fcomptitle"));
                        		  if(javas.has("Acomptitle"))
                        			  mgsvGroupItemComponentBean.setAcomptitle(javas.optString("Acomptitle"));
                        		  if(javas.has("compreplay"))
                        			  mgsvGroupItemComponentBean.setCompReplay(javas.optString("compreplay"));
                        		  if(javas.has("comp4Gplay"))
                        			  mgsvGroupItemComponentBean.setIs4GPlay(javas.optString("comp4Gplay"));
                        		  if(javas.has("compwifiplay"))
                        			  mgsvGroupItemComponentBean.setIsWifiPlay(javas.optString("compwifiplay"));
                        		}catch(Exception e){
									MGSVLogUtil.e("MGSVLogUtil",e.getLocalizedMessage());
								}
                        		
                            }

                            // adInfo is optional. When it is present, materialStyle and adID
                            // entries are appended in array order as strings, and startPosition
                            // and displayStride default to 0 when they are absent.
                            JSONObject adJSONObject = jsonObject.optJSONObject("adInfo");
                            if (adJSONObject != null) {
                                MGSVAdInfoBean adInfoBean = new MGSVAdInfoBean();
                                JSONArray ms = adJSONObject.optJSONArray("materialStyle");
                                if (ms != null) {
                                    for (int k = 0; k < ms.length(); k++) {
                                        adInfoBean.addMaterialStyle(ms.optString(k));
                                    }
                                }
                                JSONArray ids = adJSONObject.optJSONArray("adID");
                                if (ids != null) {
                                    for (int i = 0; i < ids.length(); i++) {
                                        adInfoBean.addAdID(ids.optString(i));
                                    }
                                }
                                adInfoBean.setStartPosition(adJSONObject.optInt("startPosition"));
                                adInfoBean.setDisplayStride(adJSONObject.optInt("displayStride"));
                                mgsvGroupItemComponentBean.setAdInfo(adInfoBean);
                            }
                            
                            // extraData is fetched again for the typed sub-beans below.
                            // optJSONObject returns null when the value is missing or not an
                            // object, and that skips the entire typed block.
                            JSONObject extraDataJsonObject = null;
                            try {
                                extraDataJsonObject = jsonObject.optJSONObject("extraData");
                            } catch (Exception e) {
                            }

                            if (extraDataJsonObject != null) {
                            	// A typed extra-data bean is created for each component that has
                            	// an extraData object. Which parts get filled depends on the
                            	// compType and compStyle pair tested next. A pair that matches
                            	// none of the branches still receives this empty bean.
                            	MGSVGroupItemComponentExtraDataBean mgsvGroupItemComponentExtraDataBean = new MGSVGroupItemComponentExtraDataBean();
                                // Label components of style 01 or 02 read extraData.labels. Each
                                // entry becomes a label bean added in array order, holding its
                                // text color, icon, title, action and actionId as strings.
                                if (mgsvGroupItemComponentBean.getCompType().equals(
                                        MGSVDisplayKey.TYPE_LABEL)
                                        && (mgsvGroupItemComponentBean.getCompStyle().equals(
                                        MGSVDisplayKey.STYLE_LABEL_01) || mgsvGroupItemComponentBean
                                        .getCompStyle().equals(
                                                MGSVDisplayKey.STYLE_LABEL_02))) {
                                    JSONArray tagJsonArray = jsonObject.optJSONObject("extraData").optJSONArray("labels");
                                    if (tagJsonArray != null) {
                                        int tagLength = tagJsonArray.length();
                                        for (int itag = 0; itag < tagLength; itag++) {
                                            // A non-object label entry leaves tagJsonObj null, and
                                            // the next call throws. That aborts the whole group
                                            // parse through the outer catch, not just this
                                            // component.
                                            JSONObject tagJsonObj = tagJsonArray.optJSONObject(itag);
                                            MGSVGroupItemComponentExtraDataLabelBean mgsvGroupItemComponentExtraDataLabelBean
                                                    = new MGSVGroupItemComponentExtraDataLabelBean();
                                            mgsvGroupItemComponentExtraDataLabelBean
                                                    .setDefaultTextColor(tagJsonObj
                                                            .optString("defaultTextColor"));
                                            mgsvGroupItemComponentExtraDataLabelBean.setIcon(tagJsonObj
                                                    .optString("icon"));
                                            mgsvGroupItemComponentExtraDataLabelBean.setTitle(tagJsonObj
                                                    .optString("title"));
                                            mgsvGroupItemComponentExtraDataLabelBean.setAction(tagJsonObj
                                                    .optString("action"));
                                            mgsvGroupItemComponentExtraDataLabelBean.setActionId(tagJsonObj
                                                    .optString("actionId"));
                                            mgsvGroupItemComponentExtraDataBean
                                                    .addLabel(mgsvGroupItemComponentExtraDataLabelBean);
                                        }
                                    }
                                } else if (mgsvGroupItemComponentBean.getCompType().equals(
                                        MGSVDisplayKey.TYPE_BUTTON)) {
                                    // Button components start over with a fresh typed bean. Only
                                    // style 01 reads extraData.buttons, while style 02 matches its
                                    // own branch and leaves the bean empty.
                                    mgsvGroupItemComponentExtraDataBean = new MGSVGroupItemComponentExtraDataBean();
                                    if (mgsvGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BUTTON_01)) {
                                        JSONArray tagJsonArray = jsonObject.optJSONObject("extraData").optJSONArray("buttons");
                                        if (tagJsonArray != null) {
                                            int tagLength = tagJsonArray.length();
                                            for (int itag = 0; itag < tagLength; itag++) {
                                                // As with labels, a non-object button entry throws
                                                // on its first field and ends the whole layout parse
                                                // with null.
                                                JSONObject tagJsonObj = tagJsonArray.optJSONObject(itag);
                                                MGSVGroupItemComponentExtraDataButtonBean
                                                        mgsvGroupItemComponentExtraDataButtonBean = new MGSVGroupItemComponentExtraDataButtonBean();
                                                mgsvGroupItemComponentExtraDataButtonBean
                                                        .setSubTitle(tagJsonObj.optString("subTitle"));
                                                mgsvGroupItemComponentExtraDataButtonBean
                                                        .setIcon(tagJsonObj.optString("icon"));
                                                mgsvGroupItemComponentExtraDataButtonBean
                                                        .setActionId(tagJsonObj.optString("actionId"));
                                                mgsvGroupItemComponentExtraDataButtonBean
                                                        .setAction(tagJsonObj.optString("action"));
                                                mgsvGroupItemComponentExtraDataButtonBean
                                                        .setDefaultTextColor(tagJsonObj.optString("defaultTextColor"));
                                                mgsvGroupItemComponentExtraDataButtonBean
                                                        .setTitle(tagJsonObj.optString("title"));
                                                mgsvGroupItemComponentExtraDataBean
                                                        .addButton(mgsvGroupItemComponentExtraDataButtonBean);
                                            }
                                        }
                                    } else if (mgsvGroupItemComponentBean.getCompStyle().equals(
                                            MGSVDisplayKey.STYLE_BUTTON_02)) {
                                    }
                                } else if (mgsvGroupItemComponentBean.getCompType().equals(
                                        MGSVDisplayKey.TYPE_SLIDER_IMG)
                                        && (mgsvGroupItemComponentBean.getCompStyle().equals(
                                        MGSVDisplayKey.STYLE_SLIDER_IMG_03) || mgsvGroupItemComponentBean
                                        .getCompStyle().equals(
                                                MGSVDisplayKey.STYLE_SLIDER_IMG_04) || mgsvGroupItemComponentBean
                                        .getCompStyle().equals(
                                                MGSVDisplayKey.STYLE_SLIDER_IMG_07))) {
                                    // Slider styles 03, 04 and 07 read flat fields straight from
                                    // extraData. Here buttons is taken with optString, so a JSON
                                    // array arrives as its text form rather than as parsed button
                                    // beans.
                                    MGSVGroupItemComponentExtraDataSliderBean mgsvGroupItemComponentExtraDataSliderBean = new MGSVGroupItemComponentExtraDataSliderBean();
                                    mgsvGroupItemComponentExtraDataSliderBean
                                            .setDisplayText(extraDataJsonObject.optString("displayText"));
                                    mgsvGroupItemComponentExtraDataSliderBean
                                            .setButtons(extraDataJsonObject
                                                    .optString("buttons"));
                                    mgsvGroupItemComponentExtraDataSliderBean
                                            .setSubTitle(extraDataJsonObject
                                                    .optString("subTitle"));
                                    mgsvGroupItemComponentExtraDataSliderBean
                                            .setBackgroundImg(extraDataJsonObject
                                                    .optString("backgroundImg"));
                                    mgsvGroupItemComponentExtraDataSliderBean
                                            .setTitle(extraDataJsonObject
                                                    .optString("title"));

                                    // The pic bean is attached even when pics is absent, so
                                    // consumers get an empty pic bean rather than null. The five
                                    // resolution keys are copied only when pics is an object.
                                    MGSVDisplayCompDataPicBean mgsvDisplayCompDataPicBean = new MGSVDisplayCompDataPicBean();
                                    if (extraDataJsonObject.optJSONObject("pics") != null) {
                                        mgsvDisplayCompDataPicBean.setLowResolutionV(extraDataJsonObject.optJSONObject("pics").optString("lowResolutionV"));
                                        mgsvDisplayCompDataPicBean.setLowResolutionH(extraDataJsonObject.optJSONObject("pics").optString("lowResolutionH"));
                                        mgsvDisplayCompDataPicBean.setHighResolutionH(extraDataJsonObject.optJSONObject("pics").optString("highResolutionH"));
                                        mgsvDisplayCompDataPicBean.setHighResolutionV(extraDataJsonObject.optJSONObject("pics").optString("highResolutionV"));
                                        mgsvDisplayCompDataPicBean.setGkResolution1(extraDataJsonObject.optJSONObject("pics").optString("gkResolution1"));
                                    }
                                    mgsvGroupItemComponentExtraDataSliderBean.setPics(mgsvDisplayCompDataPicBean);
                                    mgsvGroupItemComponentExtraDataBean.setSliderBean(
                                            mgsvGroupItemComponentExtraDataSliderBean);
                                } else if (mgsvGroupItemComponentBean.getCompType().equals(
                                        MGSVDisplayKey.TYPE_SCORE)) {
                                    // Score components of style 01 or 02 read extraData.matches.
                                    // Each match keeps its round, action, actionId, time window
                                    // and id as strings. Its teams are appended in array order
                                    // with teamName, teamLogo and score.
                                    if (mgsvGroupItemComponentBean.getCompStyle().equals(
                                            MGSVDisplayKey.STYLE_SCORE_01)
                                            || mgsvGroupItemComponentBean.getCompStyle().equals(
                                            MGSVDisplayKey.STYLE_SCORE_02)) {
                                        JSONArray tagJsonArray = jsonObject.optJSONObject("extraData").optJSONArray("matches");
                                        if (tagJsonArray != null) {
                                            int tagLength = tagJsonArray.length();
                                            for (int itag = 0; itag < tagLength; itag++) {
                                                JSONObject tagJsonObj = tagJsonArray.optJSONObject(itag);
                                                MGSVGroupItemComponentExtraDataMatch mgsvGroupItemComponentExtraDataMatch = new MGSVGroupItemComponentExtraDataMatch();
                                                mgsvGroupItemComponentExtraDataMatch.setRound(tagJsonObj.optString("round"));
                                                JSONArray teamsJsonArray = tagJsonObj.optJSONArray("teams");
                                                if (teamsJsonArray != null) {
                                                    // Each team element is fetched again for every
                                                    // field. A non-object team entry throws on the first
                                                    // lookup and ends the whole layout parse.
                                                    for (int itag1 = 0; itag1 < teamsJsonArray.length(); itag1++) {
                                                        MGSVGroupItemComponentExtraDataMatch.TeamItem teamItem
                                                                = new MGSVGroupItemComponentExtraDataMatch.TeamItem();
                                                        teamItem.setTeamName(teamsJsonArray.optJSONObject(itag1).optString("teamName"));
                                                        teamItem.setTeamLogo(teamsJsonArray.optJSONObject(itag1).optString("teamLogo"));
                                                        teamItem.setScore(teamsJsonArray.optJSONObject(itag1).optString("score"));
                                                        mgsvGroupItemComponentExtraDataMatch.addTeams(teamItem);
                                                    }
                                                }
                                                mgsvGroupItemComponentExtraDataMatch.setAction(tagJsonObj.optString("action"));
                                                mgsvGroupItemComponentExtraDataMatch.setActionId(tagJsonObj.optString("actionId"));
                                                mgsvGroupItemComponentExtraDataMatch.setStartTime(tagJsonObj.optString("startTime"));
                                                mgsvGroupItemComponentExtraDataMatch.setEndTime(tagJsonObj.optString("endTime"));
                                                mgsvGroupItemComponentExtraDataMatch.setId(tagJsonObj.optString("id"));
                                                mgsvGroupItemComponentExtraDataBean
                                                        .addMatches(mgsvGroupItemComponentExtraDataMatch);
                                            }
                                        }
                                    }
                                } else if (mgsvGroupItemComponentBean.getCompType().equals(
                                        MGSVDisplayKey.TYPE_AD)
                                        && mgsvGroupItemComponentBean.getCompStyle().equals(
                                        MGSVDisplayKey.STYLE_AD_02)) {
                                    // Only ad components of style 02 get the ad sub-bean, with
                                    // background color, action, actionId, text color and title.
                                    // Other ad styles keep an empty typed bean.
                                    MGSVGroupItemComponentExtraDataAD mgsvGroupItemComponentExtraDataAD = new MGSVGroupItemComponentExtraDataAD();
                                    mgsvGroupItemComponentExtraDataAD
                                            .setBackgroundColor(extraDataJsonObject
                                                    .optString("backgroundColor"));
                                    mgsvGroupItemComponentExtraDataAD
                                            .setActionId(extraDataJsonObject
                                                    .optString("actionId"));
                                    mgsvGroupItemComponentExtraDataAD
                                            .setAction(extraDataJsonObject
                                                    .optString("action"));
                                    mgsvGroupItemComponentExtraDataAD
                                            .setDefaultTextColor(extraDataJsonObject
                                                    .optString("defaultTextColor"));
                                    mgsvGroupItemComponentExtraDataAD
                                            .setTitle(extraDataJsonObject
                                                    .optString("title"));
                                    mgsvGroupItemComponentExtraDataBean
                                            .setmMGSVGroupItemComponentExtraDataAD(mgsvGroupItemComponentExtraDataAD);
                                }
                                // The typed bean is stored for every component that had an
                                // extraData object, whichever branch ran, including the case where
                                // none matched.
                                mgsvGroupItemComponentBean.setExtraData(mgsvGroupItemComponentExtraDataBean);
                            }
                            // fitProgramType values are appended in order as strings. The array is
                            // looked up again on each pass, so its length is read from the same
                            // object each time.
                            if (jsonObject.optJSONArray("fitProgramType") != null) {
                                for (int itag = 0; itag < jsonObject.optJSONArray("fitProgramType").length(); itag++) {
                                    mgsvGroupItemComponentBean.addFitProgramType(jsonObject.optJSONArray("fitProgramType").optString(itag));
                                }
                            }
                            
                            // searchCondition yields a bean that holds only channel. optString
                            // returns an empty string rather than null, so the inner check passes
                            // and the bean is created whenever searchCondition is an object, with
                            // channel empty when absent.
                            if(jsonObject.optJSONObject("searchCondition")!=null){
                            	JSONObject searchjosn=jsonObject.optJSONObject("searchCondition");
                            	if(searchjosn.optString("channel")!=null){
                            		MGSVGroupItemComponentSearchConditionBean searchConditionBean=new MGSVGroupItemComponentSearchConditionBean();
                            		searchConditionBean.setChannel(searchjosn.optString("channel"));
                            		mgsvGroupItemComponentBean.setSearchConditionBean(searchConditionBean);
                            	}
                            	
                            }
                            // Each dataSourceRequest entry yields one request bean, even when the
                            // entry is not an object. Such an entry is added with default values,
                            // which keeps list positions aligned with the JSON array.
                            JSONArray dataSourceRequestArray = jsonObject.optJSONArray("dataSourceRequest");
                            if (dataSourceRequestArray != null) {
                                List<MGSVGroupItemComponentDataSourceRequestBean> requestBeans =
                                        new ArrayList<MGSVGroupItemComponentDataSourceRequestBean>();
                                for (int i = 0; i < dataSourceRequestArray.length(); i++) {
                                    MGSVGroupItemComponentDataSourceRequestBean mRequestBean =
                                            new MGSVGroupItemComponentDataSourceRequestBean();
                                    JSONObject dataSourceRequestobject = null;
                                    dataSourceRequestobject = dataSourceRequestArray.optJSONObject(i);
                                    if (dataSourceRequestobject != null) {
                                        mRequestBean.setMethod(dataSourceRequestobject.optString("method"));
                                        mRequestBean.setResponseDataType(dataSourceRequestobject.optInt("responseDataType"));
                                        JSONObject parameterObject = null;
                                        // The JSON key is spelled paramter, to match the nested
                                        // Paramter type. The whole parameter object is also kept
                                        // through setJsonObject, so keys not copied into fields
                                        // stay reachable.
                                        parameterObject = dataSourceRequestobject.optJSONObject("paramter");
                                        if (parameterObject != null) {
                                            MGSVGroupItemComponentDataSourceRequestBean.Paramter paramter
                                                    = new MGSVGroupItemComponentDataSourceRequestBean.Paramter();
                                            paramter.setIsFirst(parameterObject.optString("isFirst"));
                                            // reqNum is the only integer in the parameter block.
                                            // Like timeout below, it becomes 0 when missing or not
                                            // numeric.
                                            paramter.setReqNum(parameterObject.optInt("reqNum"));
                                            paramter.setPage_source(parameterObject.optString("page_source"));
                                            paramter.setContDisplayType(parameterObject.optString("contDisplayType"));
                                            paramter.setEquity(parameterObject.optString("equity"));
                                            paramter.setJsonObject(parameterObject);
                                            mRequestBean.setParamter(paramter);
                                        }
                                        mRequestBean.setDataRefresh(dataSourceRequestobject.optString("dataRefresh"));
                                        mRequestBean.setPoolId(dataSourceRequestobject.optString("poolId"));
                                        JSONObject headerObject = null;
                                        headerObject = dataSourceRequestobject.optJSONObject("header");
                                        if (headerObject != null) {
                                            MGSVGroupItemComponentDataSourceRequestBean.Header header
                                                    = new MGSVGroupItemComponentDataSourceRequestBean.Header();
                                            header.setClientId(headerObject.optString("clientId"));
                                            header.setClientProvinceCode(headerObject.optString("clientProvinceCode"));
                                            header.setClientCityId(headerObject.optString("clientCityId"));
                                            header.setMobile(headerObject.optString("mobile"));
                                            // The header key Phone-Info contains a hyphen and is
                                            // stored through setPhone_info. The other header
                                            // values keep their JSON key names.
                                            header.setPhone_info(headerObject.optString("Phone-Info"));
                                            mRequestBean.setHeader(header);
                                        }
                                        mRequestBean.setH5uri(dataSourceRequestobject.optString("h5uri"));
                                        mRequestBean.setUri(dataSourceRequestobject.optString("uri"));
                                        mRequestBean.setDataSourceType(dataSourceRequestobject.optString("dataSourceType"));
                                        mRequestBean.setTimeout(dataSourceRequestobject.optInt("timeout"));
                                    }
                                    requestBeans.add(mRequestBean);
                                }
                                mgsvGroupItemComponentBean.setDataSourceRequestList(requestBeans);
                            }
                            // Components are added in JSON order. sortValue is only stored on the
                            // bean and is not used to reorder the list here.
                            mgsvGroupItemBean
                                    .addComponent(mgsvGroupItemComponentBean);
                        }
                        mgsvGroupBean.addGroup(mgsvGroupItemBean);
                    }
                }
            }
        } catch (Exception e) {
            // Setting the result to null ensures a caller never receives a half-built layout after
            // an exception partway through.
            e.printStackTrace();
            MGSVLogUtil.e("MGSVLogUtil", "e=" + e.toString());
            mgsvGroupBean = null;
        }
        return mgsvGroupBean;
    }

    /**
     * Parses one group's component data: the body's id and name, then each component's paging
     * counts and its data items. A body with no components, or an empty array, returns the group
     * bean holding only id and name. Returns null for a non-200 code, a missing body, or any
     * exception.
     */
    public static MGSVGroupDataBean parseMGSVGroupDataBean(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                if (jsonObject.optJSONObject("body") == null) {
                    return null;
                }
                JSONObject bodyObject = jsonObject.optJSONObject("body");
                MGSVGroupDataBean mgsvGroupDataBean = new MGSVGroupDataBean();
                mgsvGroupDataBean.setId(bodyObject.optString("id"));
                mgsvGroupDataBean.setName(bodyObject.optString("name"));
                JSONArray jsonArray = bodyObject.optJSONArray("components");
                // The early return hands back a valid group bean with no components, which callers
                // can tell apart from the null returned on failure.
                if (jsonArray == null || jsonArray.length() <= 0) {
                    return mgsvGroupDataBean;
                }
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    MGSVDisplayCompBean mgsvDisplayCompBean = new MGSVDisplayCompBean();
                    // Each field re-fetches the component object by index. A non-object element
                    // throws on the first call and makes the whole method return null.
                    mgsvDisplayCompBean.setId(jsonArray.optJSONObject(i)
                            .optString("id"));
                    mgsvDisplayCompBean.setName(jsonArray.optJSONObject(i)
                            .optString("name"));
                    mgsvDisplayCompBean.setTotalPage(jsonArray.optJSONObject(i)
                            .optInt("totalPage"));
                    mgsvDisplayCompBean.setTotalCount(jsonArray.optJSONObject(i)
                            .optInt("totalCount"));
                    JSONArray dataJsonArray = jsonArray.optJSONObject(i).optJSONArray(
                            "data");
                    // A component without a data array keeps lengthData at 0. It is still added to
                    // the group, with no items.
                    int lengthData = 0;
                    if (dataJsonArray != null) {
                        lengthData = dataJsonArray.length();
                    }
                    for (int j = 0; j < lengthData; j++) {
                        JSONObject dataJson = dataJsonArray.optJSONObject(j);
                        MGSVDisplayCompDataBean mgsvDisplayCompDataBean = new MGSVDisplayCompDataBean();
                        mgsvDisplayCompDataBean.setVomsID(dataJson.optString("vomsID"));
                        mgsvDisplayCompDataBean.setName(dataJson.optString("name"));
                        mgsvDisplayCompDataBean.setSubTitle(dataJson.optString("subTitle"));
                        mgsvDisplayCompDataBean.setTitle(dataJson.optString("title"));
                        // The pic bean is always attached. It stays empty when pics is absent and
                        // receives the five resolution keys otherwise.
                        MGSVDisplayCompDataPicBean mgsvDisplayCompDataPicBean = new MGSVDisplayCompDataPicBean();
                        if (dataJson.optJSONObject("pics") != null) {
                            mgsvDisplayCompDataPicBean.setLowResolutionV(dataJson.optJSONObject("pics").optString("lowResolutionV"));
                            mgsvDisplayCompDataPicBean.setLowResolutionH(dataJson.optJSONObject("pics").optString("lowResolutionH"));
                            mgsvDisplayCompDataPicBean.setHighResolutionH(dataJson.optJSONObject("pics").optString("highResolutionH"));
                            mgsvDisplayCompDataPicBean.setHighResolutionV(dataJson.optJSONObject("pics").optString("highResolutionV"));
                            mgsvDisplayCompDataPicBean.setGkResolution1(dataJson.optJSONObject("pics").optString("gkResolution1"));
                        }
                        mgsvDisplayCompDataBean.setPics(mgsvDisplayCompDataPicBean);
                        mgsvDisplayCompDataBean.setProgramType(dataJson.optString("programType"));
                        mgsvDisplayCompDataBean.setpID(dataJson.optString("pID"));
                        mgsvDisplayCompDataBean.setRefpID(dataJson.optString("refPID"));
                        mgsvDisplayCompDataBean.setPublishTime(dataJson.optString("publishTime"));
                        mgsvDisplayCompDataBean.setUpdateTimeDesc(dataJson.optString("updateTimeDesc"));
                        // action is stored in its text form, because optString on a nested object
                        // returns the object's JSON text. When action is an object with params,
                        // pageID and contentID are copied as well.
                        mgsvDisplayCompDataBean.setAction(dataJson.optString("action"));
                        if (dataJson.optJSONObject("action") != null
                                && dataJson.optJSONObject("action").optJSONObject("params") != null) {
                            // optString returns an empty string rather than null, so both checks
                            // pass whenever params is an object. A missing pageID or contentID is
                            // therefore stored as an empty string.
                            if (dataJson.optJSONObject("action").optJSONObject("params").optString("pageID") != null) {
                                mgsvDisplayCompDataBean
                                        .setPageID(dataJson.optJSONObject("action").optJSONObject("params").optString("pageID"));
                            }
                            if (dataJson.optJSONObject("action").optJSONObject("params").optString("contentID") != null) {
                                mgsvDisplayCompDataBean
                                        .setContentID(dataJson.optJSONObject("action").optJSONObject("params").optString("contentID"));
                            }
                        }
                        mgsvDisplayCompDataBean.setScore(dataJson.optString("score"));
                        mgsvDisplayCompDataBean.setAuth(dataJson.optString("auth"));
                        mgsvDisplayCompDataBean.setAssetID(dataJson.optString("assetID"));
                        mgsvDisplayCompDataBean.setDetail(dataJson.optString("detail"));
                        mgsvDisplayCompDataBean.setVideoType(dataJson.optString("videoType"));
                        mgsvDisplayCompDataBean.setMediaSize(dataJson.optInt("mediaSize"));
                        mgsvDisplayCompDataBean.setUpdateEP(dataJson.optString("updateEP"));
                        mgsvDisplayCompDataBean.setDuration(dataJson.optString("duration"));
                        if (dataJson.optJSONObject("tip") != null) {
                            mgsvDisplayCompDataBean.setTip_code(dataJson.optJSONObject("tip").optString("code"));
                            mgsvDisplayCompDataBean.setTip_msg(dataJson.optJSONObject("tip").optString("msg"));
                        }
                        JSONArray fitAreaArray = dataJson.optJSONArray("fitArea");
                        // containsString receives an empty string, so it returns true at its first
                        // check. Every item is kept, whatever its fitArea values are.
                        boolean contains = containsString(fitAreaArray, "");
                        // The fitArea values are still copied in order onto the item, so consumers
                        // can filter on them later.
                        if (fitAreaArray != null && fitAreaArray.length() > 0) {
                            int fitLength = fitAreaArray.length();
                            for (int k = 0; k < fitLength; k++) {
                                mgsvDisplayCompDataBean.addFitArea(fitAreaArray.optString(k));
                            }
                        }
                        if (contains) {
                            mgsvDisplayCompBean.addCompData(mgsvDisplayCompDataBean);
                        }
                    }
                    mgsvGroupDataBean.addComponents(mgsvDisplayCompBean);
                }
                return mgsvGroupDataBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a single-component response into one comp bean with its data items. The item mapping
     * is the same as in parseMGSVGroupDataBean, except that refPID and the action params are not
     * read. Returns null for a non-200 code, a missing body or any exception.
     */
    public static MGSVDisplayCompBean parseComp(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                MGSVDisplayCompBean mgsvDisplayCompBean = new MGSVDisplayCompBean();
                // The bean is returned only when body is present. A 200 response without body
                // falls through to return null, and the empty bean created above is dropped.
                if (jsonObject.optJSONObject("body") != null) {
                    mgsvDisplayCompBean.setId(jsonObject.optJSONObject("body").optString("id"));
                    mgsvDisplayCompBean.setName(jsonObject.optJSONObject("body").optString("name"));
                    mgsvDisplayCompBean.setTotalPage(jsonObject.optJSONObject("body").optInt("totalPage"));
                    mgsvDisplayCompBean.setTotalCount(jsonObject.optJSONObject("body").optInt("totalCount"));
                    JSONArray jsonArray = jsonObject.optJSONObject("body").optJSONArray("data");
                    int lengthData = 0;
                    // A missing data array means zero items, not a failure. The bean still carries
                    // id, name and the paging counts.
                    if (jsonArray == null) {
                        lengthData = 0;
                    } else {
                        lengthData = jsonArray.length();
                    }
                    for (int j = 0; j < lengthData; j++) {
                        // A non-object item makes dataJson null and the next call throws. The
                        // method then returns null instead of a shorter list.
                        JSONObject dataJson = jsonArray.optJSONObject(j);
                        MGSVDisplayCompDataBean mgsvDisplayCompDataBean = new MGSVDisplayCompDataBean();
                        mgsvDisplayCompDataBean.setVomsID(dataJson.optString("vomsID"));
                        mgsvDisplayCompDataBean.setName(dataJson.optString("name"));
                        mgsvDisplayCompDataBean.setSubTitle(dataJson.optString("subTitle"));
                        mgsvDisplayCompDataBean.setTitle(dataJson.optString("title"));
                        MGSVDisplayCompDataPicBean mgsvDisplayCompDataPicBean = new MGSVDisplayCompDataPicBean();
                        if (dataJson.optJSONObject("pics") != null) {
                            mgsvDisplayCompDataPicBean.setLowResolutionV(dataJson.optJSONObject("pics").optString("lowResolutionV"));
                            mgsvDisplayCompDataPicBean.setLowResolutionH(dataJson.optJSONObject("pics").optString("lowResolutionH"));
                            mgsvDisplayCompDataPicBean.setHighResolutionH(dataJson.optJSONObject("pics").optString("highResolutionH"));
                            mgsvDisplayCompDataPicBean.setHighResolutionV(dataJson.optJSONObject("pics").optString("highResolutionV"));
                            mgsvDisplayCompDataPicBean.setGkResolution1(dataJson.optJSONObject("pics").optString("gkResolution1"));
                        }
                        mgsvDisplayCompDataBean.setPics(mgsvDisplayCompDataPicBean);
                        mgsvDisplayCompDataBean.setProgramType(dataJson.optString("programType"));
                        mgsvDisplayCompDataBean.setpID(dataJson.optString("pID"));
                        mgsvDisplayCompDataBean.setPublishTime(dataJson.optString("publishTime"));
                        mgsvDisplayCompDataBean.setUpdateTimeDesc(dataJson.optString("updateTimeDesc"));
                        mgsvDisplayCompDataBean.setAction(dataJson.optString("action"));
                        mgsvDisplayCompDataBean.setScore(dataJson.optString("score"));
                        mgsvDisplayCompDataBean.setAuth(dataJson.optString("auth"));
                        mgsvDisplayCompDataBean.setAssetID(dataJson.optString("assetID"));
                        mgsvDisplayCompDataBean.setDetail(dataJson.optString("detail"));
                        mgsvDisplayCompDataBean.setVideoType(dataJson.optString("videoType"));
                        mgsvDisplayCompDataBean.setMediaSize(dataJson.optInt("mediaSize"));
                        mgsvDisplayCompDataBean.setUpdateEP(dataJson.optString("updateEP"));
                        mgsvDisplayCompDataBean.setDuration(dataJson.optString("duration"));
                        if (dataJson.optJSONObject("tip") != null) {
                            mgsvDisplayCompDataBean.setTip_code(dataJson.optJSONObject("tip").optString("code"));
                            mgsvDisplayCompDataBean.setTip_msg(dataJson.optJSONObject("tip").optString("msg"));
                        }

                        JSONArray fitAreaArray = dataJson.optJSONArray("fitArea");
                        // The empty search string makes containsString return true, so every
                        // parsed item is added to the comp bean.
                        boolean contains = containsString(fitAreaArray, "");
                        if (fitAreaArray != null && fitAreaArray.length() > 0) {
                            int fitLength = fitAreaArray.length();
                            for (int k = 0; k < fitLength; k++) {
                                mgsvDisplayCompDataBean.addFitArea(fitAreaArray.optString(k));
                            }
                        }
                        if (contains) {
                            mgsvDisplayCompBean.addCompData(mgsvDisplayCompDataBean);
                        }
                    }
                    return mgsvDisplayCompBean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e("MGSVLogUtil",e.toString());
        }
        return null;
    }

    /**
     * Reads a long-video summary from body: the name as the title, pID, the tip code and the
     * pictures. Returns null for a non-200 code, a missing body or any exception.
     */
    public static MGSVLongVideoBean parseMGSVLongVideo(String data) {
        try {
            JSONObject bodyJson = new JSONObject(data);
            int code = bodyJson.optInt("code");
            if (code == 200) {
                MGSVLongVideoBean mgsvLongVideoBean = new MGSVLongVideoBean();
                if (bodyJson.optJSONObject("body") != null) {
                    JSONObject jObject = bodyJson.optJSONObject("body");
                    mgsvLongVideoBean.setTitleName(jObject.optString("name"));
                    mgsvLongVideoBean.setpID(jObject.optString("pID"));
                    // tip is optional. Only its code is kept, and its msg is not read here.
                    if (jObject.optJSONObject("tip") != null) {
                        mgsvLongVideoBean.setCode(jObject.optJSONObject("tip").optString("code"));
                    }
                    if (jObject.optJSONObject("pics") != null) {
                        MGSVDisplayCompDataPicBean mgsvDisplayCompDataPicBean = new MGSVDisplayCompDataPicBean();
                        // The picture keys are cross-mapped: highResolutionV is stored as the
                        // low-resolution vertical image and highResolutionV34 as the
                        // high-resolution vertical one. Check this mapping before changing which
                        // image a view shows.
                        mgsvDisplayCompDataPicBean.setLowResolutionV(jObject.optJSONObject("pics").optString("highResolutionV"));
                        mgsvDisplayCompDataPicBean.setHighResolutionV(jObject.optJSONObject("pics").optString("highResolutionV34"));
                        mgsvDisplayCompDataPicBean.setGkResolution1(jObject.optJSONObject("pics").optString("gkResolution1"));
                        // The pic bean is set only when pics exists, unlike the comp parsers,
                        // which always attach one. Callers must therefore allow a null pic bean
                        // here.
                        mgsvLongVideoBean.setPics(mgsvDisplayCompDataPicBean);
                    }
                    return mgsvLongVideoBean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e("MGSVLogUtil",e.toString());
        }
        return null;
    }

    /**
     * Converts the body object into a string map through MGSVTools.toStringMap. Returns null for a
     * non-200 code, a missing body, or text that does not parse.
     */
    public static Map<String, String> parsePlayTime(String data) {
        try {
            JSONObject bodyJson = new JSONObject(data);
            int code = bodyJson.optInt("code");
            if (code == 200) {
                JSONObject jO = bodyJson.optJSONObject("body");
                if (jO != null) {
                    return MGSVTools.toStringMap(jO);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holds the outcome of the most recent parseMGSVPlayUrlBean call. It is "0" after a full
     * parse, "9999" when the response code is not 200, and "4000" when body is missing or an
     * exception occurs. It is public, static and overwritten by every call, so read it straight
     * after the parse whose result you need.
     */
    public static String code;

    /**
     * Returns the last stored play-url parse code. It is null until parseMGSVPlayUrlBean has run
     * at least once.
     */
    public static String getResultCode() {
        return code;
    }

    /**
     * Builds a play-url bean from the optional body parts content, cpinfo, playBill, urlInfo, auth
     * and mediaFiles. playSeekData is passed with the play url to MGSVTools.replaceUrlHost. The
     * static code is written on every path, so callers use getResultCode to tell a missing body
     * apart from a non-200 response after a null result.
     */
    public static MGSVPlayUrlBean parseMGSVPlayUrlBean(String playSeekData, String data) {
        try {
            MGSVPlayUrlBean mgsvPlayUrlBean;
            JSONObject bodyJson = new JSONObject(data);
            int code = bodyJson.optInt("code");
            if (code == 200) {
                // This interim "200" is always replaced before the method returns: by "0" on
                // success, or by "4000" on a missing body or an exception.
                MGSVParseTools.code = "200";
                JSONObject jsonObject = bodyJson.optJSONObject("body");
                if (jsonObject != null) {
                    mgsvPlayUrlBean = new MGSVPlayUrlBean();
                    JSONObject contentJson = jsonObject.optJSONObject("content");
                    if (contentJson != null) {
                        mgsvPlayUrlBean.setContent_contId(contentJson.optString("contId"));
                        mgsvPlayUrlBean.setContent_contName(contentJson.optString("contName"));
                        mgsvPlayUrlBean.setContent_bcName(contentJson.optString("bcName"));
                        mgsvPlayUrlBean.setContent_prdPackageId(contentJson.optString("prdPackageId"));
                        // getBoolean throws when needAuth is missing or not a boolean. Control
                        // then goes to the catch, which sets code to "4000" and returns null even
                        // though body exists.
                        mgsvPlayUrlBean.setContent_needAuth(contentJson.getBoolean("needAuth"));
                        mgsvPlayUrlBean.setContent_titleValue(contentJson.optInt("titleValue"));
                        mgsvPlayUrlBean.setContent_endValue(contentJson.optInt("endValue"));
                        mgsvPlayUrlBean.setContent_duration(contentJson.optLong("duration"));
                        mgsvPlayUrlBean.setContent_productIds(contentJson.optString("productIds"));
                        mgsvPlayUrlBean.setContent_contentLevel(contentJson.optString("contentLevel"));
                        mgsvPlayUrlBean.setContent_playerType(contentJson.optString("playerType"));
                        mgsvPlayUrlBean.setAssetId(contentJson.optString("assetId"));
                        mgsvPlayUrlBean.setSerialContentId(contentJson.optString("serialContentId"));
                        mgsvPlayUrlBean.setProvincialWhite(contentJson.optString("provincialWhite"));
                        JSONObject tip = contentJson.optJSONObject("tip");
                        if (tip != null) {
                            mgsvPlayUrlBean.setContent_tip_code(tip.optString("code"));
                            mgsvPlayUrlBean.setContent_tip_msg(tip.optString("msg"));
                        }
                        mgsvPlayUrlBean.setEpsId(contentJson.optString("epsId"));
                        // Each subcollection entry keeps its int index and its subSetId. An empty
                        // array adds nothing, and a non-object entry throws into the catch.
                        JSONArray sArray = contentJson.optJSONArray("subcollectionList");
                        if (sArray != null) {
                            if (sArray.length() > 0) {
                                for (int index = 0; index < sArray.length(); index++) {
                                    MGSVPlayUrlSubcollectionListBean subcollectionListBean = new MGSVPlayUrlSubcollectionListBean();
                                    subcollectionListBean.setIndex(sArray.optJSONObject(index).optInt("index"));
                                    subcollectionListBean.setSubSetId(sArray.optJSONObject(index).optString("subSetId"));
                                    mgsvPlayUrlBean.addSubcollectionLists(subcollectionListBean);
                                }
                            }
                        }
                    }
                    JSONObject cpinfoJson = jsonObject.optJSONObject("cpinfo");
                    if (cpinfoJson != null) {
                        mgsvPlayUrlBean.setCpinfo_shortName(cpinfoJson.optString("shortName"));
                    }
                    JSONObject playBillJson = jsonObject.optJSONObject("playBill");
                    if (playBillJson != null) {
                        mgsvPlayUrlBean.setPlayBill_sTime(playBillJson.optString("sTime"));
                        mgsvPlayUrlBean.setPlayBill_eTime(playBillJson.optString("eTime"));
                        mgsvPlayUrlBean.setPlayBill_playName(playBillJson.optString("playName"));
                    }
                    JSONObject urlInfoJson = jsonObject.optJSONObject("urlInfo");
                    if (urlInfoJson != null) {
                        mgsvPlayUrlBean.setUrlInfo_urlType(urlInfoJson.optString("urlType"));
                        // usageCode, mediaType, codeRate and rateType are read as ints and become
                        // 0 when missing. mediaSize and trySeeDuration stay strings.
                        mgsvPlayUrlBean.setUrlInfo_usageCode(urlInfoJson.optInt("usageCode"));
                        mgsvPlayUrlBean.setUrlInfo_mediaType(urlInfoJson.optInt("mediaType"));
                        mgsvPlayUrlBean.setUrlInfo_mediaSize(urlInfoJson.optString("mediaSize"));
                        mgsvPlayUrlBean.setUrlInfo_codeRate(urlInfoJson.optInt("codeRate"));
                        mgsvPlayUrlBean.setUrlInfo_rateDesc(urlInfoJson.optString("rateDesc"));
                        mgsvPlayUrlBean.setUrlInfo_rateType(urlInfoJson.optInt("rateType"));
                        mgsvPlayUrlBean.setUrlInfo_trySeeDuration(urlInfoJson.optString("trySeeDuration"));

                        // The url goes through three steps in order: host replacement using
                        // playSeekData, PlayUrlEncryptionUtil.parsePlayUrl, then
                        // SDKConfig.setNoFlowUrl. Each step reads the previous result back from
                        // the bean, so reordering them changes the final url.
                        mgsvPlayUrlBean.setUrlInfo_url(MGSVTools.replaceUrlHost(playSeekData, urlInfoJson.optString("url")));
                        // The url is logged at error level both before and after the last two
                        // steps, so the log shows the value after host replacement and the final
                        // one.
                        MGSVLogUtil.e("VIDEO_PLAYING", "before url = " + mgsvPlayUrlBean.getUrlInfo_url());
                        mgsvPlayUrlBean.setUrlInfo_url(PlayUrlEncryptionUtil.parsePlayUrl(mgsvPlayUrlBean.getUrlInfo_url()));
                        mgsvPlayUrlBean.setUrlInfo_url(SDKConfig.Companion.setNoFlowUrl(mgsvPlayUrlBean.getUrlInfo_url()));
                        MGSVLogUtil.e("VIDEO_PLAYING", "after url = " + mgsvPlayUrlBean.getUrlInfo_url());
                        mgsvPlayUrlBean.setUrlInfo_needClothHat(urlInfoJson.optBoolean("needClothHat"));
                        mgsvPlayUrlBean.setMediaWidth(urlInfoJson.optString("mediaWidth"));
                        mgsvPlayUrlBean.setMediaHeight(urlInfoJson.optString("mediaHeight"));
                    }
                    JSONObject authJson = jsonObject.optJSONObject("auth");
                    if (authJson != null) {
                        // logined is read with getBoolean, so an auth object without it throws.
                        // The result is null with code "4000".
                        mgsvPlayUrlBean.setAuth_logined(authJson.getBoolean("logined"));
                        mgsvPlayUrlBean.setAuth_authResult(authJson.optString("authResult"));
                        mgsvPlayUrlBean.setAuth_member(authJson.optString("member"));
                        mgsvPlayUrlBean.setAuth_benefites(authJson.optString("benefites"));
                    }
                    JSONArray mediaFilesJson = jsonObject.optJSONArray("mediaFiles");
                    if (mediaFilesJson != null) {
                        int length = mediaFilesJson.length();
                        for (int index = 0; index < length; index++) {
                            MGSVPlayUrlMediaFilesBean mediaFilesBean = new MGSVPlayUrlMediaFilesBean();
                            mediaFilesBean.setUsageCode(mediaFilesJson.optJSONObject(index).optInt("usageCode"));
                            mediaFilesBean.setMediaType(mediaFilesJson.optJSONObject(index).optInt("mediaType"));
                            mediaFilesBean.setCodeRate(mediaFilesJson.optJSONObject(index).optInt("codeRate"));
                            mediaFilesBean.setRateDesc(mediaFilesJson.optJSONObject(index).optString("rateDesc"));
                            // Each media file needs a boolean needAuth. A missing one throws and
                            // loses the whole play-url result, not only that file.
                            mediaFilesBean.setNeedAuth(mediaFilesJson.optJSONObject(index).getBoolean("needAuth"));
                            mediaFilesBean.setRateType(mediaFilesJson.optJSONObject(index).optInt("rateType"));
                            mgsvPlayUrlBean.addMediaFile(mediaFilesBean);
                        }
                    }
                } else {
                    // A 200 response without body is reported as "4000", the same code the catch
                    // uses, so those two failures look alike to callers.
                    MGSVParseTools.code = "4000";
                    return null;
                }
            } else {
                // Any code other than 200, including 0 for a missing code field, is reported as
                // "9999".
                MGSVParseTools.code = "9999";
                return null;
            }
            // Only the 200-with-body branch reaches this point, because the other branches return
            // early. "0" therefore always means a bean is returned.
            MGSVParseTools.code = "0";
            return mgsvPlayUrlBean;
        } catch (Exception e) {
            MGSVParseTools.code = "4000";
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a pricing response and reads only the pricing array named by pricingKey, so the same
     * text can be read for different keys. Each entry becomes a ContentBean with service info,
     * payments and their delivery items, plus the main delivery item. The bean with result code
     * and description is returned even when pricing or the keyed array is absent. Returns null for
     * a non-200 code, a missing body or any exception.
     */
    public static MGSVSalesPricingBean parseMGSVSalesPricingData(String pricingKey, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                JSONObject bodyJson = jsonObject.optJSONObject("body");
                if (bodyJson != null) {
                    MGSVSalesPricingBean salesPricingBean = new MGSVSalesPricingBean();
                    salesPricingBean.setResultCode(bodyJson.optString("resultCode"));
                    salesPricingBean.setResultDesc(bodyJson.optString("resultDesc"));
                    JSONObject pricingJson = bodyJson.optJSONObject("pricing");
                    if (pricingJson != null) {
                        JSONArray array = pricingJson.optJSONArray(pricingKey);
                        if (array != null) {
                            for (int index = 0; index < array.length(); index++) {
                                // ContentBean is an inner class, so each one is created through
                                // the outer pricing bean instance.
                                MGSVSalesPricingBean.ContentBean contentBean = salesPricingBean.new ContentBean();
                                contentBean.setPricing_resultCode(array.optJSONObject(index).optString("resultCode"));
                                contentBean.setPricing_resultDesc(array.optJSONObject(index).optString("resultDesc"));
                                // serviceInfo is optional. Without it the service fields keep
                                // their defaults, while count, lastPrice, payments and
                                // mainDeliveryItem are still read.
                                if (array.optJSONObject(index).optJSONObject("serviceInfo") != null) {
                                    contentBean.setServiceInfo_name(array.optJSONObject(index).optJSONObject("serviceInfo").optString("name"));
                                    contentBean.setServiceInfo_code(array.optJSONObject(index).optJSONObject("serviceInfo").optString("code"));
                                    contentBean.setServiceInfo_type(array.optJSONObject(index).optJSONObject("serviceInfo").optString("type"));
                                    // price uses optDouble, which gives NaN when missing. The
                                    // flags below use optBoolean and default to false.
                                    contentBean.setServiceInfo_price(array.optJSONObject(index).optJSONObject("serviceInfo").optDouble("price"));
                                    contentBean.setServiceInfo_supportProlongAuth(array.optJSONObject(index).optJSONObject("serviceInfo").optBoolean("supportProlongAuth"));
                                    contentBean.setServiceInfo_repeatSubscriptionSupport(array.optJSONObject(index).optJSONObject("serviceInfo").optBoolean("repeatSubscriptionSupport"));
                                    contentBean.setServiceInfo_autoSubscriptionSupport(array.optJSONObject(index).optJSONObject("serviceInfo").optBoolean("autoSubscriptionSupport"));
                                    contentBean.setServiceInfo_supportRefund(array.optJSONObject(index).optJSONObject("serviceInfo").optBoolean("supportRefund"));
                                }
                                contentBean.setCount(array.optJSONObject(index).optInt("count"));
                                // count and lastPrice are read as ints, so a missing value is 0
                                // and a fractional one is truncated. For example, a lastPrice of
                                // 9.9 becomes 9.
                                contentBean.setLastPrice(array.optJSONObject(index).optInt("lastPrice"));
                                JSONArray paymentsArray = array.optJSONObject(index).optJSONArray("payments");
                                if (paymentsArray != null) {
                                    for (int i = 0; i < paymentsArray.length(); i++) {
                                        MGSVPaymentsBean paymentsBean = new MGSVPaymentsBean();
                                        paymentsBean.setPayments_name(paymentsArray.optJSONObject(i).optString("name"));
                                        paymentsBean.setPayments_code(paymentsArray.optJSONObject(i).optString("code"));
                                        paymentsBean.setPayments_accountType(paymentsArray.optJSONObject(i).optString("accountType"));
                                        paymentsBean.setPayments_amount(paymentsArray.optJSONObject(i).optString("amount"));
                                        paymentsBean.setPayments_originAmount(paymentsArray.optJSONObject(i).optInt("originAmount"));
                                        paymentsBean.setPayments_promotionAmount(paymentsArray.optJSONObject(i).optInt("promotionAmount"));
                                        paymentsBean.setPayments_scope(paymentsArray.optJSONObject(i).optString("scope"));
                                        // rate is read without a null check. A payment without a
                                        // rate object throws on this line, and the whole method
                                        // returns null.
                                        paymentsBean.setPayments_rate_numerator(paymentsArray.optJSONObject(i).optJSONObject("rate").optInt("numerator"));
                                        paymentsBean.setPayments_rate_denominator(paymentsArray.optJSONObject(i).optJSONObject("rate").optInt("denominator"));
                                        paymentsBean.setPayments_rate_desc(paymentsArray.optJSONObject(i).optJSONObject("rate").optString("desc"));
                                        paymentsBean.setPayments_mixable(paymentsArray.optJSONObject(i).optBoolean("mixable"));
                                        paymentsBean.setPayments_autoSubscriptionSupport(paymentsArray.optJSONObject(i).optBoolean("autoSubscriptionSupport"));
                                        paymentsBean.setLimitedAmount(paymentsArray.optJSONObject(i).optInt("limitedAmount"));
                                        JSONArray payDeliveryItemsArray = paymentsArray.optJSONObject(i).optJSONArray("payDeliveryItems");
                                        if (payDeliveryItemsArray != null) {
                                            for (int j = 0; j < payDeliveryItemsArray.length(); j++) {
                                                // Delivery items are inner-class instances created
                                                // through their payment bean. Each one needs data
                                                // and presentType objects, or the chained calls
                                                // throw and the whole pricing result is lost.
                                                MGSVPaymentsBean.MGSVPayDeliveryItemsBean payDeliveryItemsBean = paymentsBean.new MGSVPayDeliveryItemsBean();
                                                payDeliveryItemsBean.setPayDeliveryItems_deliveryId(payDeliveryItemsArray.optJSONObject(j).optString("deliveryId"));
                                                payDeliveryItemsBean.setPayDeliveryItems_name(payDeliveryItemsArray.optJSONObject(j).optString("name"));
                                                payDeliveryItemsBean.setPayDeliveryItems_handler(payDeliveryItemsArray.optJSONObject(j).optString("handler"));
                                                payDeliveryItemsBean.setPayDeliveryItems_data_INTF_ID(payDeliveryItemsArray.optJSONObject(j).optJSONObject("data").optString("INTF_ID"));
                                                payDeliveryItemsBean.setPayDeliveryItems_data_orderId(payDeliveryItemsArray.optJSONObject(j).optJSONObject("data").optString("orderId"));
                                                payDeliveryItemsBean.setPayDeliveryItems_data_MOBILE(payDeliveryItemsArray.optJSONObject(j).optJSONObject("data").optString("MOBILE"));
                                                payDeliveryItemsBean.setPayDeliveryItems_presentType_periodUnit(payDeliveryItemsArray.optJSONObject(j).optJSONObject("presentType").optString("periodUnit"));
                                                payDeliveryItemsBean.setPayDeliveryItems_presentType_periodNum(payDeliveryItemsArray.optJSONObject(j).optJSONObject("presentType").optString("periodNum"));
                                                payDeliveryItemsBean.setPayDeliveryItems_presentType_times(payDeliveryItemsArray.optJSONObject(j).optJSONObject("presentType").optString("times"));
                                                payDeliveryItemsBean.setPayDeliveryItems_beforehandSupport(payDeliveryItemsArray.optJSONObject(j).optBoolean("beforehandSupport"));
                                                payDeliveryItemsBean.setPayDeliveryItems_revokeDeliverySupport(payDeliveryItemsArray.optJSONObject(j).optBoolean("revokeDeliverySupport"));
                                                payDeliveryItemsBean.setPayDeliveryItems_revokeScheduleSupport(payDeliveryItemsArray.optJSONObject(j).optBoolean("revokeScheduleSupport"));
                                                payDeliveryItemsBean.setPayDeliveryItems_aliasCode(payDeliveryItemsArray.optJSONObject(j).optString("aliasCode"));
                                                paymentsBean.addDeliveryItemsBeans(payDeliveryItemsBean);
                                            }
                                        }
                                        contentBean.addPaymentsBeans(paymentsBean);
                                    }
                                }

                                // mainDeliveryItem, its data object and its authorization object
                                // are required in every entry. If any is missing, the chained call
                                // throws and no pricing bean is returned.
                                contentBean.setMainDeliveryItem_deliveryId(array.optJSONObject(index).optJSONObject("mainDeliveryItem").optString("deliveryId"));
                                contentBean.setMainDeliveryItem_name(array.optJSONObject(index).optJSONObject("mainDeliveryItem").optString("name"));
                                contentBean.setMainDeliveryItem_handler(array.optJSONObject(index).optJSONObject("mainDeliveryItem").optString("handler"));
                                contentBean.setMainDeliveryItem_data_resource_type(array.optJSONObject(index).optJSONObject("mainDeliveryItem").optJSONObject("data").optString("resource_type"));
                                contentBean.setMainDeliveryItem_data_resource_id(array.optJSONObject(index).optJSONObject("mainDeliveryItem").optJSONObject("data").optString("resource_id"));
                                contentBean.setAuthorization_authType(array.optJSONObject(index).optJSONObject("mainDeliveryItem").optJSONObject("authorization").optString("authType"));
                                contentBean.setAuthorization_periodUnit(array.optJSONObject(index).optJSONObject("mainDeliveryItem").optJSONObject("authorization").optString("periodUnit"));
                                contentBean.setAuthorization_amount(array.optJSONObject(index).optJSONObject("mainDeliveryItem").optJSONObject("authorization").optString("amount"));
                                contentBean.setAuthorization_effectOn(array.optJSONObject(index).optJSONObject("mainDeliveryItem").optJSONObject("authorization").optString("effectOn"));
                                contentBean.setAuthorization_expireOn(array.optJSONObject(index).optJSONObject("mainDeliveryItem").optJSONObject("authorization").optString("expireOn"));
                                contentBean.setAuthorization_validTimeSecond(array.optJSONObject(index).optJSONObject("mainDeliveryItem").optJSONObject("authorization").optString("validTimeSecond"));
                                contentBean.setMainDeliveryItem_beforehandSupport(array.optJSONObject(index).optJSONObject("mainDeliveryItem").optBoolean("beforehandSupport"));
                                contentBean.setMainDeliveryItem_revokeDeliverySupport(array.optJSONObject(index).optJSONObject("mainDeliveryItem").optBoolean("revokeDeliverySupport"));
                                contentBean.setMainDeliveryItem_revokeScheduleSupport(array.optJSONObject(index).optJSONObject("mainDeliveryItem").optBoolean("revokeScheduleSupport"));
                                contentBean.setMainDeliveryItem_desc(array.optJSONObject(index).optJSONObject("mainDeliveryItem").optString("desc"));
                                // Entries are added in array order. Indexes returned by
                                // getMovieTicketPayPayments refer to a payment list inside one of
                                // these entries.
                                salesPricingBean.addContentBeans(contentBean);
                            }
                        }
                    }
                    return salesPricingBean;
                }
            }
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil",e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Returns the index of the first payment whose code equals MOVIE_TICKET_PAY exactly, or -1
     * when the bean is null, has no payments, or none match. For payment codes [X,
     * MOVIE_TICKET_PAY, MOVIE_TICKET_PAY] the result is 1. The comparison is case-sensitive and
     * also handles a null payment code.
     */
    public static int getMovieTicketPayPayments(MGSVSalesPricingBean.ContentBean contentBean) {
        if (contentBean != null) {
            if (contentBean.getPaymentsBeans() != null && contentBean.getPaymentsBeans().size() > 0) {
                for (int i = 0; i < contentBean.getPaymentsBeans().size(); i++) {
                    if ("MOVIE_TICKET_PAY".equals(contentBean
                            .getPaymentsBeans().get(i).getPayments_code())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Parses body.balances into one balance bean per entry, in array order. Returns null for a
     * non-200 code, a missing body or balances array, or any exception. An empty balances array
     * gives an empty list.
     */
    public static List<MGSVBalanceInfoBean> parseMGSVBalanceInfoData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                JSONObject bodyJson = jsonObject.optJSONObject("body");
                if (bodyJson != null) {
                    JSONArray balancesJSONArray = bodyJson.optJSONArray("balances");
                    if (balancesJSONArray != null) {
                        List<MGSVBalanceInfoBean> beans = new ArrayList<MGSVBalanceInfoBean>();
                        for (int index = 0; index < balancesJSONArray.length(); index++) {
                            MGSVBalanceInfoBean infoBean = new MGSVBalanceInfoBean();
                            infoBean.setAccountType(balancesJSONArray.optJSONObject(index).optString("accountType"));
                            infoBean.setAmount(balancesJSONArray.optJSONObject(index).optString("amount"));
                            infoBean.setExpiryDate(balancesJSONArray.optJSONObject(index).optString("expiryDate"));
                            infoBean.setScope(balancesJSONArray.optJSONObject(index).optString("scope"));
                            infoBean.setCurrency(balancesJSONArray.optJSONObject(index).optString("currency"));
                            // currencyMetaInfo is optional, and its movie and video blocks are
                            // checked independently. A balance can carry picture, name and extra
                            // info for either, both or neither.
                            if (balancesJSONArray.optJSONObject(index).optJSONObject("currencyMetaInfo") != null) {
                                if (balancesJSONArray.optJSONObject(index).optJSONObject("currencyMetaInfo").optJSONObject("movie") != null) {
                                    infoBean.setMovie_picurl(balancesJSONArray.optJSONObject(index).optJSONObject("currencyMetaInfo").optJSONObject("movie").optString("picurl"));
                                    infoBean.setMovie_name(balancesJSONArray.optJSONObject(index).optJSONObject("currencyMetaInfo").optJSONObject("movie").optString("name"));
                                    infoBean.setMovie_addinfo(balancesJSONArray.optJSONObject(index).optJSONObject("currencyMetaInfo").optJSONObject("movie").optString("addinfo"));
                                }
                            }
                            if (balancesJSONArray.optJSONObject(index).optJSONObject("currencyMetaInfo") != null) {
                                if (balancesJSONArray.optJSONObject(index).optJSONObject("currencyMetaInfo").optJSONObject("video") != null) {
                                    infoBean.setVideo_picurl(balancesJSONArray.optJSONObject(index).optJSONObject("currencyMetaInfo").optJSONObject("video").optString("picurl"));
                                    infoBean.setVideo_name(balancesJSONArray.optJSONObject(index).optJSONObject("currencyMetaInfo").optJSONObject("video").optString("name"));
                                    infoBean.setVideo_addinfo(balancesJSONArray.optJSONObject(index).optJSONObject("currencyMetaInfo").optJSONObject("video").optString("addinfo"));
                                }
                            }
                            // A non-object balance entry throws on its first field, so the whole
                            // call returns null rather than skipping it.
                            beans.add(infoBean);
                        }
                        return beans;
                    }
                }
            }
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil",e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Returns body.resultCode for a 200 response, or an empty string when resultCode is absent.
     * Every failure also yields an empty string, including a 200 response with no body, where the
     * chained call throws. Callers cannot tell failure apart from an empty code.
     */
    public static String parseMGSVOrderInfoData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                return jsonObject.optJSONObject("body").optString("resultCode", "");
            }
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil",e.getLocalizedMessage());
        }
        return "";
    }

    /**
     * 获取code
     */
    public static int getCode(String data) {
        // Returns 0 for unparsable text as well as for a missing or non-numeric code field. A 0
        // result therefore cannot be told apart from an absent field.
        try {
            JSONObject jsonObject = new JSONObject(
                    data);
            return jsonObject.optInt("code");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the service error message: an empty string for code 200, the message field for any
     * other code (empty if absent), and an empty string when the text does not parse. An empty
     * result can therefore mean success or an unreadable response.
     */
    public static String parseMGSVPlayUrlData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String message = jsonObject.optString("message", "");
            int code = jsonObject.optInt("code");
            if (code == 200) {
                return "";
            }
            return message;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the first element of body.epsID as a string. Returns null for a non-200 code, a
     * missing body, or a missing epsID array.
     */
    public static String parseMGSVPlayingInfoBean(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                JSONObject bodyObject = jsonObject.optJSONObject("body");
                if (bodyObject != null) {
                    String pid = null;
                    JSONArray pidArray = bodyObject.optJSONArray("epsID");
                    if (pidArray != null) {
                        // An empty epsID array makes getString throw. The catch logs it and null
                        // is returned.
                        pid = pidArray.getString(0);
                    }
                    return pid;
                }
            }
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil",e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Builds the detail-page bean from body.data: the programme's own fields and pictures, its
     * episode list with a per-episode limited-time flag, the playing item, the stars, and the raw
     * limited-time windows. Returns null for a non-200 code, a missing body or data object, or any
     * exception outside the per-episode flag check.
     */
    public static MGSVContentInfoBean parseMGSVContentInfoBean(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                JSONObject bodyObject = jsonObject.optJSONObject("body");
                if (bodyObject == null) {
                    return null;
                }
                // Both body and body.data are required. Either one missing returns null before any
                // bean is created.
                JSONObject dataObject = bodyObject.optJSONObject("data");
                if (dataObject == null) {
                    return null;
                }
                MGSVContentInfoBean contentInfoBean = new MGSVContentInfoBean();
                contentInfoBean.setActor(dataObject.optString("actor"));
                contentInfoBean.setArea(dataObject.optString("area"));
                contentInfoBean.setAssetID(dataObject.optString("assetID"));
                contentInfoBean.setEpsAssetID(dataObject.optString("epsAssetID"));
                contentInfoBean.setEpsID(dataObject.optString("epsID"));
                contentInfoBean.setYear(dataObject.optString("year"));
                contentInfoBean.setContentStyle(dataObject.optString("contentStyle"));
                contentInfoBean.setCpName(dataObject.optString("cpName"));
                contentInfoBean.setDirector(dataObject.optString("director"));
                contentInfoBean.setDetail(dataObject.optString("detail"));
                // epsCount and totalCount are ints and default to 0. Every other scalar here is
                // kept as the string sent by the service.
                contentInfoBean.setEpsCount(dataObject.optInt("epsCount"));
                contentInfoBean.setName(dataObject.optString("name"));
                contentInfoBean.setProgramType(dataObject.optString("programType"));
                contentInfoBean.setScore(dataObject.optString("score"));
                contentInfoBean.setPublishTime(dataObject.optString("publishTime"));
                contentInfoBean.setStateTime(dataObject.optString("stateTime"));
                contentInfoBean.setUpdateEP(dataObject.optString("updateEP"));
                contentInfoBean.setPrdPackId(dataObject.optString("prdPackId"));
                contentInfoBean.setWay(dataObject.optString("way"));
                contentInfoBean.setTotalCount(dataObject.optInt("totalCount"));
                if (dataObject.optJSONObject("tip") != null) {
                    contentInfoBean.setContentTipCode(dataObject.optJSONObject("tip").optString("code"));
                    contentInfoBean.setContentTipMsg(dataObject.optJSONObject("tip").optString("msg"));
                }
                if (dataObject.optJSONObject("pics") != null) {
                    MGSVDisplayCompDataPicBean picBean = new MGSVDisplayCompDataPicBean();
                    picBean.setLowResolutionH(dataObject.optJSONObject("pics").optString("lowResolutionH"));
                    picBean.setLowResolutionV(dataObject.optJSONObject("pics").optString("lowResolutionV"));
                    picBean.setHighResolutionV(dataObject.optJSONObject("pics").optString("highResolutionV"));
                    picBean.setHighResolutionH(dataObject.optJSONObject("pics").optString("highResolutionH"));
                    picBean.setGkResolution1(dataObject.optJSONObject("pics").optString("gkResolution1"));
                    contentInfoBean.setPics(picBean);
                }


                // Each datas entry becomes an episode bean with pID, name, duration, tip and
                // pictures. A non-object entry throws and ends the whole parse.
                JSONArray datasArray = dataObject.optJSONArray("datas");
                if (datasArray != null) {
                    int lengthData = datasArray.length();
                    for (int i = 0; i < lengthData; i++) {
                        MGSVContentInfoDataBean mgsvContentInfoDataBean = new MGSVContentInfoDataBean();
                        mgsvContentInfoDataBean.setpID(datasArray.optJSONObject(i).optString("pID"));
                        mgsvContentInfoDataBean.setName(datasArray.optJSONObject(i).optString("name"));
                        mgsvContentInfoDataBean.setDuration(datasArray.optJSONObject(i).optString("duration"));
                        mgsvContentInfoDataBean.setpID(datasArray.optJSONObject(i).optString("pID"));
                        if (datasArray.optJSONObject(i).optJSONObject("tip") != null) {
                            mgsvContentInfoDataBean.setTip_code(datasArray.optJSONObject(i).optJSONObject("tip").optString("code"));
                            mgsvContentInfoDataBean.setTip_msg(datasArray.optJSONObject(i).optJSONObject("tip").optString("msg"));
                        }
                        if (datasArray.optJSONObject(i).optJSONObject("pics") != null) {
                            MGSVDisplayCompDataPicBean picBean = new MGSVDisplayCompDataPicBean();
                            picBean.setLowResolutionH(datasArray.optJSONObject(i).optJSONObject("pics").optString("lowResolutionH"));
                            picBean.setLowResolutionV(datasArray.optJSONObject(i).optJSONObject("pics").optString("lowResolutionV"));
                            picBean.setHighResolutionV(datasArray.optJSONObject(i).optJSONObject("pics").optString("highResolutionV"));
                            picBean.setHighResolutionH(datasArray.optJSONObject(i).optJSONObject("pics").optString("highResolutionH"));
                            picBean.setGkResolution1(datasArray.optJSONObject(i).optJSONObject("pics").optString("gkResolution1"));
                            mgsvContentInfoDataBean.setPics(picBean);
                        }

                        // The limited-time flag for each episode is computed inside its own try,
                        // so a bad date or a missing list affects only this item. The item is
                        // still added, with whatever flag was set before the failure.
                        try {
                            if (datasArray.optJSONObject(i).optJSONArray("limitedTimeTips") != null) {
                                long currentTime = System.currentTimeMillis();
                                JSONArray limitedTimeTips = datasArray.optJSONObject(i).optJSONArray("limitedTimeTips");
                                for (int ii = 0; ii < limitedTimeTips.length(); ii++) {
                                    // Once one window matches, both loops stop, so only the first
                                    // open window matters.
                                    if (mgsvContentInfoDataBean.isLimitedTimeTips()) {
                                        break;
                                    }
                                    JSONArray limitedTimes = limitedTimeTips.optJSONObject(ii).optJSONArray("limitedTime");
                                    // limitedTimes is used without a null check. A tip without
                                    // limitedTime throws, and through the inner catch that ends
                                    // the search for this episode only.
                                    for (int j = 0; j < limitedTimes.length(); j++) {
                                        if (mgsvContentInfoDataBean.isLimitedTimeTips()) {
                                            break;
                                        }
                                        JSONObject limitedTime = limitedTimes.getJSONObject(j);
                                        long beginTime = TimeUtil.str2Date(limitedTime.optString("beginDate")).getTime();
                                        long endTime = TimeUtil.str2Date(limitedTime.optString("endDate")).getTime();
                                        // Both ends of the window are exclusive. For a begin of
                                        // 10:00 and an end of 12:00, a current time of 11:00 sets
                                        // the flag, while exactly 10:00 or 12:00 does not.
                                        if (currentTime > beginTime && currentTime < endTime) {
                                            mgsvContentInfoDataBean.setLimitedTimeTips(true);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        contentInfoBean.addData(mgsvContentInfoDataBean);
                    }
                }
                // playing is optional. When present, its preview pictures are appended in order,
                // and its flag is computed by isLimitedTimeTips against the current clock.
                if (dataObject.optJSONObject("playing") != null) {
                    MGSVContentInfoPlayingBean mgsvContentInfoPlayingBean = new MGSVContentInfoPlayingBean();
                    mgsvContentInfoPlayingBean.setpID(dataObject.optJSONObject("playing").optString("pID"));
                    mgsvContentInfoPlayingBean.setName(dataObject.optJSONObject("playing").optString("name"));
                    mgsvContentInfoPlayingBean.setDuration(dataObject.optJSONObject("playing").optString("duration"));
                    JSONArray previewArray = dataObject.optJSONObject("playing").optJSONArray("previewPicture");
                    if (previewArray != null) {
                        int length = previewArray.length();
                        for (int i = 0; i < length; i++) {
                            mgsvContentInfoPlayingBean.addPreviewPicture(previewArray.optString(i));
                        }
                    }
                    if (dataObject.optJSONObject("playing").optJSONObject("tip") != null) {
                        mgsvContentInfoPlayingBean.setTip_code(dataObject.optJSONObject("playing").optJSONObject("tip").optString("code"));
                        mgsvContentInfoPlayingBean.setTip_msg(dataObject.optJSONObject("playing").optJSONObject("tip").optString("msg"));
                    }
                    mgsvContentInfoPlayingBean.setLimitedTimeTips(isLimitedTimeTips(dataObject.optJSONObject("playing").optJSONArray("limitedTimeTips")));
                    contentInfoBean.setPlaying(mgsvContentInfoPlayingBean);
                }

                // Stars are added in array order, with career, image, name and starId kept as
                // strings.
                JSONArray starArray = dataObject.optJSONArray("star");
                if (starArray != null) {
                    int length = starArray.length();
                    for (int i = 0; i < length; i++) {
                        MGSVContentInfoStarBean mgsvContentInfoStarBean = new MGSVContentInfoStarBean();
                        mgsvContentInfoStarBean.setCareer(starArray.optJSONObject(i).optString("career"));
                        mgsvContentInfoStarBean.setImg(starArray.optJSONObject(i).optString("img"));
                        mgsvContentInfoStarBean.setName(starArray.optJSONObject(i).optString("name"));
                        mgsvContentInfoStarBean.setStarId(starArray.optJSONObject(i).optString("starId"));
                        contentInfoBean.addStar(mgsvContentInfoStarBean);
                    }
                }

                //解析limitedTimeTips的开始结束时间
                JSONArray limitedTimeTips = dataObject.optJSONArray("limitedTimeTips");
                // The programme-level windows are kept as raw begin and end strings, with no check
                // against the current time, so callers can evaluate them later.
                if (limitedTimeTips != null && limitedTimeTips.length() != 0) {
                    List<MGSVContentInfoBean.LimitedTimeTip> tips = new ArrayList<>();
                    for (int i = 0; i < limitedTimeTips.length(); i++) {
                        JSONObject tip = limitedTimeTips.optJSONObject(i);
                        // A non-object tip is skipped. A tip without limitedTime entries is still
                        // added, with no time list.
                        if (tip != null) {
                            MGSVContentInfoBean.LimitedTimeTip limitedTimeTip = new MGSVContentInfoBean.LimitedTimeTip();
                            limitedTimeTip.setCode(tip.optString("code"));
                            limitedTimeTip.setMsg(tip.optString("msg"));
                            JSONArray limitedTime = tip.optJSONArray("limitedTime");
                            if (limitedTime != null && limitedTime.length() != 0) {
                                List<MGSVContentInfoBean.LimitedTime> times = new ArrayList<>();
                                for (int j = 0; j < limitedTime.length(); j++) {
                                    // A non-object entry inside limitedTime leaves lt null and
                                    // optString throws. That aborts the whole content parse
                                    // through the outer catch.
                                    JSONObject lt = limitedTime.optJSONObject(j);
                                    MGSVContentInfoBean.LimitedTime limitedTime1 = new MGSVContentInfoBean.LimitedTime();
                                    limitedTime1.setBeginDate(lt.optString("beginDate"));
                                    limitedTime1.setEndDate(lt.optString("endDate"));
                                    times.add(limitedTime1);
                                }
                                limitedTimeTip.setLimitedTime(times);
                            }
                            tips.add(limitedTimeTip);
                        }
                    }
                    contentInfoBean.setLimitedTimeTips(tips);
                }
                return contentInfoBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true when the current time lies strictly inside any beginDate to endDate window of
     * any tip. Missing limitedTime lists and dates that str2Date returns as null are skipped. Any
     * exception, such as a non-object tip, ends the search with false, even if a later window
     * would have matched.
     */
    private static boolean isLimitedTimeTips(JSONArray limitedTimeTips) {
        if (limitedTimeTips == null) return false;
        try {
            long currentTime = System.currentTimeMillis();
            for (int ii = 0; ii < limitedTimeTips.length(); ii++) {
                JSONArray limitedTimes = limitedTimeTips.optJSONObject(ii).optJSONArray("limitedTime");
                if (limitedTimes != null) {
                    for (int j = 0; j < limitedTimes.length(); j++) {
                        JSONObject limitedTime = limitedTimes.optJSONObject(j);
                        Date beginTimes = TimeUtil.str2Date(limitedTime.optString("beginDate"));
                        Date endTimes = TimeUtil.str2Date(limitedTime.optString("endDate"));
                        if (beginTimes != null && endTimes != null
                                && currentTime > beginTimes.getTime() && currentTime < endTimes.getTime()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns body.totalPage, or 0 for a non-200 code, a missing body or field, or unparsable
     * text. 0 therefore also stands for failure.
     */
    public static int getMGSVSubContentInfoTotalPage(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                JSONObject bodyObject = jsonObject.optJSONObject("body");
                if (bodyObject != null) {
                    return bodyObject.optInt("totalPage");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Parses one page of episodes from body.datas, with the same per-item fields as the episode
     * loop in parseMGSVContentInfoBean but without the limited-time flag. Returns null when body
     * or datas is missing, and an empty list for an empty array.
     */
    public static List<MGSVContentInfoDataBean> parseMGSVSubContentInfoDataBean(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                JSONObject bodyObject = jsonObject.optJSONObject("body");
                if (bodyObject != null) {
                    JSONArray datasArray = bodyObject.optJSONArray("datas");
                    if (datasArray != null) {
                        List<MGSVContentInfoDataBean> contentInfoDataBeans = new ArrayList<MGSVContentInfoDataBean>();
                        int lengthData = datasArray.length();
                        for (int i = 0; i < lengthData; i++) {
                            MGSVContentInfoDataBean mgsvContentInfoDataBean = new MGSVContentInfoDataBean();
                            mgsvContentInfoDataBean.setpID(datasArray.optJSONObject(i).optString("pID"));
                            mgsvContentInfoDataBean.setName(datasArray.optJSONObject(i).optString("name"));
                            mgsvContentInfoDataBean.setDuration(datasArray.optJSONObject(i).optString("duration"));
                            mgsvContentInfoDataBean.setpID(datasArray.optJSONObject(i).optString("pID"));
                            // tip and pics are optional per episode. Without pics the episode has
                            // no pic bean at all, rather than an empty one.
                            if (datasArray.optJSONObject(i).optJSONObject("tip") != null) {
                                mgsvContentInfoDataBean.setTip_code(datasArray.optJSONObject(i).optJSONObject("tip").optString("code"));
                                mgsvContentInfoDataBean.setTip_msg(datasArray.optJSONObject(i).optJSONObject("tip").optString("msg"));
                            }
                            if (datasArray.optJSONObject(i).optJSONObject("pics") != null) {
                                MGSVDisplayCompDataPicBean picBean = new MGSVDisplayCompDataPicBean();
                                picBean.setLowResolutionH(datasArray.optJSONObject(i).optJSONObject("pics").optString("lowResolutionH"));
                                picBean.setLowResolutionV(datasArray.optJSONObject(i).optJSONObject("pics").optString("lowResolutionV"));
                                picBean.setHighResolutionV(datasArray.optJSONObject(i).optJSONObject("pics").optString("highResolutionV"));
                                picBean.setHighResolutionH(datasArray.optJSONObject(i).optJSONObject("pics").optString("highResolutionH"));
                                picBean.setGkResolution1(datasArray.optJSONObject(i).optJSONObject("pics").optString("gkResolution1"));
                                mgsvContentInfoDataBean.setPics(picBean);
                            }
                            contentInfoDataBeans.add(mgsvContentInfoDataBean);
                        }
                        return contentInfoDataBeans;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses search results: totals, an optional star profile, display-type tabs, long-form
     * results tied to the star, and short-form results. Returns null for a non-200 code, a missing
     * body or any exception. Each list that is absent is simply left empty.
     */
    public static MGSVOpenSearchBean parseMGSVOpenSearchBean(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                JSONObject bodyObject = jsonObject.optJSONObject("body");
                if (bodyObject != null) {
                    MGSVOpenSearchBean openSearchBean = new MGSVOpenSearchBean();
                    openSearchBean.setTotalCount(bodyObject.optInt("totalCount"));
                    openSearchBean.setTotalPage(bodyObject.optInt("totalPage"));
                    JSONObject starInfoObject = null;
                    JSONArray starMediaArray = bodyObject.optJSONArray("starMediaList");
                    // Only the first starMediaList entry is used. Its starInfo fills the star
                    // bean, and its longMediaAssetList fills the character results, while later
                    // entries are ignored.
                    if (starMediaArray != null && starMediaArray.optJSONObject(0) != null && starMediaArray.optJSONObject(0).optJSONObject("starInfo") != null) {
                        starInfoObject = starMediaArray.optJSONObject(0).optJSONObject("starInfo");
                    }
                    if (starInfoObject != null) {
                        MGSVOpenSearchStarInfoBean mgsvOpenSearchStarInfoBean = new MGSVOpenSearchStarInfoBean();
                        mgsvOpenSearchStarInfoBean.setBrief(starInfoObject.optString("brief"));
                        mgsvOpenSearchStarInfoBean.setStarId(starInfoObject.optString("starId"));
                        mgsvOpenSearchStarInfoBean.setStarName(starInfoObject.optString("starName"));
                        mgsvOpenSearchStarInfoBean.setStarImg(starInfoObject.optString("starImg"));
                        mgsvOpenSearchStarInfoBean.setStarBirthday(starInfoObject.optString("starBirthday"));
                        mgsvOpenSearchStarInfoBean.setStarVocation(starInfoObject.optString("starVocation"));
                        openSearchBean.setStarInfo(mgsvOpenSearchStarInfoBean);
                    }

                    // A non-object display-type entry throws on its first field and makes the
                    // whole search return null.
                    JSONArray contDisplayTypeArray = bodyObject.optJSONArray("contDisplayTypeList");
                    if (contDisplayTypeArray != null) {
                        int length = contDisplayTypeArray.length();
                        for (int i = 0; i < length; i++) {
                            MGSVOpenSearchContDisplayTypeBean mgsvOpenSearchContDisplayTypeBean = new MGSVOpenSearchContDisplayTypeBean();
                            mgsvOpenSearchContDisplayTypeBean.setName(contDisplayTypeArray.optJSONObject(i).optString("name"));
                            mgsvOpenSearchContDisplayTypeBean.setType(contDisplayTypeArray.optJSONObject(i).optString("type"));
                            mgsvOpenSearchContDisplayTypeBean.setValue(contDisplayTypeArray.optJSONObject(i).optString("value"));
                            openSearchBean.addContDisplayType(mgsvOpenSearchContDisplayTypeBean);
                        }
                    }

                    JSONArray characterResult = null;
                    // The long-form list is read from the same first starMediaList entry as
                    // starInfo, so it is present only when that first entry has it.
                    if (starMediaArray != null && starMediaArray.optJSONObject(0) != null && starMediaArray.optJSONObject(0).optJSONArray("longMediaAssetList") != null) {
                        characterResult = starMediaArray.optJSONObject(0).optJSONArray("longMediaAssetList");
                    }
                    if (characterResult != null) {
                        int length = characterResult.length();
                        for (int i = 0; i < length; i++) {
                            // Unlike the short-form loop below, a null entry here is not skipped.
                            // Its first field throws and the whole search result is lost.
                            JSONObject jObject = characterResult.optJSONObject(i);
                            MGSVOpenSearchResultBean mgsvOpenSearchResultBean = new MGSVOpenSearchResultBean();
                            mgsvOpenSearchResultBean.setName(jObject.optString("name"));
                            if (jObject.optJSONObject("pics") != null) {
                                MGSVDisplayCompDataPicBean picBean = new MGSVDisplayCompDataPicBean();
                                picBean.setLowResolutionH(jObject.optJSONObject("pics").optString("lowResolutionH"));
                                picBean.setLowResolutionV(jObject.optJSONObject("pics").optString("lowResolutionV"));
                                picBean.setHighResolutionV(jObject.optJSONObject("pics").optString("highResolutionV"));
                                picBean.setHighResolutionH(jObject.optJSONObject("pics").optString("highResolutionH"));
                                picBean.setGkResolution1(jObject.optJSONObject("pics").optString("gkResolution1"));
                                mgsvOpenSearchResultBean.setPics(picBean);
                            }
                            mgsvOpenSearchResultBean.setProgramType(jObject.optString("programType"));
                            mgsvOpenSearchResultBean.setpID(jObject.optString("pID"));
                            mgsvOpenSearchResultBean.setPublishTime(jObject.optString("publishTime"));
                            mgsvOpenSearchResultBean.setAction(jObject.optString("action"));
                            mgsvOpenSearchResultBean.setUpdateEP(jObject.optString("updateEP"));
                            mgsvOpenSearchResultBean.setUpdateV(jObject.optString("updateV"));
                            mgsvOpenSearchResultBean.setScore(jObject.optString("score"));
                            // auth and way are read as ints here, while several other parsers keep
                            // the same keys as strings.
                            mgsvOpenSearchResultBean.setAuth(jObject.optInt("auth"));
                            mgsvOpenSearchResultBean.setAssetID(jObject.optString("assetID"));
                            mgsvOpenSearchResultBean.setDetail(jObject.optString("detail"));
                            mgsvOpenSearchResultBean.setVideoType(jObject.optString("videoType"));
                            mgsvOpenSearchResultBean.setContentType(jObject.optString("contentType"));
                            mgsvOpenSearchResultBean.setDirector(jObject.optString("director"));
                            mgsvOpenSearchResultBean.setActor(jObject.optString("actor"));
                            mgsvOpenSearchResultBean.setYear(jObject.optString("year"));
                            mgsvOpenSearchResultBean.setContentStyle(jObject.optString("contentStyle"));
                            mgsvOpenSearchResultBean.setWay(jObject.optInt("way"));

                            // extraData is optional. Its episodesTips and episodes arrays are
                            // appended as strings in their original order.
                            if (jObject.optJSONObject("extraData") != null) {
                                JSONArray episodesTipsArray = jObject.optJSONObject("extraData").optJSONArray("episodesTips");
                                if (episodesTipsArray != null) {
                                    int episodesLength = episodesTipsArray.length();
                                    for (int j = 0; j < episodesLength; j++) {
                                        mgsvOpenSearchResultBean.addExtraData_episodesTip(episodesTipsArray.optString(j));
                                    }
                                }
                                JSONArray episodesArray = jObject.optJSONObject("extraData").optJSONArray("episodes");
                                if (episodesArray != null) {
                                    int episodesLength = episodesArray.length();
                                    for (int j = 0; j < episodesLength; j++) {
                                        mgsvOpenSearchResultBean.addExtraData_episode(episodesArray.optString(j));
                                    }
                                }
                            }
                            openSearchBean.addCharacterResult(mgsvOpenSearchResultBean);
                        }
                    }


                    // Short-form results come straight from the body, not from starMediaList.
                    // Non-object entries are skipped with continue instead of failing the parse.
                    JSONArray searchResult = bodyObject.optJSONArray("shortMediaAssetList");
                    if (searchResult != null) {
                        int length = searchResult.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jObject = searchResult.optJSONObject(i);
                            if (jObject == null) {
                                continue;
                            }
                            MGSVOpenSearchResultBean mgsvOpenSearchResultBean = new MGSVOpenSearchResultBean();
                            mgsvOpenSearchResultBean.setName(jObject.optString("name"));
                            if (jObject.optJSONObject("pics") != null) {
                                MGSVDisplayCompDataPicBean picBean = new MGSVDisplayCompDataPicBean();
                                picBean.setLowResolutionH(jObject.optJSONObject("pics").optString("lowResolutionH"));
                                picBean.setLowResolutionV(jObject.optJSONObject("pics").optString("lowResolutionV"));
                                picBean.setHighResolutionV(jObject.optJSONObject("pics").optString("highResolutionV"));
                                picBean.setHighResolutionH(jObject.optJSONObject("pics").optString("highResolutionH"));
                                picBean.setGkResolution1(jObject.optJSONObject("pics").optString("gkResolution1"));
                                mgsvOpenSearchResultBean.setPics(picBean);
                            }
                            mgsvOpenSearchResultBean.setProgramType(jObject.optString("programType"));
                            mgsvOpenSearchResultBean.setpID(jObject.optString("pID"));
                            mgsvOpenSearchResultBean.setPublishTime(jObject.optString("publishTime"));
                            mgsvOpenSearchResultBean.setAction(jObject.optString("action"));
                            mgsvOpenSearchResultBean.setDuration(jObject.optString("duration"));
                            mgsvOpenSearchResultBean.setScore(jObject.optString("score"));
                            mgsvOpenSearchResultBean.setAuth(jObject.optInt("auth"));
                            mgsvOpenSearchResultBean.setAssetID(jObject.optString("assetID"));
                            mgsvOpenSearchResultBean.setDetail(jObject.optString("detail"));
                            mgsvOpenSearchResultBean.setVideoType(jObject.optString("videoType"));
                            mgsvOpenSearchResultBean.setContentType(jObject.optString("contentType"));
                            mgsvOpenSearchResultBean.setMediaSize(jObject.optString("mediaSize"));
                            mgsvOpenSearchResultBean.setWay(jObject.optInt("way"));
                            if (jObject.optJSONObject("tip") != null) {
                                mgsvOpenSearchResultBean.setTip_code(jObject.optJSONObject("tip").optString("code"));
                                mgsvOpenSearchResultBean.setTip_msg(jObject.optJSONObject("tip").optString("msg"));
                            }
                            openSearchBean.addSearchResult(mgsvOpenSearchResultBean);
                        }
                    }
                    return openSearchBean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses body.data into search-result beans with the same fields as the long-form search
     * results, plus tip. An empty result bean exists once code is 200, but null is returned when
     * body or data is missing, or on any exception.
     */
    public static MGSVSearchRecommendBean parseSearchRecommen(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                MGSVSearchRecommendBean SearchResultBean = new MGSVSearchRecommendBean();
                JSONObject bodyObject = jsonObject.optJSONObject("body");
                if (bodyObject != null) {
                    JSONArray searchResult = bodyObject.optJSONArray("data");

                    if (searchResult != null) {
                        int length = searchResult.length();
                        for (int i = 0; i < length; i++) {
                            // A non-object entry leaves jObject null and the next call throws, so
                            // the whole recommendation list is lost.
                            JSONObject jObject = searchResult.optJSONObject(i);
                            MGSVOpenSearchResultBean mgsvOpenSearchResultBean = new MGSVOpenSearchResultBean();
                            mgsvOpenSearchResultBean.setName(jObject.optString("name"));
                            if (jObject.optJSONObject("pics") != null) {
                                MGSVDisplayCompDataPicBean picBean = new MGSVDisplayCompDataPicBean();
                                picBean.setLowResolutionH(jObject.optJSONObject("pics").optString("lowResolutionH"));
                                picBean.setLowResolutionV(jObject.optJSONObject("pics").optString("lowResolutionV"));
                                picBean.setHighResolutionV(jObject.optJSONObject("pics").optString("highResolutionV"));
                                picBean.setHighResolutionH(jObject.optJSONObject("pics").optString("highResolutionH"));
                                picBean.setGkResolution1(jObject.optJSONObject("pics").optString("gkResolution1"));
                                mgsvOpenSearchResultBean.setPics(picBean);
                            }
                            mgsvOpenSearchResultBean.setProgramType(jObject.optString("programType"));
                            mgsvOpenSearchResultBean.setpID(jObject.optString("pID"));
                            mgsvOpenSearchResultBean.setPublishTime(jObject.optString("publishTime"));
                            mgsvOpenSearchResultBean.setAction(jObject.optString("action"));
                            mgsvOpenSearchResultBean.setUpdateEP(jObject.optString("updateEP"));
                            mgsvOpenSearchResultBean.setUpdateV(jObject.optString("updateV"));
                            mgsvOpenSearchResultBean.setScore(jObject.optString("score"));
                            mgsvOpenSearchResultBean.setAuth(jObject.optInt("auth"));
                            mgsvOpenSearchResultBean.setAssetID(jObject.optString("assetID"));
                            mgsvOpenSearchResultBean.setDetail(jObject.optString("detail"));
                            mgsvOpenSearchResultBean.setVideoType(jObject.optString("videoType"));
                            mgsvOpenSearchResultBean.setContentType(jObject.optString("contentType"));
                            mgsvOpenSearchResultBean.setDirector(jObject.optString("director"));
                            mgsvOpenSearchResultBean.setActor(jObject.optString("actor"));
                            mgsvOpenSearchResultBean.setYear(jObject.optString("year"));
                            mgsvOpenSearchResultBean.setContentStyle(jObject.optString("contentStyle"));
                            mgsvOpenSearchResultBean.setWay(jObject.optInt("way"));
                            if (jObject.optJSONObject("tip") != null) {
                                mgsvOpenSearchResultBean.setTip_code(jObject.optJSONObject("tip").optString("code"));
                                mgsvOpenSearchResultBean.setTip_msg(jObject.optJSONObject("tip").optString("msg"));
                            }
                            if (jObject.optJSONObject("extraData") != null) {
                                JSONArray episodesTipsArray = jObject.optJSONObject("extraData").optJSONArray("episodesTips");
                                if (episodesTipsArray != null) {
                                    int episodesLength = episodesTipsArray.length();
                                    for (int j = 0; j < episodesLength; j++) {
                                        mgsvOpenSearchResultBean.addExtraData_episodesTip(episodesTipsArray.optString(j));
                                    }
                                }
                                JSONArray episodesArray = jObject.optJSONObject("extraData").optJSONArray("episodes");
                                if (episodesArray != null) {
                                    int episodesLength = episodesArray.length();
                                    for (int j = 0; j < episodesLength; j++) {
                                        mgsvOpenSearchResultBean.addExtraData_episode(episodesArray.optString(j));
                                    }
                                }
                            }
                            SearchResultBean.addData(mgsvOpenSearchResultBean);
                        }
                        return SearchResultBean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a programme guide from body.program. Each programme keeps its name and content
     * entries in array order. Returns null when program is absent or empty. A 200 response without
     * body throws on the chained lookup and also returns null.
     */
    public static MGSVProgrammeBean parseMGSVProgrammeBean(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                MGSVProgrammeBean programmeBean = new MGSVProgrammeBean();
                JSONArray programArray = jsonObject.optJSONObject("body").optJSONArray("program");
                if (programArray != null && programArray.length() > 0) {
                    int length = programArray.length();
                    for (int i = 0; i < length; i++) {
                        MGSVProgrammeBean.ProgramBean bean = new MGSVProgrammeBean.ProgramBean();
                        JSONObject jObject = programArray.optJSONObject(i);
                        bean.setProgramName(jObject.optString("programName"));
                        JSONArray cArray = jObject.optJSONArray("content");
                        // A programme without content is still added, with an empty content list.
                        // status is the only int and defaults to 0.
                        if (cArray != null && cArray.length() > 0) {
                            int l = cArray.length();
                            for (int j = 0; j < l; j++) {
                                JSONObject c = cArray.optJSONObject(j);
                                MGSVProgrammeBean.ProgramContentBean contentBean = new MGSVProgrammeBean.ProgramContentBean();
                                contentBean.setContId(c.optString("contId"));
                                contentBean.setContName(c.optString("contName"));
                                contentBean.setEndHours(c.optString("endHours"));
                                contentBean.setEndTime(c.optString("endTime"));
                                contentBean.setpID(c.optString("pID"));
                                contentBean.setSequence(c.optString("sequence"));
                                contentBean.setStartHours(c.optString("startHours"));
                                contentBean.setStartTime(c.optString("startTime"));
                                contentBean.setStatus(c.optInt("status"));
                                bean.addContent(contentBean);
                            }
                        }
                        programmeBean.addProgram(bean);
                    }
                    return programmeBean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e("MGSVLogUtil", "e=" + e.toString());
        }
        return null;
    }

    /**
     * Parses viewing history from body.PHList into item beans in array order. Returns the history
     * bean even when PHList is absent, and null for a non-200 code, a missing body or any
     * exception.
     */
    public static MGSVHistoryBean parseHistory(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                JSONObject bodyObject = jsonObject.optJSONObject("body");
                if (bodyObject != null) {
                    MGSVHistoryBean HistoryBean = new MGSVHistoryBean();
                    bodyObject.optString("resultCode");
                    bodyObject.optString("resultDesc");
                    bodyObject.optInt("count");
                    JSONArray searchResult = bodyObject.optJSONArray("PHList");
                    if (searchResult != null) {
                        int length = searchResult.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jObject = searchResult.optJSONObject(i);
                            MGSVHistoryBean.MGSVHistoryItemBean mgsvHistoryItemBean = new MGSVHistoryBean.MGSVHistoryItemBean();
                            mgsvHistoryItemBean.setMobile(jObject.optString("mobile"));
                            mgsvHistoryItemBean.setNodeId(jObject.optString("nodeId"));
                            mgsvHistoryItemBean.setmId(jObject.optString("mId"));
                            mgsvHistoryItemBean.setCurrTime(jObject.optString("currTime"));
                            mgsvHistoryItemBean.setPlatform(jObject.optString("platform"));
                            mgsvHistoryItemBean.setCreateTime(jObject.optString("createTime"));
                            mgsvHistoryItemBean.setUpdateTime(jObject.optString("updateTime"));
                            mgsvHistoryItemBean.setUserId(jObject.optString("userId"));
                            mgsvHistoryItemBean.setContName(jObject.optString("contName"));
                            mgsvHistoryItemBean.setIsLive(jObject.optString("isLive"));
                            mgsvHistoryItemBean.setSource(jObject.optString("source"));
                            // Picture URLs sit directly on each history entry rather than in a
                            // pics object, and only four resolutions are read.
                            MGSVDisplayCompDataPicBean mgsvDisplayCompDataPicBean = new MGSVDisplayCompDataPicBean();
                            mgsvDisplayCompDataPicBean.setLowResolutionH(jObject.optString("lowResolutionH"));
                            mgsvDisplayCompDataPicBean.setLowResolutionV(jObject.optString("lowResolutionV"));
                            mgsvDisplayCompDataPicBean.setHighResolutionV(jObject.optString("highResolutionV"));
                            mgsvDisplayCompDataPicBean.setHighResolutionH(jObject.optString("highResolutionH"));
                            mgsvHistoryItemBean.setImage(mgsvDisplayCompDataPicBean);
                            mgsvHistoryItemBean.setIntroduction(jObject.optString("introduction"));
                            mgsvHistoryItemBean.setVideoType(jObject.optString("videoType"));
                            mgsvHistoryItemBean.setProgramType(jObject.optString("programType"));
                            // part, subPart and stbcontId are ints and default to 0 when missing.
                            mgsvHistoryItemBean.setPart(jObject.optInt("part"));
                            mgsvHistoryItemBean.setSubPart(jObject.optInt("subPart"));
                            mgsvHistoryItemBean.setStbcontId(jObject.optInt("stbcontId"));
                            HistoryBean.addPHList(mgsvHistoryItemBean);
                        }
                    }
                    return HistoryBean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e("MGSVLogUtil", "e=" + e.toString());
        }
        return null;
    }

    /**
     * Returns body.categoryId, or an empty string on any failure. Callers should test for
     * emptiness, since null is never returned.
     */
    public static String parseMGSVTVCategoryId(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                JSONObject bodyObject = jsonObject.optJSONObject("body");
                if (bodyObject != null) {
                    return bodyObject.optString("categoryId");
                }
            }
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
        return "";
    }


    /**
     * Parses live TV data: the channel list, the data list with each channel's current and next
     * programme, and the id of the channel now selected. Returns null for a non-200 code, a
     * missing body or any exception. Missing lists stay empty.
     */
    public static MGSVTVDataBean parseMGSVTVDataBean(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                MGSVTVDataBean mgsvtvDataBean = new MGSVTVDataBean();
                JSONObject bodyObject = jsonObject.optJSONObject("body");
                if (bodyObject != null) {
                    JSONArray liveListArray = bodyObject.optJSONArray("liveList");
                    if (liveListArray != null) {
                        int length = liveListArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jObject = liveListArray.optJSONObject(i);
                            // Non-object entries in both lists are skipped rather than failing the
                            // parse.
                            if (jObject != null) {
                                MGSVTVDataBean.LiveListItem liveListItem = new MGSVTVDataBean.LiveListItem();
                                liveListItem.setName(jObject.optString("name"));
                                liveListItem.setVomsID(jObject.optString("vomsID"));
                                mgsvtvDataBean.addLiveList(liveListItem);
                            }
                        }
                    }

                    JSONArray dataListArray = bodyObject.optJSONArray("dataList");
                    if (dataListArray != null) {
                        int length = dataListArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jObject = dataListArray.optJSONObject(i);
                            if (jObject != null) {
                                MGSVTVDataBean.DataListItem dataListItem = new MGSVTVDataBean.DataListItem();
                                dataListItem.setName(jObject.optString("name"));
                                dataListItem.setpID(jObject.optString("pID"));
                                dataListItem.setVideoType(jObject.optString("videoType"));
                                dataListItem.setNowPlaying(jObject.optString("nowPlaying"));
                                dataListItem.setStartTime(jObject.optString("startTime"));
                                dataListItem.setEndTime(jObject.optString("endTime"));
                                if (jObject.optJSONObject("pics") != null) {
                                    MGSVDisplayCompDataPicBean mgsvDisplayCompDataPicBean = new MGSVDisplayCompDataPicBean();
                                    mgsvDisplayCompDataPicBean.setLowResolutionH(jObject.optJSONObject("pics").optString("lowResolutionH"));
                                    mgsvDisplayCompDataPicBean.setLowResolutionV(jObject.optJSONObject("pics").optString("lowResolutionV"));
                                    mgsvDisplayCompDataPicBean.setHighResolutionV(jObject.optJSONObject("pics").optString("highResolutionV"));
                                    mgsvDisplayCompDataPicBean.setHighResolutionH(jObject.optJSONObject("pics").optString("highResolutionH"));
                                    mgsvDisplayCompDataPicBean.setGkResolution1(jObject.optJSONObject("pics").optString("gkResolution1"));
                                    dataListItem.setPics(mgsvDisplayCompDataPicBean);
                                }
                                // now and next are each optional and are mapped to the same
                                // ProgramDataBean type. status is the only int in them.
                                if (jObject.optJSONObject("now") != null) {
                                    JSONObject nowObject = jObject.optJSONObject("now");
                                    MGSVTVDataBean.ProgramDataBean now = new MGSVTVDataBean.ProgramDataBean();
                                    now.setPlaybillId(nowObject.optString("playbillId"));
                                    now.setStartTime(nowObject.optString("startTime"));
                                    now.setEndTime(nowObject.optString("endTime"));
                                    now.setPlayName(nowObject.optString("playName"));
                                    now.setRanking(nowObject.optString("ranking"));
                                    now.setSequence(nowObject.optString("sequence"));
                                    now.setStatus(nowObject.optInt("status"));
                                    dataListItem.setNow(now);
                                }
                                if (jObject.optJSONObject("next") != null) {
                                    JSONObject nowObject = jObject.optJSONObject("next");
                                    MGSVTVDataBean.ProgramDataBean now = new MGSVTVDataBean.ProgramDataBean();
                                    now.setPlaybillId(nowObject.optString("playbillId"));
                                    now.setStartTime(nowObject.optString("startTime"));
                                    now.setEndTime(nowObject.optString("endTime"));
                                    now.setPlayName(nowObject.optString("playName"));
                                    now.setRanking(nowObject.optString("ranking"));
                                    now.setSequence(nowObject.optString("sequence"));
                                    now.setStatus(nowObject.optInt("status"));
                                    dataListItem.setNext(now);
                                }
                                mgsvtvDataBean.addDataList(dataListItem);
                            }
                        }
                    }
                    // nowVomsId is read after both lists, so it is present on the bean whenever a
                    // body exists, even if both lists are empty.
                    mgsvtvDataBean.setNowVomsId(bodyObject.optString("nowVomsId"));
                    return mgsvtvDataBean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e("MGSVLogUtil", "e=" + e.toString());
        }
        return null;
    }

    /**
     * Reads update info from a top-level data object rather than body. Returns null for a non-200
     * code, missing data or any exception.
     */
    public static MGSVUpdateDataBean parseMGSVUpdateDataBean(String data) {
        // The raw response is logged at error level before parsing, so it appears in logs even
        // when parsing fails.
        MGSVLogUtil.e("MGSVLogUtil", "data=" + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                JSONObject jo = jsonObject.optJSONObject("data");
                if (jo != null) {
                    MGSVUpdateDataBean mgsvUpdateDataBean = new MGSVUpdateDataBean();
                    mgsvUpdateDataBean.setId(jo.optString("id"));
                    mgsvUpdateDataBean.setDownloadPage(jo.optString("downloadPage"));
                    mgsvUpdateDataBean.setDownloadUrl(jo.optString("downloadUrl"));
                    mgsvUpdateDataBean.setVersionNumber(jo.optString("versionNumber"));
                    mgsvUpdateDataBean.setSwitchBut(jo.optInt("switchBut"));
                    // A successful parse also writes the download page into the static
                    // MGSVConfig.DOWN_PAGE_URL, replacing any earlier value, even an empty one
                    // when downloadPage is absent.
                    MGSVConfig.DOWN_PAGE_URL = mgsvUpdateDataBean.getDownloadPage();
                    return mgsvUpdateDataBean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e("MGSVLogUtil", "e=" + e.toString());
        }
        return null;
    }

    /**
     * Returns true when string equals the string form of any element. Also returns true when
     * string is null or empty, or the array is null or empty. For example, ("a", ["b","a"]) and
     * ("", ["b"]) give true, and ("a", ["b"]) gives false.
     */
    public static boolean containsString(JSONArray jsonArray, String string) {
        if (string == null || TextUtils.isEmpty(string) || jsonArray == null || jsonArray.length() <= 0) {
            return true;
        }
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            if (string.equals(jsonArray.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads result.resultCode rather than code and body, and returns it. Returns an empty string
     * when result or resultCode is missing or the text does not parse.
     */
    public static String parseMember(String data) {
        try {
            JSONObject resultJson = new JSONObject(data).optJSONObject("result");
            if (resultJson != null) {
                String resultCode = resultJson.optString("resultCode");
                if (!TextUtils.isEmpty(resultCode)) {
                    return resultCode;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e("MGSVLogUtil", "e=" + e.toString());
        }
        return "";
    }

    /**
     * Accepts only a result whose resultCode equals SUCCESS, ignoring case, and that contains a
     * playExtResponse object. Otherwise, or on any exception, null is returned. needClothHat
     * defaults to false.
     */
    public static MGSVAuthPlayUrlBean parseAuth(String playSeekData, String data) {
        try {
            JSONObject resultJson = new JSONObject(data).optJSONObject("result");
            if (resultJson != null) {
                String resultCode = resultJson.optString("resultCode");
                if (!TextUtils.isEmpty(resultCode) && resultCode.equalsIgnoreCase("SUCCESS")) {
                    JSONObject playExtJson = resultJson.optJSONObject("playExtResponse");
                    if (playExtJson != null) {
                        MGSVAuthPlayUrlBean authPlayUrlBean = new MGSVAuthPlayUrlBean();
                        String playUrl = playExtJson.optString("playUrl");
                        String playUrl4Trial = playExtJson.optString("playUrl4Trial");
                        // playUrl is preferred and playUrl4Trial is used only when playUrl is
                        // empty. When both are empty, the bean is returned without a play url. The
                        // chosen url passes only through replaceUrlHost, not through the
                        // PlayUrlEncryptionUtil and SDKConfig steps that parseMGSVPlayUrlBean
                        // applies.
                        if (!TextUtils.isEmpty(playUrl)) {
                            authPlayUrlBean.setPlayUrl(MGSVTools.replaceUrlHost(playSeekData, playUrl));
                        } else if (!TextUtils.isEmpty(playUrl4Trial)) {
                            authPlayUrlBean.setPlayUrl(MGSVTools.replaceUrlHost(playSeekData, playUrl4Trial));
                        }
                        authPlayUrlBean.setNeedClothHat(playExtJson.optBoolean("needClothHat"));
                        return authPlayUrlBean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e("MGSVLogUtil", "e=" + e.toString());
        }
        return null;
    }

    /**
     * Parses body.data into feed beans. Each one is tagged with the caller's compBean and with
     * body.id as its compId, so an item can be traced back to its component. Returns null for a
     * non-200 code, a missing body or data array, or any exception.
     */
    public static List<MGSVRecommendFeedBean> parseMGSVRecommendFeedBean(String data, CompDataBean compBean) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200 && jsonObject.optJSONObject("body") != null) {
                JSONObject bodyJson = jsonObject.optJSONObject("body");
                JSONArray dataArray = bodyJson.optJSONArray("data");
                String compId = bodyJson.optString("id");
                if (dataArray != null) {
                    List<MGSVRecommendFeedBean> feedBeans = new ArrayList<>();
                    int length = dataArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject dataJson = dataArray.optJSONObject(i);
                        // Null entries in data are skipped, so the result can be shorter than the
                        // array.
                        if (dataJson != null) {
                            MGSVRecommendFeedBean feedBean = new MGSVRecommendFeedBean();
                            feedBean.setName(dataJson.optString("name"));
                            if (dataJson.optJSONObject("pics") != null) {
                                MGSVDisplayCompDataPicBean picBean = new MGSVDisplayCompDataPicBean();
                                picBean.setLowResolutionH(dataJson.optJSONObject("pics").optString("lowResolutionH"));
                                picBean.setLowResolutionV(dataJson.optJSONObject("pics").optString("lowResolutionV"));
                                picBean.setHighResolutionV(dataJson.optJSONObject("pics").optString("highResolutionV"));
                                picBean.setHighResolutionH(dataJson.optJSONObject("pics").optString("highResolutionH"));
                                picBean.setGkResolution1(dataJson.optJSONObject("pics").optString("gkResolution1"));
                                feedBean.setPics(picBean);
                            }
                            feedBean.setProgramType(dataJson.optString("programType"));
                            feedBean.setProgramTypeV2(dataJson.optString("programTypeV2"));
                            feedBean.setPID(dataJson.optString("pID"));
                            feedBean.setPublishTime(dataJson.optString("publishTime"));
                            feedBean.setAction(dataJson.optString("action"));
                            // When action is an object with params, pageID and contentID are
                            // copied. optString never gives null, so missing keys are stored as
                            // empty strings.
                            if (dataJson.optJSONObject("action") != null
                                    && dataJson.optJSONObject("action").optJSONObject("params") != null) {
                                if (dataJson.optJSONObject("action").optJSONObject("params").optString("pageID") != null) {
                                    feedBean.setPageID(dataJson.optJSONObject("action").optJSONObject("params").optString("pageID"));
                                }
                                if (dataJson.optJSONObject("action").optJSONObject("params").optString("contentID") != null) {
                                    feedBean.setContentID(dataJson.optJSONObject("action").optJSONObject("params").optString("contentID"));
                                }
                            }
                            feedBean.setCompDataBean(compBean);
                            feedBean.setCompId(compId);
                            feedBean.setDuration(dataJson.optString("duration"));
                            feedBean.setScore(dataJson.optString("score"));
                            feedBean.setAuth(dataJson.optString("auth"));
                            feedBean.setAssetID(dataJson.optString("assetID"));
                            feedBean.setDetail(dataJson.optString("detail"));
                            feedBean.setVideoType(dataJson.optString("videoType"));
                            feedBean.setAuthor(dataJson.optString("author"));
                            feedBean.setContentType(dataJson.optString("contentType"));
                            feedBean.setContentStyle(dataJson.optString("contentStyle"));
                            feedBean.setMediaSize(dataJson.optString("mediaSize"));
                            feedBean.setWay(dataJson.optString("way"));
                            if (dataJson.optJSONObject("tip") != null) {
                                feedBean.setTip_code(dataJson.optJSONObject("tip").optString("code"));
                                feedBean.setTip_msg(dataJson.optJSONObject("tip").optString("msg"));
                            }
                            feedBeans.add(feedBean);
                        }
                    }
                    return feedBeans;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a map from userId to user bean using body.dataMap, which is read as an array. Entries
     * with the same userId overwrite one another, so the last one wins. Entries without userId all
     * share the empty-string key.
     */
    public static Map<String,MGSVUserInfoBean> parseUserInfo(String result){
        Map<String,MGSVUserInfoBean> userInfoBeans=null;
        try {
            JSONObject resultjson=new JSONObject(result);
            if(resultjson.optInt("code")==200){
                // A 200 response without body throws on this chained lookup, and null is returned.
                JSONArray  dataMap=resultjson.optJSONObject("body").optJSONArray("dataMap");
                if(dataMap!=null){
                    userInfoBeans=new HashMap<String,MGSVUserInfoBean>();
                    for(int i=0;i<dataMap.length();i++){
                        JSONObject userinfo=dataMap.optJSONObject(i);
                        if(userinfo!=null){
                            MGSVUserInfoBean userInfoBean=new MGSVUserInfoBean();
                            // Several profile fields are stored as JSON objects through
                            // optJSONObject, so each is null when missing or not an object.
                            userInfoBean.setStarSign(userinfo.optJSONObject("starSign"));
                            userInfoBean.setEducation(userinfo.optJSONObject("education"));
                            userInfoBean.setSignStatus(userinfo.optString("signStatus"));
                            userInfoBean.setSign(userinfo.optString("sign"));
                            userInfoBean.setAgeAfter(userinfo.optString("ageAfter"));
                            userInfoBean.setEducation(userinfo.optJSONObject("education"));
                            userInfoBean.setProvice(userinfo.optJSONObject("provice"));
                            userInfoBean.setEmail(userinfo.optJSONObject("email"));
                            userInfoBean.setHeight(userinfo.optJSONObject("height"));
                            userInfoBean.setArea(userinfo.optString("area"));
                            userInfoBean.setProfession(userinfo.optJSONObject("profession"));
                            userInfoBean.setRegistTime(userinfo.optString("registTime"));
                            userInfoBean.setAddress(userinfo.optJSONObject("address"));
                            userInfoBean.setMiguvideopictures(userinfo.optJSONObject("miguvideopictures"));
                            userInfoBean.setAlbum(userinfo.optJSONObject("album"));
                            userInfoBean.setMemberLevel(userinfo.optString("memberLevel"));
                            userInfoBean.setSex(userinfo.optInt("sex"));
                            userInfoBean.setMobile(userinfo.optString("mobile"));
                            userInfoBean.setBirth(userinfo.optString("birth"));
                            userInfoBean.setCollection(userinfo.optString("collection"));
                            userInfoBean.setUserId(userinfo.optString("userId"));
                            userInfoBean.setPicture(userinfo.optString("picture"));
                            userInfoBean.setUserInfoId(userinfo.optInt("userInfoId"));
                            userInfoBean.setSnameStatus(userinfo.optString("snameStatus"));
                            userInfoBean.setFootprint(userinfo.optString("footprint"));
                            userInfoBean.setHobbies(userinfo.optJSONObject("hobbies"));
                            userInfoBean.setSname(userinfo.optString("sname"));
                            userInfoBean.setPictureType(userinfo.optString("pictureType"));
                            // sex, userInfoId and age are ints and default to 0.
                            userInfoBean.setAge(userinfo.optInt("age"));
                            userInfoBeans.put(userInfoBean.getUserId(),userInfoBean);
                        }
                    }
                    return userInfoBeans;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
    /**
     * Converts extraData.menus into MenusBean objects with Gson. Each element is turned back into
     * text with optString and then deserialised. Returns null for null input or when any
     * conversion throws. An object without menus gives a bean with no menus set.
     */
    public static MGSVDisplayComponentNavBarOneExtraDataBean parseNavBarOneExtraDataBean(JSONObject jsonObject) {
        MGSVDisplayComponentNavBarOneExtraDataBean bean = null;
        if(jsonObject!=null){
            try {
                bean=new MGSVDisplayComponentNavBarOneExtraDataBean();
                JSONArray menuArray=jsonObject.optJSONArray("menus");
                if(menuArray!=null){
                    ArrayList<MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean>menusBeanList = new ArrayList<>();
                    for (int i=0;i<menuArray.length();++i)
                    {
                        // A new Gson is built for each element. Gson deserialisation fills
                        // MenusBean fields by name from the element's keys.
                        Gson gson = new Gson();
                        MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean menusBean  = gson.fromJson(menuArray.optString(i), MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean.class);
                        menuArray.optJSONObject(i);
                        menusBeanList.add(menusBean);
                    }
                    bean.setMenus(menusBeanList);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MGSVLogUtil.e("MGSVLogUtil", "e=" + e.toString());
                return null;
            }

        }

        return bean;
    }


    /**
     * 解析短里出的推荐数据
     */
    public static List<MGSVShortVideoDataBean> parseMGSVShortVideoDataBean(String json,CompDataBean compBean) {
        // Reads short videos only from the first entry of body.components, tagging each with
        // compBean. Returns null for a non-200 code, or when body, components, the first component
        // or its shortVideoData is missing or empty. Exceptions are swallowed and the list built
        // so far is returned, so a failure partway yields a shorter list rather than null.
        List<MGSVShortVideoDataBean> shortVideoDataBeans = null;
        try {
            JSONObject bodyObject = new JSONObject(json);
            int code = bodyObject.optInt("code");
            if(code == 200) {
                JSONObject bodyChaild = bodyObject.optJSONObject("body");
                if(bodyChaild == null) {
                    return null;
                }
                JSONArray components = bodyChaild.optJSONArray("components");
                if(components == null || components.length() == 0) {
                    return null;
                }
                JSONObject component = components.optJSONObject(0);
                if(component == null) {
                    return null;
                }
                JSONArray shortVideoDataArray = component.optJSONArray("shortVideoData");
                if(shortVideoDataArray == null || shortVideoDataArray.length() == 0) {
                    return null;
                }
                shortVideoDataBeans = new ArrayList<>();
                for(int i = 0; i < shortVideoDataArray.length(); i++) {
                    JSONObject shortVideoData = shortVideoDataArray.optJSONObject(i);
                    // Null entries in shortVideoData are skipped without ending the loop.
                    if(shortVideoData != null) {
                        MGSVShortVideoDataBean shortVideoDataBean = new MGSVShortVideoDataBean();
                        shortVideoDataBean.setShortWithLongCompDataBean(compBean);
                        shortVideoDataBean.setName(shortVideoData.optString("name"));
                        shortVideoDataBean.setpID(shortVideoData.optString("pID"));
                        shortVideoDataBean.setPublishTime(shortVideoData.optString("publishTime"));
                        shortVideoDataBean.setDuration(shortVideoData.optString("duration"));
                        shortVideoDataBean.setAssetID(shortVideoData.optString("assetID"));
                        shortVideoDataBean.setContentType(shortVideoData.optString("contentType"));
                        shortVideoDataBean.setContentStyle(shortVideoData.optString("contentStyle"));
                        //顶部文字
                        JSONObject disNameObject = shortVideoData.optJSONObject("displayName");
                        if(disNameObject != null) {
                            MGSVShortVideoDataBean.DisplayName displayName = new MGSVShortVideoDataBean.DisplayName();
                            displayName.setFirst(disNameObject.optString("first"));
                            // The second-line texts are collected only when the array has at least
                            // one item. Otherwise second stays unset on the display name.
                            JSONArray second = disNameObject.optJSONArray("second");
                            if(second != null && second.length() > 0) {
                                List<String> secondData = new ArrayList<>();
                                for (int s = 0; s < second.length(); s++) {
                                    secondData.add(second.optString(s));
                                }
                                displayName.setSecond(secondData);
                            }
                            shortVideoDataBean.setDisplayName(displayName);

                        }
                        //版权信息
                        JSONObject copyRightObject = shortVideoData.optJSONObject("copyRightVo");
                        if(copyRightObject != null) {
                            MGSVShortVideoDataBean.CopyRightVo copyRightVo = new MGSVShortVideoDataBean.CopyRightVo();
                            copyRightVo.setTerminal(copyRightObject.optString("terminal"));
                            copyRightVo.setArea(copyRightObject.optString("area"));
                            copyRightVo.setBeginDate(copyRightObject.optString("beginDate"));
                            copyRightVo.setEndDate(copyRightObject.optString("endDate"));
                            copyRightVo.setWay(copyRightObject.optString("way"));
                            shortVideoDataBean.setCopyRightVo(copyRightVo);
                        }
                        shortVideoDataBean.setAuth(shortVideoData.optString("auth"));
                        shortVideoDataBean.setProgramType(shortVideoData.optString("programType"));
                        shortVideoDataBean.setProgramTypeV2(shortVideoData.optString("programTypeV2"));
                        shortVideoDataBean.setDetail(shortVideoData.optString("detail"));
                        shortVideoDataBean.setVideoType(shortVideoData.optString("videoType"));
                        shortVideoDataBean.setSource(shortVideoData.optString("source"));
                        //底部文字
                        JSONObject subObject = shortVideoData.optJSONObject("subTxt");
                        if(subObject != null) {
                            MGSVShortVideoDataBean.SubTxt subTxt = new MGSVShortVideoDataBean.SubTxt();
                            subTxt.setTxt(subObject.optString("txt"));
                            subTxt.setSubTxtStyle(subObject.optString("subTxtStyle"));
                            shortVideoDataBean.setSubTxt(subTxt);
                        }
                        //图片
                        JSONObject picsObject = shortVideoData.optJSONObject("pics");
                        // parsePics and parseAction return null for a missing object, so pics and
                        // action may be null on the bean.
                        shortVideoDataBean.setPics(parsePics(picsObject));
                        JSONObject actionObject = shortVideoData.optJSONObject("action");
                        shortVideoDataBean.setAction(parseAction(actionObject));
                        JSONObject longInfoObject = shortVideoData.optJSONObject("longInfo");
                        // longInfo reuses the same action and pics helpers as the short video
                        // itself, so the same null rules apply to its nested parts.
                        if(longInfoObject != null) {
                            MGSVShortVideoDataBean.LongInfo longInfo = new MGSVShortVideoDataBean.LongInfo();
                            longInfo.setId(longInfoObject.optString("id"));
                            longInfo.setName(longInfoObject.optString("name"));
                            longInfo.setProgramTypeV2(longInfoObject.optString("programTypeV2"));
                            longInfo.setContentStyle(longInfoObject.optString("contentStyle"));
                            longInfo.setStars(longInfoObject.optString("stars"));
                            longInfo.setAction(parseAction(longInfoObject.optJSONObject("action")));
                            longInfo.setPics(parsePics(longInfoObject.optJSONObject("pics")));
                            longInfo.setAssetID(longInfoObject.optString("assetID"));
                            longInfo.setDecision(longInfoObject.optString("decision"));
                            shortVideoDataBean.setLongInfo(longInfo);
                        }
                        shortVideoDataBeans.add(shortVideoDataBean);
                    }
                }
            }

        } catch (Exception e) {
        }
        return shortVideoDataBeans;
    }

    /**
     * Maps an action object into the short-video Action bean and returns null for null input.
     * params, reportingData and detail are optional nested layers, each attached only when
     * present. detailPageType defaults to 0.
     */
    private static MGSVShortVideoDataBean.Action parseAction(JSONObject actionObject) {
        if(actionObject == null) return null;
        MGSVShortVideoDataBean.Action action = new MGSVShortVideoDataBean.Action();
        action.setType(actionObject.optString("type"));
        action.setName(actionObject.optString("name"));
        JSONObject paramsObject = actionObject.optJSONObject("params");
        if(paramsObject != null) {
            MGSVShortVideoDataBean.Action.Params params = new MGSVShortVideoDataBean.Action.Params();
            params.setFrameID(paramsObject.optString("frameID"));
            params.setPageID(paramsObject.optString("pageID"));
            params.setContentID(paramsObject.optString("contentID"));
            params.setLocation(paramsObject.optString("location"));
            params.setProgramTypeV2(paramsObject.optString("programTypeV2"));
            params.setAutoPlayType(paramsObject.optString("autoPlayType"));
            JSONObject reportingObject = paramsObject.optJSONObject("reportingData");
            if(reportingObject != null) {
                MGSVShortVideoDataBean.Action.Params.ReportingData reportingData = new MGSVShortVideoDataBean.Action.Params.ReportingData();
                reportingData.setType(reportingObject.optString("type"));
                JSONObject detailObject = reportingObject.optJSONObject("detail");
                if(detailObject != null) {
                    MGSVShortVideoDataBean.Action.Params.ReportingData.Detail detail = new MGSVShortVideoDataBean.Action.Params.ReportingData.Detail();
                    detail.setVideoTypeStream(detailObject.optString("videoTypeStream"));
                    reportingData.setDetail(detail);
                }
                params.setReportingData(reportingData);
            }
            params.setDetailPageType(paramsObject.optInt("detailPageType"));
            params.setAssetId(paramsObject.optString("assetId"));
            action.setParams(params);
        }

        return action;
    }

    /**
     * Copies six picture keys, including the V34 variants that the display pic parsers do not
     * read. Returns null for null input.
     */
    private static MGSVShortVideoDataBean.Pics parsePics(JSONObject pics) {
        if(pics == null) return null;
        MGSVShortVideoDataBean.Pics picsBean = new MGSVShortVideoDataBean.Pics();
        picsBean.setLowResolutionH(pics.optString("lowResolutionH"));
        picsBean.setLowResolutionV(pics.optString("lowResolutionV"));
        picsBean.setLowResolutionV34(pics.optString("lowResolutionV34"));
        picsBean.setHighResolutionH(pics.optString("highResolutionH"));
        picsBean.setHighResolutionV(pics.optString("highResolutionV"));
        picsBean.setHighResolutionV34(pics.optString("highResolutionV34"));
        return picsBean;
    }

    /**
     * Looks up the object keyed by uId under body and reads its userInfo. The result is a
     * one-entry map keyed by the returned userId. A missing body or uId entry throws and gives
     * null. An entry without userInfo returns an empty map.
     */
    public static Map<String,MGSVUserInfoByIdBean> parseUserInfoById(String uId, String result){
        Map<String,MGSVUserInfoByIdBean> userInfoBeans=null;
        try {
            JSONObject resultjson=new JSONObject(result);
            if(resultjson.optInt("code")==200){
                JSONObject userinfo=resultjson.optJSONObject("body").optJSONObject(uId);
                userInfoBeans=new HashMap<String,MGSVUserInfoByIdBean>();
                JSONObject userbase=userinfo.optJSONObject("userInfo");
                if(userbase!=null){
                    MGSVUserInfoByIdBean userInfoBean=new MGSVUserInfoByIdBean();
                    userInfoBean.setUserId(userbase.optString("userId"));
                    userInfoBean.setSname(userbase.optString("sname"));
                    userInfoBean.setSign(userbase.optString("sign"));
                    userInfoBean.setPicture(userbase.optString("picture"));
                    userInfoBean.setSex(userbase.optInt("sex"));
                    userInfoBean.setSnameStatus(userbase.optString("snameStatus"));

                    userInfoBeans.put(userInfoBean.getUserId(),userInfoBean);
                }
                return userInfoBeans;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Parses body.data into a comp bean using the same item mapping as parseComp, plus refPID,
     * action params and author. The component's id, name and paging counts are not read. Returns
     * an empty bean when data is missing, and null for a non-200 code, a missing body or any
     * exception.
     */
    public static MGSVDisplayCompBean parseHotsPotBean(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200){
                if (jsonObject.optJSONObject("body") == null) {
                    return null;
                }
                MGSVDisplayCompBean mgsvDisplayCompBean = new MGSVDisplayCompBean();
                JSONObject bodyJson = jsonObject.optJSONObject("body");
                JSONArray jsonArray = bodyJson.optJSONArray("data");
                int lengthData = 0;
                if (jsonArray == null) {
                    lengthData = 0;
                } else {
                    lengthData = jsonArray.length();
                }
                for (int j = 0; j < lengthData; j++) {
                    // A non-object item throws on its first field, so the whole call returns null.
                    JSONObject dataJson = jsonArray.optJSONObject(j);
                    MGSVDisplayCompDataBean mgsvDisplayCompDataBean = new MGSVDisplayCompDataBean();
                    mgsvDisplayCompDataBean.setVomsID(dataJson.optString("vomsID"));
                    mgsvDisplayCompDataBean.setName(dataJson.optString("name"));
                    mgsvDisplayCompDataBean.setSubTitle(dataJson.optString("subTitle"));
                    mgsvDisplayCompDataBean.setTitle(dataJson.optString("title"));
                    MGSVDisplayCompDataPicBean mgsvDisplayCompDataPicBean = new MGSVDisplayCompDataPicBean();
                    if (dataJson.optJSONObject("pics") != null) {
                        mgsvDisplayCompDataPicBean.setLowResolutionV(dataJson.optJSONObject("pics").optString("lowResolutionV"));
                        mgsvDisplayCompDataPicBean.setLowResolutionH(dataJson.optJSONObject("pics").optString("lowResolutionH"));
                        mgsvDisplayCompDataPicBean.setHighResolutionH(dataJson.optJSONObject("pics").optString("highResolutionH"));
                        mgsvDisplayCompDataPicBean.setHighResolutionV(dataJson.optJSONObject("pics").optString("highResolutionV"));
                        mgsvDisplayCompDataPicBean.setGkResolution1(dataJson.optJSONObject("pics").optString("gkResolution1"));
                    }
                    mgsvDisplayCompDataBean.setPics(mgsvDisplayCompDataPicBean);
                    mgsvDisplayCompDataBean.setProgramType(dataJson.optString("programType"));
                    mgsvDisplayCompDataBean.setpID(dataJson.optString("pID"));
                    mgsvDisplayCompDataBean.setRefpID(dataJson.optString("refPID"));
                    mgsvDisplayCompDataBean.setPublishTime(dataJson.optString("publishTime"));
                    mgsvDisplayCompDataBean.setUpdateTimeDesc(dataJson.optString("updateTimeDesc"));
                    mgsvDisplayCompDataBean.setAction(dataJson.optString("action"));
                    if (dataJson.optJSONObject("action") != null
                            && dataJson.optJSONObject("action").optJSONObject("params") != null) {
                        if (dataJson.optJSONObject("action").optJSONObject("params").optString("pageID") != null) {
                            mgsvDisplayCompDataBean
                                    .setPageID(dataJson.optJSONObject("action").optJSONObject("params").optString("pageID"));
                        }
                        if (dataJson.optJSONObject("action").optJSONObject("params").optString("contentID") != null) {
                            mgsvDisplayCompDataBean
                                    .setContentID(dataJson.optJSONObject("action").optJSONObject("params").optString("contentID"));
                        }
                    }
                    mgsvDisplayCompDataBean.setScore(dataJson.optString("score"));
                    mgsvDisplayCompDataBean.setAuth(dataJson.optString("auth"));
                    mgsvDisplayCompDataBean.setAuthor(dataJson.optString("author"));
                    mgsvDisplayCompDataBean.setAssetID(dataJson.optString("assetID"));
                    mgsvDisplayCompDataBean.setDetail(dataJson.optString("detail"));
                    mgsvDisplayCompDataBean.setVideoType(dataJson.optString("videoType"));
                    mgsvDisplayCompDataBean.setMediaSize(dataJson.optInt("mediaSize"));
                    mgsvDisplayCompDataBean.setUpdateEP(dataJson.optString("updateEP"));
                    mgsvDisplayCompDataBean.setDuration(dataJson.optString("duration"));
                    if (dataJson.optJSONObject("tip") != null) {
                        mgsvDisplayCompDataBean.setTip_code(dataJson.optJSONObject("tip").optString("code"));
                        mgsvDisplayCompDataBean.setTip_msg(dataJson.optJSONObject("tip").optString("msg"));
                    }

                    JSONArray fitAreaArray = dataJson.optJSONArray("fitArea");
                    // The empty search string makes containsString return true, so every item is
                    // added.
                    boolean contains = containsString(fitAreaArray, "");
                    if (fitAreaArray != null && fitAreaArray.length() > 0) {
                        int fitLength = fitAreaArray.length();
                        for (int k = 0; k < fitLength; k++) {
                            mgsvDisplayCompDataBean.addFitArea(fitAreaArray.optString(k));
                        }
                    }
                    if (contains) {
                        mgsvDisplayCompBean.addCompData(mgsvDisplayCompDataBean);
                    }
                }
                return mgsvDisplayCompBean;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Builds a single display item from body.data. pID and contentID both come from playing.pID
     * when playing is present. A 200 response with a body but no data object throws on the first
     * field and returns null.
     */
    public static MGSVDisplayCompDataBean parseContentInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200){
                if (jsonObject.optJSONObject("body") == null) {
                    return null;
                }
                JSONObject bodyJson = jsonObject.optJSONObject("body");
                JSONObject dataJson = bodyJson.optJSONObject("data");
                MGSVDisplayCompDataBean mgsvDisplayCompDataBean = new MGSVDisplayCompDataBean();
                mgsvDisplayCompDataBean.setName(dataJson.optString("name"));
                MGSVDisplayCompDataPicBean mgsvDisplayCompDataPicBean = new MGSVDisplayCompDataPicBean();
                // Only four resolutions are copied here. gkResolution1 is not read, unlike the
                // list parsers.
                if (dataJson.optJSONObject("pics") != null) {
                    mgsvDisplayCompDataPicBean.setLowResolutionV(dataJson.optJSONObject("pics").optString("lowResolutionV"));
                    mgsvDisplayCompDataPicBean.setLowResolutionH(dataJson.optJSONObject("pics").optString("lowResolutionH"));
                    mgsvDisplayCompDataPicBean.setHighResolutionH(dataJson.optJSONObject("pics").optString("highResolutionH"));
                    mgsvDisplayCompDataPicBean.setHighResolutionV(dataJson.optJSONObject("pics").optString("highResolutionV"));
                }
                mgsvDisplayCompDataBean.setPics(mgsvDisplayCompDataPicBean);
                mgsvDisplayCompDataBean.setProgramType(dataJson.optString("programType"));
                mgsvDisplayCompDataBean.setPublishTime(dataJson.optString("publishTime"));
                // optString never returns null, so these checks pass whenever playing is an
                // object, and absent keys become empty strings.
                if(dataJson.optJSONObject("playing") != null) {
                    if(dataJson.optJSONObject("playing").optString("pID") != null) {
                        mgsvDisplayCompDataBean.setpID(dataJson.optJSONObject("playing").optString("pID"));
                        mgsvDisplayCompDataBean.setContentID(dataJson.optJSONObject("playing").optString("pID"));
                    }
                    if(dataJson.optJSONObject("playing").optString("duration") != null) {
                        mgsvDisplayCompDataBean.setDuration(dataJson.optJSONObject("playing").optString("duration"));
                    }
                }
                mgsvDisplayCompDataBean.setScore(dataJson.optString("score"));
                mgsvDisplayCompDataBean.setAuthor(dataJson.optString("author"));
                mgsvDisplayCompDataBean.setAssetID(dataJson.optString("assetID"));
                mgsvDisplayCompDataBean.setDetail(dataJson.optString("detail"));
                mgsvDisplayCompDataBean.setVideoType(dataJson.optString("videoType"));
                return mgsvDisplayCompDataBean;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }
    /**
     * Logs the raw text, then returns a bean whose indexMember is always set. It is filled when
     * body.indexMember exists and left with default values otherwise. Returns null for a non-200
     * code, a missing body or any exception.
     */
    public static IndexContractBean parseIndexContractBean(String data) {
        try {
            MGSVLogUtil.i("MGSVParseTools","parseIndexContractBean data: "+data);
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200){
                if (jsonObject.optJSONObject("body") == null) {
                    return null;
                }
                JSONObject bodyJson = jsonObject.optJSONObject("body");
                JSONObject dataJson = bodyJson.optJSONObject("indexMember");
                IndexContractBean indexContractBean=new IndexContractBean();

                IndexContractBean.IndexMemberDTO indexMember=new IndexContractBean.IndexMemberDTO();
                indexContractBean.setIndexMember(indexMember);
                if (dataJson != null){

                    indexMember.setId(dataJson.optString("id"));
                    indexMember.setMemberType(dataJson.optString("memberType"));
                    indexMember.setMemberName(dataJson.optString("memberName"));
                    indexMember.setIconUrl(dataJson.optString("iconUrl"));
                    indexMember.setIdentityIconUrl(dataJson.optString("identityIconUrl"));
                    indexMember.setCardImg(dataJson.optString("cardImg"));
                    indexMember.setExpiredCardImg(dataJson.optString("expiredCardImg"));
                    indexMember.setRightsCopywriting(dataJson.optString("rightsCopywriting"));
                    indexMember.setRightsDescription(dataJson.optString("rightsDescription"));

                    // serialNumber is the only int and defaults to 0. The expiry and flag values
                    // stay as strings.
                    indexMember.setSerialNumber(dataJson.optInt("serialNumber"));
                    indexMember.setExpireTime(dataJson.optString("expireTime"));
                    indexMember.setTimesFlag(dataJson.optString("timesFlag"));
                    indexMember.setEffectiveFlag(dataJson.optString("effectiveFlag"));
                    indexMember.setAssetType(dataJson.optString("assetType"));
                    indexMember.setSealedFlag(dataJson.optString("sealedFlag"));
                    indexMember.setExpireDay(dataJson.optString("expireDay"));

                }

                return indexContractBean;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Reads body.balances into a single bean. Each entry overwrites the previous one, so the bean
     * ends up with the last entry's amount, expiryDate and accountType. For two entries with
     * amounts 5 and 8, the bean holds 8. An absent or empty array returns an empty bean.
     */
    public static BalancesBean parseBalanceBean(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200){
                if (jsonObject.optJSONObject("body") == null) {
                    return null;
                }
                JSONObject bodyJson = jsonObject.optJSONObject("body");
                BalancesBean balancesBean=new BalancesBean();
                JSONArray jsonArray = bodyJson.optJSONArray("balances");
                int length = 0;
                if (jsonArray != null && jsonArray.length()>0) {
                    length = jsonArray.length();
                    for (int j = 0; j < length; j++) {
                        JSONObject dataJson = jsonArray.optJSONObject(j);
                        balancesBean.setAmount(dataJson.optString("amount"));
                        balancesBean.setExpiryDate(dataJson.optString("expiryDate"));
                        balancesBean.setAccountType(dataJson.optString("accountType"));
                    }
                }
                return balancesBean;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }
    /**
     * Maps each known icon key under body.icons to its own DTO holding smallIcon. A key missing
     * from the response leaves that DTO null, and keys not listed here are ignored. A body without
     * icons returns a bean with no DTOs.
     */
    public static VipIconBean.IconsDTO parseVipIconBean(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200){
                if (jsonObject.optJSONObject("body") == null) {
                    return null;
                }
                JSONObject bodyJson = jsonObject.optJSONObject("body");
                VipIconBean.IconsDTO balancesBean=new VipIconBean.IconsDTO();
                JSONObject icons=bodyJson.optJSONObject("icons");
                if(icons!=null){
                    if( icons.optJSONObject("golden_sub")!=null){
                        balancesBean.setGolden_sub(new VipIconBean.IconsDTO.GoldenSubDTO());
                        balancesBean.getGolden_sub().setSmallIcon(icons.optJSONObject("golden_sub").optString("smallIcon"));
                    }
                    if( icons.optJSONObject("zuqiuvip")!=null){
                        balancesBean.setZuqiuvip(new VipIconBean.IconsDTO.ZuqiuvipDTO());
                        balancesBean.getZuqiuvip().setSmallIcon(icons.optJSONObject("zuqiuvip").optString("smallIcon"));
                    }
                    if( icons.optJSONObject("diamond")!=null){
                        balancesBean.setDiamond(new VipIconBean.IconsDTO.DiamondDTO());
                        balancesBean.getDiamond().setSmallIcon(icons.optJSONObject("diamond").optString("smallIcon"));
                    }
                    if( icons.optJSONObject("ma")!=null){
                        balancesBean.setMa(new VipIconBean.IconsDTO.MaDTO());
                        balancesBean.getMa().setSmallIcon(icons.optJSONObject("ma").optString("smallIcon"));
                    }
                    if( icons.optJSONObject("golden")!=null){
                        balancesBean.setGolden(new VipIconBean.IconsDTO.GoldenDTO());
                        balancesBean.getGolden().setSmallIcon(icons.optJSONObject("golden").optString("smallIcon"));
                    }
                    if( icons.optJSONObject("black_diamond")!=null){
                        balancesBean.setBlack_diamond(new VipIconBean.IconsDTO.BlackDiamondDTO());
                        balancesBean.getBlack_diamond().setSmallIcon(icons.optJSONObject("black_diamond").optString("smallIcon"));
                    }
                    if( icons.optJSONObject("nba")!=null){
                        balancesBean.setNba(new VipIconBean.IconsDTO.NbaDTO());
                        balancesBean.getNba().setSmallIcon(icons.optJSONObject("nba").optString("smallIcon"));
                    }
                    if( icons.optJSONObject("nonmember")!=null){
                        balancesBean.setNonmember(new VipIconBean.IconsDTO.NonmemberDTO());
                        balancesBean.getNonmember().setSmallIcon(icons.optJSONObject("nonmember").optString("smallIcon"));
                    }
                    if( icons.optJSONObject("trial")!=null){
                        balancesBean.setTrial(new VipIconBean.IconsDTO.TrialDTO());
                        balancesBean.getTrial().setSmallIcon(icons.optJSONObject("trial").optString("smallIcon"));
                    }
                    if( icons.optJSONObject("trial_5g")!=null){
                        balancesBean.setTrial_5g(new VipIconBean.IconsDTO.Trial5gDTO());
                        balancesBean.getTrial_5g().setSmallIcon(icons.optJSONObject("trial_5g").optString("smallIcon"));
                    }
                }
                return balancesBean;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Returns the items in body.data using the same mapping as the items in
     * parseMGSVGroupDataBean. Returns null for a non-200 code, a missing body or unparsable text.
     * An exception partway returns the items added so far, because the catch falls through to
     * return the list.
     */
    public static List<MGSVDisplayCompDataBean> parseDisplayCompDataList(String data) {
        List<MGSVDisplayCompDataBean> list = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200){
                if (jsonObject.optJSONObject("body") == null) {
                    return null;
                }
                JSONObject bodyJson = jsonObject.optJSONObject("body");
                if(bodyJson == null) return null;
                JSONArray dataArray = bodyJson.optJSONArray("data");
                list = new ArrayList<>();
                int lengthData = dataArray == null ? 0 : dataArray.length();
                for (int j = 0; j < lengthData; j++) {
                    JSONObject dataJson = dataArray.optJSONObject(j);
                    MGSVDisplayCompDataBean mgsvDisplayCompDataBean = new MGSVDisplayCompDataBean();
                    mgsvDisplayCompDataBean.setVomsID(dataJson.optString("vomsID"));
                    mgsvDisplayCompDataBean.setName(dataJson.optString("name"));
                    mgsvDisplayCompDataBean.setSubTitle(dataJson.optString("subTitle"));
                    mgsvDisplayCompDataBean.setTitle(dataJson.optString("title"));
                    MGSVDisplayCompDataPicBean mgsvDisplayCompDataPicBean = new MGSVDisplayCompDataPicBean();
                    JSONObject picsJson = dataJson.optJSONObject("pics");
                    if (picsJson != null) {
                        mgsvDisplayCompDataPicBean.setLowResolutionV(picsJson.optString("lowResolutionV"));
                        mgsvDisplayCompDataPicBean.setLowResolutionH(picsJson.optString("lowResolutionH"));
                        mgsvDisplayCompDataPicBean.setHighResolutionH(picsJson.optString("highResolutionH"));
                        mgsvDisplayCompDataPicBean.setHighResolutionV(picsJson.optString("highResolutionV"));
                        mgsvDisplayCompDataPicBean.setGkResolution1(picsJson.optString("gkResolution1"));
                    }
                    mgsvDisplayCompDataBean.setPics(mgsvDisplayCompDataPicBean);
                    mgsvDisplayCompDataBean.setProgramType(dataJson.optString("programType"));
                    mgsvDisplayCompDataBean.setpID(dataJson.optString("pID"));
                    mgsvDisplayCompDataBean.setRefpID(dataJson.optString("refPID"));
                    mgsvDisplayCompDataBean.setPublishTime(dataJson.optString("publishTime"));
                    mgsvDisplayCompDataBean.setUpdateTimeDesc(dataJson.optString("updateTimeDesc"));
                    mgsvDisplayCompDataBean.setAction(dataJson.optString("action"));
                    // When action is an object with params, pageID and contentID are copied, with
                    // missing keys stored as empty strings.
                    JSONObject paramsJson = dataJson.optJSONObject("action");
                    if(paramsJson != null) {
                        paramsJson = paramsJson.optJSONObject("params");
                        if(paramsJson != null) {
                            mgsvDisplayCompDataBean.setPageID(paramsJson.optString("pageID"));
                            mgsvDisplayCompDataBean.setContentID(paramsJson.optString("contentID"));
                        }
                    }
                    mgsvDisplayCompDataBean.setScore(dataJson.optString("score"));
                    mgsvDisplayCompDataBean.setAuth(dataJson.optString("auth"));
                    mgsvDisplayCompDataBean.setAssetID(dataJson.optString("assetID"));
                    mgsvDisplayCompDataBean.setDetail(dataJson.optString("detail"));
                    mgsvDisplayCompDataBean.setVideoType(dataJson.optString("videoType"));
                    mgsvDisplayCompDataBean.setMediaSize(dataJson.optInt("mediaSize"));
                    mgsvDisplayCompDataBean.setUpdateEP(dataJson.optString("updateEP"));
                    mgsvDisplayCompDataBean.setDuration(dataJson.optString("duration"));
                    JSONObject tipJson = dataJson.optJSONObject("tip");
                    if (tipJson != null) {
                        mgsvDisplayCompDataBean.setTip_code(tipJson.optString("code"));
                        mgsvDisplayCompDataBean.setTip_msg(tipJson.optString("msg"));
                    }

                    JSONArray fitAreaArray = dataJson.optJSONArray("fitArea");
                    // The empty search string makes containsString return true, so every parsed
                    // item is added to the list.
                    boolean contains = containsString(fitAreaArray, "");
                    if (fitAreaArray != null && fitAreaArray.length() > 0) {
                        int fitLength = fitAreaArray.length();
                        for (int k = 0; k < fitLength; k++) {
                            mgsvDisplayCompDataBean.addFitArea(fitAreaArray.optString(k));
                        }
                    }
                    if (contains) {
                        list.add(mgsvDisplayCompDataBean);
                    }
                }
            }
            return list;
        } catch (Exception e) {
        }
        return list;
    }

}
