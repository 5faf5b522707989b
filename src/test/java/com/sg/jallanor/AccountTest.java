/*
 * Runs the account screens in Robolectric against a local BackendServer. Each test starts the app
 * through TestSupport, usually on the Mine tab, then drives VIP purchase, WeChat login, logout,
 * about and feedback by clicking views. It checks toasts, dialogs, started activities, the stored
 * UserInfo and what the server recorded. WeChat replies are built by replyFromWeChat, passed
 * through the real entry activity, and then delivered to the open screen with newIntent, the same
 * way CLEAR_TOP with SINGLE_TOP would deliver them.
 */
package com.sg.jallanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sg.jallanor.activity.home.HomeActivity;
import com.sg.jallanor.activity.home.MineFragment;
import com.sg.jallanor.activity.login.LoginActivity;
import com.sg.jallanor.activity.login.WebActivity;
import com.sg.jallanor.activity.mine.AboutActivity;
import com.sg.jallanor.activity.mine.PayActivity;
import com.sg.jallanor.activity.mine.QuitPayActivity;
import com.sg.jallanor.activity.mine.SettingActivity;
import com.sg.jallanor.activity.mine.SuggestActivity;
import com.sg.jallanor.activity.record.AudioDetailActivity;
import com.sg.jallanor.activity.record.DistinguishActivity;
import com.sg.jallanor.common.ApiAuth;
import com.sg.jallanor.common.BaseRecordApplication;
import com.sg.jallanor.model.UserInfo;
import com.sg.jallanor.server.BackendServer;
import com.sg.jallanor.utils.DateUtils;
import com.sg.jallanor.utils.PreferencesUtils;
import com.sg.jallanor.wxapi.WXEntryActivity;
import com.sg.jallanor.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** VIP purchase, login, Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private ActivityController<HomeActivity> home;
    /**
     * The Mine tab fragment taken from HomeActivity's container after tab 3 is selected; mineText
     * reads its views.
     */
    private MineFragment mine;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server plus the state that TestSupport.signedInState sets up, and
        // the server is stopped afterwards.
        server = TestSupport.startServer();
        TestSupport.signedInState();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    @Test
    public void payAsksForLoginThenWeChatMonthMakesAnOrderAndPaysNothing() throws Exception {
        startOnMine();
        ActivityController<PayActivity> pay = openPay();
        // Before a user is saved here, tapping open_pay must lead to LoginActivity instead of
        // paying.
        pay.get().findViewById(R.id.open_pay).performClick();
        TestSupport.openNext(LoginActivity.class);

        PreferencesUtils.saveUserInfo(app, user());
        pay.get().findViewById(R.id.open_pay).performClick();
        // The app's request to the WeChat SDK appears only in the SDK's log, so the test polls
        // that log for up to 5 seconds.
        TestSupport.idleUntil(() -> weChatSent() != null, 5000);
        assertEquals("sendReq, req type = " + ConstantsAPI.COMMAND_PAY_BY_WX, weChatSent());
        List<Map<String, String>> orders = server.getOrders();
        // Exactly one order reaches the server, priced 38 for the preselected plan and carrying
        // the saved user's openid.
        assertEquals(1, orders.size());
        assertEquals("38", orders.get(0).get("total_fee"));
        assertEquals("o-test", orders.get(0).get("openid"));
        TestSupport.idle();
        // No reply comes back from WeChat, so nothing else starts, the pay screen stays open and
        // the user is still not VIP.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(pay.get().isFinishing());
        assertEquals(0, PreferencesUtils.getUserInfo(app).getIsVip());
    }

    @Test
    public void alipayAnswersPaymentFailed() throws Exception {
        PreferencesUtils.saveUserInfo(app, user());
        startOnMine();
        ActivityController<PayActivity> pay = openPay();
        // The current dialog is kept so that the wait below ends only when a newer dialog appears.
        AlertDialog notice = TestSupport.latestAlert();
        // Switches to the ali_pay option before paying.
        pay.get().findViewById(R.id.ali_pay).performClick();
        TestSupport.idle();
        pay.get().findViewById(R.id.open_pay).performClick();
        TestSupport.idleUntil(() -> TestSupport.latestAlert() != notice, 5000);
        // With that option, the expected outcome is the "支付失败" dialog, with the user still non-VIP
        // on an open pay screen.
        assertEquals("支付失败", shadowOf(TestSupport.latestAlert()).getMessage().toString());
        assertEquals(0, PreferencesUtils.getUserInfo(app).getIsVip());
        assertFalse(pay.get().isFinishing());
    }

    @Test
    public void closeShowsTheRetentionScreenOnceThenClosesThePayScreen() throws Exception {
        startOnMine();
        PayActivity pay = openPay().get();
        // The first close opens the retention screen showing the 38 price instead of closing the
        // pay screen.
        pay.findViewById(R.id.close_page).performClick();
        QuitPayActivity quit = TestSupport.openNext(QuitPayActivity.class);
        assertEquals("限时优惠 ¥38", ((TextView) quit.findViewById(R.id.quit_price)).getText().toString());
        // back_pay closes only the retention screen and returns to paying.
        quit.findViewById(R.id.back_pay).performClick();
        assertTrue(quit.isFinishing());
        assertFalse(pay.isFinishing());

        // A second close ends the pay screen directly, without opening the retention screen again.
        pay.findViewById(R.id.close_page).performClick();
        assertTrue(pay.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void weChatPaidMonthMakesTheUserVipForThirtyDays() throws Exception {
        PreferencesUtils.saveUserInfo(app, user());
        startOnMine();
        // Taken before paying so the 30-day window can be bounded on both sides.
        long before = System.currentTimeMillis();
        payWithWeChat(openPay(), false);
        backToHome();
        UserInfo paid = PreferencesUtils.getUserInfo(app);
        long thirtyDays = 30L * 24 * 3600 * 1000;
        // The end time must lie between before plus 30 days and now plus 30 days, whichever moment
        // the payment was stamped.
        assertTrue(paid.getEndTime() >= before + thirtyDays && paid.getEndTime() <= System.currentTimeMillis() + thirtyDays);
        // Mine shows that end time formatted as yyyy-MM-dd.
        assertEquals(DateUtils.getTime(paid.getEndTime(), "yyyy-MM-dd"), mineText(R.id.expire_date));
        assertTrue(BaseRecordApplication.isIsVip());
        ((GridView) mine.getView().findViewById(R.id.function_grid_view)).getChildAt(0)
                .findViewById(R.id.tool_layout).performClick();
        // For a VIP, the first tool tile opens nothing; expiredVipIsFreeAgainAfterStart shows the
        // same tap opening PayActivity for a free user.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void weChatPaidForeverFromAFreeLimitAcceptsTheSameFileAtOnceAndShowsPermanentUse() throws Exception {
        PreferencesUtils.saveUserInfo(app, user());
        // The device's media list is emptied and then given one file that the free limit refuses.
        ImportTest.DeviceAudio.ROWS.clear();
        // Registers ImportTest's provider under MediaStore's authority, so MediaStore queries
        // reach ImportTest.DeviceAudio.
        Robolectric.setupContentProvider(ImportTest.DeviceAudio.class, MediaStore.AUTHORITY);
        ImportTest.listed("/sdcard/Music/讲座.mp3", 95_000, 1_400_000);
        home = TestSupport.startApp();
        DistinguishActivity screen = ImportTest.openImport(home.get());
        ImportTest.pick(screen, "讲座.mp3");
        // A free user who picks the file gets the 60-second limit dialog; confirming it leads to
        // PayActivity, which startNext takes up.
        assertEquals("最大时长不超过60秒", shadowOf(TestSupport.latestAlert()).getMessage().toString());
        TestSupport.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        payWithWeChat(TestSupport.startNext(PayActivity.class), true);
        // A forever plan stores an end time of -1.
        assertEquals(-1L, PreferencesUtils.getUserInfo(app).getEndTime());
        // After that payment, the same file is accepted and opens AudioDetailActivity.
        ImportTest.pick(screen, "讲座.mp3");
        assertEquals(AudioDetailActivity.class.getName(), TestSupport.nextStarted(1000).getComponent().getClassName());
        TestSupport.selectTab(home.get(), 3);
        mine = (MineFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.home_container);
        // Mine shows "永久使用" for that end time instead of a date.
        assertEquals("永久使用", mineText(R.id.expire_date));
    }

    @Test
    public void cancelledWeChatPayLeavesTheUserFree() throws Exception {
        PreferencesUtils.saveUserInfo(app, user());
        startOnMine();
        ActivityController<PayActivity> pay = openPay();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancel reply sent through WXPayEntryActivity reaches the open pay screen.
        pay.newIntent(replyFromWeChat(WXPayEntryActivity.class, resp, PayActivity.class));
        // The cancel dialog appears; after it is confirmed, the pay screen stays open and the user
        // stays free.
        assertEquals("您已取消支付", shadowOf(TestSupport.latestAlert()).getMessage().toString());
        TestSupport.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(pay.get().isFinishing());
        assertEquals(0, PreferencesUtils.getUserInfo(app).getIsVip());
    }

    @Test
    public void expiredVipIsFreeAgainAfterStart() throws Exception {
        UserInfo expired = user();
        expired.setIsVip(1);
        // The VIP period ended one second ago while the user is still flagged VIP with an old end
        // date.
        expired.setEndTime(System.currentTimeMillis() - 1000);
        expired.setEndDate("2020-01-01");
        PreferencesUtils.saveUserInfo(app, expired);
        startOnMine();
        // Starting the app clears the VIP flag, hides the expiry date and makes the first tool ask
        // for payment.
        assertEquals(0, PreferencesUtils.getUserInfo(app).getIsVip());
        assertEquals(app.getString(R.string.expire_date_hidden), mineText(R.id.expire_date));
        assertFalse(BaseRecordApplication.isIsVip());
        ((GridView) mine.getView().findViewById(R.id.function_grid_view)).getChildAt(0)
                .findViewById(R.id.tool_layout).performClick();
        TestSupport.openNext(PayActivity.class);
    }

    @Test
    public void loginWithoutWeChatInstalledShowsTheToast() throws Exception {
        startOnMine();
        LoginActivity login = openLogin().get();
        // Robolectric has no WeChat app installed, so the login button only shows this toast.
        login.findViewById(R.id.wx_login).performClick();
        assertEquals("检测到您本地未安装微信客户端，请先安装微信客户端!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatLoginReplyRegistersTheUserShownInMine() throws Exception {
        startOnMine();
        ActivityController<LoginActivity> login = openLogin();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The reply carries this code; register later sends the same code to the server to learn
        // which user the app should have saved.
        resp.code = "auth-code-1";
        login.newIntent(replyFromWeChat(WXEntryActivity.class, resp, LoginActivity.class));
        // The login screen closing marks the end of the registration round trip.
        TestSupport.idleUntil(() -> login.get().isFinishing(), 5000);

        UserInfo registered = new Gson().fromJson(register("auth-code-1"), UserInfo.class);
        UserInfo saved = PreferencesUtils.getUserInfo(app);
        assertEquals(registered.getId(), saved.getId());
        assertEquals(registered.getOpenid(), saved.getOpenid());
        // HomeActivity is paused and resumed before Mine's name text is read.
        backToHome();
        assertEquals(registered.getNickname(), mineText(R.id.user_id));
    }

    @Test
    public void cancelledWeChatLoginFailsAndSavesNobody() throws Exception {
        startOnMine();
        ActivityController<LoginActivity> login = openLogin();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        login.newIntent(replyFromWeChat(WXEntryActivity.class, resp, LoginActivity.class));
        // A cancel reply carries no code, so the login screen shows "登录失败", stays open and saves
        // no user id.
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(login.get().isFinishing());
        assertEquals("", PreferencesUtils.getUserInfo(app).getId());
    }

    @Test
    public void agreementOpensTheWebPageWithItsTitle() throws Exception {
        startOnMine();
        openLogin().get().findViewById(R.id.fuwutiaokuan).performClick();
        WebActivity web = TestSupport.openNext(WebActivity.class);
        assertEquals("服务协议", ((TextView) web.findViewById(R.id.center_text)).getText().toString());
        // The loaded URL is built on the test server's base URL.
        assertEquals(server.url() + "/wx/fwxy", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void logOutInSettingsShowsLoginOrRegister() throws Exception {
        PreferencesUtils.saveUserInfo(app, user());
        startOnMine();
        // The saved fixture user's nickname is shown before logging out.
        assertEquals("测试用户", mineText(R.id.user_id));
        mine.getView().findViewById(R.id.setting_layout).performClick();
        SettingActivity setting = TestSupport.openNext(SettingActivity.class);
        setting.findViewById(R.id.logout_layout).performClick();
        // Logging out closes the settings screen; back on Home, Mine shows the login prompt again.
        assertTrue(setting.isFinishing());
        backToHome();
        assertEquals(app.getString(R.string.login_or_register), mineText(R.id.user_id));
    }

    @Test
    public void aboutShowsTheVersionName() throws Exception {
        startOnMine();
        mine.getView().findViewById(R.id.about_us_layout).performClick();
        AboutActivity about = TestSupport.openNext(AboutActivity.class);
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // The manifest must supply a version name, which the about screen shows with a "V" in
        // front.
        assertFalse(version == null || version.isEmpty());
        assertEquals("V" + version, ((TextView) about.findViewById(R.id.version_info)).getText().toString());
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsTheRest() throws Exception {
        startOnMine();
        mine.getView().findViewById(R.id.feedback_layout).performClick();
        SuggestActivity suggest = TestSupport.openNext(SuggestActivity.class);
        suggest.findViewById(R.id.suggest_send).performClick();
        // Empty text is refused with a toast, and the screen stays open.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(suggest.isFinishing());

        ((EditText) suggest.findViewById(R.id.suggest_content)).setText("希望支持粤语");
        suggest.findViewById(R.id.suggest_send).performClick();
        TestSupport.idleUntil(suggest::isFinishing, 5000);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // After sending, the screen closes and thanks the user, and the server has recorded
        // exactly the typed text.
        assertEquals(List.of("希望支持粤语"), server.getSuggestions());
    }

    // LoadingActivity → HomeActivity, Mine tab shown
    private void startOnMine() throws Exception {
        home = TestSupport.startApp();
        // Tab index 3 is Mine, and the fragment is then read from home_container.
        TestSupport.selectTab(home.get(), 3);
        mine = (MineFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    private ActivityController<PayActivity> openPay() throws InterruptedException {
        // The vip_flag view on Mine opens PayActivity.
        mine.getView().findViewById(R.id.vip_flag).performClick();
        return TestSupport.startNext(PayActivity.class);
    }

    private ActivityController<LoginActivity> openLogin() throws InterruptedException {
        // The head_layout view on Mine opens LoginActivity.
        mine.getView().findViewById(R.id.head_layout).performClick();
        return TestSupport.startNext(LoginActivity.class);
    }

    // WeChat pays: the reply reaches the open pay screen, "支付成功" is confirmed and the screen closes
    private void payWithWeChat(ActivityController<PayActivity> pay, boolean forever) throws Exception {
        // ever_layout picks the forever plan; without it, the preselected plan is paid.
        if (forever) pay.get().findViewById(R.id.ever_layout).performClick();
        TestSupport.idle();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // An OK reply sent through WXPayEntryActivity is delivered to this pay controller as a new
        // intent.
        pay.newIntent(replyFromWeChat(WXPayEntryActivity.class, resp, PayActivity.class));
        AlertDialog alert = TestSupport.latestAlert();
        assertEquals("支付成功", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(pay.get().isFinishing());
        // The pay screen finishes with RESULT_OK, and the stored user becomes VIP.
        assertEquals(Activity.RESULT_OK, shadowOf(pay.get()).getResultCode());
        assertEquals(1, PreferencesUtils.getUserInfo(app).getIsVip());
    }

    // WeChat answers through the entry activity, which hands the reply on to the app's screen
    private Intent replyFromWeChat(Class<? extends Activity> entry, BaseResp resp,
                                   Class<? extends Activity> target) throws InterruptedException {
        Bundle bundle = new Bundle();
        // The reply is written into extras in the form the SDK reads back.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + ApiAuth.WX_APP_ID;
        int sdkVersion = Build.SDK_INT;
        // The extras use the ConstantsAPI keys that handleIntent reads from an incoming reply,
        // sent as if from the WeChat package.
        Intent reply = new Intent(app, entry).putExtras(bundle)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, sdkVersion)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, a.a(content, sdkVersion, "com.tencent.mm"));
        // The entry activity handles the reply in onCreate and must finish at once.
        Activity entryActivity = Robolectric.buildActivity(entry, reply).setup().get();
        assertTrue(entryActivity.isFinishing());
        Intent next = TestSupport.nextStarted(1000);
        // The entry activity must have started the target screen; the returned intent is then
        // given to the open screen by newIntent.
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    private void backToHome() {
        // Pausing and resuming HomeActivity mimics returning to it from another screen, and then
        // pending tasks run.
        home.pause().resume();
        TestSupport.idle();
    }

    // the first request the app handed to the WeChat SDK (it checks the request's fields first)
    private static String weChatSent() {
        // Reads the SDK's log lines captured by ShadowLog and returns the first one that starts
        // with sendReq, or null if there is none.
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("sendReq")).findFirst().orElse(null);
    }

    private String mineText(int id) {
        return ((TextView) mine.getView().findViewById(id)).getText().toString();
    }

    /**
     * A signed-in free user; its openid matches the order check and its nickname matches the Mine
     * check.
     */
    private static UserInfo user() {
        UserInfo user = new UserInfo();
        user.setId("1");
        user.setOpenid("o-test");
        user.setNickname("测试用户");
        user.setHeadImgUrl("");
        user.setEndDate("");
        return user;
    }

    // what the stand-in answers for the code (the same code gives the same user)
    private String register(String code) throws Exception {
        // Posts the code as a form field to the server's register endpoint and returns the JSON it
        // answers with.
        Request request = new Request.Builder().url(server.url() + "/wx/register")
                .post(new FormBody.Builder().add("code", code).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
