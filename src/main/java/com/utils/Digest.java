/*
 * Turns a string into the lowercase hex text of its MD5 digest, always 32 characters long, and
 * returns null if anything in the try block throws, including a null input.
 */
package com.utils;

import java.security.MessageDigest;

public class Digest {
	public static String getResult(String type, String input){
		String strSignTmp = null;
		try {
			// getBytes() with no argument uses the platform's default charset, so non-ASCII input
			// can hash differently on hosts whose defaults differ.
			byte[] btInput = input.getBytes();
			// 获取MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.reset();
			mdInst.update(btInput);
			// 获得密文
			byte[] md = mdInst.digest();
			// 把密文转换成十六进制的字符串形式
			StringBuilder sb = new StringBuilder();
			for (byte b : md) {
				// The byte is sign-extended to an int, but the mask keeps only bits 4–7, so each
				// nibble is 0–15 and gives one hex digit. For example, (byte) 0xAB is -85, and -85
				// & 0xF0 >> 4 gives 10, which is "a", while -85 & 0x0F gives 11, which is "b".
				sb.append(Integer.toHexString((b & 0xF0) >> 4));
				sb.append(Integer.toHexString(b & 0x0F));
			}
			strSignTmp = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strSignTmp;
	}
}
