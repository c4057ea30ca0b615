/*
 * Callback interface with one method that takes no arguments and that implementers override.
 */
package com.demo.idtrack.listner;

public interface OnLoadMoreListener {

    void onLoadMore();
}
