/*
 * Loads an image from a URL or a drawable resource into an ImageView with Glide, turning a long
 * list of optional arguments into one RequestOptions. getPicScale turns the process memory class
 * into a factor between 0.3 and 1, and that factor shrinks any requested target size. Options are
 * set step by step on a single RequestOptions instance. When a corner radius or a circular shape
 * is asked for, the bitmap is loaded through a custom target that wraps it in a
 * RoundedBitmapDrawable; otherwise Glide loads straight into the view with the optional listener.
 */
package com.zendarel.mgsv.sdk.glide

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.zendarel.mgsv.sdk.download.R
import java.lang.ref.SoftReference

/**
 * Returns 0 for a null context, but glide never reaches that case because it returns first on a
 * null context.
 */
private fun getPicScale(context: Context?): Float {
	val per = 0.3f//图片占用内存值与系统可用内存的百分比
	if (context != null) {
		var scale = per
		val am = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
		val memoryClass = am.memoryClass //当前用户进程可用内存
		// 以 64MB 为基准按比例缩放，结果限制在 per 与 1 之间
		scale = memoryClass * scale / 64
		// Example: memory class 128 gives 128 × 0.3 / 64 = 0.6; 32 gives 0.15, which is raised to
		// 0.3; 256 gives 1.2, which is capped at 1.
		if (scale < per) {
			scale = per
		}
		if (scale > 1) {
			scale = 1f
		}
		return scale
	}
	return 0f
}


fun glide(
    context: Context?,
    view: ImageView?,
    url: String?,
    resId: Int = 0,

     width: Int = 0,
     height: Int = 0,
     errorId: Int = 0,
     placeHolderId: Int = 0,
     corner : Float = 0f,
     dp: Int = 0,
     centerCrop: Boolean = false,
     vip: Boolean = false,
     isCircular : Boolean = false,
     blurRadius: Int = 0,
     blurSampling : Int = 0,
    listener: RequestListener<Drawable>? = null
) {
    if (context == null || view == null) return
    try {
        val percent = getPicScale(context)
        val soft = SoftReference(view)
        // 设置属性
        val option = RequestOptions()
        // 去除缓存
        option.skipMemoryCache(true)
        if (width > 0 && height > 0) {
            // Both sides shrink by the memory factor, so 400×300 with a factor of 0.6 requests
            // 240×180; a zero in either side leaves the size to Glide.
            option.override((width * percent).toInt(), (height * percent).toInt())
        }
        // 设置错误图片
        if(errorId !=0){
            option.error(errorId)
        }
        if (placeHolderId != 0) {
            // 设置占位图
            option.placeholder(placeHolderId)
        }
        // 是否设置centerCrop
        if (centerCrop) {
            option.centerCrop()
        }
        if(vip){
            // This runs after placeHolderId is applied, so for vip this placeholder is the one
            // kept.
            option.placeholder(R.drawable.default_placeholder)
        }
        if (dp != 0) {
            //圆角弧度
            option.transform(MGSVGlideRoundTransform(context, dp))
        }
        //模糊 radius 模糊程度 sampling 采样
        if (blurRadius>0&&blurSampling>0){
            option.transform(MGSVBlurTransformation(context, blurRadius, blurSampling))
        }
        // 圆角操作
        if ( corner != 0f || isCircular) {
            val bitmapImageViewTarget = object : BitmapImageViewTarget(soft.get()) {
                override fun setResource(resource: Bitmap?) {
                    val circularBitmapDrawable: RoundedBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.resources, resource)
                    // A non-zero corner radius wins over isCircular when both are given.
                    if (corner != 0f) {
                        circularBitmapDrawable.cornerRadius = corner;
                    } else if (isCircular) {
                        circularBitmapDrawable.isCircular = isCircular
                    }
                    view.setImageDrawable(circularBitmapDrawable)
                }
            }
            // A non-empty URL is used before resId, and with neither, nothing is loaded; the
            // listener is not attached on this rounded path.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .apply(option)
                        .into(bitmapImageViewTarget)
            } else if (resId != 0) {
                Glide.with(context)
                        .asBitmap()
                        .load(resId)
                        .apply(option)
                        .into(bitmapImageViewTarget)
            }
        } else if (!TextUtils.isEmpty(url)) {
            soft.get()?.let {
                Glide.with(context).load(url).apply(option).listener(listener)
                    .into(it)
            }
        } else if (resId != 0) {
            soft.get()?.let {
                Glide.with(context).load(resId).apply(option).listener(listener)
                    .into(it)
            }
        }
    } catch (e: Exception) {
    }
}
