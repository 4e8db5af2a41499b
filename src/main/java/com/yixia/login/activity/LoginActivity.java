/*
 * Login screen that signs a user in with a phone number and SMS code, or through Weibo, QQ or
 * WeChat. For phone login, text watchers enable the controls, and sendVerificationCode requests
 * the SMS while starting a countdown driven by handler messages with what 17. doLogin then
 * verifies phone plus code, adding a picture-captcha checksum once the server has asked for one.
 * Weibo and QQ run in helper activities that report back through onActivityResult; WeChat reports
 * back through the MessageEvent posted by WXEntryActivity. All routes reach handleMemberLogin,
 * which saves the member, broadcasts a login event and finishes with RESULT_OK; the dialing code
 * changes through Country events on the bus.
 */
package com.yixia.login.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yixia.account.AccountManager;
import com.yixia.account.model.SmsSendRequest;
import com.yixia.account.model.SmsVerifyRequest;
import com.yixia.account.model.SocialAccountBean;
import com.yixia.account.model.response.EmptyResponse;
import com.yixia.account.model.response.LoginBean;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.view.ToastUtils;
import com.yixia.hetun.library.BaseActivity;
import com.yixia.hetun.library.api.ApiConfig;
import com.yixia.hetun.library.bean.LoginMethodEnum;
import com.yixia.hetun.library.bean.MemberBean;
import com.yixia.hetun.library.bean.event.LoginInfoChangedEvent;
import com.yixia.hetun.library.bean.event.MessageEvent;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.hetun.library.webview.WebActivity;
import com.yixia.login.activity.LoadingDialog;
import com.yixia.hetun.wxapi.WXEntryActivity;
import com.yixia.login.R;
import com.yixia.login.bean.Country;
import com.yixia.login.bean.MemberConverter;
import com.yixia.login.bean.WxAccessToken;
import com.yixia.login.dialog.ChooseCountryDialog;
import com.yixia.login.dialog.PictureCodeDialog;
import com.yixia.login.helper.QQLoginHelper;
import com.yixia.login.helper.WeiboLoginHelper;
import com.yixia.login.helper.WxLoginHelper;
import com.yixia.login.utils.ImageVerifyCodeManager;
import com.yixia.login.image.NetworkChecker;
import com.yixia.login.oauth.LoginMemberSaver;
import com.yixia.login.oauth.WeChatTokenLoader;
import com.yixia.opt.TOTPSecret;
import com.yixia.opt.TotpClock;
import com.yixia.opt.TotpCounter;

