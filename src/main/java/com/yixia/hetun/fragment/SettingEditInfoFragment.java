/*
 * Lets the signed-in member edit their profile and sends the edited profile to the server. On
 * start, the fields are filled from the member held in MemberSession. The avatar goes through
 * several steps: a permission check, a Matisse picker, a square crop, and an upload that stores
 * the returned URL in avatarUrl. The sex and birthday dialogs only change the labels and the birth
 * fields. saveProfile reads all of this back, sends it to ProfileManager, and on success writes
 * the same values into the local session and posts an info-changed event.
 */
package com.yixia.hetun.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.soundcloud.android.crop.Crop;
import com.yixia.account.profile.ProfileManager;
import com.yixia.account.model.AccountInfoBean;
import com.yixia.account.model.response.EmptyResponse;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;
import com.yixia.base.http.UploadRequest;
import com.yixia.base.request.param.Param;
import com.yixia.base.view.ToastUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.dialog.PublicCheckSaveDialog;
import com.yixia.hetun.dialog.SelectSexDialog;
import com.yixia.hetun.dialog2.PermissionPhotoDialog;
import com.yixia.hetun.library.api.ApiConfig;
import com.yixia.hetun.library.bean.LoginMethodEnum;
import com.yixia.hetun.library.bean.MemberBean;
import com.yixia.hetun.library.bean.event.LoginInfoChangedEvent;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.hetun.view.CircleImageView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 编辑个人信息
 */
public class SettingEditInfoFragment  extends SettingBaseFragment implements View.OnClickListener{

    /**
     * The view fields are looked up in initViews, so they stay null until onActivityCreated has
     * run.
     */
    private ImageView backButton;
    private TextView centerTitle;
    private FrameLayout avatarLayout;
    private CircleImageView avatarImage;
    private TextView avatarText;
    private TextView nicknameText;
    private TextView sexText;
    private LinearLayout sexLayout;
    private TextView birthdayText;
    private TextView signText;
    private EditText nameEdit;
    /**
     * Snapshot of MemberSession's member taken in initViews; it is null when no member is stored,
     * and then no fields are pre-filled.
     */
    private MemberBean member;
    private PermissionPhotoDialog loadingDialog;
    private View rootView;
    private SelectSexDialog sexDialog;
    private PublicCheckSaveDialog exitDialog;
    /**
     * Birth date in calendar terms, with the month 1-based. birthYear stays 0 until a birthday is
     * loaded or picked, and saveProfile treats 0 as having no birthday.
     */
    private int birthDay;
    private int birthMonth;
    private int birthYear;
    /**
     * URL sent as the avatar on save: the member's current avatar at start, replaced by the URL
     * the upload response returns.
     */
    private String avatarUrl;
    private boolean saveEnabled = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates and keeps the root; the views are looked up later in onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_setting_editinfo,container,false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * 返回键处理，已处理时返回true
     */
    public boolean handleBack() {
        // Returns false when the view was never created or the fragment is detached, so the caller
        // handles back itself. Otherwise back is consumed and the user must confirm through the
        // exit dialog.
        if (rootView == null || isDetached()){
            return false;
        }

        showExitDialog();
        return true;
    }


