/*
 * Displays the verification outcome stored in AppState: name, region path, insurance type,
 * company, the live photo and, on a passed result, the card photo. Depending on whether the result
 * is 认证通过, it plays the success or failure audio file named in the saved photo map and, for
 * failures, shows an explanation. Certain failures with appealFlag "2" schedule
 * ShowSuccessRunnable after one second; confirmAppeal and submitAppeal show the appeal prompt and
 * post the appeal. A second back press within two seconds exits and blanks saved details, while
 * outApp and close reset state from buttons.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.common.ApiClient;
import com.example.si_aosclient_sys.common.AppState;
import com.example.si_aosclient_sys.util.BitmapUtil;
import com.example.si_aosclient_sys.util.Constants;
import com.example.si_aosclient_sys.util.EApplication;
import com.example.si_aosclient_sys.util.FileUtil;
import com.example.si_aosclient_sys.util.LoadingDialog;
import com.example.si_aosclient_sys.util.PreferenceStore;
import com.example.si_aosclient_sys.view.MyBottomView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ShowSuccessActivity  extends AbstractActivity{
	private TextView nameView;
	private TextView areasView;
	private TextView sitypeView;
	private TextView companyView;
	private TextView verifyResultView;
	private TextView verifyFailView;
	private ImageView cardPhotoView;
	private ImageView nowShootView;
	private LinearLayout failLayout;
	private Button outAppButton;
	MyBottomView bottomView;

	/**
	 * Time of the last back press in ms; it starts at 0, so the first press always shows the hint.
	 */
	private long lastBackTime;
	private StringBuilder infoBuilder=new StringBuilder();
	private PreferenceStore preferences;
    /**
     * Set only for the failures 实名不一致, 认证不通过 and 身份信息不正确; only these can lead to the appeal step.
     */
    private boolean failed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_success);
		bindViews();
		preferences = PreferenceStore.getInstance(this);
		// The card photo starts blank and is set only for a passed result with a non-empty
		// AppState.cardPhoto.
		cardPhotoView.setImageBitmap(null);
		infoBuilder.append(AppState.provinceName);
		infoBuilder.append(AppState.cityName);
		infoBuilder.append(AppState.districtName);
				 
		// For 城乡居民养老保险 the company row is hidden and street and committee names join the region
		// path, giving province, city, district, street and committee joined without separators.
		if(StringUtils.equals("城乡居民养老保险", AppState.insuranceTypeName)){
			companyView.setVisibility(View.GONE);
			infoBuilder.append(AppState.streetName);
			infoBuilder.append(AppState.committeeName);
		}
		verifyResultView.setText(AppState.verifyResult);
		nameView.setText(AppState.userName);
		areasView.setText(infoBuilder.toString());
		sitypeView.setText(AppState.insuranceTypeName);
		companyView.setText(AppState.companyName);
		nowShootView.setImageBitmap(AppState.photo1);
		//点击按钮
		bottomView=(MyBottomView)findViewById(R.id.success_bottom);
		bottomView.actionButton.setOnClickListener(new ShowSuccessButtonListener(this));

		//获取音频目录下音频文件
		String dir=Environment.getExternalStorageDirectory().getPath()+"/adfiles/";
		//从SharedPreferences中取出音频文件名
		Map<String,String> photoMap;
		// Same saved photo map as in ResultActivity; here the mp31 and mp32 keys name the success
		// and failure audio files.
		String ppm_path = preferences.getString(Constants.PHOTO_MAP_KEY);
		if(StringUtils.isNotEmpty(ppm_path)){
			photoMap= JSON.parseObject(ppm_path,Map.class);
		}else{
			photoMap= new HashMap<String, String>();
		}

		if (StringUtils.equals("认证通过",AppState.verifyResult)){
			String mp31="";
			// The lower-case key wins; the upper-case one is used only when the lower-case value
			// is empty, and playback needs the file to exist and adEnabled to be set.
			if(StringUtils.isNotEmpty(photoMap.get("mp31"))||StringUtils.isNotEmpty(photoMap.get("MP31"))){
				mp31=photoMap.get("mp31");
				if(StringUtils.isEmpty(mp31))  mp31=photoMap.get("MP31");
					File musicFile = new File(dir+mp31);
					if(musicFile != null && musicFile.exists()&&AppState.adEnabled) FileUtil.play(musicFile);
			}
			if(StringUtils.isNotEmpty(AppState.cardPhoto)){
				cardPhotoView.setImageBitmap(BitmapUtil.stringToBitmap(AppState.cardPhoto));
			}
		}else{
			String mp32="";
			if(StringUtils.isNotEmpty(photoMap.get("mp32"))||StringUtils.isNotEmpty(photoMap.get("MP32"))){
				mp32=photoMap.get("mp32");
				if(StringUtils.isEmpty(mp32))  mp32=photoMap.get("MP32");
				File musicFile = new File(dir+mp32);
				if(musicFile != null && musicFile.exists()&&AppState.adEnabled) FileUtil.play(musicFile);
			}
			verifyResultView.setTextColor(getResources().getColorStateList(R.color.red));
			if(StringUtils.equals("实名不一致",AppState.verifyResult)){
                failed=true;
				verifyFailView.setText("姓名或身份证号填写错误，请重新填写");
			}
			if(StringUtils.equals("认证不通过",AppState.verifyResult)){
                failed=true;
				verifyFailView.setText("实拍照片不合格或与证件照不符，3次不通过请到社保机构办理");
			}
			// These three results share one message and leave failed false, so they never reach
			// the appeal step.
			if(StringUtils.equals("库无",AppState.verifyResult)){
				verifyFailView.setText("无法使用网络认证服务，请到社保机构办理");
			}
			if(StringUtils.equals("无照片",AppState.verifyResult)){
				verifyFailView.setText("无法使用网络认证服务，请到社保机构办理");
			}
			if(StringUtils.equals("无法提供服务",AppState.verifyResult)){
				verifyFailView.setText("无法使用网络认证服务，请到社保机构办理");
			}

			if(StringUtils.equals("身份信息不正确",AppState.verifyResult)){
				failed=true;
				verifyFailView.setText("请检查您的身份证号和姓名是否填写正确");
			}

			// Failure details show for every result other than 认证通过, including one that matches
			// none of the cases above, in which case verifyFailView keeps its layout text.
			failLayout.setVisibility(View.VISIBLE);
		}

       // Appeal is offered only when failed is set and appealFlag equals "2"; the Handler is
       // created in onCreate, so the delayed runnable runs on the main thread.
       if(failed && "2".equals(AppState.appealFlag)){
		  new Handler().postDelayed(new ShowSuccessRunnable(this),1000);
       }
	}
	//认证失败，询问是否申诉
	final void confirmAppeal(){
		// Both dialog listeners receive this same LoadingDialog instance along with the activity.
		LoadingDialog loadingDialog= new LoadingDialog(this);
		loadingDialog.showConfirm("您的认证未通过，是否申诉？","提示",
				new ComplaintConfirmListener(this, loadingDialog),
				new DialogDismissListener(this, loadingDialog));
	}

	//提交申诉
	final void submitAppeal(){
		// The loading dialog is shown before the post and passed to ComplaintSubmitCallback; only
		// the serial number and region are sent, wrapped as JSON in info.
		LoadingDialog loadingDialog=new LoadingDialog(this);
		loadingDialog.show();
		ApiClient httpClient = ApiClient.getInstance(this);
		Map<String, Object> postData = new HashMap<String, Object>();
		Map<String, Object> infoMap = new HashMap<>();
		infoMap.put("sn",AppState.serialNumber);
		infoMap.put("insurance_regionid", AppState.insuranceRegionId);
		postData.put("info", JSON.toJSONString(infoMap));
		httpClient.post("http://si.server.example/clientinterface/saveAppealInfo.do",postData,new ComplaintSubmitCallback(this, this,loadingDialog));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A first press, or one more than 2000 ms after the last, only shows a hint and
			// records the time; a press within 2000 ms finishes all activities, blanks saved
			// details and exits. True is returned either way, so the back key is always consumed
			// here.
			if (System.currentTimeMillis() - lastBackTime > 2 * 1000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackTime = System.currentTimeMillis();
			} else {
				//结束所有的activity
				EApplication.getInstance().finishAll();
				clearCachedInfo(); //清除缓存信息
				//回到系统
				finish();
				//推出应用
				System.exit(0);
				//清除应用中的全局变量值
				AppState.clear();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Blanks saved name, ID, mobile, address and region keys and zeroes the nameplate, so
	 * ResultActivity's submit stops at its empty name or ID check until details are saved again.
	 */
	private void clearCachedInfo() { //清除缓存信息
        PreferenceStore preferences = PreferenceStore.getInstance(this);
        preferences.putString("si_name", "");
        preferences.putString("si_idnum", "");
        preferences.putString("si_mobile", "");
        preferences.putInt(Constants.REGION_NAMEPLATE_KEY, 0);
        preferences.putString(Constants.ADDRESS_KEY, "");
        preferences.putString(Constants.REMOTE_REGION_KEY, "");
        preferences.putString(Constants.REGION_KEY, "");
        preferences.putString(Constants.ADDRESS_KEY, "");
    }
	
	private void bindViews() {
		nameView = (TextView) findViewById(R.id.result_name);
		verifyResultView = (TextView) findViewById(R.id.verify_result);
		areasView = (TextView) findViewById(R.id.result_areas);
		sitypeView = (TextView) findViewById(R.id.result_sitype);
		companyView = (TextView) findViewById(R.id.result_company);
		cardPhotoView = (ImageView) findViewById(R.id.card_photo);
		nowShootView = (ImageView) findViewById(R.id.now_shoot);
		outAppButton = (Button) findViewById(R.id.out_app);
		failLayout = (LinearLayout) findViewById(R.id.result_fail);
		verifyFailView= (TextView) findViewById(R.id.verify_fail);
	}

	/**
	 * Resets AppState, opens MainActivity, blanks saved details and finishes this screen; other
	 * activities are not finished here.
	 */
	public void outApp(View view){
		AppState.clear();
		startActivity(new Intent(ShowSuccessActivity.this,MainActivity.class));
		clearCachedInfo();
		finish();
	}

	/**
	 * Unlike outApp, it keeps the saved details in PreferenceStore and starts no new activity.
	 */
	public void close(View v){
		//清除应用中的全局变量值，关闭所有的activity
		AppState.clear();
		EApplication.getInstance().finishAll();
	}
}