import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public static final String WX_APPID = "YOUR_WX_APP_ID";

    /**
     * Static and created lazily in startWeixinAuth, so one SDK handle is reused by later instances
     * of this screen.
     */
    public static IWXAPI wxApi;

    private View rootView;
    /**
     * Built on first use, when the phone field holds one of the two special numbers in doLogin,
     * and then shared by both checks.
     */
    private TOTPSecret optTool;

    private TextView regionView;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView loginButton;
    private RelativeLayout loginLayout;
    private TextView cancelView;
    private TextView codeButton;
    private TextView tipsView;
    private ImageView clearButton;
    private ProgressBar progressBar;
    private ImageView weixinButton;
    private ImageView weiboButton;
    private ImageView qqButton;

    private String countryCode = "86";
    private ChooseCountryDialog regionDialog;
    private PictureCodeDialog captchaDialog;
    private LoadingDialog loadingDialog;

    /**
     * Set when a login attempt fails with status 11070 or 11071. From then on, sending an SMS code
     * first requires a captcha token.
     */
    private boolean needCaptcha;
    /**
     * Checksum from the picture-code dialog. It is attached to the next login request, cleared in
     * that request's onComplete, and cleared again whenever the dialog is reopened.
     */
    private String captchaToken;

    /**
     * Shared by the Weibo, QQ and WeChat server logins. On success it follows the same save path
     * as phone login, recording LoginMethodEnum.MOBILE, and it closes the loading dialog on
     * completion.
     */
    private ApiRequest.ApiCallback<LoginBean> loginCallback;

    /**
     * Each message with what 17 carries the remaining seconds in obj; updateCountdown renders that
     * value and queues the next tick.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.what == 17) {
                updateCountdown(Integer.valueOf(msg.obj.toString()));
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {

        rootView = findViewById(R.id.view_container);

        regionView = (TextView) findViewById(R.id.tv_region);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_verification_code);
        loginButton = (TextView) findViewById(R.id.tv_login);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        codeButton = (TextView) findViewById(R.id.tv_getcode);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        loginLayout = (RelativeLayout) findViewById(R.id.tv_login_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_login);

        weixinButton = (ImageView) findViewById(R.id.login_weixin_button);
        weiboButton = (ImageView) findViewById(R.id.login_weibo_button);
        qqButton = (ImageView) findViewById(R.id.login_qq_button);
    }

    @Override
    protected boolean initData() {

        // The region label starts as "+86", matching the default countryCode.
        regionView.setText("+" + countryCode);

        loginCallback = new ApiRequest.ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                MemberBean member = MemberConverter.toMemberBean(loginBean);
                MemberSession.saveMember(member, LoginMethodEnum.MOBILE);
                handleMemberLogin(member);
            }

            @Override
            public void onError(int status, String errorMessage) {
                ToastUtils.showToast(LoginActivity.this, errorMessage);
            }

            @Override
            public void onComplete() {
                dismissLoading();
            }
        };


        return true;
    }

    @Override
    protected void bindData() {
        // Initial state assumes both fields are empty: grey code button, no clear icon, disabled
        // login button and hidden tips.
        setCodeButtonHighlight(false);
        setClearHidden(true);
        setLoginButtonEnabled(false);
        setTipsVisible(false);
    }

    @Override
    protected void initListeners() {
        rootView.setOnClickListener(this);
        regionView.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        tipsView.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With a phone and a valid code, everything is enabled and the clear icon hidden.
                // Otherwise the code button turns red whenever a phone is present, and the clear
                // icon is shown in this branch whatever the phone text is.
                if (hasPhone() && hasValidCode()) {
                    setCodeButtonHighlight(true);
                    setLoginButtonEnabled(true);
                    setTipsVisible(true);
                    setClearHidden(true);
                } else {
                    if (hasPhone()) {
                        setCodeButtonHighlight(true);
                    } else {
                        setCodeButtonHighlight(false);
                    }
                    setClearHidden(false);
                    setLoginButtonEnabled(false);
                    setTipsVisible(false);
                }
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the login button and tips depend on the code field; code-button colour and
                // the clear icon are left to the phone watcher.
                if (hasPhone() && hasValidCode()) {
                    setLoginButtonEnabled(true);
                    setTipsVisible(true);
                } else {
                    setLoginButtonEnabled(false);
                    setTipsVisible(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The region dialog is built once and reused. The keyboard is hidden before showing it,
        // and the chosen country arrives later as a Country event in onEventForFinish.
        if (id == R.id.tv_region) {
            if (regionDialog == null) {
                regionDialog = new ChooseCountryDialog(LoginActivity.this, R.style.Dialog);
            }
            if (!regionDialog.isShowing()) {
                hideKeyboard(phoneEdit);
                regionDialog.showCountryDialog();
            }
        } else if (id == R.id.tv_login_layout) {
            doLogin();
        } else if (id == R.id.tv_getcode) {
            sendVerificationCode();
        } else if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.iv_clear) {
            phoneEdit.setText("");
        } else if (id == R.id.view_container) {
            // 点击空白区域不做处理
        } else if (id == R.id.tv_tips) {
            Intent intent = new Intent(this, WebActivity.class);
            // The privacy page URL is the concatenation of ApiConfig.scheme, ApiConfig.host and
            // the fixed path, opened in WebActivity through the "url" extra.
            String url = String.format(Locale.CHINA, "%s%s%s",
                    ApiConfig.scheme, ApiConfig.host, "/about/privacy-policy.html");
            intent.putExtra("url", url);
            startActivity(intent);
        } else if (id == R.id.login_weixin_button) {
            startWeixinAuth();
        } else if (id == R.id.login_weibo_button) {
            startWeiboAuth();
        } else if (id == R.id.login_qq_button) {
            startQqAuth();
        }
    }

    /**
     * Red when highlighted; otherwise the basic_white_50 colour resource.
     */
    private void setCodeButtonHighlight(boolean highlight) {
        if (highlight) {
            codeButton.setTextColor(Color.parseColor("#ff0000"));
        } else {
            codeButton.setTextColor(getResources().getColor(R.color.basic_white_50));
        }
    }

    private boolean hasPhone() {
        return !TextUtils.isEmpty(phoneEdit.getText().toString().trim());
    }

    /**
     * A valid code needs more than three characters after trimming. For example, "123 " trims to
     * three characters and fails, while "1234" passes.
     */
    private boolean hasValidCode() {
        return !TextUtils.isEmpty(codeEdit.getText().toString().trim())
                && codeEdit.getText()
                .toString()
                .trim().length() > 3;
    }

    private void setClearHidden(boolean hidden) {
        clearButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    //登陆 按钮背景
    private void setLoginButtonEnabled(boolean enabled) {
        // The enabled flag on loginLayout also decides whether its taps reach onClick, so doLogin
        // can only be triggered while the layout is enabled.
        if (enabled) {
            loginLayout.setEnabled(true);
            loginLayout.setBackgroundResource(R.drawable.bg_login_btn_enable);
            loginButton.setTextColor(getResources().getColor(R.color.basic_white));
        } else {
            loginLayout.setEnabled(false);
            loginLayout.setBackgroundResource(R.drawable.bg_login_btn_disable);
            loginButton.setTextColor(getResources().getColor(R.color.basic_black_60));
        }
    }

    private void setTipsVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the view's space, so the surrounding layout does not
        // shift when tips toggle.
        tipsView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        // Passing 0, 0 turns off the transition animation for this screen.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clearing all queued messages stops a pending countdown tick from updating views after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void updateCountdown(int time) {
        // For time 1 or more, the button shows "Ns" and is not clickable, and time-1 is queued 998
        // ms later. Starting at 59, the label goes 59s…1s, then 0 restores the button after about
        // 59 × 998 ms. A negative value such as -1 resets it at once.
        setCodeButtonHighlight(time < 1);
        codeButton.setClickable(time < 1);
        codeButton.setText(time < 1 ? getString(R.string.login_reg_code) : String.format("%ds", time));
        if (time > 0) {
            Message message = Message.obtain();
            message.what = 17;
            message.obj = time - 1;
            handler.sendMessageDelayed(message, 998);
        } else {
            // At the end of the countdown, the colour is decided by whether a phone is entered,
            // overriding the highlight set at the top.
            if (hasPhone()) {
                setCodeButtonHighlight(true);
            } else {
                setCodeButtonHighlight(false);
            }
        }
    }

    private void sendVerificationCode() {
        // No network check passes, so no countdown is started and no request is sent.
        if (!NetworkChecker.isNetworkAvailable(this)) {
            ToastUtils.showToast(LoginActivity.this, getString(R.string.network_error_tips));
            return;
        }

        // In captcha mode without a token, only the dialog is shown; the user must tap again after
        // solving it to send the SMS.
        if (needCaptcha && TextUtils.isEmpty(captchaToken)) {
            showCaptchaDialog();
            return;
        }

        String phone = phoneEdit.getText().toString().trim();
        // Only +86 numbers are length-checked, and they must be exactly 11 characters; other
        // regions skip this check.
        if (countryCode.equals("86") && phone.length() != 11) {
            ToastUtils.showToast(LoginActivity.this, getString(R.string.login_input_phone_error_tips));
            return;
        }

        // The countdown starts before the request returns, so the button is locked immediately and
        // repeated taps cannot send again. onError cancels it.
        Message message = Message.obtain();
        message.obj = 59;
        message.what = 17;
        handler.sendMessage(message);
        codeEdit.requestFocus();

        // The 31 passed here is the same value doLogin passes to SmsVerifyRequest.
        SmsSendRequest request = new SmsSendRequest(phone, countryCode, 31);
        AccountManager.getInstance().requestSmsCode(request, new ApiRequest.ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse emptyResponse) {
                ToastUtils.showToast(_activity, getString(R.string.login_has_send_code_tips));
            }

            @Override
            public void onError(int status, String errorMessage) {
                ToastUtils.showToast(LoginActivity.this, errorMessage);
                // Removes the pending tick, then updateCountdown(-1) restores the button right
                // away.
                handler.removeMessages(17);
                updateCountdown(-1);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void doLogin() {
        // These checks use the untrimmed text, unlike hasPhone and hasValidCode.
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showToast(LoginActivity.this, getString(R.string.login_input_phone_tips));
            return;
        }
        if (TextUtils.isEmpty(codeEdit.getText().toString())) {
            ToastUtils.showToast(LoginActivity.this, getString(R.string.login_input_code_tips));
            return;
        }

        // If the phone field is exactly "10086" and the code matches the one optTool returns, an
        // activity is opened by class name and no login request is made. A code that does not
        // match falls through to the normal SMS login.
        if ("10086".equals(phoneEdit.getText().toString())) {
            if (optTool == null) {
                TotpClock timeCalibrator2 = new TotpClock(this);
                TotpCounter counter = new TotpCounter(60);
                optTool = new TOTPSecret(timeCalibrator2, counter, "YOUR_TOTP_SECRET");
            }

            final String code = optTool.getCodes();
            if (codeEdit.getText().toString().equals(code)) {
                ComponentName localComponentName = new ComponentName(getPackageName(), "com.yixia.hetun.activity.ChangeSettingActivity");
                Intent localIntent = new Intent();
                localIntent.setComponent(localComponentName);
                startActivity(localIntent);
                return;
            }
        }

        // Same check for "10000", opening a different activity by class name.
        if ("10000".equals(phoneEdit.getText().toString())) {
            if (optTool == null) {
                TotpClock timeCalibrator2 = new TotpClock(this);
                TotpCounter counter = new TotpCounter(60);
                optTool = new TOTPSecret(timeCalibrator2, counter, "YOUR_TOTP_SECRET");
            }

            final String code = optTool.getCodes();
            if (codeEdit.getText().toString().equals(code)) {
                ComponentName localComponentName = new ComponentName(getPackageName(), "com.yixia.hetun.activity.SuperAdminActivity");
                Intent localIntent = new Intent();
                localIntent.setComponent(localComponentName);
                startActivity(localIntent);
                return;
            }
        }

        // Swaps the button text for the spinner and disables the layout, blocking a second
        // parallel request. onError, or LoginMemberSaver's onFinish on success, restores them.
        loginButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loginLayout.setEnabled(false);

        SmsVerifyRequest request = new SmsVerifyRequest(31, phoneEdit.getText().toString(), countryCode, codeEdit.getText().toString());

        // The checksum and the sign from ImageVerifyCodeManager are added only when a captcha
        // token is held.
        if (!TextUtils.isEmpty(captchaToken)) {
            request.setChecksum(captchaToken);

            String encryption = ImageVerifyCodeManager.getInstance().getImageCheckSumSign();
            request.setEncryption(encryption);
        }

        AccountManager.getInstance().loginByMobileCode(request, new ApiRequest.ApiCallback<LoginBean>() {

            @Override
            public void onSuccess(LoginBean loginBean) {
                MemberBean member = MemberConverter.toMemberBean(loginBean);
                MemberSession.saveMember(member, LoginMethodEnum.MOBILE);
                handleMemberLogin(member);
            }

            @Override
            public void onError(int status, String errorMessage) {
                ToastUtils.showToast(_activity, errorMessage);
                loginButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                loginLayout.setEnabled(true);
                // These two statuses switch the screen into captcha mode. showCaptchaDialog also
                // stops the countdown and clears the code field.
                if (status == 11070 || status == 11071) {
                    needCaptcha = true;
                    showCaptchaDialog();
                }
            }

            @Override
            public void onComplete() {
                // Clearing the token here means each checksum goes with at most one login request.
                captchaToken = "";
            }
        });
    }

    public void handleMemberLogin(final MemberBean member) {
        // LoginMemberSaver is given the activity's disposables and the member, and startLogin runs
        // it. The callbacks below report its outcome.
        new LoginMemberSaver(disposables, member) {
            @Override
            public void onSuccess(MemberBean member) {
                // The member here is the callback argument, not the outer parameter. Its alias is
                // set to its id, and it is saved again before the login broadcast.
                member.setMemberIdAlias(member.getMemberId());
                MemberSession.saveMember(member, LoginMethodEnum.MOBILE);
                EventBus.getDefault().post(new LoginInfoChangedEvent(LoginInfoChangedEvent.Status.LOGIN));// 广播登录状态变化
                // A member without a nickname is sent to the personal settings screen, while this
                // screen still finishes with RESULT_OK.
                if (null != member && TextUtils.isEmpty(member.getNickname())) {
                    startActivity(new Intent().setClassName(LoginActivity.this, "com.yixia.hetun.activity.SettingPersonalActivity"));
                }
                setResult(Activity.RESULT_OK);
                LoginActivity.this.finish();
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showToast(LoginActivity.this, message);
            }

            @Override
            public void onFinish() {
                // Runs after success or error, returning the controls that doLogin hid.
                loginButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                loginLayout.setEnabled(true);
            }
        }.startLogin();
    }

    private void showCaptchaDialog() {
        // Stops the countdown and clears the code and token, so a stale code or checksum cannot be
        // submitted with the next request.
        handler.removeMessages(17);
        updateCountdown(-1);
        codeEdit.setText("");
        captchaToken = "";
        if (captchaDialog == null) {
            captchaDialog = new PictureCodeDialog(this, R.style.Dialog);
            // Listener is attached only when the dialog is first built. Finishing stores the
            // checksum; cancelling leaves captchaToken empty, so captcha mode still blocks SMS
            // sending.
            captchaDialog.setPictureCodeInputListener(new PictureCodeDialog.OnPictureCodeInputListener() {
                @Override
                public void onPictureCodeFinish(String checksum) {
                    captchaToken = checksum;
                    captchaDialog.dismiss();
                }

                @Override
                public void onPictureCodeCancel() {
                    captchaDialog.dismiss();
                }

            });
        }

        if (!captchaDialog.isShowing()) {
            captchaDialog.showPictureCodeDialog();
        }
    }

    private void hideKeyboard(View v) {
        // Does nothing when _activity is null; otherwise the keyboard is hidden for the window
        // holding the given view.
        if (_activity == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) _activity.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventForFinish(Country country) {
        // Handles the Country posted by CountryCodeAdapter: closes the region dialog and shows the
        // new code. For example, code "1" becomes "+1".
        if (country != null) {
            regionDialog.dismiss();
            countryCode = country.getCode();
            regionView.setText("+" + countryCode);
        }
    }

    @Override
    protected void onPostInit() {

    }

    private void showLoading(String message) {
        // Created once. Repeated calls only show the dialog if hidden and always replace its
        // message, so calling twice just updates the text.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.Dialog);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        loadingDialog.setMessage(message);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void startWeiboAuth() {
        showLoading(getString(R.string.call_weibo));

        Intent intent = new Intent(this, WBAuthActivity.class);
        // Request code 19 is routed to handleWeiboResult in onActivityResult.
        startActivityForResult(intent, 19);
    }

    private void startWeixinAuth() {
        showLoading(getString(R.string.call_weixin));

        // The outcome does not return to this activity directly; it comes through the MessageEvent
        // that WXEntryActivity posts.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), WX_APPID);
            wxApi.registerApp(WX_APPID);
        }

        // When WeChat is missing or too old, the loading dialog is closed and a toast explains
        // why; no request is sent.
        if (!wxApi.isWXAppInstalled()) {
            dismissLoading();
            ToastUtils.showToast(LoginActivity.this, R.string.sns_weixin_uninstall);
            return;
        }

        if (!wxApi.isWXAppSupportAPI()) {
            dismissLoading();
            ToastUtils.showToast(LoginActivity.this, R.string.sns_weixin_version_low);
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // state is "hetun" followed by the current time in milliseconds, e.g. 12345 gives
        // "hetun12345".
        req.state = "hetun" + new Date().getTime();

        wxApi.sendReq(req);
    }

    private void startQqAuth() {
        showLoading(getString(R.string.call_qq));

        Intent intent = new Intent(this, QQAuthActivity.class);
        // Request code 20 is routed to handleQqResult in onActivityResult.
        startActivityForResult(intent, 20);
    }

    private void handleWeiboResult(Intent intent) {
        // Reads the "token" and "openid" extras set by WBAuthActivity; onActivityResult only calls
        // this for RESULT_OK.
        String accessToken = intent.getStringExtra("token");
        String id = intent.getStringExtra("openid");

        showLoading(getString(R.string.msg_logining));

        WeiboLoginHelper helper = new WeiboLoginHelper();
        showLoading(getString(R.string.msg_logining));
        helper.setListener(new WeiboLoginHelper.WeiboLoginCallback() {
            @Override
            public void onLoginSuccess(String weiboOpenId, int expires, String weiboAccessToken, String name, String weiboNickName, String weiboPic) {

                // name fills the first two constructor slots, where the WeChat and QQ paths pass
                // their two separate ids. The result is sent to the server through loginCallback.
                SocialAccountBean m = new SocialAccountBean(name, name, weiboNickName, weiboPic, weiboAccessToken, "", "", "", 0, 0, expires, false, 0);

                AccountManager.getInstance().loginWithSocial(m, loginCallback);
            }

            @Override
            public void onNoData() {
                // The helper found no profile data, so loading ends without a server login.
                dismissLoading();
            }

            @Override
            public void onFinished() {

            }
        });

        helper.login(this, accessToken, id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if (event instanceof MessageEvent) {
            showLoading(getString(R.string.msg_logining));
            // Null content means WeChat auth did not succeed, so the loading just shown is closed
            // again. This method handles every MessageEvent, whatever its id.
            if (event.getContent() == null) {
                dismissLoading();
            } else {
                // WeChatTokenLoader exchanges the code stored in WXEntryActivity.code, which is
                // the same value as the event content, for an access token. A failed or null
                // result closes loading and shows a toast.
                new WeChatTokenLoader() {
                    @Override
                    public void onTokenResult(boolean status, WxAccessToken token) {
                        if (status && token != null) {
                            handleWeixinLogin(token);
                        }else {
                            dismissLoading();
                            ToastUtils.showToast(LoginActivity.this._activity, "登录失败，是试试其他方式登录");
                        }

                    }
                }.requestToken(WXEntryActivity.code);
            }
        }
    }

    private void handleWeixinLogin(WxAccessToken token) {
        // WxLoginHelper is given openId, unionId and access token. On success it sends the profile
        // to the server through loginWithWeixin, with loginCallback finishing the flow.
        WxLoginHelper helper = new WxLoginHelper();
        helper.setListener(new WxLoginHelper.WxLoginCallback() {
            @Override
            public void onLoginSuccess(String nickName, int type, String weixinAccessToken, String weixinOpenId, String weixinUnionId, String id, String pic) {
                SocialAccountBean m = new SocialAccountBean(weixinOpenId, weixinUnionId, nickName, pic, weixinAccessToken, "", "", "", 0, 0, type, false, 0);
                AccountManager.getInstance().loginWithWeixin(m, loginCallback);
            }

            @Override
            public void onNoData() {
                dismissLoading();
            }

            @Override
            public void onFinished() {

            }
        });

        helper.login(this, token.getOpenId(), token.getUnionId(), token.getAccessToken());
    }

    private void handleQqResult(Intent intent) {
        // Reads the "token", "openid" and "unionId" extras set by QQAuthActivity. Note that
        // helper.login takes them in the order token, unionId, openid.
        String accessToken = intent.getStringExtra("token");
        String id = intent.getStringExtra("openid");
        String unionId = intent.getStringExtra("unionId");

        showLoading(getString(R.string.msg_logining));

        QQLoginHelper helper = new QQLoginHelper();
        helper.setListener(new QQLoginHelper.QQLoginCallback() {
            @Override
            public void onLoginSuccess(String QQOpenId, int expires, String QQAccessToken, String QQId, String QQUnionId, String QQNickName, String QQPic) {
                // QQId and QQUnionId fill the two id slots, and the expiry fills the same slot the
                // Weibo path uses for its expiry.
                SocialAccountBean m = new SocialAccountBean(QQId, QQUnionId, QQNickName, QQPic, QQAccessToken, "", "", "", 0, 0, expires, false, 0);
                AccountManager.getInstance().loginWithQQ(m, loginCallback);
            }

            @Override
            public void onNoData() {
                dismissLoading();
            }

            @Override
            public void onFinished() {

            }
        });

        helper.login(this, accessToken, unionId, id);
    }


    //处理微博、QQ登陆返回的信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the dialog opened by startWeiboAuth or startQqAuth on any result, including
        // cancel. The handlers reopen it with the logging-in message.
        dismissLoading();
        if (resultCode != RESULT_OK) {
            return;
        }

        // 19 is Weibo and 20 is QQ, matching the codes passed to startActivityForResult; other
        // codes are ignored.
        switch (requestCode) {
            case 19:
                handleWeiboResult(data);
                break;
            case 20:
                handleQqResult(data);
                break;
            default:
                break;
        }
    }
}
