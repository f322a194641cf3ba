/*
 * Runs the plugin's login sequence for one host activity. initInfo fires a visitor-status query
 * and a token auto-login; when the auto-login request returns, doLoginAuto marks the instance
 * ready and runs any login prompt that userLoginByCpp queued behind a loading view. userLoginByCpp
 * then shows either a login screen or a switch-account dialog, depending on stored preferences,
 * channel lists and whether a cached account exists. When credentials arrive, callNativeLogin may
 * first run a resource check. loginAfterServerInfo then stores the credentials, hands them to the
 * host SDK and starts the follow-up work: gift bag, marquee, floating menu, coupons, real-name
 * checks and analytics. The remaining public methods query play time, upload third-party logins
 * and log out, sharing the initInfo and loginComplete state.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.addication.CertificationHelper;
import com.lordalia.stvgamesdk.plugin.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.addication.bean.CardResult;
import com.lordalia.stvgamesdk.plugin.addication.bean.CertificationState;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.bean.AppRuntimeInfo;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.AvailableCouponBean;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.GiftBag;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.bean.SyncSwitch;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserExit;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.core.PluginFrameworkInfo;
import com.lordalia.stvgamesdk.plugin.interceptor.ActivityLifeCallback;
import com.lordalia.stvgamesdk.plugin.login.CheckTokenManager;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.FloatMenuTaskManager;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeLoginTask;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GameBoosterHelper;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;
import com.lordalia.stvgamesdk.plugin.utils.MessageQueryUtils;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.VisitorBindHintUitl;
import com.lordalia.stvgamesdk.plugin.utils.VisitorStoreUtil;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.DurationHintSingleDialog;
import com.lordalia.stvgamesdk.plugin.windows.EnterIntoGame;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.GiftDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.ScoreGuideBallWindow;
import com.lordalia.stvgamesdk.plugin.windows.SwitchAccountDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.VideoDialog;
import com.lordalia.stvgamesdk.plugin.windows.VisitorBindHintDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Implements the marquee tips listener so that marqueeShow can register this instance and receive
 * onShowLoginTips callbacks from MarqueeLoginTask.
 */
public class UserLogin implements MarqueeLoginTask.OnShowLoginTipsListener {
	private static final String TAG = "UserLogin";
	/**
	 * Credentials of the current session. loginAfterServerInfo fills it, clearLoginInfo blanks it,
	 * and callNative, availableTime and uploadThirdUserInfo read from it; setInitInfo can replace
	 * the whole object.
	 */
	private InitInfo initInfo = new InitInfo();
	/**
	 * Becomes true only after uploadThirdUserInfo gets a non-null login result; later uploads then
	 * close an open certification dialog if real-name authentication is not set.
	 */
	private boolean isLogin=false;
	private static final String FORCE_SWITCH = "forceSwitch";
    private static final String WIN_SWITCH   = "winSwitch";

	private String initUserName = "";
	private String initAccessToken = "";
	/**
	 * Set true in loginAfterServerInfo once the credentials have been handed on, and false after a
	 * successful server logout; both changes are pushed through PluginMessage.sendLoginStatus.
	 */
	private boolean loginComplete;

	private Activity mActivity;
	private LoadingView loadingView;
	/**
	 * Deferred login prompt queued by prepareLogin when a prompt is asked for before
	 * initialisation finished; doLoginAuto runs it if it is set.
	 */
	private Runnable userLoginMessage;
	/**
	 * Stays false until doLoginAuto runs; while it is false, userLoginByCpp shows a loading view
	 * and queues itself instead of showing any login UI.
	 */
	private boolean hasInit;

	private String androidId;
	private UserLoginCompleteListener onCompleteListener;
	private FloatMenuTaskManager mTaskManger;
	private VideoDialog mVideoAdDialog;
	private SwitchAccountDialog switchAccountDialog;
	private GiftDialog giftDialog;
	private int tryCount;
	private int tryCountMac;
	private CertificationDialog certificationDialog;  //实名认证对话框
	Subscription timeCount;
	/**
	 * Default text for the addiction dialog; checkIdCard replaces it with a non-empty server note
	 * when one matches the current must-certify mode.
	 */
	private String addictionTips = "根据网络游戏防沉迷最新规定，未实名的玩家将不能登录游戏，未成年玩家登录游戏将会受到限制，为了保证流畅的游戏体验，建议您点击“立即认证”按钮进行实名认证";
    private MarqueeLoginTask marqueeLoginTask;

    public UserLogin(Activity activity) {
		mActivity = activity;
		mTaskManger = FloatMenuTaskManager.getInstance();
	}

	public void loadInitInfo() {
		initInfo();
	}

	/**
	 * 初始化信息，判断当前账号，然后向客户端发出登陆完成命令
	 */
	public void initInfo() {
		checkVisitorStatus(false);
		userAutoLogin();
	}

	//检测当前账号是否为游客,控制游客获赠提示
	private void checkVisitorStatus(final boolean isLoginAfter) {
		// Falls back to the account kept by VisitorStoreUtil when no auto-login name is stored, so
		// the status query still has a name when possible.
		String aotuLoginName = InitInfo.getAotuLoginname(mActivity);
		if (TextUtils.isEmpty(aotuLoginName)){
			aotuLoginName = VisitorStoreUtil.getInstance().getXyAccount();
		}
		LOG.i("qzt","aotuLoginName:"+aotuLoginName);
		// Code 201 records visitor status true. Code 200 records false and shows the bind hint
		// only when called after login and the SD-card store reports no cache. Any other code,
		// like an error, is only logged, and the previously recorded status stays.
		Api.getVisitorStatus(aotuLoginName, new JsonCallback<AccountBindBean>() {
			@Override
			public void onError(Exception e) {
				LOG.i("qzt",e.getMessage());
			}

			@Override
			public void onResponse(AccountBindBean bean) {
				LOG.i("qzt",bean.toString());
				int code = bean.getCode();
				if (code == 201){
					RecordStatusUtil.getInstance().setVisitorStatus(true);
				} else if (code == 200){
					RecordStatusUtil.getInstance().setVisitorStatus(false);
					if (!VisitorStoreUtil.getInstance().existSDCard()){
						if (isLoginAfter){
							new VisitorBindHintDialog(mActivity).show();//显示游客再此绑定提示弹窗
						}
					}
				} else {
					LOG.i("JsonCallback","云账号错误");
				}
			}

		});
	}


