/*
 * Binds program search results into rows. Each row gets a poster, a title with the search keyword
 * highlighted, a type/year/class line, director and lead-role lines, and up to four corner badges.
 * setSearchContent supplies the keyword read during binding. The three string fields are scratch
 * buffers that a bind fills and then resets to "". The row and its action button both report taps
 * through one listener.
 */
package com.zalritix.videosdk.ui.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.YstBaseRecyclerViewAdapter;
import com.zalritix.common.base.YstBaseRecyclerViewHolder;
import com.zalritix.common.bean.ProgramSearchBean;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.util.KeyWordUtil;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.List;

public class YstProgramSearchAdapter extends YstBaseRecyclerViewAdapter<ProgramSearchBean.ResultListDTO> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Keyword passed to KeyWordUtil on each bind. Changing it affects only rows bound afterwards.
     */
    private String searchContent;
    /**
     * typeName, leadRolesName and directorName are appended to inside one bind and reset to "" at
     * the end of each branch. A new bind therefore depends on that reset to start empty.
     */
    private String typeName = "";
    private String leadRolesName = "";
    private String directorName = "";
    /**
     * Codes compared with CornerDTO.getPosition() to choose which corner ImageView shows the
     * badge.
     */
    private static final int TAG_LEFT_TOP = 1;    // 左上标签
    private static final int TAG_LEFT_BOTTOM = 2; // 左下标签
    private static final int TAG_RIGHT_TOP = 3;     // 右上角标签
    private static final int TAG_RIGHT_BOTTOM = 4;   // 右下角标签

    public YstProgramSearchAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yst_zt_adapter_person_programsearch_fragment_item, parent, false);
        return new ProgramSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ProgramSearchBean.ResultListDTO resultListDTO = mDataList.get(position);
        if (resultListDTO == null) {
            return;
        }
        ProgramSearchHolder programSearchHolder = (ProgramSearchHolder) holder;
        // Only the last row hides the view held in the holder field named position. INVISIBLE
        // keeps the space it takes up.
        if (mDataList.size() - 1 == position) {
            programSearchHolder.position.setVisibility(View.INVISIBLE);
        }

        String picture = resultListDTO.getVerticalPosterAddr();
        // The poster load is skipped for an empty address, so the previous image stays in the
        // view.
        if (!TextUtils.isEmpty(picture)) {
            YstGlideUtils.load(mContext, picture, programSearchHolder.iv_imageview);
        }
        //搜索变色
        SpannableString builder = KeyWordUtil.matcherSearchTitle(mContext.getResources().getColor(R.color.yst_color_00FFF9), resultListDTO.getName() + "", searchContent);
        // The name is concatenated with "", so a null name becomes the text "null". The span is
        // highlighted in yst_color_00FFF9. An empty result leaves the previous title in place.
        if (!TextUtils.isEmpty(builder)) {
            programSearchHolder.tv_name.setText(builder);
        }
        String programType = resultListDTO.getProgramType();
        List<String> programClass = resultListDTO.getProgramClass();
        String showDate = resultListDTO.getShowDate();
        // With a date, the year is the text before the first "-". Any class equal to that year is
        // removed from the returned list and i is stepped back. The remaining classes are joined
        // with "·". Example: type "电影", date "2021-05-01", classes ["2021","动作","喜剧"] gives
        // "电影·2021·动作·喜剧".
        if (!TextUtils.isEmpty(showDate)) {
            String[] splitFir = showDate.split("-");
            for (int i = 0; i < programClass.size(); i++) {
                if (splitFir[0].equals(programClass.get(i))) {
                    programClass.remove(i);
                    // the following entry shifted into index i
                    i--;
                    continue;
                }
                String tpyeName = programClass.get(i);
                // An empty class entry sets typeName to that empty value, which drops the entries
                // joined before it.
                if (TextUtils.isEmpty(tpyeName)) {
                    this.typeName = tpyeName;
                } else {
                    this.typeName = typeName + "·" + tpyeName;
                }
            }
            if (TextUtils.isEmpty(programType)) {
                programSearchHolder.tv_film.setVisibility(View.GONE);
            } else {
                programSearchHolder.tv_film.setVisibility(View.VISIBLE);
                String tv_film = programType + "·" + splitFir[0] + typeName;
                programSearchHolder.tv_film.setText(tv_film);
            }
            // Reset so the next bind does not append onto this row's classes.
            typeName = "";

        } else {
            // Without a date, classes are joined after the type with no year. Example: "电视剧" and
            // ["古装"] give "电视剧·古装".
            for (int i = 0; i < programClass.size(); i++) {
                String tpyeName = programClass.get(i);
                if (TextUtils.isEmpty(tpyeName)) {
                    this.typeName = tpyeName;
                } else {
                    this.typeName = typeName + "·" + tpyeName;
                }
            }
            if (TextUtils.isEmpty(programType)) {
                programSearchHolder.tv_film.setVisibility(View.GONE);
            } else {
                programSearchHolder.tv_film.setVisibility(View.VISIBLE);
                String tv_film = programType + typeName;
                programSearchHolder.tv_film.setText(tv_film);
            }
            typeName = "";
        }
        String director = resultListDTO.getDirector();
        if (TextUtils.isEmpty(director)) {
            programSearchHolder.tv_director.setVisibility(View.GONE);
        } else {
            programSearchHolder.tv_director.setVisibility(View.VISIBLE);
            // The split is on a literal "|", escaped because split takes a regex. Each name gets a
            // leading space, so "A|B" gives "导演： A B".
            String[] splitSC = director.split("\\|");
            for (int i = 0; i < splitSC.length; i++) {
                String leadRolesName = splitSC[i] + "";
                directorName = directorName + " " + leadRolesName;
            }
            String director_sp = "导演：" + directorName;
            programSearchHolder.tv_director.setText(director_sp);
            // Cleared so the next row's director list starts empty.
            directorName = "";
        }

        String leadRoles = resultListDTO.getLeadRoles();
        if (TextUtils.isEmpty(leadRoles)) {
            programSearchHolder.tv_toStar.setVisibility(View.GONE);
        } else {
            programSearchHolder.tv_toStar.setVisibility(View.VISIBLE);
            // Same join as for directors, prefixed "主演：". Example: "C|D" gives "主演： C D".
            String[] splitZY = leadRoles.split("\\|");
            for (int i = 0; i < splitZY.length; i++) {
                // This local shadows the field, so the append uses this.leadRolesName explicitly.
                // After the loop the bare name refers to the field again.
                String leadRolesName = splitZY[i] + "";
                this.leadRolesName = this.leadRolesName + " " + leadRolesName;
            }
            String zy_sp = "主演：" + leadRolesName;
            programSearchHolder.tv_toStar.setText(zy_sp);
            leadRolesName = "";
        }

        List<ProgramSearchBean.ResultListDTO.CornerDTO> corner = resultListDTO.getCorner();
        // All four badges are hidden first so a recycled row does not keep an earlier item's
        // badges. Each CornerDTO then shows only the badge whose code matches. Unknown codes are
        // ignored. When several entries share a code, the last one is loaded last.
        programSearchHolder.iv_up_left_vip.setVisibility(View.GONE);
        programSearchHolder.iv_down_left_vip.setVisibility(View.GONE);
        programSearchHolder.iv_up_right_vip.setVisibility(View.GONE);
        programSearchHolder.iv_down_right_vip.setVisibility(View.GONE);
        if (corner != null && corner.size() > 0) {
            for (ProgramSearchBean.ResultListDTO.CornerDTO cornerDTO : corner) {


                if (cornerDTO.getPosition() == TAG_LEFT_TOP) {
                    YstGlideUtils.load(mContext, cornerDTO.getCornerImg(), programSearchHolder.iv_up_left_vip);
                    programSearchHolder.iv_up_left_vip.setVisibility(View.VISIBLE);
                }
                if (cornerDTO.getPosition() == TAG_LEFT_BOTTOM) {
                    YstGlideUtils.load(mContext, cornerDTO.getCornerImg(), programSearchHolder.iv_down_left_vip);
                    programSearchHolder.iv_down_left_vip.setVisibility(View.VISIBLE);
                }
                if (cornerDTO.getPosition() == TAG_RIGHT_TOP) {
                    YstGlideUtils.load(mContext, cornerDTO.getCornerImg(), programSearchHolder.iv_up_right_vip);
                    programSearchHolder.iv_up_right_vip.setVisibility(View.VISIBLE);
                }
                if (cornerDTO.getPosition() == TAG_RIGHT_BOTTOM) {
                    YstGlideUtils.load(mContext, cornerDTO.getCornerImg(), programSearchHolder.iv_down_right_vip);
                    programSearchHolder.iv_down_right_vip.setVisibility(View.VISIBLE);
                }
            }
        } else {
            programSearchHolder.iv_up_left_vip.setVisibility(View.GONE);
            programSearchHolder.iv_down_left_vip.setVisibility(View.GONE);
            programSearchHolder.iv_up_right_vip.setVisibility(View.GONE);
            programSearchHolder.iv_down_right_vip.setVisibility(View.GONE);
        }

        // The button and the whole row use the same listener and bound position. The receiver
        // tells them apart by the View argument.
        programSearchHolder.bt_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        programSearchHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    static class ProgramSearchHolder extends YstBaseRecyclerViewHolder {
        TextView tv_name;
        TextView tv_film;
        TextView tv_director;
        TextView tv_toStar;
        Button bt_action;
        View position;
        YstRoundedAllImageView iv_imageview;
        ImageView iv_up_left_vip;
        ImageView iv_up_right_vip;
        ImageView iv_down_left_vip;
        ImageView iv_down_right_vip;

        public ProgramSearchHolder(@NonNull View itemView) {
            super(itemView);
            iv_imageview = itemView.findViewById(R.id.iv_imageview);
            // Passes 8dp, converted to pixels by YstPxUtils, to the poster view through setDip2px.
            iv_imageview.setDip2px(YstPxUtils.dip2px(8.0F));
            tv_name = itemView.findViewById(R.id.tv_names);
            tv_film = itemView.findViewById(R.id.tv_film);
            tv_toStar = itemView.findViewById(R.id.tv_toStar);
            bt_action = itemView.findViewById(R.id.bt_action);
            tv_director = itemView.findViewById(R.id.tv_director);
            // This field holds a View from the layout, not an index. Binding hides it on the last
            // row.
            position = itemView.findViewById(R.id.position);
            iv_up_left_vip = itemView.findViewById(R.id.iv_up_left_vip);
            iv_up_right_vip = itemView.findViewById(R.id.iv_up_right_vip);
            iv_down_left_vip = itemView.findViewById(R.id.iv_down_left_vip);
            iv_down_right_vip = itemView.findViewById(R.id.iv_down_right_vip);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
