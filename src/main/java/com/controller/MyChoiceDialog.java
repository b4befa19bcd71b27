/*
 * Shows a list of strings in a bare dialog, passes the tapped string to the callback and then
 * closes the dialog. The dialog must be shown before its window content is replaced, and the click
 * handler reads from the same array the adapter was built from.
 */
package com.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvolix.driver.R;

/**
 * One-choice list dialog, set up like MyTextDialog. A tap reports that item's text and closes it.
 */
public class MyChoiceDialog {
    //单选列表框
    public static void showListChoieDialog(Context context, final String[] items, final ChoiceDialogCallback callback) {
        // Built with no title or buttons, so the layout set below supplies the whole view.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Shown first because AlertDialog installs its own content when it is shown, which would
        // replace a view set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.view_dialog_choice_single_list2);
        ListView list = (ListView) window.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same array given to the adapter, so tapping the second row
                // passes items[1].
                callback.getChoiceResult(items[position]);
                dialog.dismiss();
            }
        });
    }

    public interface ChoiceDialogCallback {
        void getChoiceResult(String choice_result);
    }
}
