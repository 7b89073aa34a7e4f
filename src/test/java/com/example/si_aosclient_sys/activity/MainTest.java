/*
 * Robolectric tests of the main screen, where a name and 18-character ID are checked, uploaded
 * with the device and passed on to the form. They cover the server's name-to-ID check, local
 * checks on length, characters, check digit, age and the daily mismatch limit, the server
 * blacklist, the update dialog shown a second after start and the two-press exit. decrypt reverses
 * the encryption the app applies to name and ID in the device upload.
 */
package com.example.si_aosclient_sys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.util.BitmapUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MainTest extends AppTestBase {
	/**
	 * Fills both fields; toForm reaches the form through this.
	 */
	static void enter(MainActivity main, String name, String id) {
		((EditText) main.findViewById(R.id.name)).setText(name);
		((EditText) main.findViewById(R.id.idnum)).setText(id);
	}

	@Test
	public void checkResultShowsTheServersAnswer() throws Exception {
		// The server answers per pair: the default pair matches, another name with the same ID
		// does not.
		MainActivity main = startApp();
		enter(main, NAME, ID);
		main.checkResult(null);
		waitForToast("姓名与身份证号一致");
		enter(main, "李建国", ID);
		main.checkResult(null);
		waitForToast("姓名与身份证号不一致");
	}

	@Test
	public void checkResultTellsAnEmptyFieldOrAShortId() throws Exception {
		MainActivity main = startApp();
		// An empty name and then a 17-character ID are each refused locally with their toasts.
		enter(main, "", ID);
		main.checkResult(null);
		assertEquals("请输入姓名身份证号", ShadowToast.getTextOfLatestToast());
		enter(main, NAME, "11010119500307002");
		main.checkResult(null);
		assertEquals("请输18位身份证号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void submitUploadsTheDeviceAndOpensTheForm() throws Exception {
		MainActivity main = startApp();
		enter(main, NAME, ID);
		main.clickSubmit(null);
		next(main, SupplementInfoActivity.class);
		// Exactly one device upload, carrying the build model and the encrypted name and ID.
		assertEquals(1, server.devices.size());
		assertEquals(android.os.Build.MODEL, server.devices.get(0).getString("model_code"));
		assertEquals(NAME, decrypt(server.devices.get(0).getString("user_name")));
		assertEquals(ID, decrypt(server.devices.get(0).getString("user_idnum")));
	}

	static String decrypt(String text) throws Exception {
		// Triple DES in CBC mode with PKCS5 padding over Base64 text, using the key and IV below;
		// a passing test shows the app encrypts with the same ones.
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_ENCRYPT_KEYYOUR_ENC".getBytes("UTF-8"), "DESede"),
				new IvParameterSpec("12345678".getBytes("UTF-8")));
		return new String(cipher.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
	}

	@Test
	public void submitStopsAtTheDailyLimitNameAgeAndBlacklist() throws Exception {
		// A record of four mismatches dated today hits the daily limit, so submit stops with that
		// toast.
		BitmapUtil.saveVerifyRecord("{\"differ\":\"4\",\"date\":\"" + BitmapUtil.getCurrentDate() + "\"}");
		MainActivity main = startApp();
		enter(main, NAME, ID);
		main.clickSubmit(null);
		assertEquals("您今日不一致次数已达到上限，请明天再验证", ShadowToast.getTextOfLatestToast());
		// The same count on an old date no longer blocks; a new MainActivity is built for the
		// remaining checks.
		BitmapUtil.saveVerifyRecord("{\"differ\":\"4\",\"date\":\"2000-01-01\"}");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A '#' in the name is refused.
		enter(main, "张三#", ID);
		main.clickSubmit(null);
		assertEquals("姓名不允许输入特殊字符", ShadowToast.getTextOfLatestToast());
		// This ID is refused as outside the age range.
		enter(main, NAME, "110101199001010023");
		main.clickSubmit(null);
		assertEquals("您得年龄不在领保范围内", ShadowToast.getTextOfLatestToast());
		// Only the server knows this ID is blacklisted, so its toast is awaited; no screen is
		// started.
		enter(main, "赵德明", "110101194901010050");
		main.clickSubmit(null);
		waitForToast("您的身份证号已被列入黑名单，请到社保机构办理");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aWrongCheckDigitShowsTheIconFirstAndPassesTheSecondTime() throws Exception {
		MainActivity main = startApp();
		// A wrong last digit: the first submit only shows the error icon.
		enter(main, NAME, "110101195003070022");
		main.clickSubmit(null);
		assertEquals(View.VISIBLE, main.errorIcon.getVisibility());
		// Editing the ID hides the icon again.
		enter(main, NAME, "110101195003070023");
		assertEquals(View.GONE, main.errorIcon.getVisibility());
		main.clickSubmit(null);
		assertEquals(View.VISIBLE, main.errorIcon.getVisibility());
		// A second submit in a row with the same ID hides the icon and opens the form.
		main.clickSubmit(null);
		assertEquals(View.GONE, main.errorIcon.getVisibility());
		next(main, SupplementInfoActivity.class);
		// After two submits, an ID with letters among its digits gets the age message.
		enter(main, NAME, "110101ABCD03070021");
		main.clickSubmit(null);
		main.clickSubmit(null);
		assertEquals("您得年龄不在领保范围内", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewerVersionOnTheServerShowsTheUpdateDialogASecondAfterStart() throws Exception {
		MainActivity main = startApp();
		// The clock is advanced a second first; the server's reply then shows a dialog naming
		// version 1.1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith(main.getString(R.string.soft_update_info1) + " 1.1"));
	}

	@Test
	public void theInstalledVersionShowsNoUpdateDialog() throws Exception {
		// Setting the server's version_code to 1 matches the installed app, so after the same wait
		// no dialog appears.
		server.data.getJSONObject("version").put("version_code", 1);
		startApp();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Extra real-time wait so a late reply would have arrived before the assertion.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backAsksForASecondPressThenClosesEveryScreen() throws Exception {
		MainActivity main = startApp();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed, shows a toast and leaves the screen open.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// A manager that allows every permission but throws on exit turns the System.exit of the
		// second press into a catchable exception carrying its status.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail();
		} catch (SecurityException e) {
			assertEquals("System.exit(0)", e.getMessage());
		} finally {
			// Removed in finally so later tests run without it.
			System.setSecurityManager(null);
		}
		// The screen was already finishing when exit was called.
		assertTrue(main.isFinishing());
	}
}
