/*
 * A popup that lists saved search keywords, read from the KJDB table of SearchBean rows in reverse
 * of the order findAll returns them. The list is loaded in the constructor and reloaded only when
 * setAdapter is called. show opens the popup only if at least one row exists at that moment. With
 * a listener set, tapping an item closes the popup and passes the keyword to the listener. The
 * clear button deletes every stored row and closes the popup, but the adapter keeps its current
 * list.
 */
package com.jf.front.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.jf.front.R;
import com.jf.front.activity.adapter.SearchHistoryAdapter;
import com.jf.front.base.OnRecyclerItemClickListener;
import com.jf.front.bean.SearchBean;
import com.jf.front.mylibrary.widgets.Divider;

import java.util.Collections;
import java.util.List;

import org.kymjs.kjframe.KJDB;

public class PupoWindowSearchHistory implements OnRecyclerItemClickListener,View.OnClickListener{

    private LayoutInflater layoutInflater;
    private KJDB kjdb;
    private RecyclerView recyclerHistory;
    private Button btnClearHistory;
    private PopupWindow popupWindow;
    private OnSearchHistoryItemClickListener onSearchHistoryItemClickListener;


    public void setOnSearchHistoryItemClickListener(OnSearchHistoryItemClickListener onSearchHistoryItemClickListener) {
        this.onSearchHistoryItemClickListener = onSearchHistoryItemClickListener;
    }

    public PupoWindowSearchHistory(Context context){
        layoutInflater = LayoutInflater.from(context);
        kjdb  = KJDB.create();

        View view = layoutInflater.inflate(R.layout.layout_search_history,null);

        btnClearHistory = (Button)view.findViewById(R.id.btnClearHistory);
        btnClearHistory.setOnClickListener(this);

        recyclerHistory = (RecyclerView)view.findViewById(R.id.recyclerHistory);
        recyclerHistory.addItemDecoration(new Divider(context));
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerHistory.setLayoutManager(manager);
        setAdapter(context);

        // The final false leaves the popup not focusable, so the anchor view keeps input focus
        // while it is open.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void setAdapter(Context context){

        List<SearchBean> tempList =   kjdb.findAll(SearchBean.class);

        // The list is reversed in place before it reaches the adapter, so the last row findAll
        // returns is shown first.
        Collections.reverse(tempList);
        SearchHistoryAdapter searchHistoryAdapter = new SearchHistoryAdapter(context,tempList);
        searchHistoryAdapter.setClickListener(this);
        recyclerHistory.setAdapter(searchHistoryAdapter);
    }
    /**
     * 取消对话框
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 显示对话框
     */
    public void show(View v) {
        // The database is queried on every show, and an empty table keeps the popup closed.
        if(kjdb.findAll(SearchBean.class).size()>0){
            popupWindow.showAsDropDown(v);
        }
    }

    /**
     * 判断对话框是否显示
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }



    @Override
    public void onItemClick(View view, int position, Object obj) {
        // Without a listener, the tap is ignored and the popup stays open.
        if(onSearchHistoryItemClickListener!=null){

            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            // The item object is cast to String, so the adapter must pass the keyword text itself,
            // not the SearchBean.
            onSearchHistoryItemClickListener.onSearchHistoryClick((String)obj);
        }
    }

    public interface OnSearchHistoryItemClickListener{
        void onSearchHistoryClick(String keyword);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btnClearHistory){

            List<SearchBean> tempList =   kjdb.findAll(SearchBean.class);
            // Rows are deleted one at a time. The adapter still holds the old list until
            // setAdapter runs again.
            for(SearchBean bean:tempList){
                kjdb.delete(bean);
            }
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
}
