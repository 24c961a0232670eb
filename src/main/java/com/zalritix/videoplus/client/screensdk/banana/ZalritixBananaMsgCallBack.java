package com.zalritix.videoplus.client.screensdk.banana;

import com.zalritix.banana.engine.YstMqttEngine;

import java.util.Map;

/**
 * Banana MQTT协议消息回调接口
 */

public interface ZalritixBananaMsgCallBack {


    /**
     * Called when the client lost the connection to the broker.
     *
     * @param state     当前的错误状态
     * @param errorMsg 错误的详细原因
     */
    void onError(YstMqttEngine.ErrorState state, String errorMsg);

    /**
     * The client receives a PUBLISH from the server
     *
     * @param message    具体的消息体
     * @param topic      消息来源的topic
     * @param sequenceId 消息的序列号
     */
    void onMessageArrived(String message, String topic, String sequenceId);

    /**
     * Called when the client completes a delivery.
     *
     * @param id       消息的id
     * @param response true 消息发送成功
     * @param detail   发送失败的原因
     */
    void onDeliveredComplete(String id, boolean response, String detail);

    /**
     * 连接冲突时调用
     *
     * @param state    错误状态
     * @param conflict 冲突的描述，用于做相应的提示或退出登录
     */
    void onConflict(YstMqttEngine.ErrorState state, String conflict);

    /**
     * 发送消息的返回结果
     *
     * @param msgId        消息的id
     * @param returnCode   返回码
     * @param returnResult 返回结果
     */
    void onPubMessageResult(String msgId, int returnCode, Map<Integer, String[]> returnResult);

}
