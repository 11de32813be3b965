/*
 * Drives a one-click phone-number login or registration flow through the JVerification SDK. A
 * caller gets the shared instance from getInstance, can supply a presenter with setLogP or
 * setRegP, and then calls onekeyRegistConfig, which applies a custom authorization-page layout and
 * opens the page. The SDK's result callback hands the returned token and the stored presenter to
 * the login listener when type is 0, or to the register listener when type is 1. Cancel and
 * failure are reported as codes through OnOneLogListener. The callbacks read the instance fields
 * when they fire, so a later getInstance call redirects them.
 */
package com.example.jingpinji.api.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.example.jingpinji.presenter.LogPstImpl;
import com.example.jingpinji.presenter.RegPstImpl;
import com.example.jingpinji.view.OneLogFailActivity;

public class OneLogUi {
    private static OneLogUi oneLogUi;
    private CacheDiskUtils cache = CacheDiskUtils.getInstance();
    private Context context;
    private OnOneLogListener listener;
    /**
     * Chooses where a successful token goes: 0 sends it to the login listener, 1 to the register
     * listener, and any other value drops it.
     */
    private int type;
    private OnLogClickListener onLogClickListener;
    /**
     * Passed along with the token, and stays null unless setLogP was called before the result
     * arrives.
     */
    private LogPstImpl logPst;
    private OnRegClickListener onRegClickListener;
    /**
     * Set through setRegP and passed with the token to the register listener; it is null until
     * then.
     */
    private RegPstImpl regPst;

    public OneLogUi(OnOneLogListener listener, OnLogClickListener onLogClickListener, int type) {
        this.listener = listener;
        this.onLogClickListener = onLogClickListener;
        this.type = type;
    }

    public OneLogUi(OnOneLogListener listener, OnRegClickListener onRegClickListener, int type) {
        this.listener = listener;
        this.onRegClickListener = onRegClickListener;
        this.type = type;
    }

    /**
     * Shared instance: each call hands it the caller's listeners and type.
     */
    public static synchronized OneLogUi getInstance(OnOneLogListener listener,
                                                    OnLogClickListener onLogClickListener,
                                                    int type) {
        if (oneLogUi == null) {
            oneLogUi = new OneLogUi(listener, onLogClickListener, type);
        }
        // Overwrites these fields on every call, not only the first, so the newest caller receives
        // the callbacks. A register listener left by an earlier call to the other overload stays
        // in place.
        oneLogUi.listener = listener;
        oneLogUi.onLogClickListener = onLogClickListener;
        oneLogUi.type = type;
        return oneLogUi;
    }

    /**
     * Shares the same field as the other overload; the type decides which click listener gets the
     * token.
     */
    public static synchronized OneLogUi getInstance(OnOneLogListener listener,
                                                    OnRegClickListener onRegClickListener,
                                                    int type) {
        if (oneLogUi == null) {
            oneLogUi = new OneLogUi(listener, onRegClickListener, type);
        }
        // Leaves onLogClickListener as an earlier call set it; type alone keeps that listener from
        // being used.
        oneLogUi.listener = listener;
        oneLogUi.onRegClickListener = onRegClickListener;
        oneLogUi.type = type;
        return oneLogUi;
    }

