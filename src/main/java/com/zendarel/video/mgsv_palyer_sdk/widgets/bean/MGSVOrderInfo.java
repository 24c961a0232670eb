/*
 * Plain data holders for the flow-order reply. The top level holds a message and an optional
 * threshold; the message holds status fields and a list of ordered products. Several fields have
 * only setters, so outside code can fill them, but only msg, threshold, orderListNum, orderList,
 * the item list and productName can be read back.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量订购信息（/flow-service/flow/order-infos 的 body）：订购消息与流量阈值。
 */
public class MGSVOrderInfo {

    private MsgBean msg;
    /**
     * Integer rather than int, so a missing threshold stays null, and unboxing it without a check
     * throws NullPointerException.
     */
    private Integer threshold;

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public Integer getThreshold() {
        return threshold;
    }

    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    public static class MsgBean {

        private int hRet;
        private String version;
        /**
         * The count reported by the reply; nothing ties it to the size of orderItem.
         */
        private int orderListNum;
        private String retMsg;
        private String msgType;
        private OrderListBean orderList;

        public void setHRet(int hRet) {
            this.hRet = hRet;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getOrderListNum() {
            return orderListNum;
        }

        public void setOrderListNum(int orderListNum) {
            this.orderListNum = orderListNum;
        }

        public void setRetMsg(String retMsg) {
            this.retMsg = retMsg;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public OrderListBean getOrderList() {
            return orderList;
        }

        public void setOrderList(OrderListBean orderList) {
            this.orderList = orderList;
        }

        public static class OrderListBean {

            /**
             * Created empty and never replaced, since there is no setter, so getOrderItem never
             * returns null.
             */
            private List<OrderItemBean> orderItem = new ArrayList<>();

            public List<OrderItemBean> getOrderItem() {
                // Returns the live list, so changes made by the caller show up here.
                return orderItem;
            }

            /**
             * Appends in call order, with no duplicate check.
             */
            public void addOrderItem(OrderItemBean item) {
                orderItem.add(item);
            }

            public static class OrderItemBean {

                private String productName;
                private String productID;
                /**
                 * effectiveTime and actionTime are ints, while expireTime is text.
                 */
                private int effectiveTime;
                private String expireTime;
                private int actionTime;

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }

                public void setProductID(String productID) {
                    this.productID = productID;
                }

                public void setEffectiveTime(int effectiveTime) {
                    this.effectiveTime = effectiveTime;
                }

                public void setExpireTime(String expireTime) {
                    this.expireTime = expireTime;
                }

                public void setActionTime(int actionTime) {
                    this.actionTime = actionTime;
                }
            }
        }
    }
}
