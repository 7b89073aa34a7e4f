/*
 * Singleton that the live-check flow fills and later pages read; fields keep their last values
 * until they are set again.
 */
package com.example.si_aosclient_sys.util;

import java.util.HashMap;

/**
 * 活体检测的结果：结果码（110 为通过）、照片和所用的相机。
 */
public class DeviceConfig {
	private static final DeviceConfig INSTANCE = new DeviceConfig();
	private int status;
	private HashMap imageMap = new HashMap();
	private int cameraType;

	public static DeviceConfig getInstance() {
		return INSTANCE;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns the live map, so callers see and share any later changes to it.
	 */
	public HashMap getImageMap() {
		return imageMap;
	}

	public void setImageMap(HashMap imageMap) {
		// Replaces the reference without copying, so later changes by the caller show up here.
		this.imageMap = imageMap;
	}

	public void setCameraType(int cameraType) {
		this.cameraType = cameraType;
	}

	/** 拍照所用的相机，0 为后置：后置相机的照片上传前要缩小 */
	public int getMode() {
		return cameraType;
	}
}
