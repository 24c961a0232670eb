/*
 * Shows a media item's sources as a tappable grid inside a fragment. setData stores the sources
 * and the current index, and creating the view forces landscape orientation and chooses between
 * two grids: the numbered grid when the type code equals TYPE_VOD, otherwise the poster grid. The
 * chosen grid gets a new YstSeriesAdapter, and a tap on a tile or on the cancel area is passed to
 * the registered listener as an index.
 */
package com.zalritix.videosdk.ui.detail.pop;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.zalritix.common.bean.YstMediaData;
import com.zalritix.videosdk.R;

import java.util.ArrayList;
import java.util.List;

public class YstSeriesFragment extends Fragment {

    private static final String TAG = "YstSeriesFragment";
    /**
     * A copy of the sources is kept here so that the adapter can still be filled when the view is
     * created after setData has run.
     */
    private List<YstMediaData.YstSourcesBean> list = new ArrayList<>();
    private int position = 0;
    private GridView glYstSeries;
    private GridView glYstSeriesImage;
    private YstSeriesAdapter adapter;
    private static final String PERIODS = "17";
    private static final String TYPE_VOD = "11";
    private YstMediaData ystSourcesBeans;
    private static final String NUMBER = "number";


    public YstSeriesFragment() {
        // Required empty public constructor
    }

    public static YstSeriesFragment newInstance() {
        YstSeriesFragment fragment = new YstSeriesFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    // 选择item的监听器
    public interface OnItemClickListener {
        /**
         * Receives the tapped grid position counted from 0, or -1 when the cancel area is tapped.
         */
        void onclick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Should run before the view is created: without it initView shows an empty poster grid.
     * Null input is ignored, and getSources() must not return null.
     */
    public void setData(YstMediaData ystSourcesBeans, int position) {
        if (ystSourcesBeans != null) {
            list.clear();
            list.addAll(ystSourcesBeans.getSources());
            this.position = position;
            this.ystSourcesBeans = ystSourcesBeans;
            // The adapter exists only once initView has run, so before that this call only stores
            // the data.
            if (adapter != null)
                adapter.setData(list, position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view itself.
        View view = inflater.inflate(R.layout.yst_zt_fragment_series, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        glYstSeries = (GridView) view.findViewById(R.id.gl_yst_series);
        glYstSeriesImage = (GridView) view.findViewById(R.id.gl_yst_series_image);
        RelativeLayout rlCancel = (RelativeLayout) view.findViewById(R.id.rl_series_cancel);
        // Mode 0 gives numbered tiles only for the TYPE_VOD code, and every other code, or no data
        // at all, falls through to mode 1 poster tiles.
        if (ystSourcesBeans != null && ystSourcesBeans.getTypeCode().equals(TYPE_VOD)) {
            setGridView(glYstSeries);
            glYstSeries.setVisibility(View.VISIBLE);
            glYstSeriesImage.setVisibility(View.GONE);
            // setGridView has to run before this line because it is what creates the adapter being
            // configured here.
            adapter.setmIsSeries(0);
        } else {
            setGridView(glYstSeriesImage);
            glYstSeriesImage.setVisibility(View.VISIBLE);
            glYstSeries.setVisibility(View.GONE);
            adapter.setmIsSeries(1);
        }

        // The data is applied after the mode is set, so the first draw already uses the chosen
        // tile layout and highlights the stored index.
        adapter.setData(list, position);
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // -1 cannot be a grid position, so the listener can tell a cancel apart from a
                    // tile tap.
                    onItemClickListener.onclick(-1);
                }
            }
        });
    }

    private void setGridView(GridView glYstSeries) {
        // A new adapter replaces the field on every call, and later setData calls reach only the
        // adapter attached to the visible grid.
        adapter = new YstSeriesAdapter(getContext());
        glYstSeries.setAdapter(adapter);
        glYstSeries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                if (onItemClickListener != null) {
                    // The grid position passed on here is also the index into list and into the
                    // adapter's entries.
                    onItemClickListener.onclick(position);
                }
            }
        });
    }


}
