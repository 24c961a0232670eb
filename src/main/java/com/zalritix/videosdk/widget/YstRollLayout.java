/*
 * A vertical, auto-scrolling list of topic items built on a RecyclerView with a
 * SmoothScrollLayoutManager, created in the constructor and fed through setData, which also
 * records how many items the loop cycles through. Window visibility drives the loop: becoming
 * visible posts a message to mHandler, whose callback advances currentIndex, smooth-scrolls there
 * and reposts itself every autoPlayDuration ms, while any other visibility drops all pending
 * messages. Each row shows either an image loaded with Glide or HTML text whose inline images are
 * fetched on a worker thread, and tapping a row opens a page built from the item and the shared
 * click context.
 */
package com.zalritix.videosdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import java.util.ArrayList;
import java.util.List;

public class YstRollLayout extends FrameLayout {
    /**
     * Milliseconds between two automatic scroll steps, used as the repost delay in the handler
     * callback.
     */
    private int autoPlayDuration = 5000;//自动播放间隔
    private RecyclerView mRecyclerView;
    private SmoothScrollLayoutManager mLayoutManager;

    private YstImageAdapter adapter;
    /**
     * Position the loop last scrolled to; only the handler advances it, wrapping to 0 before each
     * scroll so the target stays below dataSize.
     */
    private int currentIndex;
    /**
     * Item count from the last setData call; zero, the default, makes setPlaying do nothing.
     */
    private int dataSize;

    /**
     * Message code that marks an auto-play step; the callback ignores any other code.
     */
    private int WHAT_AUTO_PLAY = 1000;
    /**
     * Built with a Callback and no Looper, so it runs on the Looper of the thread that creates the
     * view, normally the main thread, where scrolling the RecyclerView is allowed.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == WHAT_AUTO_PLAY) {
                YstLogUtils.e("xxx", "handleMessage: " + currentIndex);
                // Advance and wrap: with dataSize 3, index 2 becomes 3, fails the bound and resets
                // to 0, so the list scrolls back to the first item.
                currentIndex++;
                if (currentIndex >= dataSize) {
                    currentIndex = 0;
                }
                mRecyclerView.smoothScrollToPosition(currentIndex);
                // Reposting itself keeps the loop going until setPlaying(false) clears the queue.
                mHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration);
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing for this
            // plain Handler.
            return false;
        }
    });

    public YstRollLayout(@NonNull Context context) {
        this(context, null);
    }

    public YstRollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public YstRollLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Called from the three-argument constructor, so the RecyclerView, layout manager and built-in
     * adapter exist before any setter runs.
     */
    protected void initView(Context context, AttributeSet attrs) {
        mRecyclerView = new RecyclerView(context);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        );
        addView(mRecyclerView, params);
        mLayoutManager = new SmoothScrollLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new YstImageAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * A null list is ignored and leaves the previous rows and count in place; otherwise the
     * adapter takes the caller's list itself, not a copy, and dataSize is updated for the loop.
     */
    public void setData(List<YstTopicBean.YstDataBean.YstTitleExtendItemBean> data, YstClickData clickMyData) {
        if (data == null) return;
        adapter.setData(data, clickMyData);
        dataSize = data.size();
    }

    /**
     * Starting posts a step at once, so the first scroll happens immediately rather than after
     * autoPlayDuration; stopping removes every queued message and callback from mHandler.
     */
    protected synchronized void setPlaying(boolean playing) {
        YstLogUtils.e("setPlaying", "setPlaying: ");
        // With no data there is nothing to cycle through, so both starting and stopping are
        // skipped.
        if (dataSize <= 0) {
            return;
        }
        if (playing) {
            mHandler.sendEmptyMessage(WHAT_AUTO_PLAY);
        } else {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Swaps in a caller's adapter and adds a scroll listener that only logs; setData still feeds
     * the built-in YstImageAdapter, and dataSize still comes only from setData.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                YstLogUtils.d("xxx", "" + currentIndex);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                YstLogUtils.d("xxx", currentIndex + "onScrollStateChanged：：：");
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * VISIBLE starts the loop; INVISIBLE or GONE stop it, so it does not tick while the window is
     * hidden.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            setPlaying(true);
        } else {
            setPlaying(false);
        }
    }

