/*
 * Lists the page switch effects that BasePageTransformer.getPageTransformer turns into transformer
 * objects.
 */
package com.zendarel.video.components.xbanner.transformers;

/**
 * 描述：可选的切换效果
 */
public enum Transformer {
    Default, Accordion, Scale, Stack
}
