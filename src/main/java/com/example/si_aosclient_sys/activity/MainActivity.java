/*
 * Collects a name and an 18-character ID number, checks them locally, and then sends requests
 * through ApiClient, each handled by its own callback object. clickSubmit is the main path. It
 * enforces a per-day limit read from the stored verify record, then checks format, name
 * characters, the ID (a failed check can be bypassed by submitting again) and age. It then stores
 * the user in AppState and sends device info and a blacklist query. checkResult sends a separate
 * name and ID lookup. onStart reloads the daily record and posts MainStartRunnable after one
 * second, and two back presses within two seconds close every activity and exit.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.common.ApiClient;
import com.example.si_aosclient_sys.common.AppState;
import com.example.si_aosclient_sys.support.ContextHelper;
import com.example.si_aosclient_sys.util.BitmapUtil;
import com.example.si_aosclient_sys.util.EApplication;
import com.example.si_aosclient_sys.util.EncryptException;
import com.example.si_aosclient_sys.util.EncryptUtil;
import com.example.si_aosclient_sys.util.LoadingDialog;
import com.example.si_aosclient_sys.util.ToastUtil;
import com.example.si_aosclient_sys.view.MyBottomView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MainActivity extends AbstractActivity {
	private EditText nameInput;
	private EditText idNumInput;
	ImageView errorIcon;
	boolean idNumCheckEnabled = true;// 下次提交时是否校验身份证号
	LoadingDialog progressDialog;
	MyBottomView bottomView;
	/**
	 * Starts at 0, so the first back press always sees more than 2000 ms elapsed and only shows
	 * the toast.
	 */
	private long lastBackPressTime;
	private Handler handler;
	ContextHelper helper;

	/**
	 * Parsed from the stored verify record JSON. Its "date" key holds the current-date string and
	 * "differ" holds a count stored as a string. It stays null when no record has been saved.
	 */
	private Map dailyState = null;

	/**
	 * 上传信息
	 */
	private void uploadDeviceInfo() {
		// Reads AppState.userIdNum and userName, which clickSubmit sets just before calling this.
		// If encryption throws, name and ID are sent as empty strings and the upload still goes
		// out.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();

		String model = android.os.Build.MODEL;
		String brand = android.os.Build.BRAND;
		String versionRelease = android.os.Build.VERSION.RELEASE;
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		ApiClient apiClient = ApiClient.getInstance(this);

		String idNum = "";
		String name = "";
		EncryptUtil encryptor = new EncryptUtil();
		
		try {
			idNum = encryptor.encrypt(AppState.userIdNum, "YOUR_ENCRYPT_KEY", "12345678");
			name = encryptor.encrypt(AppState.userName, "YOUR_ENCRYPT_KEY", "12345678");
		} catch (EncryptException e1) {
			e1.printStackTrace();
		}

		Map fdMap = new HashMap();
		fdMap.put("user_name", name);
		fdMap.put("user_idnum", idNum);
		fdMap.put("imei", imei);
		fdMap.put("model_code", model);
		fdMap.put("brand_code", brand);
		fdMap.put("sys_code", versionRelease);
		fdMap.put("sdk_code", sdkVersion + "");

		Map fMap = new HashMap();
		// The server receives one form field, "info", holding all values as a JSON string;
		// sdk_code is sent as text.
		fMap.put("info", JSON.toJSONString(fdMap));
		apiClient.request("http://server.example/clientinterface/phoneModelInfo.do", fMap,
				new PhoneModelInfoCallback(this, this));
	}

	/**
	 * 判断年龄正确性
	 * 
	 * @param id
	 * @return
	 */
	private boolean isAgeEligible(String id) {
		// Only years are compared, so the month and day of birth play no part. Characters 6 to 9
		// give the birth year, and the second-to-last character (index 16 of 18) picks the
		// threshold: an even digit needs an age of at least 45, an odd digit at least 50. For
		// example, an age of 47 passes with an even digit and fails with an odd one. Non-digit
		// characters throw NumberFormatException, which clickSubmit catches.
		int year = Integer.parseInt(id.substring(6, 10));
		int currentYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
		boolean fdPass = false;
		int genderDigit = Integer.parseInt(id.substring(id.length() - 2, id.length() - 1));

		if ((genderDigit % 2) == 0) {// 偶数 45
			if ((currentYear - year) < 45) {
				fdPass = false;
			} else {
				fdPass = true;
			}
		} else {// 奇数 50
			if ((currentYear - year) < 50) {
				fdPass = false;
			} else {
				fdPass = true;
			}
		}
		return fdPass;
	}

	private void checkBlacklist(String idCard) {
		// The dialog is kept in progressDialog, and the request result goes to BlackListCallback.
		progressDialog = new LoadingDialog(this);
		progressDialog.show();
		ApiClient apiClient = ApiClient.getInstance(this);
		Map map = new HashMap();
		map.put("user_idnum", idCard);
		Map fMap = new HashMap();
		fMap.put("info", JSON.toJSONString(map));
		apiClient.request("http://server.example/clientinterface/getIdcardBlackList.do", fMap,
				new BlackListCallback(this, this));

	}

	/**
	 * 姓名校验
	 * 
	 * @param view
	 */
	public void checkResult(View view) {
		ApiClient apiClient = ApiClient.getInstance(this);
		// trim and then replaceAll remove every plain space, so "a b " becomes "ab".
		String get_name = nameInput.getText().toString().trim().replaceAll(" ", "");
		String get_idnum = idNumInput.getText().toString().trim().replaceAll(" ", "");

		// Unlike clickSubmit, this path skips the daily limit, the name-character check and the
		// age check; it sends the lookup only when the ID is 18 characters.
		if (StringUtils.isEmpty(get_idnum) || StringUtils.isEmpty(get_name)) {
			ToastUtil.show(this, "请输入姓名身份证号");
			return;
		} else {
			if (get_idnum.length() == 18) {
				Map map = new HashMap();
				map.put("user_name", get_name);
				map.put("user_idnum", get_idnum);
				Map fMap = new HashMap();
				fMap.put("info", JSON.toJSONString(map));
				apiClient.request("http://server.example/clientinterface/vLIByUserIdNumAndNuam.do", fMap,
						new UserCheckCallback(this, this));
			} else {
				ToastUtil.show(this, "请输18位身份证号");
			}
		}
	}

	/**
	 * 检验按钮
	 * 
	 * @param view
	 */
	public void clickSubmit(View view) {
		if (dailyState != null) {
			// When the stored date is not today, the counter is reset to "0" and saved before the
			// limit check, so the first submit on a new day is never blocked. The limit blocks
			// once the count reaches 4.
			if (!StringUtils.equals(BitmapUtil.getCurrentDate(), (String) dailyState.get("date"))) {
				dailyState.put("differ", "0");
				dailyState.put("date", BitmapUtil.getCurrentDate());
				BitmapUtil.saveVerifyRecord(JSON.toJSONString(dailyState));
			}
			if (Integer.parseInt((String) dailyState.get("differ")) >= 4) {
				ToastUtil.show(this, "您今日不一致次数已达到上限，请明天再验证");
				return;
			}
		}
		String get_name = nameInput.getText().toString().trim().replaceAll(" ", "");
		String get_idnum = idNumInput.getText().toString().trim().replaceAll(" ", "");

		if (StringUtils.isEmpty(get_idnum) || StringUtils.isEmpty(get_name)) {
			ToastUtil.show(this, "请输入姓名身份证号");
			return;
		}
		if (get_idnum.length() != 18) {
			ToastUtil.show(this, "请输18位身份证号");
			return;
		}

		if (!BitmapUtil.isValidName(get_name)) {
			ToastUtil.show(this, "姓名不允许输入特殊字符");
			return;
		}

		// 身份证号校验不通过时先显示错误图标，再次提交时不再校验
		if (idNumCheckEnabled) {
			if (!BitmapUtil.checkIdNum(get_idnum)) {
				idNumCheckEnabled = false;
				errorIcon.setVisibility(View.VISIBLE);
				return;
			}
		} else {
			// Re-arms the check, so a failed ID gets through only on the submit right after the
			// failure. A later submit checks it again.
			idNumCheckEnabled = true;
			errorIcon.setVisibility(View.GONE);
		}

		// Stored before the age check, so AppState holds these values even when the age check
		// rejects them.
		AppState.userName = get_name;
		AppState.userIdNum = get_idnum;
		boolean isAgeEligible = false;
		try {
			isAgeEligible = isAgeEligible(get_idnum);
		} catch (NumberFormatException e) {// 出生年份或性别位不是数字，年龄无从判断
		}
		// isAgeEligible stays false when parsing failed, so an unreadable ID is treated as not
		// eligible.
		if (!isAgeEligible) {
			ToastUtil.show(this, "您得年龄不在领保范围内");
			return;
		}
		uploadDeviceInfo();
		checkBlacklist(AppState.userIdNum);

	}

	private CharSequence placeholderText = new PlaceholderText(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		nameInput = (EditText) findViewById(R.id.name);
		idNumInput = (EditText) findViewById(R.id.idnum);
		bottomView = (MyBottomView) findViewById(R.id.main_bottom);
		errorIcon = (ImageView) findViewById(R.id.idnum_error);
		idNumInput.addTextChangedListener(new IdNumTextWatcher(this));
		helper = new ContextHelper(this);

		bottomView.actionButton.setOnClickListener(new MainBottomClickListener(this));
		handler = new Handler();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For presses at 0 ms and 1500 ms the app exits. If the second press comes at 2500 ms,
			// the toast shows again and the timer restarts.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				EApplication.getInstance().finishAll();
				finish();
				System.exit(0);
				AppState.clear();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-read each time the screen comes to the front, so the limit uses the latest saved
		// record. An empty record leaves any earlier dailyState in place rather than clearing it.
		String strJson = BitmapUtil.readVerifyRecord();
		if (StringUtils.isNotEmpty(strJson)) {
			dailyState = JSON.parseObject(strJson, Map.class);
		}
		handler.postDelayed(new MainStartRunnable(this), 1000);
	}
}
