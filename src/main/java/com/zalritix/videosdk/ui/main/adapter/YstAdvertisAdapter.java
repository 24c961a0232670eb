/*
 * Shows one ad image per item, taken from the item's first content. A click opens the target
 * through YstWaterFallClickUtils using the content's action type, action URL and apk URL. The same
 * click then reports a "click" event through ZalritixClickAgent, carrying a fixed "from" value and
 * a widget id built from the cell's position.
 */
package com.zalritix.videosdk.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.YstBaseRecyclerViewHolder;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean.YstContentBean;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc 广告一个跳转
 */

public class YstAdvertisAdapter extends RecyclerView.Adapter<YstAdvertisAdapter.YstAdViewholder>{
    private Context mContext;

    public YstAdvertisAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    private LayoutInflater mLayoutInflater;
    /**
     * Empty until setData, so the RecyclerView shows no rows instead of failing on a null list.
     */
    private List<YstItemBean> list = new ArrayList<>();

    /**
     * A null list is ignored. A non-null list, an empty one too, replaces the data and requests a
     * refresh.
     */
    public void setData(List<YstItemBean> contentsBeanList){
        if(contentsBeanList == null){
            return;
        }
        list = contentsBeanList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public YstAdViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new YstAdViewholder(mLayoutInflater.inflate(R.layout.yst_zt_item_person_ad, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull YstAdViewholder holder, final int position) {
        YstItemBean bean = list.get(position);
        // A null item, or one with no contents, is left unbound, so its recycled holder keeps its
        // earlier image and listener.
        if(bean != null && bean.getContents() != null && bean.getContents().size() > 0) {
            final YstContentBean contentBean = bean.getContents().get(0);
            YstGlideUtils.load(mContext,contentBean.getContentImage(),holder.ivPoster);
            // Defaults to "" so the page opener always receives a non-null apk URL when there is
            // no app data.
            String apkUrl = "";
            if (contentBean.getAppData() != null) {
                apkUrl = contentBean.getAppData().getApkUrl();
            }
            // apkUrl is reassigned above, so it is not effectively final. The anonymous listener
            // can only capture this final copy.
            final String finalApkUrl = apkUrl;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three empty strings fill the overload's middle parameters, and the
                    // bind-time position is passed last.
                    YstWaterFallClickUtils.getInstance().startNewPager(mContext,contentBean.getActionType(),
                            contentBean.getActionUrl(), finalApkUrl,"","","",position);
                    //点击行为采集 widget_id
                    String widgetId = 5 + "." + 21 + "." + (position+1);
                    YstUserInfoBean user = YstUserService.getInstance().getUser();
                    if(user != null){
                        user.getPhone();
                    }
                    // The widget id ends with a one-based position: the cell at position 0 gives
                    // "5.21.1", and position 4 gives "5.21.5".
                    Map<String, Object> param = new HashMap<>();
                    param.put("from", "5");
                    param.put("widget_id", widgetId);
                    ZalritixClickAgent.eventTrack("click",param);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A non-static inner holder that only looks up the poster image view once, at creation.
     */
    class YstAdViewholder extends YstBaseRecyclerViewHolder {

        public ImageView ivPoster;

        public YstAdViewholder(View itemView) {
            super(itemView);
            ivPoster = itemView.findViewById(R.id.iv_poster);
        }
    }
}
