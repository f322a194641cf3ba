/*
 * Shows a password login form for an account and keeps a small on-device cache of accounts used
 * before. Each cache entry maps an account to "<password>_<app name>". At build time the cache is
 * read from a file into a static map shared by every instance, and the most recently saved account
 * is put into the form. A successful login or a finished registration writes the account back to
 * the map and the file. A popup list lets the user pick a cached account or delete one: phones get
 * one row layout with a delete area, other devices get a row with OK and delete buttons.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoginByYAccountLayout extends BaseFragmentLayout implements View.OnClickListener,
		YAccountRegisterLayout.OnRegisterCompleted {

	private static final String TAG = "LoginByYAccountLayout";
	/**
	 * Static, so every instance of this layout reads and writes the same map; initData replaces it
	 * with whatever the account file holds, which may be null.
	 */
	private static LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<>(10);
	private EditText etYAccountNumber;
	private EditText etYAccountPassword;
	private ImageView iv_direction;
	Button btuLoginYAccount;
	private TextView tvYAccountForgetPassword;
	private TextView tvYAccountRegister;
	private TextView bt_change_account;
	private Context mContext;
	private BaseDialog dialog;

	/**
	 * Taken from the divider view's width on a global layout pass, so the popup lines up with the
	 * form.
	 */
	private int width;//popupwindow的宽度

	private List<String> accountList;
	private PopupWindow popupWindow;
	private PhAdapter phAdapter;
	private TVAdapter tvAdapter;
	private ListView listView;
	private View line;
	/**
	 * Set true the first time initData records oName and ocurentGame, so later initData calls keep
	 * those first values.
	 */
	private boolean flag;
    /**
     * The most recent account found on the first load; saveToLocal compares against it to skip a
     * save that would change nothing.
     */
    private String oName;
    private String ocurentGame;

	/**
	 * The chained call ends in the three-argument super constructor, so inflation, view lookup and
	 * the first cache load all run after the base layout exists; dialog is still null here and is
	 * only set by the three-argument constructor.
	 */
	public LoginByYAccountLayout(Context context) {
		this(context, null);
		mContext = context;
		View view = View.inflate(getContext(), R.layout.layout_login_by_y_account, null);
		addView(view);
		initView(view);
		initData();
	}

	/**
	 * The boolean argument is not read; only the dialog is kept, for the loading view and the
	 * register page.
	 */
	public LoginByYAccountLayout(Context context, BaseDialog dialog, boolean flag) {
		this(context);
		this.dialog = dialog;
	}

	private void initView(View view) {
		etYAccountNumber = (EditText) view.findViewById(R.id.et_y_account_number);
		etYAccountPassword = (EditText) view.findViewById(R.id.et_y_account_password);
		tvYAccountForgetPassword = (TextView) view.findViewById(R.id.tv_y_account_forget_password);
		tvYAccountRegister = (TextView) view.findViewById(R.id.tv_y_account_register);
		bt_change_account = (TextView) view.findViewById(R.id.tv_change_account);
		btuLoginYAccount = (Button) view.findViewById(R.id.btu_login_y_account);
		iv_direction = (ImageView) view.findViewById(R.id.iv_direction);
		ScoreTopBarLayout tvLoginByYAccount = (ScoreTopBarLayout) view
				.findViewById(R.id.tv_login_by_y_account_tips);
		// The top bar action reports an unsuccessful completion to the login status listener, if
		// one is registered.
		tvLoginByYAccount.setTitleAndAction("", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginStatusManager.getInstance().getLoginStatus() != null) {
					LoginStatusManager.getInstance().getLoginStatus().onComplete(false);
				}
			}
		});
		line = view.findViewById(R.id.login_by_y_account_line1);
		
		bt_change_account.setOnClickListener(this);
		tvYAccountForgetPassword.setOnClickListener(this);
		tvYAccountRegister.setOnClickListener(this);
		btuLoginYAccount.setOnClickListener(this);
		
		// This can run on every layout pass, but initPopWindow returns early once the popup
		// exists, so the popup keeps the width from the first pass.
		line.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				width = line.getWidth();
				initPopWindow();
			}
		});

	}

	public LoginByYAccountLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoginByYAccountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_y_account_forget_password) {
			show(new RetrievePasswordStep1Layout(mContext));
		} else if (id == R.id.tv_y_account_register) {
			YAccountRegisterLayout view = new YAccountRegisterLayout(mContext, dialog, false);
			view.setRegisterCompleted(this);
			show(view);
		} else if (id == R.id.btu_login_y_account) {
			xyLogin();
		} else if (id == R.id.tv_change_account) {
			showPopWindow();
		}
	}

	/**
	 * The checks run in order (network, empty account, empty password, account format), and each
	 * failure shows a toast and stops before the loading view appears.
	 */
	private void xyLogin() {
		if (!NetWorkUtil.isNetworkConnected(mContext)) {
			ToastUtil.show(mContext, "网络异常,请检查网络");
			return;
		}

		final String account = etYAccountNumber.getText().toString().trim();
		final String pwd = etYAccountPassword.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			ToastUtil.show(mContext, "账号不能为空");
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			ToastUtil.show(mContext, "密码不能为空");
			return;
		}
		if (!Util.isAccountLegal(account)) {
			ToastUtil.show(mContext, "请输入6-20位数字或字母");
			return;
		}
		// The dialog comes from the three-argument constructor; every path after this point hides
		// the loading view again in one of the callbacks.
		dialog.showLoadingView();
		LOG.i("renbj", "ctHashMap:" + (ctHashMap == null ? null : ctHashMap.keySet()));
		// "......" stands for the cached password of this account
		final String loginPwd = pwd.equals("......") && ctHashMap != null &&
				ctHashMap.containsKey(account) ? ctHashMap.get(account).split("_")[0] : Util.md5(pwd);
		// Sends the account, the password hash, the device number from the launcher's init info
		// and a fixed "common" type; the callbacks run whatever the network layer delivers.
		Api.xyPasswordLogin(account, loginPwd,
				"" + Launcher.getInstance().getInitInfo().getVMacNum()
				, "common", new JsonCallback<LoginResult>() {

					@Override
					public void onError(Exception e) {
						e.printStackTrace();
						ToastUtil.show(mContext, "服务器正忙，请稍后重试...");
						dialog.hideLoadingView();
					}

					@Override
					public void onResponse(LoginResult result) {
						dialog.hideLoadingView();
						if (result == null) {
							ToastUtil.show(mContext, "登录异常...");
						} else {
							UserLogin.setXYAccountName(result.getXyAccount());
							UserLogin.setUserNickName(result.getGameNickName());
							InitInfo.saveAotuLoginname(mContext, account);
							Launcher.getInstance().callNativeLogin(result);
							// The value cached is loginPwd rather than the typed text. For
							// example, typing "abc" caches md5("abc"), while a placeholder login
							// reuses the hash already stored, so the entry stays reusable.
							String gameStr = loginPwd + "_" + Utils.getAPPName(mContext);
							saveToLocal(account, gameStr, Utils.getAPPName(mContext));
							if (LoginStatusManager.getInstance().getLoginStatus() != null) {
								LoginStatusManager.getInstance().getLoginStatus().onComplete(true);
							}
							LOG.i("登陆成功！", "");
						}
					}
				});
	}

	/**
	 * 将账号密码进行本地缓存
	 */
	private void saveToLocal(String name, String pwd, String curentGame) {
		// The map is created here if the file had none, so a first login on a fresh install still
		// gets cached.
		LOG.i(TAG, "Register save ==== name:" + name + ",gamestr:" + curentGame);
		if (ctHashMap == null) {
			ctHashMap = new LRULinkedHashMap<>(10);
		}
		//如果有一样的账号,密码,游戏名称就不保存了
		if(pwd.equalsIgnoreCase(ctHashMap.get(name)) && name.equalsIgnoreCase(oName) && ocurentGame.equalsIgnoreCase(curentGame)){
			return;
		}
		// Removing before putting re-inserts the key, so it becomes the last key iterated;
		// initData reverses the key order, which puts it first.
		ctHashMap.remove(name);
		ctHashMap.put(name, pwd);
		FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.ACCOUNT_FILE_NAME);
	}

	/**
	 * 从本地获取缓存登陆信息
	 */
	private LRULinkedHashMap<String, String> getInfoFromLocal() {
		// Returns the map saved under ACCOUNT_FILE_NAME; the callers treat a null result as an
		// empty cache.
		return FileUtil.getObjectFromFile(mContext, FileUtil.ACCOUNT_FILE_NAME);
	}

	/**
	 * Rebuilds accountList from the current map and refreshes the form and the arrows;
	 * initPopWindow, onRegisterCompleted and deleteConfirm call it again after the cache changes.
	 */
	private void initData() {
		ctHashMap = getInfoFromLocal();
		if (ctHashMap != null && ctHashMap.size() > 0) {
			// Arrays.asList gives a fixed-size list backed by the copied key array, so it can be
			// reversed in place but not grown; changes to the map after this do not reach it.
			accountList = Arrays.asList(ctHashMap.keySet().toArray(new String[]{}));
			if (accountList.isEmpty()) {
				if (!flag) {
					flag = true;
				}
				iv_direction.setVisibility(View.INVISIBLE);
				return;
			}
			// After reversing, index 0 is the key iterated last, which is the one most recently
			// saved.
			Collections.reverse(accountList);
			// 登录输入框信息默认为最近登陆
			if (!StringUtils.isEmpty(accountList.get(0))) {
				// Index 0 of the split is the cached password and index 1 is the app name,
				// following the "<password>_<app name>" format written by saveToLocal and
				// onRegisterCompleted.
				String[] gametemps = ctHashMap.get(accountList.get(0)).split("_");
				String pwd = gametemps[0];
                if(!flag)
                {
                    oName = accountList.get(0);
                    ocurentGame = gametemps[1];
                    flag = true;
                }
				String s1 = accountList.get(0);
				String curGame = gametemps[1];
				etYAccountNumber.setText(s1);
				etYAccountNumber.setSelection(s1.length());
				if (!TextUtils.isEmpty(pwd)) {
					// The real password is never put into the field; xyLogin swaps this
					// placeholder for the cached value.
					etYAccountPassword.setText("......");
					etYAccountPassword.setSelection(etYAccountPassword.getText().toString().length());
				}
				LOG.e(TAG, " --- initDate --- currentName:" + s1 + ",curentGame:" + curGame);
			}
			bt_change_account.setVisibility(View.VISIBLE);
			iv_direction.setVisibility(View.VISIBLE);
		} else {
			// With an empty or missing cache, accountList becomes null, so the adapters report
			// zero rows and showPopWindow shows its "no other account" toast.
			if (accountList != null && !accountList.isEmpty()) {
				accountList = null;
			}
			bt_change_account.setVisibility(View.INVISIBLE);
			iv_direction.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * popwindow
	 */
	private void initPopWindow(){
		// Builds the account dropdown once; the list, its adapter and the popup then live for as
		// long as this layout does.
		LOG.e(TAG," --- Register initPopWindow  1 ---");
		if(popupWindow != null && listView != null){
			return;
		}
		LOG.e(TAG," --- Register initPopWindow  2 ---");
		// Reloads the cache so accountList is ready before the adapter is attached.
		initData();
		listView = new ListView(mContext);

		listView.setDivider(new ColorDrawable(Color.parseColor("#999999")));
		listView.setDividerHeight(1); // 设置为1px的分割线
		listView.setBackgroundColor(Color.parseColor("#999999"));
		listView.setPadding(1, 1, 1,1);
		listView.setItemsCanFocus(true);
		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);

		// Only one of phAdapter and tvAdapter is created, and each row's delete action refreshes
		// the one in use.
		if(DensityUtil.isPhone(mContext)){
			phAdapter = new PhAdapter();
			listView.setAdapter(phAdapter);
		} else {
			tvAdapter = new TVAdapter();
			listView.setAdapter(tvAdapter);
		}

		/**
		 * 设置item选中的监听器
		 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LOG.i(TAG, " Register onItemClick position:" + position);
				// Positions match accountList, the same list the adapters draw from, so a row maps
				// back to its account.
				String currentNumber = accountList.get(position);
				if(TextUtils.isEmpty(currentNumber))
					return;
				String[] gametemps = ctHashMap.get(currentNumber).split("_");
				String qpwd = gametemps[0];
                ocurentGame = gametemps[1];
                etYAccountNumber.setText(currentNumber);
				if (!TextUtils.isEmpty(qpwd)) {
					etYAccountPassword.setText("......");
				} else {
					etYAccountPassword.setText("");
				}
				hidePopWindow();
			}
		});

		//创建一个popwindow
		popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		//设置popwindow以外的区域是否可以点击
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.windowAnimal);
	}

	/**
	 * 显示popwindow
	 */
	private void showPopWindow(){
		// With no cached accounts, a toast is shown in place of an empty popup.
		if(accountList != null && accountList.size() > 0 ){
			if(popupWindow != null && !popupWindow.isShowing()){
				// Below Android N the popup drops down under the divider view; from N on it is
				// placed at the divider's screen coordinates, so its top-left corner sits on the
				// divider's top-left corner.
				if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
					LOG.i(TAG, "Build.VERSION.SDK_INT < 24");
					popupWindow.showAsDropDown(line);
				} else {
					int location[] = new int[2];
					line.getLocationOnScreen(location);
					popupWindow.showAtLocation(line, Gravity.NO_GRAVITY, location[0], location[1]);
				}
				if (listView != null) {
					listView.requestFocus();
				}
			}
		}else {
			ToastUtil.show(mContext, "您目前暂无其他账号");
		}
	}

	/**
	 * 隐藏popwindow
	 */
	private void hidePopWindow(){
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		LOG.e(TAG," ---  onWindowFocusChange  ---");
	}

	@Override
	public void onRegisterCompleted(String userName, String password) {
		// Only a registration that returns both a name and a password is cached, and it is stored
		// as "<password>_<app name>" before the form reloads.
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
			saveToLocal(userName, password + "_" + Utils.getAPPName(mContext), Utils.getAPPName(mContext));
			initData();
		}
	}

	@Override
	public void onShow() {
		super.onShow();
		// On non-phone devices, pressing down from the password field moves focus to the login
		// button.
		if (!DensityUtil.isPhone(getContext())) {
			etYAccountPassword.setNextFocusDownId(btuLoginYAccount.getId());
		}
	}

	/**
	 * Phone row adapter; its row count follows accountList, so calling notifyDataSetChanged after
	 * initData shows the rebuilt list.
	 */
	private class PhAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return accountList == null ? 0 : accountList.size();
		}

		@Override
		public String getItem(int position) {
			if (accountList == null || accountList.size() == 0) {
				return null;
			}
			return accountList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PHViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_phnum_choose_item_ph, parent, false);
				viewHolder = new PHViewHolder();
				viewHolder.tv_gamename = (TextView) convertView.findViewById(R.id.tv_gamename);
				viewHolder.tv_phnum = (TextView) convertView.findViewById(R.id.tv_phnum);
				viewHolder.rl_delete = (PercentRelativeLayout) convertView.findViewById(R.id.rl_delete);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (PHViewHolder) convertView.getTag();
			}
			bindViewHolder(viewHolder, position);
			return convertView;
		}
	}

	/**
	 * Shows the account and its last app name; tapping the delete area opens the confirmation,
	 * which refreshes phAdapter.
	 */
	private void bindViewHolder(PHViewHolder holder, int position) {
		final String account = accountList.get(position);
		if (TextUtils.isEmpty(account))
			return;
		String gameName = ctHashMap.get(account).split("_")[1];
		holder.tv_phnum.setText(account);
		holder.tv_gamename.setText(String.format("最近登陆 : %s", gameName));
		holder.rl_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteConfirm(account, phAdapter);
			}
		});

	}

	/**
	 * Passes straight to the parent's focus search.
	 */
	@Override
	public View focusSearch(View focused, int direction) {
		return super.focusSearch(focused, direction);
	}

	/**
	 * popwindow中的item的Adapter
	 */
	private class TVAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return accountList == null?0:accountList.size();
		}

		@Override
		public String getItem(int position) {
			if(accountList == null || accountList.size() == 0)
				return null;
			return accountList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_phnum_choose_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.tv_gamename = (TextView)convertView.findViewById(R.id.tv_gamename);
				viewHolder.tv_phnum = (TextView)convertView.findViewById(R.id.tv_phnum);
				viewHolder.bt_delete = (Button)convertView.findViewById(R.id.bt_delete);
				viewHolder.bt_ok = (Button)convertView.findViewById(R.id.bt_ok);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			bindViewHolder(viewHolder, position);
			return convertView;
		}
	}

	/**
	 * The same as the phone binding, plus an OK button that fills the form with the row's account
	 * and closes the popup, like a list item click.
	 */
	private void bindViewHolder(ViewHolder holder, int position) {
		final String account = accountList.get(position);
		if (TextUtils.isEmpty(account))
			return;
		String gameName = ctHashMap.get(account).split("_")[1];
		holder.tv_phnum.setText(account);
		holder.bt_ok.setFocusable(true);
		holder.bt_delete.setFocusable(true);
		holder.tv_gamename.setText(gameName);
		holder.bt_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                etYAccountNumber.setText(account);
                String[] gametemps = ctHashMap.get(account).split("_");
                String pwd = gametemps[0];
                ocurentGame = gametemps[1];
				if (!TextUtils.isEmpty(pwd)) {
					etYAccountPassword.setText("......");
				} else {
					etYAccountPassword.setText("");
				}
				hidePopWindow();
			}
		});
		holder.bt_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteConfirm(account, tvAdapter);
			}
		});

	}

	/**
	 * The confirmation clears both fields, removes the account from the map and the file, and
	 * rebuilds the list before refreshing the adapter.
	 */
	private void deleteConfirm(final String phnum, final BaseAdapter adapter) {
		final MyAlertDialog alertDialog = MyAlertDialog.getInstance(mContext);
		alertDialog.setAlertMes("您确定要删除账号" + phnum + " 吗？");
		alertDialog.setPositiveButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				etYAccountPassword.setText("");
				etYAccountNumber.setText("");
				deleteFromLocal(phnum);
				// initData must run before notifyDataSetChanged, because the adapter counts
				// accountList, which initData replaces. For example, deleting the only account
				// leaves an empty map, so accountList becomes null and the count drops to zero.
				initData();
				adapter.notifyDataSetChanged();
				// When no account is left, the empty popup is closed.
				if(accountList != null && accountList.size() > 0){}else {
					hidePopWindow();
				}
				alertDialog.dismiss();
			}
		});

		alertDialog.show();
	}

	/**
	 * Changes the shared static map and writes the whole map back to the account file.
	 */
	private void deleteFromLocal(String phnum) {
		ctHashMap.remove(phnum);
		FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.ACCOUNT_FILE_NAME);
	}

	/**
	 * Holds the views of a phone row so a recycled row does not need to look them up again.
	 */
	private class PHViewHolder {
		private TextView tv_phnum;
		private TextView tv_gamename;
		private PercentRelativeLayout rl_delete;
	}

	private class ViewHolder {
		private TextView tv_phnum;
		private TextView tv_gamename;
		private Button bt_delete;
		private Button bt_ok;
	}

	/**
	 * Focus starts on the account field when this page is shown.
	 */
	@Override
	public View getFirstFocusView() {
		return etYAccountNumber;
	}

	/**
	 * Returns true only for a left move from the account field, the password field or the login
	 * button.
	 */
	@Override
	public boolean needNextFocusView(View currentFocused, int direction) {
		return direction == View.FOCUS_LEFT && (currentFocused == etYAccountNumber
				|| currentFocused == etYAccountPassword || currentFocused == btuLoginYAccount);
	}
}
