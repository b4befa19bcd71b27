/*
 * Static helpers that pop up an AlertDialog, swap in an edit layout, pre-fill its title and text,
 * and return the edited text through EditDialogCallback when OK is pressed. Both helpers show the
 * dialog before touching its window and then clear the input-blocking flags, so the soft keyboard
 * can open for the EditText. The second helper also caps the input length and adds a cancel button
 * that closes the dialog without calling back.
 */
package com.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valvolix.driver.R;

public class MyEditDialog {
    //含有确定按钮的提示框
    public static void showOkDialog(Context context,String title,String content,final EditDialogCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Showing first lets the custom layout replace the one AlertDialog installs when it is
        // created; set before show, it would be overwritten.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.view_dialog_edit_ok);
        // Clearing these flags lets the window take keyboard focus, so the EditText can receive
        // input from the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText et = (EditText) window.findViewById(R.id.view_dialog_content);
        et.setText(content);
        TextView tv = (TextView) window.findViewById(R.id.view_dialog_title);
        tv.setText(title);
        window.findViewById(R.id.view_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback gets the text as it is at the moment of the click, before the
                // dialog closes.
                callback.getUpdateResult(et.getText().toString());
                dialog.dismiss();
            }
        });
    }

    //带确定和取消的提示框
    public static void showOkAndCancelDialog(Context context,String title,String content,int maxLength,final EditDialogCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.view_dialog_edit_ok_cancel);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText et = (EditText)window.findViewById(R.id.dialog_content);
        // The filter is installed before setText, so the pre-filled text is cut as well: with
        // maxLength 10, a 15-character content shows only its first 10 characters.
        InputFilter[] filter = {new InputFilter.LengthFilter(maxLength) };
        et.setFilters(filter);
        et.setText(content);
        TextView tv = (TextView)window.findViewById(R.id.dialog_title);
        tv.setText(title);
        window.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.getUpdateResult(et.getText().toString());
                dialog.dismiss();
            }
        });
        // Cancel only closes the dialog, and the callback is never told.
        window.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Called only from OK clicks, with the EditText's current text.
     */
    public interface EditDialogCallback{
        void getUpdateResult(String content);
    }
}
