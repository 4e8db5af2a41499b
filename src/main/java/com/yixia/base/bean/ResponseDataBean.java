/*
 * Paged list payload filled by Gson: the items plus page, limit, per-page count and total, from
 * which getPageCount works out how many pages exist.
 */
package com.yixia.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description:  通用的返回数据 json 数据格式
 */

public class ResponseDataBean<T> {
    // 返回的json数组数据集
    @SerializedName("list")
    private List<T> list;

    // 第几页
    @SerializedName("page")
    private int page;

    // 每页条数
    @SerializedName("limit")
    private int limit;

    // 本页数据条数
    @SerializedName("count")
    private int count;

    // 总数据条数
    @SerializedName("total")
    private int total;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return this.total;
    }

    /**
     * Ceiling of total over limit: total 25 with limit 10 gives 2, plus one for the remainder 5,
     * so 3. A limit of 0 makes the division throw ArithmeticException.
     */
    public int getPageCount() {
        int count = total / limit;
        if (total % limit > 0) {
            count++;
        }
        return count;
    }

    @Override
    public String toString() {
        return "ResponseDataBean{" +
                "list=" + list +
                ", page=" + page +
                ", limit=" + limit +
                ", count=" + count +
                ", total=" + total +
                '}';
    }
}
