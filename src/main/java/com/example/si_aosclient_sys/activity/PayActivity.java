/*
 * Shows payment options in a single-choice list and starts a payment. The pay button sends the
 * serial number, the payment type (starting as "02") and insurance fields from AppState. The
 * response JSON is passed to startWeChatPay, which checks the WeChat client and sends a PayReq
 * built from it. The payment outcome comes back through AppState.payFinished and payResultCode,
 * which onStart reads to show a message dialog each time the screen becomes visible.
 */
package com.example.si_aosclient_sys.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.activity.adapter.PayListAdapter;
import com.example.si_aosclient_sys.common.ApiClient;
import com.example.si_aosclient_sys.common.AppState;
import com.example.si_aosclient_sys.util.LoadingDialog;
import com.example.si_aosclient_sys.util.ToastUtil;
import com.example.si_aosclient_sys.view.MyBottomView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends AbstractActivity {
	private ListView listView;
	PayListAdapter payAdapter;
	MyBottomView bottomView;
	private ApiClient apiClient;
	LoadingDialog progressDialog;
	String paymentType = "02";
	String orderNo;

	Handler handler = new PayResultHandler(this);

	private void initialize() {
		findViews();
		setupListAndButtons();
		apiClient = ApiClient.getInstance(this);
	}

	/**
	 * Returns early with a toast if WeChat is not installed or does not support the API. Only the
	 * path that calls sendReq dismisses and drops progressDialog here.
	 */
	final void startWeChatPay(String respJson) {
		IWXAPI wxApiMain = WXAPIFactory.createWXAPI(this, null);
		// Each PayReq field is read by key from this object; a missing key yields null.
		JSONObject payDataMap = JSON.parseObject(respJson);
		// Registration comes before the install and API checks, and the request uses the same app
		// id.
		wxApiMain.registerApp("YOUR_WECHAT_APP_ID");
		boolean installed = wxApiMain.isWXAppInstalled();
		if (!installed) {
			ToastUtil.show(PayActivity.this, "没有安装微信");
			return;
		}
		// 获取当前安装微信支持的API
		boolean supportAPI = wxApiMain.isWXAppSupportAPI();
		if (!supportAPI) {
			ToastUtil.show(PayActivity.this, "当前版本不支持支付功能");
			return;
		}

		PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = payDataMap.getString("partnerid");
		req.prepayId = payDataMap.getString("prepayid");
		req.nonceStr = payDataMap.getString("noncestr");
		req.timeStamp = payDataMap.getString("timestamp");
		req.packageValue = payDataMap.getString("package");
		req.sign = payDataMap.getString("sign");

		wxApiMain.sendReq(req);
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void findViews() {
		listView = (ListView) findViewById(R.id.pay_listview);
		bottomView = (MyBottomView) findViewById(R.id.pay_bottom);
	}

	private void setupListAndButtons() {
		listView.setEnabled(true);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		payAdapter = new PayListAdapter(this);
		listView.setAdapter(payAdapter);
		listView.setOnItemClickListener(new PayItemClickListener(this));
		bottomView.actionButton.setOnClickListener(new PayButtonClickListener(this));
	}

	/**
	 * Each call starts a new thread running PayTaskRunnable, keeping that work off the UI thread.
	 */
	final void startBackgroundTask() {
		PayTaskRunnable taskRunnable = new PayTaskRunnable(this);
		Thread thread = new Thread(taskRunnable);
		thread.start();
	}

	/**
	 * 支付按钮
	 * @param view
	 */
	public void btnClick(View view) {
		// The button stays disabled while the request is pending, so repeated taps cannot send
		// duplicate orders. The view is passed to PayResultCallback.
		view.setEnabled(false);
		progressDialog = new LoadingDialog(this);
		progressDialog.show();
		Map map = new HashMap();
		map.put("sn", AppState.serialNumber);
		map.put("payment", paymentType);
		map.put("insurancetype", AppState.insuranceType);
		map.put("insurance_regionid", AppState.insuranceRegionId);
		map.put("ip", "192.168.200.1");
		Map fMap = new HashMap();
		fMap.put("info", JSON.toJSONString(map));
		apiClient.request("http://server.example/clientinterface/getPayInfoBySn.do", fMap,
				new PayResultCallback(this, this, view));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_pay);
		initialize();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// payResultCode -2 gives the cancel message, 0 gives success, and any other value, for
		// example 5, gives the failure message. This method does not clear payFinished, so the
		// dialog shows on every onStart while the flag stays set.
		if(AppState.payFinished){
			String message="";
			switch (AppState.payResultCode) { 
                case -2: 
                	message="您取消的支付"; 
                    break; 
                case 0: 
                	message="支付成功"; 
                    break; 
                default: 
                	message="支付失败"; 
                    break; 
            } 
			progressDialog = new LoadingDialog(this);
			progressDialog.showMessage("提示", message, new PayConfirmListener(this));
		}
	}

}
