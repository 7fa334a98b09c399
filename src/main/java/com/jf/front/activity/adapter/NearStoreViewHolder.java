/*
 * Caches the views of one nearby-store row, looked up once by id so binding does not search the
 * layout again.
 */
package com.jf.front.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jf.front.R;

class NearStoreViewHolder extends RecyclerView.ViewHolder{
    ImageView ivStorePic;
    TextView ivIsVip,tvStoreName,tvStoreMoods,tvStoreLeave,tvStoreDistance,tvIsTuan;
    public NearStoreViewHolder(View itemView) {
        super(itemView);
        ivStorePic= (ImageView) itemView.findViewById(R.id.ivStorePic);
        // ivIsVip is cast to TextView, so the view with that id in the row layout must be a
        // TextView or a subclass, or the cast throws.
        ivIsVip= (TextView) itemView.findViewById(R.id.ivIsVip);
        tvStoreName= (TextView) itemView.findViewById(R.id.tvStoreName);
        tvStoreMoods= (TextView) itemView.findViewById(R.id.tvStoreMoods);
        tvStoreLeave= (TextView) itemView.findViewById(R.id.tvStoreLeave);
        tvStoreDistance= (TextView) itemView.findViewById(R.id.tvStoreDistance);
        tvIsTuan= (TextView) itemView.findViewById(R.id.tvIsTuan);
    }
}