    @Override
    public void onClick(View v) {
        // The three avatar views all lead to the same picker, and the save button in the title bar
        // runs saveProfile.
        switch (v.getId()) {
            case R.id.bt_back:
                handleBack();
                break;
            case R.id.tv_right:
                saveProfile();
                break;
            case R.id.tv_avatar:
            case R.id.iv_avatar:
            case R.id.fl_avatar:
                pickAvatar();
                break;
            case R.id.ll_sex:
                showSexDialog();
                break;
            case R.id.tv_birthday:
                showBirthdayPicker();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 8 is the one pickAvatar passes to Matisse's forResult.
        if (requestCode == 8) {
            //Matisse回调
            if (resultCode == getActivity().RESULT_OK) {
                List<Uri> result = Matisse.obtainResult(data);
                if (result != null && result.size() > 0) {
                    // The crop output goes to a new cache file named after the current millisecond
                    // time, for example 1700000000000.jpg. Any old file with that name is deleted
                    // first.
                    File cropFile = new File(getActivity().getCacheDir(), String.valueOf(System.currentTimeMillis()) + ".jpg");
                    if (cropFile.exists()) {
                        cropFile.delete();
                    }
                    Uri outUri = Uri.fromFile(cropFile);
                    // Only the first picked image is cropped, since the picker allows one. The
                    // crop result comes back to this fragment under Crop.REQUEST_CROP.
                    Crop.of(result.get(0), outUri).asSquare().start(getActivity(), this);
                }
            }
        }
        if (requestCode == Crop.REQUEST_CROP) {
            //crop回调
            if (resultCode == getActivity().RESULT_OK) {
                Uri output = Crop.getOutput(data);
                // The cropped file's local path is handed to uploadAvatar, which shows it at once
                // and starts the upload.
                uploadAvatar(output.getPath());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 7 is the request pickAvatar makes for camera and storage together. Two grants
        // reopen the picker. Any other outcome, including a result array that is not two long,
        // shows the photo-permission dialog instead.
        if (requestCode == 7) {
            if (grantResults.length!= 2){
                showLoadingDialog();
                return;
            }

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                pickAvatar();
            } else {
                showLoadingDialog();
            }
        }
    }

    /**
     * The dialog shown here is the photo-permission dialog. It is built once, cannot be dismissed
     * by tapping outside, and is not shown a second time while already visible.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new PermissionPhotoDialog(getContext(), R.style.Dialog);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(String avatarPath) {
        final String path = avatarPath;
        final File avatarFile = new File(avatarPath);
        // The local file is shown in the avatar view before the upload starts, so the picture
        // changes even if the upload fails.
        Glide.with(SettingEditInfoFragment.this).load(avatarFile).into(avatarImage);
        avatarImage.setVisibility(View.VISIBLE);

        // The request is an anonymous UploadRequest. Its only effects here are the URL, the header
        // that carries the local path, and parseResponse, which stores the returned URL.
        UploadRequest request = new UploadRequest() {

            private List<Param> params = new ArrayList<>();
            private Map<String, String> headers = new HashMap<>();

            @Override
            public String getUrl() {
                return String.format("%s%s%s", ApiConfig.scheme, ApiConfig.host, "/common/api/upload_headface");
            }

            @Override
            @NonNull
            public List<Param> getParams() {
                return params;
            }

            @Override
            public void parseResponse(Reader reader) {
                Type cityBeanType = new TypeToken<ResponseBean<Map<String,String>>>() {
                }.getType();
                // The response is parsed as a ResponseBean whose data is a string map; avatarUrl
                // is overwritten with the value under the url key.
                ResponseBean<Map<String,String>> data = GsonFactory.createGson().fromJson(reader, cityBeanType);
                avatarUrl = data.getData().get("url");

            }

            @Override
            public Map<String, String> getHeaders() {
                // Each call puts the same key into the shared header map, so repeated calls leave
                // one entry.
                headers.put("headface",path);
                return headers;
            }

            @Override
            public File getFile() {
                return null;
            }

            @Override
            public void onTotal(long total) {

            }

            @Override
            public void onProgress(long progress) {

            }

            @Override
            public boolean onStartRequest() {
                return true;
            }

            @Override
            public boolean onEndRequest() {
                return true;
            }

            @Override
            public boolean zip() {
                return false;
            }

            @NonNull
            @Override
            public String getGroup() {
                return null;
            }

            @Nullable
            @Override
            public Map<String, String> getBody() {
                return null;
            }

            @Nullable
            @Override
            public String getVersion() {
                return "1.0.0";
            }

            @NonNull
            @Override
            public String getFunction() {
                return "1000";
            }

            @Override
            public void onSuccess() {

            }

        };

        // Nothing waits on the upload. If save is pressed before the response arrives, avatarUrl
        // still holds the previous value.
        RequestManager.getInstance().upload(request);

    }

    /**
     * 初始化UI
     */
    private void initViews() {

         backButton = rootView.findViewById(R.id.bt_back);
         centerTitle = rootView.findViewById(R.id.tv_center);
         // The same title bar layout is used here. The right-hand text view becomes the visible
         // save button.
         centerTitle.setText(getResources().getString(R.string.setting_title));
         TextView saveButton = rootView.findViewById(R.id.tv_right);
         saveButton.setText(getResources().getString(R.string.setting_editinfo_save));
         saveButton.setVisibility(View.VISIBLE);

         avatarLayout = rootView.findViewById(R.id.fl_avatar);
         avatarImage = rootView.findViewById(R.id.iv_avatar);
         avatarText = rootView.findViewById(R.id.tv_avatar);
         nicknameText = rootView.findViewById(R.id.tv_nikename);
         sexText = rootView.findViewById(R.id.tv_sex);
         sexLayout = rootView.findViewById(R.id.ll_sex);
         birthdayText = rootView.findViewById(R.id.tv_birthday);
         signText = rootView.findViewById(R.id.tv_sign);
         nameEdit = rootView.findViewById(R.id.edit_name);

        member = MemberSession.getMember();
        if (member != null) {
            // Sex code 0 is shown as 未知, code 1 as 男, and any other value as 女. saveProfile maps
            // these labels back to codes.
            if (member.getSex() == 0) {
                sexText.setText("未知");
            } else {
                sexText.setText(member.getSex()==1?"男":"女");
            }

            // Empty fields get only a hint, so their text stays empty. For the nickname this means
            // the save check fails until a name is typed.
            if (TextUtils.isEmpty(member.getDescription())){
                signText.setHint("未填写");
            }else {
                signText.setText(member.getDescription());
            }

            if (TextUtils.isEmpty(member.getNickname())) {
                nameEdit.setHint("未填写");
            } else {
                nameEdit.setText(member.getNickname());
            }
            if (!TextUtils.isEmpty(member.getAvatar())){
                Glide.with(SettingEditInfoFragment.this).load(member.getAvatar()).into(avatarImage);
                avatarUrl = member.getAvatar();
                avatarImage.setVisibility(View.VISIBLE);
            }
        }

        // The stored birthday is in seconds and is multiplied by 1000 to get milliseconds. For
        // example, 946684800 seconds becomes 946684800000 ms and shows as 2000-01-01 in a UTC
        // zone.
        if (member != null && member.getBirthday() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            birthdayText.setText(sdf.format(member.getBirthday()*1000));

            Date date = new Date(member.getBirthday()*1000);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            birthYear = cal.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based, so 1 is added to keep birthMonth 1-based like the
            // picker's handler does.
            birthMonth = cal.get(Calendar.MONTH) + 1;
            birthDay = cal.get(Calendar.DAY_OF_MONTH);
        }
         backButton.setOnClickListener(this);
         saveButton.setOnClickListener(this);
         birthdayText.setOnClickListener(this);
         sexLayout.setOnClickListener(this);
         avatarText.setOnClickListener(this);
         avatarLayout.setOnClickListener(this);
         avatarImage.setOnClickListener(this);

         // A tap on any empty part of the page hides the soft keyboard that the name field opened.
         rootView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                hideKeyboard();
             }
         });
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(){
        // The token of the fragment's root view is enough to close the keyboard for the window
        // that holds it.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    /**
     * 头像点击
     */
    private void pickAvatar() {
        // Runtime permission checks exist only from API 23 on. On older versions the picker opens
        // at once.
        if (Build.VERSION.SDK_INT >= 23) {
            // Both camera and storage must already be granted. If either is missing, both are
            // requested under code 7, and onRequestPermissionsResult calls this method again once
            // they are granted.
            if (getActivity().checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || getActivity().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 7);
            } else {
                //Matisse选择照片
                Matisse.from(this)
                        .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                        .showSingleMediaType(true)
                        .countable(false)
                        .maxSelectable(1)
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(false, "com.yixia.hetun.fileprovider"))
                        .restrictOrientation(1)
                        .thumbnailScale(0.85f)
                        .theme(R.style.Matisse_Dracula)
                        .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                        .forResult(8);
            }
        } else {
            //Matisse选择照片
            Matisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                    .showSingleMediaType(true)
                    .countable(false)
                    .maxSelectable(1)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(false, "com.yixia.hetun.fileprovider"))
                    .restrictOrientation(1)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Matisse_Dracula)
                    .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                    .forResult(8);
        }
    }

    /**
     * 修改性别
     */
    private void showSexDialog() {
        // The dialog and its listener are made once and reused. Choosing a sex only changes
        // sexText, and the new value is read back when saving.
        if (sexDialog == null) {
            sexDialog = new SelectSexDialog(getContext(), R.style.Dialog);
            sexDialog.setOnSexSelectListener(new SelectSexDialog.OnSexSelectListener() {
                @Override
                public void onManSelected() {
                    sexText.setText("男");
                    // 男

                }

                @Override
                public void onWomanSelected() {
                    // 女
                    sexText.setText("女");
                }
            });
        }

        if (!sexDialog.isShowing()) {
            sexDialog.show();
        }
    }

    /**
     * 选择生日
     */
    private void showBirthdayPicker() {


        // 当前日期
        final Calendar c = Calendar.getInstance();
        // The picker opens on today's date, not on the stored birthday.
        final int currentYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH);
        int currentDay = c.get(Calendar.DAY_OF_MONTH);

        // 弹出日期选择对话框
        new DatePickerDialog(getContext(), R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                // Only a year after the current one is rejected. When that happens, the earlier
                // birthday fields and the label stay as they were.
                if (year>currentYear){
                    ToastUtils.showToast(getContext(),"不能选取大于本年的年份~");
                    return;
                }

                birthYear = year;
                // DatePicker months are 0-based. For example, picking 5 March 2000 gives month 2,
                // stores birthMonth 3, and shows 2000-3-5.
                birthMonth = month + 1;
                birthDay = day;

                birthdayText.setText(String.format(Locale.CHINA, "%d-%d-%d", year, month + 1, day));

                birthdayText.setSelected(true);
            }

        }, currentYear, currentMonth, currentDay).show();
    }


    /**
     * 选择是否保存退出
     */
    private void showExitDialog() {
        // Built once. Confirming dismisses the dialog and passes back to the activity, which
        // leaves without saving; cancel only dismisses.
        if (exitDialog == null) {
            exitDialog = new PublicCheckSaveDialog(getActivity(), R.style.Dialog);
            exitDialog.setListener(new PublicCheckSaveDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    exitDialog.dismiss();
                    FragmentActivity activity = getActivity();
                    if (activity!=null){
                        activity.onBackPressed();
                    }
                }

                @Override
                public void onCancel() {
                    exitDialog.dismiss();
                }
            });
        }

        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }



    /**
     * 写入本地
     */
    private void saveLocalInfo(int sex,long birthday){
        // Writes into the session member the same values that were sent to the server, saves it
        // under the mobile login method, and then posts the event so listeners reload the profile.
        MemberSession.getMember().setNickname(nameEdit.getText().toString());
        MemberSession.getMember().setSex(sex);
        MemberSession.getMember().setAvatar(avatarUrl);
        MemberSession.getMember().setBirthday(birthday);
        MemberSession.getMember().setDescription(signText.getText().toString());
        MemberSession.saveMember(MemberSession.getMember(), LoginMethodEnum.MOBILE);
        EventBus.getDefault().post(new LoginInfoChangedEvent(LoginInfoChangedEvent.Status.INFO_CHANGED));
    }

    /**
     * 保存设置
     */
    public void saveProfile() {

        // The nickname must be 2 to 29 characters long. For example, "ab" passes and a
        // 30-character name is rejected.
        if (nameEdit.getText().toString().length() < 2) {
            ToastUtils.showToast(getContext(), "最少2个字");
            return;
        }

        if (nameEdit.getText().toString().length() >= 30) {
            ToastUtils.showToast(getContext(), "您的昵称太长了");
            return;
        }
        if (nameEdit.getText().toString().length() == 0 ) {
            ToastUtils.showToast(getContext(), "昵称不能为空");
            return;
        }

        //生日
        final Date birthDate = birthYear == 0 ? new Date(0) : new GregorianCalendar(birthYear, (birthMonth - 1), birthDay).getTime();

        // Sex is 1 when the text is exactly 男, 0 when it is 未知; any other text is sent as 2.
        final int sex = sexText.getText().toString().equals("男") ? 1 : (sexText.getText().toString().equals("未知") ? 0 : 2);
        // The birthday is sent in seconds. With birthYear 0 it is new Date(0), so 0 is sent.
        // Otherwise it is local midnight of the chosen date, because the GregorianCalendar takes a
        // 0-based month.
        AccountInfoBean accountInfo =new AccountInfoBean(nameEdit.getText().toString(),sex,avatarUrl,birthDate.getTime() / 1000,"",signText.getText().toString());


        ProfileManager.getInstance().updateMemberBase(accountInfo, new ApiRequest.ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse data) {
                // The local copy and the event change only after the server accepts, and the page
                // then closes through onBackPressed. On error the page stays open and shows the
                // server message.
                saveLocalInfo(sex,birthDate.getTime() / 1000);
                Activity activity1 = (Activity) getActivity();
                if (activity1!=null){
                    activity1.onBackPressed();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.showToast(getContext(),"修改失败："+errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
