/*
 * Callback for a tapped list item, receiving the clicked view, its position and the item's data
 * object.
 */
package com.jf.front.base;

import android.view.View;

public interface OnRecyclerItemClickListener {

    void onItemClick(View v, int position,Object data);
}
