/*
 * Pages through official messages for the logged-in member with a signed call, and decodes each
 * page as MsgResponseData of OfficialMsgBean.
 */
package com.yixia.hetun.api.message;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.bean.MsgResponseData;
import com.yixia.hetun.bean.message.OfficialMsgBean;
import com.yixia.hetun.library.api.ApiRequest;
import com.yixia.hetun.library.member.MemberSession;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class OfficialMessageListRequest extends ApiRequest<MsgResponseData<OfficialMsgBean>> {

    @Override
    public void parseResponseBody(Reader reader) {
        Type type = new TypeToken<ResponseBean<MsgResponseData<OfficialMsgBean>>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    /**
     * This endpoint names the page size "size", where the comment and praise lists use "limit".
     * The member id comes from MemberSession when this method runs, so getMember must return a
     * member by then.
     */
    public void setCursor(long lastTimestamp, int size) {
        addParam("last_timestamp", String.valueOf(lastTimestamp));
        addParam("size", String.valueOf(size));
        addParam("memberid", String.valueOf(MemberSession.getMember().getMemberId()));
    }

    @Override
    protected String getSuffix() {
        return "/message/api/officialList";
    }
}
