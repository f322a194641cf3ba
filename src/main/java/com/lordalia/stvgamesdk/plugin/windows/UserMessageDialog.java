/*
 * Shows a two-pane dialog of system messages: a list of messages and a detail view for the
 * selected one. When the dialog is shown it fetches the list through Api.getMessageList and keeps
 * only messages that have content. From that list it builds a read-flag map (reportMap) and a
 * coupon-claimed map (couponMap). Selecting or clicking a row calls updateMessageDetail, which
 * records the current message and its content type. The option button then claims a coupon,
 * reports the message as read, opens a URL or starts an APK download; a finished download is
 * installed through a delayed handler post. On dismiss the shared red-point flag is rechecked and
 * pending posts are dropped.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.MessageInfo;
import com.lordalia.stvgamesdk.plugin.bean.ReceiveStatus;
import com.lordalia.stvgamesdk.plugin.constant.Constant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DownloadManager;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MessageQueryUtils;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.TvListView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息详情
 */
@Deprecated
public class UserMessageDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "UserMessageDialog";
    private TextView tv_empty;
    private View rl_root;
    private TvListView lv_uc_message;
    private TextView tv_message_title;
    private TextView tv_message_content;
    private TextView tv_message_option;
    private ImageView iv_qr;
    private Button bt_option;
    private TopBarLayout topBarLayout;
    private PercentRelativeLayout rl_dec;
    private ImageView iv_dec;
    private TextView tv_dec;
    private MessageAdapter messageAdapter;
    /**
     * Content type ("0" to "3") of the message shown in the detail pane; onClick switches on it.
     * It stays empty until the first call to updateMessageDetail.
     */
    private String CURRENT_BUTTON_TYPE = "";
    private static final String TYPE_BTN_GIVE_COUPON="GIVE_COUPON";
    private static final String TYPE_BTN_TV_GIVE_COUPON="TV_GIVE_COUPON";
    private static final String TYPE_BTN_APP_DOWNLOAD="APP_DOWNLOAD";
    private static final String TYPE_BTN_H5="H5";
    /**
     * Backing list for MessageAdapter and for the selection listener's position lookup, so both
     * index the same entries. It holds only messages whose content is non-null.
     */
    private List<MessageInfo> messageInfoList=new ArrayList<>();
    /**
     * Created on the thread that builds the dialog, so posted runnables run on that thread's
     * looper. It delays APK installs and is cleared in onDismiss.
     */
    private MyHandler mHandler = new MyHandler();
    private MessageInfo currentMessageInfo;
    /**
     * Maps a coupon button's mainId to its receive flag ("Y" means already claimed). setButtonText
     * reads it to pick the button label, and getCoupon sets the entry to "Y" after a successful
     * claim.
     */
    private Map<String,String> couponMap=new HashMap<>();
    /**
     * Maps a message resultId to its read flag from the server. "N" causes messageReport to be
     * called, and a successful report sets the entry to "Y". Row red dots and the red-point flag
     * checked on dismiss both depend on these values.
     */
    private Map<String,String> reportMap=new HashMap<>();
    private DownloadManager downloadManager;
    //apk 下载结果回调
    private DownloadManager.Callback apkDownLoadCallback=new DownloadManager.Callback() {
        @Override
        public void onComplete(File result) {
            // Waits 400 ms, then installs. InstallRunable holds the context weakly, so the pending
            // post does not keep the dialog's context alive.
            mHandler.postDelayed(new InstallRunable(mContext,result),400);
        }
        @Override
        public void onError(Throwable e) {
            LOG.e("dlcb","onError:"+e.getMessage());
        }
    };
    public UserMessageDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Looks up all views and wires the listeners. Data is not loaded here; that waits for the show
     * listener.
     */
    @Override
    public void initView(View view) {
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        rl_root = view.findViewById(R.id.rl_root);
        lv_uc_message = (TvListView) view.findViewById(R.id.lv_uc_message);
        // Tunes focus for D-pad use: the list itself does not take focus, but its item views can,
        // so a remote moves between rows.
        lv_uc_message.setFocusable(false);
        lv_uc_message.setItemsCanFocus(true);
        lv_uc_message.setFocusableInTouchMode(true);
        lv_uc_message.setDividerHeight(10);
        lv_uc_message.requestFocus();
        // Moving the selection with the remote refreshes the detail pane. The position indexes
        // messageInfoList, which is the list the adapter shows.
        lv_uc_message.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LOG.i(TAG,"onItemSelected:"+position);
                MessageInfo messageInfo=messageInfoList.get(position);
                updateMessageDetail(messageInfo);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LOG.i(TAG,"onNothingSelected");
            }
        });
        lv_uc_message.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    LOG.i(TAG,"滚动到底部 scrollState:"+scrollState);
                }
                LOG.i(TAG,"onScrollStateChanged scrollState:"+scrollState);
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LOG.i(TAG,"--- onScroll ---");
            }
        });
        tv_message_title = (TextView) view.findViewById(R.id.tv_message_title);
        tv_message_content = (TextView) view.findViewById(R.id.tv_message_content);
        tv_message_option = (TextView) view.findViewById(R.id.tv_message_option);
        iv_qr = (ImageView) view.findViewById(R.id.iv_qr);
        bt_option = (Button) view.findViewById(R.id.bt_option);
        bt_option.setOnClickListener(this);
        // The right-focus link to the button is set only if the button is visible when the view is
        // created. Later visibility changes from setButtonText do not update this link.
        if (bt_option.getVisibility() == View.VISIBLE) {
            lv_uc_message.setNextFocusRightId(bt_option.getId());
        }
        rl_dec = (PercentRelativeLayout) view.findViewById(R.id.rl_dec);
        iv_dec = (ImageView) view.findViewById(R.id.iv_dec);
        tv_dec = (TextView) view.findViewById(R.id.tv_dec);
        //标题及退出按钮
        topBarLayout = (TopBarLayout) view.findViewById(R.id.rl_title);
        topBarLayout.setTitleAndAction("系统消息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //设置数据
        setOnShowListener(new DialogInterface.OnShowListener() {
            // Each show reloads the message list and re-registers the download callback on the
            // instance returned by DownloadManager.getInstance.
            @Override
            public void onShow(DialogInterface dialog) {
                getServeceInfo();
                downloadManager=DownloadManager.getInstance();
                downloadManager.setCallback(apkDownLoadCallback);
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Runs the red-point check before removing handler callbacks. Removing them cancels
            // any install still waiting in its 400 ms delay.
            @Override
            public void onDismiss(DialogInterface dialog) {
                //关闭窗口的时候判断红点标识Flag是否需要改变
                checkMessageQueryRegFlag();
                mHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     *关闭窗口的时候设置消息红点提示
     */
    private void checkMessageQueryRegFlag() {
        //消息上报情况Map不为空
        if (reportMap!=null&&reportMap.size()>0){
            boolean isHasNoReadMSG=reportMap.values().contains("N");
            String messageQueryRegFlag= MessageQueryUtils.getInstance(mContext).getRedFlag();
            //有红点提示标志
            if(!isHasNoReadMSG && "Y".equalsIgnoreCase(messageQueryRegFlag)){
                MessageQueryUtils.getInstance(mContext).setRedFlag("N");
            }
        }
    }

    /**
     * 获取系统消息列表
     */
    private void getServeceInfo() {
        showLoadingView();
        LOG.i(TAG,"getServeceInfo getMessageList");
        String deviceType = DensityUtil.isPhone(mContext) ? "0" : "1";
        Api.getMessageList(mContext, String.valueOf(Launcher.mAppId), Launcher.mChannel, deviceType, new JsonCallback<List<MessageInfo>>() {
            @Override
            public void onError(Exception error) {
                hideLoadingView();
                rl_root.setVisibility(View.GONE);
                tv_empty.setVisibility(View.VISIBLE);
            }
            @Override
            public void onResponse(List<MessageInfo> result) {
                LOG.i("JsonCallback","getServeceInfo getMessageList onResponse ");
                hideLoadingView();
                if (result != null && result.size() > 0){
                    Log.e("JsonCallback","message:"+result.size());
                    // The three collections are cleared before rebuilding, so reopening the dialog
                    // does not duplicate entries left from an earlier load.
                    messageInfoList.clear();
                    reportMap.clear();
                    couponMap.clear();
                    for (int i=0;i<result.size();i++){
                        // Messages with null content are dropped completely: they are neither
                        // listed nor tracked in reportMap.
                        if (result.get(i).getContent()!=null){
                            reportMap.put(result.get(i).getResultId(),result.get(i).getHasRead());
                            //判断是否需要领取优惠券
                            String type = result.get(i).getContent().getType();
                            // Only image-text ("1") and text-with-button ("3") messages whose
                            // button main type is a coupon type enter couponMap. For example, type
                            // "3" with main type "TV_GIVE_COUPON", mainId "c1" and receive flag
                            // "N" adds c1→N.
                            if (!StringUtils.isEmpty(type)&& (type.equalsIgnoreCase("1") || type.equalsIgnoreCase("3"))){
                                String mainType = result.get(i).getContent().getContentButton().getMainType();
                                if (TYPE_BTN_GIVE_COUPON.equalsIgnoreCase(mainType)||TYPE_BTN_TV_GIVE_COUPON.equalsIgnoreCase(mainType)){
                                    couponMap.put(result.get(i).getContent().getContentButton().getMainId(),result.get(i).getContent().getContentButton().getReceiveFlag());
                                }
                            }
                            messageInfoList.add(result.get(i));
                        }
                    }
                    LOG.e("JsonCallback","couponMap:"+String.valueOf(couponMap));
                    LOG.e("JsonCallback","reportMap:"+String.valueOf(reportMap));
                    initData(messageInfoList);
                }else {
                    LOG.i("JsonCallback","getServeceInfo getMessageList onResponse else");
                    rl_root.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 设置数据
     *
     * @param result list
     */
    private void initData(List<MessageInfo> result) {
        messageAdapter = new MessageAdapter();
        lv_uc_message.setAdapter(messageAdapter);
        if (result !=null && result.size()>0){
            MessageInfo messageInfo=result.get(0);
            updateMessageDetail(messageInfo);
        }
        if (lv_uc_message.getChildCount()>0){
            lv_uc_message.setSelection(0);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_message;
    }

    //透明背景
    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_option:
                switch (CURRENT_BUTTON_TYPE) {
                    case "0":
                        break;
                    case "1":
                    case "3":
                        //按钮点击事件 点击优惠券领取按钮 请求服务器 领取成功后将Button 将优惠券按钮文案置为灰色不可点击
                        if(currentMessageInfo!=null){
                            handleClickEvent(currentMessageInfo);
                        }
                        break;
                    case "2":
                        break;
                }
        }
    }

    /**
     * 按钮点击事件处理
     */
    private void handleClickEvent(MessageInfo messageInfo) {
        String mainType = messageInfo.getContent().getContentButton().getMainType();
        String requestUrl = messageInfo.getContent().getContentButton().getRequestUrl();
        String mainId = messageInfo.getContent().getContentButton().getMainId();
        switch (mainType){
            case TYPE_BTN_GIVE_COUPON:
                //领取优惠券
                getCoupon(mainId);
                //打开H5
                oPenH5(requestUrl);
                break;
            case TYPE_BTN_TV_GIVE_COUPON:
                //领取优惠券
                getCoupon(mainId);
                //下载App
                if (!DensityUtil.isPhone(mContext)&&!TextUtils.isEmpty(requestUrl)){
                    // Needs the download manager that the show listener assigned; the APK is
                    // written under the app's APK root directory.
                    downloadManager.download(requestUrl, mContext, new File(FileUtil.getAPKRootDir(mContext)));
                }
                break;
            case TYPE_BTN_APP_DOWNLOAD:
                //消息上报
                String messageFlagAPP="N";
                if (reportMap.containsKey(messageInfo.getResultId())){
                    messageFlagAPP=reportMap.get(messageInfo.getResultId());
                }
                if ("N".equalsIgnoreCase(messageFlagAPP)) {
                    messageReport(messageInfo.getResultId());
                }
                //下载App
                if (!DensityUtil.isPhone(mContext)&&!TextUtils.isEmpty(requestUrl)){
                    downloadManager.download(requestUrl, mContext, new File(FileUtil.getAPKRootDir(mContext)));
                }else  if (DensityUtil.isPhone(mContext)&&!TextUtils.isEmpty(requestUrl)){
                    //打开H5
                    oPenH5(requestUrl);
                }
                break;
            case TYPE_BTN_H5:
                //消息上报 只需要上报一次
                String messageFlagH5="N";
                if (reportMap.containsKey(messageInfo.getResultId())){
                    messageFlagH5=reportMap.get(messageInfo.getResultId());
                }
                if ("N".equalsIgnoreCase(messageFlagH5)) {
                    messageReport(messageInfo.getResultId());
                }
                //打开H5
                oPenH5(requestUrl);
                break;
        }
    }

    /**
     * 打开H5
     */
    private  void oPenH5(String resquestUrl) {
        LOG.e(TAG," === oPenH5 === ");
            if (DensityUtil.isPhone(mContext)&&!TextUtils.isEmpty(resquestUrl)){
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(resquestUrl));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * 更新右侧数据
     *
     * @param messageInfo messageInfo
     */
    private void updateMessageDetail(final MessageInfo messageInfo) {
        String type = messageInfo.getContent().getType();
        CURRENT_BUTTON_TYPE = type;
        currentMessageInfo=messageInfo;
        String messageFlag="N";
        setDefaultStatus();
        tv_message_title.setText(messageInfo.getContent().getContentText().getTitle());
        tv_message_content.setText(Html.fromHtml(messageInfo.getContent().getContentText().getContent()));
        switch (type) {
            case "0"://文本消息
                tv_message_option.setVisibility(View.GONE);
                if (reportMap.containsKey(currentMessageInfo.getResultId())){
                    messageFlag=reportMap.get(currentMessageInfo.getResultId());
                }
                //消息上报
                if ("N".equalsIgnoreCase(messageFlag)){
                    messageReport(currentMessageInfo.getResultId());
                }
                break;
            case "1"://图文消息
                tv_message_option.setVisibility(View.VISIBLE);
                tv_message_option.setText(messageInfo.getContent().getContentText().getDesc());
                rl_dec.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(mContext, messageInfo.getContent().getContentImg().getImgUrl(), iv_dec);
                tv_dec.setText(messageInfo.getContent().getContentImg().getImgInfo());
                setButtonText(bt_option,messageInfo);
                break;
            case "2"://二维码
                // The QR bitmap is generated asynchronously, so the previous message's image is
                // cleared first to avoid showing it while the new one is built.
                iv_qr.setImageBitmap(null);//重置
                createQrCode(messageInfo.getContent().getContentImg().getImgUrl());
                tv_message_option.setVisibility(View.VISIBLE);
                tv_message_option.setText(messageInfo.getContent().getContentText().getDesc());
                iv_qr.setVisibility(View.VISIBLE);
                if (reportMap.containsKey(currentMessageInfo.getResultId())){
                    messageFlag=reportMap.get(currentMessageInfo.getResultId());
                }
                //消息上报
                if ("N".equalsIgnoreCase(messageFlag)){
                    messageReport(currentMessageInfo.getResultId());
                }
                break;
            case "3"://文本消息+按钮
                tv_message_option.setVisibility(View.VISIBLE);
                tv_message_option.setText(messageInfo.getContent().getContentText().getDesc());
                setButtonText(bt_option,messageInfo);
                break;
        }
    }

    /**
     *设置按钮文案
     */
    private void setButtonText(Button bt_option, MessageInfo messageInfo) {
        //初始化优惠券按钮显示
        String receiveFlag="N";
        String mainId = messageInfo.getContent().getContentButton().getMainId();
        if (!TextUtils.isEmpty(mainId) && couponMap.containsKey(mainId)) {
            receiveFlag=couponMap.get(mainId);
        }
        String mainType = messageInfo.getContent().getContentButton().getMainType();
        String buttonText = messageInfo.getContent().getContentButton().getButtonText();
        String buttonTextTwo= messageInfo.getContent().getContentButton().getButtonTextTwo();
        bt_option.setVisibility(View.VISIBLE);
        //判断是否需要领取优惠券
        if (mainType.equalsIgnoreCase(TYPE_BTN_GIVE_COUPON)||mainType.equalsIgnoreCase(TYPE_BTN_TV_GIVE_COUPON)) {
            if ("Y".equalsIgnoreCase(receiveFlag)){
                bt_option.setText(buttonTextTwo);
            }else {
                bt_option.setText(buttonText);
            }
        } else {
            bt_option.setText(buttonText);
        }
    }

    /**
     * 默认设置属性
     */
    private void setDefaultStatus() {
        iv_qr.setVisibility(View.GONE);
        bt_option.setVisibility(View.GONE);
        rl_dec.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the outer messageInfoList directly, so a notifyDataSetChanged after reportMap changes
     * redraws the rows with the new red-dot state.
     */
    private class MessageAdapter extends BaseAdapter {
        private int defItem;

        MessageAdapter() {
        }

        /**
         * 设置默认选择项
         *
         * @param index index
         */
        public void setDefSelect(int index) {
            this.defItem = index;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messageInfoList==null?0: messageInfoList.size();
        }

        @Override
        public MessageInfo getItem(int position) {
            return messageInfoList==null?null: messageInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through ViewHolder tags. The click listener is set again on every bind
         * so it captures the message at this position, since recycled rows move between positions.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_user_message_item, parent, false);
                viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
                viewHolder.tv_effect_time = (TextView) convertView.findViewById(R.id.tv_effect_time);
                viewHolder.tv_current_time = (TextView) convertView.findViewById(R.id.tv_current_time);
                viewHolder.rl_root = (PercentRelativeLayout) convertView.findViewById(R.id.rl_root);
                viewHolder.iv_red_point= (ImageView) convertView.findViewById(R.id.iv_red_point);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final MessageInfo messageInfo = messageInfoList.get(position);
            //设置消息图标
            Glide.with(mContext).load(messageInfo.getMsgIcon()).error(R.drawable.uc_default_icon).into(viewHolder.iv_icon);
            // The red dot is hidden if the server's hasRead is exactly "Y" or this session's
            // report marked the id "Y"; otherwise it is shown.
            viewHolder.iv_red_point.setVisibility(messageInfo.getHasRead().equals("Y")||"Y".equalsIgnoreCase(reportMap.get(messageInfo.getResultId()))? View.INVISIBLE:View.VISIBLE);
            viewHolder.tv_effect_time.setText("有效期至: " + messageInfo.getExpiretime());
            viewHolder.tv_current_time.setText(messageInfo.getPublishtime());
            viewHolder.tv_spec.setText(messageInfo.getTitle());
            // On TV the row root becomes focusable so the remote can land on rows; on phones it
            // keeps its layout focusability.
            if (!DensityUtil.isPhone(mContext)) {
                viewHolder.rl_root.setFocusable(true);
            }
            viewHolder.rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LOG.e(TAG,"onClick ... " );
                    updateMessageDetail(messageInfo);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    private static class ViewHolder {
        private ImageView iv_icon,iv_red_point;
        private TextView tv_spec;
        private TextView tv_effect_time;
        private TextView tv_current_time;
        private  PercentRelativeLayout rl_root;
    }

    /**
     * 生成二维码
     *
     * @param downloadUrl 二维码内容
     */
    private void createQrCode(final String downloadUrl) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                if (TextUtils.isEmpty(downloadUrl)) {
                    subscriber.onError(new Exception("App下载地址为空"));
                } else {
                    Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), SubjectManager.getInstance().getQrCenterImg());
                    Bitmap qr = QRCodeUtil.generateQrCodeBitmap(getContext(), downloadUrl, icon);
                    if (qr == null) {
                        subscriber.onError(new Exception("二维码生成失败"));
                    } else {
                        subscriber.onNext(qr);
                        subscriber.onCompleted();
                    }

                }
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e.getMessage() != null) {
                    ToastUtil.show(mContext, e.getMessage());
                }
            }

            @Override
            public void onNext(Bitmap bitmap) {
                if (bitmap != null) {
                    iv_qr.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * 消息上报
     *
     * @param messageId 消息ID
     */
    private void messageReport(final String messageId) {
        if (TextUtils.isEmpty(messageId))return;
        Api.messageBack(messageId, InitInfo.getUserTk(getContext()), new JsonCallback<BaseResult>() {
            @Override
            public void onError(Exception error) {

            }
            @Override
            public void onResponse(BaseResult result) {
                // On a "success" flag it marks the id read and redraws the row dots. It then
                // rechecks the red-point flag, broadcasts the red-point action and refreshes the
                // floating menu button.
                if (result.getFlag().equalsIgnoreCase("success")){
                    LOG.i("JsonCallback","消息上报成功:"+messageId);
                    reportMap.put(messageId,"Y");
                    if (messageAdapter!=null){
                        messageAdapter.notifyDataSetChanged();
                    }
                    checkMessageQueryRegFlag();
                    //更新红点 广播实现
                    Intent intent = new Intent();
                    intent.setAction("com.lordalia.stvgamesdk.plugin.RED_POINT");
                    getContext().sendBroadcast(intent);
                    FloatMenuBtnWindow.updateRedPointUi(getContext());
                }
            }
        });
    }

    /**
     * 领取优惠卷
     *
     * @param couponCode 优惠券编码
     */
    private void getCoupon(final String couponCode) {
        //优惠券编码为空 不调用接口
        if (TextUtils.isEmpty(couponCode)) return;
        String flag = "N";
        if (couponMap.containsKey(couponCode)) {
            flag = couponMap.get(couponCode);
        }
        String messageFlag="N";
        if (reportMap.containsKey(currentMessageInfo.getResultId())){
            messageFlag=reportMap.get(currentMessageInfo.getResultId());
        }
        //消息没上报
        if ("N".equalsIgnoreCase(messageFlag)&&"Y".equalsIgnoreCase(flag)){
            messageReport(currentMessageInfo.getResultId());
            return;
        }
       Api.getCoupon(mContext, Launcher.mChannel, String.valueOf(Launcher.mAppId),
                couponCode, currentMessageInfo.getResultId(), new JsonCallback<ReceiveStatus>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "领取失败");
            }
            @Override
            public void onResponse(ReceiveStatus result) {
                // On success the coupon is marked claimed and the button switches to its second
                // text. A report follows only when the server's hasRead for the current message is
                // "N".
                boolean success = Constant.YES == result.getReceiveStatus();
                if (!success) {
                    ToastUtil.show(mContext, result.getResultMessage());
                } else {
                    ToastUtil.show(mContext, "恭喜领取成功");
                    couponMap.put(couponCode,"Y");
                    bt_option.setText(currentMessageInfo.getContent().getContentButton().getButtonTextTwo());
                    //消息上报
                    if ("N".equalsIgnoreCase(currentMessageInfo.getHasRead())){
                        messageReport(currentMessageInfo.getResultId());
                    }
                }
            }
        });
    }

    /**
     * Static and empty, so it carries no implicit reference to the dialog.
     */
    private static class MyHandler extends Handler{}
    //安装APK
    private static class InstallRunable implements Runnable {
        private WeakReference<Context> mContext;
        private File apkFile;
        public InstallRunable(Context context,File apkFile){
            mContext=new WeakReference<Context>(context);
            this.apkFile=apkFile;
        }
        @Override
        public void run() {
            Context c=mContext.get();
            if (c!= null) {
                installNow(c, apkFile);
            }
        }
    }
    @SuppressLint("NewApi")
    private static void installNow(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
