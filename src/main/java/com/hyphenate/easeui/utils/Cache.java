/*
 * Static wrappers around SharedPreferences. Every call opens the preference file named by its tag
 * in private mode. The typed set overloads write one key and commit synchronously, replacing a
 * null value with a default ("", 0, false, 0f or 0L). The getters read with the same defaults,
 * except getString, which returns null when the key is missing. deleteCache empties only the file
 * named by Constant.SP.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.utils.Constant;

public class Cache {
    public static void deleteCache(Context context){
        SharedPreferences sp = context.getSharedPreferences(Constant.SP,
                Context.MODE_PRIVATE);
        // commit writes synchronously and removes every key in that single file; files opened
        // under other tags are left alone.
        sp.edit().clear().commit();
    }

    public static void set(Context context,String fileTag,String keyName,String value){
        SharedPreferences sp = context.getSharedPreferences(fileTag,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Null is stored as "", so a later getString returns "" rather than the null it returns
        // for a key that was never written.
        if (value == null){
            editor.putString(keyName,"");
        }else{
            editor.putString(keyName,value);
        }
        editor.commit();
        editor.clear();
    }

    /**
     * The overload is chosen by the static type of value, so a bare null literal is ambiguous and
     * will not compile; it needs a cast such as (Integer) null.
     */
    public static void set(Context context,String filetag,String keyName,Integer value){
        SharedPreferences sp = context.getSharedPreferences(filetag,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (value == null){
            // Storing 0 for null makes a null write indistinguishable from a missing key, because
            // getInt also defaults to 0.
            editor.putInt(keyName,0);
        }else{
            editor.putInt(keyName,value);
        }
        editor.commit();
        editor.clear();
    }

    public static void set(Context context,String filetag,String keyName,Boolean value){
        SharedPreferences sp = context.getSharedPreferences(filetag,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (value == null){
            editor.putBoolean(keyName,false);
        }else{
            editor.putBoolean(keyName,value);
        }
        editor.commit();
        editor.clear();
    }

    public static void set(Context context,String filetag,String keyName,Float value){
        SharedPreferences sp = context.getSharedPreferences(filetag,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (value == null){
            editor.putFloat(keyName,0f);
        }else{
            editor.putFloat(keyName,value);
        }
        editor.commit();
        editor.clear();
    }

    public static void set(Context context,String filetag,String keyName,Long value){
        SharedPreferences sp = context.getSharedPreferences(filetag,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (value == null){
            editor.putLong(keyName,0L);
        }else{
            editor.putLong(keyName,value);
        }
        editor.commit();
        editor.clear();
    }

    public static String getString(Context context,String fileTag,String keyName){
        SharedPreferences sp = context.getSharedPreferences(fileTag,
                Context.MODE_PRIVATE);
        // Returns null only when the key was never written, since a null passed to set is stored
        // as "".
        return sp.getString(keyName,null);
    }

    public static int getInt(Context context,String filetag,String keyName){
        SharedPreferences sp = context.getSharedPreferences(filetag,
                Context.MODE_PRIVATE);
        return sp.getInt(keyName,0);
    }

    public static float getFloat(Context context,String filetag,String keyName){
        SharedPreferences sp = context.getSharedPreferences(filetag,
                Context.MODE_PRIVATE);
        return sp.getFloat(keyName,0f);
    }

    /**
     * Although the return type is boxed, the result is never null, because false is used as the
     * default.
     */
    public static Boolean getBoolean(Context context,String filetag,String keyName){
        SharedPreferences sp = context.getSharedPreferences(filetag,
                Context.MODE_PRIVATE);
        return sp.getBoolean(keyName,false);
    }

    /**
     * Never null: a missing key yields 0L.
     */
    public static Long getLong(Context context,String filetag,String keyName){
        SharedPreferences sp = context.getSharedPreferences(filetag,
                Context.MODE_PRIVATE);
        return sp.getLong(keyName,0L);
    }



}
