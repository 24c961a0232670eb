/*
 * Shows a section of episode rows under a "name(count)" title: up to MAX_COUNT rows are inflated
 * inline, and the full list opens in a popup backed by a RecyclerView adapter. setData stores the
 * section bean, the click callback and the current episode id, which the inline rows, the adapter
 * and the popup all read. Each row loads its play count through MGSVServer and shows it only if
 * the row still carries the same episode id. Tapping an episode row other than the current one
 * makes it current and recolors every row (inline and in the list). It then reports the tapped
 * bean to the callback under the key "MGSVContentInfoDataBean".
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.mgsv.sdk.download.tools.DeviceUtil;
import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoDataBean;
import com.zendarel.video.components.widgets.bean.MGSVEpisodeSectionBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MGSVEpisodeImageSection extends MGSVBaseLinearLayout implements View.OnClickListener {
	
	private ImageView						rightExpandButton;
	private TextView						titleText,popTitleText;
	private LinearLayout					trailerView,showMore,line;
	private TrailerAdapter 					adapter;
	private int								screenWidth, screenHeight;
	private IMGSVUserAndSDKCallback 		mMGSVClickEventsCallback;
	private MGSVEpisodeSectionBean 			curMGSVEpisodeSectionBean;
	private Context mContext;
	/**
	 * Inline row limit: a section with 8 episodes shows 5 rows plus "show more", while one with 3
	 * shows 3 rows and hides "show more" and the line.
	 */
	private final int MAX_COUNT = 5;
	
	/**
	 * Id of the episode drawn as currently playing; compared with TextUtils.equals, so null
	 * matches only a null episode id.
	 */
	private String 			currentEpisode="";

	public MGSVEpisodeImageSection(Context context) {
		super(context);
		initWidgets(context);
	}

	public MGSVEpisodeImageSection(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWidgets(context);
	}

	public MGSVEpisodeImageSection(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWidgets(context);
	}

	@Override
	protected int getResLayoutId() {
		return R.layout.mgsv_playdetail_trailer_section;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.right_expand_button) {
			showPopTrailer();
		} else if (id == R.id.show_more) {
			showPopTrailer();
		} else if (id == R.id.trailer_item) {
			// Row tags hold the episode bean: setData sets it on the inline trailer_item view, and
			// setTrailer sets it on the popup row's root view.
			MGSVContentInfoDataBean episodeproperties = (MGSVContentInfoDataBean) v.getTag();
			if(null != mMGSVClickEventsCallback && episodeproperties != null){
				// Tapping the episode that is already current does nothing, so the callback never
				// fires twice for the same episode in a row.
				if(TextUtils.equals(episodeproperties.getpID(), currentEpisode)){
					return;
				}
				setCurrentPlay(episodeproperties.getpID());
				Map<String, Object> detailsMiscellaneousParamsMaps = new HashMap<String, Object>();
				detailsMiscellaneousParamsMaps.put("MGSVContentInfoDataBean", episodeproperties);
				mMGSVClickEventsCallback.onClickEventToUser(MGSVViewClickEvents.MSGV_EPISODE_ITEM_CLICK_LIST,detailsMiscellaneousParamsMaps);
			}
		}
	}
	
	/**
	 * A null section leaves every field and view as it was, so the adapter and popup keep the data
	 * from any earlier call.
	 */
	public void setData(MGSVEpisodeSectionBean trailerSection, String currentEpisodeId, String name, IMGSVUserAndSDKCallback mMGSVClickEventsCallback) {
		if (trailerSection == null)
			return;
		this.curMGSVEpisodeSectionBean = trailerSection;
		this.mMGSVClickEventsCallback = mMGSVClickEventsCallback;
		currentEpisode = currentEpisodeId;
		int count = curMGSVEpisodeSectionBean.getEpisodes().size();
		adapter = new TrailerAdapter(curMGSVEpisodeSectionBean.getEpisodes());
		// For name "Trailers" and 8 episodes the title reads "Trailers(8)"; the popup title copies
		// it.
		titleText.setText(String.valueOf(name + "(" + count + ")"));
		if (null != popTitleText) {
			popTitleText.setText(TextUtils.isEmpty(titleText.getText()) ? "" : titleText.getText());
		}
		rightExpandButton.setVisibility(View.INVISIBLE);
		// The comparison is >=, so with exactly 5 episodes "show more" is still visible although
		// all of them are already inline.
		showMore.setVisibility(count >= MAX_COUNT ? View.VISIBLE : View.GONE);
		line.setVisibility(count >= MAX_COUNT ? View.VISIBLE : View.GONE);
		// 最多显示 MAX_COUNT 个，完整列表在弹窗中显示
		trailerView.removeAllViews();
		// Rows are rebuilt from scratch on each call, because removeAllViews ran just above.
		for (int i = 0; i < count && i < MAX_COUNT; i++) {
			View view = LayoutInflater.from(mContext).inflate(getTrailerLayoutId(), trailerView, false);
			trailerView.addView(view);
			LinearLayout trailerItem = (LinearLayout) view.findViewById(R.id.trailer_item);
			trailerItem.setTag(curMGSVEpisodeSectionBean.getEpisodes().get(i));
			trailerItem.setOnClickListener(this);
			ImageView imageView = ((ImageView) view.findViewById(R.id.cover_image));
			MGSVGlideTools.setImageWithGlide(mContext, curMGSVEpisodeSectionBean.getEpisodes().get(i).getPics().getImage(false, false), imageView);
			TextView titleText = ((TextView) view.findViewById(R.id.description_text));
			titleText.setText(curMGSVEpisodeSectionBean.getEpisodes().get(i).getName());
			TextView viewCount = ((TextView) view.findViewById(R.id.view_count_text));
			// The episode id on the count view lets the async count result and later recoloring
			// find which episode the row shows.
			viewCount.setTag(curMGSVEpisodeSectionBean.getEpisodes().get(i).getpID());
			setCount(curMGSVEpisodeSectionBean.getEpisodes().get(i).getpID(), viewCount);
			setCurrentPlayTextColor(curMGSVEpisodeSectionBean.getEpisodes().get(i).getpID(),currentEpisode,titleText, viewCount);
			TextView durationText = ((TextView) view.findViewById(R.id.duration_text));
			durationText.setText(TextUtils.isEmpty(curMGSVEpisodeSectionBean.getEpisodes().get(i).getDuration()) ? "" : curMGSVEpisodeSectionBean.getEpisodes().get(i).getDuration());
			MGSVViewDisplayUtil.setClipViewCornerRadius((FrameLayout)view.findViewById(R.id.cover_image_bg), 
					MGSVViewDisplayUtil.dp2px(mContext, 6.0F));
		}
	}

	private void initWidgets(Context context) {
		mContext = context;
		// The layout is inflated into this view itself, so the bindView lookups below can find
		// their ids in it.
		inflate(context, getResLayoutId(), this);
		screenWidth = DeviceUtil.getDeviceWidth(context);
		screenHeight = DeviceUtil.getDeviceHeight(context);
		titleText = (TextView) bindView(R.id.title_text);
		// Both expand controls are bound with this view passed in, and onClick opens the popup for
		// either of them.
		rightExpandButton = (ImageView) bindView(R.id.right_expand_button, this);
		showMore = (LinearLayout) bindView(R.id.show_more, this);
		line = (LinearLayout) bindView(R.id.line);
		trailerView = (LinearLayout) bindView(R.id.trailer_view);
	}

	private void showPopTrailer() {
		// Any open popup is closed first, so repeated taps leave only one on screen.
		if (null != popup) {
			popup.dismiss();
			popup = null;
		}
		
		View popView = LayoutInflater.from(mContext).inflate(R.layout.mgsv_playdetail_trailer_popup, null);
		RecyclerView trailerList = (RecyclerView) popView.findViewById(R.id.trailer_list);
		popTitleText = (TextView) popView.findViewById(R.id.title_text);
		popTitleText.setText(TextUtils.isEmpty(titleText.getText()) ? "": titleText.getText());
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(trailerList.getContext());
		mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		trailerList.setLayoutManager(mLinearLayoutManager);
		trailerList.setAdapter(adapter);
		// Adds a 6dp bottom gap under each list item; onDraw only defers to the default drawing.
		trailerList.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void onDraw(Canvas c, RecyclerView parent,
					RecyclerView.State state) {
				super.onDraw(c, parent, state);
			}

			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				outRect.bottom = MGSVViewDisplayUtil
						.dp2px(mAppContext, 6.0F);
			}
		});

		// The popup covers the visible area of this view's grandparent rather than this section.
		View anchor = (View) getParent().getParent();

		Rect rect = new Rect();
		anchor.getGlobalVisibleRect(rect);
		// A visible rect of (0,300)-(1080,1920) gives a 1080x1620 popup.
		int width = rect.right - rect.left;
		int height = rect.bottom - rect.top;
		popup = new PopupWindow(popView, width, height);
		popView.findViewById(R.id.close_button).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != popup) {
							popup.dismiss();
							popup = null;
						}

					}
		});

		int[] popupLocation = new int[2];
		anchor.getLocationInWindow(popupLocation);
		popup.setAnimationStyle(R.style.mypopwindow_anim_style);
		// The popup is placed at the anchor's window coordinates, so it lines up over the anchor.
		popup.showAtLocation(anchor, Gravity.TOP, popupLocation[0], popupLocation[1] );
	}
	

	
	
	public class SimpleViewHolder extends RecyclerView.ViewHolder {

		public SimpleViewHolder(View itemView) {
			super(itemView);
		}
	}
	
	
	
	class TrailerAdapter extends RecyclerView.Adapter<SimpleViewHolder> {

		List<MGSVContentInfoDataBean> trailers;

		public TrailerAdapter(List<MGSVContentInfoDataBean> trailers) {
			this.trailers = trailers;
		}

		@Override
		public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View layout = View.inflate(parent.getContext(), getTrailerLayoutId(), null);
			return new SimpleViewHolder(layout);
		}

		/**
		 * A non-empty payload (from setCurrentPlay) only recolors the existing row; otherwise the
		 * default path calls the two-argument bind, which rebuilds the whole row.
		 */
		@Override
		public void onBindViewHolder(SimpleViewHolder holder, int position, List<Object> payloads) {
			if (payloads != null && payloads.size() > 0) {
				setCurrentPlayColor(holder.itemView,currentEpisode);
			} else {
				super.onBindViewHolder(holder, position, payloads);
			}
		}
		
		@Override
		public void onBindViewHolder(SimpleViewHolder holder, int position) {
			setTrailer(holder.itemView, trailers.get(position));
		}

		@Override
		public int getItemCount() {
			return trailers.size();
		}
	}
	
	/**
	 * Fills one popup list row. The row root gets the episode bean as its tag and this view as its
	 * click handler, so popup taps take the same onClick path as inline rows.
	 */
	private void setTrailer(View trailer, MGSVContentInfoDataBean episodeproperties) {
		LinearLayout trailerItem = (LinearLayout) trailer.findViewById(R.id.trailer_item);
		// Rows span the screen width minus 14dp; on a 1080px screen at 3x density that is 1080 -
		// 42 = 1038px.
		LayoutParams params = new LinearLayout.LayoutParams(screenWidth- MGSVViewDisplayUtil.dp2px(mAppContext, 14.0F), LayoutParams.WRAP_CONTENT);
		trailerItem.setLayoutParams(params);
		ImageView imageView = ((ImageView) trailer.findViewById(R.id.cover_image));
		MGSVGlideTools.setImageWithGlide(mAppContext, episodeproperties.getPics().getImage(false, false), imageView);
		TextView titleText = ((TextView) trailer.findViewById(R.id.description_text));
		titleText.setText(episodeproperties.getName());
		TextView durationText = ((TextView) trailer.findViewById(R.id.duration_text));
		durationText.setText(TextUtils.isEmpty(episodeproperties.getDuration()) ? "" : episodeproperties.getDuration());
		TextView viewCount = ((TextView) trailer.findViewById(R.id.view_count_text));
		// The count stays hidden until setCount receives a non-empty value for this episode.
		viewCount.setVisibility(View.INVISIBLE);
		viewCount.setTag(episodeproperties.getpID());
		setCurrentPlayTextColor(episodeproperties.getpID(),currentEpisode,titleText,viewCount);
		MGSVViewDisplayUtil.setClipViewCornerRadius((FrameLayout)trailer.findViewById(R.id.cover_image_bg), MGSVViewDisplayUtil.dp2px(mContext, 6.0F));
		setCount(episodeproperties.getpID(), viewCount);

		trailer.setTag(episodeproperties);
		trailer.setOnClickListener(this);
	}

	private int getTrailerLayoutId() {
		return R.layout.mgsv_playdetail_trailer_left_item;
	}

	/**
	 * Asks the server for the play count of one episode and writes it into the view as count plus
	 * the trailer_time string. Results for other ids and failures leave the view unchanged.
	 */
	private void setCount(final String id, final TextView viewCount) {
		if (id == null || viewCount == null) {
			return;
		}
		MGSVServer.getMGSVServer(mAppContext).getPlayTime(id, new MGSVNetHandler() {
			
			@Override
			public void onSuccess(String result) {
				Map<String, String> parseText = MGSVParseTools.parsePlayTime(result);
				if (parseText != null) {
					final String count = parseText.get(id);
					if (TextUtils.isEmpty(count))
						return;
					// the view may have been rebound to another episode meanwhile
					String tag = viewCount.getTag().toString();
					if(TextUtils.isEmpty(tag) || !tag.equals(id))
						return;
					// The text change is posted to the view, so it runs on the view's UI thread
					// whatever thread delivered the result.
					viewCount.post(new Runnable() {
						@Override
						public void run() {
							viewCount.setText(String.valueOf(count + mContext.getResources().getString(
									R.string.trailer_time)));
							viewCount.setVisibility(View.VISIBLE);
						}
					});
				}
			}
			
			@Override
			public void onFail(String errorResult) {}
		});
	}

	/**
	 * Needs setData to have run first, since it uses the adapter and the section bean.
	 */
	public void setCurrentPlay(String currentEpisodeId) {
		this.currentEpisode = currentEpisodeId;
		// Passing a payload sends every list item through the payload bind, which only updates
		// colors and does not reload images or counts.
		adapter.notifyItemRangeChanged(0, curMGSVEpisodeSectionBean.getEpisodes().size(), 0);
		if(null != trailerView && trailerView instanceof LinearLayout){
			// Inline rows are not in the adapter, so each one is recolored by hand.
			for(int i=0;i<trailerView.getChildCount();i++){
				if(null != trailerView.getChildAt(i) && trailerView.getChildAt(i) instanceof LinearLayout){
					setCurrentPlayColor(trailerView.getChildAt(i),currentEpisode);
				}
			}
		}
	}

	/**
	 * Reads the episode id back from the count view's tag, and skips views without both texts or
	 * without a String tag.
	 */
	private void setCurrentPlayColor(View itemView,String episodeId) {
		TextView descriptionText = ((TextView) itemView.findViewById(R.id.description_text));
		TextView viewCount = ((TextView) itemView.findViewById(R.id.view_count_text));
		if(null == descriptionText || null == viewCount) 
			return;
		if(!(viewCount.getTag() instanceof String)) 
			return;
		String id = (String) viewCount.getTag();
		setCurrentPlayTextColor(id,episodeId,descriptionText,viewCount);
	}
	
	/**
	 * The current episode gets the mgsv_FF0000 color on both texts. Other episodes get mgsv_848494
	 * for the count and mgsv_000000 for the description. The count icon tint is changed only on
	 * API 23 and above, where setCompoundDrawableTintList exists.
	 */
	private void setCurrentPlayTextColor(String id,String episode,TextView descriptionText,TextView viewCount){
		if (TextUtils.equals(id, episode)) {
			viewCount.setTextColor(getResources().getColor(R.color.mgsv_FF0000));
			descriptionText.setTextColor(getResources().getColor(R.color.mgsv_FF0000));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				viewCount.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.mgsv_FF0000)));
			}
		} else {
			viewCount.setTextColor(getResources().getColor(R.color.mgsv_848494));
			descriptionText.setTextColor(getResources().getColor(R.color.mgsv_000000));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				viewCount.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray)));
			}
		}
	}
}
