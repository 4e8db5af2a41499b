/*
 * Requests the country code list from a fixed path and parses the JSON reply into a response
 * wrapper holding a list of country groups, storing it in the inherited responseBean field.
 */
package com.yixia.login.request;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.network.TaskProperty;
import com.yixia.hetun.library.network.FormTask;
import com.yixia.login.bean.CountryGroup;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

/**
 * <b>获取国家列表</b>
 */
@TaskProperty(s = "com.yixia.hetun",m = "default")
public class ChooseCountryTask extends FormTask<List<CountryGroup>> {

    @Override
    public void onRequestResult(Reader reader) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
        // CountryGroup elements inside the list instead of plain maps.
        Type beanType = new TypeToken<ResponseBean<List<CountryGroup>>>() {
        }.getType();
        responseBean = GsonFactory.createGson().fromJson(reader,beanType);
        Log.d("","");
    }

    @Override
    protected String getPath() {
        return "/member/api/get_country_code";
    }

}
