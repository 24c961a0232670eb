/*
 * Static helpers that turn JSON response strings into plain values or bean objects; nothing is
 * shared between calls. Each method builds a JSONObject from the raw string and reads fields
 * through the opt* getters, so a missing key gives an empty string, zero or null rather than an
 * exception. The first four parsers first check a numeric "code" against 200, while parseMember
 * reads a nested "result.resultCode" instead. Every parse exception is caught inside the method
 * and turned into a fallback of "", 0 or null, so callers must treat those values as "nothing
 * usable".
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.network.parse;

import android.text.TextUtils;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVProgrammeBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class MGSVParseTools {

    /**
     * 参数名	参数类型	说明
     * code	Number	200：成功，非200参考message
     * message	String	响应信息
     *
     * @param data
     * @return 非200时的message，否则为空字符串
     */
    public static String parseMGSVPlayUrlData(String data) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
            // optInt yields 0 when "code" is absent or not numeric, so a response without a code
            // is handled like an error.
            int code = jsonObject.optInt("code");
            if (code != 200) {//有错误信息
                // For {"code":401,"message":"expired"} this returns "expired"; with no message key
                // it returns "".
                return jsonObject.optString("message", "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty result covers success, unparseable input and an error without a message alike.
        return "";
    }

    /**
     * 参数名	参数类型	说明
     * code	Number	200：成功 非200：参考message
     * message	String	响应信息
     *
     * @param data
     * @return totalPage
     */
    public static int getMGSVSubContentInfoTotalPage(String data) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            // Only a 200 response is read; for {"code":200,"body":{"totalPage":3}} the result is
            // 3.
            if (code == 200) {
                JSONObject body = jsonObject.optJSONObject("body");
                if (body != null) {
                    return body.optInt("totalPage");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any other code, a missing body or invalid JSON all give 0 pages.
        return 0;
    }

    /*
     * {
  "code": 200,
  "message": "string",
  "body": {
    "program": [
      {
        "programName": "云筵",
        "content": [
          {
            "contId": "1619616",
            "contName": "云筵",
            "endHours": "2017-04-04 01:00:00",
            "endTime": "3600",
            "pID": "ID1617161483",
            "sequence": "91",
            "startHours": "2017-04-04 00:00:00",
            "startTime": "0",
            "status": 0
          }
        ]
      }
    ]
  }*/
    public static MGSVProgrammeBean parseMGSVProgrammeBean(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                MGSVProgrammeBean bean = new MGSVProgrammeBean();
                JSONObject bodyjson = jsonObject.optJSONObject("body");
                // The body is not null-checked here; if it is missing, the exception is caught
                // below and the method returns null.
                JSONArray programjson = bodyjson.optJSONArray("program");
                // A 200 response whose program array is missing or empty falls through to return
                // null, not an empty bean.
                if (programjson != null && programjson.length() > 0) {
                    int len = programjson.length();
                    for (int i = 0; i < len; i++) {
                        MGSVProgrammeBean.ProgramBean programBean = new MGSVProgrammeBean.ProgramBean();
                        // A non-object element makes jo null, and the exception that follows
                        // aborts the whole parse with a null result.
                        JSONObject jo = programjson.optJSONObject(i);
                        programBean.setProgramName(jo.optString("programName"));
                        JSONArray contentjson = jo.optJSONArray("content");
                        if (contentjson != null && contentjson.length() > 0) {
                            int len2 = contentjson.length();
                            for (int j = 0; j < len2; j++) {
                                JSONObject jo2 = contentjson.optJSONObject(j);
                                MGSVProgrammeBean.ProgramContentBean programContentBean = new MGSVProgrammeBean.ProgramContentBean();
                                programContentBean.setContId(jo2.optString("contId"));
                                programContentBean.setContName(jo2.optString("contName"));
                                programContentBean.setEndHours(jo2.optString("endHours"));
                                programContentBean.setEndTime(jo2.optString("endTime"));
                                programContentBean.setpID(jo2.optString("pID"));
                                programContentBean.setSequence(jo2.optString("sequence"));
                                programContentBean.setStartHours(jo2.optString("startHours"));
                                programContentBean.setStartTime(jo2.optString("startTime"));
                                // status is the only numeric field and defaults to 0; the other
                                // fields default to "".
                                programContentBean.setStatus(jo2.optInt("status"));
                                // Contents are appended in array order, so their order matches the
                                // response.
                                programBean.addContent(programContentBean);
                            }
                        }
                        bean.addProgram(programBean);
                    }
                    return bean;
                }
            }
        } catch (Exception e) {
            // The error is only logged; the caller sees null.
            MGSVLogUtil.e("MGSVLogUtil", "e=" + e.toString());
        }

        return null;
    }

    /*{"code":200,"message":"ok","body":{"liveList":[
{"name":"云南卫视","vomsID":"FJFUJIAN"},
{"name":"公共频道","vomsID":"GGPD0001"},
{"name":"云南影视","vomsID":"YNYS0001"},
{"name":"云南都市","vomsID":"YNDS1001"},
{"name":"云南公共","vomsID":"YNGG1001"},
{"name":"云南民生","vomsID":"YNMS1001"}],
"dataList":[
{"name":"蔓延的疼痛","pID":"ID1606422110","videoType":"0","nowPlaying":"蔓延的疼痛","startTime":"2017-03-13 11:00:00",
"pics":{
    "lowResolutionH":"...jpg",
    "lowResolutionV":"...jpg",
    "highResolutionV":"...jpg",
    "highResolutionH":"...jpg",
    "gkResolution1":"...jpg"
},
"endTime":"2017-03-13 12:00:00"}],
"nowVomsId":"FJFUJIAN"
}}*/
    public static MGSVTVDataBean parseMGSVTVDataBean(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                MGSVTVDataBean bean = new MGSVTVDataBean();
                JSONObject bodyjson = jsonObject.optJSONObject("body");
                // Unlike the programme parser, a missing body is checked and leads to a null
                // result without an exception.
                if (bodyjson != null) {
                    JSONArray liveListjson = bodyjson.optJSONArray("liveList");
                    JSONArray dataList = bodyjson.optJSONArray("dataList");

                    if (liveListjson != null) {
                        for (int i = 0, size = liveListjson.length(); i < size; i++) {
                            JSONObject item = liveListjson.optJSONObject(i);
                            // Non-object entries are skipped, so one bad element does not discard
                            // the rest of the list.
                            if (item != null) {
                                MGSVTVDataBean.LiveListItem liveListItem = new MGSVTVDataBean.LiveListItem();
                                liveListItem.setName(item.optString("name"));
                                liveListItem.setVomsID(item.optString("vomsID"));
                                bean.addLiveList(liveListItem);
                            }
                        }
                    }

                    if (dataList != null) {
                        for (int i = 0, size = dataList.length(); i < size; i++) {
                            JSONObject item = dataList.optJSONObject(i);
                            if (item != null) {
                                MGSVTVDataBean.DataListItem dataListItem = new MGSVTVDataBean.DataListItem();
                                dataListItem.setName(item.optString("name"));
                                dataListItem.setpID(item.optString("pID"));
                                dataListItem.setVideoType(item.optString("videoType"));
                                dataListItem.setNowPlaying(item.optString("nowPlaying"));
                                dataListItem.setStartTime(item.optString("startTime"));
                                dataListItem.setEndTime(item.optString("endTime"));

                                // pics is optional; when it is absent, no picture bean is set on
                                // the item.
                                if (item.optJSONObject("pics") != null) {
                                    MGSVDisplayCompDataPicBean pics = new MGSVDisplayCompDataPicBean();
                                    pics.setLowResolutionH(item.optJSONObject("pics").optString("lowResolutionH"));
                                    pics.setLowResolutionV(item.optJSONObject("pics").optString("lowResolutionV"));
                                    pics.setHighResolutionV(item.optJSONObject("pics").optString("highResolutionV"));
                                    pics.setHighResolutionH(item.optJSONObject("pics").optString("highResolutionH"));
                                    pics.setGkResolution1(item.optJSONObject("pics").optString("gkResolution1"));
                                    dataListItem.setPics(pics);
                                }

                                bean.addDataList(dataListItem);
                            }
                        }
                    }
                    // nowVomsId falls back to "", and the bean is returned even when both lists
                    // are empty or absent.
                    bean.setNowVomsId(bodyjson.optString("nowVomsId"));
                    return bean;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e("MGSVLogUtil", "e=" + e.toString());
        }
        return null;
    }

    public static boolean containsString(JSONArray array, String string) {
        // A null or empty string, or a null or empty array, counts as a match, so ("x", [])
        // returns true.
        if (string == null || TextUtils.isEmpty(string) || array == null || array.length() <= 0) {
            return true;
        }

        for (int i = 0, len = array.length(); i < len; i++) {
            // optString compares each element in its string form, so a numeric element 5 matches
            // "5"; for ["a","b"], "b" returns true and "c" returns false.
            if (string.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }


    public static String parseMember(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // No "code" field is checked here; only the nested result object matters.
            JSONObject result = jsonObject.optJSONObject("result");
            if (result != null) {
                String resultCode = result.optString("resultCode");
                if (!TextUtils.isEmpty(resultCode)) {
                    // An empty or absent resultCode, like a missing result object or invalid JSON,
                    // ends in "".
                    return resultCode;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e("MGSVLogUtil", "e=" + e.toString());
        }
        return "";
    }
}
