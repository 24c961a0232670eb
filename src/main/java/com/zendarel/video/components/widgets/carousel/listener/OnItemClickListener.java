/*
 * Callback that reports the position of a clicked item to its listener.
 */
package com.zendarel.video.components.widgets.carousel.listener;

public interface OnItemClickListener {

	void onItemClick(int position);

}
