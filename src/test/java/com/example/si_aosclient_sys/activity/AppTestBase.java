/*
 * Shared base for the Robolectric app tests. Before each test it starts a fresh SiServer, points
 * the HTTP proxy properties at its port so the app's requests reach it, clears the static AppState
 * and registers a back and a front camera and the two result sounds with the shadows; after each
 * test it lets late replies land, then undoes this. Static helpers drive the app as a user would,
 * each building on the last: startApp, toForm, fillForm with pick, passLiveness and toResult, with
 * waitFor polling the main looper while replies arrive from background threads.
 */
package com.example.si_aosclient_sys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.common.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import siserver.SiServer;

/** Runs the server replacement for each test and walks the app from its start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Person entered by most flows; tests compare toasts and server records against these two
	 * values.
	 */
	static final String NAME = "张桂英", ID = "110101195003070021";
	SiServer server;

	@Before
	public void startServer() throws Exception {
		// A new server per test keeps one test's recorded submissions and devices from showing up
		// in the next.
		server = new SiServer(SiServer.loadData());
		// Requests made through java.net HTTP connections go through this proxy to the local
		// server, so the app can keep its own host names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// AppState is static and outlives each activity, so values from an earlier test would
		// carry over without this.
		AppState.clear();
		// Camera 0 faces back and camera 1 faces front, giving the app both cameras to choose
		// between.
		Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		// ShadowMediaPlayer rejects data sources it has no info for; each sound is registered as
		// 1000 ms long with no preparation delay.
		for (String audio : new String[] { "pass.wav", "fail.wav" }) {
			File file = new File(Environment.getExternalStorageDirectory(), "adfiles/" + audio);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
	}

	@After
	public void stopServer() throws InterruptedException {
		// Gives background requests still in flight time to finish, so the idle below runs their
		// callbacks before the proxy and server go away.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	/** Runs the main looper until the condition holds, while replies come from the background. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of idling plus a 10 ms sleep, about five seconds; idling runs what
		// background threads posted to the main looper.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Evaluates the condition once more so a timeout fails the test.
		assertTrue(condition.getAsBoolean());
	}

	/** Waits until the newest activity started is of the given type, and takes its intent. */
	static Intent started(Activity from, Class<?> type) throws InterruptedException {
		// Peeks without consuming, so the condition can be checked many times; the next line then
		// takes the intent off the queue, and a later top sees the start after it.
		waitFor(() -> type.getName().equals(top(from)));
		return shadowOf(from).getNextStartedActivity();
	}

	static String top(Activity from) {
		// Class name of the next queued start, or null when nothing is queued.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** Starts, as the system would, the activity that the given one started last. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		// Launching with the captured intent gives the new screen the extras its caller put in.
		return Robolectric.buildActivity(type, started(from, type)).setup().get();
	}

	/** Presses a button of the newest alert dialog. */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idles so the work the click posts has run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** From the first start through the guide to the main screen. */
	static MainActivity startApp() throws InterruptedException {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		GuideActivity guide = next(welcome, GuideActivity.class);
		guide.start(null);
		return next(guide, MainActivity.class);
	}

	/**
	 * EAST names all five levels down to the residents committee; WEST stops at the district after
	 * three. fillForm picks as many levels as an array holds.
	 */
	static final String[] EAST = { "北京市", "市辖区", "东城区", "东华门街道", "多福巷社区" }, WEST = { "北京市", "市辖区", "西城区" };

	static SupplementInfoActivity toForm(String name, String id) throws InterruptedException {
		MainActivity main = startApp();
		MainTest.enter(main, name, id);
		main.clickSubmit(null);
		return next(main, SupplementInfoActivity.class);
	}

	/** Opens the region picker with the given button and picks the named region. */
	static void pick(SupplementInfoActivity form, Consumer<View> button, String region) throws InterruptedException {
		// Calls the form's level handler, which starts AddressActivity.
		button.accept(null);
		Intent intent = started(form, AddressActivity.class);
		AddressActivity picker = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
		ListView list = picker.findViewById(R.id.address_list);
		// The region list fills asynchronously, so the helper waits for its adapter before
		// searching.
		waitFor(() -> list.getAdapter() != null);
		for (int i = 0; i < list.getCount(); i++) {
			// Compares each row item to the name; every matching row is clicked.
			if (region.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
			}
		}
		// Hands the picker's result code and intent to the form as the system would on return.
		shadowOf(form).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Fills the form as a 城乡居民养老保险 member of the given regions. */
	static void fillForm(SupplementInfoActivity form, String... regions) throws InterruptedException {
		((Spinner) form.findViewById(R.id.selectsi_type)).setSelection(2);
		// Position 2 is the scheme FormTest shows setting insuranceType "3"; idling lets the
		// selection listener run before any pick.
		shadowOf(Looper.getMainLooper()).idle();
		// r1 to r5 are the level handlers in order, so regions must be given top-down and may hold
		// at most five names.
		List<Consumer<View>> buttons = List.of(form::r1, form::r2, form::r3, form::r4, form::r5);
		for (int i = 0; i < regions.length; i++) {
			pick(form, buttons.get(i), regions[i]);
		}
		((EditText) form.findViewById(R.id.company)).setText("东城区养老服务中心");
		((EditText) form.findViewById(R.id.mobile)).setText("13800138000");
	}

	/** Passes the liveness check with Robolectric's camera and returns to the form with its result. */
	static LiveActivity1 passLiveness(SupplementInfoActivity form) throws InterruptedException {
		Intent intent = started(form, LiveActivity1.class);
		LiveActivity1 live = Robolectric.buildActivity(LiveActivity1.class, intent).setup().get();
		TextureView preview = live.findViewById(R.id.surfaceview1);
		// Robolectric creates no surface, so the listener is called by hand as if a 480 by 640
		// surface had appeared.
		preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
		// Reads the activity's private camera field to feed it frames.
		Camera camera = ReflectionHelpers.getField(live, "camera");
		// 640 × 480 × 3 / 2 = 460800 bytes, the size of one 4:2:0 YUV frame at that resolution,
		// all zeros.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		// Twelve frames, then three seconds of main-looper time, then up to five more frames,
		// stopping once the activity is finishing.
		for (int i = 0; i < 12; i++) {
			shadowOf(camera).invokePreviewCallback(frame);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		for (int i = 0; i < 5 && !live.isFinishing(); i++) {
			shadowOf(camera).invokePreviewCallback(frame);
		}
		// The form always receives RESULT_CANCELED with no data here.
		shadowOf(form).receiveResult(intent, Activity.RESULT_CANCELED, null);
		return live;
	}

	static ResultActivity toResult(String name, String id, String... regions) throws InterruptedException {
		SupplementInfoActivity form = toForm(name, id);
		fillForm(form, regions);
		// Submits, passes the check, then launches the result screen the form started.
		form.submit(null);
		passLiveness(form);
		return next(form, ResultActivity.class);
	}
}
