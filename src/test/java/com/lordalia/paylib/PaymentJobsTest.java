/*
 * Runs each payment job end to end under Robolectric, from the host's launch to the reported
 * result. PayHost launches the SDK, signs a fresh account in and hands over an order. Each test
 * then drives the dialogs that appear and checks the requests StubServer saw since the last mark,
 * the "payType,code" pairs the host recorded, toasts and dialog state. Under the land-television
 * qualifier the cashier is QRCodeDialog; without it, PaySelectModeDialog. lastPreOrder only reads
 * pre-orders counted from the latest pay() or mark(), so a test must call one of them first.
 */
package com.lordalia.paylib;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.paylib.pay.PaySelectModeDialog;
import com.lordalia.paylib.pay.QRCodeDialog;
import com.lordalia.paylib.view.PhoneQRDialog;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestEnv;
import com.lordalia.stvgamesdk.plugin.TestHost;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.DiscountChooseDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserWalletDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The payment jobs, each from the host's launch and sign-in to its result. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    /**
     * Runs after every test, even a failed one, so that open windows and server switches do not
     * carry into the next test.
     */
    @After
    public void release() {
        PayHost.release();
        // certificationBeforePaying turns certification on at the server; this puts certification
        // and the pay limit back off for whichever test runs next.
        PayHost.stub("__stub/login/switch?certificationOpen=0&payLimitOpen=0");
    }

    /** The value of a field of the last pre-order sent. */
    static String lastPreOrder(PayHost host, String field) {
        // Only pre-orders sent since the host's last pay() or mark() are seen, so a value left
        // over from an earlier order cannot match.
        List<String> orders = host.preOrders();
        assertFalse("no pre-order", orders.isEmpty());
        // The pattern only matches a string-valued JSON field ("field":"value"). A field sent as a
        // bare number is not found and yields null, and the first match in the newest request
        // wins.
        Matcher m = Pattern.compile("\"" + field + "\":\"([^\"]*)\"").matcher(orders.get(orders.size() - 1));
        return m.find() ? m.group(1) : null;
    }

    /** TV cashier, QR of the focused channel, unpaid poll, BACK reports -2. */
    @Test
    @Config(qualifiers = "land-television")
    public void tvCashier() {
        PayHost host = PayHost.start();
        StvPayInfo info = PayHost.order(6);
        host.pay(info);
        // Waits because the cashier appears asynchronously after stvPay; the cast below relies on
        // this wait having passed.
        TestEnv.until(() -> TestHost.top() instanceof QRCodeDialog);
        QRCodeDialog cashier = (QRCodeDialog) TestHost.top();

        // Focusing a channel button is what starts its pre-order; the QR image turns visible once
        // the gateway has answered.
        cashier.findViewById(R.id.wxBtn).requestFocus();
        TestEnv.until(() -> cashier.findViewById(R.id.iv_pay_mode_code).getVisibility() == View.VISIBLE);
        assertEquals("202", lastPreOrder(host, "payChannel"));
        // The order id set in PayHost.order travels unchanged to the gateway as outTradeNo.
        assertEquals(info.getOrderId(), lastPreOrder(host, "outTradeNo"));

        // The order has not been paid, so the poll's answer must leave the cashier open and send
        // the host nothing.
        host.awaitPoll();
        assertTrue(cashier.isShowing());
        assertTrue(host.pays.isEmpty());

        TestHost.key(cashier.getWindow(), KeyEvent.KEYCODE_BACK);
        // BACK on the cashier is the only step that reports a result here: code -2 for payType 0,
        // and the cashier closes.
        assertEquals(Arrays.asList("0,-2"), host.pays);
        assertFalse(cashier.isShowing());
    }

    /** Coin payment: balance, confirm, coin API without wallet app ends unpaid. */
    @Test
    @Config(qualifiers = "land-television")
    public void coinPayment() {
        PayHost host = PayHost.start();
        // a balance with a fraction covers a fractional price
        host.account.yCoin = 9.9;
        host.pay(PayHost.order(9.5));
        TestEnv.until(() -> TestHost.top() instanceof QRCodeDialog
                && "立即支付".contentEquals(((TextView) PayHost.view(R.id.bt_commit_order)).getText()));
        assertTrue(((TextView) PayHost.view(R.id.tv_my_coin)).getText().toString().startsWith("9.90"));

        // Committing sends a pre-order before the confirmation alert shows, which is why payType
        // can be read while the alert is up.
        PayHost.view(R.id.bt_commit_order).performClick();
        TestEnv.until(() -> TestHost.top() instanceof MyAlertDialog);
        assertEquals("150", lastPreOrder(host, "payType"));
        assertEquals("您确认支付吗？", ((TextView) PayHost.view(R.id.tv_alert_message)).getText().toString());

        // Confirming goes to the coin API. With no wallet app present it ends with code -1 and the
        // toast checked below.
        PayHost.view(R.id.btn_alert_ok).performClick();
        TestEnv.until(() -> !host.pays.isEmpty());
        assertEquals(Arrays.asList("0,-1"), host.pays);
        assertEquals("未安装钱包应用，无法使用余额支付", ShadowToast.getTextOfLatestToast());
    }

    /** Phone pay types, a QR type in PhoneQRDialog, BACK -2 and the CancelOrder message. */
    @Test
    public void phoneSelectAndQr() {
        PayHost host = PayHost.start();
        host.pay(PayHost.order(6));
        // Without the TV qualifier the same stvPay call opens the phone's pay-type list instead of
        // QRCodeDialog.
        TestEnv.until(() -> TestHost.top() instanceof PaySelectModeDialog);
        PaySelectModeDialog select = (PaySelectModeDialog) TestHost.top();
        assertEquals(View.VISIBLE, PayHost.tagged(select, PayType.ypay.getCode()).getVisibility());

        PayHost.tagged(select, PayType.tenpay.getCode()).performClick();
        TestEnv.until(() -> TestHost.top() instanceof PhoneQRDialog
                && PayHost.view(R.id.iv_pay_mode_code).getVisibility() == View.VISIBLE);
        assertEquals("202", lastPreOrder(host, "payChannel"));

        // BACK on the QR dialog reports -2 and returns to the type list, which stays open; a
        // second BACK on the list reports another -2 and closes it.
        TestHost.key(TestHost.top().getWindow(), KeyEvent.KEYCODE_BACK);
        assertEquals(Arrays.asList("0,-2"), host.pays);
        assertEquals(select, TestHost.top());
        TestHost.key(select.getWindow(), KeyEvent.KEYCODE_BACK);
        assertEquals(Arrays.asList("0,-2", "0,-2"), host.pays);
        assertFalse(select.isShowing());
        // The cancel also reaches the host as a plugin message, not only through payCallBack; the
        // whole list is printed if the check fails.
        assertTrue(host.messages.toString(), host.messages.stream().anyMatch(m -> m.contains("支付取消")));
    }

    /** WeChat, Alipay, QQ wallet and UnionPay app pays end unpaid. */
    @Test
    public void appPays() {
        PayHost host = PayHost.start();
        host.pay(PayHost.order(6));
        TestEnv.until(() -> TestHost.top() instanceof PaySelectModeDialog);
        PaySelectModeDialog select = (PaySelectModeDialog) TestHost.top();

        // With WeChat not installed this choice stops at a toast before any pre-order is sent.
        PayHost.tagged(select, PayType.tenphpay.getCode()).performClick();
        TestHost.settle();
        assertEquals("未安装微信，请使用其他方式支付", ShadowToast.getTextOfLatestToast());
        assertTrue(host.preOrders().isEmpty());

        // Alipay's app pay does send a pre-order and then ends with -1.
        PayHost.tagged(select, PayType.aliphpay.getCode()).performClick();
        TestEnv.until(() -> !host.pays.isEmpty());
        assertEquals("06", lastPreOrder(host, "payChannel"));
        assertEquals(Arrays.asList("0,-1"), host.pays);

        // The QQ wallet and UnionPay choices each send one pre-order carrying their own code as
        // payType. The size captured before each click lets the wait tell the new pre-order from
        // earlier ones.
        for (PayType type : new PayType[]{PayType.qqphpay, PayType.unionalipay}) {
            int before = host.preOrders().size();
            PayHost.tagged(select, type.getCode()).performClick();
            TestEnv.until(() -> host.preOrders().size() > before);
            assertEquals(type.getCode(), lastPreOrder(host, "payType"));
        }
        // Even after a poll these two choices add no result: the list still holds only Alipay's -1
        // until BACK adds -2.
        host.awaitPoll();
        assertEquals(Arrays.asList("0,-1"), host.pays);

        TestHost.key(select.getWindow(), KeyEvent.KEYCODE_BACK);
        assertEquals(Arrays.asList("0,-1", "0,-2"), host.pays);
    }

    /** Type 76 opens SelectStageDialog with 3, 6 and 12 periods priced from the amount. */
    @Test
    public void instalments() {
        PayHost host = PayHost.start();
        // An amount of 100 keeps the instalment prices easy to check by hand.
        host.pay(PayHost.order(100));
        TestEnv.until(() -> TestHost.top() instanceof PaySelectModeDialog);
        PayHost.tagged(((PaySelectModeDialog) TestHost.top()), PayType.hbfqpay.getCode()).performClick();
        TestEnv.until(() -> PayHost.view(R.id.tv_stage_1) != null);

        // 34.09 is 100 / 3 ≈ 33.33 plus the 0.76 fee for each period. In the same way, 17.41 is
        // 16.67 + 0.74 and 8.95 is 8.33 + 0.62.
        assertEquals("￥34.09*3期", text(R.id.tv_stage_1));
        assertEquals("含手续费￥0.76/期", text(R.id.tv_rate_1));
        assertEquals("￥17.41*6期", text(R.id.tv_stage_2));
        assertEquals("￥8.95*12期", text(R.id.tv_stage_3));
    }

    /**
     * Reads a text view on the top dialog, so it assumes the expected dialog is showing.
     */
    static String text(int id) {
        return ((TextView) PayHost.view(id)).getText().toString();
    }

    /** A paid order reaches the host as success and the open wallet refreshes. */
    @Test
    @Config(qualifiers = "land-television")
    public void paidResultRelay() {
        PayHost host = PayHost.start();
        host.pay(PayHost.order(6));
        // The commit button reads "购买" plus the subject's pay description when the account cannot
        // pay with its balance; clicking it opens the wallet instead of paying the order.
        TestEnv.until(() -> TestHost.top() instanceof QRCodeDialog
                && ("购买" + SubjectManager.getInstance().getPayDesc())
                .contentEquals(((TextView) PayHost.view(R.id.bt_commit_order)).getText()));
        PayHost.view(R.id.bt_commit_order).performClick();
        TestEnv.until(() -> UserWalletDialog.INSTANCE != null
                && ((ViewGroup) UserWalletDialog.INSTANCE.findViewById(R.id.ll_goods)).getChildCount() > 0);
        // Marks before buying from the wallet, so that the pre-orders below come from the wallet's
        // goods and not from the first order.
        host.mark();
        ((ViewGroup) UserWalletDialog.INSTANCE.findViewById(R.id.ll_goods)).getChildAt(0).performClick();
        TestEnv.until(() -> TestHost.top() instanceof QRCodeDialog && !host.preOrders().isEmpty());
        TestHost.top().findViewById(R.id.zfbBtn).requestFocus();
        TestEnv.until(() -> "202".equals(lastPreOrder(host, "payChannel")));
        String orderNo = lastPreOrder(host, "outTradeNo");

        // The first poll finds the order unpaid. markPaid then flips it at the server, and the
        // next poll turns it into code 0 for the host plus the "充值成功" toast.
        host.awaitPoll();
        assertTrue(host.pays.isEmpty());
        PayHost.stub("__stub/pay/markPaid?no=" + orderNo);
        host.awaitPoll();
        TestEnv.until(() -> !host.pays.isEmpty());
        assertEquals(Arrays.asList("0,0"), host.pays);
        TestEnv.until(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        // The wallet that started the purchase stays open after success.
        assertTrue(UserWalletDialog.INSTANCE.isShowing());
    }

    /** Certification on and the user unverified: CertificationDialog, the order dropped. */
    @Test
    @Config(qualifiers = "land-television")
    public void certificationBeforePaying() {
        // The switch is set before start(), so the login already sees certification on; the
        // account remains uncertified.
        PayHost.stub("__stub/login/switch?certificationOpen=1");
        PayHost host = PayHost.start();
        // Signing in alone brings no CertificationDialog; it comes only with the order.
        assertNull(PayHost.shown(CertificationDialog.class));
        host.pay(PayHost.order(6));
        TestEnv.until(() -> PayHost.shown(CertificationDialog.class) != null);
        TestHost.settle();
        // The order is dropped before any backup request or result, and no cashier opens.
        assertTrue(host.requests("backupAction_exchange").isEmpty());
        assertTrue(host.pays.isEmpty());
        assertNull(PayHost.shown(QRCodeDialog.class));
    }

    /** payType 2 goes to the channel SDK, whose unpaid result reaches the host. */
    @Test
    @Config(qualifiers = "land-television")
    public void channelPay() {
        PayHost host = PayHost.start();
        StvPayInfo info = PayHost.order(6);
        // payType 2 skips the gateway: the order is backed up with requestType=2, no prePay is
        // sent, and the result echoes payType 2 with code -1.
        info.setPayType(2);
        host.pay(info);
        TestEnv.until(() -> !host.pays.isEmpty());
        assertEquals(Arrays.asList("2,-1"), host.pays);
        assertTrue(host.requests("backupAction_exchange").get(0).contains("requestType=2"));
        assertTrue(host.requests("gatewayAction_prePay").isEmpty());
    }

    /** DiscountChooseDialog takes the best coupon, pays by QR, BACK reports -2. */
    @Test
    @Config(qualifiers = "land-television")
    public void discountChoice() {
        PayHost host = PayHost.start();
        // The discount data is parsed here rather than fetched. The optimum coupon c5 takes 5 off
        // the total of 30, leaving 25 to pay.
        DiscountInfos infos = GsonUtil.parseJsonToBean("{\"discountFlag\":\"Y\",\"discountPrice\":0,\"udTotalNumber\":2,"
                + "\"defaultDiscount\":{\"totalAmount\":30},\"rebate\":[],\"usableCoupon\":["
                + "{\"mark\":\"C\",\"couponCode\":\"c5\",\"couponAmount\":5,\"actualAmount\":25},"
                + "{\"mark\":\"C\",\"couponCode\":\"c2\",\"couponAmount\":2,\"actualAmount\":28}],"
                + "\"optimum\":{\"discountType\":\"C\",\"usableCoupon\":"
                + "{\"mark\":\"C\",\"couponCode\":\"c5\",\"couponAmount\":5,\"actualAmount\":25}}}", DiscountInfos.class);
        DiscountChooseDialog dialog = new DiscountChooseDialog(host.activity, PayHost.order(30));
        dialog.setDiscountInfo(infos);
        // Marks before show(), because showing the dialog is what sends the pre-order read below.
        host.mark();
        dialog.show();
        TestEnv.until(() -> ((ImageView) dialog.findViewById(R.id.iv_pay_qr)).getDrawable() != null);
        assertEquals("5元代金券 >", ((TextView) dialog.findViewById(R.id.tv_discount)).getText().toString());
        // The cash fee is sent in hundredths: 25 after the coupon becomes "2500".
        assertEquals("2500", lastPreOrder(host, "cashFee"));
        assertEquals("202", lastPreOrder(host, "payChannel"));

        TestHost.key(dialog.getWindow(), KeyEvent.KEYCODE_BACK);
        assertEquals(Arrays.asList("0,-2"), host.pays);
        assertFalse(dialog.isShowing());
    }
}
