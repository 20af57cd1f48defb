/*
 * Holds one page of a paged result. list holds the page's items and totalCount a separate int,
 * which the class does not tie to the size of list.
 */
package cn.com.talrevex.creditsclub.core.vo;

import java.util.List;

/**
 * 分页结果
 */
public class PageVO<T> {

    private int totalCount;

    private List<T> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
