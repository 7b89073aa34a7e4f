/*
 * Collects supplementary insurance details: a province-to-committee region chain picked through
 * AddressActivity, company, phone and home address. Saved values are restored from PreferenceStore
 * into the shared AppState at start, and submit validates them and posts them as one JSON "info"
 * parameter. Region picks come back in onActivityResult under request code 10. Request code 30
 * reads the liveness status from DeviceConfig and either shows a message or opens ResultActivity.
 * onCreate must set the content view before initComponents, because every later step uses the
 * widgets found there.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.common.ApiClient;
import com.example.si_aosclient_sys.common.AppState;
import com.example.si_aosclient_sys.util.Constants;
import com.example.si_aosclient_sys.util.DeviceConfig;
import com.example.si_aosclient_sys.util.LoadingDialog;
import com.example.si_aosclient_sys.util.LocationUtil;
import com.example.si_aosclient_sys.util.PreferenceStore;
import com.example.si_aosclient_sys.util.ToastUtil;
import com.example.si_aosclient_sys.view.MyBottomView;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 补充信息的页面。
 */
public class SupplementInfoActivity extends AbstractActivity {
	Spinner siTypeSpinner;
	private EditText provinceEdit;
	private EditText cityEdit;
	private EditText districtEdit;
	private EditText streetEdit;
	private EditText committeeEdit;
	EditText companyEdit;
	private EditText mobileEdit;
	private EditText domesticAddressEdit;
	private EditText abroadAddressEdit;
	private Button domesticProvinceButton;
	Button cameraButton;
	private RadioGroup radioGroup;
	LinearLayout domesticLayout;
	LinearLayout abroadLayout;
	LinearLayout firstLayout;
	LinearLayout secondLayout;
	LinearLayout companyLayout;
	private RadioGroup cameraGroup;
	// 图片展示View
	private ImageView imageView;
	/**
	 * Region level sent to the picker; r1 to r5 set it to 2 through 6, from province down to
	 * committee.
	 */
	private int addressLevel = 2;
	int pendingFlag = 0;
	private ApiClient apiClient;
	LoadingDialog loadingDialog;
	PreferenceStore prefs;
	MyBottomView bottomView;
	/**
	 * Self reference assigned in initServices and used as the context for dialogs, toasts and
	 * callbacks; it stays null until then.
	 */
	SupplementInfoActivity activity;
	/**
	 * Order matters: views must be found before listeners are bound and fields filled, and prefs
	 * must exist before restoreFormFromPrefs reads from it.
	 */
	private void initComponents() {
		findViews();
		initServices();
		bindListeners();
		restoreFormFromPrefs();
	}
	  /**
	   * Sends the level and the parent region code to AddressActivity. The addressNow flag is only
	   * written when true; reading a missing boolean extra yields false, so the result handler
	   * treats that as a hierarchy pick.
	   */
	  private void openAddressPicker(int level, String parentCode, boolean addressNow) {
		    Intent intent = new Intent(this, AddressActivity.class);
		    Bundle bundle = new Bundle();
		    bundle.putInt("level", level);
		    bundle.putString("", parentCode);
		    if (addressNow) {
		      bundle.putBoolean("addressNow", addressNow);
		    }
		    intent.putExtras(bundle);
		    // Request code 10 must match the check in onActivityResult, or the picked region is
		    // ignored.
		    startActivityForResult(intent, 10);
		  }
		  /**
		   * Refreshes the location, then uploads the user's name, id and coordinates with the
		   * given region code. A failed refresh is only printed, so the upload still goes out with
		   * whatever values LocationUtil holds.
		   */
		  final void uploadUserLocation(String code) {
			    try
			    {
			      LocationUtil.updateLocation(this);
			    }
			    catch (Exception e)
			    {
			      e.printStackTrace();
			    }
			    Map<String, String> map = new HashMap<String, String>();
			    map.put("username", AppState.userName);
			    map.put("", AppState.userIdNum);
			    map.put("longitude", String.valueOf(LocationUtil.longitude));
			    // The latitude is sent under the key "dimension".
			    map.put("dimension", String.valueOf(LocationUtil.latitude));
			    map.put("regioncode", code);
			    Map<String, String> params = new HashMap<String, String>();
			    // The whole map becomes one JSON string under the single "info" parameter;
			    // loadAdList and submit use the same format.
			    params.put("info", JSON.toJSONString(map));
			    apiClient.request("http://api.example/clientinterface/collectUserLocation.do", params, new LocationUploadCallback(this, this));
			  }
		  private void bindListeners()
			  {
			    siTypeSpinner.setOnItemSelectedListener(new InsuranceTypeSelectedListener(this));
			    radioGroup.setOnCheckedChangeListener(new PaymentTypeCheckedListener(this));
			    cameraGroup.setOnCheckedChangeListener(new QianCheckedListener(this));
			  }
		  /**
		   * Requests the ad list for a region, sending only the area value. provinceCode must be
		   * non-null; codes longer than six characters are cut to their first six, e.g.
		   * "3301020001" becomes "330102".
		   */
		  final void loadAdList(String provinceCode) {
			    if (provinceCode.length() > 6) {
			      provinceCode = provinceCode.substring(0, 6);
			    }
			    Map<String, String> map = new HashMap<String, String>();
			    map.put("ad_type","");
			    map.put("province", "");
			    map.put("city", "");
			    map.put("area", provinceCode);
			    Map<String,String> params = new HashMap<String,String>();
			    params.put("info", JSON.toJSONString(map));
			    apiClient.request("http://api.example/clientinterface/getSIAdList.do", params, new AdListCallback(this, this));
			  }
	/**
	 * Creates the API client and preference store, which the restore step and the requests depend
	 * on.
	 */
	private void initServices()
			  {
			    activity = this;
			    apiClient = ApiClient.getInstance(activity);
			    prefs = PreferenceStore.getInstance(activity);
			    // RadioGroup keeps one change listener, so the PaymentTypeCheckedListener set
			    // later in bindListeners replaces this one.
			    radioGroup.setOnCheckedChangeListener(new SupplementTypeCheckedListener(this));
			  }
	private void findViews() {
		siTypeSpinner = (Spinner) findViewById(R.id.selectsi_type);
		provinceEdit = (EditText) findViewById(R.id.province);
		cityEdit = (EditText) findViewById(R.id.city);
		streetEdit = (EditText) findViewById(R.id.street);
		districtEdit = (EditText) findViewById(R.id.district);
		committeeEdit = (EditText) findViewById(R.id.residents_committee);
		companyEdit = (EditText) findViewById(R.id.company);
		mobileEdit = (EditText) findViewById(R.id.mobile);
		domesticAddressEdit = (EditText) findViewById(R.id.domestic_input_address);
		abroadAddressEdit = (EditText) findViewById(R.id.abroad_input_address);
		domesticProvinceButton = (Button) findViewById(R.id.domestic_province);
		cameraButton = (Button) findViewById(R.id.submit_to_camera);
		cameraGroup = (RadioGroup) findViewById(R.id.camera_group);
		abroadLayout = (LinearLayout) findViewById(R.id.abroad);
		domesticLayout = (LinearLayout) findViewById(R.id.domestic);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		firstLayout = (LinearLayout) findViewById(R.id.layout1);
		secondLayout = (LinearLayout) findViewById(R.id.layout2);
		companyLayout = (LinearLayout) findViewById(R.id.layout_company);
	}

