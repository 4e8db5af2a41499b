/*
 * Completes a login by fetching the full profile of a member who has just logged in, then hands
 * subclasses a merged result. startLogin checks the member and stores its access token globally.
 * fetchMemberInfo then submits the request and adds it to the caller's CompositeDisposable, so
 * disposing that container cancels it. The callback merges the login fields into the fetched
 * profile before calling onSuccess.
 */
package com.yixia.login.oauth;

import com.yixia.base.bean.RequestInfoBean;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;
import com.yixia.hetun.library.bean.MemberBean;
import com.yixia.hetun.library.member.MemberSession;

/**
 * 获取用户信息
 *
 */
public abstract class LoginMemberSaver {

	private io.reactivex.disposables.CompositeDisposable disposable;
	private MemberBean member;

	/**
	 * @param disposable
	 * @param member
	 *            登录返回的用户信息
	 */
	public LoginMemberSaver(io.reactivex.disposables.CompositeDisposable disposable, MemberBean member) {
		this.disposable = disposable;
		this.member = member;
	}

	public abstract void onFinish();

	public abstract void onSuccess(MemberBean member);

	public abstract void onError(int code, String msg);

	public void startLogin() {
		// A null member or a non-positive id, such as 0, is rejected before any request is made.
		if (member == null || member.getMemberId() <= 0) {
			throw new IllegalArgumentException("未调用构造函数初始化");
		}

		// 请求用户信息前先设置accessToken
		RequestInfoBean.getInstance().setAccessToken(member.getAccessToken());

		fetchMemberInfo();
	}

	private void fetchMemberInfo() {
		MemberInfoRequest request = new MemberInfoRequest();
		// The id is read from the member passed to the constructor, not from MemberSession.
		request.fetchByMemberId(member.getMemberId());
		request.setCallback(new ApiRequest.ApiCallback<MemberBean>() {

			@Override
			public void onSuccess(MemberBean result) {
				mergeMember(result);
				// Passes the field that mergeMember has just replaced with the merged bean, so
				// these two calls must stay in this order.
				LoginMemberSaver.this.onSuccess(member);
			}

			@Override
			public void onError(int errno, String error) {
				LoginMemberSaver.this.onError(errno, error);
			}

			@Override
			public void onComplete() {
				LoginMemberSaver.this.onFinish();
			}
		});

		disposable.add(RequestManager.getInstance().submit(request));
	}

	// 把登录得到的字段合并到get_member_info返回的结果中
	private void mergeMember(MemberBean newMember) {
		// Copies the values known only from login over whatever the profile reply held for them.
		newMember.setAccessToken(member.getAccessToken());
		newMember.setRefreshToken(member.getRefreshToken());
		newMember.setMemberId(member.getMemberId());
		newMember.setExpireTime(member.getExpireTime());
		// Record time is in seconds: 12345678 ms becomes 12345 after integer division.
		newMember.setRecordTime(System.currentTimeMillis() / 1000);

		member = newMember;
	}

}
