/*
 * Dialog that lists country groups loaded from the server. initView binds the list and close
 * button, and initData attaches a ChooseCountryAdapter to the list. showCountryDialog shows the
 * window and then starts a CountryCodeRequest, whose success result is passed to the adapter. The
 * request's disposable is kept in a CompositeDisposable that dismiss clears.
 */
package com.yixia.login.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;
import com.yixia.comment.view.dialog.BaseDialog;
import com.yixia.login.R;
import com.yixia.login.adapter.ChooseCountryAdapter;
import com.yixia.login.bean.CountryGroup;
import com.yixia.login.oauth.CountryCodeRequest;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * 国家选择弹窗
 */

public class ChooseCountryDialog extends BaseDialog {

    private ImageView closeButton;
    private ListView listView;
    private ChooseCountryAdapter adapter;
    /**
     * Tracks in-flight requests so that dismiss can dispose them. clear rather than dispose leaves
     * the container usable for the next time the dialog is shown.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public ChooseCountryDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_choose_country);
        listView = (ListView) findViewById(R.id.rv_course_list);
        closeButton = (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    protected void initData() {
        // Uses listView, so it depends on initView having run first.
        adapter = new ChooseCountryAdapter(mContext);
        listView.setAdapter(adapter);
    }

    /**
     * Shows the dialog first and then starts loading, so the list fills in when the response
     * arrives. Each call sends a new request.
     */
    public void showCountryDialog() {
        show();
        getCountry();
    }

    public void getCountry() {
        CountryCodeRequest request = new CountryCodeRequest();
        request.setCallback(new ApiRequest.ApiCallback<List<CountryGroup>>() {
            @Override
            public void onSuccess(List<CountryGroup> response) {
                onCountryGroupsLoaded(response);
            }

            public void onCountryGroupsLoaded(List<CountryGroup> response) {
                adapter.setData(response);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int error, String msg) {
            }
        });
        // Submitting returns a disposable. Adding it here ties the request's lifetime to the
        // dialog's dismiss.
        compositeDisposable.add(RequestManager.getInstance().submit(request));
    }

    @Override
    public void dismiss() {
        // Disposes pending requests before closing, so a late response does not update the adapter
        // of a dismissed dialog.
        compositeDisposable.clear();
        super.dismiss();
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

}
