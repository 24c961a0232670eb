package com.zalritix.common.widget.banner.util;

import com.youth.banner.util.BannerUtils;

/**
 * 轮播工具（dp2px 等）
 */
public class YstBannerUtils extends BannerUtils {
}
