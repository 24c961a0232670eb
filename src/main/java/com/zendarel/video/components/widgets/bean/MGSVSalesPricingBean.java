/*
 * Holds a sales-pricing result: a top-level status (int code plus text message, resultCode and
 * resultDesc) and a list of ContentBean entries, each of which owns a list of MGSVPaymentsBean
 * items. Both lists follow the same pattern. They start as empty ArrayLists, setters may replace
 * them with any list or with null, and the getter and add method recreate an empty list on demand,
 * so callers of those two methods never see null. ContentBean is an inner class, so each entry is
 * created from, and tied to, an enclosing MGSVSalesPricingBean.
 */
package com.zendarel.video.components.widgets.bean;

import java.util.ArrayList;
import java.util.List;

public class MGSVSalesPricingBean {

    /**
     * A primitive int, so it reads 0 until setCode is called, and an unset code looks the same as
     * a real 0. By contrast, resultCode is a String that stays null until set.
     */
    private int code;
    private String message;
    private String resultCode;
    private String resultDesc;
    /**
     * Starts non-null, but setContentBeans(null) can clear it. getContentBeans and addContentBeans
     * both restore an empty list in that case.
     */
    private List<ContentBean> contentBeans= new ArrayList<>();

    /**
     * Returns the live list, not a copy, so adding or removing through the result changes this
     * bean. Example: after setContentBeans(null), the first call stores and returns a new empty
     * list, and a second call returns that same list instance.
     */
    public List<ContentBean> getContentBeans() {
        if (contentBeans==null){
            contentBeans = new ArrayList<>();
        }
        return contentBeans;
    }

