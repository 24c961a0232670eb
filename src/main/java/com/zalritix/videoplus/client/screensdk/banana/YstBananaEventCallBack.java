/*
 * Gives an empty implementation of every engine event, so a subclass such as YstBananaConnection
 * overrides only the events it handles. Any event it does not override, such as publish results,
 * is ignored.
 */
package com.zalritix.videoplus.client.screensdk.banana;

import com.zalritix.banana.engine.YstMqttEngine;

import java.util.Map;

public class YstBananaEventCallBack implements YstMqttEngine.YstEngineEventCallBack {
    @Override
    public void onError(YstMqttEngine.ErrorState errorState,String info) {

    }

    @Override
    public void onMessageArrived(String message, String topic, String sequenceId) {

    }

    @Override
    public void onPubMessageResult(String id, int result,Map<Integer,String[]> info) {

    }

    @Override
    public void onDeliveredComplete(String id, boolean isResult, String detail) {

    }


}
