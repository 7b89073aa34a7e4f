/*
 * Robolectric tests of the supplementary-information form and the liveness screen it opens. Each
 * test reaches the form through toForm, fills or changes it, then checks the visible fields, the
 * static AppState, the stored preferences or what SiServer recorded. The region tests rely on pick
 * returning the picker's result to the form, and the liveness tests on passLiveness feeding camera
 * frames and returning to the form.
 */
package com.example.si_aosclient_sys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.common.AppState;
import com.example.si_aosclient_sys.util.Constants;
import com.example.si_aosclient_sys.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class FormTest extends AppTestBase {
	/**
	 * Text of a TextView by id as a String; ResultTest uses it too.
	 */
	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void regionsArePickedLevelByLevelAndAPickClearsTheLevelsBelow() throws Exception {
		SupplementInfoActivity form = toForm(NAME, ID);
		// Picks all five EAST levels; the committee code lands in AppState.
		fillForm(form, EAST);
		assertEquals("多福巷社区", text(form, R.id.residents_committee));
		assertEquals("110101001001", AppState.committeeCode);
		// Re-picking level two empties the three levels below, both in the text views and in
		// AppState's codes.
		pick(form, form::r2, "市辖区");
		assertEquals("市辖区", text(form, R.id.city));
		assertEquals("", text(form, R.id.district) + text(form, R.id.street) + text(form, R.id.residents_committee));
		assertEquals("", AppState.districtCode + AppState.streetCode + AppState.committeeCode);
		pick(form, form::selectProvince, "上海市");
		assertEquals("上海市", ((TextView) form.findViewById(R.id.domestic_province)).getText());
		assertEquals("110000", AppState.provinceCode);
	}

	@Test
	public void theSpinnerAndTheRadiosShowTheirSections() throws Exception {
		SupplementInfoActivity form = toForm(NAME, ID);
		Spinner spinner = form.findViewById(R.id.selectsi_type);
		// Position 2 gives type "3", shows the company section and hides the second section;
		// position 1 gives type "2" and hides the first.
		spinner.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3", AppState.insuranceType);
		assertEquals(View.VISIBLE, form.companyLayout.getVisibility());
		assertEquals(View.GONE, form.secondLayout.getVisibility());
		spinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", AppState.insuranceType);
		assertEquals(View.GONE, form.firstLayout.getVisibility());
		RadioGroup radios = form.findViewById(R.id.radio_group);
		// radio_2 shows the domestic section; radio_3 hides it, shows the abroad one and sets
		// locationType 2.
		radios.check(R.id.radio_2);
		assertEquals(View.VISIBLE, form.domesticLayout.getVisibility());
		radios.check(R.id.radio_3);
		assertEquals(View.GONE, form.domesticLayout.getVisibility());
		assertEquals(View.VISIBLE, form.abroadLayout.getVisibility());
		assertEquals(2, AppState.locationType);
	}

	@Test
	public void aCompanyMemberFillsInTheCompanyAndReachesTheLivenessCheck() throws Exception {
		SupplementInfoActivity form = toForm(NAME, ID);
		// WEST stops at the district; fillForm also fills the company field checked in the server
		// record below.
		fillForm(form, WEST);
		((Spinner) form.findViewById(R.id.selectsi_type)).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Position 0 makes the company field show.
		assertTrue(form.companyEdit.isShown());
		((EditText) form.findViewById(R.id.mobile)).setText("13912345678");
		// A mobile number different from fillForm's is entered before submitting.
		form.submit(null);
		// Waiting for the liveness screen also lets the submission reach the server, whose record
		// holds type "1" and the company text.
		started(form, LiveActivity1.class);
		assertEquals("1", server.submissions.get(ID).getString("insurancetype"));
		assertEquals("东城区养老服务中心", server.submissions.get(ID).getString("user_unit"));
	}

	@Test
	public void aSubmitKeepsTheFormUploadsTheLocationFetchesTheAdsAndOpensTheCamera() throws Exception {
		SupplementInfoActivity form = toForm(NAME, ID);
		((RadioGroup) form.findViewById(R.id.camera_group)).check(R.id.radio_qian);
		fillForm(form, EAST);
		form.submit(null);
		Intent live = started(form, LiveActivity1.class);
		// radio_qian checked before filling yields cameraType 1 in the liveness intent.
		assertEquals(1, live.getIntExtra("cameraType", 0));
		assertEquals(ID, server.submissions.get(ID).getString(""));
		// The submit leaves AppState.appealFlag at "2".
		assertEquals("2", AppState.appealFlag);
		File ad = new File(Environment.getExternalStorageDirectory(), "adfiles/ad.png");
		// The ad image and the location upload finish in the background after the submit, so both
		// are polled for.
		waitFor(() -> ad.exists() && server.locations.size() == 1);
		assertTrue(AppState.adEnabled);
		PreferenceStore prefs = PreferenceStore.getInstance(form);
		// The stored photo map names ad.png, and the stored region is the committee code from the
		// pick.
		assertTrue(prefs.getString(Constants.PHOTO_MAP_KEY).contains("\"png\":\"ad.png\""));
		assertEquals("110101001001", prefs.getString(Constants.REGION_KEY));
		// A new form instance restores its street text and district code from what the submit
		// stored.
		SupplementInfoActivity again = Robolectric.buildActivity(SupplementInfoActivity.class).setup().get();
		assertEquals("东华门街道", text(again, R.id.street));
		assertEquals("110101", AppState.districtCode);
	}

	@Test
	public void submitTellsAMissingRegionABadPhoneAndTheServersError() throws Exception {
		SupplementInfoActivity form = toForm(NAME, ID);
		// Submitting the untouched form starts nothing and leaves the camera button clickable.
		form.submit(null);
		assertEquals("", ShadowToast.getTextOfLatestToast());
		assertTrue(form.cameraButton.isClickable());
		fillForm(form, EAST);
		((EditText) form.findViewById(R.id.mobile)).setText("1380013800");
		// A ten-digit number is refused before any request.
		form.submit(null);
		assertEquals("请输入11位手机号!", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.mobile)).setText("");
		// An empty number gets its own message.
		form.submit(null);
		assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.mobile)).setText("13800138000");
		// A committee code the server does not know makes its error reply show as a toast; the
		// camera button stays clickable and no screen is started.
		AppState.committeeCode = "110101001999";
		form.submit(null);
		waitForToast("参保地不存在");
		assertTrue(form.cameraButton.isClickable());
		assertNull(top(form));
	}

	@Test
	public void theLivenessCheckTipsTheActionAndItsPhotosOpenTheResultScreen() throws Exception {
		SupplementInfoActivity form = toForm(NAME, ID);
		fillForm(form, EAST);
		form.submit(null);
		LiveActivity1 live = passLiveness(form);
		// After the frames the prompt shows the head-shake instruction, and the screen is
		// finishing with all three photos stored.
		assertEquals("请左右摇头", text(live, R.id.order));
		assertTrue(live.isFinishing());
		assertTrue(AppState.photo1 != null && AppState.photo2 != null && AppState.photo3 != null);
		// Consumes the queued ResultActivity start so the second passLiveness finds the new
		// liveness start at the head of the queue.
		next(form, ResultActivity.class);
		Bitmap first = AppState.photo1;
		form.submit(null);
		passLiveness(form);
		// A second pass stores a new bitmap object, not the earlier one.
		assertNotSame(first, AppState.photo1);
	}

	@Test
	public void theCameraPreviewsAgainAfterAPause() throws Exception {
		// Launched directly, without an intent from the form.
		ActivityController<LiveActivity1> live = Robolectric.buildActivity(LiveActivity1.class).setup();
		((TextureView) live.get().findViewById(R.id.surfaceview1)).getSurfaceTextureListener()
				.onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
		// The shadow camera is previewing again after a pause and resume.
		live.pause().resume();
		assertTrue(shadowOf((Camera) ReflectionHelpers.getField(live.get(), "camera")).isPreviewing());
	}

	@Test
	public void aFailedLivenessCodeShowsItsMessageUntilItsButtonIsPressed() throws Exception {
		SupplementInfoActivity form = toForm(NAME, ID);
		fillForm(form, EAST);
		form.submit(null);
		passLiveness(form);
		next(form, ResultActivity.class);
		// With DeviceConfig status 100, a result from the liveness screen clears photo1 and shows
		// the one-face message.
		com.example.si_aosclient_sys.util.DeviceConfig.getInstance().setStatus(100);
		shadowOf(form).receiveResult(new Intent(form, LiveActivity1.class), 0, null);
		assertNull(AppState.photo1);
		assertEquals("请保证镜头前只出现一张人脸", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The positive button closes the dialog and starts nothing.
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(top(form));
	}
}
