/*
 * Builds a custom-scheme link that opens a detail page. A JUMP_DETAIL_PAGE bean carrying pageId,
 * seriesId as contentID, and fixed frame and location values is turned into JSON, URL-encoded and
 * appended after the action= prefix; the full link is logged before it is returned.
 */
package com.zalritix.videosdk.ui.detail.util;

import com.zalritix.common.bean.YstJumpMgBean;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Description：
 * 生成跳转详情页的链接
 */
public class YstJumpMgUtil {
    public static String getURL(String pageId, String seriesId) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("miguvideo://miguvideo?action=");

        YstJumpMgBean jumpBean = new YstJumpMgBean();
        jumpBean.setType("JUMP_DETAIL_PAGE");
        YstJumpMgBean.ParamsBean paramsBean = new YstJumpMgBean.ParamsBean();
        paramsBean.setPageID(pageId);
        paramsBean.setFrameID("default-frame");
        paramsBean.setContentID(seriesId);
        paramsBean.setLocation("push-location");

        jumpBean.setParams(paramsBean);

        String url = YstGsonUtils.objectToJson(jumpBean);

        try {
            // URLEncoder applies form encoding, so braces and quotes become %XX escapes and spaces
            // become +; if the charset were refused, the raw JSON would be appended instead.
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        buffer.append(url);
        YstLogUtils.d("jumpMgAPK" + buffer.toString());
        return buffer.toString();
    }
}
