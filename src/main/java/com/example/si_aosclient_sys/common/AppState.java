/*
 * Process-wide static fields shared between pages. Nothing here synchronizes access, and values
 * live until clear runs or the process ends.
 */
package com.example.si_aosclient_sys.common;

import android.graphics.Bitmap;

/**
 * 应用的全局变量：用户信息、参保地、认证照片和认证结果。
 */
public class AppState {
	public static String userName, userIdNum, idNumber, userTelephone, telephone, companyName;
	public static String insuranceType, insuranceTypeName, insuranceRegionId, remoteRegionId;
	public static String provinceName, provinceCode, cityName, cityCode, districtName, districtCode;
	public static String streetName, streetCode, committeeName, committeeCode;
	public static String cuhomeRegionId, cuhomeRegionName, cuhomeAddress, homeAddress;
	public static int locationType, regionNameplate;
	public static Bitmap photo1, photo2, photo3;
	public static String serialNumber, verifyResult, cardPhoto, payMoney, appealFlag;
	public static boolean adEnabled, payRequired, payFinished;
	public static int payResultCode;

	/**
	 * Resets every field to its Java default, so after clear the state matches a fresh process;
	 * bitmaps are dropped, not recycled.
	 */
	public static void clear() {
		userName = userIdNum = idNumber = userTelephone = telephone = companyName = null;
		insuranceType = insuranceTypeName = insuranceRegionId = remoteRegionId = null;
		provinceName = provinceCode = cityName = cityCode = districtName = districtCode = null;
		streetName = streetCode = committeeName = committeeCode = null;
		cuhomeRegionId = cuhomeRegionName = cuhomeAddress = homeAddress = null;
		locationType = regionNameplate = payResultCode = 0;
		photo1 = photo2 = photo3 = null;
		serialNumber = verifyResult = cardPhoto = payMoney = appealFlag = null;
		adEnabled = payRequired = payFinished = false;
	}
}
