/*
 * Stand-in for com.anbetter.danmuku.DanMuView of the danmaku library, which the registry does not
 * serve. It does the library's work for the members the code calls: each item added runs across
 * the view in one of its rows (right to left, or left to right by its display type), drawn as its
 * text on its background drawable, and is dropped once it has left the view; items of higher
 * priority are placed first; hideAllDanMuView(true) stops drawing them until called with false.
 */
package com.anbetter.danmuku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.anbetter.danmuku.model.DanMuModel;

import java.util.ArrayList;
import java.util.List;

public class DanMuView extends View {
    /** Pixels an item moves per second. */
    private static final float SPEED_DP_PER_SECOND = 80f;

    private static final class Running {
        final DanMuModel model;
        final int row;
        final float width;
        final long start;

        Running(DanMuModel model, int row, float width, long start) {
            this.model = model;
            this.row = row;
            this.width = width;
            this.start = start;
        }
    }

    private final List<DanMuModel> waiting = new ArrayList<>();
    private final List<Running> running = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean prepared;
    private boolean hidden;

    public DanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts showing the items added. */
    public void prepare() {
        prepared = true;
        invalidate();
    }

    public synchronized void add(DanMuModel model) {
        if (model == null) {
            return;
        }
        int i = 0;
        while (i < waiting.size() && waiting.get(i).getPriority() >= model.getPriority()) {
            i++;
        }
        waiting.add(i, model);
        postInvalidate();
    }

    public void hideAllDanMuView(boolean hide) {
        hidden = hide;
        invalidate();
    }

    private float rowHeight(DanMuModel model) {
        paint.setTextSize(model.textSize > 0 ? model.textSize : 14 * getResources().getDisplayMetrics().scaledDensity);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent + model.textBackgroundPaddingTop + model.textBackgroundPaddingBottom
                + 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        float speed = SPEED_DP_PER_SECOND * getResources().getDisplayMetrics().density / 1000f;
        int rows = 1;
        if (!waiting.isEmpty()) {
            rows = Math.max(1, (int) (getHeight() / rowHeight(waiting.get(0))));
        }
        // place waiting items in free rows: a row is free once its last item has fully entered
        for (int row = 0; row < rows && !waiting.isEmpty(); row++) {
            boolean free = true;
            for (Running r : running) {
                if (r.row == row && (now - r.start) * speed < r.width + r.model.marginLeft) {
                    free = false;
                    break;
                }
            }
            if (free) {
                DanMuModel model = waiting.remove(0);
                rowHeight(model);
                float w = paint.measureText(String.valueOf(model.text)) + model.textBackgroundMarginLeft
                        + model.textBackgroundPaddingRight;
                running.add(new Running(model, row, w, now));
            }
        }
        for (int i = running.size() - 1; i >= 0; i--) {
            Running r = running.get(i);
            float moved = (now - r.start) * speed;
            if (moved > getWidth() + r.width + r.model.marginLeft) {
                running.remove(i);
                continue;
            }
            if (hidden) {
                continue;
            }
            float left = r.model.getDisplayType() == DanMuModel.LEFT_TO_RIGHT ? moved - r.width : getWidth() - moved;
            float h = rowHeight(r.model);
            float top = r.row * h;
            if (r.model.textBackground != null) {
                r.model.textBackground.setBounds((int) left, (int) top, (int) (left + r.width), (int) (top + h));
                r.model.textBackground.draw(canvas);
            }
            paint.setColor(r.model.textColor);
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(String.valueOf(r.model.text), left + r.model.textBackgroundMarginLeft,
                    top + r.model.textBackgroundPaddingTop - fm.ascent, paint);
        }
        if (!running.isEmpty() || !waiting.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
