/*
 * Loads a QQ user's avatar, nickname and gender for an access token and open id on the shared
 * thread pool. It delivers the resulting MemberBean to onUserInfoLoaded through a Handler bound to
 * the constructing thread's Looper. The worker writes the member field before posting the message,
 * and the handler reads that field when the message runs.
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
 * qq用户基本资料加载回调
 *
 */
public abstract class QqUserInfoLoader extends OpenApiRequest {

	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			onUserInfoLoaded(member);
			return false;
		}
	});
	
	public abstract void onUserInfoLoaded(MemberBean member);
	
	/**
	 * Keeps its previous value, null at first, when the request or parsing fails before a new bean
	 * is created, and that value is still delivered.
	 */
	private MemberBean member;
	
	public void requestUserInfo(String accessToken, String openId) {
		final List<Param> params = new ArrayList<Param>();
		params.add(new Param("access_token", accessToken));
		params.add(new Param("oauth_consumer_key", "YOUR_QQ_APP_ID"));
		params.add(new Param("openid", openId));
		params.add(new Param("format", "json"));
		
		ThreadPools.getSharedExecutor().submit(new Runnable() {
			
			@Override
			public void run() {
				loadUserInfo(params);
			}
		});
	}
	
	private void loadUserInfo(final List<Param> params) {
		try {
			String result = sendRequest("https://graph.qq.com/user/get_user_info", params);
			JSONObject json = new JSONObject(result);
			member = new MemberBean();
			member.setAvatar(json.optString("figureurl_qq_1"));
			member.setNickname(json.optString("nickname"));
			// Only a gender equal to this literal gives 1. Any other value, a missing field
			// included, gives 2.
			boolean male = "男".equals(json.optString("gender"));
			member.setSex(male ? 1 : 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(0);
	}
	
}