    /**
     * Binds each YstTitleExtendItemBean to one inflated row and wires its click to a page launch,
     * using the list and click context given to setData.
     */
    protected class YstImageAdapter extends RecyclerView.Adapter {

        private List<YstTopicBean.YstDataBean.YstTitleExtendItemBean> data = new ArrayList<>();
        private YstClickData clickMyData;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows keep no holder state, so an anonymous ViewHolder wraps the inflated view and
            // binding looks the views up by id.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.yst_zt_roll_img, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView img = holder.itemView.findViewById(R.id.img_icon);
            TextView tv_icon = holder.itemView.findViewById(R.id.tv_icon);
            YstTopicBean.YstDataBean.YstTitleExtendItemBean itemBean = data.get(position);
            String titleImage = itemBean.getTitleImage();
            String title = itemBean.getTitle();
            String mixedTextTitle = itemBean.getMixedTextTitle();
            YstLogUtils.e("onBindViewHolder", titleImage + "onBindViewHolder: " + data.toString());
            // An image title wins over text; the text view is emptied so a recycled row shows no
            // old text.
            if (!TextUtils.isEmpty(titleImage)) {
                tv_icon.setText("");
                YstGlideUtils.load(getContext(), titleImage, img);
            } else {
                // Without an image, any pending Glide load on this recycled view is cancelled and
                // the old picture removed, then the mixed HTML title is used if present, else the
                // plain title.
                Glide.with(getContext()).clear(img);
                img.setImageDrawable(null);
                if (!TextUtils.isEmpty(mixedTextTitle)) {
                    setHtmlContent(tv_icon, mixedTextTitle);
                } else {
                    setHtmlContent(tv_icon, title);
                }
            }
            // A new listener is set on every bind so the click uses this position's item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing when setData was given no click context.
                    if (clickMyData != null) {
                        // The click record merges the item's own action and navigation fields with
                        // flow, topic, component index and type from the shared context; comname
                        // is the item's plain title, and apkUrl is copied only when the item
                        // carries app data.
                        YstClickData clickData = new YstClickData();
                        clickData.setActionType(itemBean.getActionType());
                        clickData.setActionUrl(itemBean.getActionUrl());
                        clickData.setTitle(itemBean.getTitle());
                        if (itemBean.getAppData() != null) {
                            clickData.setApkUrl(itemBean.getAppData().getApkUrl());
                        }
                        clickData.setFlowId(clickMyData.getFlowId());
                        clickData.setTopicId(clickMyData.getTopicId());
                        clickData.setComname(title);
                        clickData.setComindex(clickMyData.getComindex());
                        clickData.setComtype(clickMyData.getComtype());
                        clickData.setComtype(clickMyData.getComtype());
                        clickData.setProgramSetId(itemBean.getProgramSetId());
                        clickData.setMobilePageId(itemBean.getMobilePageId());
                        clickData.setMobileDetailPageId(itemBean.getMobileDetailPageId());
                        clickData.setMobileDetailPageType(itemBean.getMobileDetailPageType());
                        clickData.setMobileDetailPath(itemBean.getMobileDetailPath());
                        clickData.setMobileBrowserType(itemBean.getMobileBrowserType());
                        clickData.setMobilePath(itemBean.getMobilePath());
                        clickData.setMobileContentId(itemBean.getMobileContentId());
                        clickData.setMobileOpenWay(itemBean.getMobileOpenWay());
                        clickData.setMobileMgdbId(itemBean.getMobileMgdbId());
                        clickData.setMobileProgramTypeV2(itemBean.getMobileProgramTypeV2());
                        YstWaterFallClickUtils.getInstance().startNewPager(holder.itemView.getContext(), clickData, 9);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data != null ? data.size() : 0;
        }

