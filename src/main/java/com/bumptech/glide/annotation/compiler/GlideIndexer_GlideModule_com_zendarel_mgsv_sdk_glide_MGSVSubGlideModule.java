/*
 * Empty class with no fields or methods, so it carries no state or behavior.
 */
package com.bumptech.glide.annotation.compiler;

public class GlideIndexer_GlideModule_com_zendarel_mgsv_sdk_glide_MGSVSubGlideModule {
}
