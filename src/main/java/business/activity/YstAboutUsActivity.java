/*
 * Shows a static about screen: the header back button closes the activity, the title is fixed, and
 * a version line is built from the app name resource and the installed version name.
 */
package business.activity;

import android.widget.ImageButton;
import android.widget.TextView;

import com.zalritix.businesshall.R;
import com.zalritix.common.base.BaseYstActivity;
import com.zalritix.common.util.YstDeviceUtils;
import com.zalritix.common.util.YstStatusBarCompat;

import java.text.MessageFormat;

public class YstAboutUsActivity extends BaseYstActivity {

    @Override
    public int getLayoutId() {
        return R.layout.yst_activity_about_us;
    }

    @Override
    public void initView() {
        ImageButton btnLeft = findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(v-> finish());
        TextView textView = findViewById(R.id.tv_title);
        textView.setText("关于");
        TextView tvVersion = findViewById(R.id.tv_version);
        // The pattern glues the two values around a literal V; for an app name "Hall" and version
        // "2.1.0" the text is "HallV2.1.0".
        tvVersion.setText(MessageFormat.format("{0}V{1}",getResources().getString(R.string.app_name), YstDeviceUtils.getVersionName(this)));
    }

    @Override
    public void initBar() {
        super.initBar();
        // Runs after the base bar setup so this screen's status bar mode replaces whatever the
        // base applied.
        YstStatusBarCompat.StatusBarLightMode(this,false);
    }
}
