/*
 * Shows a program's title and play count, and shares the program from the share icon. setData sets
 * the title at once, then fires two independent requests: one fills the play count text, and the
 * other adds an image URL to the share data. The share data itself is filled and stored
 * synchronously, so a share click can run before the image URL arrives.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.share.MGSVShareData;
import com.zendarel.video.components.share.MGSVShareTools;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.util.Map;

public class MGSVSampleTileSection extends MGSVBaseLinearLayout implements View.OnClickListener {

    private Context mContext;

    private TextView titleText;
    private TextView viewCountText;
    private ImageView iconShareImage;

    /**
     * Null until setData runs, so clicks before that do nothing.
     */
    private MGSVShareData mData;

    public MGSVSampleTileSection(Context context) {
        super(context);
        initWidget(context);
    }

    public MGSVSampleTileSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(context);
    }

    public MGSVSampleTileSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget(context);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_playdetail_title_section;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.icon_share_image) {
            if (null != mData) MGSVShareTools.getInstance().share(mData);
        }

    }

    private void initWidget(Context context) {
        this.mContext = context;
        View.inflate(context, getResLayoutId(), this);

        titleText = (TextView) bindView(R.id.title_text);
        viewCountText = (TextView) bindView(R.id.view_count_text);

        iconShareImage = (ImageView) bindView(R.id.icon_share_image, this);
    }

    /**
     * pid keys both requests and the lookup in the play-time map.
     */
    public void setData(MGSVPlayUrlBean bean, String pid) {
        titleText.setText(bean.getContent_contName());
        MGSVServer.getMGSVServer(mAppContext).getPlayTime(pid, new MGSVNetHandler() {
            @Override
            public void onSuccess(String str) {
                // Posting to the view moves parsing and the text update onto the UI thread.
                viewCountText.post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> time = MGSVParseTools.parsePlayTime(str);
                        // The count is shown only if the map has an entry for this pid; otherwise
                        // the previous text stays.
                        if (null != time && time.get(pid) != null) {
                            String timeS = time.get(pid);
                            String description = mContext.getResources().getString(R.string.description_time);
                            viewCountText.setText(timeS + description);
                        }
                    }
                });
            }

            @Override
            public void onFail(String str) {

            }
        });
        final MGSVShareData data = new MGSVShareData();
        MGSVServer.getMGSVServer(mAppContext).getContentDetail(pid, new MGSVNetHandler() {
            @Override
            public void onSuccess(String str) {
                MGSVContentInfoBean bean = MGSVParseTools.parseMGSVContentInfoBean(str);
                // Runs on the callback's thread; only the write into the share data is posted.
                String imgUrl =  bean.getPics().getImage(false, false);
                // The share data is created before the request is issued. This callback writes,
                // on the UI thread, into the share data built by the same setData call.
                iconShareImage.post(new Runnable() {
                    @Override
                    public void run() {
                        data.setImgUrl(imgUrl);
                    }
                });
            }

            @Override
            public void onFail(String str) {

            }
        });

        // Stored before either request returns, so the image URL may still be unset when a share
        // happens.
        mData = data;
        // The title is wrapped in 《》 book-title marks, the description is the plain name, and the
        // URL comes from the play URL bean.
        mData.setTitle("《" + bean.getContent_contName() + "》");
        String url = bean.getUrlInfo_url();
        mData.setDes(bean.getContent_contName());
        mData.setUrl(url);
    }
}
