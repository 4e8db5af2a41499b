/*
 * Exchanges a WeChat authorization code for an access token on the shared thread pool. It reports
 * the parsed token and a success flag on the Handler's thread. The worker writes success and
 * tokenInfo and then posts a message, and handleMessage reads both fields and passes them to
 * onTokenResult.
 */
package com.yixia.login.oauth;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.yixia.base.gson.GsonFactory;
import com.yixia.base.util.ThreadPools;
import com.yixia.login.bean.WxAccessToken;

/**
 * 获取令牌
 *
 */
public abstract class WeChatTokenLoader extends OpenApiRequest {

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			onTokenResult(success, tokenInfo);
			// Returning true marks the message as handled, so the Handler's own handleMessage is
			// not invoked.
			return true;
		}
	});

	public abstract void onTokenResult(boolean success, WxAccessToken token);

	private WxAccessToken tokenInfo;
	private boolean success;

	public String buildTokenUrl(String code) {
		return String
				.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
						"YOUR_WECHAT_APP_ID",
						"YOUR_WECHAT_APP_SECRET", code);
	}

	/**
	 * success is reset to false at the start of each request and set to true only on a valid token.
	 */
	public void requestToken(final String code) {
		ThreadPools.getSharedExecutor().submit(new Runnable() {

			@Override
			public void run() {
				success = false;
				String json = fetchTokenJson(code);
				try {
					// A null reply makes Gson return null, and malformed JSON throws into the
					// catch. In both cases success stays false.
					tokenInfo = GsonFactory.createGson().fromJson(json, WxAccessToken.class);
					// A parsed object with an empty access token also counts as failure, but it is
					// still passed to onTokenResult.
					if(tokenInfo != null && !TextUtils.isEmpty(tokenInfo.getAccessToken())) {
						success = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
			}
		});
	}

	private String fetchTokenJson(String code) {
		String result = null;
		try {
			result = sendRequest(buildTokenUrl(code), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
