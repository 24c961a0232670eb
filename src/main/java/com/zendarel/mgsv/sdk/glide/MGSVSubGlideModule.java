package com.zendarel.mgsv.sdk.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.LibraryGlideModule;

/**
 * The MGSV SDK's Glide library module (indexed by
 * com.bumptech.glide.annotation.compiler.GlideIndexer_GlideModule_com_zendarel_mgsv_sdk_glide_MGSVSubGlideModule);
 * it registers nothing beyond Glide's defaults.
 */
@GlideModule
public final class MGSVSubGlideModule extends LibraryGlideModule {
}
