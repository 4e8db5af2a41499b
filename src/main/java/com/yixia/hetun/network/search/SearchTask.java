/*
 * Sends a member search to the searchMember path with a keyword and page number, then parses the
 * reply into a ResponseBean wrapping a ResponseDataBean of UserBean.
 */
package com.yixia.hetun.network.search;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.network.TaskProperty;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.library.network.FormTask;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * 搜索用户
 */

@TaskProperty(m = "searchMember", s = "com.yixia.user.logic.api.YiXiaMemberSearchService")
public class SearchTask extends FormTask<ResponseDataBean<UserBean>> {
    @Override
    public void onRequestResult(Reader reader) throws Exception {
        // The TypeToken keeps the nested generic type so Gson can build UserBean items.
        Type type = new TypeToken<ResponseBean<ResponseDataBean<UserBean>>>() {
        }.getType();

        this.responseBean = GsonFactory.createGson().fromJson(reader, type);
    }

    /**
     * The keyword is sent as nickname, and the page size is always 20, such as keyword "a", page
     * 1, 20 users at most.
     */
    public void setParams(String keyword, int page) {
        addParams("nickname", keyword);
        addParams("pageNo", String.valueOf(page));
        addParams("pageSize", "20");
    }

    @Override
    protected String getPath() {
        return "/user/logic/searchMember";
    }
}
