/*
 * Robolectric tests of the payment screen, reached through a consistent result in the fee-charging
 * WEST region. They check the two-row payment list and its selection, the Alipay path to the
 * success screen, the WeChat path with the SDK's install flag switched by the test, and an error
 * reply.
 */
package com.example.si_aosclient_sys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.common.AppState;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppTestBase {
	static PayActivity toPay() throws InterruptedException {
		// WEST is the region ResultTest shows leading to PayActivity.
		ResultActivity result = ResultTest.verify(NAME, ID, WEST);
		return next(result, PayActivity.class);
	}

	static void tap(PayActivity pay, int position) {
		ListView list = pay.findViewById(R.id.pay_listview);
		// A row view from the adapter is passed so the click listener gets a real view.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static String row(PayActivity pay, int position) {
		ListView list = pay.findViewById(R.id.pay_listview);
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	@After
	public void uninstallWeChat() {
		// WXAPIFactory.installed is static; resetting it keeps WeChat absent for the next test.
		WXAPIFactory.installed = false;
	}

	@Test
	public void theListOffersAlipayAndWeChatAndATapSelectsOne() throws Exception {
		PayActivity pay = toPay();
		// The filled circle marks the selected method: Alipay ("02") at start, WeChat ("03") after
		// tapping row 1.
		assertEquals("● 支付宝", row(pay, 0));
		tap(pay, 1);
		assertEquals("03", pay.paymentType);
		assertEquals("○ 支付宝", row(pay, 0));
		assertEquals("● 微信支付", row(pay, 1));
		tap(pay, 0);
		assertEquals("02", pay.paymentType);
	}

	@Test
	public void alipayRunsTheUnpaidTaskAndItsDialogLeadsToTheResultScreen() throws Exception {
		PayActivity pay = toPay();
		// Alipay is the default; the wait skips the progress dialog and stops at the result alert,
		// whose positive button opens the success screen.
		pay.btnClick(new View(pay));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		press(AlertDialog.BUTTON_POSITIVE);
		next(pay, ShowSuccessActivity.class);
	}

	@Test
	public void weChatIsNotInstalledUnlessATestInstallsItThenTheRequestIsSent() throws Exception {
		PayActivity pay = toPay();
		tap(pay, 1);
		pay.btnClick(new View(pay));
		// Missing WeChat is told by toast; once installed the order request goes out and the
		// progress dialog is cleared.
		waitForToast("没有安装微信");
		WXAPIFactory.installed = true;
		pay.btnClick(new View(pay));
		waitFor(() -> pay.progressDialog == null);
		// The regex keeps the prepayid value from the order text, which must be wx followed by the
		// serial number.
		assertEquals("wx" + AppState.serialNumber, pay.orderNo.replaceAll(".*\"prepayid\":\"([^\"]+)\".*", "$1"));
	}

	@Test
	public void anErrorReplyIsAlertedAndThePayButtonWorksAgain() throws Exception {
		PayActivity pay = toPay();
		// Serial SN0 makes the server reply with an error.
		AppState.serialNumber = "SN0";
		View button = new View(pay);
		pay.btnClick(button);
		// The pressed view stays disabled until the error alert shows, then is re-enabled;
		// afterwards no progress dialog or toast remains.
		assertFalse(button.isEnabled());
		waitFor(() -> "没有需要支付的认证".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertTrue(button.isEnabled());
		press(AlertDialog.BUTTON_POSITIVE);
		assertNull(pay.progressDialog);
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
