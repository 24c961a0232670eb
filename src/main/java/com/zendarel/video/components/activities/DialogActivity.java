/*
 * Shows a two-button prompt whose text and tracking data come from intent extras. Cancel records a
 * "button_close" event and closes. Confirm records a "button_pull_up_app" event, stores the
 * current time in the download preferences under "startAppCheckTime", asks the download SDK server
 * to start the app named by packageId and action, then closes. Both buttons go through
 * doEventTrack, which builds a JSON payload for MGSVSqm.elementClickEvent. The enter and exit
 * animations are suppressed so the prompt appears and disappears at once.
 */
package com.zendarel.video.components.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valrerex.analitics.common.SdkUtil;
import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer;
import com.zendarel.mgsv.sdk.download.tools.MGSVDownloadSharePrefer;
import com.zendarel.video.components.R;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so that no enter animation plays; finish does the same for
        // the exit.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mgsv_dialogdeep_activity);

        Intent intent = getIntent();
        final String packageId = intent.getStringExtra("packageId");
        final String action = intent.getStringExtra("action");
        String desc = intent.getStringExtra("desc");
        final String programID = intent.getStringExtra("programID");
        final String pageID = intent.getStringExtra("pageID");
        // Missing extras fall back to false for isH5 and 0 for result; the string extras may be
        // null.
        boolean isH5 = intent.getBooleanExtra("isH5", false);
        final int result = intent.getIntExtra("result", 0);
        final String status = intent.getStringExtra("status");
        TextView tv_desc = findViewById(com.zendarel.mgsv.sdk.download.R.id.tv_desc);

        // isH5 wins over desc, and when isH5 is false and desc is null or empty, the text from the
        // layout stays.
        if (isH5) {
            tv_desc.setText(com.zendarel.mgsv.sdk.download.R.string.goto_migu_app_video_no_right_txt);
        } else if (!TextUtils.isEmpty(desc)) {
            tv_desc.setText(desc);
        }

        findViewById(com.zendarel.mgsv.sdk.download.R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doEventTrack("button_close", pageID, programID, result, status);
                finish();
            }
        });

        findViewById(com.zendarel.mgsv.sdk.download.R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is recorded first, then the time is written, then the launch is
                // requested, and only then does the activity close.
                doEventTrack("button_pull_up_app", pageID, programID, result, status);
                //写入唤起app的时间
                MGSVDownloadSharePrefer.write(getApplicationContext(), "startAppCheckTime", System.currentTimeMillis() + "");
                // packageId and action go through as received, with no null check here.
                MGSVDownloadSDKServer.getInstance(getApplicationContext()).doStartApp(packageId, action);
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the closing transition is also replaced with none.
        overridePendingTransition(0, 0);
    }

    /**
     * reason carries the "result" extra and is sent as pullUpAppReason; status is placed at the
     * top level of the payload, beside the promotion object.
     */
    private void doEventTrack(String type, String pageId, String programId, int reason, String status) {
        // A null or empty pageId is replaced with a fixed default, which is used both inside the
        // payload and as the pageId argument of the click event.
        if (TextUtils.isEmpty(pageId)) {
            pageId = "61fb7b0ec4c745bb97b90eb2b14b83c7";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject promotionJson = new JSONObject();
            promotionJson.put("wayId", ManifestUtils.Companion.getMgsv_pwid());
            promotionJson.put("pageId", pageId);
            promotionJson.put("programId", programId);
            promotionJson.put("pullUpAppReason", reason);
            promotionJson.put("udid", SdkUtil.generateUdid(this));
            promotionJson.put("userId", MGSVSharedPreferUtil.read(this, "userId"));
            promotionJson.put("channelId", ManifestUtils.Companion.getChannelID(this));
            promotionJson.put("productId", ManifestUtils.Companion.getTerminalID(this));
            promotionJson.put("promotionSession", MGSVViewDisplayUtil.getUUID(this));
            jsonObject.put("promotion", promotionJson);
            jsonObject.put("status", status);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        MGSVSqm.elementClickEvent(this,
                type,
                pageId,
                programId,
                jsonObject.toString());
    }
}
