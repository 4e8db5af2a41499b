/*
 * Pages through praise notifications for the logged-in member with a signed call, and decodes each
 * page as MsgResponseData of PraiseMsgBean.
 */
package com.yixia.hetun.api.message;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.bean.MsgResponseData;
import com.yixia.hetun.bean.message.PraiseMsgBean;
import com.yixia.hetun.library.api.ApiRequest;
import com.yixia.hetun.library.member.MemberSession;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class PraiseMessageListRequest extends ApiRequest<MsgResponseData<PraiseMsgBean>> {
    @Override
    public void parseResponseBody(Reader reader) {
        Type type = new TypeToken<ResponseBean<MsgResponseData<PraiseMsgBean>>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    /**
     * The last timestamp serves as the cursor and limit as the page size, both sent as decimal
     * strings. The member id is read from MemberSession at call time, so a session member must
     * exist before this runs.
     */
    public void setCursor(long lastTimestamp, int limit) {
        addParam("last_timestamp", String.valueOf(lastTimestamp));
        addParam("limit", String.valueOf(limit));
        addParam("memberid", String.valueOf(MemberSession.getMember().getMemberId()));
    }

    @Override
    protected String getSuffix() {
        return "/video/api/get_message_praise_list";
    }
}
