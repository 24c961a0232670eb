/*
 * The paint is set up once in the constructor, in density-scaled sizes, and the path is rebuilt on
 * each draw from the current width and height.
 */
package business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 预约列表左侧的时间轴：一条竖直的虚线，画在视图的水平中间
 */
public class YstDashView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public YstDashView(Context context) {
        this(context, null);
    }

    public YstDashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One dp wide with 4 dp dashes and 3 dp gaps: at density 3 that is a 3 px line, 12 px
        // dashes and 9 px gaps.
        float density = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#8A8F95"));
        mPaint.setStrokeWidth(density);
        mPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset so the path holds only the current line, which spans the full height.
        mPath.reset();
        mPath.moveTo(getWidth() / 2f, 0);
        mPath.lineTo(getWidth() / 2f, getHeight());
        canvas.drawPath(mPath, mPaint);
    }
}
