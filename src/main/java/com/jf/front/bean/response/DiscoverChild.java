/*
 * Adds an int dataType to every DiscoverResponse field. It defaults to 0, which none of
 * DiscoverType's nonzero constants equals.
 */
package com.jf.front.bean.response;

public class DiscoverChild extends DiscoverResponse {

    /**
     * @property 数据用于显示的类型
     */
    private int dataType;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