	/**
	 * Both the success and the error path end in doLoginAuto, so a prompt queued by prepareLogin
	 * runs whatever the server answers. Only success stores the account, and without a stored
	 * account autoLogin() returns false.
	 */
	private void userAutoLogin() {
		Api.autoLogin(InitInfo.getUserTk(mActivity), new JsonCallback<LoginResult>() {
			@Override
			public void onError(Exception e) {
				if (e instanceof ResultException){
					ResultException resultException = (ResultException) e;
					int code = resultException.getCode();
					// Code 574 is only logged; every error, with or without this code, continues
					// the same way.
					if (code == 574){
						LOG.i("qzt",resultException.getMessage());
					}
				}
				doLoginAuto();
			}

			@Override
			public void onResponse(LoginResult loginResult) {
		    	// 保存当前账号信息
				YTSRuntime.getInstance().setCurrentLoginAccount(loginResult);
				doLoginAuto();
			}
		});
	}

	/**
	 * 清除当前登陆信息，重新走登录流程
	 */
	public void clearLoginInfo() {
		// After the names are blanked, userLoginByCpp asks for a prompt and doLoginAuto sets
		// hasInit and runs any queued prompt, so the user reaches the login UI again whether or
		// not initialisation had finished.
		LOG.i(TAG, "clearLoginInfo");
		initInfo.setUserName("");
		initInfo.setAccessToken("");
		InitInfo.deleteUserName(mActivity);
		userLoginByCpp();
		doLoginAuto();
	}

	/**
	 * 是否自动登陆
	 */
	public boolean autoLogin() {
		// Both a non-empty stored token and a cached account from userAutoLogin are required. For
		// example, a stored token whose auto-login request failed leaves no cached account, so
		// this returns false and manual login UI is shown.
		String userTk = InitInfo.getUserTk(mActivity);
		LOG.i("qzt","autoLogin: hasToken=" + !TextUtils.isEmpty(userTk)+"    当前账号 = "+ YTSRuntime.getInstance().getCurrentLoginAccount());
		return !TextUtils.isEmpty(userTk)&&(YTSRuntime.getInstance().getCurrentLoginAccount()!=null);
	}

