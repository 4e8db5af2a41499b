/*
 * Holds an ordered list of sort entries plus one separate personal entry.
 */
package com.yixia.hetun.model;

import com.yixia.hetun.bean.SortBean;

import java.util.ArrayList;
import java.util.List;

public class SortList {
    private List<SortBean> sortBeans = new ArrayList<SortBean>();
    private SortBean personalSortBean;

    public void addAll(List<SortBean> list) {
        this.sortBeans.addAll(list);
    }

    public void clear() {
        sortBeans.clear();
    }

    public SortBean get(int position) {
        // Any index at or past size returns the personal entry, which is null if never set; a
        // negative index still throws.
        return position < sortBeans.size() ? sortBeans.get(position) : personalSortBean;
    }

    public void setPersonalSortBean(SortBean personalSortBean) {
        this.personalSortBean = personalSortBean;
    }
}
