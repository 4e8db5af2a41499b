/*
 * Root settings page. It shows the app version and links to the profile editor, the user agreement
 * and privacy pages, and logout. Views are found in onActivityCreated and listeners are attached
 * right after, so setListeners relies on initViews having run first. Clicks are routed through one
 * onClick switch on view ids.
 */
package com.yixia.hetun.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.hetun.R;
import com.yixia.hetun.activity.SettingActivity;
import com.yixia.hetun.library.api.ApiConfig;
import com.yixia.hetun.library.bean.event.LoginInfoChangedEvent;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.hetun.library.webview.WebActivity;
import com.yixia.hetun.view.SettingItemView;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * 设置首页fragment
 */
public class SettingMainFragment extends SettingBaseFragment implements View.OnClickListener{

    private SettingItemView editInfoItem;
    private SettingItemView blackListItem;
    private SettingItemView userAgreementItem;
    private SettingItemView privacyItem;
    private Button logoutButton;
    private TextView versionText;
    private ImageView backButton;
    private TextView titleText;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflation happens here; initLayout is empty, and view lookups wait for
        // onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_setting_main,container,false);
        initLayout();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Must come after initViews, because it sets listeners on the fields that initViews
        // assigns.
        setListeners();
    }

    /**
     * 初始化视图
     */
    private void initViews(){
        editInfoItem = rootView.findViewById(R.id.fl_edit_information);
        blackListItem = rootView.findViewById(R.id.fl_black_list);
        userAgreementItem = rootView.findViewById(R.id.fl_user_agreement);
        privacyItem = rootView.findViewById(R.id.fl_user_private);
        logoutButton = rootView.findViewById(R.id.bt_loginout);
        versionText = rootView.findViewById(R.id.tv_device_version);
        // The version label is filled once, when the page is set up.
        versionText.setText(getVersionName());
        backButton = rootView.findViewById(R.id.bt_back);
        titleText = rootView.findViewById(R.id.tv_center);
        titleText.setText(getResources().getString(R.string.setting_editinfo_title));
    }

    private void initLayout(){}

    private void setListeners(){
        backButton.setOnClickListener(this);
        editInfoItem.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        blackListItem.setOnClickListener(this);
        userAgreementItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_edit_information:
                // 跳转至编辑信息页面
                ((SettingActivity)getActivity()).showEditInfoFragment();
                break;
            case R.id.bt_back:
                FragmentActivity activity = getActivity();
                if (activity != null){
                    activity.onBackPressed();
                }
                break;
            case R.id.bt_loginout:
                // 退出账号
                getActivity().finish();
                MemberSession.clearMember();
                EventBus.getDefault().post(new LoginInfoChangedEvent(LoginInfoChangedEvent.Status.LOGOUT));
                break;
            case R.id.fl_user_agreement:
                //用户协议
                Intent agreementIntent = new Intent(getContext(), WebActivity.class);
                // Both web pages use the API scheme and host plus a fixed path, passed to
                // WebActivity under the url extra.
                agreementIntent.putExtra("url",String.format(Locale.CHINA,"%s%s%s",ApiConfig.scheme, ApiConfig.host,"/about/privacy-policy.html"));
                startActivity(agreementIntent);
                break;
            case R.id.fl_user_private:
                //隐私协议
                Intent privacyIntent = new Intent(getContext(), WebActivity.class);
                privacyIntent.putExtra("url",String.format(Locale.CHINA,"%s%s%s",ApiConfig.scheme, ApiConfig.host,"/about/privacy-policy-conceal.html"));
                startActivity(privacyIntent);
                break;
        }
    }

    /**
     * 返回版本名
     */
    public  String getVersionName() {
        // Returns "v" followed by the package's version name, or an empty string when the package
        // lookup throws.
        String versionName = "";
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            versionName = info.versionName;
            versionName = "v" + versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
