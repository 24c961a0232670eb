package com.zalritix.tvinteraction.bean;

import com.zalritix.common.bean.YstAuResultBean;

/**
 * The order server's price/authentication answer: the same result as the video SDK's
 * authentication (a result code in result).
 */
public class YstTvAuResultBean extends YstAuResultBean {
}
