/*
 * Shows a text link whose click routes a stored action. setData sets the title, keeps the action
 * string in the title's tag and applies the text color. onClick reads the tag back and passes it
 * to MGSVRouterUtils.doAction when it is non-empty.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataAD;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

/**
 * PAGE_AD2
 */
public class MGSVDisplayComponentAD2 extends MGSVBaseLinearLayout implements View.OnClickListener{

	private TextView titleText;

	public MGSVDisplayComponentAD2(Context context) {
		super(context);

		initWidgets(context);
	}

	@Override
	protected int getResLayoutId() {
		return R.layout.mgsv_ad_second_section;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title) {

			Object tag = titleText.getTag();
			String urlContent = tag == null ? null : tag.toString();

			if(!TextUtils.isEmpty(urlContent)) {

				MGSVRouterUtils.doAction(mAppContext, false, urlContent, "");
			}
		}
	}

	private void initWidgets(Context context) {
		titleText = (TextView) bindView(R.id.title, this);
	}

	public void setData(MGSVGroupItemComponentExtraDataAD extraDataAd) {

		titleText.setText(extraDataAd.getTitle());
		// The tag carries the action to onClick; a null action leaves the tag null, so a click
		// does nothing.
		titleText.setTag(extraDataAd.getAction());

		try {
			// If parsing the color throws, the exception is printed and the current text color
			// stays.
			titleText.setTextColor(Color.parseColor(extraDataAd.getDefaultTextColor()));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
