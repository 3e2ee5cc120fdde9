/*
 * Lets callers attach a RecyclerViewTV paging listener and signal load-more completion.
 */
package com.melroria.family.view;

public interface PrvInterface {
    void setPagingableListener(RecyclerViewTV.PagingableListener pagingableListener);

    void setOnLoadMoreComplete();
}
