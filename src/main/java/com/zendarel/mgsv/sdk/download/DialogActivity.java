/*
 * Shows a confirmation dialog with no open or close animation. Cancel only closes it; confirm asks
 * MGSVDownloadSDKServer to start an app by packageId and action. Intent extras choose the message
 * shown and may carry a tracking map. Either button tags that map with its own element id and
 * returns it as the activity result. Confirm also saves the current time under startAppCheckTime.
 */
package com.zendarel.mgsv.sdk.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendarel.mgsv.sdk.download.tools.MGSVDownloadSharePrefer;

import java.util.HashMap;

public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the opening transition is suppressed; finish does the
        // same when the dialog closes.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mgsv_dialog_activity);
        
        Intent intent = getIntent();
        final String packageId = intent.getStringExtra("packageId");
        final String action = intent.getStringExtra("action");
        final String desc = intent.getStringExtra("desc");
        intent.getStringExtra("programID");
        intent.getStringExtra("pageID");
        final boolean isH5 = intent.getBooleanExtra("isH5", false);
        
        TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
        // isH5 wins over desc. If isH5 is false and desc is null or empty, the layout's own text
        // stays.
        if(isH5) {
        	tvDesc.setText(R.string.goto_migu_app_video_no_right_txt);
        }else if(!TextUtils.isEmpty(desc)){
        	tvDesc.setText(desc);
        }
        
        HashMap<String, String> tempMap = null;
        // A missing extra yields null. A value that is not a HashMap throws, the exception is
        // swallowed and tempMap stays null, so neither button reports a result.
        try {
        	tempMap = (HashMap) intent.getSerializableExtra("amberParams");
        } catch (Exception e) {
		}
		final HashMap<String, String> finalAmberParams = tempMap;
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalAmberParams != null) {
					// The map is changed in place and returned with RESULT_OK. When it is null no
					// result is set, so the caller gets the default RESULT_CANCELED.
					finalAmberParams.put("elementId", "button_close");
					Intent i = new Intent();
					i.putExtra("amberParams", finalAmberParams);
					setResult(RESULT_OK, i);
				}
                finish();
            }
        });
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (finalAmberParams != null) {
					finalAmberParams.put("elementId", "button_pull_up_app");
					Intent i = new Intent();
					i.putExtra("amberParams", finalAmberParams);
					setResult(RESULT_OK, i);
				}
            	// Saved as a string of epoch milliseconds before doStartApp runs.
            	MGSVDownloadSharePrefer.write(getApplicationContext(), "startAppCheckTime", ""
						+ System.currentTimeMillis());
                MGSVDownloadSDKServer.getInstance(getApplicationContext()).doStartApp(packageId, action);
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