    /**
     * Stores the caller's list as is, including null. Later addContentBeans calls append into that
     * same list, so the caller sees them. If the list is unmodifiable, such as one from
     * Collections.emptyList(), the add throws UnsupportedOperationException.
     */
    public void setContentBeans(List<ContentBean> contentBeans) {
        this.contentBeans = contentBeans;
    }
    /**
     * Appends without checks. A null bean is stored as a null entry, and adding the same bean
     * twice takes the size from 0 to 2. The bean may even belong to a different outer instance,
     * since nothing compares it against this one.
     */
    public void addContentBeans(ContentBean bean){
        if (contentBeans==null){
            contentBeans = new ArrayList<>();
        }
        contentBeans.add(bean);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    /**
     * Non-static inner class. Instances need an enclosing object, created as pricing.new
     * ContentBean(), and each keeps a hidden reference to that object, which stays reachable as
     * long as the entry does.
     */
    public class ContentBean {
        private String pricing_resultCode;
        private String pricing_resultDesc;
        private String serviceInfo_name;
        private String serviceInfo_code;
        private String serviceInfo_type;
        /**
         * A binary double, so a decimal price such as 0.1 is held approximately. Nothing here
         * rounds it, and it reads 0.0 until set.
         */
        private double serviceInfo_price;
        private boolean serviceInfo_supportProlongAuth;
        /**
         * The four serviceInfo flags and the three mainDeliveryItem support flags further down are
         * primitive booleans. Each reads false until set, so an absent value cannot be told apart
         * from an explicit false.
         */
        private boolean serviceInfo_repeatSubscriptionSupport;
        private boolean serviceInfo_autoSubscriptionSupport;
        private boolean serviceInfo_supportRefund;
        /**
         * Reads 0 until set. There is no range check, so a negative value is stored as given.
         */
        private int count;
        /**
         * Separate from serviceInfo_price, with no link enforced between them: setting one never
         * updates the other.
         */
        private double lastPrice;
        private String mainDeliveryItem_deliveryId;
        private String mainDeliveryItem_name;
        private String mainDeliveryItem_handler;
        private String mainDeliveryItem_data_resource_type;
        private String mainDeliveryItem_data_resource_id;
        /**
         * The authorization values, including amount and validTimeSecond, are kept as Strings and
         * default to null. Converting them to numbers or times, and handling null or malformed
         * text, falls to the caller.
         */
        private String authorization_authType;
        private String authorization_periodUnit;
        private String authorization_amount;
        private String authorization_effectOn;
        private String authorization_expireOn;
        private String authorization_validTimeSecond;
        private boolean mainDeliveryItem_beforehandSupport;
        private boolean mainDeliveryItem_revokeDeliverySupport;
        private boolean mainDeliveryItem_revokeScheduleSupport;
        private String mainDeliveryItem_desc;
        /**
         * Has the same lifecycle as the outer contentBeans list: it starts empty, may be replaced
         * or nulled by setPaymentsBeans, and is recreated empty by the getter or add method when
         * null.
         */
        private List<MGSVPaymentsBean> paymentsBeans = new ArrayList<>();

        /**
         * Returns the live list, so getPaymentsBeans().add(p) and addPaymentsBeans(p) have the
         * same effect. This holds even when the field was null, since both first install a new
         * empty list.
         */
        public List<MGSVPaymentsBean> getPaymentsBeans() {
            if (paymentsBeans==null){
                paymentsBeans = new ArrayList<>();
            }
            return paymentsBeans;
        }

        /**
         * Keeps the given reference, so the caller and this entry share one list. Passing null is
         * allowed, and the next getter or add call replaces it with an empty list.
         */
        public void setPaymentsBeans(List<MGSVPaymentsBean> paymentsBeans) {
            this.paymentsBeans = paymentsBeans;
        }
        /**
         * No duplicate or null filtering: each call adds exactly one element at the end.
         */
        public void addPaymentsBeans(MGSVPaymentsBean bean){
            if (paymentsBeans==null){
                paymentsBeans = new ArrayList<>();
            }
            paymentsBeans.add(bean);
        }

        /**
         * pricing_resultCode and pricing_resultDesc belong to each entry and are separate from the
         * outer resultCode and resultDesc. The outer values are not derived from the entries.
         */
        public String getPricing_resultCode() {
            return pricing_resultCode;
        }

        public void setPricing_resultCode(String pricing_resultCode) {
            this.pricing_resultCode = pricing_resultCode;
        }

        public String getPricing_resultDesc() {
            return pricing_resultDesc;
        }

        public void setPricing_resultDesc(String pricing_resultDesc) {
            this.pricing_resultDesc = pricing_resultDesc;
        }

        public String getServiceInfo_name() {
            return serviceInfo_name;
        }

        public void setServiceInfo_name(String serviceInfo_name) {
            this.serviceInfo_name = serviceInfo_name;
        }

        public String getServiceInfo_code() {
            return serviceInfo_code;
        }

        public void setServiceInfo_code(String serviceInfo_code) {
            this.serviceInfo_code = serviceInfo_code;
        }

        public String getServiceInfo_type() {
            return serviceInfo_type;
        }

        public void setServiceInfo_type(String serviceInfo_type) {
            this.serviceInfo_type = serviceInfo_type;
        }

        public double getServiceInfo_price() {
            return serviceInfo_price;
        }

        public void setServiceInfo_price(double serviceInfo_price) {
            this.serviceInfo_price = serviceInfo_price;
        }

        public boolean getServiceInfo_supportProlongAuth() {
            return serviceInfo_supportProlongAuth;
        }

        public void setServiceInfo_supportProlongAuth(boolean serviceInfo_supportProlongAuth) {
            this.serviceInfo_supportProlongAuth = serviceInfo_supportProlongAuth;
        }

        public boolean getServiceInfo_repeatSubscriptionSupport() {
            return serviceInfo_repeatSubscriptionSupport;
        }

        public void setServiceInfo_repeatSubscriptionSupport(boolean serviceInfo_repeatSubscriptionSupport) {
            this.serviceInfo_repeatSubscriptionSupport = serviceInfo_repeatSubscriptionSupport;
        }

        public boolean getServiceInfo_autoSubscriptionSupport() {
            return serviceInfo_autoSubscriptionSupport;
        }

        public void setServiceInfo_autoSubscriptionSupport(boolean serviceInfo_autoSubscriptionSupport) {
            this.serviceInfo_autoSubscriptionSupport = serviceInfo_autoSubscriptionSupport;
        }

        public boolean getServiceInfo_supportRefund() {
            return serviceInfo_supportRefund;
        }

        public void setServiceInfo_supportRefund(boolean serviceInfo_supportRefund) {
            this.serviceInfo_supportRefund = serviceInfo_supportRefund;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public double getLastPrice() {
            return lastPrice;
        }

        public void setLastPrice(double lastPrice) {
            this.lastPrice = lastPrice;
        }

        public String getMainDeliveryItem_deliveryId() {
            return mainDeliveryItem_deliveryId;
        }

        public void setMainDeliveryItem_deliveryId(String mainDeliveryItem_deliveryId) {
            this.mainDeliveryItem_deliveryId = mainDeliveryItem_deliveryId;
        }

        public String getMainDeliveryItem_name() {
            return mainDeliveryItem_name;
        }

        public void setMainDeliveryItem_name(String mainDeliveryItem_name) {
            this.mainDeliveryItem_name = mainDeliveryItem_name;
        }

        public String getMainDeliveryItem_handler() {
            return mainDeliveryItem_handler;
        }

        public void setMainDeliveryItem_handler(String mainDeliveryItem_handler) {
            this.mainDeliveryItem_handler = mainDeliveryItem_handler;
        }

        public String getMainDeliveryItem_data_resource_type() {
            return mainDeliveryItem_data_resource_type;
        }

        public void setMainDeliveryItem_data_resource_type(String mainDeliveryItem_data_resource_type) {
            this.mainDeliveryItem_data_resource_type = mainDeliveryItem_data_resource_type;
        }

        public String getMainDeliveryItem_data_resource_id() {
            return mainDeliveryItem_data_resource_id;
        }

        public void setMainDeliveryItem_data_resource_id(String mainDeliveryItem_data_resource_id) {
            this.mainDeliveryItem_data_resource_id = mainDeliveryItem_data_resource_id;
        }

        public String getAuthorization_authType() {
            return authorization_authType;
        }

        public void setAuthorization_authType(String authorization_authType) {
            this.authorization_authType = authorization_authType;
        }

        public String getAuthorization_periodUnit() {
            return authorization_periodUnit;
        }

        public void setAuthorization_periodUnit(String authorization_periodUnit) {
            this.authorization_periodUnit = authorization_periodUnit;
        }

        public String getAuthorization_amount() {
            return authorization_amount;
        }

        public void setAuthorization_amount(String authorization_amount) {
            this.authorization_amount = authorization_amount;
        }

        public String getAuthorization_effectOn() {
            return authorization_effectOn;
        }

        public void setAuthorization_effectOn(String authorization_effectOn) {
            this.authorization_effectOn = authorization_effectOn;
        }

        public String getAuthorization_expireOn() {
            return authorization_expireOn;
        }

        public void setAuthorization_expireOn(String authorization_expireOn) {
            this.authorization_expireOn = authorization_expireOn;
        }

        public String getAuthorization_validTimeSecond() {
            return authorization_validTimeSecond;
        }

        public void setAuthorization_validTimeSecond(String authorization_validTimeSecond) {
            this.authorization_validTimeSecond = authorization_validTimeSecond;
        }

        public boolean getMainDeliveryItem_beforehandSupport() {
            return mainDeliveryItem_beforehandSupport;
        }

        public void setMainDeliveryItem_beforehandSupport(boolean mainDeliveryItem_beforehandSupport) {
            this.mainDeliveryItem_beforehandSupport = mainDeliveryItem_beforehandSupport;
        }

        public boolean getMainDeliveryItem_revokeDeliverySupport() {
            return mainDeliveryItem_revokeDeliverySupport;
        }

        public void setMainDeliveryItem_revokeDeliverySupport(boolean mainDeliveryItem_revokeDeliverySupport) {
            this.mainDeliveryItem_revokeDeliverySupport = mainDeliveryItem_revokeDeliverySupport;
        }

        public boolean getMainDeliveryItem_revokeScheduleSupport() {
            return mainDeliveryItem_revokeScheduleSupport;
        }

        public void setMainDeliveryItem_revokeScheduleSupport(boolean mainDeliveryItem_revokeScheduleSupport) {
            this.mainDeliveryItem_revokeScheduleSupport = mainDeliveryItem_revokeScheduleSupport;
        }

        public String getMainDeliveryItem_desc() {
            return mainDeliveryItem_desc;
        }

        public void setMainDeliveryItem_desc(String mainDeliveryItem_desc) {
            this.mainDeliveryItem_desc = mainDeliveryItem_desc;
        }
    }
}
