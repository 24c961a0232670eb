/*
 * Ticks the public second field down once per second while isRun is set; at zero it uploads
 * buffered data and then requests the session-time upload JSON. Other threads drive it by writing
 * second and isRun.
 */
package com.valrerex.analitics.common;

import com.valrerex.analitics.control.core.Logcat;
import com.valrerex.analitics.control.core.SessionTime;
import com.valrerex.analitics.control.helper.MGRuntimeInfoHelper;

public class AppBackUploadThread extends Thread{
    public int second = 10;
    public boolean isRun = true;

    @Override
    public void run() {
        while(true) {
            try {
                // After the zero tick, second becomes -1 and the loop spins without sleeping until
                // second or isRun changes; an interrupt is only printed and the loop goes on.
                if (isRun && second >= 0) {
                    if (second == 0) uploadData();
                    Thread.sleep(1000);
                    Logcat.loge("=========>>" + second);
                    second--;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void uploadData() {
        try {
            HttpUtil.getInstance().sendLocalDataToServer();// 缓冲数据上报
        } catch (Exception e) {
            e.printStackTrace();
        }
        SessionTime.getInstance(MGRuntimeInfoHelper.getApplicationContext()).getUploadJson(true, false);
    }
}
