package family.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a list or grid: horizontalSpace between columns, verticalSpace
 * between rows and, with includeEdge, edgeSpace around the outside. Every column keeps the same
 * width. orientation is the list's (RecyclerView.VERTICAL or HORIZONTAL).
 */
public class YstSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;
    private final int edgeSpace;
    private final boolean includeEdge;
    private final int orientation;

    public YstSpaceItemDecoration(int horizontalSpace, int verticalSpace, int edgeSpace, boolean includeEdge, int orientation) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.edgeSpace = edgeSpace;
        this.includeEdge = includeEdge;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offsets from here.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Any manager other than a grid counts as a single column.
        int spanCount = 1;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
        }
        int count = state.getItemCount();
        int span = position % spanCount;
        boolean firstLine = position < spanCount;
        // True for every item in the line of the last item. With 8 items and 3 spans, that is
        // positions 6 and 7.
        boolean lastLine = position / spanCount == (count - 1) / spanCount;
        int edge = includeEdge ? edgeSpace : 0;
        boolean vertical = orientation == RecyclerView.VERTICAL;
        int across = vertical ? horizontalSpace : verticalSpace;
        int along = vertical ? verticalSpace : horizontalSpace;
        // every cell takes the same share of the gaps across the lines
        int share = (2 * edge + (spanCount - 1) * across) / spanCount;
        // With 3 spans, edge 10 and across 10, share is 40 / 3 = 13. (start, end) then runs (10,
        // 3), (7, 6), (4, 9): the inner gaps are 10, and the far edge is 9 because of the
        // rounding.
        int start = edge + span * (across - share);
        int end = share - start;
        int before = firstLine ? edge : along;
        // No line gets a gap after it; the space between lines is the next line's before.
        int after = lastLine ? edge : 0;
        if (vertical) {
            outRect.set(start, before, end, after);
        } else {
            outRect.set(before, start, after, end);
        }
    }
}
