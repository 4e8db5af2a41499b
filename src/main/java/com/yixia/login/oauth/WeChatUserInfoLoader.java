/*
 * Loads a WeChat user's avatar, nickname and sex for an access token and openid on the shared
 * thread pool. It hands the MemberBean to onUserInfoLoaded through a Handler bound to the
 * constructing thread's Looper. The worker writes the member field before the message is posted,
 * and the handler reads it when the message runs.
 */
package com.yixia.login.oauth;

import android.os.Handler;
import android.os.Message;

import com.yixia.base.request.param.Param;
import com.yixia.base.util.ThreadPools;
import com.yixia.hetun.library.bean.MemberBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 微信用户基本资料加载回调
 *
 */
public abstract class WeChatUserInfoLoader extends OpenApiRequest {

	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			onUserInfoLoaded(member);
			return false;
		}
	});
	
	public abstract void onUserInfoLoaded(MemberBean member);
	
	/**
	 * Keeps its earlier value, null at first, if the request or JSON parsing fails before a new
	 * bean is made, and that value is still delivered.
	 */
	private MemberBean member;
	
	public void requestUserInfo(String accessToken, String openid) {
		final List<Param> params = new ArrayList<Param>();
		params.add(new Param("access_token", accessToken));
		params.add(new Param("openid", openid));
		ThreadPools.getSharedExecutor().submit(new Runnable() {
			
			@Override
			public void run() {
				loadUserInfo(params);
			}
		});
	}
	
	private void loadUserInfo(final List<Param> params) {
		try {
			String result = sendRequest("https://api.weixin.qq.com/sns/userinfo", params);
			JSONObject json = new JSONObject(result);
			member = new MemberBean();
			member.setAvatar(json.optString("headimgurl"));
			member.setNickname(json.optString("nickname"));
			// Unlike the QQ and Weibo loaders, this one stores the numeric sex as received. optInt
			// gives 0 when the field is missing or not a number.
			member.setSex(json.optInt("sex"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(0);
	}
	
}
