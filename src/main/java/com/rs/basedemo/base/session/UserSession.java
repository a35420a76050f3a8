/*
 * Holds the app's login state. Login data is persisted through SpUtils under fixed keys, and an
 * in-memory loggedIn flag mirrors the stored "isLogin" value. restoreLoginState reloads the flag
 * and the user info from storage, and login writes a fresh token set. logout wipes that data,
 * finishes every activity in ActivityStack and opens LoginActivity. The expiry event and the
 * logged-in-elsewhere event share one AtomicBoolean, so only one kick dialog is shown at a time.
 * That flag is reset when the dialog closes, when no activity can show it, or when the user logs
 * out.
 */
package com.rs.basedemo.base.session;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Pair;

import com.jxbpxh.edu.R;
import com.rs.basedemo.base.App;
import com.rs.basedemo.model.json.UserInfo;
import com.rs.basedemo.ui.login.LoginActivity;
import com.rs.basedemo.util.SpUtils;
import com.rs.basedemo.view.dialog.BaseDialog;
import com.rs.basedemo.view.dialog.TipDialog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.atomic.AtomicBoolean;

public class UserSession {

    private static UserSession instance;
    private final com.google.gson.Gson jsonParser = new com.google.gson.Gson();
    private UserInfo userInfo;
    private boolean loggedIn;
    /**
     * Set to true by whichever of onLoginExpired or onLoggedInElsewhere wins compareAndSet.
     * Cleared on dialog dismiss, on dialog cancel, when no activity can show the dialog, or on
     * logout.
     */
    private final AtomicBoolean kickDialogShowing = new AtomicBoolean(false);

    //获取单例对象
    public static UserSession getSharedInstance() {
        return getInstance();
    }

    public static UserSession getInstance() {
        // Creates the instance lazily. The synchronized re-check keeps two threads that race on
        // the first call from each building their own.
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    private void showKickedDialog(String message) {
        // With no activity on the stack there is nothing to show the dialog on, so the flag is
        // cleared and a later expiry or elsewhere event can show it.
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (activity == null) {
            kickDialogShowing.set(false);
            return;
        }
        // The dialog is built and shown on that activity's UI thread, so this method can be called
        // from any thread.
        activity.runOnUiThread(new Runnable() {

            private void resetKickFlagOnDismiss(DialogInterface di) {
                kickDialogShowing.set(false);
            }

            private void resetKickFlagOnCancel(DialogInterface di) {
                kickDialogShowing.set(false);
            }

            @Override
            public void run() {
                TipDialog dialog = new TipDialog.TipDialogBuilder(activity, 1, message)
                        .setLeftText("重新登录")
                        .setLeftListener(new BaseDialog.OnDialogButtonClickListener() {
                            @Override
                            public void onClick(BaseDialog dialog, View view) {
                                // The only button dismisses the dialog and then logs out. Logging
                                // out also clears the kick flag and returns the user to the login
                                // screen.
                                dialog.dismiss();
                                logout();
                            }
                        })
                        .create();
                dialog.show();
                // The listeners are attached after show. Either closing path clears the flag, so a
                // later expiry or elsewhere event can show a new dialog.
                dialog.getDialog().setOnDismissListener(di -> {
                    resetKickFlagOnDismiss(di);
                });
                dialog.getDialog().setOnCancelListener(di -> {
                    resetKickFlagOnCancel(di);
                });

            }
        });
    }

    public void clearLoginData() {
        // Overwrites tokens, ids and names with empty strings and sets isLogin to false; the keys
        // are not deleted. role_id, user_info and expiresTimes are left untouched.
        SpUtils.putAll(App.getApp(), new Pair<>("token_type", ""),
                new Pair<>("access_token", ""),
                new Pair<>("refresh_token", ""),
                new Pair<>("Authorization", ""),
                new Pair<>("user_id", ""),
                new Pair<>("user_name", ""),
                new Pair<>("isLogin", false));
    }

    public String getRoleId() {
        return SpUtils.getStringOrDefault(App.getApp(), "role_id", "");
    }

    //获取登录的的用户唯一标识
    public String getUserName() {
        return SpUtils.getString(App.getApp(), "user_name");
    }

    //获取登录的的用户唯一标识
    public String getUserId() {
        return SpUtils.getString(App.getApp(), "user_id");
    }

    public void restoreLoginState() {
        // Defaults to false when nothing was stored, so a fresh install starts logged out.
        loggedIn = SpUtils.getBoolean(App.getApp(), "isLogin", false);
        if (loggedIn) {
            String userInfoStr = SpUtils.getString(App.getApp(), "user_info");
            // Nothing in this class writes user_info, so the stored string comes from elsewhere.
            userInfo = jsonParser.fromJson(userInfoStr, UserInfo.class);
        } else {
            userInfo = null;
        }
    }

    //是否已经登录
    public boolean isLoggedIn() {
        
        return loggedIn;
    }

    //退出登录
    public void logout() {
        // The memory flag and stored data are cleared before activities are finished and the login
        // screen is started. The new screen therefore sees a logged-out session.
        loggedIn = false;
        clearLoginData();
        ActivityStack.getInstance().finishAll();
        LoginActivity.start(null);
        kickDialogShowing.set(false);
    }

    public void onLoginExpired() {
        // Only the first of any overlapping expiry or elsewhere events shows a dialog. Later
        // events are dropped until the flag is reset.
        if (kickDialogShowing.compareAndSet(false, true)) {
            showKickedDialog(App.getApp().getString(R.string.login_expire));
        }
    }

    //被挤兑了
    public void onLoggedInElsewhere() {
        if (kickDialogShowing.compareAndSet(false, true)) {
            showKickedDialog(App.getApp().getString(R.string.other_login));
        }
    }

    public void setLoggedIn(boolean loggedIn) {
        // Updates the memory flag and the stored isLogin value together, so a later
        // restoreLoginState reads back the same value.
        this.loggedIn = loggedIn;
        SpUtils.put(App.getApp(), "isLogin", loggedIn);
    }

    /**
     * Authorization is stored as tokenType, a space, then accessToken; for example, "Bearer" and
     * "abc" give "Bearer abc". expiresTimes is an absolute time in epoch seconds: now plus
     * expiresIn, so 1000000 plus 7200 gives 1007200. The crash-report uid tag is added only when
     * userId is non-empty.
     */
    public void saveLoginData(String tokenType, String accessToken, String refreshToken, int expiresIn, String userId, String loginName) {
        if (!TextUtils.isEmpty(userId)) {
            CrashReport.putUserData(App.getApp(), "uid", userId);
        }
        SpUtils.putAll(App.getApp(),
                new Pair<>("token_type", tokenType),
                new Pair<>("access_token", accessToken),
                new Pair<>("refresh_token", refreshToken),
                new Pair<>("Authorization", tokenType + " " + accessToken),
                new Pair<>("expiresTimes", System.currentTimeMillis() / 1000 + expiresIn),
                new Pair<>("user_id", userId),
                new Pair<>("user_name", loginName),
                new Pair<>("isLogin", true));
    }

    //保存登陆信息
    public void login(String tokenType, String accessToken, String refreshToken,
                      int expiresIn, String userId, String userName) {
        // Sets the memory flag first. saveLoginData then stores isLogin as true, so memory and
        // storage agree.
        loggedIn = true;
        saveLoginData(tokenType, accessToken, refreshToken, expiresIn, userId, userName);
    }

    public void setRoleId(String roleId) {
        // clearLoginData does not touch role_id, so the stored role survives logout.
        SpUtils.put(App.getApp(), "role_id", roleId);
    }
}
