/*
 * Robolectric tests of the phone-code screen: sending a code disables its button for a 60-second
 * countdown, the server checks the entered code, and a short number or empty code is refused
 * before any request.
 */
package com.example.si_aosclient_sys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.si_aosclient_sys.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PhoneTest extends AppTestBase {
	static VerifyPhoneNumActivity open(String phone) {
		// Opened directly with an intent, not through the app flow.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyPhoneNumActivity.class);
		VerifyPhoneNumActivity screen = Robolectric.buildActivity(VerifyPhoneNumActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.phone)).setText(phone);
		return screen;
	}

	@Test
	public void sendingACodeCountsTheButtonDownFromSixtySeconds() throws Exception {
		VerifyPhoneNumActivity screen = open("13800138000");
		screen.findViewById(R.id.btn).performClick();
		// The button is disabled once the server holds the six-digit code; 59 simulated seconds
		// later it reads one second, and one more second restores it.
		waitFor(() -> !screen.sendCodeButton.isEnabled());
		assertEquals(6, server.phoneCodes.get("13800138000").length());
		assertEquals("60秒后重新获取", screen.sendCodeButton.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals("1秒后重新获取", screen.sendCodeButton.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(screen.sendCodeButton.isEnabled());
		assertEquals("获取验证码", screen.sendCodeButton.getText().toString());
	}

	@Test
	public void theEnteredCodeIsCheckedByTheServer() throws Exception {
		VerifyPhoneNumActivity screen = open("13800138000");
		screen.findViewById(R.id.btn).performClick();
		waitFor(() -> server.phoneCodes.containsKey("13800138000"));
		String code = server.phoneCodes.get("13800138000");
		// Chooses a code that surely differs from the server's, then enters the right one.
		screen.codeEdit.setText(code.equals("000000") ? "000001" : "000000");
		screen.findViewById(R.id.submit).performClick();
		waitForToast("验证码错误");
		screen.codeEdit.setText(code);
		screen.findViewById(R.id.submit).performClick();
		waitForToast("验证码正确");
	}

	@Test
	public void aShortNumberOrAnEmptyCodeIsToldAndNothingIsSent() throws Exception {
		VerifyPhoneNumActivity screen = open("1380013800");
		screen.findViewById(R.id.btn).performClick();
		assertEquals("请输入11位手机号!", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.submit).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// Neither click reached the server or opened the loading dialog.
		assertTrue(server.phoneCodes.isEmpty());
		assertFalse(screen.loadingDialog != null);
	}
}