	/**
	 * 开始活动恢复之前的一些设置！
	 */

	private void restoreFormFromPrefs() {

		AppState.cityName = prefs.getString(Constants.CITY);
		AppState.cityCode = prefs.getString(Constants.CITY_CODE);
		cityEdit.setText(AppState.cityName);

		AppState.committeeName = prefs.getString(Constants.COMMITTEE);
		AppState.committeeCode = prefs.getString(Constants.COMMITTEE_CODE);
		committeeEdit.setText(AppState.committeeName);

		AppState.districtName = prefs.getString(Constants.DISTRICT);
		AppState.districtCode = prefs.getString(Constants.DISTRICT_CODE);
		districtEdit.setText(AppState.districtName);

		AppState.provinceName = prefs.getString(Constants.PROVINCE);
		AppState.provinceCode = prefs.getString(Constants.PROVINCE_CODE);
		provinceEdit.setText(AppState.provinceName);

		AppState.streetName = prefs.getString(Constants.STREET);
		AppState.streetCode = prefs.getString(Constants.STREET_CODE);
		streetEdit.setText(AppState.streetName);
		// 获取公司名称

		AppState.companyName = prefs.getString("si_company");
		companyEdit.setText(AppState.companyName);
		AppState.insuranceType = prefs.getString("si_sitype");
		// The first matching comparison sets position 1, the second position 2; any other saved
		// type selects position 0.
		if (StringUtils.equals("",
				AppState.insuranceType)) {
			siTypeSpinner.setSelection(1);
		} else if (StringUtils.equals(
				"", AppState.insuranceType)) {
			siTypeSpinner.setSelection(2);
		} else {
			siTypeSpinner.setSelection(0);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both request and result code must be 10; the returned intent is assumed to carry extras.
		if (requestCode == 10 && resultCode == 10) { // 选择所在地的返回值
			Bundle b = data.getExtras();
			int resultLevel = b.getInt("level");
			String regionid = b.getString("regionid");
			String regionname = b.getString("regionname");
			boolean addressNow = b.getBoolean("addressNow");
			// A home-region pick only updates the domestic button and the home region id and name,
			// leaving the insurance region chain untouched.
			if (addressNow) {
				domesticProvinceButton.setText(regionname);
				AppState.cuhomeRegionId = regionid;
				AppState.cuhomeRegionName = regionname;
			} else {
			// Choosing a level blanks every deeper level in both the fields and AppState, so no
			// lower region stays under a new parent; e.g. a new city (3) keeps the province but
			// clears district, street and committee.
			switch (resultLevel) {
			case 2:
				provinceEdit.setText(regionname);
				AppState.provinceName = regionname;
				AppState.provinceCode = regionid;
				cityEdit.setText("");
				AppState.cityName = "";
				AppState.cityCode = "";
				districtEdit.setText("");
				AppState.districtName = "";
				AppState.districtCode = "";
				streetEdit.setText("");
				AppState.streetName = "";
				AppState.streetCode = "";
				committeeEdit.setText("");
				AppState.committeeName = "";
				AppState.committeeCode = "";
				break;
			case 3:
				cityEdit.setText(regionname);
				AppState.cityName = regionname;
				AppState.cityCode = regionid;
				districtEdit.setText("");
				AppState.districtName = "";
				AppState.districtCode = "";
				streetEdit.setText("");
				AppState.streetName = "";
				AppState.streetCode = "";
				committeeEdit.setText("");
				AppState.committeeName = "";
				AppState.committeeCode = "";
				break;
			case 4:
				districtEdit.setText(regionname);
				AppState.districtName = regionname;
				AppState.districtCode = regionid;
				streetEdit.setText("");
				AppState.streetName = "";
				AppState.streetCode = "";
				committeeEdit.setText("");
				AppState.committeeName = "";
				AppState.committeeCode = "";
				break;
			case 5:
				streetEdit.setText(regionname);
				AppState.streetName = regionname;
				AppState.streetCode = regionid;
				committeeEdit.setText("");
				AppState.committeeName = "";
				AppState.committeeCode = "";
				break;
			case 6:
				committeeEdit.setText(regionname);
				AppState.committeeName = regionname;
				AppState.committeeCode = regionid;
				break;
			default:
				break;
			}
			}
		} else if (requestCode == 30) {
			loadingDialog = new LoadingDialog(activity);
			DeviceConfig deviceConfig = DeviceConfig.getInstance();
			int status = deviceConfig.getStatus();
			// 判断是否通过安卓SDK的活体检测
			if (status != 110) {
				AppState.photo1 = null;
				AppState.photo2 = null;
				AppState.photo3 = null;
				String statusInfo = "";
				if (status == 107 || status == 102) {
					statusInfo = "";
				} else if (status == 100) {
					statusInfo = "请保证镜头前只出现一张人脸";
				} else if (status == 103 || status == 101) {
					statusInfo = "验证过程中请不要将面部挪出镜头";
				} else if (status == 108) {
					statusInfo = "";
				} else if (status == 109) {
					statusInfo = "未捕捉到可信人脸";
				} else if (status == 0) {
					statusInfo = "用户取消验证";
				} else {
					// Unlisted status codes are shown as the bare number.
					statusInfo = status + "";
				}
				// 提示认证结果
				loadingDialog.showMessage("", statusInfo, new DismissDialogListener(this));
			}else{
				//开始跳转到成功界面
				Intent submitSuccess = new Intent(activity,ResultActivity.class);
				startActivity(submitSuccess);
			}
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplement);
		imageView = (ImageView) findViewById(R.id.image);
		initComponents();
		// The bottom view is looked up after initComponents, and its action button triggers
		// SupplementSubmitListener.
		bottomView = (MyBottomView) findViewById(R.id.ss_bottom);
		bottomView.actionButton.setOnClickListener(new SupplementSubmitListener(this));
	}
	/**
	 * Each r handler opens the picker one level below the last choice. The parent is the code of
	 * the level above, and r1 passes null for the province list.
	 */
	public void r1(View view) {
		addressLevel = 2;
		openAddressPicker(addressLevel, null, false);
	}

	public void r2(View view) {
		addressLevel = 3;
		openAddressPicker(addressLevel, AppState.provinceCode, false);
	}

	public void r3(View view) {
		addressLevel = 4;
		openAddressPicker(addressLevel, AppState.cityCode, false);
	}

	public void r4(View view) {
		addressLevel = 5;
		openAddressPicker(addressLevel, AppState.districtCode, false);
	}

	public void r5(View view) {
		addressLevel = 6;
		openAddressPicker(addressLevel, AppState.streetCode, false);
	}

	/**
	 * Uses level 2 with addressNow set, so the result fills the home region rather than the
	 * insurance province.
	 */
	public void selectProvince(View view) {
		addressLevel = 2;
		openAddressPicker(addressLevel, null, true);
	}

	/**
	 * Every failed check dismisses the loading dialog, shows a toast, re-enables the camera button
	 * and returns. Checks run in order: user name and id, province, city and district codes,
	 * company when the type needs it, then the phone. Street and committee codes are not required.
	 */
	public void submit(View view) {
		cameraButton.setClickable(false);
		loadingDialog = new LoadingDialog(activity);
		loadingDialog.show();
		// 点击提交按钮后，获得手机号码，并且对其可用性进行检查，
		AppState.userTelephone = mobileEdit.getText().toString().trim()
				.replaceAll(" ", "");
		// Starts as the abroad field's text and is overwritten below when locationType is 1 or 2.
		AppState.cuhomeAddress = abroadAddressEdit.getText().toString().trim()
				.replaceAll(" ", "");
		if (StringUtils.isEmpty(AppState.userIdNum)
				|| StringUtils.isEmpty(AppState.userName)) {
			ToastUtil.show(activity, "");
			loadingDialog.dismiss();
			cameraButton.setClickable(true);
			return;
		}
		// 户头所在地不能为空
		if (StringUtils.isEmpty(
				AppState.provinceCode)) {
			// 取消请求对话框
			loadingDialog.dismiss();
			// 显示错误信息
			ToastUtil.show(activity,"");
			cameraButton.setClickable(true);
			return;
		}
		// 户头所在地不能为空
		if (StringUtils.isEmpty(
				AppState.cityCode)) {
			// 取消请求对话框
			loadingDialog.dismiss();
			// 显示错误信息
			ToastUtil.show(activity, "");
			cameraButton.setClickable(true);
			return;
		}
		// 户头所在地不能为空
		if (StringUtils.isEmpty(
				AppState.districtCode)) {
			// 取消请求对话框
			loadingDialog.dismiss();
			// 显示错误信息
			ToastUtil.show(activity, "");
			cameraButton.setClickable(true);
			return;
		}
		// 公司名为空
		if (!StringUtils.equals(
				AppState.insuranceType,"")) {
			// The company is only read from the field in this branch; otherwise the value restored
			// from preferences is still sent as user_unit.
			AppState.companyName = companyEdit.getText().toString().replaceAll(" ", "");
			if (StringUtils.isEmpty(
					AppState.companyName)) {
				// 取消请求对话框
				loadingDialog.dismiss();
				ToastUtil.show(activity, "");
				cameraButton.setClickable(true);
				return;
			}
		}
		if (StringUtils.isEmpty(AppState.userTelephone)) {//判断电话号码是否为空
			loadingDialog.dismiss();
			// 显示错误信息
			ToastUtil.show(activity, "请输入手机号!");
			cameraButton.setClickable(true);
			return;
		} else if (AppState.userTelephone.replaceAll(" ", "")
				.length() != 11) {// 判断手机号码长度是否等于11
			loadingDialog.dismiss();
			ToastUtil.show(activity, "请输入11位手机号!");
			cameraButton.setClickable(true);
			return;
		}
		// 1 is domestic, 2 is abroad
		if (AppState.locationType == 1) {// 判断是国内还是国外
			AppState.cuhomeAddress = domesticAddressEdit.getText().toString()
					.replaceAll(" ", "");
		} else if (AppState.locationType == 2) {
			AppState.cuhomeAddress = abroadAddressEdit.getText().toString()
					.replaceAll(" ", "");
		}
		Map<String, String> map = new HashMap<String, String>();
		// 判读用户名
		map.put("user_name", AppState.userName);
		map.put("", AppState.userIdNum);
		map.put("user_unit", AppState.companyName);
		// For types passing both checks, the deepest filled code wins: committee, then street,
		// then district. E.g. an empty committee and a street code of "S1" sends "S1". All other
		// types send the district code.
		if (!StringUtils.equals(AppState.insuranceType, "")
				&& !StringUtils.equals(AppState.insuranceType, "")) {
			if (StringUtils.isNotEmpty(AppState.committeeCode)) {
				AppState.insuranceRegionId = AppState.committeeCode;
			} else if (StringUtils.isNotEmpty(AppState.streetCode)) {
				AppState.insuranceRegionId = AppState.streetCode;
			} else {
				AppState.insuranceRegionId = AppState.districtCode;
			}
		} else {
			AppState.insuranceRegionId = AppState.districtCode;
		}
		// 判断参保地id
		map.put("insurance_regionid", AppState.insuranceRegionId);
		// The home region id is only set by a selectProvince result, not by the hierarchy pickers.
		map.put("cuhome_region_id", AppState.cuhomeRegionId);
		map.put("cuhome_address", AppState.cuhomeAddress);
		map.put("user_telephone", AppState.userTelephone);
		map.put("insurancetype", AppState.insuranceType);
		map.put("limit_time", "");
		
		Map<String,String> params = new HashMap<String,String>();
		params.put("info", JSON.toJSONString(map));
		
		// 将json格式的数据发送给服务器
		apiClient.request("http://api.example/clientinterface/socialInsuranceInfoAdd.do", params,
				new SubmitCallback(this, activity));
	}
}
