package com.ralvalor.platform.rpc.proxy.page;

import java.util.List;

/**
 * Replacement for the page type of the RPC platform, which cannot be had here:
 * one page of rows and the next page's offset (null on the last page).
 */
public class LitePaging<T> {

    private List<T> list;

    private String offset;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
