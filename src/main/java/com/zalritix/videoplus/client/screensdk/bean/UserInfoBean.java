/*
 * Holds a user's identity and account strings and manages which topic strings the user subscribes
 * to. There are two topic lists: clientTopic, set from outside and possibly null, and
 * newClientTopic, which is never null and starts empty. checkUserSubscribeTopic rebuilds
 * newClientTopic from clientTopic, rewriting prefixes when a third-party topic is given.
 * getUserTopic and getNewTopic read newClientTopic if it has entries and fall back to clientTopic
 * otherwise, so calling checkUserSubscribeTopic first decides which list they see.
 */
package com.zalritix.videoplus.client.screensdk.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoBean {
    /**
     * uid
     */
    private String uid;
    private String bid;
    private String appkey;
    private String sign;
    /**
     * mobile phone
     */
    private String phoneNo;
    /**
     * head image
     */
    private String faceImg;
    /**
     * nick name
     */
    private String nickName;
    /**
     * xmpp jid
     */
    private String jid;
    /**
     * xmpp password
     */
    private String xmppCode;
    /**
     * is anony
     */
    private boolean isAnony = true;
    /**
     * xmpp ip
     */
    private String host;
    private String bananaId;
    /**
     * topic
     */
    private List<String> clientTopic;

    //第三方订阅的topic = topicPrefix + uid
    private String topicPrefix;

    //用户订阅的topic(与第三方订阅的topic相比，yst后缀一致，第三方前缀与uid相关 如：/jarvis/oem/yst/uid)
    private List<String> newClientTopic = new ArrayList<>();

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public String getNickName() {
        // Falls back to phoneNo when nickName is null or empty, so the display name may be the
        // phone number, or null if both are unset.
        if (TextUtils.isEmpty(nickName)) {
            return phoneNo;
        } else {
            return nickName;
        }
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getXmppCode() {
        return xmppCode;
    }

    public void setXmppCode(String xmppCode) {
        this.xmppCode = xmppCode;
    }

    /**
     * getIsAnony/setIsAnony and isAnony/setAnony are two accessor pairs over the same isAnony
     * field, which starts as true.
     */
    public boolean getIsAnony() {
        return isAnony;
    }

    public void setIsAnony(boolean anony) {
        isAnony = anony;
    }

    public boolean isAnony() {
        return isAnony;
    }

    public void setAnony(boolean anony) {
        isAnony = anony;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getBananaId() {
        return bananaId;
    }

    public void setBananaId(String bananaId) {
        this.bananaId = bananaId;
    }

    public List<String> getClientTopic() {
        return clientTopic;
    }

    public void setClientTopic(List<String> clientTopic) {
        this.clientTopic = clientTopic;
    }

    public String getTopicPrefix() {
        return topicPrefix;
    }

    public void setTopicPrefix(String topicPrefix) {
        this.topicPrefix = topicPrefix;
    }

    public String getUserTopic() {
        // Chooses newClientTopic when it has entries, else clientTopic, then returns the first
        // non-empty entry containing bananaId, else the first entry of the chosen list. For
        // example, with newClientTopic empty, clientTopic ["/a/x", "/a/id7"] and bananaId "id7",
        // the result is "/a/id7"; with bananaId "id9" it is "/a/x".
        List<String> list = newClientTopic;
        if (newClientTopic.isEmpty()) {
            list = clientTopic;
        }
        if (list == null || list.isEmpty()) {
            return "";
        } else {
            for (String s : list) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                if (s.contains(bananaId)) {
                    return s;
                }
            }

            return list.get(0);
        }
    }

    /**
     * Removes the first "/jarvis/all" from the chosen list in place and returns that stored list
     * itself, so the removal persists and later getUserTopic calls see it too.
     */
    public List<String> getNewTopic() {
        if (newClientTopic.isEmpty()) {
            if (clientTopic != null) {
                clientTopic.remove("/jarvis/all"); //移除 all
            }
            return clientTopic;
        } else {
            newClientTopic.remove("/jarvis/all"); //移除 all
            return newClientTopic;
        }
    }

    /**
     * 更新当前topic 订阅关系
     *
     * @param thirdTopic 第三方订阅topic
     */
    public void checkUserSubscribeTopic(String thirdTopic) {
        // An empty or null third-party topic means no rewrite: newClientTopic becomes a copy of
        // clientTopic's current entries, and later changes to clientTopic do not reach it.
        if (TextUtils.isEmpty(thirdTopic)) {
            newClientTopic.clear();
            newClientTopic.addAll(clientTopic);
        } else {
            if (thirdTopic.contains("/")) {

                // Keeps everything up to and including the last slash; for "/p/q/u1" this gives
                // "/p/q/", which is then compared with topicPrefix.
                String userTopicPrefix = thirdTopic.substring(
                        0, thirdTopic.lastIndexOf("/") + 1);

                if (!TextUtils.equals(userTopicPrefix, topicPrefix)) {
                    if (clientTopic != null && !clientTopic.isEmpty()) {

                        // Builds the rewritten topics in a separate list and swaps them in at the
                        // end. Empty entries are dropped, and an entry without any slash is
                        // appended whole, because lastIndexOf gives -1 and the substring starts at
                        // 0.
                        List<String> list = new ArrayList<>();
                        for (String s : clientTopic) {
                            if (TextUtils.isEmpty(s)) {
                                continue;
                            }
                            // This keeps the part of s after its own last slash. With thirdTopic
                            // "/x/u1" and s "/y/abc", it gives "/x/" + "abc" = "/x/abc".
                            String realTopic = userTopicPrefix + s.substring(
                                    s.lastIndexOf("/") + 1, s.length());
                            list.add(realTopic);
                        }
                        newClientTopic.clear();
                        newClientTopic.addAll(list);


                    } else {
                        newClientTopic.clear();
                        if (clientTopic != null && !clientTopic.isEmpty()) {
                            newClientTopic.addAll(clientTopic);
                        }
                    }
                } else {
                    // The prefix already matches topicPrefix, so entries are copied unchanged.
                    newClientTopic.clear();
                    newClientTopic.addAll(clientTopic);
                }
            } else {
                // A topic with no slash has no prefix to apply, so clientTopic is copied
                // unchanged, or newClientTopic is left empty when clientTopic has nothing.
                newClientTopic.clear();
                if (clientTopic != null && !clientTopic.isEmpty()) {
                    newClientTopic.addAll(clientTopic);
                }
            }
        }
    }
}
