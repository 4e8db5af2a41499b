/*
 * Fetches a QQ union id for an access token on the shared thread pool. It reports the id through
 * onUnionIdLoaded on the thread whose Looper the Handler was bound to at construction. The worker
 * stores the result in unionId and then posts an empty message, and the handler reads the field
 * when that message runs.
 */
package com.yixia.login.oauth;

import android.os.Handler;
import android.os.Message;

import com.yixia.base.request.param.Param;
import com.yixia.base.util.ThreadPools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * qq获取UnionId
 *
 */
public abstract class QqUnionIdLoader extends OpenApiRequest {

	/**
	 * Bound to the constructing thread's Looper, so the loader must be created on a thread that
	 * has one, usually the main thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			onUnionIdLoaded(unionId);
			return false;
		}
	});
	
	public abstract void onUnionIdLoaded(String id);
	
	private String unionId;
	
	public void requestUnionId(String accessToken) {
		final List<Param> params = new ArrayList<Param>();
		params.add(new Param("access_token", accessToken));
		params.add(new Param("unionid", "1"));
		
		ThreadPools.getSharedExecutor().submit(new Runnable() {
			
			@Override
			public void run() {
				loadUnionId(params);
			}
		});
	}

	private void loadUnionId(final List<Param> params) {
		try {
			String resultall = sendRequest("https://graph.qq.com/oauth2.0/me", params);
			// 返回内容形如 callback(...),去掉外层包裹
			String result = resultall.substring("callback(".length(), resultall.length() - 1);
			JSONObject json = new JSONObject(result);
			unionId = json.optString("unionid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even after a failure. In that case the callback receives the previous unionId,
		// which is null on first use.
		handler.sendEmptyMessage(0);
	}
}
