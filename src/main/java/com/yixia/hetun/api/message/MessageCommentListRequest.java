/*
 * Pages through comment notifications for the logged-in member with a signed call, and decodes
 * each page as MsgResponseData of CommentMsgBean.
 */
package com.yixia.hetun.api.message;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.bean.MsgResponseData;
import com.yixia.hetun.bean.message.CommentMsgBean;
import com.yixia.hetun.library.api.ApiRequest;
import com.yixia.hetun.library.member.MemberSession;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class MessageCommentListRequest extends ApiRequest<MsgResponseData<CommentMsgBean>> {

    @Override
    public void parseResponseBody(Reader reader) {
        Type type = new TypeToken<ResponseBean<MsgResponseData<CommentMsgBean>>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    /**
     * The cursor timestamp and the page limit are sent along with the member id, which is read
     * from MemberSession when this method runs. The request therefore lists comments for whichever
     * member the session holds at that moment, and getMember must return a member by then.
     */
    public void setCursor(long lastTimestamp, int limit) {
        addParam("last_timestamp", String.valueOf(lastTimestamp));
        addParam("limit", String.valueOf(limit));
        addParam("memberid", String.valueOf(MemberSession.getMember().getMemberId()));
    }

    @Override
    protected String getSuffix() {
        return "/video/api/get_message_comment_list";
    }
}
