/*
 * Holds static checks on entered text, each a whole-string regex match or a plain length test. It
 * cannot be instantiated.
 */
package com.utils;

/**
 * Checks on entered text. Each pattern check wants at least one character and is false for null.
 */
public class Text {

	private Text() {

	}

	// 只含数字
	public static boolean isNumeric(String str) {
		// String.matches must cover the whole string, and + needs at least one character, so ""
		// and "12a" both give false. Only the ASCII digits 0–9 count.
		return str != null && str.matches("[0-9]+");
	}

	// 为null或空
	public static boolean isNull(String str) {
		return str == null || str.length() == 0;
	}

	// 只含小写字母
	public static boolean isAZ(String str) {
		return str != null && str.matches("[a-z]+");
	}

	// 只含大写字母
	public static boolean isAZ2(String str) {
		return str != null && str.matches("[A-Z]+");
	}
}
