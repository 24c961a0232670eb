/*
 * Backs a list of selectable day names with a parallel list of selected indices. The constructor
 * converts incoming day numbers to list indices and marks those days, or every day when none are
 * given. Taps toggle one day, while setWeekDay and setWeekEnd replace the selection with indices 0
 * to 4 or 5 onward. Each change, and the first getView call, passes selectArray itself to the
 * OnSelectedListener, so listeners and getSelectArray callers hold the same live list that later
 * changes mutate.
 */
package com.zalritix.tvinteraction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalritix.tvinteraction.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预姸推荐，预约 --星期适配器
 */
public class YstTvSubscribeWeekAdapter extends BaseAdapter {
    private final List<WeekDay> data = new ArrayList<>();
    /**
     * Selected indices in the order they were added: ascending after construction or a preset, and
     * in tap order afterwards.
     */
    private final List<Integer> selectArray = new ArrayList<>();
    private final Context mContext;
    private OnSelectedListener mListener;
    /**
     * Makes the first getView call report the initial selection once.
     */
    private boolean isFirst = true;

    public YstTvSubscribeWeekAdapter(Context context, String[] weekDays, List<Integer> selectedWeekDays) {
        this.mContext = context;

        // After conversion, null means no preselection was given, and the loop below then selects
        // every day.
        selectedWeekDays = exChangeWeekDay(selectedWeekDays);
        if (weekDays != null && weekDays.length > 0) {
            for (int i = 0; i < weekDays.length; i++) {
                String s = weekDays[i];

                WeekDay weekDay = new WeekDay();
                weekDay.setWeekDay(s);
                data.add(weekDay);

                if (selectedWeekDays != null && !selectedWeekDays.isEmpty()) {
                    if (selectedWeekDays.contains(i)) {
                        //改变为True
                        weekDay.setSelected(true);
                        selectArray.add(i);
                    } else {
                        //改变为false
                        weekDay.setSelected(false);
                    }
                } else {
                    //改变为True
                    weekDay.setSelected(true);
                    selectArray.add(i);
                }
            }
        }
    }

    /**
     * Shifts each number down by two and wraps -1 to 6, so input [2, 7, 1] becomes [0, 5, 6].
     * Other values stay shifted even when no index matches them. Returns null for null or empty
     * input.
     */
    private List<Integer> exChangeWeekDay(List<Integer> selectedWeekDays) {
        if (selectedWeekDays == null || selectedWeekDays.isEmpty()) {
            return null;
        }
        List<Integer> temp = new ArrayList<>();
        for (Integer integer : selectedWeekDays) {
            Integer newDay = integer - 2;
            if (newDay == -1) {
                newDay = 6;
            }
            temp.add(newDay);
        }
        return temp;
    }

    /**
     * Selects indices 0 to 4 and clears the rest; with fewer than five days, all of them end up
     * selected.
     */
    public void setWeekDay() {
        selectArray.clear();
        for (int i = 0; i < data.size(); i++) {
            if (i < 5) {
                //改变为True
                data.get(i).setSelected(true);
                selectArray.add(i);
            } else {
                //改变为false
                data.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();

        if (mListener != null) {
            mListener.onChanged(selectArray);
        }
    }

    /**
     * Selects every index from 5 up and clears the rest; with five days or fewer, the selection
     * becomes empty.
     */
    public void setWeekEnd() {
        selectArray.clear();
        for (int i = 0; i < data.size(); i++) {
            if (i >= 5) {
                //改变为True
                data.get(i).setSelected(true);
                selectArray.add(i);
            } else {
                //改变为false
                data.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();

        if (mListener != null) {
            mListener.onChanged(selectArray);
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyViewHolder holder;
        if (convertView == null) {
            // The layout is inflated without a parent, so the item layout's root layout params are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yst_tv_item_subscribe_week, null);
            holder = new MyViewHolder();
            holder.mTvName = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        if (data.size() > position) {
            holder.mTvName.setText(data.get(position).getWeekDay());
            holder.mTvName.setSelected(data.get(position).isSelected());
        }
        // Toggles the view's selected state first, then copies it into the bean and selectArray,
        // so the view decides the outcome of each tap.
        convertView.setOnClickListener(view -> {
            holder.mTvName.setSelected(!holder.mTvName.isSelected());
            if (data.size() > position) {
                data.get(position).setSelected(holder.mTvName.isSelected());
            }
            if (holder.mTvName.isSelected()) {
                selectArray.add(position);
            } else {
                // The Integer cast makes this remove the value rather than the element at index
                // position.
                selectArray.remove((Integer) position);
            }
            if (mListener != null) {
                mListener.onChanged(selectArray);
            }
        });

        //获取初始默认值
        if (isFirst) {
            isFirst = false;
            if (mListener != null) {
                mListener.onChanged(selectArray);
            }
        }
        return convertView;
    }

    static class MyViewHolder {
        TextView mTvName;
    }

    /**
     * A day label plus its selected flag; the flag drives the TextView's selected state on each
     * bind.
     */
    static class WeekDay {
        private String weekDay;
        private boolean isSelected;

        public String getWeekDay() {
            return weekDay;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<Integer> getSelectArray() {
        return selectArray;
    }

    public interface OnSelectedListener {
        void onChanged(List<Integer> selectList);
    }
}
