/*
 * Draws a row of vertical bars, one per spectrum bin, from FFT bytes passed to updateVisualizer.
 * updateVisualizer turns each real/imaginary pair into a byte magnitude, stores the result in
 * mBytes and calls invalidate. onDraw then reads mBytes on the next frame and draws each value
 * mirrored above and below the view's vertical centre. Nothing is drawn before the first update
 * arrives.
 */
package com.ixvevik.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import java.util.Locale;

public class AudioSpectrumView extends View {
    private byte[] mBytes;
    private float[] mPoints;
    private Rect mRect = new Rect();

    private Paint mForePaint = new Paint();
    /**
     * The number of bars. It bounds both the drawing loop and the magnitude loop, so the bytes
     * supplied need at least this many bins.
     */
    private int mSpectrumNum = 48;
    private boolean mFirst = true;

    public AudioSpectrumView(Context context) {
        super(context);
        init();
    }

    public AudioSpectrumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioSpectrumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBytes = null;

        mForePaint.setStrokeWidth(8f);
        mForePaint.setAntiAlias(true);
        mForePaint.setColor(Color.rgb(0, 128, 255));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mBytes == null) {
            return;
        }

        // The point buffer grows only when it is too small and is otherwise reused across frames.
        // drawLines needs four floats per segment: x0, y0, x1, y1.
        if (mPoints == null || mPoints.length < mBytes.length * 4) {
            mPoints = new float[mBytes.length * 4];
        }

        mRect.set(0, 0, getWidth(), getHeight());

        // Integer slot width per bar. For example, a 480-pixel view gives 10 pixels per bar, so
        // bar 3 is centred at x = 35.
        int width = mRect.width() / mSpectrumNum;
        int height = mRect.height();

        for (int i = 0; i < mSpectrumNum; i++) {
            // A magnitude that wrapped negative in the byte cast is drawn at 127, the largest byte
            // value. This write changes mBytes in place.
            if (mBytes[i] < 0) {
                mBytes[i] = 127;
            }

            int xi = width * i + width / 2;
            mPoints[i * 4] = xi;
            // With height 200 and a value of 20, the bar runs from y = 120 to y = 80, symmetric
            // around the centre line at 100.
            mPoints[i * 4 + 1] = height / 2 + mBytes[i];
            mPoints[i * 4 + 2] = xi;
            mPoints[i * 4 + 3] = height / 2 - mBytes[i];
        }

        // Clears the canvas to transparent so bars from the previous frame do not remain behind
        // the new ones.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawLines(mPoints, mForePaint);
    }

    public void updateVisualizer(byte[] fft) {
        if (mFirst) {
            MGLog.v("AudioSpectrumView", "fft size" + fft.length);
            MGLog.v("AudioSpectrumView", getWidth() + " x " + getHeight());
            mFirst = false;
        }
        // model[0] takes the absolute value of fft[0]. Each later bin j is built from the pair
        // fft[2j], fft[2j+1]. For example, 3 and 4 give a magnitude of 5.
        byte[] model = new byte[fft.length / 2 + 1];

        model[0] = (byte) Math.abs(fft[0]);
        String str = "";

        // magnitude of each real/imaginary pair of the FFT
        for (int i = 2, j = 1; j < mSpectrumNum; ) {
            model[j] = (byte) Math.hypot(fft[i], fft[i + 1]);
            str = str + String.format(Locale.getDefault(), " %d ", model[j]);
            i += 2;
            j++;
        }
        MGLog.v("AudioSpectrumView", "Model: " + model.length + "value" + str);

        mBytes = model;
        invalidate();
    }
}
