/*
 * Shows the three captured face photos held in AppState and, when the user submits, sends them
 * with the stored personal details to the face-verification service. onCreate fills empty photo
 * slots from the previous one, shrinks the photos in mode 0 and encodes each to a string once, so
 * submitIdentity reuses those strings rather than the bitmaps. submitIdentity reloads the user's
 * details from PreferenceStore into AppState, shows a loading dialog (an ad image when one is
 * configured), encrypts name and ID number and posts everything as one JSON "info" field.
 * queryResult asks for a result by serialNumber, and onActivityResult reports a payment outcome in
 * a dialog.
 */
package com.example.si_aosclient_sys.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.common.ApiClient;
import com.example.si_aosclient_sys.common.AppState;
import com.example.si_aosclient_sys.util.BitmapUtil;
import com.example.si_aosclient_sys.util.Constants;
import com.example.si_aosclient_sys.util.DeviceConfig;
import com.example.si_aosclient_sys.util.EApplication;
import com.example.si_aosclient_sys.util.EncryptException;
import com.example.si_aosclient_sys.util.EncryptUtil;
import com.example.si_aosclient_sys.util.LoadingDialog;
import com.example.si_aosclient_sys.util.PreferenceStore;
import com.example.si_aosclient_sys.util.ToastUtil;
import com.example.si_aosclient_sys.view.MyBottomView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ResultActivity extends Activity {
    LoadingDialog loadingDialog;
    ResultActivity activity;
    String serialNumber;
    String extraText;
    Handler handler;
    boolean imageLoaded=false;

    private ApiClient httpClient;
    private DeviceConfig deviceConfig;

    private ImageView photoView1;
    private ImageView photoView2;
    private ImageView photoView3;
    private String photoData1;
    private String photoData2;
    private String photoData3;
    Button submitButton;
    /**
     * Starts at 0 and is set to 6 only when submitIdentity shows the ad image instead of the plain
     * loading dialog.
     */
    int progress=0;
    MyBottomView bottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        EApplication.getInstance().addActivity(this);
        photoView1=(ImageView)findViewById(R.id.p1);
        photoView2=(ImageView)findViewById(R.id.p2);
        photoView3=(ImageView)findViewById(R.id.p3);
        deviceConfig = DeviceConfig.getInstance();

        // Empty slots are filled in order: with only photo1 taken, photo2 becomes photo1 and then
        // photo3 becomes the new photo2, so all three refer to photo1 and neither the views nor
        // the upload get null; swapping these two lines would leave photo3 null.
        if(AppState.photo2==null) AppState.photo2=AppState.photo1;
        if(AppState.photo3==null) AppState.photo3=AppState.photo2;

        //压缩图片大小
        if(deviceConfig.getMode()==0){
            // Mode 0 downsizes all three bitmaps with BitmapUtil.resize(180, ...) before encoding,
            // so the strings sent later come from the smaller images; other modes keep the
            // originals.
            AppState.photo1= BitmapUtil.resize(180,AppState.photo1);
            AppState.photo2= BitmapUtil.resize(180,AppState.photo2);
            AppState.photo3= BitmapUtil.resize(180,AppState.photo3);
        }

        // Encoded only here; submitIdentity sends these strings, so a photo changed in AppState
        // after onCreate is not uploaded.
        photoData1 = BitmapUtil.bitmapToString(AppState.photo1);
        photoData2 = BitmapUtil.bitmapToString(AppState.photo2);
        photoData3 = BitmapUtil.bitmapToString(AppState.photo3);

        photoView1.setImageBitmap(AppState.photo1);
        photoView2.setImageBitmap(AppState.photo2);
        photoView3.setImageBitmap(AppState.photo3);

        //点击提交认证按钮之后，弹出loading界面
        submitButton = (Button) findViewById(R.id.result_submit);
        activity = this;
        httpClient = ApiClient.getInstance(activity);
        handler = new ResultPollHandler(this);

        //底部视图
        bottomView = (MyBottomView) findViewById(R.id.result_bottom);
        bottomView.actionButton.setOnClickListener(new ResultRetryClickListener(this)
        );

	}


    /**
     * The submit button is made unclickable first so a second tap cannot start another request;
     * within this method it is clickable again only on the empty name or ID path.
     */
    private void submitIdentity(){
        PreferenceStore preferenceStore = PreferenceStore.getInstance(activity);
        //调用人脸服务之前，设置提交按钮不可点
        submitButton.setClickable(false);
        //loading界面
        loadingDialog = new LoadingDialog(activity);
        //获取文件目录
        String dir=Environment.getExternalStorageDirectory().getPath()+"/adfiles/";
        //从SharedPreferences中取出图片文件名
        Map<String,String> photoMap;
        // The photo map is a JSON object of file-type keys to file names saved under
        // PHOTO_MAP_KEY; when it is missing or empty an empty map is used, so the lookups below
        // just give null.
        String ppm_path = preferenceStore.getString(Constants.PHOTO_MAP_KEY);
        if(StringUtils.isNotEmpty(ppm_path)){
            photoMap= JSON.parseObject(ppm_path,Map.class);
        }else{
            photoMap= new HashMap<String, String>();
        }

        String photoName="";
        String photoType="";
        // Takes the first non-empty entry in the order gif, jpg, png, then the upper-case keys;
        // e.g. {"png":"a.png","GIF":"b.gif"} gives photoName a.png and type png. With no match
        // both stay empty.
        if(StringUtils.isNotEmpty(photoMap.get("gif"))){
            photoName=photoMap.get("gif");photoType="gif";
        }else if(StringUtils.isNotEmpty(photoMap.get("jpg"))){
            photoName=photoMap.get("jpg");photoType="jpg";
        }else if(StringUtils.isNotEmpty(photoMap.get("png"))){
            photoName=photoMap.get("png");photoType="png";
        }else if(StringUtils.isNotEmpty(photoMap.get("GIF"))){
            photoName=photoMap.get("GIF");photoType="GIF";
        }else if(StringUtils.isNotEmpty(photoMap.get("JPG"))){
            photoName=photoMap.get("JPG");photoType="JPG";
        }else if(StringUtils.isNotEmpty(photoMap.get("PNG"))){
            photoName=photoMap.get("PNG");photoType="PNG";
        }

        File photoFile = new File(dir+photoName);
        // The ad image is shown only when the file exists and AppState.adEnabled is set;
        // otherwise, or if opening the stream fails, the plain loading dialog is shown, so one of
        // the two always appears.
        if(photoFile != null && photoFile.exists()&&AppState.adEnabled){
            try {
                FileInputStream inputStream = new FileInputStream(photoFile);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                loadingDialog.showImage(
                        activity,inputStream,photoType, displayMetrics);
                progress=6;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                loadingDialog.show();
            }
        }else{
            loadingDialog.show();
        }

        // Personal details are reread from PreferenceStore on every submit, overwriting whatever
        // AppState held, so the request uses what was last saved.
        AppState.userName=preferenceStore.getString("si_name");
        AppState.idNumber=preferenceStore.getString("si_idnum");
        AppState.insuranceRegionId=preferenceStore.getString(Constants.REGION_KEY);
        AppState.homeAddress=preferenceStore.getString(Constants.ADDRESS_KEY);
        AppState.telephone=preferenceStore.getString("si_mobile");
        AppState.insuranceType=preferenceStore.getString("si_sitype");
        AppState.regionNameplate=preferenceStore.getInt(Constants.REGION_NAMEPLATE_KEY);
        AppState.remoteRegionId=preferenceStore.getString(Constants.REMOTE_REGION_KEY);
        AppState.insuranceType=preferenceStore.getString("si_sitype");
        // Name and ID number are both required; if either is empty no request is made, the dialog
        // is dismissed and the button is clickable again so the user can retry.
        if(StringUtils.isEmpty(AppState.idNumber)||StringUtils.isEmpty(AppState.userName)){
            ToastUtil.show(activity,"姓名或身份证号为空");
            loadingDialog.dismiss();
            submitButton.setClickable(true);
        }
        else{
        //调用人脸服务借口
        Map<String,Object> infoMap = new HashMap<>();
        EncryptUtil encryptor=new EncryptUtil();
        String idNum="";
        String name="";

        try {
            // Only name and ID number are encrypted; if encryption throws, the trace is printed
            // and any value not yet produced is sent as an empty string.
            idNum=encryptor.encrypt(AppState.idNumber,"PLACEHOLDER_KEY_24_CHARS", "12345678");
            name=encryptor.encrypt(AppState.userName,"PLACEHOLDER_KEY_24_CHARS", "12345678");
        } catch (EncryptException e) {
            e.printStackTrace();
        }
        infoMap.put("user_name",name );
        infoMap.put("user_idnum", idNum);
        infoMap.put("insurence_region_id",AppState.insuranceRegionId);
        infoMap.put("cuhome_region_id","");
        infoMap.put("cuhome_address",AppState.homeAddress);
        infoMap.put("user_telephone",AppState.telephone);
        infoMap.put("insurancetype",AppState.insuranceType);
        // The int nameplate is sent as text, e.g. 3 becomes "3".
        infoMap.put("insurence_region_nameplate",AppState.regionNameplate+"");
        infoMap.put("remote_region_id",AppState.remoteRegionId);
        infoMap.put("p1", photoData1);
        infoMap.put("p2", photoData2);
        infoMap.put("p3", photoData3);
        infoMap.put("user_unit",AppState.companyName);
        Map<String,Object> postData = new HashMap<>();
        // The whole map is serialized into one JSON string under the single form field info, and
        // the reply goes to FaceVerifyCallback.
        postData.put("info", JSON.toJSONString(infoMap));
        httpClient.post("http://si.server.example/clientinterface/idcardAndPhoto.do", postData, new FaceVerifyCallback(this, activity));
        }
    }

    //点击提交按钮
    public void click(View view){

        submitIdentity();

    }

    /*查询识别结果*/
    final void queryResult() {
        // Unlike the submit request, these values are sent as plain form fields rather than
        // wrapped in info; the reply goes to ResultQueryCallback.
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("sn", serialNumber);
        postData.put("insurancetype", AppState.insuranceType);
        postData.put("insurance_regionid", AppState.insuranceRegionId);
        httpClient.post("http://si.server.example/clientinterface/getResultBySn.do", postData, new ResultQueryCallback(this, activity));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only returns carrying data are handled; pay_result is matched case-insensitively to
        // success, fail or cancel, any other value leaves the message empty, and super is called
        // only in this branch.
        if (data != null) {
            String msg = "";
            String payResult = data.getExtras().getString("pay_result");
            if (payResult.equalsIgnoreCase("success")) {
                msg = "支付成功！";
            }else if (payResult.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
            }else if (payResult.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("支付结果通知");
            builder.setMessage(msg);
            builder.setInverseBackgroundForced(true);
            builder.setNegativeButton("确定", new ResultSuccessListener(this));
            builder.create().show();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back just finishes this activity, returning to the one beneath it in the stack.
        finish();
    }
}
