package com.zalritix.tvinteraction.bean.comment;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The "show more / collapse" row under a comment's replies (item type 3). position is the index
 * of its first-level comment in the comment list.
 */
public class YstCommentMoreBean implements MultiItemEntity {
    /**
     * Must differ from the row types 1 and 2, since the adapter tells items apart by this value
     * alone.
     */
    public static final int TYPE = 3;

    /**
     * A long here, while the row beans keep their positions as int.
     */
    private long position;
    private int positionCount;
    private long totalCount;
    /**
     * Starts false.
     */
    private boolean more;

    @Override
    public int getItemType() {
        return TYPE;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public int getPositionCount() {
        return positionCount;
    }

    public void setPositionCount(int positionCount) {
        this.positionCount = positionCount;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
