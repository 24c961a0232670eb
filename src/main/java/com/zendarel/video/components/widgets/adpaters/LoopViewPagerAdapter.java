/*
 * Feeds a vertical pager with one fragment per list entry, giving a play fragment for each
 * non-null bean and a loading fragment for a null entry or a missing list. instantiateItem writes
 * each page's adapter position into its fragment's arguments under KEY_POSITION. getItemPosition
 * later reads that position to decide whether the pager rebuilds the page. setmCompData replaces
 * the list and calls notifyDataSetChanged, which makes the pager query getCount and
 * getItemPosition again.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zendarel.video.components.fragments.VSSLoadingFragment;
import com.zendarel.video.components.fragments.VerticalVideoPlayFragment;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPagerAdapter extends FragmentStatePagerAdapter {
    private static final String KEY_POSITION = "key_position";
    private static final String TAG          = "LoopViewPagerAdapter ";

    public   Fragment                         currentFragment;
    private List<MGSVDisplayCompDataBean> mCompData ;
    private List<String>                      mStatusList;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * -1 means no single page is marked for rebuild.
     */
    private int changePosition = -1;
    /**
     * The page at insertPosition-1 is kept even when marked changed. With 5, position 4 stays
     * UNCHANGED.
     */
    private int insertPosition   = 0;
    private  boolean isAllChanged = false;
    private int videoType;

    /**
     * The list is kept by reference, so later edits to it show up only after another notify.
     */
    public void setmCompData(List<MGSVDisplayCompDataBean> compData) {
        this.mCompData = compData;
        this.notifyDataSetChanged();
    }

    /**
     * A null compData leaves mCompData null, so getCount returns 0 until setmCompData supplies a
     * list.
     */
    public LoopViewPagerAdapter(FragmentManager fm, List<MGSVDisplayCompDataBean> compData, int flag, int videoType) {
        super(fm);
        if(compData != null){
            mCompData = compData;
        }
        this.videoType = videoType;
    }

    /**
     * The base adapter calls this only when it has no saved fragment for the position. Position 3
     * of a 3-item list, or a null bean, yields a loading fragment.
     */
    @Override
    public Fragment getItem(int position) {
        MGSVLogUtil.e("LoopViewPagerAdapter", " getItem # : position = " + position + " change position = " + changePosition);
        if(mCompData != null){
            if(position < mCompData.size()){
                if(mCompData.get(position) != null){
                    MGSVLogUtil.i("LoopViewPagerAdapter", "getItem: position " + position + ", PID: " + mCompData.get(position).getpID());
                    return  VerticalVideoPlayFragment.newInstance(position,mCompData.get(position),videoType);
                }else{
                    MGSVLogUtil.i("LoopViewPagerAdapter", "getItem: position " + position + ", NULL");
                    return VSSLoadingFragment.newInstance(position);
                }
            }else{
                MGSVLogUtil.i("LoopViewPagerAdapter", "getItem: position " + position + ", NULL");
                return VSSLoadingFragment.newInstance(position);
            }
        }else{
            MGSVLogUtil.i("LoopViewPagerAdapter", "getItem: position " + position + ", NULL");
            return VSSLoadingFragment.newInstance(position);
        }
    }

    @Override
    public int getCount() {
        if (mCompData != null) {
            return mCompData.size();
        }

        return 0;
    }

    /**
     * Returning POSITION_NONE makes the pager destroy the fragment and call getItem again. The
     * first matching fragment resets changePosition to -1, even when it is the kept
     * insertPosition-1 page.
     */
    @Override
    public int getItemPosition(Object object) {
        MGSVLogUtil.e("LoopViewPagerAdapter", " getItem # :  change position = " + changePosition);
        if( object instanceof  Fragment){
            Bundle arguments = ((Fragment)object).getArguments();
            // A fragment without arguments has never passed through instantiateItem here, so it is
            // kept.
            if(arguments != null){
                int position = arguments.getInt(KEY_POSITION);
                if(isAllChanged||position == changePosition){
                    changePosition = -1;
                    if(position == insertPosition-1){
                        return POSITION_UNCHANGED;
                    }
                    return POSITION_NONE;
                }else{
                    return POSITION_UNCHANGED;
                }
            }
        }

        return POSITION_UNCHANGED;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);

        // remember the adapter position on the fragment for getItemPosition
        if (item instanceof Fragment) {
            Fragment fragment = (Fragment) item;
            Bundle arguments = fragment.getArguments();
            if(arguments == null){
                arguments = new Bundle();
            }

            // Overwrites any earlier value, so the stored position always reflects the latest
            // instantiation.
            arguments.putInt(KEY_POSITION,position);

            fragment.setArguments(arguments);
        }
        return item;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Delegates to the base adapter, which removes the fragment and keeps its saved state for
        // that position.
        super.destroyItem(container,position,object);
    }

}
