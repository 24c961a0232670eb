/*
 * Describes one payment option: a name, a code, an account type, amounts, a rate given as an
 * integer numerator and denominator, flags, a limit, and a list of delivery items. The
 * delivery-item list starts empty. It can be replaced through setDeliveryItemsBeans, which turns
 * null into an empty list, or grown through addDeliveryItemsBeans. The item type is a non-static
 * inner class, so every item is created from an existing MGSVPaymentsBean and holds a reference to
 * it.
 */
package com.zendarel.video.components.widgets.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目的一种支付方式
 */
public class MGSVPaymentsBean {

    private String payments_name;
    private String payments_code;
    private String payments_accountType;
    /**
     * Stored as a String, unlike payments_originAmount and payments_promotionAmount, so comparing
     * or subtracting it against those needs a parse first.
     */
    private String payments_amount;
    /**
     * Ints default to 0, so an unset original or promotion amount reads the same as an explicit
     * zero.
     */
    private int payments_originAmount;
    private int payments_promotionAmount;
    private String payments_scope;
    /**
     * The rate is kept as two ints, and nothing here divides them. A caller computing numerator /
     * denominator must handle a denominator of 0, which is also the value when unset. Integer
     * division also drops the fraction: 1 / 2 gives 0.
     */
    private int payments_rate_numerator;
    private int payments_rate_denominator;
    /**
     * Set on its own, with nothing here keeping it in step with the numerator and denominator.
     */
    private String payments_rate_desc;
    /**
     * The boolean fields read false when never set.
     */
    private boolean payments_mixable;
    private boolean payments_autoSubscriptionSupport;
    /**
     * Unlike the other fields it has no payments_ prefix. It is an int that reads 0 when unset.
     */
    private int limitedAmount;
    /**
     * Initialised empty and returned by reference through getDeliveryItemsBeans.
     */
    private List<MGSVPayDeliveryItemsBean> deliveryItemsBeans = new ArrayList<>();

    public String getPayments_name() {
        return payments_name;
    }

    public void setPayments_name(String payments_name) {
        this.payments_name = payments_name;
    }

    public String getPayments_code() {
        return payments_code;
    }

    public void setPayments_code(String payments_code) {
        this.payments_code = payments_code;
    }

    public String getPayments_accountType() {
        return payments_accountType;
    }

    public void setPayments_accountType(String payments_accountType) {
        this.payments_accountType = payments_accountType;
    }

    public String getPayments_amount() {
        return payments_amount;
    }

    public void setPayments_amount(String payments_amount) {
        this.payments_amount = payments_amount;
    }

    public int getPayments_originAmount() {
        return payments_originAmount;
    }

    public void setPayments_originAmount(int payments_originAmount) {
        this.payments_originAmount = payments_originAmount;
    }

    public int getPayments_promotionAmount() {
        return payments_promotionAmount;
    }

    public void setPayments_promotionAmount(int payments_promotionAmount) {
        this.payments_promotionAmount = payments_promotionAmount;
    }

    public String getPayments_scope() {
        return payments_scope;
    }

    public void setPayments_scope(String payments_scope) {
        this.payments_scope = payments_scope;
    }

    public int getPayments_rate_numerator() {
        return payments_rate_numerator;
    }

    public void setPayments_rate_numerator(int payments_rate_numerator) {
        this.payments_rate_numerator = payments_rate_numerator;
    }

    public int getPayments_rate_denominator() {
        return payments_rate_denominator;
    }

    public void setPayments_rate_denominator(int payments_rate_denominator) {
        this.payments_rate_denominator = payments_rate_denominator;
    }

    public String getPayments_rate_desc() {
        return payments_rate_desc;
    }

    public void setPayments_rate_desc(String payments_rate_desc) {
        this.payments_rate_desc = payments_rate_desc;
    }

    /**
     * Boolean getters in this class use the get prefix rather than is, so callers must look for
     * getPayments_mixable and getPayments_autoSubscriptionSupport.
     */
    public boolean getPayments_mixable() {
        return payments_mixable;
    }

    public void setPayments_mixable(boolean payments_mixable) {
        this.payments_mixable = payments_mixable;
    }

    public boolean getPayments_autoSubscriptionSupport() {
        return payments_autoSubscriptionSupport;
    }

    public void setPayments_autoSubscriptionSupport(boolean payments_autoSubscriptionSupport) {
        this.payments_autoSubscriptionSupport = payments_autoSubscriptionSupport;
    }

    public int getLimitedAmount() {
        return limitedAmount;
    }

    public void setLimitedAmount(int limitedAmount) {
        this.limitedAmount = limitedAmount;
    }

    public List<MGSVPayDeliveryItemsBean> getDeliveryItemsBeans() {
        return deliveryItemsBeans;
    }

    public void setDeliveryItemsBeans(List<MGSVPayDeliveryItemsBean> deliveryItemsBeans) {
        // A null argument is replaced by a new empty list, so addDeliveryItemsBeans can always
        // append. A non-null list is kept as the same object.
        this.deliveryItemsBeans = deliveryItemsBeans == null ? new ArrayList<MGSVPayDeliveryItemsBean>() : deliveryItemsBeans;
    }

    public void addDeliveryItemsBeans(MGSVPayDeliveryItemsBean item) {
        // Appends without checking for null or repeated items.
        deliveryItemsBeans.add(item);
    }

