/*
 * Runs a camera-based liveness check. The camera chosen by the Intent extra cameraType is opened
 * in onResume and released in onPause, while faceEngine is created and registered in onStart and
 * torn down in onStop, so the engine always exists before frames arrive. Preview starts only once
 * the camera exists and the TextureView surface is available, whichever comes last. On the tenth
 * preview frame the engine is initialised and prepared, and LiveStartRunnable is posted three
 * seconds later; while actionStarted is true, every frame goes to startAction. The engine calls
 * back through the a(...) methods with prompt codes and a final result, which is copied into
 * DeviceConfig and AppState before the activity finishes.
 */
package com.example.si_aosclient_sys.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.TextureView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.authenliveness.sdk.Anti_SpoofingResult;
import com.authenliveness.sdk.FaceEngineIntiParams;
import com.authenliveness.sdk.FaceProductionIndustory;
import com.cbsr.utils.WakeLockUtil;
import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.common.AppState;
import com.example.si_aosclient_sys.util.DeviceConfig;
import com.example.si_aosclient_sys.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Both cameraType and actionList are static and public, and onCreate resets them, so each new
 * instance reads a fresh camera number and starts with an empty action list.
 */
@TargetApi(14)
public class LiveActivity1 extends Activity
		implements Camera.PreviewCallback, TextureView.SurfaceTextureListener, com.authenliveness.sdk.a_2 {
	/**
	 * 打开的相机编号，由Intent的cameraType传入
	 */
	public static int cameraType = 1;

	private TextureView previewView;
	private Camera camera;
	/**
	 * Both stay -1 until onCreate reads the display, which always happens before onResume calls
	 * updatePreviewLayout.
	 */
	private int screenWidth = -1;
	private int screenHeight = -1;
	private com.authenliveness.sdk.b_2 faceEngine;
	/**
	 * Set and cleared by the TextureView callbacks; startPreviewIfReady needs this flag and a
	 * non-null camera.
	 */
	private boolean surfaceReady = false;

	/**
	 * onStop sets it back to 0 so a restarted activity initialises the engine again, and because
	 * it keeps counting past 10, init runs only once per start.
	 */
	private int frameCount = 0;// 计算帧数,第10帧时才调用prepare方法
	private Handler handler;
	/**
	 * Cleared in onStop, so each start adds the action code once at frame 10 rather than piling up
	 * duplicates.
	 */
	public static List actionList = new ArrayList();
	boolean actionStarted = false;// 为true时把预览帧交给引擎做动作检测
	TextView order;

	private void updatePreviewLayout() {
		// 按屏幕大小等比缩放预览窗口
		Camera.Size previewSize = camera.getParameters().getPreviewSize();
		// The display is rotated 90 degrees, so the preview height maps to the screen width. For a
		// 1080x1920 screen and a 640x480 preview, w = 1080/480 = 2.25 and h = 1920/640 = 3.0; the
		// smaller factor 2.25 gives a 1080x1440 view that fits both ways.
		float w = screenWidth / (previewSize.height * 1f);
		float h = screenHeight / (previewSize.width * 1f);
		float size = Math.min(w, h);
		int surfaceWidth = (int) (previewSize.height * size);
		int surfaceHeight = (int) (previewSize.width * size);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(surfaceWidth, surfaceHeight);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.title);
		previewView.setLayoutParams(layoutParams);
	}

	/**
	 * 配置相机的预览尺寸 并旋转图片到正确的方向
	 * 
	 * @param camera
	 */
	private void configureCamera(Camera camera) {
		Camera.Parameters p = camera.getParameters();
		p.setPreviewSize(640, 480);
		// setDisplayOrientation only rotates what is drawn on screen; the bytes given to
		// onPreviewFrame keep the sensor's landscape layout, which is why width and height are
		// swapped later.
		camera.setDisplayOrientation(90);
		camera.setParameters(p);
	}

	/**
	 * Called from both onResume and onSurfaceTextureAvailable. Whichever of those runs second
	 * finds both conditions met and starts the preview. On IOException the trace is printed and no
	 * preview starts.
	 */
	private void startPreviewIfReady() {
		if (camera != null) {
			if (surfaceReady) {
				try {
					camera.setPreviewTexture(previewView.getSurfaceTexture());
					camera.startPreview();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void a(float arg0) {
	}

	@Override
	public void a(int tipCode) {// 触发活体检查时,分发做出的引导动作的提示
		if (tipCode == 115) {
			runOnUiThread(new ShakeHeadTipRunnable(this));
		}
		if (tipCode == 116) {
			runOnUiThread(new FrontFaceTipRunnable(this));
		}
		if (tipCode == 112) {
			runOnUiThread(new BlinkTipRunnable(this));
		}
		if (tipCode == 114) {
			runOnUiThread(new NodTipRunnable(this));
		}

		if (tipCode == 113) {
			runOnUiThread(new MouthTipRunnable(this));
		}
	}

	@Override
	public void a(Anti_SpoofingResult result) {// 活体检查结果处理
		// The image map is copied into DeviceConfig before the photos are taken from its keys, so
		// both hold the same result.
		DeviceConfig.getInstance().setStatus(result.getTipsCode());
		DeviceConfig.getInstance().setImageMap((HashMap) result.getImageMap());
		if (camera != null) {
			camera.stopPreview();
		}
		LogUtil.log(this, "活体检测完毕活体结果=" + result.getTipsCode());
		AppState.photo1 = AppState.photo2 = AppState.photo3 = null;// 重新检测时换上这次的照片
		Iterator iterator = DeviceConfig.getInstance().getImageMap().keySet().iterator();
		while (iterator.hasNext()) {
			// Each pass fills the first empty slot with the next key. With five keys only three
			// are taken and the loop breaks. With two keys, photo3 stays null. Which keys go into
			// which slot follows the HashMap's iteration order, not the order the images were
			// added.
			if (AppState.photo1 == null) {
				AppState.photo1 = (Bitmap) iterator.next();
			} else if (AppState.photo2 == null) {
				AppState.photo2 = (Bitmap) iterator.next();
			} else if (AppState.photo3 == null) {
				AppState.photo3 = (Bitmap) iterator.next();
			} else {
				break;
			}
		}
		// Cleared so that frames still arriving before finish completes are not passed to
		// startAction.
		actionStarted = false;
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		previewView = (TextureView) findViewById(R.id.surfaceview1);
		order = (TextView) findViewById(R.id.order);

		previewView.setSurfaceTextureListener(this);
		handler = new Handler();
		cameraType = getIntent().getIntExtra("cameraType", 1);
		actionList = new ArrayList();
		DeviceConfig.getInstance().setCameraType(cameraType);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The callback is removed before release so that no frame reaches onPreviewFrame for a
		// released camera. Nulling the field makes the checks in startPreviewIfReady and
		// a(Anti_SpoofingResult) skip it.
		camera.setPreviewCallback(null);
		camera.release();
		camera = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size previewSize = camera.getParameters().getPreviewSize();
		int width = previewSize.width;
		int height = previewSize.height;
		frameCount++;
		// With the 640x480 preview set in configureCamera, the engine gets width 480 and height
		// 640, and a face rect of 0,0,480,640 covering the whole upright frame.
		if (frameCount == 10) {
			// 预览画面旋转了90度，宽高互换
			FaceEngineIntiParams p = new FaceEngineIntiParams();
			p.setKey("authen");
			p.setHeight(width);
			p.setWidth(height);
			p.setFaceRect(new float[] { 0, 0, height, width });
			p.setTimeController(new int[] { 10, });
			p.setModelInput(new InputStream[] { getResources().openRawResource(R.raw.authen_detect100),
					getResources().openRawResource(R.raw.lm), getResources().openRawResource(R.raw.authen_blink100),
					getResources().openRawResource(R.raw.authen_mouth101),
					getResources().openRawResource(R.raw.authen_nose100), });
			// 设置前置或者后置
			if (cameraType == 1) {
				p.setCameraType(0);
			} else {
				p.setCameraType(1);
			}
			// This is the same code that a(int) turns into ShakeHeadTipRunnable.
			actionList.add(Integer.valueOf(115));
			p.setActionList(actionList);
			faceEngine.init(this, p);
			// The tenth frame primes the engine, and the delayed LiveStartRunnable runs on the UI
			// thread through handler three seconds later.
			faceEngine.prepare(data, height, width);
			handler.postDelayed(new LiveStartRunnable(this), 3000);
		}
		// Uses the same swapped height and width order as prepare.
		if (actionStarted) {
			faceEngine.startAction(data, height, width);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		WakeLockUtil.getInstance().keepCreenWake(this);
		camera = Camera.open(cameraType);
		Camera.Parameters p = camera.getParameters();
		p.setFocusMode("continuous-video");
		List<String> focusModes = p.getSupportedFocusModes();
		// configureCamera reads fresh parameters afterwards, so a focus mode rejected here does
		// not carry over into its setParameters call.
		if (focusModes != null && focusModes.contains("continuous-video")) {
			camera.setParameters(p);// 不支持的对焦模式会让setParameters失败
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraType, info);
		configureCamera(camera);
		updatePreviewLayout();
		// Registered before startPreviewIfReady so that the first frames are counted toward the
		// tenth-frame trigger.
		camera.setPreviewCallback(this);
		startPreviewIfReady();// 暂停后界面仍在时，新打开的相机重新预览
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new engine is made on every start because onStop destroys the previous one.
		faceEngine = FaceProductionIndustory.createFaceProduction(1);
		faceEngine.registListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		actionStarted = false;
		frameCount = 0;
		actionList.clear();// 重新开始时第10帧再加入动作
		// The engine is stopped, destroyed and then unregistered, and the frame count and action
		// list are reset. A later onStart then begins from frame 1 with a new engine.
		faceEngine.stop();
		faceEngine.destroy();
		faceEngine.unRegistListener(this);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		surfaceReady = true;
		startPreviewIfReady();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		surfaceReady = false;
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}
