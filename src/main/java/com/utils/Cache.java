/*
 * Thin static wrappers over Android SharedPreferences. Each call opens the named preferences file
 * in private mode, then either writes one typed value with a synchronous commit or reads one with
 * a fixed default. Setters and getters pair by type, so a key written with one setter must be read
 * with the matching getter, because SharedPreferences throws ClassCastException when a key holds
 * another type. A null value is stored as its type's default, so for numbers and booleans it
 * cannot be told apart from a key that was never set.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Cache {

	/**
	 * Wipes only the preferences file named by Constant.SP; values written under any other SP_NAME
	 * survive.
	 */
	public static void deleteCache(Context context) {
		SharedPreferences sp = context.getSharedPreferences(Constant.SP, Context.MODE_PRIVATE);
		sp.edit().clear().commit();
	}

	public static void set(Context context, String SP_NAME, String KEY,
			String VALUE) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// A null string is stored as an empty string, so getString later returns empty for it and
		// returns null only for a key that was never written.
		if (VALUE == null) {
			editor.putString(KEY, "");
		} else {
			editor.putString(KEY, VALUE);
		}

		// commit writes synchronously and returns only once the value has been persisted.
		editor.commit();
		editor.clear();
	}

	public static void set(Context context, String SP_NAME, String KEY,
			Integer VALUE) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// Null becomes 0, the same value getInt returns for a missing key.
		if (VALUE == null) {
			editor.putInt(KEY, 0);
		} else {
			editor.putInt(KEY, VALUE);
		}

		editor.commit();
		editor.clear();
	}

	public static void set(Context context, String SP_NAME, String KEY,
			Boolean VALUE) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		if (VALUE == null) {
			editor.putBoolean(KEY, false);
		} else {
			editor.putBoolean(KEY, VALUE);
		}

		editor.commit();
		editor.clear();
	}

	public static void set(Context context, String SP_NAME, String KEY,
			Float VALUE) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		if (VALUE == null) {
			editor.putFloat(KEY, 0);
		} else {
			editor.putFloat(KEY, VALUE);
		}

		editor.commit();
		editor.clear();
	}
	
	public static void set(Context context, String SP_NAME, String KEY,
			Long VALUE) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		if (VALUE == null) {
			editor.putLong(KEY, 0);
		} else {
			editor.putLong(KEY, VALUE);
		}

		editor.commit();
		editor.clear();
	}
	
	public static String getString(Context context, String SP_NAME, String KEY) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);

		return sp.getString(KEY, null);
	}

	public static int getInt(Context context, String SP_NAME, String KEY) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);

		return sp.getInt(KEY, 0);
	}
	
	public static float getFloat(Context context, String SP_NAME, String KEY) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);

		return sp.getFloat(KEY, 0);
	}

	/**
	 * Returns the value boxed, and false when the key is absent.
	 */
	public static Boolean getBoolean(Context context, String SP_NAME, String KEY) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);

		return sp.getBoolean(KEY, false);
	}

	public static Long getLong(Context context, String SP_NAME, String KEY) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);

		return sp.getLong(KEY, 0);
	}
}
