/*
 * After login succeeds, puts the login access token on the device singleton and requests the
 * member's full profile. It then copies the login tokens, id and expiry into that profile before
 * handing it to the subclass callbacks. A subclass supplies the success, failure and completion
 * hooks, and startLoadData starts the work. The request's disposable is added to the caller's
 * CompositeDisposable, so the caller can cancel it.
 */
package com.yixia.login.request;

import com.yixia.base.bean.DeviceBean;
import com.yixia.base.network.BasicTask;
import com.yixia.base.network.RequestExecutor;
import com.yixia.hetun.library.bean.MemberBean;
import com.yixia.hetun.library.dao.CurrentData;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 负责登录成功后加载用户数据
 */
public abstract class LoadLoginData {

    private CompositeDisposable disposables;
    private MemberBean memberInfo;

    /**
     * @param memberInfo which request login success
     */
    public LoadLoginData(CompositeDisposable disposables, MemberBean memberInfo){
        this.disposables = disposables;
        this.memberInfo = memberInfo;
    }

    /**
     * 开始加载信息
     */
    public void startLoadData(){
        // A null member or an id of zero or less stops the load with an exception before any
        // request is made.
        if (memberInfo == null || memberInfo.getId() <= 0){
            throw new IllegalArgumentException("未调用构造函数初始化");
        }
        // This is done before requestMemberInfo, so the device-wide token is already updated when
        // the profile task is built and started.
        DeviceBean.getInstance().setAccessToken(memberInfo.getAccessToken());
        requestMemberInfo();
    }

    /**
     * 加载用户信息
     */
    private void requestMemberInfo(){
        GetDetailMemberInfoTask task = new GetDetailMemberInfoTask();
        task.setMemberId(memberInfo.getId());
        task.setListener(new BasicTask.ResponseListener<MemberBean>() {
            @Override
            public void onSuccess(MemberBean result) {
                onMemberLoaded(result);
            }

            public void onMemberLoaded(MemberBean result){
                mergeLoginInfo(result);
                // After mergeLoginInfo the field refers to the fetched object with the login
                // fields copied in, so that object is what the subclass receives.
                onLoadSuccess(memberInfo);
            }

            @Override
            public void onFailure(int errorCode, String description) {
                onLoadFailure(errorCode, description);
            }

            @Override
            public void onComplete() {
                onLoadComplete();
            }
        });
        disposables.add(RequestExecutor.getInstance().startRequest(task));
    }

    /**
     * 合并用户信息
     * @param memberInfo 登录和补偿获取的用户数据
     */
    private void mergeLoginInfo(MemberBean memberInfo){
        // The tokens, id and expiry come from the login member and overwrite the fetched values.
        // The record time is the current Unix time in seconds, and the fetched object then
        // replaces the field.
        memberInfo.setAccessToken(this.memberInfo.getAccessToken());
        memberInfo.setRefreshToken(this.memberInfo.getRefreshToken());
        memberInfo.setId(this.memberInfo.getId());
        memberInfo.setExpireTime(this.memberInfo.getExpireTime());
        memberInfo.setRecordTime(System.currentTimeMillis() / 1000);
        this.memberInfo = memberInfo;
    }

    /**
     * 用户信息加载成功回调
     *
     * @param memberInfo 用户信息实体类
     */
    public abstract void onLoadSuccess(MemberBean memberInfo);

    /**
     * 用户信息加载失败
     *
     * @param errorCode   错误码
     * @param description 错误描述
     */
    public abstract void onLoadFailure(int errorCode, String description);

    public abstract void onLoadComplete();
}
