/*
 * Draws the scan overlay: getFrame computes the frame square once the view has a size and caches
 * it, and onDraw dims everything outside it, marks its four corners and, while scanning is true,
 * draws a line that moves down 6 px per frame. Each scanning draw posts a redraw of just the frame
 * area 20 ms later, so the sweep keeps itself going. stopScanning ends it because the next onDraw
 * posts nothing, and drawViewfinder starts it again.
 */
package com.zalritix.multiscreen.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan frame over the camera preview: the outside dimmed, a corner-marked square in the
 * middle and a line sweeping down through it while scanning.
 */
public final class ViewfinderView extends View {
    private static final long ANIMATION_DELAY = 20L;
    private static final int MASK_COLOR = Color.parseColor("#60000000");
    private static final int FRAME_COLOR = Color.parseColor("#0AACFF");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect frame;
    private int scanLineTop;
    private boolean scanning = true;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The square to mark, in this view's coordinates; by default the centre 5/8 of the width.
     */
    public void setFrame(Rect frame) {
        this.frame = frame;
        invalidate();
    }

    public Rect getFrame() {
        if (frame == null && getWidth() > 0) {
            // The side is 5/8 of the shorter dimension, and the square is centred horizontally and
            // placed a third of the spare height down: a 1080x1920 view gives side 675, left 202,
            // top 415. Once set, the frame is not recomputed on later size changes.
            int side = Math.min(getWidth(), getHeight()) * 5 / 8;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 3;
            frame = new Rect(left, top, left + side, top + side);
        }
        return frame;
    }

    public void drawViewfinder() {
        scanning = true;
        invalidate();
    }

    public void stopScanning() {
        scanning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect f = getFrame();
        if (f == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, f.top, paint);
        canvas.drawRect(0, f.top, f.left, f.bottom + 1, paint);
        canvas.drawRect(f.right + 1, f.top, width, f.bottom + 1, paint);
        canvas.drawRect(0, f.bottom + 1, width, height, paint);

        paint.setColor(FRAME_COLOR);
        int corner = f.width() / 10;
        // For a 675 px frame the corner is 67 px and the thickness max(4, 11) = 11 px; the floor
        // of 4 keeps the marks visible on small frames.
        int thick = Math.max(4, corner / 6);
        canvas.drawRect(f.left, f.top, f.left + corner, f.top + thick, paint);
        canvas.drawRect(f.left, f.top, f.left + thick, f.top + corner, paint);
        canvas.drawRect(f.right - corner, f.top, f.right, f.top + thick, paint);
        canvas.drawRect(f.right - thick, f.top, f.right, f.top + corner, paint);
        canvas.drawRect(f.left, f.bottom - thick, f.left + corner, f.bottom, paint);
        canvas.drawRect(f.left, f.bottom - corner, f.left + thick, f.bottom, paint);
        canvas.drawRect(f.right - corner, f.bottom - thick, f.right, f.bottom, paint);
        canvas.drawRect(f.right - thick, f.bottom - corner, f.right, f.bottom, paint);

        if (scanning) {
            // Restarts at the top when the line would run past the bottom corner marks or lies
            // above the frame, as after the frame moves.
            if (scanLineTop < f.top || scanLineTop > f.bottom - thick) {
                scanLineTop = f.top;
            }
            canvas.drawRect(f.left + thick, scanLineTop, f.right - thick, scanLineTop + thick / 2f + 1, paint);
            scanLineTop += 6;
            postInvalidateDelayed(ANIMATION_DELAY, f.left, f.top, f.right, f.bottom);
        }
    }
}
