/*
 * Checks the rules and error paths around payment, using the same PayHost launch and sign-in as
 * the job tests. Server behaviour is steered per test: switches and pay warrants through stub
 * calls, and whole endpoints taken down through StubServer.down. The @After step undoes all of
 * these and resets the MENU coupon status. The coupon-mall tests open the mall with MENU, buy a
 * coupon through payCoupon and watch the mall's "mine" list or its order-status polling.
 */
package com.lordalia.paylib;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lordalia.paylib.net.ApiConstant;
import com.lordalia.paylib.pay.PaySelectModeDialog;
import com.lordalia.paylib.pay.QRCodeDialog;
import com.lordalia.paylib.view.PhoneQRDialog;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestEnv;
import com.lordalia.stvgamesdk.plugin.TestHost;
import com.lordalia.stvgamesdk.plugin.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.windows.UserCouponMall;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules and error paths the payment jobs rest on: pay limit, instalment choice, failed pre-order,
 * and the coupon mall's refresh after each paid order.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {

    /**
     * Each reset here undoes a change some test makes; leaving any of them would make later
     * payments in the run fail or stall.
     */
    @After
    public void release() {
        PayHost.release();
        PayHost.stub("__stub/login/switch?certificationOpen=0&payLimitOpen=0");
        PayHost.stub("__stub/pay/payWarrant?value=1");
        StubServer.down(ApiConstant.URL_CREATE_PRE_ORDER, false);
        StubServer.down(ApiConstant.BACKUP_ORDER_CODE, false);
        // Status 0 undoes the 2 that lets MENU open the coupon mall in the two mall tests.
        KeyEventInvocationHandler.setCouponStatus(0);
    }

    /** A certified user whose pay check answers 2 or 3 gets AddictionDialog; the order is dropped. */
    @Test
    @Config(qualifiers = "land-television")
    public void payLimitDropsOrder() {
        PayHost.stub("__stub/login/switch?certificationOpen=1&payLimitOpen=1");
        // The setup runs before sign-in, so the account signs in already certified and the
        // pay-limit check applies.
        PayHost host = PayHost.start(a -> a.certification = 1);
        // Warrant values 2 and 3 must both block. requests() counts from each pay(), so the empty
        // backup check covers only that loop's order.
        for (int warrant : new int[]{2, 3}) {
            PayHost.stub("__stub/pay/payWarrant?value=" + warrant);
            host.pay(PayHost.order(6));
            TestEnv.until(() -> PayHost.shown(AddictionDialog.class) != null);
            AddictionDialog dialog = PayHost.shown(AddictionDialog.class);
            assertEquals("根据防沉迷规定，您本月充值已达上限",
                    ((TextView) dialog.findViewById(R.id.tv_addiction_tips)).getText().toString());
            TestHost.settle();
            assertTrue(host.requests("backupAction_exchange").isEmpty());
            // Dismisses the notice before the next round, so the next wait finds the new
            // AddictionDialog.
            dialog.findViewById(R.id.btu_addiction).performClick();
        }
        assertTrue(host.pays.isEmpty());
        assertNull(PayHost.shown(QRCodeDialog.class));

        // With warrant 1 the same account's order gets through to the cashier, which shows that
        // the block came from the warrant value.
        PayHost.stub("__stub/pay/payWarrant?value=1");
        host.pay(PayHost.order(6));
        TestEnv.until(() -> PayHost.shown(QRCodeDialog.class) != null);
    }

    /** Instalments: no choice is refused; the chosen count goes to the gateway; Alipay's paid answer reaches the host. */
    @Test
    public void instalmentChoice() {
        PayHost host = PayHost.start();
        host.pay(PayHost.order(100));
        TestEnv.until(() -> TestHost.top() instanceof PaySelectModeDialog);
        PaySelectModeDialog select = (PaySelectModeDialog) TestHost.top();
        PayHost.tagged(select, PayType.hbfqpay.getCode()).performClick();
        TestEnv.until(() -> PayHost.view(R.id.tv_confirm) != null);

        // Confirming with no period chosen is refused by a toast, and no pre-order is sent.
        PayHost.view(R.id.tv_confirm).performClick();
        TestHost.settle();
        assertEquals("请选择具体的分期数", ShadowToast.getTextOfLatestToast());
        assertTrue(host.preOrders().isEmpty());

        // Armed before the choice, so that the instalment pay that follows gets a paid answer and
        // the host records 0,0.
        PayTask.answerPaidOnce();
        // The third choice is the 12-period one, sent as stagesNum "12".
        PayHost.view(R.id.prl_stage_3).performClick();
        PayHost.view(R.id.tv_confirm).performClick();
        TestEnv.until(() -> !host.pays.isEmpty());
        assertEquals("76", PaymentJobsTest.lastPreOrder(host, "payType"));
        assertEquals("12", PaymentJobsTest.lastPreOrder(host, "stagesNum"));
        assertEquals(Arrays.asList("0,0"), host.pays);
        assertFalse(select.isShowing());
    }

    /** A failed QR or app pre-order, or a failed order backup, reports -1; the QR dialog closes. */
    @Test
    public void preOrderFailure() {
        PayHost host = PayHost.start();
        host.pay(PayHost.order(6));
        TestEnv.until(() -> TestHost.top() instanceof PaySelectModeDialog);
        // From here every pre-order fails. The QR pay ends at -1, opens no PhoneQRDialog and shows
        // the gateway's error code in the toast.
        StubServer.down(ApiConstant.URL_CREATE_PRE_ORDER, true);
        PayHost.tagged(TestHost.top(), PayType.alipay.getCode()).performClick();
        TestEnv.until(() -> !host.pays.isEmpty());
        assertEquals(Arrays.asList("0,-1"), host.pays);
        assertNull(PayHost.shown(PhoneQRDialog.class));
        assertEquals("创建预支付订单错误:1003", ShadowToast.getTextOfLatestToast());

        host.pay(PayHost.order(6));
        TestEnv.until(() -> TestHost.top() instanceof PaySelectModeDialog);
        // The app pay meets the same failed pre-order and adds a second -1.
        PayHost.tagged(TestHost.top(), PayType.aliphpay.getCode()).performClick();
        TestEnv.until(() -> host.pays.size() == 2);

        // With the order backup also down, the third order fails before any pay-type list appears,
        // so the wait needs no click.
        StubServer.down(ApiConstant.BACKUP_ORDER_CODE, true);
        host.pay(PayHost.order(6));
        TestEnv.until(() -> host.pays.size() == 3);
        assertEquals(Arrays.asList("0,-1", "0,-1", "0,-1"), host.pays);
    }

    /** Each paid coupon of the coupon mall reaches the host and refreshes the open mall. */
    @Test
    @Config(qualifiers = "land")
    public void paidCouponRefreshesMall() {
        PayHost host = PayHost.start();
        // Status 2 makes MENU open the coupon mall instead of its other handling.
        KeyEventInvocationHandler.setCouponStatus(2);
        TestHost.key(host.activity.getWindow(), KeyEvent.KEYCODE_MENU);
        TestEnv.until(() -> UserCouponMall.INSTANCE != null && paidCoupon() != null);
        // The account starts with no coupons; each paid one must add exactly one row to the "mine"
        // list.
        assertEquals(0, mine().getAdapter().getCount());
        for (int paid = 1; paid <= 2; paid++) {
            payCoupon(host);
            final int count = paid;
            // The count is copied into a final local because the lambda cannot capture the
            // changing loop variable.
            TestEnv.until(() -> host.pays.size() == count);
            TestEnv.until(() -> mine().getAdapter().getCount() == count);
            assertTrue(UserCouponMall.INSTANCE.isShowing());
        }
        assertEquals(Arrays.asList("0,0", "0,0"), host.pays);
    }

    /**
     * A paid coupon whose order status cannot be had is polled while the mall shows, not while it
     * is closed; the reopened mall polls it again.
     */
    @Test
    @Config(qualifiers = "land")
    public void couponOrderPollWaitsWhileTheMallIsClosed() {
        PayHost host = PayHost.start();
        KeyEventInvocationHandler.setCouponStatus(2);
        TestHost.key(host.activity.getWindow(), KeyEvent.KEYCODE_MENU);
        TestEnv.until(() -> UserCouponMall.INSTANCE != null && paidCoupon() != null);
        // This is the plugin's ApiConstant, written out in full because the paylib ApiConstant
        // imported above has the same name.
        String orderStatus = com.lordalia.stvgamesdk.plugin.constant.ApiConstant.ORDER_CALLBACK;
        StubServer.down(orderStatus, true);
        // The finally restores the order-status endpoint even if an assertion fails, since @After
        // does not bring this one back.
        try {
            payCoupon(host);
            TestEnv.until(() -> host.pays.size() == 1);
            TestEnv.until(() -> host.requests("fund/orderCallback").size() == 1);
            UserCouponMall mall = UserCouponMall.INSTANCE;
            TestHost.key(mall.getWindow(), KeyEvent.KEYCODE_BACK);
            assertFalse(mall.isShowing());
            // Two 2-second steps let a poll already under way finish before the count is taken.
            TestHost.advance(2000);
            TestHost.advance(2000);
            int closed = host.requests("fund/orderCallback").size();
            // Three more 2-second steps with the mall closed must add no order-status request.
            for (int i = 0; i < 3; i++) {
                TestHost.advance(2000);
            }
            assertEquals(closed, host.requests("fund/orderCallback").size());
            // MENU shows the same mall object again, since KeyEventInvocationHandler reuses it,
            // and its polling resumes.
            TestHost.key(host.activity.getWindow(), KeyEvent.KEYCODE_MENU);
            assertTrue(mall.isShowing());
            TestEnv.until(() -> host.requests("fund/orderCallback").size() > closed);
        } finally {
            StubServer.down(orderStatus, false);
        }
    }

    /** Buys the mall's first coupon on sale with Alipay and has the gateway mark it paid. */
    private static void payCoupon(PayHost host) {
        // Marks before buying, so the pre-order read below belongs to this coupon.
        host.mark();
        paidCoupon().performClick();
        TestEnv.until(() -> TestHost.top() instanceof PaySelectModeDialog);
        PayHost.tagged(TestHost.top(), PayType.alipay.getCode()).performClick();
        TestEnv.until(() -> TestHost.top() instanceof PhoneQRDialog && !host.preOrders().isEmpty());
        // One unpaid poll, then markPaid, then a poll that sees the order as paid and reports 0,0.
        host.awaitPoll();
        PayHost.stub("__stub/pay/markPaid?no=" + PaymentJobsTest.lastPreOrder(host, "outTradeNo"));
        host.awaitPoll();
    }

    private static ListView mine() {
        return UserCouponMall.INSTANCE.findViewById(R.id.lv_mine);
    }

    /** The first coupon on sale in the shown mall (its row as the list draws it). */
    private static View paidCoupon() {
        ListView list = UserCouponMall.INSTANCE.findViewById(R.id.lv_coupon);
        // Each row is built fresh from the adapter, so the search does not depend on which rows
        // the ListView has laid out. It stops at the first price button ending in "元".
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.bt_pay)).getText().toString().endsWith("元")) {
                return row.findViewById(R.id.rl_discount_coupon_layout);
            }
        }
        // Null when the adapter is unset or nothing is on sale, which keeps the caller's wait
        // going.
        return null;
    }
}
