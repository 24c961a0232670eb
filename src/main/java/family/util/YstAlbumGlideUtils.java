/*
 * Glide wrappers that load an image string into an ImageView with one shared placeholder and error
 * drawable. They can add a centre crop with rounded corners, or a circle crop with a white border
 * for header images.
 */
package family.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalritix.smartfamily.R;

public class YstAlbumGlideUtils {

    public static void load(Context context, String image, ImageView imageView) {
        Glide.with(context).load(image).apply(requestOptions(R.mipmap.yst_image_seize,R.mipmap.yst_image_seize)).into(imageView);
    }

    public static void LoadImage(Context context, String image,  ImageView imageView) {
        // CenterCrop runs before RoundedCorners, so the 8 px corners are applied to the already
        // cropped image.
        Glide.with(context).load(image).apply(requestOptions(R.mipmap.yst_image_seize,R.mipmap.yst_image_seize)).transform(new MultiTransformation(new CenterCrop(),new RoundedCorners(8))).into(imageView);
    }

    public static void LoadImageHeader(Context context, String image,  ImageView imageView) {
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the border is exactly 1 pixel and is not scaled
        // by density.
        RequestOptions bitmapTransform = RequestOptions.bitmapTransform(new CircleCropTransform(0, 1.0f, Color.WHITE));
        Glide.with(context).load(image).placeholder(R.mipmap.yst_iv_header).error(R.mipmap.yst_iv_header).apply(bitmapTransform).into(imageView);
    }


    public static RequestOptions requestOptions(int defaultImageResId, int errorId) {
        RequestOptions options = new RequestOptions();
        // Memory caching stays on and dontAnimate turns off the fade-in, so cached images appear
        // at once.
        options.skipMemoryCache(false)
                .placeholder(defaultImageResId)
                .dontAnimate()
                .error(errorId);
        return options;
    }

}
