/*
 * CharSequence that forwards length, charAt, subSequence and toString straight to one fixed
 * String, so it behaves exactly like that string wherever text is expected.
 */
package com.example.si_aosclient_sys.activity;

/**
 * 主页面的占位文字，内容为空。
 */
class PlaceholderText implements CharSequence {
	final MainActivity owner;
	private final String text = "";

	PlaceholderText(MainActivity owner) {
		this.owner = owner;
	}

	@Override
	public int length() {
		return text.length();
	}

	@Override
	public char charAt(int index) {
		return text.charAt(index);
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		return text.subSequence(start, end);
	}

	@Override
	public String toString() {
		return text;
	}
}
