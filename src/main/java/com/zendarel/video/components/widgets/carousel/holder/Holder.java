/*
 * Page holder contract: build the view once, then fill it per position and data.
 */
package com.zendarel.video.components.widgets.carousel.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
	
	View createView(Context context);
	
	void UpdateUI(Context context,int position,T data);

}
