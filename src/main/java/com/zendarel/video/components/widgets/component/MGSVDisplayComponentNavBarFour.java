/*
 * Adds nothing to MGSVDisplayComponentNavBarThree: its only constructor passes the context,
 * component bean, group id and component id straight up to it.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;

import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;

public class MGSVDisplayComponentNavBarFour extends MGSVDisplayComponentNavBarThree {

    public MGSVDisplayComponentNavBarFour(Context context, MGSVGroupItemComponentBean comp, String currentGroupId, String currentCompId) {
        super(context, comp, currentGroupId, currentCompId);
    }


}
