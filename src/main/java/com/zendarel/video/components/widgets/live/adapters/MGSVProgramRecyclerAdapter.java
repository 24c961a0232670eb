/*
 * Shows the programme groups as selectable rows, with one position marked selected.
 * setSelectPosition stores the index and rebinds all rows. Each row takes the selected or
 * unselected colors and shows a VIP label only for VIP programmes. getData returns the group at
 * the selected index, and row clicks go to the listener with the bound position.
 */
package com.zendarel.video.components.widgets.live.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.components.R;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVProgrammeBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces.OnItemClickListener;

import java.util.List;

public class MGSVProgramRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	List<MGSVProgrammeBean.ProgramBean> mItems;
	private Context mContext;
	/**
	 * Starts at 0, so the first row shows as selected before any setSelectPosition call. It has no
	 * range check, and a value past the end marks no row and makes getData return null.
	 */
	private int mSelectPosition;
	private OnItemClickListener mOnItemClickListener;

	public MGSVProgramRecyclerAdapter(Context context) {
		mContext = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.mgsv_item_program, viewGroup, false);
		return new ContentListViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		if (mItems != null && mItems.size() > i) {
			ContentListViewHolder holder = (ContentListViewHolder) viewHolder;
			MGSVProgrammeBean.ProgramBean programBean = mItems.get(i);
			if (programBean != null) {
				// Selection is computed per row from mSelectPosition, so changing it needs the
				// full rebind that setSelectPosition triggers.
				holder.setData(mItems.get(i), mSelectPosition == i, i);
			}
		}
	}

	@Override
	public int getItemCount() {
		return mItems == null ? 0 : mItems.size();
	}

	/**
	 * Null input is ignored and the current list is kept; otherwise the list is stored by
	 * reference.
	 */
	public void setData(List<MGSVProgrammeBean.ProgramBean> contentBeanList) {
		if (contentBeanList == null) {
			return;
		}
		mItems = contentBeanList;
		notifyDataSetChanged();
	}

	public void setSelectPosition(int position) {
		mSelectPosition = position;
		notifyDataSetChanged();
	}

	public int getSelectPosition() {
		return mSelectPosition;
	}

	public MGSVProgrammeBean.ProgramBean getData() {
		if (mItems != null && mItems.size() > mSelectPosition) {
			return mItems.get(mSelectPosition);
		}
		return null;
	}


	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	private class ContentListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView tv_program, tv_vip;
		View mView;
		int mPosition;

		public ContentListViewHolder(View itemView) {
			super(itemView);
			mView = itemView;
			tv_program = mView.findViewById(R.id.tv_program);
			tv_vip = mView.findViewById(R.id.tv_vip);
			mView.setOnClickListener(this);
		}

		public void setData(MGSVProgrammeBean.ProgramBean bean, boolean select, int position) {
			mPosition = position;
			tv_program.setText(bean.getProgramName());

			//设置字体颜色、背景颜色
			int bgColor;
			int programTextColor;
			int vipTextColor;
			// The selected background color is reused for the VIP label on unselected rows, while
			// selected rows give both labels the same text color.
			if (select) {
				bgColor = mContext.getResources().getColor(R.color.mgsv_BE9448);
				programTextColor = mContext.getResources().getColor(R.color.mgsv_FFFFFF);
				vipTextColor = programTextColor;
			} else {
				bgColor = mContext.getResources().getColor(R.color.mgsv_FBF9FA);
				programTextColor = mContext.getResources().getColor(R.color.mgsv_848484);
				vipTextColor = mContext.getResources().getColor(R.color.mgsv_BE9448);
			}

			mView.setBackgroundColor(bgColor);
			// The bound group is attached as the view's tag, so a handler given the view can read
			// it.
			mView.setTag(bean);
			tv_program.setTextColor(programTextColor);
			tv_vip.setTextColor(vipTextColor);
			// INVISIBLE rather than GONE keeps the label's space, so the row layout does not shift
			// between VIP and non-VIP rows.
			tv_vip.setVisibility(bean.isVipProgram() ? View.VISIBLE : View.INVISIBLE);
		}

		@Override
		public void onClick(View v) {
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(v, mPosition);
			}
		}
	}
}
