/*
 * Keeps a snapshot of where each descendant of one parent view lies, so that a touch point can be
 * mapped to the leaf view under it. refresh walks the hierarchy recursively, adding up each
 * group's offset, and addViewArea records for each view its full hit rectangle and a rectangle
 * reduced by padding. Leaves go into areas and groups into viewGroupArea. The constructor fills
 * both lists at once and rebuilds them on every layout change of the parent, then notifies the
 * listener; pointAtView and getViewArea only read the lists.
 */
package com.asha.vrlib.common;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ChildViewAreas {

    private ArrayList<ViewArea> areas = new ArrayList<ViewArea>();
    private ArrayList<ViewArea> viewGroupArea = new ArrayList<ViewArea>();
    private View parentView;

    public interface OnAreasRefreshListener
    {
        public void onAreaRefresh();
    }
    private ChildViewAreas.OnAreasRefreshListener mrefreshListener = null;

    public static class ViewArea
    {
        public ViewArea(View view, Rect area, Rect drawArea) {
            this.child = view;
            this.area = area;
            this.drawArea = drawArea;
        }
        public View   child;    // 实际的view指针
        public Rect   area;     // view的矩形范围（窗口左上角0，0）
        public Rect   drawArea;

        // 点坐标需与drawArea处于同一坐标系，判断是否命中该view（去除padding后的区域）
        public boolean Hit(int x,int y)
        {
            return drawArea.contains(x,y);
        }
    }

    /**
     * The listener fires only after layout changes, not for the first refresh at the end of this
     * constructor.
     */
    public ChildViewAreas(View v, OnAreasRefreshListener l) {
        parentView = v;
        mrefreshListener = l;
        if(v != null)
        {
            v.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    refresh();
                    if(null != mrefreshListener)
                    {
                        mrefreshListener.onAreaRefresh();
                    }
                }
            });
        }
        refresh();;
    }

    /**
     * Checks leaf views only, against their padding-reduced rectangles; where views overlap, the
     * first one recorded in traversal order wins, and null means no leaf contains the point.
     */
    public ViewArea pointAtView(int x, int y) {
        if(false == areas.isEmpty())
        {
            for (ViewArea area : areas)
            {
                if(area.Hit(x ,y)) return area;
            }
        }

        return null;
    }
    // view: 要查找的view
    // area: 输出该view的矩形范围（与window topleft的坐标）
    public boolean getViewArea(View view,Rect area)
    {
        // Leaves are searched before groups, and the full hit rectangle, not the padding-reduced
        // one, is copied into area, which the caller must pass non-null.
        if(false == areas.isEmpty())
        {
            for (ViewArea viewtmp : areas)
            {
                if(viewtmp.child == view)
                {
                    area.set (viewtmp.area);
                    return true;
                }
            }
        }
        if(false == viewGroupArea.isEmpty())
        {
            for (ViewArea viewtmp : viewGroupArea)
            {
                if(viewtmp.child == view)
                {
                    area.set (viewtmp.area);
                    return true;
                }
            }
        }
        return false;
    }

    private void refresh() {

        areas.clear();
        viewGroupArea.clear();
        if( parentView == null) return;
        if(parentView instanceof ViewGroup)
        {
            // Offsets start from the parent's own left and top; a parent that is not a group is
            // recorded with no offset.
            traverseViewGroup(parentView,parentView.getLeft() , parentView.getTop());
        }
        else
        {
            addViewArea(parentView,0,0);
        }

        if(false == areas.isEmpty())
        {
            Log.i("ViewController", "start print child layout");
            for (ViewArea a : areas)
            {
                Log.i("ViewController","view:" + a.child + ",area:" + a.area.toString() + ",drawingarea:" + a.drawArea.toString());
            }
            Log.i("ViewController", "end print child layout");
        }
    }

    private void traverseViewGroup(View v , int iParentLeft , int iParentTop) {
        ViewGroup p =(ViewGroup)v;
        int icount = p.getChildCount();
        int iTop = iParentTop;
        int iLeft = iParentLeft;

        for (int i = 0; i < icount; i++)
        {
            View child = p.getChildAt(i);
            if(child instanceof  ViewGroup)
            {
                // The child's position is added to the running offset before descending, so a
                // parent at (10,20) and a child group at (5,5) give that group's children the
                // offset (15,25). The group itself is recorded afterwards with the outer offset,
                // after its descendants.
                traverseViewGroup(child , iLeft + child.getLeft() , iTop + child.getTop());
                addViewArea(child,iLeft,iTop);
            }
            else
            {
                addViewArea(child,iLeft,iTop);
            }
        }
    }

    private void addViewArea(View v , int iTranslateX , int iTranslateY)
    {
        Rect rvorig = new Rect();
        v.getHitRect(rvorig);
        rvorig.offset(iTranslateX,iTranslateY);

        Rect rv = new Rect();
        v.getHitRect(rv);
        rv.offset(iTranslateX,iTranslateY); // 坐标系转换(与window位置的左上角的坐标)
        // A hit rectangle of (15,25,65,75) with padding 5 on every side gives a drawArea of
        // (20,30,60,70), so taps on the padding miss in pointAtView.
        rv.left += v.getPaddingLeft();
        rv.top += v.getPaddingTop();
        rv.right -= v.getPaddingRight();
        rv.bottom -= v.getPaddingBottom();
        ViewArea va = new ViewArea(v,rvorig,rv);

        if(v instanceof ViewGroup)
        {
            viewGroupArea.add(va);
        }
        else
        {
            areas.add(va);
        }
    }
}
