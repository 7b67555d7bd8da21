package com.gmail.ttea.studio.rbv;

import android.view.View;

/**
 * Used to provide interface callback when custom event occur. This interface offer event handler
 * for on item click in the recyclerview.
 */
public interface OnRecyclerViewItemClickListener {

    // Used to handle what code is to be called when item on recyclerview is being touched.
    void onItemClick(int position, View v);
}
