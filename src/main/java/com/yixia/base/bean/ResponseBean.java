/*
 * Generic envelope that Gson fills from an API reply: a result code, msg, err_msg and a data
 * payload of type T.
 */
package com.yixia.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Description:  解析请求返回的模板json数据
 * <p>
 * @param <T> 表示的是json data下面的json 到底是什么类型
 */
public class ResponseBean<T> {
    // api调用结果码
    @SerializedName("result")
    private int result;

    // api调用的状态信息文本
    @SerializedName("msg")
    private String msg;

    // api的错误详细信息
    @SerializedName("err_msg")
    private String errMsg;

    // api调用结果的json主要数据
    @SerializedName("data")
    private T data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * Gson can fill T only when the full parameterised type is given at parse time; with a raw
     * ResponseBean, data holds generic maps or lists.
     */
    public T getData() {
        return data;
    }


    /**
     * Also prints errMsg, which has no getter.
     */
    @Override
    public String toString() {
        return "ResponseBean{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", data=" + data +
                '}';
    }
}
