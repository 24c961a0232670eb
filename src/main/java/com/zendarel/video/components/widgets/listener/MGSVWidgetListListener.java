/*
 * Callback that reports the layout height of a widget list.
 */
package com.zendarel.video.components.widgets.listener;

public interface MGSVWidgetListListener {
	void widgetListHeight(int layoutHeight);
}
