package com.jf.front.bean.response;

import com.jf.front.bean.NearStore;

import java.util.List;

/**
 * One page of the stores near the user.
 */
public class NearStoreResponse {
    private List<NearStore> list;

    public List<NearStore> getList() {
        return list;
    }
}
