package com.zalritix.ystenreport.bean;

/**
 * The report a retry sends again (held by TryData); nothing reads its fields yet.
 */
public class ReportForHttpBean {
}
