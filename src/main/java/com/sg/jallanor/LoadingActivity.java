/*
 * Runs the startup sequence: it asks for consent and, on older Android versions, storage and audio
 * permissions; it fetches app settings from a server, refreshes the saved membership state,
 * fetches temporary storage credentials, and then opens the home screen. Control moves through
 * chained callbacks: bindData calls init directly or after the consent dialog, init's success
 * handler calls initAliFile, and initAliFile's success handler starts HomeActivity and closes this
 * screen. Results go into BaseRecordApplication's static setters and into preferences, where later
 * screens read them. Either network failure shows an alert whose click ends the process.
 */
package com.sg.jallanor;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.sg.jallanor.activity.home.HomeActivity;
import com.sg.jallanor.ali.AliOss;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.common.BaseRecordApplication;
import com.sg.jallanor.model.AliFileInfo;
import com.sg.jallanor.model.AppInfoModel;
import com.sg.jallanor.model.UserInfo;
import com.sg.jallanor.sqlitedb.DbManager;
import com.sg.jallanor.utils.OKHttpUtils;
import com.sg.jallanor.utils.PermissionDialogUtils;
import com.sg.jallanor.utils.PreferencesUtils;
import com.sg.pririlio.http.OkHttpResponseListener;
import com.sg.pririlio.permission.PermissionUtil;
import com.sg.pririlio.utils.DialogUtils;
import com.sg.pririlio.utils.GsonUtil;
import com.sg.pririlio.utils.listener.OnAlertListener;
import com.sg.pririlio.utils.listener.OnConfirmListener;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends BaseRecordActivity {

    @Override
    protected void bindData() {
        // When the launcher brings an existing task to the front, this activity is created on top
        // of it; closing it at once returns the user to the screen that was already open instead
        // of repeating startup.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            goBack();
        } else {
            // In this file the permission-tips preference is written only by initAliFile, after a
            // fully successful start, so the consent dialog shows on every launch until one
            // startup completes.
            if (TextUtils.isEmpty(PreferencesUtils.getPermissionTips(this))) {
                PermissionDialogUtils.showConfirmByContent(this, "极速录音转文字需要以下权限才能正常使用",
                        "同意并授权", "不同意", new OnConfirmListener() {
                            @Override
                            public void onConfirmClick(int type) {
                                // Runtime permission requests are made only up to Android 9 (API
                                // 28); on newer versions init runs without asking here. On the
                                // older path, init is handed to PermissionUtil as its callback.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                                    PermissionUtil.checkOrRequestPermission(LoadingActivity.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                                            true, () -> init());
                                } else {
                                    init();
                                }
                            }

                            @Override
                            public void onCancelClick(int type) {
                                // Declining consent ends the whole process rather than just
                                // closing this screen.
                                System.exit(0);
                            }
                        });
            } else {
                init();
            }
        }
    }


    /**
     * Fetches the app settings and copies the token, merchant id, app id and private key into
     * application-wide static state. It then works out membership before moving on to the storage
     * credentials.
     */
    final void init() {
        OKHttpUtils.post("https://service.example/wx/sys-info", null,
                new OkHttpResponseListener() {
                    @Override
                    public void onSuccess(String result) {
                        AppInfoModel appInfoModel = GsonUtil.gsonToBean(result, AppInfoModel.class);
                        BaseRecordApplication.setToken(appInfoModel.getToken());
                        BaseRecordApplication.setMchId(appInfoModel.getMch_id());
                        BaseRecordApplication.setAliAppId(appInfoModel.getAli_appid());
                        BaseRecordApplication.setPrivateKey(appInfoModel.getPrivateKey());

                        // Stores the database name for the current user id; the database instance
                        // is created later in the same handler.
                        PreferencesUtils.saveDbNameByAccount(LoadingActivity.this, BaseRecordApplication.getCurrentUserId());
                        UserInfo userInfo = PreferencesUtils.getUserInfo(LoadingActivity.this);
                        // An end time of -1 means no expiry. Any other end time at or before now
                        // clears the stored membership. For example, an endTime of 1000 with a
                        // current time of 2000 resets endTime to 0, the end date to empty and
                        // isVip to 0, then saves the user. A reset record with end time 0 takes
                        // this branch again on the next launch.
                        if (userInfo.getEndTime() != -1 && userInfo.getEndTime() <= System.currentTimeMillis()) {
                            BaseRecordApplication.setIsVip(false);
                            userInfo.setEndTime(0);
                            userInfo.setEndDate("");
                            userInfo.setIsVip(0);
                            PreferencesUtils.saveUserInfo(LoadingActivity.this, userInfo);
                        } else {
                            BaseRecordApplication.setIsVip(true);
                        }
                        // Called only to create the database instance; the returned value is not
                        // kept.
                        DbManager.getInstance();

                        initAliFile();
                    }

                    @Override
                    public void onFail(String errMsg) {
                        DialogUtils.showAlert(LoadingActivity.this, "自动登录失败", new OnAlertListener() {
                            @Override
                            public void onAlertClick(int type) {
                                System.exit(0);
                            }
                        });
                    }
                }
        );
    }

    /**
     * Requests temporary storage credentials. On a "200" status code it sets up the AliOss
     * singleton with the key id, secret and security token, then leaves for the home screen.
     */
    private void initAliFile() {
        OKHttpUtils.post("https://service.example/sts-server/get", null,
                new OkHttpResponseListener() {
                    @Override
                    public void onSuccess(String result) {
                        AliFileInfo aliFileInfo = GsonUtil.gsonToBean(result, AliFileInfo.class);
                        // Any other status code is passed to this listener's own onFail, so it
                        // shows the same alert as a network error.
                        if (aliFileInfo.getStatusCode().equals("200")) {
                            AliOss.getInstance()
                                    .init(LoadingActivity.this, aliFileInfo.getAccessKeyId(),
                                            aliFileInfo.getAccessKeySecret(), aliFileInfo.getSecurityToken());
                            // Marks consent as done, so bindData skips the dialog on later
                            // launches.
                            PreferencesUtils.savePermissionTips(LoadingActivity.this, "1");
                            // The home screen opens after 100 ms. The one-shot task cancels its
                            // own timer after starting HomeActivity and closing this screen.
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    HomeActivity.showHome(LoadingActivity.this);
                                    goBack();
                                    timer.cancel();
                                }
                            }, 100);
                        } else {
                            onFail(aliFileInfo.getStatusCode());
                        }
                    }

                    @Override
                    public void onFail(String errMsg) {
                        DialogUtils.showAlert(LoadingActivity.this, "自动登录失败", new OnAlertListener() {
                            @Override
                            public void onAlertClick(int type) {
                                System.exit(0);
                            }
                        });
                    }
                }
        );
    }

    @Override
    public void windowMode() {
        super.windowMode();
        // The no-title feature must be requested before content is set; the fullscreen flag hides
        // the status bar while loading.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_loading;
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
    }
}
