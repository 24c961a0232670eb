package com.zendarel.video.mgsv_palyer_sdk.widgets.overscroll;

import android.view.MotionEvent;
import android.view.View;

import com.zendarel.video.mgsv_palyer_sdk.widgets.overscroll.adapters.IOverScrollDecoratorAdapter;

/**
 * 垂直方向(之字)滚动弹性效果
 */
public class VerticalOverScrollBounceEffectDecorator extends
		OverScrollBounceEffectDecoratorBase {

	// 过度滚动的最大距离的论文已经相对于view高度的相对值.负数便是一相反的方向
	// 相应滚动
	private final static float DEFAULT_MAX_OVER_SCROLL = -2;

	// 默认的触摸拖动比例
	private static final float VIEW_PARAM_TRANSLATION_Y = 3;

	/**
	 * Constructor
	 *
	 * @param viewAdapter
	 *            the adapter that provides operational info concerning the
	 *            over-scroll virtual position and the view required for
	 *            performing the effect
	 */
	public VerticalOverScrollBounceEffectDecorator(
			final IOverScrollDecoratorAdapter viewAdapter) {
		// Defaults: drag ratio VIEW_PARAM_TRANSLATION_Y (3), decelerate factor 1 and max
		// over-scroll DEFAULT_MAX_OVER_SCROLL (-2).
		this(viewAdapter, VIEW_PARAM_TRANSLATION_Y, 1,
				DEFAULT_MAX_OVER_SCROLL);
	}

	/**
	 * Constructor that allows custom setup of parameter values
	 *
	 * @param viewAdapter
	 *            the adapter that provides operational info concerning the
	 *            over-scroll virtual position and the view required for
	 *            performing the effect
	 * @param touchDragRatio
	 *            the touch-drag ratio to use
	 * @param decelerateFactor
	 *            the translation deceleration factor to use this parameter is
	 *            critical to the resist factor during the over-pull
	 *            过拉滚动是的阻力因素,这个值越大，滚动过程阻力越大出现“死拉”的现象
	 * @param maxOverScroll
	 *            the maximum over-scroll distance that is allowed, specified as
	 *            a ratio of the view dimension 允许过度滚动的最大距离。指定为相对值（view的高度）
	 */
	public VerticalOverScrollBounceEffectDecorator(
			final IOverScrollDecoratorAdapter viewAdapter,
			final float touchDragRatio, final float decelerateFactor,
			final float maxOverScroll) {
		// The base constructor takes maxOverScroll before touchDragRatio, so the order differs
		// from this signature.
		super(viewAdapter, maxOverScroll, touchDragRatio, decelerateFactor);
	}

	//	创建运动属性类
	@Override
	protected MotionAttributes createMotionAttributes() {
		return new MotionAttributesVertical();
	}

	// 创建动画属性类
	@Override
	protected AnimationAttributes createAnimationAttributes() {
		return new AnimationAttributesVertical();
	}

	@Override
	protected void translateView(final View view, final float value) {
		// Only the Y translation changes; X is left as it is, so the effect stays vertical.
		view.setTranslationY(value);
	}

	@Override
	protected void translateViewAndEvent(final View view, final float value,
                                         final MotionEvent event) {
		// 获取绝对偏移值的viewTranslation和事件的相对位置的差异的偏移值
		view.setTranslationY(value);
		// 获取事件距离上下边缘的距离，差值
		final float offset = value - event.getY(0);
		event.offsetLocation(offset, 0);
	}

	/**
	 * Vertical over-scroll animation attributes
	 */
	protected static class AnimationAttributesVertical extends
			AnimationAttributes {

		public AnimationAttributesVertical() {
			// The animator drives TRANSLATION_Y, the same property translateView sets.
			mProperty = View.TRANSLATION_Y;
		}

		@Override
		protected void init(final View view) {
			//initi当前的引用偏移值
			mAbsOffset = view.getTranslationY();
			//允许动画的最大值(view的高度)
			mMaxOffset = view.getHeight();
		}
	}

	/**
	 * Vertical over-scroll motion attributes
	 */
	protected static class MotionAttributesVertical extends MotionAttributes {

		@Override
		public boolean init(final View view, final MotionEvent event) {

			//没有历史事件时无法判断方向
			if (event.getHistorySize() == 0)
				return false;
			// Direction comes from the first pointer's oldest batched sample to its current
			// position. This needs at least one sample, hence the early return above.
			final float y = event.getY(0);
			// Example: current y 120 against historical y 100 gives offset 20, a downward move.
			final float offset = y - event.getHistoricalY(0, 0);
			//当前x的偏移值
			final float offsetX = event.getX(0)
					- event.getHistoricalX(0, 0);
			//如果y偏移值小于x的偏移值
			if (Math.abs(offsetX) > Math.abs(offset)) {
				// A move more horizontal than vertical is not taken; equal magnitudes count as
				// vertical.
				return false;
			}
			//获取当前view 垂直偏移值
			mAbsOffset = view.getTranslationY();
			mDeltaOffset = offset;
			// True only for downward motion; a zero delta gives false.
			mDir = mDeltaOffset > 0;
			return true;
		}
	}

}
