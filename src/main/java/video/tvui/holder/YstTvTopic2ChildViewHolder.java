/*
 * Holds the views of one TV-style topic child item. After the base constructor runs, it finds the
 * rounded poster, the title and the description in the item view.
 */
package video.tvui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.viewhodler.YstChildBaseWaterViewHolder;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

/**
 * 专题、画廊子项（TV 样式）：圆角海报、标题与副标题，角标由父类查找
 */
public class YstTvTopic2ChildViewHolder extends YstChildBaseWaterViewHolder {
    public YstRoundedAllImageView ivPoster;
    public TextView tvTitle;
    public TextView tvDesc;

    public YstTvTopic2ChildViewHolder(@NonNull View itemView) {
        // The base constructor runs first, so the poster assignment that follows replaces whatever
        // the base class left in its own ivPoster field.
        super(itemView);
        ivPoster = itemView.findViewById(R.id.ivPoster);
        // The base class poster is the same view, for code that reads it there.
        super.ivPoster = ivPoster;
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvDesc = itemView.findViewById(R.id.tvDesc);
    }
}
