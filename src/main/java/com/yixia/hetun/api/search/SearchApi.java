/*
 * Builds the search request for /video/so_api/search_video_user and parses its reply into a
 * ResultBean. A caller fills the parameters with one of the three search methods, each of which
 * sets a type code and paging fields, and the inherited request flow then hands the body to
 * parseResponseBody.
 */
package com.yixia.hetun.api.search;

import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.bean.result.ResultBean;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class SearchApi extends ApiRequest<ResultBean> {

    public SearchApi() {
    }

    /**
     * 选填接口，用于需要解析response的接口
     */
    @Override
    public void parseResponseBody(Reader reader) {
        // The anonymous TypeToken subclass keeps the full generic type ResponseBean<ResultBean>,
        // which a plain class literal would erase, so Gson builds the inner ResultBean.
        Type type = new com.google.gson.reflect.TypeToken<ResponseBean<ResultBean>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    /**
     * Only the video list follows the caller's page. For example, searchAll("cat", 3) sends
     * videoPageNo=3 with 20 per page, while users stay fixed at page 1 with 4 per page.
     */
    public void searchAll(String keyword, int page) {
        addParam("keyword", keyword);
        addParam("userPageNo", "1");
        addParam("userPageSize", "4");
        addParam("videoPageNo", String.valueOf(page));
        addParam("videoPageSize", "20");
        addParam("type", "3");
    }

    public void searchVideos(String keyword, int page) {
        addParam("keyword", keyword);
        addParam("videoPageNo", String.valueOf(page));
        addParam("videoPageSize", "20");
        addParam("type", "2");
    }

    public void searchUsers(String keyword, int page) {
        addParam("keyword", keyword);
        addParam("userPageNo", String.valueOf(page));
        addParam("userPageSize", "20");
        addParam("type", "1");
    }

    @Override
    protected String getSuffix() {
        return "/video/so_api/search_video_user";
    }

}
