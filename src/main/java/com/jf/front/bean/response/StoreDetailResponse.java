/*
 * Wraps one StoreDetail, not a collection, in a field named list.
 */
package com.jf.front.bean.response;

import com.jf.front.bean.StoreDetail;

public class StoreDetailResponse {
    private StoreDetail list;

    public StoreDetail getList() {
        return list;
    }

    public void setList(StoreDetail list) {
        this.list = list;
    }
}
