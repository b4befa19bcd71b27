/*
 * Static helpers that show an AlertDialog with a read-only title and message in a custom layout
 * and report which button was pressed through DialogCallback. The dialog is shown before its
 * window content is set, so the custom layout replaces the default one. The first helper offers
 * only OK, and the second adds Cancel. Unlike the edit dialogs, both buttons call back before
 * dismissing.
 */
package com.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvolix.driver.R;

public class MyTextDialog {
    //含有确定按钮的提示框
    public static void showOkDialog(Context context,String title,String content,final DialogCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Must run before getWindow().setContentView, or the alert's own layout would replace the
        // custom one when the dialog is created.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.view_dialog_text_ok);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final TextView et = (TextView) window.findViewById(R.id.view_dialog_content);
        et.setText(content);
        TextView tv = (TextView) window.findViewById(R.id.view_dialog_title);
        tv.setText(title);
        window.findViewById(R.id.view_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fixed string "ok" tells the caller which button fired.
                callback.click("ok");
                dialog.dismiss();
            }
        });
    }

    //带确定和取消的提示框
    public static void showOkAndCancelDialog(Context context,String title,String content,final DialogCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.view_dialog_text_ok_cancel);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final TextView et = (TextView)window.findViewById(R.id.dialog_content);
        et.setText(content);
        TextView tv = (TextView)window.findViewById(R.id.dialog_title);
        tv.setText(title);
        window.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.click("ok");
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel is reported as "cancel" here, so callers must compare the string to tell
                // the two buttons apart.
                callback.click("cancel");
                dialog.dismiss();
            }
        });
    }


    /**
     * From this class, type is only ever "ok" or "cancel".
     */
    public interface DialogCallback{
        void click(String type);
    }
}
