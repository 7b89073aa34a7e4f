/*
 * Preference key names shared by the pages that save and reload the user's form.
 */
package com.example.si_aosclient_sys.util;

/**
 * SharedPreferences 里保存的键。
 */
public class Constants {
	/**
	 * Address levels run province, city, district, street and committee, and each level is saved
	 * as a name under one key and a code under another.
	 */
	public static final String PROVINCE = "si_province";
	public static final String PROVINCE_CODE = "si_province_code";
	public static final String CITY = "si_city";
	public static final String CITY_CODE = "si_city_code";
	public static final String DISTRICT = "si_district";
	public static final String DISTRICT_CODE = "si_district_code";
	public static final String STREET = "si_street";
	public static final String STREET_CODE = "si_street_code";
	public static final String COMMITTEE = "si_committee";
	public static final String COMMITTEE_CODE = "si_committee_code";
	/** 参保地编码 */
	public static final String REGION_KEY = "si_region";
	/** 现居住地址 */
	public static final String ADDRESS_KEY = "si_address";
	/** 居住地类型：0 本地，1 国内异地，2 境外 */
	public static final String REGION_NAMEPLATE_KEY = "si_region_nameplate";
	/** 现居住地编码 */
	public static final String REMOTE_REGION_KEY = "si_remote_region";
	/** 广告文件名，按文件类型存放的 JSON */
	public static final String PHOTO_MAP_KEY = "si_photo_map";
}
