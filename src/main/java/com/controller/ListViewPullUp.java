/*
 * A ListView that is its own scroll listener: each scroll event records the first visible row and
 * shows or hides an optional footer, depending on whether every row already fits on screen. When
 * scrolling comes to rest anywhere other than the first row, the registered ListViewPullUpCallBack
 * is invoked. initBottomView creates the footer lazily and can be called again without stacking
 * copies. A callback must be set before the list can settle away from the top, because
 * onScrollStateChanged calls it directly.
 */
package com.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valvolix.driver.R;

/**
 * 上拉加载
 */
public class ListViewPullUp extends ListView implements AbsListView.OnScrollListener {
    private View footerView = null;
    private Context context;
    private ListViewPullUpCallBack callBack;

    /**
     * Written by onScroll and read by onScrollStateChanged, so it holds the row seen on the last
     * scroll event before the list went idle.
     */
    private int firstVisibleItem;

    public ListViewPullUp(Context context) {
        super(context);

        this.context = context;
        initListView();
    }

    public ListViewPullUp(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initListView();
    }

    private void initListView() {
        // Registering itself is what drives both the footer visibility and the callback; another
        // setOnScrollListener call would replace this listener and stop both.
        setOnScrollListener(this);
        setFooterDividersEnabled(false);//去掉footerview中间的 横线
    }

    /**
     * 初始化底部View
     */
    public void initBottomView() {
        if (footerView == null) {
            footerView = LayoutInflater.from(context).inflate(R.layout.view_list_footer_load, null);
        }
        // The icon child is hidden on every call, including when the footer is reused.
        footerView.findViewById(R.id.icon).setVisibility(View.GONE);
        // A reused footer is taken off first, so the list holds it once.
        removeFooterView(footerView);
        addFooterView(footerView);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The callback fires whenever scrolling stops away from the first row, not only at the
        // very bottom.
        if (scrollState == SCROLL_STATE_IDLE) {
            // Example: going idle with row 3 at the top calls the callback, while going idle with
            // row 0 at the top does not.
            if (firstVisibleItem != 0) {
                callBack.scrollBottomState();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;

        if (footerView != null) {
            // When the counts match, e.g. 5 visible of 5 in total, nothing is left to load, so the
            // footer is hidden.
            if (visibleItemCount == totalItemCount) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
        }

    }

    // 设置回调方法
    public void setListViewPullUpCallBack(ListViewPullUpCallBack callBack) {
        this.callBack = callBack;
    }

    // 回调接口
    public interface ListViewPullUpCallBack {
        void scrollBottomState();
    }
}
