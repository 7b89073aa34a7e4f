/*
 * Holds a raw Alipay result string and, once parse has run, the value between the braces of its
 * resultStatus part; before parse, or when no part matches, getResultStatus returns null.
 */
package com.example.si_aosclient_sys.util;

/**
 * 支付宝的支付结果，形如 resultStatus={9000};memo={...};result={...}。
 */
public class PayResult {
	private final String rawResult;
	private String resultStatus;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parse() {
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				// Strips the 14-character prefix and the closing brace, so resultStatus={9000}
				// gives 9000; a later matching part overwrites an earlier one.
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
