/*
 * Holds Chinese message strings: 18 ad request, exposure and video outcome texts, plus two labels
 * for "error code" and "unknown error".
 */
package com.zendarel.resource;

public class ResourceCN {
		
		public static String[] errors = {
    		"广告请求成功",
    		"网络异常",
    		"服务端异常",
    		"无效的广告请求",
    		"无效的广告内容",
    		"无效的广告位ID",
    		"权限错误",
    		"未知错误",
    		"当日广告请求次数达到上限",
    		"无效的appid",
    		"广告页面加载超时",
    		"广告页面加载异常",
    		"手机无有效的浏览器",
    		"曝光成功",
    		"曝光失败",
    		"监测失败",
			"没有视频",
    		"视频没有播放完"
    	};
    	
    	public static String[] error_tag = {
			"错误码",
			"发生未知错误"
		};
}