        /**
         * Replaces the list and click context and rebinds every row.
         */
        public void setData(List<YstTopicBean.YstDataBean.YstTitleExtendItemBean> data, YstClickData clickMyData) {
            this.data = data;
            this.clickMyData = clickMyData;
            notifyDataSetChanged();
        }
    }


    /**
     * Html.fromHtml calls the image getter for each img tag and the getter blocks on a network
     * fetch, so parsing runs on a new thread and only the finished text is posted back to the
     * view's thread through tv.post.
     */
    private void setHtmlContent(final TextView tv, final String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Html.ImageGetter imageGetter = new Html.ImageGetter() {

                    // Receives the img source, fetches it synchronously and draws it into a
                    // fixed-size bitmap held by a UrlDrawable whose bounds match that size.
                    @Override
                    public Drawable getDrawable(String source) {
                        //在String source中获取到的就是图片的地址
                        //根据下载到的图片重新构建一个Drawable对象，将其返回，这样就实现了图片的显示
                        UrlDrawable urldrawable = new UrlDrawable();
                        Drawable d = getImageNetwork(source);
                        if (d != null) {
                            // Sizes come from dimension resources truncated to whole pixels; the
                            // icon is yst_dimen_14 square and yst_dimen_2 is passed along with the
                            // bitmap.
                            int mIconSpan = (int) (getContext().getResources()
                                    .getDimension(R.dimen.yst_dimen_2));
                            int iconWidth = (int) (getContext().getResources()
                                    .getDimension(R.dimen.yst_dimen_14));
                            int iconHeight = (int) (getContext().getResources()
                                    .getDimension(R.dimen.yst_dimen_14));
                            urldrawable.setBounds(0, 0, iconWidth, iconHeight);
                            urldrawable.setBitmap(drawableToBitmap(d, iconWidth, iconHeight), mIconSpan);
                        } else {
                            // A failed fetch yields null instead of an empty UrlDrawable.
                            return null;
                        }
                        return urldrawable;
                    }

                };
                final CharSequence charSequence = Html.fromHtml(content.trim(), imageGetter, null);
                tv.post(new Runnable() {
                    @Override
                    public void run() {
                        tv.setText(charSequence);
                    }
                });
            }
        }).start();
    }

    /**
     * Renders any drawable into a new bitmap of the given size, stretching it to fill those
     * bounds.
     */
    public Bitmap drawableToBitmap(Drawable drawable, int iconWidth, int iconHeight) {
        // Only a fully opaque drawable gets RGB_565, which has no alpha; translucent or
        // transparent ones get ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(iconWidth, iconHeight, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, iconWidth, iconHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Blocks the caller until Glide delivers the image, so it has to run off the main thread, as
     * it does inside setHtmlContent.
     */
    public Drawable getImageNetwork(String imageUrl) {
        // The suffix is everything after the last dot, matched case-insensitively against gif;
        // with no dot lastIndexOf gives -1 and the whole URL is compared, and a null URL gives an
        // empty suffix and takes the non-GIF path.
        String houzhui = imageUrl != null ? imageUrl.substring(imageUrl.lastIndexOf(".") + 1, imageUrl.length()) : "";
        Drawable drawable = null;
        try {
            if (houzhui.equalsIgnoreCase("gif")) {
                drawable = Glide.with(getContext())
                        .asGif()
                        .load(imageUrl)
                        .submit()
                        .get();
            } else {
                drawable = Glide.with(getContext())
                        .load(imageUrl)
                        .submit()
                        .get();
            }
        } catch (Exception e) {
            // Any load failure, including interruption, is printed and null is returned.
            e.printStackTrace();
        }
        return drawable;
    }
}
