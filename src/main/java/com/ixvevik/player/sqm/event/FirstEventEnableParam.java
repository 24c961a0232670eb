/*
 * A Parcelable holder of fifteen boolean switches, one per event kind named by its fields. Callers
 * turn switches on through the setter/getter pairs. writeToParcel flattens the switches into
 * fifteen single bytes in a fixed order, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same order. That order is the only thing tying a byte to a
 * field, so the write list and the read list have to change together.
 */
package com.ixvevik.player.sqm.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries no logic beyond storage: each flag is independent and no setter checks or touches any
 * other flag.
 */
public class FirstEventEnableParam implements Parcelable {

	/**
	 * Every flag starts false, so a new instance, including one built by the empty constructor,
	 * has all event kinds disabled until a setter is called.
	 */
	private boolean createPlayerEventEnable = false;
	/**
	 * This field has the same name as the setter setUrlEventEnable(boolean). Java keeps field and
	 * method names apart, so this compiles. The matching getter is getUrlEventEnable.
	 */
	private boolean setUrlEventEnable = false;
	private boolean gslbReqEventEnable = false;
	private boolean dnsParseEventEnable = false;
	private boolean tcpOpenEventEnable = false;
	private boolean m3u8ReqEventEnable = false;
	private boolean m3u8ParseEventEnable = false;
	private boolean mediaOpenEventEnable = false;
	private boolean mediaInfoEventEnable = false;
	private boolean startCmdEventEnable = false;
	private boolean tsReqEventEnable = false;
	private boolean decoderInitEventEnable = false;
	private boolean continueSeekEventEnable = false;
	private boolean firstDecoderDataEventEnable = false;
	private boolean httpConnectEventEnable = false;

	public void setCreatePlayerEventEnable(boolean enable) {
		createPlayerEventEnable = enable;
	}

	public boolean getCreatePlayerEventEnable() {
		return createPlayerEventEnable;
	}

	public void setUrlEventEnable(boolean enable) {
		setUrlEventEnable = enable;
	}

	public boolean getUrlEventEnable() {
		return setUrlEventEnable;
	}

	public void setGslbReqEventEnable(boolean enable) {
		gslbReqEventEnable = enable;
	}

	public boolean getGslbReqEventEnable() {
		return gslbReqEventEnable;
	}

	public void setDnsParseEventEnable(boolean enable) {
		dnsParseEventEnable = enable;
	}

	public boolean getDnsParseEventEnable() {
		return dnsParseEventEnable;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only plain bytes and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each flag becomes one byte, 1 for true and 0 for false, giving a 15-byte payload. The
		// order of these writes is the wire format. Inserting a flag here without inserting it at
		// the same position in the Parcel constructor would shift every later flag on read.
		dest.writeByte((byte) (createPlayerEventEnable ? 1 : 0));
		dest.writeByte((byte) (setUrlEventEnable ? 1 : 0));
		dest.writeByte((byte) (gslbReqEventEnable ? 1 : 0));
		dest.writeByte((byte) (dnsParseEventEnable ? 1 : 0));
		dest.writeByte((byte) (tcpOpenEventEnable ? 1 : 0));
		dest.writeByte((byte) (m3u8ReqEventEnable ? 1 : 0));
		dest.writeByte((byte) (m3u8ParseEventEnable ? 1 : 0));
		dest.writeByte((byte) (mediaOpenEventEnable ? 1 : 0));
		dest.writeByte((byte) (mediaInfoEventEnable ? 1 : 0));
		dest.writeByte((byte) (startCmdEventEnable ? 1 : 0));
		dest.writeByte((byte) (tsReqEventEnable ? 1 : 0));
		dest.writeByte((byte) (decoderInitEventEnable ? 1 : 0));
		dest.writeByte((byte) (continueSeekEventEnable ? 1 : 0));
		dest.writeByte((byte) (firstDecoderDataEventEnable ? 1 : 0));
		dest.writeByte((byte) (httpConnectEventEnable ? 1 : 0));
	}

	/**
	 * The Parcel framework finds this public static field to rebuild instances. createFromParcel
	 * hands the parcel to the protected constructor, and newArray only allocates an array whose
	 * slots are null.
	 */
	public static final Creator<FirstEventEnableParam> CREATOR = new Creator<FirstEventEnableParam>() {
		@Override
		public FirstEventEnableParam createFromParcel(Parcel in) {
			return new FirstEventEnableParam(in);
		}

		@Override
		public FirstEventEnableParam[] newArray(int size) {
			return new FirstEventEnableParam[size];
		}
	};

	public void setTcpOpenEventEnable(boolean enable) {
		tcpOpenEventEnable = enable;
	}

	public boolean getTcpOpenEventEnable() {
		return tcpOpenEventEnable;
	}

