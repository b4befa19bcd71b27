/*
 * Lets a driver set five work preferences, each picked from a list dialog, and stores every choice
 * in three places: the row's label, the shared-preferences cache under a fixed key, and the server
 * through a POST. initView restores the labels from that cache, onClick opens the dialog for the
 * tapped row, and each dialog callback calls updateDriver_set, which uses the key to pick both the
 * endpoint and the Driver_set field. The keys juli, pinche, suidao, yuyue and jichang must match
 * across the cache reads, the cache writes and the branches in updateDriver_set.
 */
package com.taldavan.yongche;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.controller.MyChoiceDialog;
import com.valvolix.driver.R;
import com.domain.Driver_set;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.utils.Constant;
import com.utils.Net;
import com.utils.Cache;

import java.util.HashMap;

public class WorkSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rows in layout order, from index 0 holding button1 to index 4 holding button5. All five
     * share this activity as their click listener, and onClick tells them apart by view id.
     */
    private LinearLayout[] button = new LinearLayout[5];
    private TextView button1_tv,button2_tv,button3_tv,button4_tv,button5_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_set);
        initView();
    }

    private void initView() {
        button[0] = (LinearLayout) findViewById(R.id.button1);
        button[1] = (LinearLayout) findViewById(R.id.button2);
        button[2] = (LinearLayout) findViewById(R.id.button3);
        button[3] = (LinearLayout) findViewById(R.id.button4);
        button[4] = (LinearLayout) findViewById(R.id.button5);
        // Every one of the five ids must exist in the layout, because a missing row leaves a null
        // slot and setOnClickListener would throw.
        for (LinearLayout b : button) {
            b.setOnClickListener(this);
        }
        button1_tv = (TextView) findViewById(R.id.button1_tv);
        button2_tv = (TextView) findViewById(R.id.button2_tv);
        button3_tv = (TextView) findViewById(R.id.button3_tv);
        button4_tv = (TextView) findViewById(R.id.button4_tv);
        button5_tv = (TextView) findViewById(R.id.button5_tv);

        // A key that was never written gives null, so the label keeps its layout text. For juli
        // the stored value is the bare number, so a saved "50" shows as "50" rather than as the
        // full option text.
        String juli = Cache.getString(this,Constant.SP,"juli");
        if (juli != null) button1_tv.setText(juli);
        String pinche = Cache.getString(this,Constant.SP,"pinche");
        if (pinche != null) button2_tv.setText(pinche);
        String suidao = Cache.getString(this,Constant.SP,"suidao");
        if (suidao != null) button3_tv.setText(suidao);
        String yuyue = Cache.getString(this,Constant.SP,"yuyue");
        if (yuyue != null) button4_tv.setText(yuyue);
        String jichang = Cache.getString(this,Constant.SP,"jichang");
        if (jichang != null) button5_tv.setText(jichang);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1:
                MyChoiceDialog.showListChoieDialog(this, new String[]{"50公里以内", "30公里以内", "10公里以内", "3公里以内"}, new MyChoiceDialog.ChoiceDialogCallback() {
                    @Override
                    public void getChoiceResult(String choice_result) {
                        button1_tv.setText(choice_result);
                        Cache.set(WorkSetActivity.this,Constant.SP,"juli", choice_result.replace("公里以内",""));
                        updateDriver_set("juli",choice_result.replace("公里以内",""));
                    }
                });
                break;
            case R.id.button2:
                MyChoiceDialog.showListChoieDialog(this, new String[]{"不接", "接"}, new MyChoiceDialog.ChoiceDialogCallback() {
                    @Override
                    public void getChoiceResult(String choice_result) {
                        // The yes/no rows store the chosen option text unchanged, both locally and
                        // on the server.
                        button2_tv.setText(choice_result);
                        Cache.set(WorkSetActivity.this,Constant.SP,"pinche", choice_result);
                        updateDriver_set("pinche",choice_result);
                    }
                });
                break;
            case R.id.button3:
                MyChoiceDialog.showListChoieDialog(this, new String[]{"不接", "接"}, new MyChoiceDialog.ChoiceDialogCallback() {
                    @Override
                    public void getChoiceResult(String choice_result) {
                        button3_tv.setText(choice_result);
                        Cache.set(WorkSetActivity.this,Constant.SP,"suidao", choice_result);
                        updateDriver_set("suidao",choice_result);
                    }
                });
                break;
            case R.id.button4:
                MyChoiceDialog.showListChoieDialog(this, new String[]{"不接", "接"}, new MyChoiceDialog.ChoiceDialogCallback() {
                    @Override
                    public void getChoiceResult(String choice_result) {
                        button4_tv.setText(choice_result);
                        Cache.set(WorkSetActivity.this,Constant.SP,"yuyue", choice_result);
                        updateDriver_set("yuyue",choice_result);
                    }
                });
                break;
            case R.id.button5:
                MyChoiceDialog.showListChoieDialog(this, new String[]{"不接", "接"}, new MyChoiceDialog.ChoiceDialogCallback() {
                    @Override
                    public void getChoiceResult(String choice_result) {
                        button5_tv.setText(choice_result);
                        Cache.set(WorkSetActivity.this,Constant.SP,"jichang", choice_result);
                        updateDriver_set("jichang",choice_result);
                    }
                });
                break;
        }
    }

    /**
     * Builds a Driver_set with only the chosen field and the user id set, serialises it with
     * fastjson into the single form field driver_set, and posts it to the endpoint that matches
     * type. The caller has already written the cache, so the cache holds the new value whatever
     * the request returns.
     */
    private void updateDriver_set(String type, String content) {
        String url = "";
        HashMap<String,String> map = new HashMap<>();
        Driver_set driverSet = new Driver_set();
        if (type.equals("jichang")) {
            driverSet.setJichang(content);
            url = Constant.UPDATE_JICHANG;
        } else if (type.equals("juli")) {
            driverSet.setJuli(Double.valueOf(content));
            url =  Constant.UPDATE_JULI;
        } else if (type.equals("pinche")) {
            driverSet.setPinche(content);
            url =  Constant.UPDATE_PINCHE;
        } else if (type.equals("suidao")) {
            driverSet.setSuidao(content);
            url =  Constant.UPDATE_SUIDAO;
        } else if (type.equals("yuyue")) {
            driverSet.setYuyue(content);
            url =  Constant.UPDATE_YUYUE;
        }
        // The user id is the value cached under "phone". It is read on each call rather than kept
        // in the activity.
        driverSet.setUser_id(Cache.getString(this,Constant.SP,"phone"));
        map.put("driver_set", JSON.toJSONString(driverSet));

        Net.RequestPost(url,map, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // A reply of "[]", or any reply other than Constant.FAILURE, passes silently. Only
                // FAILURE shows a toast, and neither the label nor the cache is rolled back.
                if (!result.equals("[]")) {
                    if (result.equals(Constant.FAILURE)) {
                        Toast.makeText(WorkSetActivity.this, "网络繁忙", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Closes the screen the same way as onBackPressed; each choice was already saved when it was
     * picked.
     */
    @Override
    public void back(View v) {
        finish();
    }
}
