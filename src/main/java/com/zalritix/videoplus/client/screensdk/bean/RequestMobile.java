/*
 * Request body describing the phone: identifiers (imei, imsi, mac, phone number), the app version,
 * and hardware and build details. It has only setters, so values leave only through serialization,
 * and any field left unset stays null.
 */
package com.zalritix.videoplus.client.screensdk.bean;

/**
 * Body of BIMS register.json.
 */
public class RequestMobile {
    private String imei;
    private String imsi;
    private String code;
    private String mac;
    private String version;
    /**
     * These nine fields, model through release, carry the same names as fields of
     * android.os.Build; whatever a caller puts in is sent unchanged.
     */
    private String model;
    private String manufacturer;
    private String board;
    private String brand;
    private String device;
    private String fingerprint;
    private String hardware;
    private String id;
    private String release;
    private String phoneNum;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
