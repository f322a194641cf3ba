/*
 * Runs one in-app payment from static state. pay() stores the order, listener and a fresh
 * transaction id, then opens either the TV QR dialog or the phone pay-type selection dialog. QR
 * channels go through updateDialogUI: it creates a server pre-order, shows the returned code URL
 * and starts polling. App channels go through getPrepayInfo, which hands the pre-order response to
 * the WeChat, Alipay, QQ wallet, XY wallet or UnionPay SDK. Outcomes from SDK callbacks, polling
 * and cancels reach OnStvPayResultListener as 0 (success), -1 (failure) or -2 (cancel).
 * init(Context) must run before pay(), because the dialogs and the QQ and XY APIs it creates are
 * dereferenced without null checks.
 */
package com.lordalia.paylib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.lordalia.paylib.net.Api;
import com.lordalia.paylib.net.TaskCallback;
import com.lordalia.paylib.pay.PaySelectModeDialog;
import com.lordalia.paylib.pay.PayView;
import com.lordalia.paylib.pay.PayViewFactory;
import com.lordalia.paylib.pay.QRCodeDialog;
import com.lordalia.paylib.pay.QRCodePortraitDialog;
import com.lordalia.paylib.utils.LOG;
import com.lordalia.paylib.utils.PayResult;
import com.lordalia.paylib.utils.PreferenceUitl;
import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.paylib.view.PhoneQRDialog;
import com.lordalia.paylib.view.SelectStageDialog;
import com.lordalia.paylib.xypay.IXYAPI;
import com.lordalia.paylib.xypay.XYAPIFactory;
import com.lordalia.paylib.xypay.XYReq;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.CancelOrder;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.H5CommonDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.PayConfirmDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class StvPay {
	/**
	 * Receives the QR URL in place of a drawn dialog when the order has a current pay type set. It
	 * also receives paySuccess() after polling sees a paid order.
	 */
	private static OnStvPayQrListener mOnStvPayQrListener;
	/**
	 * Sent as appIdIndependent in both pre-order paths when the goods type is 3.
	 */
	public static final String CLOUD_APP_NO = "124840";
	public static final String TAG = "StvPay";
	public static final String STV_PAY_SDK_VERSION = "100";
	/**
	 * Set by each pay() call and used to report every outcome: 0 for success, -1 for failure, -2
	 * for cancel.
	 */
	private static OnStvPayResultListener payListener;
	/**
	 * The order of the latest pay() call. The click and focus listeners read it, and so does every
	 * polling round.
	 */
	private static StvPayInfo mPayInfos;
	private static IOpenApi openApi;
	private static IXYAPI ixyapi;
	private static IWXAPI msgApi;
	/**
	 * Assigned in pay(), so updateDialogUI and queryOrderResult depend on pay() having run first.
	 */
	public static Api api;
	private static String qqAppId;
	private static String wxAppId;
	private static final String PREF_KEY_PHONE_PAY_CHANNEL = "PREF_KEY_PHONE_PAY_CHANNEL";
	private static final String PREF_KEY_TV_PAY_CHANNEL = "PREF_KEY_TV_PAY_CHANNEL";
	/**
	 * Value of msg.what for Alipay results that the payment thread posts to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static PaySelectModeDialog selectModeDialog;
	private static PayView qrDialog;
	private static PhoneQRDialog phoneQrDialog;
	/**
	 * mPayType is the last type clicked in a phone dialog. mPayChannel is the channel code of the
	 * latest QR pre-order, after alipay or tenpay has been mapped to its configured channel.
	 */
	private static String mPayType = "", mPayChannel = "";
	private static StringBuffer sb = new StringBuffer();
	/**
	 * A new UUID for each pay() call. Every pre-order made for that payment sends it as transID,
	 * whichever dialog or channel it comes from.
	 */
	private static String transId = "";

	private static final int MSG_QUERY_RESULT = 1128;
	/**
	 * Both are overwritten by the latest pre-order response and sent by queryOrderResult.
	 * norlalorTradeNo is also rewritten on the app path, but sign only on the QR path.
	 */
	private static String norlalorTradeNo, sign;
	/**
	 * Start of the current polling schedule. repeatQueryOrderResult resets it each time it is
	 * called.
	 */
	private static long startQueryTime;
	private static int stages = 0; //分期数目
	@SuppressLint("HandlerLeak")
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LOG.zz(TAG, "handleMessage() msg.what = " + msg.what);
			switch (msg.what) {
				// Status "9000" reports 0 with the result text and closes the selection dialog.
				// Any other status reports -1 with the result and the memo joined together, and
				// leaves the dialogs open.
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					String msg1 = payResult.getMemo();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						payListener.onStvpayProcessor(0, resultInfo);
						if (selectModeDialog != null) {
							selectModeDialog.dismiss();
						}

					} else {
						payListener.onStvpayProcessor(-1, resultInfo + msg1);
					}
					break;
				}

				default:
					break;
			}
		}
	};
	/**
	 * Handles a click on a phone pay-type button. The view's plain tag holds the pay type code.
	 * The R.id.pay_type tag is passed on untouched as payType2 for the QR dialog's UI. QR types
	 * open the phone QR dialog, app types call getPrepayInfo, and hbfqpay first asks for a stage
	 * count. The clicked code is then saved as the phone channel preference.
	 */
	private static View.OnClickListener phonePayTyeClickLsn = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			String payType = (String) view.getTag();
			String payType2 = (String) view.getTag(R.id.pay_type);
			LOG.zz(TAG, "payType = " + payType + ", mPayType = " + mPayType + " payType2=" + payType2);
			mPayType = payType;
			// Unless isYouHao() is true, the WeChat and Alipay QR buttons both request a yinlian
			// QR code. The clicked code is still what gets saved.
			if (mPayType.equals(PayType.tenpay.getCode())) {
				UMEvent.onEvent(view.getContext(), "PAY_TYPE_clicked_wx_qr");
				if (SubjectManager.getInstance().isYouHao()) {
					startPhoneQrDialog(payType2, view.getContext(), PayType.tenpay.getCode(), mPayInfos);
				} else {
					startPhoneQrDialog(payType2, view.getContext(), PayType.yinlian.getCode(), mPayInfos);
				}
			} else if (mPayType.equals(PayType.tenphpay.getCode())) {
				UMEvent.onEvent(view.getContext(), "PAY_TYPE_clicked_wx");
				//调起微信支付之前的对微信应用的检测
				if (!getWxApi().isWXAppInstalled()) {
					Toast.makeText(view.getContext(), "未安装微信，请使用其他方式支付", Toast.LENGTH_SHORT).show();
					// Returning here skips saving the preference, so a WeChat click without WeChat
					// installed is not remembered.
					return;
				}
				getPrepayInfo(view.getContext(), mPayInfos, mPayType);
			} else if (mPayType.equals(PayType.alipay.getCode())) {
				UMEvent.onEvent(view.getContext(), "PAY_TYPE_clicked_ali_qr");
				if (SubjectManager.getInstance().isYouHao()) {
					startPhoneQrDialog(payType2, view.getContext(), PayType.alipay.getCode(), mPayInfos);
				} else {
					startPhoneQrDialog(payType2, view.getContext(), PayType.yinlian.getCode(), mPayInfos);
				}

			} else if (mPayType.equals(PayType.yinlian.getCode())) {
				UMEvent.onEvent(view.getContext(), "PAY_TYPE_clicked_jingdong_qr");
				startPhoneQrDialog(payType2, view.getContext(), PayType.yinlian.getCode(), mPayInfos);
			} else if (mPayType.equals(PayType.huabeiqrpay.getCode())) {
				UMEvent.onEvent(view.getContext(), "PAY_TYPE_clicked_ali_qr");
				startPhoneQrDialog(payType2, view.getContext(), PayType.huabeiqrpay.getCode(), mPayInfos);
				// Of the QR branches, only this one closes the selection dialog after opening the
				// QR dialog.
				selectModeDialog.dismiss();
			} else if (mPayType.equals(PayType.aliphpay.getCode())) {
				UMEvent.onEvent(view.getContext(), "PAY_TYPE_clicked_ali");
				getPrepayInfo(view.getContext(), mPayInfos, mPayType);
			} else if (mPayType.equals(PayType.qqpay.getCode())) {
				UMEvent.onEvent(view.getContext(), "PAY_TYPE_clicked_qq_qr");
				startPhoneQrDialog(payType2, view.getContext(), PayType.qqpay.getCode(), mPayInfos);
			} else if (mPayType.equals(PayType.qqphpay.getCode())) {
				UMEvent.onEvent(view.getContext(), "PAY_TYPE_clicked_qq");
				getPrepayInfo(view.getContext(), mPayInfos, mPayType);
			} else if (mPayType.equals(PayType.ypay.getCode())) {
				UMEvent.onEvent(view.getContext(), "PAY_TYPE_clicked_ypay");
				getPrepayInfo(view.getContext(), mPayInfos, mPayType);
			} else if (mPayType.equals(PayType.huabeipay.getCode())) {
				UMEvent.onEvent(view.getContext(), "PAY_TYPE_clicked_huabei");
				getPrepayInfo(view.getContext(), mPayInfos, PayType.huabeipay.getCode());
			} else if (mPayType.equals(PayType.hbfqpay.getCode())) {
				// The pre-order waits until a stage is confirmed, because getPrepayInfo reads the
				// static stages value as stagesNum.
				final SelectStageDialog dialog = new SelectStageDialog(view.getContext());
				dialog.setData(mPayInfos.getCashFee());
				dialog.setOnConfirmCallBack(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The confirm view's tag is unboxed to int. A tag that is not an Integer
						// throws ClassCastException before any request is made.
						stages = (int) v.getTag();
						UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_huabei_fq");
						getPrepayInfo(v.getContext(), mPayInfos, PayType.hbfqpay.getCode());
						dialog.dismiss();
					}
				});
				dialog.show();
			} else if (mPayType.equals(PayType.jd2dcodepay.getCode())) {
				UMEvent.onEvent(view.getContext(), "PAY_TYPE_clicked_jingdong_qr");
				startPhoneQrDialog(payType2,view.getContext(), PayType.jd2dcodepay.getCode(),mPayInfos);
			}

			// These checks are separate ifs after the else-if chain. A code that matches nothing
			// above still reaches them, and a code that matches none at all is only saved.
			if (mPayType.equals(PayType.unionalipay.getCode())) {
				UMEvent.onEvent(view.getContext(), "PAY_TYPE_clicked_ali");
				getPrepayInfo(view.getContext(), mPayInfos, mPayType);
			}
			if(mPayType.equals(PayType.unionweichat.getCode())){
				UMEvent.onEvent(view.getContext(), "PAY_TYPE_clicked_wx");
				// 调起微信支付之前的对微信应用的检测
				if (!getWxApi().isWXAppInstalled()) {
					Toast.makeText(view.getContext(), "未安装微信，请使用其他方式支付", Toast.LENGTH_SHORT).show();
					return;
				}
				getPrepayInfo(view.getContext(), mPayInfos, mPayType);
				selectModeDialog.dismiss();
			}

			// Stored under the phone key. pay() reads PREF_KEY_TV_PAY_CHANNEL, so this value does
			// not pick the TV default.
			PreferenceUitl.getInstance(view.getContext()).saveString(
					PREF_KEY_PHONE_PAY_CHANNEL, payType);
		}
	};
	/**
	 * Focusing a pay-type button in the TV dialog requests a new QR code for that channel. It only
	 * does so in the default flow, where the order has no current pay type. In the custom flow,
	 * focus changes do nothing.
	 */
	private static View.OnFocusChangeListener payTypeClicklsn = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			String channel = (String) v.getTag();
			LOG.zz(TAG, "payTypeClicklsn channel = " + channel + ", hasFocus = " + hasFocus);

			if (hasFocus && mPayInfos != null && mPayInfos.getCurrentPayType() == null) {
				LOG.i(TAG, "updateDialogUI2:"+channel);
				if (!SubjectManager.getInstance().isYouHao()) {
					if (PayType.tenpay.getCode().equals(channel) || PayType.alipay.getCode().equals(channel)) {
						channel = PayType.yinlian.getCode();
					}
				}
				updateDialogUI("", v.getContext(), channel, mPayInfos, true);
			}
		}
	};
	/**
	 * On a back-key release it reports -2 and cancels any pending poll. It returns false, so the
	 * dialog still handles the key itself.
	 */
	private static DialogInterface.OnKeyListener selectDialogKeyLsn = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					payListener.onStvpayProcessor(-2, "取消支付");
					if (repeatQuery != null) {
						repeatQuery.removeMessages(MSG_QUERY_RESULT);
					}
				}
			}
			return false;
		}
	};

	public StvPay() {

	}

	public static StvPayInfo getmPayInfos() {
		return mPayInfos;
	}

	public static void setmPayInfos(StvPayInfo mPayInfos) {
		StvPay.mPayInfos = mPayInfos;
	}

	// 手机二维码支付
	private static void startPhoneQrDialog(String payType2,Context context, String channel, StvPayInfo payInfos) {
		phoneQrDialog.showTVPayDialog(getAmount(payInfos) + "", payInfos.getCpName(), payInfos.getBody());
		updateDialogUI(payType2, context, channel, payInfos, false);
	}

	// 电视二维码支付
	private static void startTVPayDialog(Context context, String channel, StvPayInfo payInfos) {
		qrDialog.setRebate(payInfos.isRebate());
		qrDialog.setyCoinFlag(payInfos.getyCoinFlag());
		qrDialog.setrCoinFlag(payInfos.getrCoinFlag());
		if (payInfos.getCurrentPayType() == null) {
			if (qrDialog.isShowDialog()) {//当cp重复调取SDK时，先消失窗口
				qrDialog.dismissDialog();
			}
			qrDialog.showTVPayDialog(getAmount(payInfos) + "", payInfos.getCpName(), payInfos.getBody());
		}
		qrDialog.setPhonePayClickLsn(phonePayTyeClickLsn);
		Context ctx = Launcher.getInstance().getContext();
		boolean isOpen = MainConfigManager.getIns().isConfigOpen(ctx, "wallet");
		// All five conditions must hold for the wallet button to show. A null or empty yCoinFlag
		// passes the "N" test here, but pay() needs "Y" before it picks ypay as the default.
		if (    !SubjectManager.getInstance().isYouHao() &&
				payInfos.getGoodsType() != 1 &&
				isOpen &&
				!"N".equalsIgnoreCase(payInfos.getyCoinFlag()) &&
				!DatConfigManager.getInstance().ishidePayWithoutLogin()) {
			if (payInfos.getCurrentPayType() == null) {
				qrDialog.showYPayBtn();
				// In the default flow this replaces the channel passed in, including the
				// remembered last channel, so the first QR requested is for the wallet.
				channel = PayType.ypay.getCode();
			} else {
				LOG.i(TAG, "直接获取二维码的支付方式");
			}

		} else {
			qrDialog.hideYPayBtn();
		}
		LOG.i(TAG, "updateDialogUI3:"+channel);
		updateDialogUI("", context, channel, payInfos, true);
	}

	public static double getAmount(StvPayInfo payInfos){
		// An order with no mainId and a zero cash fee is charged from its total fee. Example:
		// mainId empty, cashFee 0, totalFee 6.0 gives 6.0. If cashFee is 3.0, the result is 3.0
		// whatever mainId holds.
		boolean isMoneyCard = TextUtils.isEmpty(payInfos.getMainId()) && (payInfos.getCashFee() == 0);//余额
		if (isMoneyCard){
			return payInfos.getTotalFee();
		}else {
			return payInfos.getCashFee();
		}
	}
	private static void setPrice(Map<String, String> params, StvPayInfo payInfos) {
		// All amounts are sent as whole-fen strings from formateMoney. discountPrice is left out
		// when it is exactly 0.
		params.put("totalFee", formateMoney(payInfos.getTotalFee()));
		params.put("cashFee", formateMoney(payInfos.getCashFee()));
		params.put("discountFee", formateMoney(payInfos.getDiscountFee()));
		if (payInfos.getDiscountPrice() != 0) {
			params.put("discountPrice", formateMoney(payInfos.getDiscountPrice()));
		}
	}
	/**
	 * 转换金额的方法（元转分）
	 */
	public static String formateMoney(double data){
		// Double.toString keeps the short decimal form, so 19.99 becomes "19.99" and not its full
		// binary expansion. Multiplying by 100 gives 1999.00, and scale 0 gives "1999". Half-up
		// rounding turns 0.125 into 12.5 and then "13".
		String price = new BigDecimal(Double.toString(data)).multiply(new BigDecimal("100")).setScale(0,
				BigDecimal.ROUND_HALF_UP).toString();
		LOG.i(TAG,"price:"+price);
		return price;
	}
	private static void updateDialogUI(String payType2, Context context, String payType, final StvPayInfo payInfos, final boolean isTV) {
		// The dialog UI gets the pay type before mapping, while the request gets the mapped
		// channel. Each call overwrites mPayChannel, which showQRImage also reads on success.
		mPayChannel = payType;
		// 更新UI和支付通道
		if (isTV) {
			qrDialog.updateUI(payType2,mPayChannel);
		} else {
			phoneQrDialog.updateUI(payType2,mPayChannel);
		}


		// Here alipay and tenpay become the channel codes set in DatConfigManager. Other codes are
		// sent as they are.
		if (PayType.alipay.getCode().equalsIgnoreCase(mPayChannel)) {
			mPayChannel = DatConfigManager.getInstance().getAliQRPayChannel();
		} else if (PayType.tenpay.getCode().equalsIgnoreCase(mPayChannel)) {
			mPayChannel = DatConfigManager.getInstance().getTencentQRChannel();
		}

		// 获取二维码
		Map<String, String> params = new HashMap<>();
		params.put("payChannel", mPayChannel);
		params.put("corpId", payInfos.getCorpId());
		params.put("appId", payInfos.getAppId());
		params.put("outTradeNo", payInfos.getOutTradeNo());
		params.put("appChannel",payInfos.getAppChannel());
		params.put("notifyUrl", payInfos.getNotifyUrl());
		params.put("sign", payInfos.getSign());
		params.put("transID", transId);
		params.put("attach", payInfos.getAttach());

		setPrice(params, payInfos);

		//京点付
		if (PayType.jd2dcodepay.getCode().equals(mPayChannel)) {
			// JD orders replace the caller's attach with the cloud username and ask for the
			// BAITIAO_ONE product.
			params.put("preProduct", "BAITIAO_ONE");
			params.put("attach", InitInfo.getXyCloudUsername(context));
		}
		try {
			LOG.zz(TAG, "cod = " + URLEncoder.encode(payInfos.getBody(), "UTF-8"));
			// The body is URL-encoded as UTF-8 before it goes into the form.
			params.put("body", URLEncoder.encode(payInfos.getBody(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		setExtend(mPayChannel, context, params, payInfos);
		// setExtend runs after the base fields are set, so it can add the extend field to the same
		// map.
		if (payInfos.getGoodsType() == 3) {
			params.put("appIdIndependent", CLOUD_APP_NO);
		}
		LOG.i(TAG,"params:"+params.toString());
		api.createPreOrder(params, new TaskCallback<String>() {

			@Override
			public void onSuccess(String t) {
				LOG.zz(TAG, "createPreOrder t = " + t);
				String url = null;
				// optString gives "" for a missing key, so a response without codeUrl still shows
				// an empty URL. Only text that is not JSON goes to onFail.
				try {
					JSONObject obj = new JSONObject(t);
					Log.e("参数", obj.toString());
					url = obj.optString("codeUrl");
					Log.e("参数url", url);
					norlalorTradeNo = obj.optString("norlalorTradeNo");
					sign = obj.optString("sign");
				} catch (JSONException e) {
					e.printStackTrace();
					onFail(t);
					return;
				}
				/**
				 * 不为null，直接回传二维码图片
				 */
				if (payInfos.getCurrentPayType() == null) {
					if (isTV) {
						if (!qrDialog.isShowDialog()) {
							return;
						}
					} else if (!phoneQrDialog.isShowing()) {
						return;
					}
					if (isTV) {
						qrDialog.showQRImage(url, mPayChannel);
					} else {
						phoneQrDialog.showQRImage(url);
					}

				} else {
					// In the custom flow nothing is drawn. The URL goes to the QR listener if one
					// is set, and polling starts either way.
					if (mOnStvPayQrListener != null) {
						mOnStvPayQrListener.onStvQr(url);
					}
				}
				// Each successful pre-order restarts the polling clock, including those triggered
				// by every focus change on the TV dialog.
				repeatQueryOrderResult();
			}

			@Override
			public void onFail(String t) {
				LOG.zz(TAG, "createPreOrder t = " + t, "w");
				if (isTV) {
					qrDialog.dismissDialog();
				} else {
					phoneQrDialog.dismissQRDialog();
				}
				payListener.onStvpayProcessor(-1, t);
				Toast.makeText(context, "创建预支付订单失败:" + t, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(int e) {
				LOG.zz(TAG, "createPreOrder code = " + e, "e");
				qrDialog.dismissDialog();
				if (isTV) {
					qrDialog.dismissDialog();
				} else {
					phoneQrDialog.dismissQRDialog();
				}
				payListener.onStvpayProcessor(-1, e + "");
				Toast.makeText(context, "创建预支付订单错误:" + e, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Only pending poll messages are removed. A query already sent can still complete and report
	 * success.
	 */
	public static void stopQuery() {
		if (repeatQuery != null) {
			repeatQuery.removeMessages(MSG_QUERY_RESULT);
		}
	}

	/**
	 * Builds the extend JSON and puts it URL-encoded into params. The base keys are written first,
	 * and later puts overwrite them. For ypay, commodCode is the attach when the goods type is 2
	 * and the app id otherwise. For goods type 1 outside ypay, it is the goods id. Example: ypay
	 * with goods type 1 still sends the app id. A JSON or encoding error leaves extend out of the
	 * request.
	 */
	public static void setExtend(String payType, Context context2, Map<String, String> params, StvPayInfo payInfos) {
		JSONObject extendJson = new JSONObject();
		try {
			extendJson.put("userTk", InitInfo.getUserTk(context2));
			extendJson.put("commodCode", Launcher.mAppId + "");
			//活动信息
			extendJson.put("mainType", payInfos.getMainType());
			extendJson.put("mainId", payInfos.getMainId());
			extendJson.put("payType", payInfos.getCouponPayType());
			extendJson.put("channelName", Launcher.mChannel);
			extendJson.put("gameCode", Launcher.mAppId + "");
			if (payType.equals(PayType.ypay.getCode())) {
				extendJson.put("userTk", InitInfo.getUserTk(context2));
				if (payInfos.getGoodsType() == 2) {
					extendJson.put("commodCode", payInfos.getAttach()); // 商品id
				} else {
					extendJson.put("commodCode", Launcher.mAppId + "");
				}
				params.put("extend", URLEncoder.encode(extendJson.toString(), "utf-8"));
			} else if (payInfos.getGoodsType() == 1) {
				extendJson.put("userTk", InitInfo.getUserTk(context2));
				extendJson.put("commodCode", payInfos.getGoodsId()); // 商品id
				params.put("extend", URLEncoder.encode(extendJson.toString(), "utf-8"));
			} else {
				params.put("extend", URLEncoder.encode(extendJson.toString(), "utf-8"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	// //////////////////////////模块初始化//////////////////////////////
	public static void init(Context context) {

		// Display parameters and the QQ and XY APIs are set up before the dialogs are built.
		// qrDialog comes from PayViewFactory after the two QR dialog classes have been
		// constructed.
		DisplayHelper.initDisplayParams(context);
		initPayParams(context);

		selectModeDialog = new PaySelectModeDialog(context);
		new QRCodeDialog(context);
		new QRCodePortraitDialog(context);
		qrDialog = PayViewFactory.getInstance().getPayView();
		phoneQrDialog = new PhoneQRDialog(context);

		qrDialog.setPayTypeFocuslsn(payTypeClicklsn);
	}

	private static void initPayParams(Context context) {
		// The package name is only logged. QQ wallet support is only logged too, and an
		// unsupported or missing API does not stop init.
		String pkgName = context.getPackageName();
		LOG.zz(TAG, "pay() initPayParams pkgName = " + pkgName);

		// 手机QQ支付
		qqAppId = DatConfigManager.getInstance().getQqAppId();
		openApi = OpenApiFactory.getInstance(context, qqAppId);
		if (openApi != null) {
			if (!openApi.isMobileQQSupportApi("pay")) {
				LOG.i(TAG, "不支持手机QQ支付");
			} else {
				LOG.i(TAG, "支持手机QQ支付");
			}
		} else {
			LOG.i(TAG, "手机QQ支付实例化失败");
		}
		ixyapi = XYAPIFactory.createXYAPI(context, null);
	}

	public static boolean isAliPayInstalled(Context context) {
		// Returns true when any installed activity resolves the alipays scheme intent.
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(context
				.getPackageManager());
		return componentName != null;
	}

	private static IWXAPI getWxApi() {
		// Creates and registers a new WeChat API on every call while Launcher.activity is set.
		// Without an activity, it returns whatever instance an earlier call left, or null if none
		// was made.
		if (Launcher.activity != null) {
			wxAppId = DatConfigManager.getInstance().getWxAppId();
			msgApi = WXAPIFactory.createWXAPI(Launcher.activity, null);
			msgApi.registerApp(wxAppId);
		}

		return msgApi;
	}

	// //////////////////////////实现支付模块//////////////////////////////

	/**
	 * payInfos {@link StvPayInfo}
	 * {@link OnStvPayResultListener}
	 */
	public static void pay(Context context, StvPayInfo payInfos, String gameType, OnStvPayResultListener listener) {
		// Every call replaces the listener, the order and transId, so callbacks from an earlier
		// payment report to the new listener.
		api = Api.getInstance(context);
		payListener = listener;
		mPayInfos = payInfos;
		LOG.i("sjy", "print StvPayInfo = " + payInfos.toString());
		transId = UUID.randomUUID().toString();

		LOG.zz("sjy", "pay() tvOrPhone = " + gameType);
		// The TV dialog is used for gameType "TV" in any letter case. It is also used whenever the
		// order has a custom pay type, even on a phone.
		if ((!TextUtils.isEmpty(gameType) && gameType.equalsIgnoreCase("TV")) || payInfos.getCurrentPayType() != null) {
			Context ctx = Launcher.getInstance().getContext();
			boolean isOpen = MainConfigManager.getIns().isConfigOpen(ctx, "wallet");
			String defaultChannel;
			// The wallet is the default only for non-type-1 goods with the wallet config open,
			// pay-without-login not hidden and yCoinFlag "Y". Otherwise it is tenpay under YouHao
			// and huabeiqrpay elsewhere.
			if (payInfos.getGoodsType() != 1 && isOpen
					&& !DatConfigManager.getInstance().ishidePayWithoutLogin()
					&& "Y".equalsIgnoreCase(payInfos.getyCoinFlag())) {
				defaultChannel = PayType.ypay.getCode();
			} else {
				defaultChannel = SubjectManager.getInstance().isYouHao() ? PayType.tenpay.getCode() : PayType.huabeiqrpay.getCode();
			}
			// A saved TV channel takes priority over the default.
			String lastChannel = PreferenceUitl.getInstance(context).getString(PREF_KEY_TV_PAY_CHANNEL, defaultChannel);
			// Type-1 goods cannot use the wallet. A saved ypay channel falls back to the default,
			// for example tenpay under YouHao.
			if (payInfos.getGoodsType() == 1 && PayType.ypay.getCode().equals(lastChannel)) {
				lastChannel = defaultChannel;
			}
			// A custom pay type overrides both the saved and the default channel.
			if (payInfos.getCurrentPayType() != null) {//自定义方式的支付流程
				lastChannel = payInfos.getCurrentPayType().getCode();
			}
			LOG.zz("sjy", "TV pay() lastChannel = " + lastChannel);
			startTVPayDialog(context, lastChannel, payInfos);
		} else {
			// The phone path opens the selection dialog. Nothing is requested from the server
			// until a pay type is clicked.
			startPhoneSelectDialog(context, mPayInfos);
		}
	}

	public static void setOnStvPayQrListener(OnStvPayQrListener onStvPayQrListener) {
		mOnStvPayQrListener = onStvPayQrListener;
	}

	/**
	 * The request is filled from the server's callPayParams. The sign comes from the response and
	 * is not computed here. packageValue is the fixed "Sign=WXPay". The app id from the response
	 * is registered on the API before the request is sent.
	 */
	private static void callWxPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {

		PayReq request = new PayReq();
		request.appId = appId;
		request.partnerId = partnerId;
		request.prepayId = prepayId;

		request.packageValue = "Sign=WXPay";
		request.nonceStr = nonceStr;
		request.timeStamp = timeStamp;

		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", request.appId));
		signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
		signParams.add(new BasicNameValuePair("package", request.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));

		request.sign = sign;

		IWXAPI wxApi = getWxApi();
		wxApi.registerApp(appId);
		wxApi.sendReq(request);
	}

	private static void callZfbPay(final Context context, StvPayInfo payInfos) {
		// The order info is the raw msg string that getPrepayInfo stored just before the call.
		final String orderInfo = payInfos.getPrePayInfo();
		LOG.zz(TAG, "callZfbPay() orderInfo decode = " + orderInfo);

		// payV2 runs on a new thread, and its result map goes back through mHandler with
		// SDK_PAY_FLAG. The context is cast to Activity, so any other context throws
		// ClassCastException on that thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask((Activity) context);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Log.i("msp", result.toString());

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	private static void callQQPay(final Context context, StvPayInfo payInfos) {
		// The fields are copied from the order, which getPrepayInfo has just filled from the QQ
		// pre-order response. The callback scheme is "qwallet" followed by the configured QQ app
		// id.
		LOG.zz(TAG, "callQQPay() infos = ");
		PayApi api = new PayApi();
		api.appId = qqAppId;
		api.serialNumber = payInfos.getSerialNumber();
		api.callbackScheme = "qwallet" + qqAppId;
		api.tokenId = payInfos.getTokenId();
		api.pubAcc = payInfos.getPubAcc();
		api.pubAccHint = "更多攻略请关注" + SubjectManager.getInstance().getSubjectName() + "微信公众号:sample-game01";
		api.nonce = payInfos.getNonce();
		api.timeStamp = payInfos.getTimeStamp();
		api.bargainorId = payInfos.getBargainorId();
		api.sig = payInfos.getSig();
		api.sigType = "HMAC-SHA1";

		LOG.zz(TAG, "callQQPay() params api.appId = " + api.appId + ", api.serialNumber = " + api.serialNumber + ", api.tokenId = " + api.tokenId + ", api.pubAcc = " + api.pubAcc + ", api.pubAccHint = " + api.pubAccHint + ", api.nonce = " + api.nonce + ", api.timeStamp = "
				+ api.timeStamp + ", api.bargainorId = " + api.bargainorId + ", api.sig = " + api.sig + ", api.sigType  =" + api.sigType);

		// When checkParams fails, it is only logged. No result reaches the listener, and polling
		// already started elsewhere keeps running.
		boolean result = api.checkParams();
		if (result) {
			LOG.zz(TAG, "callQQPay() params valid");
			openApi.execApi(api);
		} else {
			LOG.zz(TAG, "callQQPay() params invalid");
		}
	}

	private static void callYPay(final Context context, final String orderNo, final String exterOrderNo) {
		// Non-phone devices confirm through a plain alert. Phones get a confirm dialog with the
		// cash fee, name and body, and its cancel closes the selection dialog without telling the
		// listener.
		if (!DensityUtil.isPhone(context)) {
			final MyAlertDialog alertDialog = MyAlertDialog.getInstance(context);
			alertDialog.setAlertMes("您确认支付吗？");
			alertDialog.setPositiveButton(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callYPayApi(context, orderNo, exterOrderNo, alertDialog);
				}
			});
			alertDialog.show();
		} else {
			final PayConfirmDialog confirmDialog = new PayConfirmDialog(context);
			confirmDialog.setPayInfo(getCashFee(mPayInfos) + "", mPayInfos.getCpName(), mPayInfos.getBody());
			confirmDialog.setConfirmCallback(new PayConfirmDialog.PayConfirmCallback() {

				@Override
				public void ok() {
					callYPayApi(context, orderNo, exterOrderNo, confirmDialog);
				}

				@Override
				public void cancle() {
					if (selectModeDialog != null && selectModeDialog.isShowing()) {
						selectModeDialog.dismiss();
					}
				}
			});
			confirmDialog.show();
		}

	}

	private static void callYPayApi(final Context context, final String orderNo, final String exterOrderNo, final Dialog dialog) {
		// Result 1 reports 0 and closes the confirm dialog. It also closes the selection dialog,
		// and refreshes the TV dialog's server info if that is showing. Result -1 reports -1, and
		// any other result is ignored.
		XYReq payReq = new XYReq.Builder().orderNo(orderNo).exterOrderNo(exterOrderNo).callback(new XYReq.PayCallback() {
			@Override
			public void payCallback(int result, String orderNo) {
				LOG.i(TAG, "ypan->payStatus:" + result + " orderNo:" + orderNo);
				switch (result) {
					case 1:
						payListener.onStvpayProcessor(0, orderNo);
						ToastUtil.show(context, "支付成功");

						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (qrDialog.isShowDialog()) {
							qrDialog.getServerInfo();
						}
						if (selectModeDialog != null && selectModeDialog.isShowing()) {
							selectModeDialog.dismiss();
						}
						break;
					case -1:
						payListener.onStvpayProcessor(-1, orderNo);
						break;

					default:
						break;
				}

			}
		}).build();
		// send请求，唤起支付界面
		ixyapi.sendReq(payReq);
	}

	private static void startPhoneSelectDialog(final Context context, StvPayInfo infos) {

		selectModeDialog.setPhonePayClickLsn(phonePayTyeClickLsn);
		selectModeDialog.setOnBackClickLsn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payListener.onStvpayProcessor(-2, "取消支付");
				selectModeDialog.dismiss();
				CancelOrder cancelOrder = new CancelOrder("支付取消", -1);
				Launcher.getInstance().getSdkInterface().onPluginMessage(GsonUtil.bean2Json(cancelOrder));
			}
		});
		// The window is shown first, then filled with the coin-filtered detail and the getAmount
		// fee.
		selectModeDialog.showPaySelectWindow();
		selectModeDialog.setProductName(SubjectManager.getInstance().filterYCoin(infos.getDetail()));
		double fee = getAmount(infos);
		selectModeDialog.setMoney(MoneyFormat.formatMoney(fee) + "元");

		Context ctx = Launcher.getInstance().getContext();
		boolean isOpen = MainConfigManager.getIns().isConfigOpen(ctx, "wallet");
		// Only the goods type and wallet config decide this, which is fewer checks than the TV
		// dialog makes.
		if (infos.getGoodsType() != 1 && isOpen) {
			selectModeDialog.showYPayBtn();
		} else {
			selectModeDialog.hideYPayBtn();
		}
	}

	private static void getPrepayInfo(Context context, StvPayInfo payInfos, final String payType) {
		// Builds the pre-order for app payments. Each pay type sets its own payChannel. If none
		// matches, payChannel stays out of the request unless a later step adds it.
		LOG.zz(TAG, "getPrepayInfo payType = " + payType);
		final Map<String, String> params = new HashMap<>();
		if (payType.equals(PayType.tenphpay.getCode())) {
			params.put("payChannel", DatConfigManager.getInstance().getWxPayChannel());
		}
		if (payType.equals(PayType.aliphpay.getCode())) {
			params.put("payChannel", DatConfigManager.getInstance().getAliPhonePayChannel());
		}
		if (payType.equals(PayType.ypay.getCode())) {
			// The wallet always uses this fixed channel code.
			params.put("payChannel", "150");
		}
		if (payType.equals(PayType.qqphpay.getCode())) {
			params.put("payChannel", DatConfigManager.getInstance().getQQPayChannel());
		}
		if (payType.equals(PayType.hbfqpay.getCode())) {
			params.put("payChannel", DatConfigManager.getInstance().getHBFQPayChannel());
			params.put("stagesNum", stages + "");
		}
		if (payType.equals(PayType.huabeipay.getCode())) {
			params.put("payChannel", DatConfigManager.getInstance().getHBPayChannel());
		}

		String pkgName = context.getPackageName();
		LOG.zz(TAG, "pay() getPrepayInfo pkgName = " + pkgName);
		// This package forces channel "38" over the type-based channel. The union types are set
		// after it, so they still win.
		if (pkgName.equals("com.lordalia.calabash.ph")){
			params.put("payChannel", "38");
		}

		// The union types send their own pay type code as the channel.
		if (payType.equals(PayType.unionalipay.getCode())){
			params.put("payChannel",PayType.unionalipay.getCode());
		}
		if (payType.equals(PayType.unionweichat.getCode())){
			params.put("payChannel",PayType.unionweichat.getCode());
		}
		params.put("corpId", payInfos.getCorpId());
		params.put("appId", payInfos.getAppId());
		params.put("outTradeNo", payInfos.getOutTradeNo());
		params.put("appChannel", payInfos.getAppChannel());
		params.put("notifyUrl", payInfos.getNotifyUrl());
		params.put("transID", transId);
		params.put("sign", payInfos.getSign());
		params.put("payType", payType);
		setPrice(params, payInfos);
		try {
			// This path sends the order detail as body, while the QR path sends getBody().
			params.put("body", URLEncoder.encode(payInfos.getDetail(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("attach", payInfos.getAttach());

		setExtend(payType, context, params, payInfos);
		if (payInfos.getGoodsType() == 3){
			params.put("appIdIndependent", CLOUD_APP_NO);
		}

		LOG.i(TAG, "getPrepayInfo param:" + params.toString());
		Api.getInstance(context).createPreOrder(params, new TaskCallback<String>() {

			@Override
			public void onSuccess(String t) {
				// The channel is read back from params so that the zhaoshang variants can get
				// their own handling.
				String payChannel = params.get("payChannel") == null ? "" : params.get("payChannel");
				// An empty response reports failure to the result listener and returns, as
				// onFail/onError and an unparsable response do.
				if (TextUtils.isEmpty(t)) {
					payListener.onStvpayProcessor(-1, "");
					return;
				}
				LOG.i(TAG, "response:" + t);

				try {
					JSONObject obj = new JSONObject(t);
					Log.i("StvPay支付订单", obj.toString());
					// For WeChat, msg holds a JSON string with prepayid, and its callPayParams
					// field holds a second JSON string with the fields for the request.
					if (payType.equals(PayType.tenphpay.getCode()) && !payChannel.equals(PayType.tenpay_zhaoshang.getCode())) {
						String param = obj.optString("msg");
						JSONObject msgObj = new JSONObject(param);
						String prePayId = msgObj.optString("prepayid");
						String param2 = msgObj.optString("callPayParams");
						JSONObject msgObj2 = new JSONObject(param2);

						callWxPay(msgObj2.optString("appid"), msgObj2.optString("partnerid"),
								prePayId,
								msgObj2.optString("noncestr"),
								msgObj2.optString("timestamp"),
								msgObj2.optString("sign"));
					}
					// Alipay app, huabei and huabei-stage orders pass msg unparsed as the Alipay
					// order string.
					if ((payType.equals(PayType.aliphpay.getCode()) && !payChannel.equals(PayType.alipay_zhaoshang.getCode())) || payType.equals(PayType.hbfqpay.getCode()) || payType.equals(PayType.huabeipay.getCode())) {
						String param = obj.optString("msg");
						LOG.zz(TAG, "call alipay before, msg = " + param);
						payInfos.setPrePayInfo(param);
						callZfbPay(context, payInfos);
					}
					// The zhaoshang WeChat channel opens a mini program using the appId and
					// appInfo from msg.
					if(payChannel.equals(PayType.tenpay_zhaoshang.getCode())){
						String param = obj.optString("msg");
						JSONObject msgObj = new JSONObject(param);
						String cmbMiniAppId = msgObj.optString("appId");
						String path = msgObj.optString("appInfo");
						LOG.zz(TAG, "call tenpay_zhaoshang before, cmbMiniAppId = " + cmbMiniAppId);
						LOG.zz(TAG, "call tenpay_zhaoshang before, path = " + path);
						zhaohangTenpay(context, cmbMiniAppId, path);
					}
					// The zhaoshang Alipay channel opens codeUrl in a hidden web dialog, and it is
					// also polled below.
					if(payChannel.equals(PayType.alipay_zhaoshang.getCode())){
						String codeUrl = obj.optString("codeUrl");
						LOG.zz(TAG, "call alipay_zhaoshang before, codeUrl = " + codeUrl);
						zhaoshangAliPay(context, codeUrl);
					}

					if (payType.equals(PayType.qqphpay.getCode())) {
						String param = obj.optString("msg");
						JSONObject msgObj = new JSONObject(param);
						String callPayParams = msgObj.optString("callPayParams");
						JSONObject msgParams = new JSONObject(callPayParams);
						String tokenId = msgParams.optString("tokenId");
						String pubAcc = msgParams.optString("pubAcc");
						String nonce = msgParams.optString("nonce");
						String bargainorId = msgParams.optString("bargainorId");
						String prePaySign = msgParams.optString("sign");

						// The token id fills both the serial number and the token. The timestamp
						// is the local clock in milliseconds, not a server value.
						payInfos.setSerialNumber(tokenId);
						payInfos.setTokenId(tokenId);
						payInfos.setPubAcc(pubAcc);
						payInfos.setNonce(nonce);
						payInfos.setTimeStamp(System.currentTimeMillis());
						payInfos.setBargainorId(bargainorId);
						payInfos.setSig(prePaySign);

						callQQPay(context, payInfos);
					}
					if (payType.equals(PayType.ypay.getCode())) {
						String channelId = obj.getString("thirdTradeNo");
						String orderNo = obj.getString("norlalorTradeNo");
						// thirdTradeNo goes in as orderNo and norlalorTradeNo as exterOrderNo.
						// getString throws if either is missing; that lands in the catch below,
						// the payment never starts and -1 is reported.
						callYPay(context, channelId, orderNo);
					}
					// Polling starts only for WeChat, QQ, both union types and zhaoshang Alipay.
					// For example, an aliphpay order on its normal channel is never polled and
					// relies on the Alipay SDK result.
					if (payType.equals(PayType.tenphpay.getCode()) || payType.equals(PayType.qqphpay.getCode()) || payType.equals(PayType.unionweichat.getCode()) || payType.equals(PayType.unionalipay.getCode())||payChannel.equals(PayType.alipay_zhaoshang.getCode())) {
						norlalorTradeNo = obj.optString("norlalorTradeNo");
						repeatQueryOrderResult();
					}
					// UnionPay gets "01" for WeChat and "02" for Alipay, with msg as its pay data.
					// This happens after polling has started.
					if (payType.equals(PayType.unionweichat.getCode())){
						unifyPay("01",obj);
					}
					if (payType.equals(PayType.unionalipay.getCode())){
						unifyPay("02",obj);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					LOG.zz(TAG, "getPrepayInfo exception e = " + e.getMessage());
					payListener.onStvpayProcessor(-1, e.getMessage());
				}
			}

			@Override
			public void onFail(String t) {
				LOG.zz(TAG, "getPrepayInfo onFail code= " + t);
				payListener.onStvpayProcessor(-1, t);
			}

			@Override
			public void onError(int e) {
				LOG.zz(TAG, "getPrepayInfo onError code= " + e);
				payListener.onStvpayProcessor(-1, e + "");
			}
		});
	}

	private static void zhaoshangAliPay(Context context, String codeUrl) {
		// The dialog is built on Launcher.activity rather than the given context and has alpha 0,
		// so the URL loads without anything visible.
		H5CommonDialog dialog = new H5CommonDialog(Launcher.activity);
		dialog.setH5Url(codeUrl);
		dialog.setAlpha(0f);
		dialog.show();
	}

	private static void zhaohangTenpay(Context context, String cmbMiniAppId, String path) {
		// The mini program is always launched as the release build, and its path starts with
		// "pages/pay/index?".
		IWXAPI api = WXAPIFactory.createWXAPI(context, DatConfigManager.getInstance().getWxAppId());
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = cmbMiniAppId;//cmbMiniAppId
		req.path = "pages/pay/index?"+path;
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
		api.sendReq(req);
	}
	//调起统一支付插件
	private static void unifyPay(String paySecurity_Data, JSONObject obj) {
		// Any Throwable from the plugin is only printed, and the listener is not told.
		try {
			String payData_ = obj.optString("msg");
			UnifyPayPlugin plugin_ = UnifyPayPlugin.getInstance(Launcher.activity);
			UnifyPayRequest request_ = new UnifyPayRequest();
			request_.payChannel = paySecurity_Data;
			request_.payData =  payData_;
			plugin_.sendPayRequest(request_);
		}catch (Throwable e){
			e.printStackTrace();
		}
	}
	private static void repeatQueryOrderResult() {
		// The first poll comes 5 s after the pre-order. Pending messages are not cleared here, but
		// dispatchMessage reschedules only when none is pending, so two chains merge into one.
		startQueryTime = System.currentTimeMillis();
		repeatQuery.sendEmptyMessageDelayed(MSG_QUERY_RESULT, 5000);
	}

	/**
	 * Each poll message runs a query and then schedules the next one from the time since
	 * startQueryTime. 0.5f * 1000 * 60 * 3 is 90,000 ms, so polls come every 3 s for the first 90
	 * s. They come every 10 s up to 180 s and every 30 s up to 300 s, and then they stop. The
	 * query runs before the time check, so one final query happens past 300 s.
	 */
	private static Handler repeatQuery = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == MSG_QUERY_RESULT) {
				queryOrderResult(mPayInfos);
				// If another poll is already queued, it returns without adding one, so at most one
				// chain keeps running.
				if (repeatQuery.hasMessages(MSG_QUERY_RESULT) ||
						System.currentTimeMillis() - startQueryTime > (0.5f * 1000 * 60 * 10)) {
					return;
				}
				if (System.currentTimeMillis() - startQueryTime < (0.5f * 1000 * 60 * 3)) {
					repeatQuery.sendEmptyMessageDelayed(MSG_QUERY_RESULT, 3000);
				} else if (System.currentTimeMillis() - startQueryTime < (0.5f * 1000 * 60 * 6)) {
					repeatQuery.sendEmptyMessageDelayed(MSG_QUERY_RESULT, 1000*10);
				} else {
					repeatQuery.sendEmptyMessageDelayed(MSG_QUERY_RESULT, 1000 * 30);
				}
			}
			// super.dispatchMessage still runs for every message, including other what values that
			// are not polled.
			super.dispatchMessage(msg);
		}

	};

	private static void queryOrderResult(StvPayInfo infos) {
		// Polling before pay() has set an order does nothing.
		if (infos == null) {
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("outType", "1");
		params.put("corpId", infos.getCorpId());
		params.put("appId", infos.getAppId());
		// norlalorTradeNo and sign are the statics written by the latest pre-order response, so a new
		// pre-order moves an ongoing poll to the new order.
		params.put("norlalorTradeNo", norlalorTradeNo);
		params.put("outTradeNo", infos.getOutTradeNo());
		params.put("sign", sign);
		api.queryOrderResult(params, new TaskCallback<String>() {

			@Override

			public void onSuccess(String t) {
				LOG.zz(TAG, "queryOrderResult t = " + t);
				try {
					JSONObject jsonObj = new JSONObject(t);
					String resultCode = jsonObj.optString("status");
					String payStatus = jsonObj.optString("payStatus");

					// An order counts as paid only for status "0" with payStatus "2" or "10".
					// Anything else does nothing, and polling continues on schedule.
					if (resultCode.equals("0") && (payStatus.equals("2") || payStatus.equals("10"))) {
						payListener.onStvpayProcessor(0, t);
						// The TV dialog is checked first, so the phone QR dialog is closed only
						// when the TV dialog is not showing.
						if (qrDialog.isShowDialog()) {
							qrDialog.dismissDialog();
						} else if (phoneQrDialog.isShowing()) {
							phoneQrDialog.dismissQRDialog();
						}
						if(selectModeDialog.isShowing()){
							selectModeDialog.dismiss();
						}

						ToastUtil.show(Launcher.activity, "支付成功");
						if (mOnStvPayQrListener != null) {
							mOnStvPayQrListener.paySuccess();
						}
						// The success path stops further polls itself. Failed or unparsable
						// responses are only logged and do not end the schedule.
						repeatQuery.removeMessages(MSG_QUERY_RESULT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(String t) {
				LOG.zz(TAG, "queryOrderResult t = " + t, "w");
			}

			@Override
			public void onError(int e) {
				LOG.zz(TAG, "queryOrderResult code = " + e, "e");
			}
		});
	}

	public static double getCashFee(StvPayInfo mPayInfos) {
		// The cash fee is returned without getAmount's total-fee rule. A wallet confirm for an
		// order with cashFee 0 and no mainId shows 0.0, even though getAmount would give the total
		// fee.
		return mPayInfos.getCashFee();
	}

	public static void payCallback(int status, String resultInfo) {
		// Lets outside code report a result to the current listener. It does nothing if pay() has
		// not set one.
		if(payListener!=null){
			payListener.onStvpayProcessor(status, resultInfo);
		}
	}
}
