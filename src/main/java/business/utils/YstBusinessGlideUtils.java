/*
 * Loads an image URL into an ImageView as a circle with a ring, using Glide with a placeholder and
 * an error image.
 */
package business.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalritix.businesshall.R;

public class YstBusinessGlideUtils {
    public static void loadImageHeader(Context context, String url, ImageView imageView) {
        // The header mipmap serves as both the placeholder and the error image.
        loadImageHeader(context, url, imageView, R.mipmap.yst_iv_header, R.mipmap.yst_iv_header);
    }

    public static void loadImageHeader(Context context, String url,
                                       ImageView imageView,
                                       int placeholder, int error) {
        // Unit 0 means pixels, which is what getDimension already returns, so the ring width is
        // not scaled a second time.
        RequestOptions requestOptions = RequestOptions
                .bitmapTransform(new CircleCropTransform(0, context.getResources().getDimension(R.dimen.yst_dimen_3), context.getResources().getColor(R.color.yst_color_3f4656)));
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .apply(requestOptions)
                .into(imageView);
    }
}
