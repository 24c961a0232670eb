/*
 * Pairs a list of FamilyDevice records with one license plate string; the list is stored and
 * returned by reference and stays null until setFamilyDevices is called.
 */
package com.zalritix.videoplus.client.screensdk.bean;

import java.util.List;

public class FamilyDeviceList {
	private List<FamilyDevice> familyDevices;

	public List<FamilyDevice> getFamilyDevices() {
		return familyDevices;
	}

	public void setFamilyDevices(List<FamilyDevice> familyDevices) {
		this.familyDevices = familyDevices;
	}

	private String licensePlate;

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}
}
