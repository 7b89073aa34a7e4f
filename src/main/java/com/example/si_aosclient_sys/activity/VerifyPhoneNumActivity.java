/*
 * Phone verification screen. onCreate inflates the layout, finds the phone and code inputs and
 * both buttons, and creates the ApiClient and CountdownHandler. bindListeners then attaches the
 * send-code and submit listeners, which hold this activity and use its package-private fields.
 * sendPhoneCode shows a loading dialog, wraps the given map as JSON under a single "info"
 * parameter and posts it, leaving the response to SendCodeCallback.
 */
package com.example.si_aosclient_sys.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.common.ApiClient;
import com.example.si_aosclient_sys.util.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class VerifyPhoneNumActivity extends Activity {
  private ApiClient apiClient;
  EditText phoneEdit;
  EditText codeEdit;
  Button sendCodeButton;
  private Button submitButton;
  Handler countdownHandler;
  /**
   * Package-private starting value 60, so other classes in the package can read and change the
   * counter.
   */
  int countdownSeconds = 60;
  LoadingDialog loadingDialog;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_verifyphonenum);
    phoneEdit = (EditText) findViewById(R.id.phone);
    codeEdit = (EditText) findViewById(R.id.code);
    sendCodeButton = (Button) findViewById(R.id.btn);
    submitButton = (Button) findViewById(R.id.submit);
    apiClient = ApiClient.getInstance(this);
    countdownHandler = new CountdownHandler(this);
    bindListeners();
  }
  //开始监听事件
  private void bindListeners(){
	  //给短信发送按钮搭建事件监听器
	  this.sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
	  //给提交按钮搭建事件监听器
	  this.submitButton.setOnClickListener(new SubmitCodeClickListener(this));
  }

  final void sendPhoneCode(Map<String,String> map) {
	    // Each call builds a new dialog, and the field keeps only the latest one for the callback
	    // to close.
	    loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
	    Map<String,String> params = new HashMap<String,String>();
	    params.put("info", JSON.toJSONString(map));
	    apiClient.request("http://api.example/clientinterface/sendMobilePhoneCode.do", params, new SendCodeCallback(this, this));
	  }
}
