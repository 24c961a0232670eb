/*
 * A fragment page that shows one text label holding the "tag" string it was created with.
 * newInstance stores the tag in the arguments bundle. onCreateView inflates the layout and keeps
 * the label, and onActivityCreated runs after that view exists and copies the tag into it.
 */
package com.zendarel.video.components.widgets.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zendarel.video.components.R;

public class MGSVChannelFragment extends Fragment {

	private TextView mTv;

	public static MGSVChannelFragment newInstance(String tag) {
		MGSVChannelFragment mFragment = new MGSVChannelFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tag", tag);
		mFragment.setArguments(bundle);

		return mFragment;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's XML layout params are not resolved against a
		// container.
		View view = inflater.inflate(R.layout.mgsv_playdetail_channel_page, null);
		mTv = view.findViewById(R.id.first);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		mTv.setText(bundle.getString("tag"));
	}
}
