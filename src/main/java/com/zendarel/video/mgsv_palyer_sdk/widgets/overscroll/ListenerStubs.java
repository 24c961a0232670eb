/*
 * Do-nothing implementations of both listener interfaces. Because they are nested in an interface
 * they are implicitly public and static, so they can be created without an enclosing instance.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.overscroll;

public interface ListenerStubs {
	class OverScrollUpdateListenerStub implements IOverScrollUpdateListener {
		@Override
		public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {}
	}

	class OverScrollStateListenerStub implements IOverScrollStateListener {
		@Override
		public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {}
	}
}
