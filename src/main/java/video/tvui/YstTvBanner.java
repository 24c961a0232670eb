/*
 * Banner that clips everything it draws to a rectangle with rounded corners of radius `dip2px`.
 * `onLayout` records the current size, and `onDraw` rebuilds the clip path from that size on every
 * draw.
 */
package video.tvui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.zalritix.common.util.YstPxUtils;
import com.zalritix.common.widget.banner.YstBanner;

public class YstTvBanner extends YstBanner {

    private int dip2px;

    public YstTvBanner(Context context) {
        super(context);
    }

    public YstTvBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YstTvBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor sets the default radius of 4 dp, converted to pixels.
        dip2px = YstPxUtils.dip2px(context, 4);
    }

    int  width;
    int height;
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Saved for `onDraw`. Before the first layout both values are 0, which makes the clip path
        // degenerate.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // clip drawing to a rectangle with rounded corners of radius dip2px
        Path rPath = new Path();
        // Each `quadTo` uses the corner point as its control point to round that corner. Example:
        // with width 200 and radius 8, the top edge runs from x=8 to x=192.
        rPath.moveTo(dip2px, 0);
        rPath.lineTo(width-dip2px, 0);
        rPath.quadTo(width, 0, width, dip2px);
        rPath.lineTo(width, height-dip2px);
        rPath.quadTo(width, height, width-dip2px, height);
        rPath.lineTo(dip2px, height);
        rPath.quadTo(0, height, 0, height-dip2px);
        rPath.lineTo(0, dip2px);
        rPath.quadTo(0, 0, dip2px, 0);
        canvas.clipPath(rPath);
        super.onDraw(canvas);
    }

    /**
     * `invalidate` makes the new radius take effect on the next draw.
     */
    public void setDip2px(int dip2px) {
        this.dip2px = dip2px;
        invalidate();
    }
}