	public void setM3u8ReqEventEnable(boolean enable) {
		m3u8ReqEventEnable = enable;
	}

	public boolean getM3u8ReqEventEnable() {
		return m3u8ReqEventEnable;
	}

	public void setM3u8ParseEventEnable(boolean enable) {
		m3u8ParseEventEnable = enable;
	}

	public boolean getM3u8ParseEventEnable() {
		return m3u8ParseEventEnable;
	}

	public void setMediaOpenEventEnable(boolean enable) {
		mediaOpenEventEnable = enable;
	}

	public boolean getMediaOpenEventEnable() {
		return mediaOpenEventEnable;
	}

	public void setMediaInfoEventEnable(boolean enable) {
		mediaInfoEventEnable = enable;
	}

	public boolean getMediaInfoEventEnable() {
		return mediaInfoEventEnable;
	}
	
	public void setStartCmdEventEnable(boolean enable) {
		startCmdEventEnable = enable;
	}

	public boolean getStartCmdEventEnable() {
		return startCmdEventEnable;
	}
	
	public void setTsReqEventEnable(boolean enable) {
		tsReqEventEnable = enable;
	}

	public boolean getTsReqEventEnable() {
		return tsReqEventEnable;
	}

	public void setDecoderInitEventEnable(boolean enable) {
		decoderInitEventEnable = enable;
	}

	public boolean getDecoderInitEventEnable() {
		return decoderInitEventEnable;
	}

	public void setContinueSeekEventEnable(boolean enable) {
		continueSeekEventEnable = enable;
	}

	public boolean getContinueSeekEventEnable() {
		return continueSeekEventEnable;
	}
	
	public void setFirstDecoderDataEventEnable(boolean enable) {
		firstDecoderDataEventEnable = enable;
	}

	public boolean getFirstDecoderDataEventEnable() {
		return firstDecoderDataEventEnable;
	}

	public void setHttpConnectEventEnable(boolean enable) {
		httpConnectEventEnable = enable;
	}

	public boolean getHttpConnectEventEnable() {
		return httpConnectEventEnable;
	}

	protected FirstEventEnableParam(Parcel in) {
		// Any nonzero byte reads as true. The reads follow writeToParcel one for one, for example
		// the fifth byte always lands in tcpOpenEventEnable, so a parcel from a writer with a
		// different field order would set the wrong switches.
		this.createPlayerEventEnable = in.readByte() != 0;
		this.setUrlEventEnable = in.readByte() != 0;
		this.gslbReqEventEnable = in.readByte() != 0;
		this.dnsParseEventEnable = in.readByte() != 0;
		this.tcpOpenEventEnable = in.readByte() != 0;
		this.m3u8ReqEventEnable = in.readByte() != 0;
		this.m3u8ParseEventEnable = in.readByte() != 0;
		this.mediaOpenEventEnable = in.readByte() != 0;
		this.mediaInfoEventEnable = in.readByte() != 0;
		this.startCmdEventEnable = in.readByte() != 0;
		this.tsReqEventEnable = in.readByte() != 0;
		this.decoderInitEventEnable = in.readByte() != 0;
		this.continueSeekEventEnable = in.readByte() != 0;
		this.firstDecoderDataEventEnable = in.readByte() != 0;
		this.httpConnectEventEnable = in.readByte() != 0;
	}

	/**
	 * Leaves every flag at its false default, for callers who configure the instance through
	 * setters before parcelling it.
	 */
	public FirstEventEnableParam() {

	}

	@Override
	public String toString() {
		// The labels carry an "m" prefix that the field names lack. The output lists all fifteen
		// flags in the same order as the parcel layout.
		return "FirstEventEnableParam{" +
				"mCreatePlayerEventEnable=" + createPlayerEventEnable +
				", mSetUrlEventEnable=" + setUrlEventEnable +
				", mGslbReqEventEnable=" + gslbReqEventEnable +
				", mDnsParseEventEnable=" + dnsParseEventEnable +
				", mTcpOpenEventEnable=" + tcpOpenEventEnable +
				", mM3u8ReqEventEnable=" + m3u8ReqEventEnable +
				", mM3u8ParseEventEnable=" + m3u8ParseEventEnable +
				", mMediaOpenEventEnable=" + mediaOpenEventEnable +
				", mMediaInfoEventEnable=" + mediaInfoEventEnable +
				", mStartCmdEventEnable=" + startCmdEventEnable +
				", mTsReqEventEnable=" + tsReqEventEnable +
				", mDecoderInitEventEnable=" + decoderInitEventEnable +
				", mContinueSeekEventEnable=" + continueSeekEventEnable +
				", mFirstDecoderDataEventEnable=" + firstDecoderDataEventEnable +
				", mHttpConnectEventEnable=" + httpConnectEventEnable +
				'}';
	}
}
