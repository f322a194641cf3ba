package com.lordalia.paylib;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestEnv;
import com.lordalia.stvgamesdk.plugin.TestHost;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.login.LoginByAccountDialog;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.windows.UserCouponMall;
import com.lordalia.stvgamesdk.plugin.windows.UserWalletDialog;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.bridge.SDKInterface;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import server.Store;
import server.StubServer;

/**
 * The host of the pay tests: launches the SDK as a game does (own SDKInterface that records what it
 * is told, own event Observable), sends the login event and signs a fresh account in through the
 * account login; then orders are handed to Launcher.stvPay.
 */
class PayHost implements SDKInterface {
    private static final AtomicLong NAMES = new AtomicLong(System.currentTimeMillis() % 100000000L);

    /** "payType,code" of each payCallBack, oldest first. */
    final List<String> pays = new ArrayList<>();
    final List<String> messages = new ArrayList<>();
    int logins;
    Activity activity;
    Store.Account account;
    private int requestMark;

    private static class Events extends Observable {
        void send(String event) {
            setChanged();
            notifyObservers(event);
        }
    }

    /** Launches the SDK in a game activity of its own and signs a new account in. */
    static PayHost start() {
        return start(a -> {
        });
    }

    /** The same, with the new account set up (certification, coins) before it signs in. */
    static PayHost start(Consumer<Store.Account> setup) {
        TestEnv.server();
        PayHost host = new PayHost();
        host.activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events events = new Events();
        Launcher.launch(new LaunchParameter(host.activity, 0, "test", "test", DensityUtil.isTvOption(host.activity),
                new Object[]{events, host}));
        events.send("userLogin");
        TestEnv.until(() -> TestHost.top() != null && TestHost.top().findViewById(R.id.login_account) != null);
        host.account = Store.register("pay" + NAMES.incrementAndGet(), Util.md5("secret1"));
        setup.accept(host.account);
        TestHost.top().findViewById(R.id.login_account).performClick();
        TestEnv.until(() -> TestHost.top() instanceof LoginByAccountDialog);
        Dialog login = TestHost.top();
        ((EditText) login.findViewById(R.id.et_y_account_number)).setText(host.account.account);
        ((EditText) login.findViewById(R.id.et_y_account_password)).setText("secret1");
        login.findViewById(R.id.btu_login_y_account).performClick();
        // On a TV the game is entered through the EnterIntoGame window before the host hears of it.
        TestEnv.until(() -> host.logins > 0 || enterButton() != null);
        if (host.logins == 0) {
            enterButton().performClick();
        }
        TestEnv.until(() -> host.logins > 0);
        TestHost.settle();
        return host;
    }

    /** An order like the "测试支付" row's, for amount yuan, with the cash fee set as a game sends it. */
    static StvPayInfo order(double amount) {
        StvPayInfo info = new StvPayInfo();
        info.setOrderId("o" + NAMES.incrementAndGet());
        info.setGoodsId("g1");
        info.setCpName(SubjectManager.getInstance().getSubjectName());
        info.setBody("测试下单");
        info.setDetail("测试下单");
        info.setAttach(String.valueOf(Launcher.mAppId));
        info.setTvOrPhone(DensityUtil.isPhone(null) ? "Phone" : "TV");
        info.setPayType(0);
        info.setTotalFee(amount);
        info.setCashFee(amount);
        return info;
    }

    /** Hands the order to the SDK as the host does. */
    void pay(StvPayInfo info) {
        mark();
        Launcher.getInstance().stvPay(info);
        TestHost.settle();
    }

    /** From now on requests() and preOrders() count. */
    void mark() {
        requestMark = StubServer.requests().size();
    }

    /** The server requests since the last pay() whose path contains part. */
    List<String> requests(String part) {
        List<String> all = StubServer.requests();
        return all.subList(Math.min(requestMark, all.size()), all.size()).stream()
                .filter(r -> r.contains(part)).collect(Collectors.toList());
    }

    /** The pre-orders (gateway prePay) sent since the last pay(). */
    List<String> preOrders() {
        return requests("gatewayAction_prePay");
    }

    /** Moves the clock on, a second at a time, until the order poll has asked the gateway once more. */
    void awaitPoll() {
        int before = requests("gatewayAction_query").size();
        for (int i = 0; i < 20 && requests("gatewayAction_query").size() == before; i++) {
            TestHost.advance(1000);
        }
        TestEnv.until(() -> requests("gatewayAction_query").size() > before);
        TestHost.settle();
    }

    /** Closes the windows whose static instance would reach into the next test, then releases the SDK. */
    static void release() {
        if (UserWalletDialog.INSTANCE != null) {
            UserWalletDialog.INSTANCE.dismiss();
        }
        if (UserCouponMall.INSTANCE != null) {
            UserCouponMall.INSTANCE.dismiss();
        }
        // A new process: the mall that MENU reuses starts over.
        try {
            Field menuMall = KeyEventInvocationHandler.class.getDeclaredField("couponMall");
            menuMall.setAccessible(true);
            menuMall.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        TestHost.release();
    }

    /** A test-only call of the stand-in server, e.g. "__stub/pay/markPaid?no=..". */
    static String stub(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestEnv.server() + pathAndQuery).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), "UTF-8");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The button of the EnterIntoGame window when it shows, else null. */
    private static View enterButton() {
        View popup = TestHost.popup();
        return popup != null ? popup.findViewById(R.id.btn_enter_into_game) : null;
    }

    /** The showing dialog of that class, or null. */
    @SuppressWarnings("unchecked")
    static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return (T) d;
            }
        }
        return null;
    }

    /** The view of the dialog tagged with that pay code. */
    static View tagged(Dialog dialog, String code) {
        return dialog.getWindow().getDecorView().findViewWithTag(code);
    }

    /** The shown view with that id on the dialog on top. */
    static View view(int id) {
        return TestHost.top().findViewById(id);
    }

    @Override
    public void loginCompleted(int loginType, String userName, String token, int vMacNum, int uuidInt) {
        logins++;
    }

    @Override
    public void payCallBack(int payType, int code, String msg) {
        pays.add(payType + "," + code);
    }

    @Override
    public void onPluginMessage(String message) {
        messages.add(message);
    }

    @Override
    public void logoutSuccess() {
    }

    @Override
    public void logoutFailed() {
    }

    @Override
    public void thirdLogin(int fastLogin, String accessToken, int vMacNum, int uuidInt, int userType, String userName, String extra) {
    }

    @Override
    public void thirdLoginComplete(boolean success) {
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onEventValue(String eventId, String eventLabel, Map<String, String> map, int value) {
    }
}
