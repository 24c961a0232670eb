/*
 * Declares the cast operations the app runs against a DLNA renderer. The get-style calls
 * getVolume, getPosition, getTransportState and getDlnaMediaInfo return void. OnYstDlnaListener,
 * set through setOnDlnaListener, declares the callbacks that carry such results.
 */
package com.zalritix.dlna;

import org.fourthline.cling.model.meta.Device;

import java.net.URL;

/**
 * DLNA cast controller: finds renderers, selects one and controls its playback.
 */
public interface IYstDlnaController {

    String getDeviceIp(Device device);

    String getDeviceName(Device device);

    String getSelectedDeviceName();

    boolean isSameDevice(Device device);

    void setOnDlnaListener(OnYstDlnaListener listener);

    void startDlnaService();

    void stopDlnaService();

    void search();

    void setSelectedDevice(Device device);

    Device getSelectedDevice();

    URL getSelectedDeviceURL();

    void miracast(String mediaUrl, String nameInfo);

    void setDlnaMediaInfo(String mediaUrl, String nameInfo);

    void getDlnaMediaInfo();

    void getTransportState();

    void play();

    void stop();

    void pause();

    void resume();

    void seek(long position);

    void setVolume(int volume);

    void getVolume();

    void getPosition();

    void releaseDlna();
}
