// Stand-in for the circular menu view library's CircleMenuLayout: one icon-and-text child per menu
// item, laid out evenly on a circle inside the view; a tap on an item reports its position.
package com.zhy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library's view, which the user can turn by dragging or flinging, the items here stay
 * where onLayout puts them.
 */
public class CircleMenuLayout extends ViewGroup {
	/** An item's side as a fraction of the circle's diameter. */
	private static final float ITEM_FRACTION = 1 / 4f;

	private OnMenuItemClickListener listener;

	public CircleMenuLayout(Context context) {
		this(context, null);
	}

	public CircleMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuItemIconsAndTexts(int[] resIds, String[] texts) {
		removeAllViews();
		int count = Math.max(resIds == null ? 0 : resIds.length, texts == null ? 0 : texts.length);
		for (int i = 0; i < count; i++) {
			LinearLayout item = new LinearLayout(getContext());
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER);
			if (resIds != null && i < resIds.length) {
				ImageView icon = new ImageView(getContext());
				icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
				icon.setImageResource(resIds[i]);
				item.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			}
			if (texts != null && i < texts.length) {
				TextView text = new TextView(getContext());
				text.setGravity(Gravity.CENTER);
				text.setText(texts[i]);
				item.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			final int pos = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.itemClick(v, pos);
					}
				}
			});
			addView(item);
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
		listener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int fallback = getResources().getDisplayMetrics().widthPixels;
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? fallback : MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? fallback : MeasureSpec.getSize(heightMeasureSpec);
		int diameter = Math.min(width, height);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			width = diameter;
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			height = diameter;
		}
		setMeasuredDimension(width, height);
		int itemSpec = MeasureSpec.makeMeasureSpec((int) (diameter * ITEM_FRACTION), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(itemSpec, itemSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int diameter = Math.min(width, height);
		int item = (int) (diameter * ITEM_FRACTION);
		float radius = (diameter - item) / 2f;
		float cx = width / 2f;
		float cy = height / 2f;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// The first item sits at the top; the others follow clockwise.
			double angle = Math.toRadians(-90 + 360.0 * i / count);
			int left = Math.round(cx + radius * (float) Math.cos(angle) - item / 2f);
			int top = Math.round(cy + radius * (float) Math.sin(angle) - item / 2f);
			getChildAt(i).layout(left, top, left + item, top + item);
		}
	}

	public interface OnMenuItemClickListener {
		void itemClick(View view, int pos);

		/**
		 * Never called here, as there is no centre item; the library calls it when its centre view
		 * is tapped.
		 */
		void itemCenterClick(View view);
	}
}
