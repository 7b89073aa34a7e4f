/*
 * Robolectric tests of the verification result screen and the success screen after it. verify runs
 * the whole flow to the result screen, waits for the fail sound when ads are on, and clicks
 * verify; toSuccess then waits for the result and eight seconds of looper time before opening the
 * success screen. Tests cover polling, the ad delay, fee regions, the daily mismatch count, each
 * result code, server errors, the success screen's display and audio, closing, and appeals.
 */
package com.example.si_aosclient_sys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.common.AppState;
import com.example.si_aosclient_sys.util.BitmapUtil;
import com.example.si_aosclient_sys.util.Constants;
import com.example.si_aosclient_sys.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ResultTest extends AppTestBase {
	static ResultActivity verify(String name, String id, String... regions) throws InterruptedException {
		ResultActivity result = toResult(name, id, regions);
		// fail.wav is fetched only when ads are enabled, so otherwise the wait passes at once.
		File ad = new File(Environment.getExternalStorageDirectory(), "adfiles/fail.wav");
		waitFor(() -> !AppState.adEnabled || ad.exists());
		result.click(null);
		return result;
	}

	static ShowSuccessActivity toSuccess(String name, String id, String... regions) throws InterruptedException {
		ResultActivity result = verify(name, id, regions);
		waitFor(() -> AppState.verifyResult != null);
		// Eight seconds is past the delay the first test measures before the success screen
		// starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		return next(result, ShowSuccessActivity.class);
	}

	@Test
	public void verifySendsThePhotosPollsPastWaitAndOpensTheResultAfterTheAd() throws Exception {
		ResultActivity result = verify(NAME, ID, EAST);
		// The third photo is shown, and the latest dialog's content is the ad image.
		assertNotNull(((ImageView) result.findViewById(R.id.p3)).getDrawable());
		ViewGroup ad = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		assertTrue(ad.getChildAt(0) instanceof ImageView);
		waitFor(() -> AppState.verifyResult != null);
		assertEquals("认证通过", AppState.verifyResult);
		// The server got the name and was queried twice, polling past its wait answer.
		assertEquals(NAME, server.checks.values().iterator().next().getString("name"));
		assertEquals(2, server.checks.values().iterator().next().getIntValue("queries"));
		// At five seconds the success screen has not been started; by eight it has.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNotEquals(ShowSuccessActivity.class.getName(), top(result));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		next(result, ShowSuccessActivity.class);
	}

	@Test
	public void aConsistentResultInAFeeRegionOpensThePayScreen() throws Exception {
		ResultActivity result = verify(NAME, ID, WEST);
		// Waits for the for-result start with request code 1000, which targets PayActivity and
		// leaves the amount in payMoney.
		waitFor(() -> shadowOf(result).peekNextStartedActivityForResult().requestCode == 1000);
		assertEquals(PayActivity.class.getName(), top(result));
		assertEquals("20.00", AppState.payMoney);
	}

	@Test
	public void aNameMismatchCountsTowardTheDailyLimit() throws Exception {
		toSuccess("李建国", ID, WEST);
		assertEquals("实名不一致", AppState.verifyResult);
		// The stored verify record now counts one mismatch.
		assertTrue(BitmapUtil.readVerifyRecord().contains("\"differ\":\"1\""));
	}

	@Test
	public void eachResultCodeSetsItsTextAndPhotoQualityIsAlerted() throws Exception {
		// photo1 is set before the screen is built; the callback is then fed replies directly,
		// without the server.
		AppState.photo1 = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
		String[][] cases = { { "NOLIB", "库无" }, { "IDPHOTONEXIST", "无照片" }, { "RPINCONSISTENT", "认证不通过" },
				{ "ERR1014", "身份信息不正确" }, { "ERR0000", "无法提供服务" }, { "ERR1011", "无法提供服务" } };
		for (String[] c : cases) {
			// Each reply is a one-element JSON array whose result code maps to a text; the started
			// success intent is consumed so the next case's top sees only its own.
			new ResultQueryCallback(result, result).onSuccess("[{\"result\":\"" + c[0] + "\"}]");
			assertEquals(c[1], AppState.verifyResult);
			assertEquals(ShowSuccessActivity.class.getName(), top(result));
			shadowOf(result).getNextStartedActivity();
		}
		// After the cases the latest alert is the photo-quality one.
		assertEquals("照片质量不合格", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void errRepliesShowTheirAlertWhoseButtonReturnsToTheMainScreen() throws Exception {
		// Stops at the result screen without verifying, so stored values can be changed first.
		ResultActivity result = toResult(NAME, ID, WEST);
		PreferenceStore prefs = PreferenceStore.getInstance(result);
		String[][] cases = { { "si_idnum", "11010119500307", "证件信息不正确" }, { Constants.REGION_KEY, "999999", "参保地不存在" } };
		for (String[] c : cases) {
			// A 14-character ID or an unknown region code in the preferences makes the click's
			// request fail with that message.
			prefs.putString(c[0], c[1]);
			result.click(null);
			waitFor(() -> c[2].equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
			// The positive button starts MainActivity and finishes the result screen.
			press(AlertDialog.BUTTON_POSITIVE);
			assertEquals(MainActivity.class.getName(), top(result));
			assertTrue(result.isFinishing());
			// Restores the full ID for the next case, and reset drops old dialogs so the wait sees
			// only the new alert.
			prefs.putString("si_idnum", ID);
			ShadowAlertDialog.reset();
		}
	}

	@Test
	public void theResultScreenShowsThePersonAndPlaysTheStoredAudio() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		// Collects every MediaPlayer created so the first can be checked for playing.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ShowSuccessActivity success = toSuccess(NAME, ID, EAST);
		assertEquals(NAME, FormTest.text(success, R.id.result_name));
		// The areas join all five EAST names.
		assertEquals("北京市市辖区东城区东华门街道多福巷社区", FormTest.text(success, R.id.result_areas));
		assertEquals("城乡居民养老保险", FormTest.text(success, R.id.result_sitype));
		assertEquals("东城区养老服务中心", FormTest.text(success, R.id.result_company));
		assertEquals("认证通过", FormTest.text(success, R.id.verify_result));
		assertNotNull(((ImageView) success.findViewById(R.id.card_photo)).getDrawable());
		assertTrue(players.get(0).isPlaying());
		// outApp starts the main screen, clears userName and empties the stored ID.
		success.outApp(null);
		assertEquals(MainActivity.class.getName(), top(success));
		assertNull(AppState.userName);
		assertEquals("", PreferenceStore.getInstance(success).getString("si_idnum"));
	}

	@Test
	public void failuresAreExplainedInRedWithThreeAreaPartsOutsideTheResidentsScheme() throws Exception {
		// Each failure text tells the user what to do next.
		String[][] cases = { { "实名不一致", "姓名或身份证号填写错误，请重新填写" }, { "认证不通过", "实拍照片不合格或与证件照不符，3次不通过请到社保机构办理" },
				{ "库无", "无法使用网络认证服务，请到社保机构办理" }, { "身份信息不正确", "请检查您的身份证号和姓名是否填写正确" } };
		for (String[] c : cases) {
			// AppState is set by hand for each case with an enterprise scheme and four levels
			// named; only the first three appear.
			AppState.provinceName = "北京市";
			AppState.cityName = "市辖区";
			AppState.districtName = "西城区";
			AppState.streetName = "西长安街街道";
			AppState.insuranceTypeName = "企业职工养老保险";
			AppState.verifyResult = c[0];
			ShowSuccessActivity success = Robolectric.buildActivity(ShowSuccessActivity.class).setup().get();
			assertEquals("北京市市辖区西城区", FormTest.text(success, R.id.result_areas));
			assertEquals(c[1], FormTest.text(success, R.id.verify_fail));
			assertEquals(success.getColor(R.color.red), ((android.widget.TextView) success.findViewById(R.id.verify_result)).getCurrentTextColor());
			// No dialog appears after two seconds, unlike the EAST failure in the appeal tests.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
	}

	@Test
	public void closeFinishesEveryScreen() throws Exception {
		// A mismatching name makes the result a failure.
		ResultActivity result = verify("李建国", ID, WEST);
		waitFor(() -> AppState.verifyResult != null);
		ShowSuccessActivity success = next(result, ShowSuccessActivity.class);
		// close finishes both screens and clears userName.
		success.close(null);
		assertTrue(result.isFinishing() && success.isFinishing());
		assertNull(AppState.userName);
	}

	@Test
	public void aFailedResultWhereAppealsAreTakenOffersOneASecondLater() throws Exception {
		ShowSuccessActivity success = toSuccess("李建国", ID, EAST);
		// One second after the success screen opens on an EAST failure it asks to appeal; yes
		// sends the appeal and the server marks the check appealed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("您的认证未通过，是否申诉？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		waitForToast("申诉请求提交成功");
		assertTrue(server.checks.values().iterator().next().getBooleanValue("appealed"));
	}

	@Test
	public void appealRepliesAreToldAndCancelOnlyCloses() throws Exception {
		ShowSuccessActivity success = toSuccess("李建国", ID, EAST);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The negative button only closes the dialog: no request, no toast.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		// The same serial appealed twice succeeds and then fails; a null serial and SN0 get their
		// own replies. Each confirmAppeal shows the dialog, and its positive button sends the
		// request.
		String[][] cases = { { AppState.serialNumber, "申诉请求提交成功" }, { AppState.serialNumber, "申诉请求提交失败" },
				{ null, "参数不完整" }, { "SN0", "系统异常" } };
		for (String[] c : cases) {
			AppState.serialNumber = c[0];
			success.confirmAppeal();
			press(AlertDialog.BUTTON_POSITIVE);
			waitForToast(c[1]);
		}
	}
}