    /**
     * Converts dp to pixels, rounded to the nearest whole pixel. For example, 20 dp at density 3
     * gives 20*3+0.5 = 60.5, which casts to 60. If reading the display metrics throws, the dp
     * value is returned truncated instead.
     */
    private static int dp2Pix(Context context, float dp) {
        float density;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dp;
        }
        return (int) (dp * density + 0.5f);
    }

    public void onekeyRegistConfig(final Context context) {
        // Kept in the field, while the SDK callbacks below use the final parameter of the same
        // name.
        this.context = context;

        //自定义授权布局
        JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder()
                //设置状态栏
                .setStatusBarHidden(true)
                //设置状态栏透明
                .setNavTransparent(true)
                .setNavText("")
                //设置返回按钮
                .setNavReturnBtnWidth(21)
                .setNavReturnBtnHeight(21)
                //设置背景图
                .setAuthBGImgPath("top_bg")
                //设置返回按钮图
                .setNavReturnImgPath("done")
                //设置logo
                .setLogoHidden(false)
                .setLogoImgPath("logo")
                .setLogoWidth(80)
                .setLogoHeight(80)
                .setLogoOffsetY(dp2Pix(context, 20))
                //设置一键登录按钮文字距离上下位置
                .setLogBtnOffsetY(130)
                //设置号码栏
                .setNumberColor(0xFF333B55)
                .setNumberSize(30)
                .setNumberTextBold(true)
                .setNumFieldOffsetY(180)
                //设置slogan
                .setSloganTextColor(0xFF888888)
                .setSloganTextSize(15)
                .setSloganOffsetY(244)
                //设置登录按钮
                .setLogBtnText("登录")
                .setLogBtnHeight(50)
                .setLogBtnOffsetY(380)
                .setLogBtnImgPath("btn")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnTextSize(15)

                .setAppPrivacyOne("《鲸品集注册协议》", "https://m.app.example/agreement/register")
                //一键登录文字描述
                .setPrivacyText("使用手机号码一键登录即代表您同意《",
                        "》和", "", "并授权鲸品集获取本机号码")
                //协议颜色
                .setAppPrivacyColor(0xFFAAAAAA, 0xFF3F7BFF)
                //协议位置
                .setPrivacyTopOffsetY(290)
                .setPrivacyTextSize(13)
                //隐藏协议复选框
                .setPrivacyCheckboxHidden(true)
                //协议复选框默认勾选
                .setPrivacyState(true)
                //协议栏布局宽高
                .setPrivacyTextWidth(294)
                .setCheckedImgPath("gou_hover")
                .setUncheckedImgPath("go")
                .setPrivacyCheckboxHidden(false)

                .enableHintToast(true, Toast.makeText(context, "请同意", Toast.LENGTH_SHORT))
                .setPrivacyCheckboxSize(12)
                .setPrivacyTextCenterGravity(true)
                .build();
        // Must run before loginAuth so that the authorization page it opens uses this layout.
        JVerificationInterface.setCustomUIWithConfig(uiConfig);

        LoginSettings settings = new LoginSettings();
        // With auto-finish off, the page stays open after a result, which is why the cancel branch
        // and the fallback branch close it themselves.
        settings.setAutoFinish(false);
        settings.setTimeout(15000);
        settings.setAuthPageEventListener(new AuthPageEventListener() {//监听一键登录授权页面的点击事件回调
            @Override
            public void onEvent(int cmd, String msg) {
                // Maps page event cmd 1 to listener code 2 and cmd 2 to code 1; any other event is
                // ignored.
                if (cmd == 1)
                    setOnOneLogListener(listener, 2);
                else if (cmd == 2)
                    setOnOneLogListener(listener, 1);
            }
        });
        JVerificationInterface.loginAuth(context, settings, new VerifyListener() {//拉起授权页面
            @Override
            public void onResult(int code, String content, String operator) {
                Log.e("TAG--ONE_CLICK_REGISTER", "code=" + code + " ,operator=" + operator);
                // Only this code delivers a token: content is forwarded unchanged as login_token,
                // together with the presenter stored for that path.
                if (code == 6000) {//成功
                    Log.e("TAG--ONE_CLICK_REGISTER", "code=" + code + " ,operator=" + operator);
                    // A type other than 0 or 1 matches no case, so the token is dropped without
                    // any callback.
                    switch (type) {
                        case 0://登录
                            setOnLogClickListener(onLogClickListener, content, logPst);
                            break;
                        case 1://注册
                            setOnRegClickListener(onRegClickListener, content, regPst);
                            break;
                    }
                } else if (code == 6002) {//取消
                    // Closes the page explicitly because auto-finish is off, then reports code 2,
                    // the same code that page event 1 reports.
                    JVerificationInterface.dismissLoginAuthActivity();
                    setOnOneLogListener(listener, 2);
                } else {//其他失败
                    // Any other code reports 1, opens OneLogFailActivity from the given context
                    // and then closes the authorization page; the close callback only logs its
                    // result.
                    setOnOneLogListener(listener, 1);
                    Log.e("TAG--ONE_CLICK_REGISTER", "code=" + code + ", message=" + content);
                    //跳转失败页面
                    Intent intent = new Intent(context, OneLogFailActivity.class);
                    context.startActivity(intent);
                    JVerificationInterface.dismissLoginAuthActivity(false, new RequestCallback<String>() {
                        @Override
                        public void onResult(int code, String content) {
                            Log.d("TAG--ONE_CLICK_REGISTER", "code=" + code + ", desc=" + content);
                        }
                    });
                }
            }
        });
    }

    //接口回调
    public void setOnOneLogListener(OnOneLogListener listener, int type) {
        // A null listener turns every report into a no-op, so the flow still runs without a status
        // listener.
        if (listener != null) {
            listener.onSucCallBack(type);
        }
    }

    //注册
    public interface OnRegClickListener {
        void onReg(String login_token, RegPstImpl regPst);
    }

    public void setRegP(RegPstImpl regP) {
        this.regPst = regP;
    }

    /**
     * Forwards the token and presenter as given; a null listener drops the token silently.
     */
    public void setOnRegClickListener(OnRegClickListener listener, String s, RegPstImpl regPst) {
        if (listener != null) {
            listener.onReg(s, regPst);
        }
    }

    //登录
    public interface OnLogClickListener {
        void onLog(String login_token, LogPstImpl logPst);
    }

    public void setLogP(LogPstImpl logP) {
        this.logPst = logP;
    }

    /**
     * Same null-tolerant forwarding as the register path, but to the login listener.
     */
    public void setOnLogClickListener(OnLogClickListener listener, String s, LogPstImpl logPst) {
        if (listener != null) {
            listener.onLog(s, logPst);
        }
    }

    /**
     * Receives the codes sent through setOnOneLogListener: 1 for page event 2 or any result other
     * than 6000 and 6002, and 2 for page event 1 or result 6002.
     */
    public interface OnOneLogListener {
        void onSucCallBack(int type);
    }
}
