/*
 * Stand-in for the auto image slider library's SliderView (com.smarteist:autoimageslider), which
 * no registry here serves: only the members the app calls. It shows the adapter's slides one at a
 * time and moves on to the next one every few seconds, from the last back to the first.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {

    static final long SCROLL_TIME_MILLIS = 4000;

    private SliderViewAdapter<SliderViewAdapter.ViewHolder> adapter;
    private int current;
    /** Each slide's view is made once and shown again when the slider comes back to it. */
    private final SparseArray<SliderViewAdapter.ViewHolder> holders = new SparseArray<>();

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 0) {
                showSlide((current + 1) % adapter.getCount());
            }
        }
    };

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setSliderAdapter(SliderViewAdapter<?> sliderAdapter) {
        adapter = (SliderViewAdapter<SliderViewAdapter.ViewHolder>) sliderAdapter;
        adapter.setObserver(new Runnable() {
            @Override
            public void run() {
                holders.clear();
                showSlide(current);
            }
        });
        holders.clear();
        showSlide(0);
    }

    /** No page indicator is drawn, so its radius changes nothing here. */
    public void setIndicatorRadius(int radius) {
    }

    private void showSlide(int position) {
        removeCallbacks(next);
        removeAllViews();
        int count = adapter.getCount();
        if (count == 0) {
            current = 0;
            return;
        }
        current = Math.min(position, count - 1);
        SliderViewAdapter.ViewHolder holder = holders.get(current);
        if (holder == null) {
            holder = adapter.onCreateViewHolder(this);
            adapter.onBindViewHolder(holder, current);
            holders.put(current, holder);
        }
        addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        postDelayed(next, SCROLL_TIME_MILLIS);
    }
}
