/*
 * Stand-in for the auto image slider library's SliderViewAdapter (com.smarteist:autoimageslider),
 * which no registry here serves: only the members the app calls. The adapter makes and binds the
 * view of one slide; SliderView shows them one at a time.
 */
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

    private Runnable observer;

    public abstract int getCount();

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    /** Tells the slider that shows this adapter to draw its slides again. */
    public void notifyDataSetChanged() {
        if (observer != null) {
            observer.run();
        }
    }

    void setObserver(Runnable observer) {
        this.observer = observer;
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
