/*
 * Wraps a device id so that it serializes under the JSON key device_id.
 */
package com.garvonor.data.model;

import com.google.gson.annotations.SerializedName;

public class GarvonorDeviceId {
	
	@SerializedName("device_id")
	private String deviceId;

	public GarvonorDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	public String getDeviceId() {
		return deviceId;
	}

}
