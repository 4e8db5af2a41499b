/*
 * Loads a Weibo user's avatar, name and gender for an access token and uid on the shared thread
 * pool. It delivers the MemberBean to onUserInfoLoaded through a Handler bound to the constructing
 * thread's Looper. The worker sets the member field before posting the message, and the handler
 * reads it when the message runs.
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
 * 微博用户基本资料加载回调
 *
 */
public abstract class WeiboUserInfoLoader extends OpenApiRequest {

	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			onUserInfoLoaded(member);
			return false;
		}
	});
	
	public abstract void onUserInfoLoaded(MemberBean member);
	
	/**
	 * Keeps its earlier value, null at first, when the request or parsing fails before a new bean
	 * is created, and that value is still delivered.
	 */
	private MemberBean member;
	
	public void requestUserInfo(String accessToken, String uid) {
		final List<Param> params = new ArrayList<Param>();
		params.add(new Param("source", "YOUR_WEIBO_APP_KEY"));
		params.add(new Param("access_token", accessToken));
		params.add(new Param("uid", uid));
		ThreadPools.getSharedExecutor().submit(new Runnable() {
			
			@Override
			public void run() {
				loadUserInfo(params);
			}
		});
	}
	
	private void loadUserInfo(final List<Param> params) {
		try {
			String result = sendRequest("https://api.weibo.com/2/users/show.json", params);
			JSONObject json = new JSONObject(result);
			member = new MemberBean();
			member.setAvatar(json.optString("avatar_large"));
			member.setNickname(json.optString("name"));
			// Only the value m gives 1. Anything else, including a missing gender, gives 2.
			boolean male = "m".equals(json.optString("gender"));
			member.setSex(male ? 1 : 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(0);
	}
	
}
