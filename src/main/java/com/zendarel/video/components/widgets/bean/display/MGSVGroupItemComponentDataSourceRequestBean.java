/*
 * Describes one data source request for a group component: method, URIs, pool and refresh strings,
 * a numeric timeout and response type, a nested Paramter for request parameters and a nested
 * Header for client details. Every member only stores and returns its value. Nothing in these
 * classes builds or sends a request.
 */
package com.zendarel.video.components.widgets.bean.display;

import org.json.JSONObject;

/**
 *
 *
 * 综合数据bean对象dataSourceRequest模块
 */

public class MGSVGroupItemComponentDataSourceRequestBean {
    private String method;
    /**
     * Stored as an int and not interpreted here; callers decide what each value means.
     */
    private int responseDataType;
    /**
     * The field and type keep the spelling Paramter, and the getter and setter names follow it.
     */
    private Paramter paramter;
    /**
     * dataRefresh and poolId are strings stored verbatim, with no format check.
     */
    private String dataRefresh;
    private String poolId;
    private Header header;
    /**
     * h5uri and uri are separate fields; setting one leaves the other as it was.
     */
    private String h5uri;
    private String uri;
    private String dataSourceType;
    /**
     * An int that defaults to zero; this class applies no unit or lower bound.
     */
    private int timeout;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getResponseDataType() {
        return responseDataType;
    }

    public void setResponseDataType(int responseDataType) {
        this.responseDataType = responseDataType;
    }

    public Paramter getParamter() {
        return paramter;
    }

    public void setParamter(Paramter paramter) {
        this.paramter = paramter;
    }

    public String getDataRefresh() {
        return dataRefresh;
    }

    public void setDataRefresh(String dataRefresh) {
        this.dataRefresh = dataRefresh;
    }

    public String getPoolId() {
        return poolId;
    }

    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public String getH5uri() {
        return h5uri;
    }

    public void setH5uri(String h5uri) {
        this.h5uri = h5uri;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getDataSourceType() {
        return dataSourceType;
    }

    public void setDataSourceType(String dataSourceType) {
        this.dataSourceType = dataSourceType;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Request parameters: display type, channel, equity, a first-load flag, a requested item count
     * and a page source, plus an optional raw JSONObject held next to them.
     */
    public static class Paramter {
        private String contDisplayType;
        private String channelId;
        private String equity;
        /**
         * Kept as a string rather than a boolean, so callers compare its text.
         */
        private String isFirst;
        /**
         * The only numeric parameter; it defaults to zero if never set.
         */
        private int reqNum;
        private String page_source;
        /**
         * Kept alongside the typed fields above; no method here merges it with them.
         */
        private JSONObject jsonObject;

        public String getContDisplayType() {
            return contDisplayType;
        }

        public void setContDisplayType(String contDisplayType) {
            this.contDisplayType = contDisplayType;
        }

        public String getEquity() {
            return equity;
        }

        public void setEquity(String equity) {
            this.equity = equity;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getIsFirst() {
            return isFirst;
        }

        public void setIsFirst(String isFirst) {
            this.isFirst = isFirst;
        }

        public int getReqNum() {
            return reqNum;
        }

        public void setReqNum(int reqNum) {
            this.reqNum = reqNum;
        }

        public String getPage_source() {
            return page_source;
        }

        public void setPage_source(String page_source) {
            this.page_source = page_source;
        }

        public JSONObject getJsonObject() {
            return jsonObject;
        }

        public void setJsonObject(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }
    }

    /**
     * Client details for the request header: mobile, client ID, phone info, province code and city
     * ID. All are strings that start null.
     */
    public static class Header {
        private String mobile;
        private String clientId;
        private String phone_info;
        private String clientProvinceCode;
        private String clientCityId;

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getClientProvinceCode() {
            return clientProvinceCode;
        }

        public void setClientProvinceCode(String clientProvinceCode) {
            this.clientProvinceCode = clientProvinceCode;
        }

        public String getClientCityId() {
            return clientCityId;
        }

        public void setClientCityId(String clientCityId) {
            this.clientCityId = clientCityId;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPhone_info() {
            return phone_info;
        }

        public void setPhone_info(String phone_info) {
            this.phone_info = phone_info;
        }
    }
}
