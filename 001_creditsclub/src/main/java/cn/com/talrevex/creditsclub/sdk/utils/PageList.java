/*
 * A page of query results, with the total row count and the page size carried beside the rows. It
 * is built either from explicit numbers, through the three-argument constructor or of(), or from a
 * list, where a pagehelper Page supplies its own total and page size.
 */
package cn.com.talrevex.creditsclub.sdk.utils;

import com.github.pagehelper.Page;

import java.util.Collections;
import java.util.List;

/**
 * 分页结果
 */
public class PageList<T> {

    /**
     * One shared raw-typed instance holding zeros and an immutable empty list, handed to every
     * caller.
     */
    @SuppressWarnings("rawtypes")
    public static final PageList EMPTY_PAGE = new PageList<>(0L, 0L, Collections.emptyList());

    private long total;

    private long pageSize;

    private List<T> list;

    /**
     * Takes total and page size from a pagehelper Page (list queried after PageHelper.startPage);
     * any other list is one page holding all its rows.
     */
    public PageList(List<T> list) {
        this.list = list;
        if (list instanceof Page) {
            Page<?> page = (Page<?>) list;
            this.total = page.getTotal();
            this.pageSize = page.getPageSize();
        } else if (list != null) {
            // A plain list of 5 rows gives total 5 and pageSize 5. A null list leaves both at 0
            // and the list null.
            this.total = list.size();
            this.pageSize = list.size();
        }
    }

    public PageList(long total, long pageSize, List<T> list) {
        this.total = total;
        this.pageSize = pageSize;
        this.list = list;
    }

    public static <T> PageList<T> of(long total, long pageSize, List<T> list) {
        return new PageList<>(total, pageSize, list);
    }

    public long getTotal() {
        return total;
    }

    public long getPageSize() {
        return pageSize;
    }

    public List<T> getList() {
        return list;
    }
}
