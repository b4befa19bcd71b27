/*
 * Shows a circular menu of five icon-and-label entries and opens the activity that belongs to the
 * tapped entry. The labels and icons are parallel arrays handed together to CircleMenuLayout,
 * which reports each tap by position.
 */
package com.taldavan.yongche;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvolix.driver.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.zhy.view.CircleMenuLayout;

public class YiZuDaiGouActivity extends BaseActivity {
    private CircleMenuLayout mCircleMenuLayout;

    /**
     * Same length and order as mItemImgs, so position i pairs label i with icon i.
     */
    private String[] mItemTexts = new String[] { "申请融资", "预约试驾","推荐方案",
            "融资订单", "试驾订单" };
    private int[] mItemImgs = new int[] { R.drawable.rongzi,
            R.drawable.shijia, R.drawable.fangan,R.drawable.order_rongzi,R.drawable.order_shijia};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yizudaigou);
        mCircleMenuLayout = (CircleMenuLayout) findViewById(R.id.id_menulayout);
        mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);
        mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {

            @Override
            public void itemClick(View view, int pos) {
                // Dispatch goes by the label at pos, not by pos itself. Reordering both arrays
                // together therefore keeps each label going to the same screen, and a label
                // missing from this chain does nothing.
                if(mItemTexts[pos].equals("申请融资")){
                    go(ShenqingRongziActivity.class);
                }else if(mItemTexts[pos].equals("预约试驾")){
                    go(YuyueShijiaActivity.class);
                }else if(mItemTexts[pos].equals("推荐方案")){
                    go(TuijianFanganActivity.class);
                }else if(mItemTexts[pos].equals("融资订单")){
                    go(RongziDingdanActivity.class);
                }else if(mItemTexts[pos].equals("试驾订单")){
                    go(ShijiaDingdanActivity.class);
                }
            }
            @Override
            public void itemCenterClick(View view) {
            }
        });
    }

    /**
     * Starts the target activity with a plain intent that carries no extras.
     */
    private void go(Class c){
        startActivity(new Intent(YiZuDaiGouActivity.this,c));
    }
}
