/*
 * Signed request that posts a comment and parses the reply into an AddCommentResponseBean.
 * setCommentParams copies the content, type, timing and target fields from a
 * YXAddCommentParamsBean. It adds the item fields only when comment info is present.
 */
package com.yixia.comment.net.task;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.http.SignedApi;
import com.yixia.comment.bean.model.AddCommentResponseBean;
import com.yixia.comment.bean.paramsBean.YXAddCommentParamsBean;
import com.yixia.comment.bean.paramsBean.YXCommentInfoGenerateBean;

import java.io.IOException;
import java.io.Reader;

@SignedApi(service = "/comments/api", method = "save")
class CommentSaveTask extends BaseCommentTask<AddCommentResponseBean> {
	@Override
	public void parseResponseBody(Reader reader) throws IOException {
		TypeToken<ResponseBean<AddCommentResponseBean>> token = new TypeToken<ResponseBean<AddCommentResponseBean>>() {
		};
		response = (ResponseBean) gson.fromJson(readBody(reader), token.getType());
	}

	void setCommentParams(@NonNull YXAddCommentParamsBean param ){
		addCommonParams();
		// Without comment info, recommend_context, content_id, author, author_id, cover_img,
		// is_robot and sort are all left out of the request.
		if(param.getCommentInfo() !=null) {
			YXCommentInfoGenerateBean commentInfo = param.getCommentInfo();
			addParam("recommend_context", commentInfo.getContext());
			addParam("content_id",commentInfo.getContentId());
			addParam("author",commentInfo.getAuthor());
			addParam("author_id",commentInfo.getAuthorId());
			addParam("cover_img",commentInfo.getCoverImg());
			addParam("is_robot", "" + commentInfo.getRobot());
			addParam("sort","" + commentInfo.getSort());
		}
		addParam("contents",param.getContents());
		addParam("type",""+ param.getType());
		addParam("staytime_ms",""+ param.getStayTimeMs());
		addParam("current_time_seconds",""+ param.getCurrentTimeSeconds());
		// A null comment id or target member id is sent as an empty string rather than the text
		// null. Other values are turned into text by string concatenation.
		addParam("comment_id", param.getCommentId() == null ? "" : "" + param.getCommentId());
		addParam("to_member_id", param.getToMemberId() == null ? "" : "" + param.getToMemberId());
		// Type 0 gives api_id 1, and any other type gives 2.
		setApiIdByType(param.getType());
	}
	@Override
	protected String getSuffix() {
		return "/comments/api/save";
	}
}
