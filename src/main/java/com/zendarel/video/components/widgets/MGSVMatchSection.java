/*
 * Shows a horizontal list of match cards. The cards are built from the first component of a group
 * item, whose extra data is turned into JSON text and parsed by Gson into a match bean. setData
 * installs a MatchAdapter, and each bind calls setStar. setStar fills either a two-team score
 * layout or a single logo-and-title layout, then compares a timestamp taken when the view was
 * built with the match start and end times to label the card as reservable, live or replay.
 * Tapping a future match toggles a calendar event and the per-match flag stored through the
 * database helper, then rebinds that card. Live and past matches send their serialized action to
 * the router.
 */
package com.zendarel.video.components.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.sqlDatabase.MGSVDatabaseHelper;
import com.zendarel.video.components.widgets.bean.MGSVMatchBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.util.PermissionUtils;
import com.zendarel.video.components.widgets.util.SystemCalendarUtil;
import com.zendarel.video.components.widgets.util.TeamsBallTimeUtils;
import com.zendarel.video.components.widgets.util.TimeUtil;
import com.zendarel.video.components.widgets.util.ToastManager;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MGSVMatchSection extends MGSVBaseLinearLayout implements View.OnClickListener{
    private RecyclerView matchRecycler;
    private MatchAdapter adapter;
    /**
     * Set only in initWidgets, so every card is judged against the moment this view was built, not
     * the moment it is bound or tapped.
     */
    private long mCurrentTimes;
    private Context mContext;

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_item_teams_ball;
    }

    /**
     * All three constructors run this, so the layout, recycler and reference time are ready before
     * setData can be called.
     */
    private void initWidgets(Context mContext){
        this.mContext=mContext;
        View.inflate(mContext,getResLayoutId(), this);
        mCurrentTimes = System.currentTimeMillis();
        matchRecycler = (RecyclerView) bindView(R.id.rec_teams_ball);
        LinearLayoutManager layoutManager = new LinearLayoutManager(matchRecycler.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        matchRecycler.setLayoutManager(layoutManager);
        matchRecycler.addItemDecoration(new MGSVSpacesItemDecoration(25));
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.star_item_layout) {
            // 暂无点击处理
        }
    }


    public MGSVMatchSection(Context context) {
        super(context);
        initWidgets(context);
    }

    public MGSVMatchSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidgets(context);
    }

    public MGSVMatchSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidgets(context);
    }
    public void setData(MGSVGroupItemBean datas) {
        // Only the first component is read. An empty component list throws here, and nothing in
        // this method catches it.
        MGSVGroupItemComponentBean mgsvPlayDataItemHeaderBean = datas.getComponents().get(0);
        Object object=mgsvPlayDataItemHeaderBean.getExtraDataNew();
        // The extra data must render as JSON text for the match bean. Gson then maps it field by
        // field.
        String extraDataNew=object.toString();
        Gson gson = new Gson();
        MGSVMatchBean matchBean=gson.fromJson(extraDataNew,MGSVMatchBean.class);
        // When the parsed bean has no match list, no new adapter is installed and whatever the
        // recycler already shows stays.
        if(matchBean.getMatches() != null){
            adapter=new MatchAdapter(matchBean.getMatches());
            matchRecycler.setAdapter(adapter);
        }
}
    /**
     * Any exception here is caught and logged at the end. The steps after the failing one are then
     * skipped. For example, a non-"NVS" match with only one team throws at get(1) and its card
     * gets no labels from this call and no click listener.
     */
    private void setStar(SimpleViewHolder holder, final MGSVMatchBean.MatchesBean data, int position) {
        try {
            // "NVS" cards show one logo and the title in the second layout. Every other category
            // expects at least two teams for the score layout.
            if (data.getCategory().equals("NVS")){
                holder.ll_vs_scroe.setVisibility(GONE);
                holder.ll_vs_scroe2.setVisibility(VISIBLE);
                MGSVGlideTools.setImageWithGlide(mContext,data.getLogo(),holder.iv_team_pic3);
                holder.tv_team_detail3.setText(data.getTitle());
            }else {
                holder.ll_vs_scroe.setVisibility(VISIBLE);
                holder.ll_vs_scroe2.setVisibility(GONE);
                MGSVGlideTools.setImageWithGlide(mContext,data.getTeams().get(0).getTeamLogo(),holder.iv_team_pic);
                MGSVGlideTools.setImageWithGlide(mContext,data.getTeams().get(1).getTeamLogo(),holder.iv_team_pic2);
                holder.tv_team_name.setText(data.getTeams().get(0).getTeamName());
                holder.tv_team_name2.setText(data.getTeams().get(1).getTeamName());
                holder.tv_team_score.setText(data.getTeams().get(0).getScore());
                holder.tv_team_score2.setText(data.getTeams().get(1).getScore());
            }
            holder.tv_team_detail.setText(data.getType());
            // Both times must match this pattern, because later comparisons use their millisecond
            // values.
            final long startTime = TimeUtil.str2Date(data.getStartTime(),"yyyy-MM-dd HH:mm:ss").getTime();
            final long endTime = TimeUtil.str2Date(data.getEndTime(),"yyyy-MM-dd HH:mm:ss").getTime();
            holder.tv_team_day.setVisibility(VISIBLE);
            holder.tv_team_time.setVisibility(VISIBLE);
            holder.tv_team_day.setText(TeamsBallTimeUtils.str2Day(data.getStartTime()));
            // Matches that have not started read the stored flag for their id. Only the exact
            // string "true" counts as reserved, so a missing or "false" entry shows the reserve
            // label.
            if (mCurrentTimes<startTime){
                String yuyue=MGSVDatabaseHelper.getInstance(mContext.getApplicationContext()).read(data.getId());
                if ("true".equals(yuyue)) {
                    holder.tv_team_time.setText("已预约");
                    holder.tv_team_time.setTextColor(Color.parseColor("#787878"));
                }else {
                    holder.tv_team_time.setText("预约");
                    holder.tv_team_time.setTextColor(Color.parseColor("#0F98F2"));
                }
            }else if (mCurrentTimes>startTime&&endTime>mCurrentTimes){
                holder.tv_team_time.setText("直播中");
                holder.tv_team_time.setTextColor(Color.parseColor("#0F98F2"));
            }else if (mCurrentTimes>endTime){
                holder.tv_team_time.setText("回看");
                holder.tv_team_time.setTextColor(Color.parseColor("#0F98F2"));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener uses the same reference time as the label, so a tap acts on the
                    // state the card displays, even if the match has since started.
                    if (mCurrentTimes<startTime){
                        //点击是预约
                        PermissionUtils utils = new PermissionUtils(mContext);
                        // The view's context must be an Activity, because it is cast here and
                        // again when requesting permissions. The calendar is touched only when all
                        // calendar permissions are granted.
                        if (utils.requestMutiPermission((Activity) mContext, PermissionUtils.CALENDAR_REQUEST)) {/*全部权限齐备，执行主功能*/
                            String title="";
                            // Both an empty title and the literal text "null" fall back to the
                            // default title.
                            if (!TextUtils.isEmpty(data.getTitle()) && !"null".equals(data.getTitle())) {
                                title=data.getTitle();
                            }else {
                                title="球赛";
                            }
                            // The "TeamA VS TeamB" text is both the event description when adding
                            // and the key passed for deletion, so both paths must build it
                            // identically. This reads two teams when present, otherwise the title.
                            StringBuilder stringBuilder = new StringBuilder("");
                            if (data.getTeams() != null && data.getTeams().size() >= 2) {
                                stringBuilder.append(data.getTeams().get(0).getTeamName());
                                stringBuilder.append(" VS ");
                                stringBuilder.append(data.getTeams().get(1).getTeamName());
                            } else {
                                stringBuilder.append(title);
                            }
                            // The flag is read again at tap time, so each tap flips it. For
                            // example, "true" deletes the event and writes "false", and the next
                            // tap adds the event and writes "true".
                            String yuyue=MGSVDatabaseHelper.getInstance(mContext.getApplicationContext()).read(data.getId());
                            if ("true".equals(yuyue)){
                                //取消预约  删除本地日历事件并更新数据库 刷新UI
                                SystemCalendarUtil.deleteCalendarEvent(mContext,stringBuilder.toString());
                                ToastManager.showToast(mContext, "取消预约成功");
                                MGSVDatabaseHelper.getInstance(mContext.getApplicationContext()).write(data.getId(),"false");
                            }else {
                                SystemCalendarUtil.addCalendarEvent(mContext,
                                        title, stringBuilder.toString(), startTime,endTime);
                                ToastManager.showToast(mContext, "预约成功！\n赛事开始前您将会收到通知提醒");
                                MGSVDatabaseHelper.getInstance(mContext.getApplicationContext()).write(data.getId(),"true");
                            }
                            // The card is rebound so that setStar rereads the flag and switches
                            // between the two reservation labels. This uses the position captured
                            // when the card was bound.
                            adapter.notifyItemChanged(position);
                        } else {/*Android 6.0 及以上运行时申请缺少的权限*/
                            // Runtime permission requests exist only from API 23 (M) on. On older
                            // versions nothing is requested here.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // The array is sized to the list so toArray fills it in place with
                                // the permissions still missing.
                                String[] needRequest = new String[utils.getNeedRequest().size()];/*再次申请未授权的权限*/
                                ((Activity) mContext).requestPermissions(utils.getNeedRequest().toArray(needRequest), 222);
                            }
                        }

                    }else if (mCurrentTimes>startTime&&endTime>mCurrentTimes){
                        //直播
                        MGSVRouterUtils.doAction(mContext,false,new Gson().toJson(data.getAction()),"");
                    }else if (mCurrentTimes>endTime){
                        //回看
                        MGSVRouterUtils.doAction(mContext,false,new Gson().toJson(data.getAction()),"");
                    }
                }
            });
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil",e.getLocalizedMessage());
        }
    }
    /**
     * Wraps the URL in a router action of type JUMP_H5_BY_WEB_VIEW with the URL under params, and
     * hands it to the router. Any failure while building or dispatching it is printed, not
     * rethrown.
     */
    private void jump2Webview(Context context,String url) {
        try {
            JSONObject contentItem = new JSONObject();
            contentItem.put("type", "JUMP_H5_BY_WEB_VIEW");
            JSONObject params = new JSONObject();
            params.put("url", url);
            contentItem.put("params", params);
            MGSVRouterUtils.doAction(context,false,contentItem.toString(),"");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Binds each match through setStar, so all layout and click behaviour lives in the outer class
     * and shares its context, reference time and adapter field.
     */
    class MatchAdapter extends RecyclerView.Adapter<SimpleViewHolder> {

        List<MGSVMatchBean.MatchesBean> matchLists=new ArrayList<>();

        public MatchAdapter(List<MGSVMatchBean.MatchesBean> matchLists) {
            // The list reference is stored as given and replaces the empty default, so the adapter
            // reads the same list that the parsed bean holds.
            this.matchLists=matchLists;
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The card is inflated without a parent, so the RecyclerView supplies its layout
            // params when it attaches the card.
            View itemView = View.inflate(parent.getContext(), R.layout.mgsv_display_item_teams_ball_rec, null);
            return new SimpleViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, int position) {
            // The position is passed along so that a tap can ask the adapter to rebind this card.
            setStar(holder, matchLists.get(position), position);
        }

        @Override
        public int getItemCount() {
            return matchLists.size();
        }
    }
    /**
     * Caches the card's subviews once per holder. setStar toggles ll_vs_scroe and ll_vs_scroe2 so
     * that only one of the two layouts is visible.
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_team_pic,iv_team_pic2,iv_team_pic3;
        TextView tv_team_detail,tv_team_time, tv_team_day,tv_team_score,tv_team_score2,tv_team_name,tv_team_detail3,tv_team_name2;
        LinearLayout ll_vs_scroe,ll_vs_scroe2;
        public SimpleViewHolder(View itemView) {
            super(itemView);
            iv_team_pic = (ImageView)itemView.findViewById(R.id.iv_team_pic);
            iv_team_pic2 = (ImageView)itemView.findViewById(R.id.iv_team_pic2);
            iv_team_pic3 = (ImageView)itemView.findViewById(R.id.iv_team_pic3);
            tv_team_name = itemView.findViewById(R.id.tv_team_name);
            tv_team_name2 = itemView.findViewById(R.id.tv_team_name2);
            tv_team_score = itemView.findViewById(R.id.tv_team_score);
            tv_team_score2 = itemView.findViewById(R.id.tv_team_score2);
            tv_team_detail = itemView.findViewById(R.id.tv_team_detail);
            tv_team_day = itemView.findViewById(R.id.tv_team_day);
            tv_team_time = itemView.findViewById(R.id.tv_team_time);
            tv_team_detail3 = itemView.findViewById(R.id.tv_team_detail3);
            ll_vs_scroe = itemView.findViewById(R.id.ll_vs_scroe);
            ll_vs_scroe2 = itemView.findViewById(R.id.ll_vs_scroe2);

        }
    }
}
