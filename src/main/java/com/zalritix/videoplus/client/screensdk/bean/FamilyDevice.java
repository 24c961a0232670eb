/*
 * Holds one device record with identity, owner, state and connection-related strings, plus an
 * integer online value and a count, all reached through getters and setters. The ten-argument
 * constructor fills only the first group of fields; tvName, online, bananaId, topic, familyId,
 * deviceCode and abilityString keep their defaults until set. Two accessor pairs, getJid/setJid
 * and getTvJid/setTvJid, read and write the same tvJid field.
 */
package com.zalritix.videoplus.client.screensdk.bean;

public class FamilyDevice {

	String tvUid;
	
	String state;

	String ownerUid;

	String ownerNickName;

	String relationType;

	/**
	 * Starts as an empty string rather than null, so getJid and getTvJid return an empty string on
	 * a device built with the no-argument constructor; the ten-argument constructor overwrites it
	 * with whatever is passed, including null.
	 */
	String tvJid="";

	String rawNickName;

	int num;

	String licensePlate;

	String tvName;

	private String mac;

	/**
	 * Defaults to 0 and is not touched by either constructor, so only setOnline changes it.
	 */
	private int online = 0;
	private String bananaId;
	private String topic;
	private String familyId;
	private String deviceCode;
	private String abilityString;

	public FamilyDevice() {
		super();
	}

	/**
	 * Arguments are copied straight into the fields in the order given, with no checks, so nulls
	 * pass through unchanged.
	 */
	public FamilyDevice(String tvUid, String state,
			String ownerUid, String ownerNickName, String relationType,
			String tvJid, String rawNickName, int num,
			String licensePlate, String mac) {
		super();
		this.tvUid = tvUid;
		this.state = state;
		this.ownerUid = ownerUid;
		this.ownerNickName = ownerNickName;
		this.relationType = relationType;
		this.tvJid = tvJid;
		this.rawNickName = rawNickName;
		this.num = num;
		this.licensePlate = licensePlate;
		this.mac = mac;
	}


	public String getTvUid() {
		return tvUid;
	}

	public void setTvUid(String tvUid) {
		this.tvUid = tvUid;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getOwnerUid() {
		return ownerUid;
	}

	public void setOwnerUid(String ownerUid) {
		this.ownerUid = ownerUid;
	}

	public String getOwnerNickName() {
		return ownerNickName;
	}

	public void setOwnerNickName(String ownerNickName) {
		this.ownerNickName = ownerNickName;
	}

	/**
	 * Alias of getTvJid: both read tvJid, so a value set through either setter is visible through
	 * both getters.
	 */
	public String getJid() {
		return tvJid;
	}

	public void setJid(String jid) {
		this.tvJid = jid;
	}

	public String getRelationType() {
		return relationType;
	}

	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}

	public String getRawNickName() {
		return rawNickName;
	}

	public void setRawNickName(String rawNickName) {
		this.rawNickName = rawNickName;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public String getTvJid() {
		return tvJid;
	}

	public void setTvJid(String tvJid) {
		this.tvJid = tvJid;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getTvName() {
		return tvName;
	}

	public void setTvName(String tvName) {
		this.tvName = tvName;
	}


	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public String getBananaId() {
		return bananaId;
	}

	public void setBananaId(String bananaId) {
		this.bananaId = bananaId;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public String getAbilityString() {
		return abilityString;
	}

	public void setAbilityString(String abilityString) {
		this.abilityString = abilityString;
	}


}
