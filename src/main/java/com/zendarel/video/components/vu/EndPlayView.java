/*
 * An end-of-playback overlay that inflates its own layout and offers chainable setters for its
 * back, replay and deep-link controls. initView must run first, since it inflates the children
 * that the setters find by id. Each child is looked up once and cached in its field, and every
 * setter returns this so calls can be chained after initView.
 */
package com.zendarel.video.components.vu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.video.components.R;

public class EndPlayView extends FrameLayout {
    /**
     * Kept for inflating in initView, not at construction.
     */
    private Context context;
    private ImageView backBtnView;
    private TextView rewatchBtnView;
    private TextView deepLinkView;

    public EndPlayView(Context context) {
        this(context, null);
    }

    public EndPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Inflates into this view with attachToRoot true, then sets the description and the replay
     * label. The content type "trial" selects the trial-end text and a retry label. Any other
     * value, including null, selects the normal end text and a rewatch label.
     */
    public EndPlayView initView(String contentType) {
        LayoutInflater.from(context).inflate(R.layout.mgsv_end_play_vu, this, true);

        TextView textView = (TextView)findViewById(R.id.tv_end_play_desc);

        if (rewatchBtnView == null) {
            rewatchBtnView = (TextView)findViewById(R.id.video_rewatch_button);
        }
        if ("trial".equals(contentType)) {
            textView.setText(getResources().getString(R.string.miguvideo_end_trial_play_tips));
            rewatchBtnView.setText(getResources().getString(R.string.miguvideo_button_retry));
        } else {
            textView.setText(getResources().getString(R.string.miguvideo_end_play_tips));
            rewatchBtnView.setText(getResources().getString(R.string.miguvideo_button_rewatch));
        }
        return this;
    }

    public EndPlayView setOnBackClick(OnClickListener listener) {
        // A null listener returns early and leaves any listener already set in place.
        if (listener == null) {
            return this;
        }

        if (backBtnView == null) {
            backBtnView = (ImageView)findViewById(R.id.endplay_back_btn);
        }
        if (backBtnView != null) {
            backBtnView.setOnClickListener(listener);
        }
        return this;
    }

    public EndPlayView setBackViewVisible(boolean isVisible) {
        // Requires initView to have run first, because the looked-up view is used here without a
        // null check.
        if (backBtnView == null) {
            backBtnView = (ImageView)findViewById(R.id.endplay_back_btn);
        }
        if (isVisible) {
            backBtnView.setVisibility(VISIBLE);
        } else {
            backBtnView.setVisibility(GONE);
        }
        return this;
    }

    public EndPlayView setOnRewatchClick(OnClickListener listener) {
        if (listener == null) {
            return this;
        }

        if (rewatchBtnView == null) {
            rewatchBtnView = (TextView)findViewById(R.id.video_rewatch_button);
        }
        if (rewatchBtnView != null) {
            rewatchBtnView.setOnClickListener(listener);
        }
        return this;
    }

    public EndPlayView setOnDeepLinkClick(OnClickListener listener) {
        if (listener == null) {
            return this;
        }

        if (deepLinkView == null) {
            deepLinkView = (TextView)findViewById(R.id.endplay_deep_link_btn);
        }
        if (deepLinkView != null) {
            deepLinkView.setOnClickListener(listener);
        }
        return this;
    }
}
