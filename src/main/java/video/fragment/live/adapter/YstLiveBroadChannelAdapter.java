/*
 * Binds channel beans to rows that each show the channel's logo poster and a background that
 * depends on the current selection. The logo URL comes from the resolution entry whose uuid
 * matches the channel's own uuid, taking the first poster whose type is 103. The selected index is
 * shared by binding and the click handler. A tap stores the tapped position, redraws every row so
 * its neighbours restyle as well, then passes the channel and position to the registered listener.
 */
package video.fragment.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.zalritix.common.base.YstBaseRecyclerViewAdapter;
import com.zalritix.common.base.YstBaseRecyclerViewHolder;
import com.zalritix.common.bean.YstLiveDetailListBean.ContentBean.ChannelsBean;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.video.R;

import java.util.Collection;
import java.util.List;

import video.bean.YstLiveDetailProgramListBean;

public class YstLiveBroadChannelAdapter extends YstBaseRecyclerViewAdapter<ChannelsBean> {
    /**
     * Poster type value that marks a resolution poster as the channel logo; onBindViewHolder
     * compares each poster's type against it.
     */
    public static final int POSTER_TYPE_CHANNEL = 103;//频道台标poster
    private YstOnProClickListener proClickListener;
    /**
     * Position of the highlighted row; the rows directly before and after it also get their own
     * backgrounds, so a change needs a full redraw.
     */
    private int selectIndex;

    public YstLiveBroadChannelAdapter(Context context) {
        this.mContext = context;
    }

    public void setProClickListener(YstOnProClickListener proClickListener) {
        this.proClickListener = proClickListener;
    }

    /**
     * The list is stored first and the index second; the index is not checked against the list
     * size. A value of -1 or size gives no row the selected colour but still styles the adjacent
     * edge row.
     */
    public void setDataList(Collection<ChannelsBean> channellist, int selectIndex) {
        setDataList(channellist);
        this.selectIndex = selectIndex;
    }

    @Override
    public void setDataList(Collection<ChannelsBean> channellist) {
        super.setDataList(channellist);
    }

    @Override
    public YstRecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_live_adapter_channer_item, parent, false);
        return new YstRecViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        YstRecViewHolder recViewHolder = (YstRecViewHolder) holder;
        ChannelsBean channelsBean = mDataList.get(position);
        if (channelsBean == null) {
            return;
        }
        String channelUUid = channelsBean.getUuid();

        String targetPosterUrl = "";
        // Only a resolution whose uuid equals the channel's uuid is searched; any other entry is
        // skipped even if it holds logo posters.
        List<ChannelsBean.ResolutionBean> resolutionBeans = channelsBean.getResolution();
        if (resolutionBeans != null && !resolutionBeans.isEmpty()) {
            for (ChannelsBean.ResolutionBean resolutionBean : resolutionBeans) {
                if (resolutionBean == null) {
                    continue;
                }
                if (TextUtils.equals(channelUUid, resolutionBean.getUuid())) {
                    List<?> posterBeanList = resolutionBean.getPoster();
                    if (posterBeanList != null && !posterBeanList.isEmpty()) {
                        // The poster list is untyped here, so it is serialized to JSON and parsed
                        // back as PosterBean objects to reach getPosterType and getPosterUrl.
                        Gson gson = new Gson();
                        String resolutionDescJson = gson.toJson(posterBeanList);
                        List<YstLiveDetailProgramListBean.ContentBean.ProgramsBean.ResolutionBean.PosterBean> posterBeans = gson.fromJson(resolutionDescJson, new TypeToken<List<YstLiveDetailProgramListBean.ContentBean.ProgramsBean.ResolutionBean.PosterBean>>() {
                        }.getType());


                        for (YstLiveDetailProgramListBean.ContentBean.ProgramsBean.ResolutionBean.PosterBean posterInfribute : posterBeans) {
                            if (posterInfribute == null) {
                                continue;
                            }
                            // The first matching poster wins: this break ends the poster loop, and
                            // the non-empty check below ends the resolution loop.
                            if (posterInfribute.getPosterType() == POSTER_TYPE_CHANNEL) {
                                targetPosterUrl = posterInfribute.getPosterUrl();
                                break;
                            }
                        }
                    }
                }

                if (!TextUtils.isEmpty(targetPosterUrl)) {
                    break;
                }

            }
        }

        // If no resolution or poster matched, the URL passed here is still the empty initial
        // value.
        YstGlideUtils.load(mContext, targetPosterUrl, recViewHolder.mImgTvIcon);
        // Example with selectIndex 3: row 3 gets the selected colour, row 4 (selectIndex ==
        // position - 1) gets shape_5, row 2 gets shape_6, and every other row gets the plain
        // colour.
        if (selectIndex == position) {
            //选中
            recViewHolder.mllBackground.setBackgroundResource(R.color.yst_color_222C3F);
        } else if (selectIndex == position - 1) {
            //比他小1
            recViewHolder.mllBackground.setBackgroundResource(R.drawable.yst_bg_shape_ffffff_5);
        } else if (selectIndex == position + 1) {
            //比他大1
            recViewHolder.mllBackground.setBackgroundResource(R.drawable.yst_bg_shape_ffffff_6);
        } else {
            recViewHolder.mllBackground.setBackgroundResource(R.color.yst_color_17202D);
        }
        recViewHolder.mllChannel.setBackgroundResource(R.drawable.yst_bg_shape_ffffff);
        // position is captured at bind time; the selection moves only when a listener is
        // registered, so without one a tap does nothing.
        recViewHolder.mllBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (proClickListener != null) {
                    selectIndex = position;
                    // A full refresh rather than a single-item update, because the old selection
                    // and both neighbours of the new one must all be rebound.
                    notifyDataSetChanged();
                    proClickListener.onChannelItemClick(mDataList.get(position), position);
                }
            }
        });

    }


    /**
     * Caches the outer background container, the inner channel container and the logo image once
     * per inflated row.
     */
    static class YstRecViewHolder extends YstBaseRecyclerViewHolder {
        LinearLayout mllBackground;
        LinearLayout mllChannel;
        ImageView mImgTvIcon;


        public YstRecViewHolder(View itemView) {
            super(itemView);
            mllBackground = itemView.findViewById(R.id.ll_background);
            mllChannel = itemView.findViewById(R.id.ll_channel);
            mImgTvIcon = itemView.findViewById(R.id.img_tv_icon);
        }


    }

    /**
     * Called after the selection has already moved, with the bean at the tapped position.
     */
    public interface YstOnProClickListener {
        void onChannelItemClick(ChannelsBean channelsBean, int position);
    }
}
