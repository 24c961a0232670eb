/*
 * Plain holder for one fork rule's type string and upload path. Unlike the data beans, it
 * implements neither JsonBean nor Serializable.
 */
package com.valrerex.analitics.domain;

/**
 * 分流配置中的一条：type 为 "事件名#参数key#type值"，addr 为分流上传的路径
 */
public class ForkConfigBean {
    private String type;
    private String addr;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    @Override
    public String toString() {
        return "type: " + type + ", addr: " + addr;
    }
}
