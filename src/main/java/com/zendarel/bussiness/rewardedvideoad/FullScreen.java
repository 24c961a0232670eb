/*
 * A VideoView whose measured size can be fixed from code: once setMeasure has been given a
 * positive width and height, each later measure pass reports exactly that size instead of the size
 * taken from the layout's measure specs.
 */
package com.zendarel.bussiness.rewardedvideoad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreen extends VideoView {
	private int width = 0;
	private int height = 0;

	public FullScreen(Context context) {
		super(context);
	}

	public FullScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMeasure(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getDefaultSize(0, widthMeasureSpec);
		int h = getDefaultSize(0, heightMeasureSpec);
		// Both values must be positive, so the initial 0s, or a zero from setMeasure, keep the
		// default sizes; setMeasure itself only stores the values and they take effect on the next
		// measure pass.
		if (width > 0 && height > 0) {
			w = width;
			h = height;
		}
		setMeasuredDimension(w, h);
	}
}