    /**
     * 支付后交付的权益项
     */
    public class MGSVPayDeliveryItemsBean {
        /**
         * The enclosing class is not declared static, so an instance must be made as payments.new
         * MGSVPayDeliveryItemsBean(), and it keeps a hidden reference to that MGSVPaymentsBean.
         * The data_ and presentType_ names are flat fields on this object.
         */
        private String payDeliveryItems_deliveryId;
        private String payDeliveryItems_name;
        private String payDeliveryItems_handler;
        private String payDeliveryItems_data_INTF_ID;
        private String payDeliveryItems_data_orderId;
        private String payDeliveryItems_data_MOBILE;
        /**
         * periodUnit, periodNum and times are all strings, so a count such as periodNum must be
         * parsed before it can be used as a number.
         */
        private String payDeliveryItems_presentType_periodUnit;
        private String payDeliveryItems_presentType_periodNum;
        private String payDeliveryItems_presentType_times;
        /**
         * The three support flags default to false when never set.
         */
        private boolean payDeliveryItems_beforehandSupport;
        private boolean payDeliveryItems_revokeDeliverySupport;
        private boolean payDeliveryItems_revokeScheduleSupport;
        private String payDeliveryItems_aliasCode;

        public String getPayDeliveryItems_deliveryId() {
            return payDeliveryItems_deliveryId;
        }

        public void setPayDeliveryItems_deliveryId(String payDeliveryItems_deliveryId) {
            this.payDeliveryItems_deliveryId = payDeliveryItems_deliveryId;
        }

        public String getPayDeliveryItems_name() {
            return payDeliveryItems_name;
        }

        public void setPayDeliveryItems_name(String payDeliveryItems_name) {
            this.payDeliveryItems_name = payDeliveryItems_name;
        }

        public String getPayDeliveryItems_handler() {
            return payDeliveryItems_handler;
        }

        public void setPayDeliveryItems_handler(String payDeliveryItems_handler) {
            this.payDeliveryItems_handler = payDeliveryItems_handler;
        }

        public String getPayDeliveryItems_data_INTF_ID() {
            return payDeliveryItems_data_INTF_ID;
        }

        public void setPayDeliveryItems_data_INTF_ID(String payDeliveryItems_data_INTF_ID) {
            this.payDeliveryItems_data_INTF_ID = payDeliveryItems_data_INTF_ID;
        }

        public String getPayDeliveryItems_data_orderId() {
            return payDeliveryItems_data_orderId;
        }

        public void setPayDeliveryItems_data_orderId(String payDeliveryItems_data_orderId) {
            this.payDeliveryItems_data_orderId = payDeliveryItems_data_orderId;
        }

        public String getPayDeliveryItems_data_MOBILE() {
            return payDeliveryItems_data_MOBILE;
        }

        public void setPayDeliveryItems_data_MOBILE(String payDeliveryItems_data_MOBILE) {
            this.payDeliveryItems_data_MOBILE = payDeliveryItems_data_MOBILE;
        }

        public String getPayDeliveryItems_presentType_periodUnit() {
            return payDeliveryItems_presentType_periodUnit;
        }

        public void setPayDeliveryItems_presentType_periodUnit(String payDeliveryItems_presentType_periodUnit) {
            this.payDeliveryItems_presentType_periodUnit = payDeliveryItems_presentType_periodUnit;
        }

        public String getPayDeliveryItems_presentType_periodNum() {
            return payDeliveryItems_presentType_periodNum;
        }

        public void setPayDeliveryItems_presentType_periodNum(String payDeliveryItems_presentType_periodNum) {
            this.payDeliveryItems_presentType_periodNum = payDeliveryItems_presentType_periodNum;
        }

        public String getPayDeliveryItems_presentType_times() {
            return payDeliveryItems_presentType_times;
        }

        public void setPayDeliveryItems_presentType_times(String payDeliveryItems_presentType_times) {
            this.payDeliveryItems_presentType_times = payDeliveryItems_presentType_times;
        }

        /**
         * As in the outer class, the boolean accessors use the get prefix.
         */
        public boolean getPayDeliveryItems_beforehandSupport() {
            return payDeliveryItems_beforehandSupport;
        }

        public void setPayDeliveryItems_beforehandSupport(boolean payDeliveryItems_beforehandSupport) {
            this.payDeliveryItems_beforehandSupport = payDeliveryItems_beforehandSupport;
        }

        public boolean getPayDeliveryItems_revokeDeliverySupport() {
            return payDeliveryItems_revokeDeliverySupport;
        }

        public void setPayDeliveryItems_revokeDeliverySupport(boolean payDeliveryItems_revokeDeliverySupport) {
            this.payDeliveryItems_revokeDeliverySupport = payDeliveryItems_revokeDeliverySupport;
        }

        public boolean getPayDeliveryItems_revokeScheduleSupport() {
            return payDeliveryItems_revokeScheduleSupport;
        }

        public void setPayDeliveryItems_revokeScheduleSupport(boolean payDeliveryItems_revokeScheduleSupport) {
            this.payDeliveryItems_revokeScheduleSupport = payDeliveryItems_revokeScheduleSupport;
        }

        public String getPayDeliveryItems_aliasCode() {
            return payDeliveryItems_aliasCode;
        }

        public void setPayDeliveryItems_aliasCode(String payDeliveryItems_aliasCode) {
            this.payDeliveryItems_aliasCode = payDeliveryItems_aliasCode;
        }
    }

}
