/*
 * Builds a filter panel as RecyclerView rows for the category at curSortPos. Row 0 lists every
 * category, rows 1 to conditionSize list each condition's options with "全部" in front, and a last
 * row lists the sort options when the category has any. selectPosList keeps the chosen index of
 * each row, and selectMap keeps the chosen key/value pairs, which callers read through getSelected
 * and getSortName after OnItemClickListener fires. getItemCount recalculates conditionSize and
 * sortSize and sizes selectPosList, so it has to run before rows are bound, which RecyclerView
 * does after each notifyDataSetChanged. screenClick restores a saved selection, and
 * setSortPosition switches category and clears the row indices.
 */
package video.fragment.screen.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.video.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import video.bean.YstScreenTypeBean;
import video.fragment.screen.YstScreenGridLayout;

public class YstScreenTypeAdapter extends RecyclerView.Adapter<YstScreenTypeAdapter.FilterViewHolder> {

    private final static String TAG = "YstScreenTypeAdapter";

    private Context mContext;
    private List<YstScreenTypeBean> sortResultList = new ArrayList<>();
    /**
     * Index into sortResultList of the category whose rows are shown.
     */
    private int curSortPos = 0;
    /**
     * conditionSize and sortSize are recalculated in getItemCount; sortSize is only 0 or 1 because
     * every sort option shares one row.
     */
    private int conditionSize = 0;
    private int sortSize = 0;

    /**
     * One selected index per row; entry 0 is the category and the last entry is the sort row when
     * one exists.
     */
    private int[] selectPosList;
    private LayoutInflater mLayoutInflater;
    /**
     * Insertion order is kept, so the category key is the first entry after initSelectMap or
     * screenClick rebuilds the map.
     */
    private Map<String, String> selectMap = new LinkedHashMap<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Title of the chosen sort option, updated whenever the sort entry in selectMap is set.
     */
    private String sortName = "";
    /**
     * Category requested by screenClick, or -1 when there is none; getItemCount moves curSortPos
     * to it.
     */
    private int screenCurSortPos = -1;
    /**
     * Category that selectMap was last built for; starting at -1 makes the first bind of row 0
     * build the defaults.
     */
    private int selectMapSortPos = -1;

