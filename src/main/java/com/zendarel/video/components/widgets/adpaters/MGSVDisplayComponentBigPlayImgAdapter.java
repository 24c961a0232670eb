/*
 * Shows a capped number of items as large cover cards with a title, an asynchronously fetched play
 * count and an inline small video player per row. updateItems stores the list and sets the count,
 * then each bind sizes the views, loads the cover and asks the server for the item's play time.
 * The bind also stores the holder as the tag of both the row view and the player widget. Click,
 * fullscreen and completion handlers read that tag back to find the bound data and the row to
 * route to, stop or refresh. bindData must run on a holder before those handlers fire.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.mgsv.sdk.download.tools.DeviceUtil;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.component.MGSVSmallVideoList;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVSmallVideoWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;
import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.view.MGTimedText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MGSVDisplayComponentBigPlayImgAdapter extends MGSVBaseRecyclerViewAdapter<MGSVDisplayCompDataBean> {

    /**
     * Number of rows reported to RecyclerView; stays 0 until updateItems or addNewItems sets it.
     */
    private int COUNT = 0;
    private String mStyle;
    private int mDisplayCount;
    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mOnItemCommonClickListener;
    private  int  screenWidth;
    public MGSVDisplayComponentBigPlayImgAdapter(Context context,String style, MGSVBaseRecyclerViewHolder.onItemCommonClickListener onItemCommonClickListener,int displayCount) {
        super(context);
        this.mStyle = style;
        this.mDisplayCount = displayCount;
        this.mOnItemCommonClickListener = onItemCommonClickListener;
        // Screen width is read once at construction, so every later bind sizes its views from this
        // cached value.
        screenWidth = DeviceUtil.getDeviceWidth(mContext);
    }

    @Override
    public void onBindViewHolder(MGSVBaseRecyclerViewHolder holder, final int position) {

        // Rows are only bound once a list has been supplied; before that the holder keeps whatever
        // it last showed.
        if ( dataList!= null) {
            bindData(holder,dataList,position);
        }
    }


    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVDisplayCompDataBean> t, int position) {
        // Out-of-range positions and null entries leave the holder untouched rather than throwing,
        // which matters when COUNT and the list size drift apart.
        if (t == null){return;}
        if (position >= t.size()){return;}
        final MGSVDisplayCompDataBean  data = t.get(position);
        if (data ==  null){
            return;
        }
        final MGSVBigPlayImgHolder viewHolder  = (MGSVBigPlayImgHolder) holder;
        // Data, adapter and position are stored on the holder so that async callbacks and player
        // events can later tell which item the holder shows.
        viewHolder.setDataBean(data);
        viewHolder.setAdapter(this);
        viewHolder.setCurPosition(position);

        String url = data.getPics().getImage(false,false);

        // Usable width is the screen minus 22dp, and the cover uses a 706:422 aspect. Example:
        // screen 1080px at density 3 gives 1080 - 66 = 1014, then 1014 * 422 / 706 = 606 in
        // integer math. Multiplying before dividing keeps the fraction from truncating to 0.
        int width =  screenWidth - MGSVViewDisplayUtil.dp2px(mContext.getApplicationContext(),22);
        final int coverHeight = width * 422/706;
        viewHolder.mCoverImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,coverHeight));
        // The player and the small video list get the same height as the cover so they stack over
        // the same area in the FrameLayout.
        viewHolder.mSmallPlayer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,coverHeight));
        viewHolder.mDetailText.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewHolder.mSmallVideoList.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,coverHeight));

        // These tags are what onClick, resetOldPlayer and resetOldPlayerNoAction cast back to
        // MGSVBigPlayImgHolder; they would throw if the tag were missing.
        viewHolder.mSmallPlayer.setTag(viewHolder);
        viewHolder.mView.setTag(viewHolder);

        int imageWidth = width;
        int imageHeight = coverHeight;

        // The cover is requested at the exact size computed above, with 5 passed as the last
        // argument.
        MGSVGlideTools.setImageWithGlide(mContext,url,imageWidth,imageHeight,viewHolder.mCoverImage,5);

        viewHolder.mDetailText.setText(data.getName());

        List<String> pIds = new ArrayList<>();
        pIds.add(data.getpID());
        // Play counts are fetched per bind with a single-id list, so each row issues its own
        // request.
        MGSVServer.getMGSVServer(mContext.getApplicationContext()).getPlayTime(pIds, new MGSVNetHandler() {
            @Override
            public void onSuccess(final String result) {

                // A null parse result leaves the count text as it was from any earlier bind.
                Map<String,String> playTimes = MGSVParseTools.parsePlayTime(result);
                if (playTimes != null) {
                    if (viewHolder.mCountText == null){
                        return;
                    }
                    final String play_time = playTimes.get(data.getpID());
                    // post queues the update onto the view's UI thread, whichever thread delivered
                    // the network callback.
                    viewHolder.mCountText.post(new Runnable() {
                        @Override
                        public void run() {
                            // The holder may have been recycled to another item while the request
                            // was in flight. Comparing object identity against the captured data
                            // drops stale results instead of writing another item's count.
                            if (viewHolder.getDataBean() != data) {
                                return;
                            }
                            // An empty or missing play time hides the count with INVISIBLE, so the
                            // row keeps its space.
                            if (play_time != null && !play_time.equals("")) {
                                viewHolder.mCountText.setText(play_time);
                                viewHolder.mCountText.setVisibility(View.VISIBLE);
                            }else {
                                viewHolder.mCountText.setVisibility(View.INVISIBLE);
                            }                        }
                    });
                    }
                }


            @Override
            public void onFail(String reason) {

            }
        });

        // Each bind resets the row to cover, play button and title shown with the video list gone.
        // This is what notifyItemChanged or notifyDataSetChanged relies on to restore a row after
        // playback stops.
        viewHolder.setViewVisibility(viewHolder.mCoverImage,true);
        viewHolder.setViewVisibility(viewHolder.mPlayBtn,true);
        viewHolder.setViewVisibility(viewHolder.mDetailText,true);
        viewHolder.setViewVisibility(viewHolder.mSmallVideoList,false);


        viewHolder.setRecycleViewItemClickListener(mOnItemCommonClickListener);

    }
    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVDisplayCompDataBean t) {

    }

    @Override
    public int getItemCount() {
        return COUNT;
    }


    /**
     * A null list is ignored. The shown count is capped at mDisplayCount. Example: 10 items with
     * mDisplayCount 4 gives COUNT 4; 2 items gives 2. A different previous list object is cleared in
     * place, then the new list is kept by reference.
     */
    public void updateItems(List<MGSVDisplayCompDataBean> newItems) {
        if (newItems == null){
            return;
        }
        // The previous list is emptied only when it is a different, non-empty object; passing the
        // same list again keeps its contents.
        if ( dataList!= null && dataList != newItems && dataList.size()>0){
            dataList.clear();
        }

        dataList = newItems;
        // Both branches together set COUNT = min(size, mDisplayCount).
        if (dataList.size()>= mDisplayCount){
            COUNT = mDisplayCount;
        }else if ( dataList.size() < mDisplayCount){
            COUNT = dataList.size();
        }
        notifyDataSetChanged();
    }

    /**
     * Appending leaves COUNT at the full list size, without the mDisplayCount cap, and nothing
     * happens while no list has been set yet.
     */
    public void addNewItems(List<MGSVDisplayCompDataBean> newItems) {
        if (dataList != null ) {
            dataList.addAll(newItems);
            COUNT = dataList.size();
        }
    }


    /**
     * Holds the row's views and its own small video widget. The holder registers itself as the
     * widget's user callback and mPlayerListener as its player listener.
     */
    public  class  MGSVBigPlayImgHolder extends MGSVBaseRecyclerViewHolder implements IMGSVUserAndSDKCallback {

        public ImageView mPlayBtn;
        public View mView;
        public TextView mCountText;
        public TextView mDetailText;
        public TextView mEvaluation;
        public TextView mShareText;
        public ImageView mCoverImage;
        public MGSVSmallVideoWidget mSmallPlayer;
        public RelativeLayout mSmallVideoPreviewCover;
        public LinearLayout mBottomLayout;
        public MGSVSmallVideoList mSmallVideoList;

        /**
         * Position, data and adapter are written by bindData and read back through the player tag
         * when playback has to be reset.
         */
        public int mPosition;
        public MGSVDisplayCompDataBean mDataBean;
        public MGSVDisplayComponentBigPlayImgAdapter mAdapter;
        public TextView mReplay;
        public int getCurPosition() {
            return mPosition;
        }

        public void setCurPosition(int curPosition) {
            mPosition = curPosition;
        }

        public MGSVDisplayCompDataBean getDataBean() {
            return mDataBean;
        }

        public void setDataBean(MGSVDisplayCompDataBean dataBean) {
            mDataBean = dataBean;
        }

        public MGSVDisplayComponentBigPlayImgAdapter getAdapter() {
            return mAdapter;
        }

        public void setAdapter(MGSVDisplayComponentBigPlayImgAdapter adapter) {
            mAdapter = adapter;
        }

        public MGSVBigPlayImgHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mBottomLayout = (LinearLayout) mView.findViewById(R.id.big_play_image_bottom_info);
            mCoverImage = (ImageView) mView.findViewById(R.id.big_play_image_cover_image);
            mDetailText = (TextView) mView.findViewById(R.id.big_play_image_description_text);
            mCountText =  (TextView) mView.findViewById(R.id.big_play_image_view_count_text);
            mShareText = (TextView) mView.findViewById(R.id.big_play_image_share);
            mEvaluation = (TextView) mView.findViewById(R.id.big_play_image_evaluation);
            mPlayBtn = (ImageView) mView.findViewById(R.id.big_play_image_play_btn);
            mSmallVideoList = (MGSVSmallVideoList) mView.findViewById(R.id.big_play_video_list);
            // Replay view is looked up inside the video list, so the list must exist in the
            // inflated layout or this call throws.
            mReplay = mSmallVideoList.findViewById(R.id.small_video_list_replay);

            mSmallPlayer = (MGSVSmallVideoWidget)mView.findViewById(R.id.big_play_image_small_video_layout);
            mSmallVideoPreviewCover = mSmallPlayer.findViewById(R.id.small_video_preview);

            // mPlayerListener is a field initializer, and Java runs those before the constructor
            // body, so it is already non-null here.
            mSmallPlayer.initVideoView(MGSVBaseIxveVik.VideoType.NORMAL,MGSVConfig.getConfigKey(mContext),MGSVConfig.getVersion(mContext), mPlayerListener,this);

            if (nonNullJudging(mShareText)) {
                mShareText.setOnClickListener(this);
            }

            if (nonNullJudging(mBottomLayout)){
                mBottomLayout.setOnClickListener(this);
            }

            // Style 01 hides the bottom info bar, which also removes its click target.
            if ( mStyle != null && mStyle.equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_01)){
                setViewVisibility(mBottomLayout,false);

            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id ==  R.id.big_play_image_share){
                MGSVViewDisplayUtil.ToastTips(mContext.getApplicationContext(),"share click ",false);
            }else if (id ==  R.id.big_play_image_bottom_info) {

                // The bound holder is read from the row tag rather than using this, so the data is
                // whatever bindData last stored on the row.
                MGSVBigPlayImgHolder holder = (MGSVBigPlayImgHolder) mView.getTag();
                if (holder != null && holder.mDataBean != null) {

                    MGSVRouterUtils.doAction(mContext.getApplicationContext(), holder.mDataBean);
                    // Player state 2 or higher stops playback, and a full refresh rebinds every
                    // row back to its cover state.
                    if (mSmallPlayer != null && mSmallPlayer.getPlayerState() >= 2){
                        mSmallPlayer.stopPlayback();
                        notifyDataSetChanged();
                    }


                    }
            }else {
                // Clicks on any other view fall through to the base holder's handling.
                super.onClick(v);
            }
        }

        private boolean nonNullJudging(View v) {
            return v != null ? true: false;
        }

        private void setViewVisibility(View view, boolean isShow) {

            if (!nonNullJudging(view)){
                return;
            }

            view.setVisibility( isShow ? View.VISIBLE : View.GONE);
        }

        public void startAnimationDrawable(ImageView imageView){
            if (nonNullJudging(imageView)) {
                // The image's drawable must be an AnimationDrawable, otherwise the cast throws
                // ClassCastException.
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                animationDrawable.start();
            }
        }

        public void stopAnimationDrawable(ImageView imageView){
            {
                if (nonNullJudging(imageView)) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                    animationDrawable.stop();
                }
            }
        }

        /**
         * Hands the bound item and the current playback position to the router with the extra true
         * flag, then stops the player. Refreshing the old row makes bindData restore its cover.
         * The position is read before stopPlayback so the router gets the point reached.
         */
        private void resetOldPlayer(){
            if (mSmallPlayer != null ) {
                int tempPosition = ((MGSVBigPlayImgHolder)mSmallPlayer.getTag()).getCurPosition();
                MGSVDisplayComponentBigPlayImgAdapter adapter = ((MGSVBigPlayImgHolder)mSmallPlayer.getTag()).getAdapter();
                MGSVRouterUtils.doAction(mContext,((MGSVBigPlayImgHolder)mSmallPlayer.getTag()).getDataBean(),true,mSmallPlayer.getCurrentPosition());
                mSmallPlayer.stopPlayback();
                adapter.notifyItemChanged(tempPosition);

            }
        }

        /**
         * Same stop and row refresh as resetOldPlayer, but without routing anywhere.
         */
        private void resetOldPlayerNoAction(){
            if (mSmallPlayer != null ) {
                int tempPosition = ((MGSVBigPlayImgHolder)mSmallPlayer.getTag()).getCurPosition();
                MGSVDisplayComponentBigPlayImgAdapter adapter = ((MGSVBigPlayImgHolder)mSmallPlayer.getTag()).getAdapter();
                mSmallPlayer.stopPlayback();
                adapter.notifyItemChanged(tempPosition);

            }
        }

        @Override
        public void onClickEventToUser(MGSVViewClickEvents clickEvent, Map<String, Object> msg) {
            // Only the fullscreen event is handled; every other click event from the widget is
            // ignored.
            switch (clickEvent){
                case MGSV_FULLSCREEN:
                   resetOldPlayer();
                    break;
            }
        }

        private MGSVBasePlayerListener mPlayerListener = new MGSVBasePlayerListener() {
            @Override
            public void preCompletion(IMGPlayer mp) {

            }

            @Override
            public void completion(IMGPlayer mp, int event) {
                // Only completion event 0 resets the row; other event values leave the player as
                // it is.
                if (event == 0){
                    resetOldPlayerNoAction();
                }
            }

            @Override
            public void videoSizeChanged(IMGPlayer mp, int what, int extra, int sarNum, int sarDen) {

            }

            @Override
            public boolean onError(IMGPlayer mp, int what, int extra, int errMsg) {
                return false;
            }

            @Override
            public boolean error(IMGPlayer mp, int what, int extra) {

                // One specific what value selects the decode-error string, and every other value
                // the general playing-error string. In both cases the numeric code is appended to
                // the toast text.
                switch (what) {
                    case 10000023: {
                        MGSVViewDisplayUtil.ToastTips(mContext.getApplicationContext(),
                                mContext.getApplicationContext().getResources().getString(R.string.playing_decode_error)
                                        + what , false,true);

                        break;
                    }
                    default: {
                        MGSVViewDisplayUtil.ToastTips(mContext.getApplicationContext(),
                                mContext.getApplicationContext().getResources().getString(R.string.playing_error)
                                        + what , false,true);

                        break;
                    }
                }

                // Returning false from both error callbacks means the listener does not mark the
                // error as handled.
                return false;
            }

            @Override
            public boolean info(IMGPlayer mp, int what, int extra) {
                return false;
            }

            @Override
            public boolean bitrateChangeReq(IMGPlayer mp, int ibitSize, int aibitSize) {
                return false;
            }

            @Override
            public void timedText(IMGPlayer mp, MGTimedText text) {

            }

            @Override
            public void seekComplete(IMGPlayer mp) {

            }

            @Override
            public boolean playDataCallback(IMGPlayer mp, int type, int input, byte[] output) {
                return false;
            }

            @Override
            public void playPercent(IMGPlayer mp, int percent) {

            }

            @Override
            public void onBufferSeek(IMGPlayer mp, int what) {

            }

            @Override
            public void onDotSeekComplete(IMGPlayer mp) {

            }

            @Override
            public void audioRenderDataCallback(IMGPlayer mp, byte[] output) {

            }

            @Override
            public void onSeiInfo(IMGPlayer mp, byte[] seiData) {

            }

            @Override
            public void onHttpProxyError(IMGPlayer mp, String url, int errcode) {

            }

            @Override
            public void onIPv6FailedInfo() {

            }

            @Override
            public void aIInfo(IMGPlayer mp, int eventid, String aiInfo) {

            }

            @Override
            public void bufferingUpdate(IMGPlayer mp, int percent) {

            }

            @Override
            public void prepared(IMGPlayer mp) {
                // Once the player is prepared, the preview cover and video list are hidden so the
                // video surface shows, and playback starts right away.
                setViewVisibility(mSmallVideoPreviewCover, false);
                setViewVisibility(mSmallVideoList, false);
                mSmallPlayer.start();

            }
        };
    }


    /**
     * Both known styles map to the same layout; any other style leaves the id at 0.
     */
    private int getItemLayout(String style){
        int itemLayoutID=0;
        if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_02.equals(style)){
            itemLayoutID =  R.layout.mgsv_display_component_big_play_img_two_item;
        }
        else if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_01.equals(mStyle)){
            itemLayoutID =  R.layout.mgsv_display_component_big_play_img_two_item;
        }
        return itemLayoutID;
    }



    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView = null;

        // A null or unknown style leaves itemView null, and the holder constructor then throws
        // when it calls findViewById on it.
        if ( mStyle!= null) {
            MGSVLogUtil.i("VIDEO_PLAYING","mStyle=" + mStyle);


            if (mStyle.equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_01)) {

                itemView = LayoutInflater.from(mContext)
                        .inflate(getItemLayout(mStyle), parent, false);

            } else if (mStyle.equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_02)) {

                itemView = LayoutInflater.from(mContext)
                        .inflate(getItemLayout(mStyle), parent, false);

            }
        }

        return new MGSVBigPlayImgHolder(itemView);
    }
}
