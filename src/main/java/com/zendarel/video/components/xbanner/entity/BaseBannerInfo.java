/*
 * Contract for a banner item: an image source of any type plus an optional title.
 */
package com.zendarel.video.components.xbanner.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();                //这个根据自己的需求来定，最好定义一个常量到时候好比对

    String getXBannerTitle();          //如果没有标题，记得处理一下简介显示的问题
}
