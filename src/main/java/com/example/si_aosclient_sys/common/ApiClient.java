/*
 * One shared HTTP client. request and post hand work to a cached thread pool, where fetch builds a
 * UTF-8 form-encoded string, sends it and reads the whole body as UTF-8 text. The outcome is
 * posted back to the main looper, so callbacks always run on the UI thread: onSuccess with the
 * body text, or onFailure for any IOException.
 */
package com.example.si_aosclient_sys.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 访问服务器：请求在后台线程上发出，应答交给主线程上的回调。
 */
public class ApiClient {
	private static final ApiClient INSTANCE = new ApiClient();
	private final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Every caller gets the same instance, whatever context it passes.
	 */
	public static ApiClient getInstance(Context context) {
		return INSTANCE;
	}

	/** GET，参数放在地址里 */
	public void request(String url, Map params, AsyncHttpCallback callback) {
		send(url, params, callback, false);
	}

	/** POST，参数放在表单里 */
	public void post(String url, Map params, AsyncHttpCallback callback) {
		send(url, params, callback, true);
	}

	private void send(final String url, final Map params, final AsyncHttpCallback callback, final boolean post) {
		// Built on the calling thread but bound to the main looper, so it works even when send is
		// called from a background thread.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		executor.execute(() -> {
			try {
				String reply = fetch(url, params, post);
				mainHandler.post(() -> callback.onSuccess(reply));
			} catch (IOException e) {
				e.printStackTrace();
				mainHandler.post(callback::onFailure);
			}
		});
	}

	/** 阻塞地发出请求并返回应答文本 */
	public static String fetch(String url, Map<?, ?> params, boolean post) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<?, ?> entry : params.entrySet()) {
			// For example, a=1 and b=null become a=1&b=; pairs follow the map's iteration order.
			form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"))
					.append('=').append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
		}
		// GET appends the form after a question mark; POST keeps the bare URL and writes the form
		// as the body.
		HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + form).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		if (post) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
		}
		// Any status other than 200, including other 2xx codes, becomes an IOException, so the
		// callback gets onFailure.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException(url + " answered " + connection.getResponseCode());
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(readAll(in), "UTF-8");
		}
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Copies in 8 KB chunks until read reports no more bytes; the caller owns and closes the
		// stream.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
