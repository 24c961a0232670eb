/*
 * Lets DiffUtil work out changes between two snapshots of discovered LelinkServiceInfo lists, and
 * treats a null list as empty. Two items are the same device when equals says so. Content is
 * checked in steps: the browser-info key counts must match, then the hash codes, then equals.
 */
package com.zalritix.tvinteraction.mirror;

import androidx.recyclerview.widget.DiffUtil;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;
import java.util.Set;

public class MyDiffCallback extends DiffUtil.Callback {

    private List<LelinkServiceInfo> oldData;
    private List<LelinkServiceInfo> newData;


    public MyDiffCallback(List<LelinkServiceInfo> oldData, List<LelinkServiceInfo> newData) {
        this.oldData = oldData;
        this.newData = newData;
    }

    @Override
    public int getOldListSize() {
        // A null list reports size 0, so DiffUtil never asks for a position in it and the get
        // calls below are never reached for that list.
        return oldData == null ? 0 : oldData.size();
    }

    @Override
    public int getNewListSize() {
        return newData == null ? 0 : newData.size();
    }


    //比较对象是否相同
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldData.get(oldItemPosition).equals(newData.get(newItemPosition));
    }

    //内容是否相同
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        LelinkServiceInfo oldBean = oldData.get(oldItemPosition);
        LelinkServiceInfo newBean = newData.get(newItemPosition);
        // A null entry on either side counts as changed content.
        if (oldBean != null && newBean != null) {

            Set<Integer> oldType = oldBean.getBrowserInfos().keySet();
            Set<Integer> newType = newBean.getBrowserInfos().keySet();
            // Key count and hash code reject cheaply before equals; for example, 2 keys against 3
            // returns false without calling equals.
            if (oldType.size() != newType.size()) {
                return false;
            }
            if (oldBean.hashCode() != newBean.hashCode()) {
                return false;
            }
            return oldBean.equals(newBean);
        } else {
            return false;
        }
    }
}
