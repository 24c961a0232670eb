/*
 * A fragment whose only action is a tappable layout that opens YstMainAlbumActivity; it builds a
 * YstAlbumPresenter but ignores every success and error callback.
 */
package family;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.smartfamily.R;

import family.activity.YstMainAlbumActivity;
import family.contract.YstAlbumContract;
import family.presenter.YstAlbumPresenter;

public class YstSmartFamilyFragment extends BaseYstMvpFragment<YstAlbumContract.YstPresenter> implements YstAlbumContract.YstView, View.OnClickListener {
    private RelativeLayout rlSmartFamily;

    @Override
    public YstAlbumContract.YstPresenter initPresenter() {
        return new YstAlbumPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yst_fragment_smart_family;
    }

    @Override
    protected void initView(View view) {
        rlSmartFamily = view.findViewById(R.id.rl_smart_family);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Relies on initView having already looked up rlSmartFamily; run before it, this line
        // would throw a NullPointerException.
        rlSmartFamily.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_smart_family) {
            startActivity(new Intent(getContext(), YstMainAlbumActivity.class));
        }
    }

    /**
     * Empty, so presenter results are never shown on this screen.
     */
    @Override
    public <T> void onSuccess(T result, int requestCode) {

    }

    @Override
    public void onError(String message, String tag) {

    }
}
