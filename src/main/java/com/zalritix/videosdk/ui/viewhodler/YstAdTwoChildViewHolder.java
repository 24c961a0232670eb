/*
 * Holds one cell of the two-column ad grid, adding the ivAD2 image to the four corner views the
 * base class looks up.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zalritix.videosdk.R;

public class YstAdTwoChildViewHolder extends YstChildBaseWaterViewHolder {


    public ImageView ivAdTwo;

    public YstAdTwoChildViewHolder(@NonNull View itemView) {
        super(itemView);

        ivAdTwo = itemView.findViewById(R.id.ivAD2);
    }

}