    public YstScreenTypeAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Restores a selection. positions[0] is the category index, the middle entries are condition
     * option indices, and the last entry is read as a sort index when the category has sort
     * options. For example, {2, 0, 3, 1}
     * picks category 2, options 0 and 3 of its first two conditions, and sort 1. The array is
     * kept, not copied, so later clicks write into it. An empty array does nothing.
     */
    public void screenClick(int[] positions) {
        int size = positions.length;
        if(size > 0) {
            screenCurSortPos = positions[0];
            selectPosList = positions;
            selectMap.clear();
            // Matching curSortPos here stops the next bind of row 0 from replacing the restored
            // map with defaults.
            selectMapSortPos = screenCurSortPos;
            // Throws if positions[0] is outside sortResultList.
            YstScreenTypeBean bean = sortResultList.get(screenCurSortPos);
            selectMap.put(bean.getKey(), bean.getValue());
            List<YstScreenTypeBean.ConditionBean> conditions = bean.getCondition();
            List<YstScreenTypeBean.SortBean> sortBeans = bean.getSort();
            for(int i = 1; i < size; i++) {
                int position = selectPosList[i];
                if(i < size - 1 || sortBeans == null || sortBeans.isEmpty()) {
                    // condition
                    YstScreenTypeBean.ConditionBean conditionBean = conditions.get(i - 1);
                    // Prepending "全部" makes index 0 mean "all" and shifts the real values up by
                    // one. For a value "a,b" the array is ["全部","a","b"], so position 2 gives "b".
                    String strs = "全部," + conditionBean.getValue();
                    String[] arr = strs.split(",");
                    selectMap.put(conditionBean.getKey(), arr[position]);
                }else {
                    // sort
                    YstScreenTypeBean.SortBean sortBean = sortBeans.get(position);
                    selectMap.put(sortBean.getKey(), sortBean.getValue());
                }
            }
            YstLogUtils.d("screenClick", YstGsonUtils.objectToJson(selectMap));
            // The refresh goes through getItemCount, which moves curSortPos to screenCurSortPos so
            // the rows shown match the restored category.
            notifyDataSetChanged();

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick();
            }
        }

    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View view = mLayoutInflater.inflate(R.layout.yst_layout_search_filter_sort_item, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FilterViewHolder filterViewHolder, final int position) {
        // Holders are reused, so the old option views are removed before new ones are added.
        filterViewHolder.flFlowlayout.removeAllViews();
        // Rows map as follows: 0 is the category row, 1 to conditionSize are conditions (condition
        // index = position - 1), and any row after that is the sort row.
        if (position == 0) {
            // category row
            initSortTitle(filterViewHolder);
        } else if (position <= conditionSize) {
            // condition
            final YstScreenTypeBean.ConditionBean conditionBean = sortResultList.get(curSortPos)
                    .getCondition().get(position - 1);
            // Uses the same "全部" prefix as screenClick, so an index saved in selectPosList picks
            // the same option in both places.
            String strs = "全部," + conditionBean.getValue();
            final String[] arr = strs.split(",");
            for (int i = 0; i < arr.length; i++) {
                TextView textView = (TextView) mLayoutInflater.inflate(R.layout.yst_layout_hottags_item, null);
                textView.setText(arr[i]);
                filterViewHolder.flFlowlayout.addView(textView);
            }
            filterViewHolder.flFlowlayout.setSelected(selectPosList[position]);
            filterViewHolder.flFlowlayout.setOnItemClickClick(new YstScreenGridLayout.OnItemClickListener() {
                @Override
                public void OnItemClick(int subPostion) {
                    // Updates only the map and the saved index, without any rebind; position and
                    // arr are the values from this bind.
                    selectMap.put(conditionBean.getKey(), arr[subPostion]);
                    selectPosList[position] = subPostion;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick();
                    }
                }
            });
        } else {
            // sort
            final List<YstScreenTypeBean.SortBean> sortBeanList = sortResultList.get(curSortPos).getSort();
            for (int i = 0; i < sortBeanList.size(); i++) {
                TextView textView = (TextView) mLayoutInflater.inflate(R.layout.yst_layout_hottags_item, null);
                textView.setText(sortBeanList.get(i).getTitle());
                filterViewHolder.flFlowlayout.addView(textView);
            }
            filterViewHolder.flFlowlayout.setSelected(selectPosList[position]);
            filterViewHolder.flFlowlayout.setOnItemClickClick(new YstScreenGridLayout.OnItemClickListener() {
                @Override
                public void OnItemClick(int postion) {
                    // postion indexes sortBeanList directly because the sort row has no "全部"
                    // entry.
                    selectPosList[position] = postion;
                    sortName = sortBeanList.get(postion).getTitle();
                    selectMap.put(sortBeanList.get(postion).getKey(), sortBeanList.get(postion).getValue());
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick();
                    }
                }
            });
        }
    }

    private void initSortTitle(@NonNull final FilterViewHolder filterViewHolder) {
        filterViewHolder.flFlowlayout.removeAllViews();
        for (int i = 0; i < sortResultList.size(); i++) {
            CheckedTextView textView = (CheckedTextView) LayoutInflater.from(mContext).inflate(R.layout.yst_layout_hottags_item, null);
            textView.setText(sortResultList.get(i).getValue());
            filterViewHolder.flFlowlayout.addView(textView);
        }
        filterViewHolder.flFlowlayout.setSelected(curSortPos);
        // A bind of row 0 for a category other than the one selectMap was built for resets
        // selectMap to its defaults: each condition set to "全部" and the first sort. Entries of
        // selectPosList other than 0 are left as they are.
        selectPosList[0] = curSortPos;
        if (selectMapSortPos != curSortPos) {
            selectMapSortPos = curSortPos;
            initSelectMap();
        }
        filterViewHolder.flFlowlayout.setOnItemClickClick(new YstScreenGridLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                Log.i(TAG, "title checked:" + position);
                // Before switching, the old category's conditions are set back to "全部" and its
                // sort to the first option, and the new category's key is added. The listener sees
                // this map before setSortPosition refreshes the rows, and after that the row 0
                // bind rebuilds the map with initSelectMap.
                YstScreenTypeBean oldBean = sortResultList.get(curSortPos);
                for (int i = 0; i < conditionSize; i++) {
                    selectMap.put(oldBean.getCondition().get(i).getKey(), "全部");
                }
                if (sortSize > 0) {
                    List<YstScreenTypeBean.SortBean> sortBeanList = oldBean.getSort();
                    if (sortBeanList != null && sortBeanList.size() > 0) {
                        selectMap.put(sortBeanList.get(0).getKey(), sortBeanList.get(0).getValue());
                        sortName = sortBeanList.get(0).getTitle();
                    }
                }
                selectMap.put(sortResultList.get(position).getKey(), sortResultList.get(position).getValue());
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick();
                }
                // Clears selectPosList, so after the refresh every condition and sort row starts
                // at index 0.
                setSortPosition(position);
            }
        });
    }

    /**
     * Relies on conditionSize and sortSize that getItemCount computed for curSortPos; called for a
     * different category, it could read the wrong number of conditions.
     */
    private void initSelectMap() {
        selectMap.clear();
        YstScreenTypeBean bean = sortResultList.get(curSortPos);
        selectMap.put(bean.getKey(), bean.getValue());
        for (int i = 0; i < conditionSize; i++) {
            selectMap.put(bean.getCondition().get(i).getKey(), "全部");
        }
        if (sortSize > 0) {
            selectMap.put(bean.getSort().get(0).getKey(), bean.getSort().get(0).getValue());
            sortName = bean.getSort().get(0).getTitle();
        }
        YstLogUtils.d("initSelectMap:" + YstGsonUtils.objectToJson(selectMap));
    }

    /**
     * Returns the live map, so later clicks change what the caller holds.
     */
    public Map<String, String> getSelected() {
        return selectMap;
    }

    public String getSortName() {
        return sortName;
    }

    @Override
    public int getItemCount() {
        // Returns no rows when curSortPos is outside the list, for example before setData or with
        // an empty list, and in that case selectPosList is not allocated.
        if (sortResultList.size() <= curSortPos) {
            return 0;
        }
        boolean isScreenValid = screenCurSortPos == curSortPos;
        if (!isScreenValid) {
            if (screenCurSortPos != -1) {
                curSortPos = screenCurSortPos;
            }
        }
        // rawSize counts the category row. For example, 3 conditions plus a non-empty sort list
        // give 3 + 1 + 1 = 5 rows.
        int rawSize = 1;
        YstScreenTypeBean bean = sortResultList.get(curSortPos);
        if(bean != null) {
            conditionSize = 0;
            sortSize = 0;
            if(bean.getCondition() != null) {
                conditionSize = bean.getCondition().size();
            }
            if(bean.getSort() != null && bean.getSort().size() > 0) {
                sortSize = 1;
            }
        }
        // Reallocated with all zeros when missing, as after setSortPosition, or too short for the
        // rows.
        if (selectPosList == null || selectPosList.length < conditionSize + sortSize + rawSize) {
            selectPosList = new int[conditionSize + sortSize + rawSize];
        }

        return conditionSize + sortSize + rawSize;
    }

    /**
     * Keeps the given list, not a copy, and does not reset curSortPos, so the new list must have
     * at least curSortPos + 1 entries or getItemCount returns 0.
     */
    public void setData(List<YstScreenTypeBean> list) {
        sortResultList = list;
        notifyDataSetChanged();
    }

    /**
     * Dropping screenCurSortPos stops getItemCount from moving back to a category restored earlier
     * by screenClick.
     */
    public void setSortPosition(int position) {
        this.curSortPos = position;
        this.screenCurSortPos = -1;
        this.selectPosList = null;
        notifyDataSetChanged();
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {
        YstScreenGridLayout flFlowlayout;

        FilterViewHolder(View view) {
            super(view);
            flFlowlayout = view.findViewById(R.id.fl_flowlayout);
        }
    }

    /**
     * Carries no arguments; handlers read getSelected and getSortName for the current choice.
     */
    public interface OnItemClickListener {
        void onItemClick();
    }
}
