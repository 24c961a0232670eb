/*
 * Grid of checkable text items that works as a single-choice selector. setOnItemClickClick gives
 * each current child a click handler, and a click highlights that child through setSelected before
 * passing its index to the listener. setSelected restyles every child, so only the chosen one
 * keeps the highlighted look.
 */
package video.fragment.screen;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.GridLayout;

import com.zalritix.video.R;

public class YstScreenGridLayout extends GridLayout {

    public YstScreenGridLayout(Context context) {
        super(context);
    }

    public YstScreenGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only children already in the grid get a handler, so call this after it is filled; with a
     * null listener, a click neither highlights nor notifies.
     */
    public void setOnItemClickClick(final OnItemClickListener onItemClickListener) {
        for (int i = 0; i < getChildCount(); i++) {
            // Copied to a final local so each anonymous handler keeps its own index; for example,
            // the third child always reports 2.
            final int finalI = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        setSelected(finalI);
                        onItemClickListener.OnItemClick(finalI);
                    }
                }
            });
        }
    }

    /**
     * Highlights the child at position and resets the others.
     *
     * @param position
     */
    public void setSelected(int position) {
        // Every child, the target included, is first reset to the gray background and white text,
        // so each child must be a CheckedTextView.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(R.drawable.yst_shape_hottag_bg_gray);
            try {
                CheckedTextView ctvItem = (CheckedTextView) getChildAt(i);
                ctvItem.setTextColor(getResources().getColor(R.color.yst_white));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        try {
            CheckedTextView ctvItem = (CheckedTextView) getChildAt(position);
            ctvItem.setTextColor(getResources().getColor(R.color.yst_color_00FFF9));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        getChildAt(position).setBackgroundResource(R.drawable.yst_shape_hottag_bg_blue_press);
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