	/**
	 * 用户从未登陆或者手动登出的情况下 走该流程
	 */
	public void userLoginByCpp() {
		LOG.i(TAG, "userLoginByCpp");
		try {
			// The branches below create and show dialogs, so the work is put on the UI thread; an
			// exception thrown while posting is only logged.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LOG.i(TAG, "userLoginByCpp run");
					// Before doLoginAuto has run, only the loading view is shown and this method
					// is queued; doLoginAuto later re-enters it with hasInit true.
					if (!hasInit) {
						//此处loading启动，等待缓存账号数据拿到后展示缓存账号弹窗
						prepareLogin();
						return;
					}
					PreferenceUitl preference = PreferenceUitl.getInstance(mActivity);
					boolean isAotuLogin = preference.getBoolean("isAotuLogin",true);
					boolean isresetedped = preference.getBoolean("isresetedped", false);
					boolean isThirdLoginChannel = Arrays.asList(UserLogoutBySdkEvent.thirdLoginChannels).contains(Launcher.mChannel);
					boolean notAutoLoginChannel = Arrays.asList(UserLoginEvent.notAutoLogin).contains(Launcher.mChannel);//不需要自动登录的渠道
					// Any one of these conditions forces the manual login UI: a pending password
					// reset, no usable cached account, auto-login turned off in preferences, a
					// third-party or no-auto-login channel, or OfflineManager closing login.
					if (isresetedped
							|| !autoLogin()
							|| !isAotuLogin
							|| isThirdLoginChannel
							|| OfflineManager.getInstance().closeLogin()
							|| notAutoLoginChannel) {
						showLoginUI(isresetedped);
						loginComplete();
					} else {
						LOG.i(TAG, "是否是三方渠道："+isThirdLoginChannel );
						// The dialog is created once and reused. The listener is set again on
						// every call, so its callbacks see the current isresetedped value.
						if (switchAccountDialog == null) {
							switchAccountDialog = new SwitchAccountDialog(mActivity);
						}
						// onClick sends the user to the login screen instead of the cached
						// account, and onLogin proceeds with it; both then notify the completion
						// listener.
						switchAccountDialog.setOnSwitchListener(new SwitchAccountDialog.OnSwitchListener() {
							@Override
							public void onClick() {
								showLoginUI(isresetedped);
								loginComplete();
							}

							@Override
							public void onLogin() {
								loginComplete();
							}
						});
						// Keeps a repeated call from showing the already-visible dialog again.
						if (!switchAccountDialog.isShowing()) {
							switchAccountDialog.show();
						}
						LOG.i(TAG, "自动登录...");
					}
				}
			});


		}catch (Exception es){
			LOG.i("userLoginByCpp 异常",es.getMessage());
		}
	}

	/**
	 * Only notifies the registered listener; the loginComplete field is set separately in
	 * loginAfterServerInfo.
	 */
	private void loginComplete() {
		if (onCompleteListener != null) {
			onCompleteListener.onComplete();
		}
	}

	private void showLoginUI(boolean isresetedped) {
        // Phones, the listed channel constants and third-party login channels get showLoginTv;
        // every other device goes through showLoginWeichat with a null argument.
        if (DensityUtil.isPhone(mActivity)
		|| ApiConstant.CHANNEL_LESHI.equals(Launcher.mChannel)
		|| ApiConstant.CHANNEL_XIAOMI.equals(Launcher.mChannel)
		|| ApiConstant.CHANNEL_XIAOMI_TV.equals(Launcher.mChannel)
		|| ApiConstant.CHANNEL_LERONG.equals(Launcher.mChannel)
		|| ApiConstant.CHANNEL_SHIBOYUN.equals(Launcher.mChannel)
			|| UserLogoutBySdkEvent.isThirdLoginChannel()
		) {
			LOG.i("showLoginTv", "showLoginTv");
			Launcher.getInstance().showLoginTv();
		} else {
			Launcher.getInstance().showLoginWeichat(null);
		}

		LOG.i("tvk", "userLoginMessage");
	}

	/**
	 * loading展示
	 * 等待缓存数据拿到之后，展示登录方式
	 */
	private void prepareLogin() {
		// A new loading view is created on each call. If the activity is finishing, nothing is
		// shown or queued, so a later doLoginAuto has no prompt to run.
		loadingView = new LoadingView(mActivity);
		if (!mActivity.isFinishing()) {
			loadingView.show();
			LOG.i("tvk", "prepareLogin show loading");
			userLoginMessage = new Runnable() {
				@Override
				public void run() {
					LOG.i(TAG, "userLoginMessage");
					// Cleared before the prompt runs again, so a second doLoginAuto call does not
					// repeat it; hasInit is already true here, so userLoginByCpp will not queue it
					// again.
					userLoginMessage = null;
					dismissLoading();
					userLoginByCpp();
				}
			};
		}
	}

	/**
	 * 拿到用户信息，展示登录页面的接口
	 */
	private void doLoginAuto() {
		// hasInit is set before the queued prompt runs, so the prompt's call to userLoginByCpp
		// takes the login branch instead of queuing again.
		hasInit = true;
		LOG.i(TAG, "doLoginAuto start");
		if (userLoginMessage != null) {
			userLoginMessage.run();
			LOG.i(TAG, "doLoginAuto end");
		}
	}

	public void dismissLoading() {
		// Each guard keeps dismiss from running on a missing or hidden view, or after the activity
		// has started finishing.
		if (loadingView != null && loadingView.isShowing() && !mActivity.isFinishing()) {
			loadingView.dismiss();
		}
	}

	public void dismissGift() {
		if (giftDialog != null && giftDialog.isShowing() && !mActivity.isFinishing()) {
			giftDialog.dismiss();
		}
	}

	/**
	 * Login type 2 is recorded as SMS login in loginAfterServerInfo's analytics; accounts logged
	 * in that way get no bind reminder here.
	 */
	public void checkAccountBindState(UCUserInfo info) {
		//如果是短信登录了，不走该逻辑
		if (Launcher.getInstance().getLoginType() == 2) {
			return;
		}
		//请求服务器获取用户信息，仅限于账号绑定状态提示
		if (info != null && !info.isBind() && !VisitorStoreUtil.getInstance().existSDCard()
				&& !VisitorBindHintUitl.getInstance().getVisitorBindStatus()) {//用户未绑定手机号码或者不是host&&(游客且（sd卡无缓存||游客绑定重置弹窗）)
			String noBindTip = PreferenceUitl.getInstance(mActivity).getString(mActivity, "no_bind_account_tip", "");
			// The dialog is shown unless the saved date is non-empty and equal to today. A saved
			// value of today suppresses it, while an empty or older value is overwritten with
			// today before showing, which gives at most one reminder per day.
			if (!(!StringUtils.isEmpty(noBindTip) && DateUtil.currDay().equals(noBindTip))) {
				// 每天最多提示一次
				PreferenceUitl.getInstance(mActivity).saveString("no_bind_account_tip", DateUtil.currDay());
				VisitorBindHintDialog waringDialog = new VisitorBindHintDialog(mActivity);
				waringDialog.setGoButtonText("暂不绑定");
				waringDialog.setTipType(1);
				waringDialog.setAlertText("建议您及时绑定手机号/QQ号！ 避免您的账号出现丢失风险！");
				waringDialog.show();
			}
		}
	}

    @Override
    public void onShowLoginTips(MarqueeBean.MarqueeBeanData data) {
        // Sets the marquee content before showing the menu bar, so the bar opens with this entry.
        MenubarManager.setMarqueeContent(data);// 设置轮播消息内容
        MenubarManager.getInstance(Launcher.activity).showMenuBar();// 显示启动轮播消息
    }

	/**
	 * Captures the login arguments so that, when the resource check calls onComplete, the same
	 * login resumes in loginAfterServerInfo.
	 */
	private class MyOnCheckListener implements ResUpgradeManager.OnCheckListener{
		int loginType;
		String userName;
		String accessToken;
		int age;

		public MyOnCheckListener(int loginType,String userName,String accessToken,int age) {
			this.loginType = loginType;
			this.userName = userName;
			this.accessToken = accessToken;
			this.age = age;
		}

		@Override
		public void onComplete() {
			loginAfterServerInfo(loginType,userName,accessToken,age);
		}
	}
	/**
	 * 登陆流程需要的服务端信息获取
	 *
	 * @param loginType    登陆类型
	 * @param userName     用户名
	 * @param accessToken  token
	 */
	public void callNativeLogin(final int loginType, final String userName, final String accessToken,int age) {
		// Cloud builds, stream apps and non-sub-package builds skip the resource check and
		// continue the login at once.
		if (CloudUtil.isCloud() || CloudUtil.isStreamApp() || !CloudUtil.isSubPackage()) {
			LOG.i("UserLogin","check old user is not subPackage");
			loginAfterServerInfo(loginType,userName,accessToken,age);
		} else {
			final LoadingView loadingView = new LoadingView(mActivity);
			loadingView.show();
		    //判断是否为老用户，并下载资源
			String userTk = InitInfo.getUserTk(mActivity);
			LOG.i("UserLogin","check old user start");

			// The floating menu button is shown before the user-info request, using the float-box
			// switch; loginAfterServerInfo checks isFloatShowing later so that it does not show it
			// twice.
			boolean isFloatBoxOpen = FloatBoxManager.getIns().isFloatBoxOpen();
			Log.i("Ollie", "isFloatBoxOpen: "+isFloatBoxOpen);
			LOG.i("callNativeLogin :","isFloatMenuNeedShow() = "+  isFloatBoxOpen);
			FloatMenuBtnWindow.showFloatMenuBtn(mActivity, isFloatBoxOpen);



			// The register interval is fetched only with a stored token. The loading view is
			// dismissed on every path before checkRes, and the login goes on only when
			// ResUpgradeManager reports completion.
			if (!TextUtils.isEmpty(userTk)) {
				Api.ucGetUserInfo(mActivity, new JsonCallback<UCUserInfo>() {
					@Override
					public void onError(Exception e) {
						LOG.i("JsonCallback","check old user error: "+e.getMessage());
						e.printStackTrace();
						loadingView.dismiss();
						checkRes(0, new MyOnCheckListener(loginType, userName, accessToken, age));
					}

					@Override
					public void onResponse(UCUserInfo ucUserInfo) {
						LOG.i("JsonCallback","check old user onResponse: "+ucUserInfo);
						loadingView.dismiss();
						if (ucUserInfo != null) {
							int interval = ucUserInfo.getRegisterTimeInterval();
							// A server value of 0 becomes 1, so 0 reaches checkRes only from the
							// error, null-info and no-token paths.
							if (interval == 0) {
								//这个地方 默认给一天
								interval = 1;
							}
							LOG.i("JsonCallback","check old user interval: "+interval);
							checkRes(interval, new MyOnCheckListener(loginType, userName, accessToken, age));
						} else {
							checkRes(0, new MyOnCheckListener(loginType, userName, accessToken, age));
						}
					}
				});
			} else {
				loadingView.dismiss();
				LOG.i("UserLogin","check old user userTk is empty");
				checkRes(0, new MyOnCheckListener(loginType, userName, accessToken, age));
			}

		}
	}

	private void loginAfterServerInfo(final int loginType, final String userName, final String accessToken,
									  final int age) {
		LOG.i("tvk", "userName:" + userName);
		// The credentials are written before the launcher checks below, so an early return still
		// leaves them in initInfo, but the user name is not saved and loginComplete stays false.
		if (initInfo != null) {
			initInfo.setUserType(loginType);
			initInfo.setUserName(userName);
			initInfo.setAccessToken(accessToken);
		}

		try {
			LOG.i("callNativeLogin", "start");
			if (Launcher.getInstance() == null) {
				return;
			}
			if (Launcher.getInstance().getSdkInterface() == null) {
				return;
			}
			InitInfo.saveUserName(mActivity, userName);

			// On non-phone devices with the enter button enabled, callNative waits for the user to
			// press the button. The rest of this method does not wait, so loginComplete and the
			// follow-up work start before the host receives the login.
			if (DatConfigManager.getInstance().isUseXYEnterbtn() && UiName.isEnterIntoGame() &&  !DensityUtil.isPhone(mActivity)) {
				LOG.i(TAG,"------------");
				final EnterIntoGame  enterIntoGame = new EnterIntoGame(mActivity);
				enterIntoGame.setCallback(new EnterIntoGame.EnterIntoGameCallback() {
					@Override
					public void onNext() {
						callNative(loginType,userName,accessToken);
						enterIntoGame.dismiss();
					}
				});
				enterIntoGame.show(mActivity);

			}else {
				callNative(loginType,userName,accessToken);
			}
			LOG.i("login", "loginSuccess");
			// Set before sendLoginStatus further down, which reports this value.
			loginComplete = true;
			ActivityLifeCallback.setExitStatus(true);

			// 获取登录礼包
			loginGiftBag(userName);

			marqueeShow();

            // Stream apps fetch user info here; other apps fetch it in checkIdCard's onCompleted,
            // after the real-name requests have finished.
            if (CloudUtil.isStreamApp()) {
                getServerInfo(true);
            }
			PluginMessage.pushCurrentDeviceType();
			GameBoosterHelper.getInstance().init();
			CheckTokenManager.getInstance().run();
			PluginMessage.sendLoginStatus(loginComplete);
			PluginMessage.pushScreenSize(mActivity);
			UMEvent.setTalkingDataAccountName(mActivity, userName);
			UMEvent.setTalkingDataAccountType(mActivity, loginType);

			// callNativeLogin may already have shown the button on the resource-check path; this
			// check keeps it from being shown twice.
			if (!FloatMenuBtnWindow.isFloatShowing()) {

				boolean isFloatBoxOpen = FloatBoxManager.getIns().isFloatBoxOpen();
				Log.i("Ollie", "isFloatBoxOpen: "+isFloatBoxOpen);
				LOG.i("callNativeLogin :","isFloatMenuNeedShow() = "+  isFloatBoxOpen);
				FloatMenuBtnWindow.showFloatMenuBtn(mActivity, isFloatBoxOpen);
			}
			MessageQueryUtils.getInstance(mActivity.getApplicationContext()).init();
			// Coupons are requested only when both the coupon switch and the float-box switch are
			// on.
			if (DatConfigManager.getInstance().isCouponOpen() && FloatBoxManager.getIns().isFloatBoxOpen()){
				//代金券开关 && 浮标开关开启时请求可用代金券
				loadAvailableCoupon();
			}
 
			// Stream apps wait for MainPresenter to report play before running the real-name
			// check; stopping play does nothing here.
			if (!CloudUtil.isStreamApp()) {
				checkIdCard(userName, age);
			} else {
				MainPresenter.getInstance().setPlayStatusListener(new MainPresenter.PlayStatusListener() {
					@Override
					public void onPlay() {
						checkIdCard(userName, age);
					}

					@Override
					public void onStop() {

					}
				});
			}


			UMEvent.onEvent(mActivity, "PROC_loginEndNorlalor");
			String currentTime = DateUtil.formatDate(new Date());
			String lastLoginDeviceTime = PreferenceUitl.getInstance(mActivity).getString("BASE_targetDevice", "");
			// The device-type event is sent only when the formatted current date differs from the
			// stored value, so repeated logins with the same formatted date send it once, and the
			// new date is stored afterwards.
			if (!TextUtils.isEmpty(currentTime) && !currentTime.equals(lastLoginDeviceTime)) {
				String deviceType = DensityUtil.isPhone(mActivity) ? "Phone" : "TV";
				UMEvent.onEvent(mActivity, "BASE_targetDevice", deviceType);
				PreferenceUitl.getInstance(mActivity).saveString("BASE_targetDevice", currentTime);
			}
			if (DensityUtil.isPhone(mActivity)) {
				UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_DEVICE_phone");
			} else {
				UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_DEVICE_tv");
			}
			// Types 0, 1 and 2 each have their own success event; any other value is counted as a
			// third-party login.
			if (loginType == 0) {
				UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_OPTION_guest");
			} else if (loginType == 1) {
				UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_OPTION_wechat");
			} else if (loginType == 2) {
				UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_OPTION_sms");
			} else {
				UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_OPTION_third");
			}
			//检测公告
			NoticeManager.getInstance().checkNotice();

			//上报游戏运行数据
			addAppInfo();

			Api.mathineTypeLog(mActivity, "2");

			// Clears the reset flag that forces the manual login UI in userLoginByCpp, so the next
			// prompt may offer the cached account again.
			resetPasswordKey();
		} catch (Throwable e) {
			LOG.i("callNativeLogin error:", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 启动轮播信息
	 */
	private void marqueeShow() {
        // Registers this instance for login tips before polling starts, so the first tip already
        // has a listener.
        marqueeLoginTask = MarqueeLoginTask.getInstance();
        marqueeLoginTask.setOnShowloginTips(this);

        MarqueeBean.MarqueeBeanData data = Launcher.getInstance().getMarqueeBean();
        // Polling starts only for an entry whose available flag is 2; the timed entries are
        // handled separately below, whatever this entry holds.
        if (data != null && data.getAvailableFlag() == 2) {
            mTaskManger.setMarqueeLoginData(data);
            mTaskManger.startPollingMarqueeLogin(); // 登录启动轮播
        }
        marqueeCustomShow();
    }

    // 定制时间多段弹窗
    private void marqueeCustomShow(){
        // Each entry is scheduled on Launcher.handler at its own delay, and its flag is checked
        // only when it fires; only flag 3 entries are shown. For example, cusTime 5 gives a delay
        // of 5 × 1000 × 60 = 300000 ms.
        List<MarqueeBean.MarqueeBeanData> dataList = Launcher.getInstance().getMarqueeBeanDataList();
        Log.d(TAG, "marqueeCustomShow: " + dataList.size());
        for (final MarqueeBean.MarqueeBeanData data : dataList) {
            Launcher.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (data.getAvailableFlag() == 3) {
                        MenubarManager.setMarqueeContent(data);// 设置轮播消息内容
                        MenubarManager.getInstance(Launcher.activity).showMenuBar();// 显示启动轮播消息
                    }
                }
            }, data.getCusTime() * 1000 * 60); // 单位由分钟转化为毫秒
        }
    }

	private void checkRes(int interval, ResUpgradeManager.OnCheckListener listener) {
		//下载资源
		ResUpgradeManager.getInstance().init(mActivity);
		ResUpgradeManager.getInstance().setRegisterDistance(interval);
		ResUpgradeManager.getInstance().setOnCheckListener(listener);
		ResUpgradeManager.getInstance().checkUpdate();
	}

	private void resetPasswordKey(){
		// Writes only when the flag is set, so an unset flag leaves the preferences untouched.
		if (PreferenceUitl.getInstance(mActivity).getBoolean("isresetedped", false)) {
			PreferenceUitl.getInstance(mActivity).saveBoolean("isresetedped", false);
		}
	}

	//检查积分是否开启的
	private boolean needCheckScore() {
		// Returns the allow result of the "points" entry; an empty map, a missing map or a missing
		// "points" key gives false.
		Map<String, MainConfig> beanMap = MainConfigManager.getIns().getCurrentChannelOpenConfig(mActivity);
		if (beanMap == null || beanMap.isEmpty()) {
			Log.i(TAG, "数据为空return");
			return false;
		}
		for (Map.Entry<String, MainConfig> entry : beanMap.entrySet()) {
			String appId = entry.getKey();
			MainConfig mainConfig = entry.getValue();
			if (appId.equals("points")) {
				return SyncSwitch.isAllow(mainConfig.getAllowChannels());
			}
		}
		return false;
	}

	/**
	 * 调用客户端是否使用自动登录
	 * @param loginType 登陆类型
	 * @param userName 用户名
	 * @param accessToken token
	 */
	public void callNative(final int loginType, final String userName, final String accessToken) {
		// Presenters with a framework version of 206 or above are initialised before the login is
		// handed on.
		if (Launcher.presenter != null) {
			if (PluginFrameworkInfo.getFrameworkVersion() >= 206) {
				Launcher.presenter.initPresenter();
			}
		}

		// For stream apps the cloud login info is filled with type, name, token and, when cached,
		// the account from YTSRuntime. When the presenter had no info yet, a new object goes to
		// onLoginComplete and the method returns without calling the host SDK. Otherwise the
		// existing object is updated in place and the host call below still runs.
		if (CloudUtil.isStreamApp() && Launcher.presenter != null) {
			LoginInfo4Cloud loginInfo4Cloud = Launcher.presenter.getLoginInfo();
			LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
			if (loginInfo4Cloud == null) {
				loginInfo4Cloud = new LoginInfo4Cloud();
				loginInfo4Cloud.setLoginType(loginType);
				loginInfo4Cloud.setUserName(userName);
				loginInfo4Cloud.setAccessToken(accessToken);
				if (loginResult != null) {
					loginInfo4Cloud.setXyAccount(loginResult.getXyAccount());
				}
				Launcher.presenter.onLoginComplete(loginInfo4Cloud);
				return;
			}

			loginInfo4Cloud.setLoginType(loginType);
			loginInfo4Cloud.setUserName(userName);
			loginInfo4Cloud.setAccessToken(accessToken);
			if (loginResult != null) {
				loginInfo4Cloud.setXyAccount(loginResult.getXyAccount());
			}
		}

		// Device identifiers come from initInfo, so replacing it through setInitInfo changes what
		// the host receives.
		Launcher.getInstance().getSdkInterface().loginCompleted(loginType, userName, accessToken, initInfo.getVMacNum(), initInfo.getUuidInt());
	}

	//验证是否是需要实名认证
	private void checkIdCard(final String userName, final int age) {
		//合并请求
		Observable.zip(
				Observable.create(new Observable.OnSubscribe<CardResult>() {
					@Override
					public void call(final Subscriber<? super CardResult> subscriber) {
						Api.certificationSwitch(new JsonCallback<CardResult>() {
							@Override
							public void onError(Exception e) {
								subscriber.onError(e);
								LOG.e("mrb", "获取实名认证的开关失败 = " + e.getMessage());
							}

							@Override
							public void onResponse(CardResult cardResult) {
								subscriber.onNext(cardResult);
								subscriber.onCompleted();
								LOG.i("mrb", "获取实名认证的开关结果 =" + cardResult);
							}
						});
					}

				}),
				Observable.create(new Observable.OnSubscribe<CertificationState>() {
					@Override
					public void call(final Subscriber<? super CertificationState> subscriber) {
						Api.getCertificationState(new JsonCallback<CertificationState>() {
							@Override
							public void onError(Exception e) {
								LOG.e("mrb", "获取实名认证的状态失败" + e.getMessage());
								subscriber.onError(e);
							}

							@Override
							public void onResponse(CertificationState certificationState) {
								LOG.i("mrb", "获取实名认证状态的结果 = " + certificationState.toString());
								subscriber.onNext(certificationState);
								subscriber.onCompleted();
							}
						});
					}
				}),
				new Func2<CardResult, CertificationState, Boolean>() {
					@Override
					public Boolean call(CardResult cardResult, CertificationState certificationState) {
						// Status 1 or 2 counts as real-name verified. The tips text takes the note
						// for the current must-certify mode only when that note is non-empty, and
						// otherwise keeps its previous value.
						CertificationHelper.getInstance().saveCardInfo(cardResult);
						int status = certificationState.getCertification();
						CertificationHelper.getInstance().setRealNameState(status == 1 || status == 2);
						if (CertificationHelper.getInstance().mustCertification() && cardResult.getMustCertificationNote() != null && cardResult.getMustCertificationNote().length() > 0) {
							addictionTips = cardResult.getMustCertificationNote();
						} else if (!CertificationHelper.getInstance().mustCertification() && cardResult.getNotMustCertificationNote() != null && cardResult.getNotMustCertificationNote().length() > 0) {
							addictionTips = cardResult.getNotMustCertificationNote();
						}
						Log.i("UserLogin", "call: addicitonTips:"+addictionTips);
						LOG.i("mrb", "压缩两个请求");
						// The login time limit is started only outside stream apps and only when
						// real-name authentication is already set.
						if (!CloudUtil.isStreamApp() && CertificationHelper.getInstance().getRealNameAuthentication()) {
							Log.i("UserLogin", "call: login compelete  start report");
							PostStateThread.getInstance().startLoginLimit();
						}
						// The dialog is requested only when certification is switched on and the
						// status is 0; for example, status 0 with the switch open gives true.
						return CertificationHelper.getInstance().certificationOpen() && status == 0;
					}
				}
		).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Boolean>() {
					@Override
					public void onCompleted() {
						// Runs after onNext; stream apps already fetched user info in
						// loginAfterServerInfo, so only other apps fetch it here.
						if (!CloudUtil.isStreamApp()) {
							getServerInfo(true);
						}
					}

					@Override
					public void onError(Throwable e) {
						LOG.i("mrb", "data parse has exception" + e.getMessage());
					}

					@Override
					public void onNext(final Boolean result) {
						//需要实名认证的状态去展示弹窗
						showAddicitonDialog(result, userName, age);
						// Re-checks the bind state from the cached user info, then reruns the
						// visitor check with isLoginAfter true so that the bind hint may now
						// appear.
						if (UCUserInfo.getUcUserInfo(mActivity) != null) {
							checkAccountBindState(UCUserInfo.getUcUserInfo(mActivity));
						}
						checkVisitorStatus(true);
					}
				});

	}

	//展示弹窗
	private void showAddicitonDialog(Boolean result, String userName, int age) {
		// A false result does nothing. On the "haixinph" channel, the real-name state is set and
		// the age is sent to the server instead of showing a dialog.
		if (result) {
			//海信渠道上报年龄
			if ("haixinph".equals(Launcher.mChannel)){
				LOG.i("mrb","海信 上报年龄接口");
				CertificationHelper.getInstance().setRealNameState(true);
				Api.getUserIdCard("***", String.valueOf(age), new Api.ApiCallback<String>() {
					@Override
					public void onError(Exception e) {
						LOG.e("mrb", "海信上报年龄发生错误 :" + e.getMessage());
					}

					@Override
					public void onResponse(String response) {
						LOG.i("UserLogin", "上报年龄结果:" + response);
					}
				});
			} else {
				Log.i("UserLogin", "showAddicitonDialog: ");
				// The dialog instance comes from PostStateThread with the current tips text and is
				// shown only when it is not already visible.
				AddictionDialog addictionDialog = PostStateThread.getInstance().getAddictionDialog(addictionTips);
				addictionDialog.setUserName(userName);
				if (!addictionDialog.isShowing()) {
					addictionDialog.show();
				}
			}
		}
	}

    //展示弹窗
	private void showCertificationDialog(Boolean result, String userName,int age) {
		// Works like showAddicitonDialog, but shows a CertificationDialog that is created once and
		// reused, with its user name updated on each call.
		if (result) {
			//海信渠道上报年龄，其他渠道展示实名认证的弹窗
			if ("haixinph".equals(Launcher.mChannel)){
				LOG.i("mrb","海信 上报年龄接口");
				CertificationHelper.getInstance().setRealNameState(true);
				Api.getUserIdCard("***", String.valueOf(age), new Api.ApiCallback<String>() {
					@Override
					public void onError(Exception e) {
						LOG.e("mrb", "海信上报年龄发生错误 :" + e.getMessage());
					}

					@Override
					public void onResponse(String response) {
						LOG.i("UserLogin", "上报年龄结果:" + response);
					}
				});
			} else {
				if (certificationDialog == null) {
					certificationDialog = new CertificationDialog(mActivity, new CertificationDialog.CertificationDialogCallback() {
						@Override
						public void cancel() {
							// Cancelling matters only when certification is mandatory. A stream
							// app with a launcher activity finishes that activity; in every other
							// case the process exits.
							if (CertificationHelper.getInstance().mustCertification()) {
								if (Launcher.activity!=null && CloudUtil.isStreamApp()){
									Launcher.activity.finish();
								}else{
									System.exit(0);
								}

							}
						}

						@Override
						public void ok() {//获取用户信息
							// A confirmed certification fetches user info with isIdCard true,
							// which refreshes the cache and notifies subscribers.
							getServerInfo(true);
						}
					});
				}
				certificationDialog.setUserName(userName);
				certificationDialog.show();
			}
		}
	}

	/**
	 * 请求积分引导页信息数据
	 */
	public void checkScoreGuide() {
		Api.verificationPayment(mActivity, new JsonCallback<String>() {
			@Override
			public void onError(Exception e) {
				Launcher.getInstance().getAdControl().showGuide();
				ScoreGuideBallWindow.setShowScoreGuide();
			}

			@Override
			public void onResponse(String response) {
				// Only the exact response "N" shows the score-guide ball. An empty response, any
				// other text or an error marks the guide as shown and shows the ad-control guide.
				if (TextUtils.isEmpty(response) || !"N".equals(response)) {
					ScoreGuideBallWindow.setShowScoreGuide();
					Launcher.getInstance().getAdControl().showGuide();
				} else {
					new ScoreGuideBallWindow(mActivity).show();
				}
			}
		});
	}

	/**
	 * 获取用户信息
	 */
	public void getServerInfo(final boolean isIdCard) {
		String userTk = InitInfo.getUserTk(mActivity);
		// Without a stored token nothing is requested and no callback runs.
		if (TextUtils.isEmpty(userTk)){
			return;
		}
		Api.ucGetUserInfo(mActivity, new JsonCallback<UCUserInfo>() {
			@Override
			public void onError(Exception e) {
				LOG.e("mrb", "get user info has exception = " + e.getMessage());
			}

			@Override
			public void onResponse(UCUserInfo ucUserInfo) {
				// With isIdCard true, the info is cached and subscribers are notified. Otherwise a
				// bind-phone dialog appears when the phone number is empty and the
				// "tips_bind_phone" preference is still true, its default.
				if (isIdCard) {
					//获取用户信息
					UCUserInfo.saveCache(mActivity, ucUserInfo);
					LOG.i("mrb", "save user info = " + ucUserInfo);
					//通知订阅者进行回调
					UserInfoChangeObservable.getInstance().notifyChanged(ucUserInfo);
				} else {
					if(ucUserInfo != null && TextUtils.isEmpty(ucUserInfo.getPhone())
							&& PreferenceUitl.getInstance(mActivity).getBoolean("tips_bind_phone", true)) {
						UserCenterDialog.showBindPhoneDialog(mActivity);
					}
				}
				// Outside stream apps, every non-null result also runs the daily bind reminder.
				if (ucUserInfo != null && !CloudUtil.isStreamApp()) {
					checkAccountBindState(ucUserInfo);
				}
			}
		});
	}

    /**
     * 请求用户的可用剩余时间
     */
    public void availableTime(final String num, final Runnable run) {

        androidId = MainPresenter.getMqttAndroidId();

        // The device id is refreshed from MainPresenter on each call, and the user and cloud names
        // come from initInfo.
        Api.getAvailableTime(androidId, String.valueOf(Launcher.mAppId), num,
                Launcher.mChannel, initInfo.getUserName(),initInfo.getXyCloudUserName(), new JsonCallback<AvailableTime>() {

                    @Override
                    public void onError(Exception e) {
                        LOG.i("qzt", e.getMessage());
                        // On failure the caller's runnable runs and the heartbeat starts, so play
                        // is not blocked by a failed query.
                        if (run != null) {
                            run.run();
                        }
                        if (Launcher.presenter != null) {
                            Launcher.presenter.startHeartBeat();
                        }
                    }

                    @Override
                    public void onResponse(AvailableTime availableTime) {
                        LOG.i("qzt", "onResponse:" + availableTime);
                        // num must be a decimal integer; otherwise parseInt throws inside this
                        // callback, before any branch runs.
                        int saveLetter = Integer.parseInt(num);
                        if (availableTime!=null) {
		                    int isRemainDuration = availableTime.getHaveRemainDuration();
		                    availableTime.getIsPrompt();
		                    // 0 is only logged. 1 starts the heartbeat and runs the runnable only
		                    // when num is 1. 2 and 3 report depletion with 0 and 1 respectively.
		                    // Any other value does nothing.
		                    switch (isRemainDuration) {
		                        case 0://未查到
		                            LOG.i("qzt", "onResponse: 未查到用户的剩余时长");
		                            break;
		                        case 1://查到--有可用时长
		                            if (saveLetter == 1) {
		                                if (Launcher.presenter != null) {
		                                    Launcher.presenter.startHeartBeat();
		                                }
		                                if (run != null) {
		                                    run.run();
		                                }
		                            }
		                            break;
		                        case 2://查到--免费用户可用时长耗尽
		                            if (Launcher.presenter != null) {
		                                Launcher.presenter.onNonVipDepletion(availableTime, 0);
		                            }
		                            break;
		                        case 3://查到--是否为自动续费并且包时长
		                            if (Launcher.presenter != null) {
		                                Launcher.presenter.onNonVipDepletion(availableTime, 1);
		                            }
		                            break;
		                    }
		                } else {
		                   Log.d("qzt", "onResponse: 服务端数据跑丢了");
		                   if (run != null) {
		                       run.run();
		                   }
		                   if (Launcher.presenter != null) {
		                       Launcher.presenter.startHeartBeat();
		                   }
		                }

                    }
                });
    }

    /**
     * 查询用户的可用游戏时长
     */
    public void showAvailableTime(final int type) {
        CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
            @Override
            public void onSuccess(VipInfo info) {
                // Only users whose VIP type is not 1 are queried. Polling starts only for type 1
                // queries where time remains and the prompt flag is 1.
                if(info != null && info.getUserType() != 1) {
                    androidId = MainPresenter.getMqttAndroidId();
                    Api.getAvailableTime(androidId, String.valueOf(Launcher.mAppId), String.valueOf(type),
                            Launcher.mChannel, initInfo.getUserName(),initInfo.getXyCloudUserName(), new JsonCallback<AvailableTime>() {
                                @Override
                                public void onError(Exception e) {
                                    LOG.i("qzt", e.getMessage());
                                }

                                @Override
                                public void onResponse(AvailableTime availableTime) {
                                    LOG.i("qzt","onResponse:"+availableTime);
                                    if(availableTime != null) {
                                        int isRemainDuration = availableTime.getHaveRemainDuration();
                                        int isPrompt = availableTime.getIsPrompt();
                                        switch (isRemainDuration) {
                                            case 0://未查到
                                                LOG.i("qzt", "onResponse: 未查到用户的剩余时长");
                                                break;
                                            case 1://查到--有可用时长
                                                if (type == 1 && isPrompt == 1) {
                                                    // 是提示就显示
                                                    mTaskManger.setAvailableTimeData(availableTime);
                                                    mTaskManger.startPollingTimer();
                                                }
                                                break;
                                        }
                                    }
                                }
                            });
                }
                // The listener is reset after success, whatever the user type, and after failure,
                // so the next getVipInfo call starts without it.
                CloudVipManager.getInstance().resetGetVipInfoListener();
            }

            @Override
            public void onFailure() {
                CloudVipManager.getInstance().resetGetVipInfoListener();
            }
        });
    }

    /**
     * 请求符合条件的代金券数据
     */
    public void loadAvailableCoupon() {
        Api.getAvailableCoupon(mActivity, String.valueOf(Launcher.mAppId), Launcher.mChannel,
                new Api.ApiCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.CC("KDF 获取代金券状态失败 ： " + e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        LOG.CC("KDF 获取代金券状态成功 ：" + response);
                        AvailableCouponBean availableCouponBean = GsonUtil.parseJsonToBean(response, AvailableCouponBean.class);
                        // Polling starts only for a parsed bean with code 200, non-null data and
                        // an available value of 1 or 2; anything else is ignored.
                        if (availableCouponBean != null && availableCouponBean.getCode() == 200 && availableCouponBean.getData() != null) {
                            AvailableCouponBean.AvailableCouponData data = availableCouponBean.getData();
                            switch (data.getAvailable()) {
                                case 1:
                                case 2:
                                    mTaskManger.setAvailableCouponData(data);
                                    mTaskManger.startPollingCoupon();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * 获取登录礼包
     */
    public void loginGiftBag(String userName) {
        Api.giftBag(userName, String.valueOf(Launcher.mAppId), new Api.ApiCallback<String>() {

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                LOG.i(TAG, "loginGiftBag->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LOG.i(TAG, "loginGiftBag->" + response);
                GiftBag bean = GsonUtil.parseJsonToBean(response, GiftBag.class);
                // Only status 1 shows a dialog. Each call creates a new GiftDialog and stores it
                // in giftDialog, which dismissGift then closes; the ok callback does nothing.
                if (bean != null && bean.getStatus() == 1) {
                    giftDialog = new GiftDialog(mActivity, new GiftDialog.GiftDialogCallback() {
                        @Override
                        public void ok() {
                        }
                    });
                    giftDialog.setGiftBag(bean);
                    giftDialog.show();
                }
            }
        });
    }

	/**
	 * 上传第三方userId
	 */
	public void uploadThirdUserInfo(String thirdPartyUserId, String userName, int age, final ThirdUploadCompleteListener listener) {
		Map<String, String> map = new HashMap<>();
		map.put("vMacNum", String.valueOf(initInfo.getVMacNum()));
		map.put("uuidInt", String.valueOf(initInfo.getUuidInt()));
		map.put("thirdPartyUserId", thirdPartyUserId);
		map.put("appName", Launcher.mAppName);
		// Only after an earlier successful third-party login, an open certification dialog is
		// closed when real-name authentication is not set, before the new request is sent.
		if (isLogin) {
			if (certificationDialog!=null && CertificationHelper.getInstance()!=null
				&& !CertificationHelper.getInstance().getRealNameAuthentication()) {
				if (certificationDialog.isShowing()) {
					certificationDialog.dismiss();
				}
			}
		}
		Api.tripartiteLogin(map, new JsonCallback<LoginResult>() {
			@Override
			public void onError(Exception e) {
				if (listener != null) {
					listener.onComplete(false);
				}
			}

			@Override
			public void onResponse(LoginResult loginResult) {
				// A non-null result sets isLogin and sends the account into Launcher's login path
				// before the listener hears true; a null result or an error reports false.
				if (loginResult != null) {
					isLogin = true;
					Launcher.getInstance().callNativeLogin(loginResult);
					if (listener != null) {
						listener.onComplete(true);
					}
				} else {
					if (listener != null) {
						listener.onComplete(false);
					}
				}
			}
		});

	}

	/**
	 * 用户登出
	 */
	public void userLogoutFromServer() {
		if (Launcher.getInstance() == null)
			return;
		String userTk = InitInfo.getUserTk(mActivity);
		// Only the flag "200" counts as success; a different flag, a null body or an error calls
		// logoutFailed.
		Api.userExitLogin(userTk, new JsonCallback<UserExit>() {
			@Override
			public void onError(Exception e) {
				if (Launcher.getInstance() != null)
					Launcher.getInstance().logoutFailed();
			}

			@Override
			public void onResponse(UserExit userExit) {
				if (userExit != null) {
					if ("200".equals(userExit.getFlag())) {
						// 登出成功
						if (Launcher.getInstance() != null)
						{

							// Teardown order: stop the login limit, clear the session, report
							// logged-out, delete stored names and token, clear caches and VIP
							// info, then switchAccount decides how the logout ends, before
							// observers are notified.
							PostStateThread.getInstance().stopLoginLimit();//关闭实名认证

							Utils.clearSessionId();
							loginComplete = false;
							PluginMessage.pushCurrentDeviceType();
							PluginMessage.sendLoginStatus(loginComplete);
							InitInfo.deleteUserName(mActivity);
							FloatMenuBtnWindow.dismissFloatMenuBtn();
							InitInfo.saveUserTk(mActivity, "");
							InitInfo.saveXyCloudUsername(mActivity, "");
							UCUserInfo.saveCache(mActivity, null);
							CloudVipManager.getInstance().releaseVipInfo();
							switchAccount();
							AsyncAccount.removeCache(mActivity);
							//观察者模式进行UI操作
							UserLogoutObservable.getInstance().notifyChanged();

							EnterIntoGame.dissmissEnterBtn();
						}
					} else {
						if (Launcher.getInstance() != null)
							Launcher.getInstance().logoutFailed();
					}
				} else {
					if (Launcher.getInstance() != null)
						Launcher.getInstance().logoutFailed();
				}
			}
		});
	}

	/**
	 * 切换云游戏账户
	 */
	public void switchAccount() {
		// Logging out during stream play clears the stored names, sends message 4114 to the host,
		// stops the heartbeat and timer, and shows an exit dialog; logoutSuccess is called only
		// when not streaming.
		boolean isStreamPlaying = CloudUtil.isStreamApp() && Launcher.presenter != null
				&& Launcher.presenter.isStreamPlaying();
		if (isStreamPlaying) {
			// 清空自动登录账号名
			InitInfo.saveAotuLoginname(mActivity, "");
			// 清空云账号名
			setXYAccountName("");
			Launcher.presenter.sendMsg2Host(4114);
			// 关闭心跳
			Launcher.presenter.stopHeartBeat();
			// 关闭计时器任务
			ThreadUtils.getInstance().stopTimer();
			final DurationHintSingleDialog alertDialog = new DurationHintSingleDialog(Launcher.activity);
			alertDialog.getHintTime(mActivity.getResources().getString(R.string.tips_switch_account));
			// The right button exits the host and the app; the left button only closes the dialog
			// and is hidden below, so exit is the only visible choice.
			alertDialog.setRightClick(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//退出主机并退出应用
					Launcher.getInstance().onExit();
					Launcher.getInstance().exitSystem();
					alertDialog.dismiss();
				}
			});
			alertDialog.setLeftClick(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					alertDialog.dismiss();
				}
			});
			alertDialog.setBtn_right_text("知道了");
			alertDialog.setLeftVisible(false);
			alertDialog.setRightVisible(true);
			alertDialog.show();

		} else {
			Launcher.getInstance().logoutSuccess();
		}

	}

	public void setInitInfo(InitInfo initInfo) {
		// Replaces the shared object, so later calls such as callNative and availableTime read
		// from the new one.
		this.initInfo = initInfo;
	}

	public InitInfo getInitInfo() {
		return initInfo;
	}

	public String getInitUserName() {
		return initUserName;
	}

	public String getInitAccessToken() {
		return initAccessToken;
	}

	public boolean isLoginComplete() {
		return loginComplete;
	}

	public interface UserLoginCompleteListener {
		void onComplete();
	}

	public interface ThirdUploadCompleteListener {
		void onComplete(boolean isSuccess);
	}

	public void setOnCompleteListener(UserLoginCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	// 设置用户昵称
	public static void setUserNickName(final String nickName) {
		// Goes through the Launcher singleton's UserLogin; nothing happens when there is no
		// UserLogin or it has no initInfo.
		UserLogin userLogin = Launcher.getInstance().getUserLogin();
		if (userLogin != null) {
			InitInfo initInfo = userLogin.getInitInfo();
			if (initInfo != null) {
				initInfo.setUserNickName(nickName);
			}
		}
	}

	// 设置云账号名
	public static void setXYAccountName(final String aotuLoginname) {
		// Same lookup as setUserNickName; switchAccount calls it with an empty string to clear the
		// cloud account name.
		UserLogin userLogin = Launcher.getInstance().getUserLogin();
		if (userLogin != null) {
			InitInfo initInfo = userLogin.getInitInfo();
			if (initInfo != null) {
				initInfo.setXyCloudUserName(aotuLoginname);
			}
		}
	}

	/**
	 * 上报应用信息
	 */
	private void addAppInfo() {
		// The work is passed to YTSRuntime.run, and AppRuntimeInfo is built inside the runnable,
		// so collecting and reporting both happen there.
		YTSRuntime.getInstance().run(new Runnable() {
			@Override
			public void run() {
				AppRuntimeInfo appRuntimeInfo = new AppRuntimeInfo(mActivity);
				appRuntimeInfo.addAppInfo();
			}
		});

	}

	/**
	 * Stays null until showCertificationDialog first creates it.
	 */
	public CertificationDialog getCertificationDialog() {
		return certificationDialog;
	}
}
