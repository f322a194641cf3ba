/*
 * Shows two tab lists in one dialog and keeps them in step with the presenter. show() resets to
 * the gift tab and starts three loads: points, buyable packages and bought packages. Each answer
 * refills its list and adapter, then updateEmpty shows tvEmpty when the list of the visible tab is
 * empty. Focusing a tab clicks it, so D-pad moves switch lists. Row buttons ask the presenter to
 * buy a package or to fetch the code of one already bought.
 */
package com.lordalia.stvgamesdk.plugin.giftmoudle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.giftmoudle.contract.GameGiftPackageContract;
import com.lordalia.stvgamesdk.plugin.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.giftmoudle.presenter.GameGiftPackagePresenter;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreTaskBean;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Game gift packages: the packages points can buy (GET_GIFT_PACKAGE_LIST) and the ones bought
 * ("my gifts"), whose code opens in a CopyBoardDialog; the user's points on top.
 */
public class GameGiftPackageDialog extends BaseMvpDialog<GameGiftPackageContract.View, GameGiftPackagePresenter>
        implements GameGiftPackageContract.View {
    /**
     * All views are looked up in initView; nothing here may be used before it runs.
     */
    private TextView tvMyScore, tvTabGift, tvTabMine, tvEmpty;
    private ListView lvGift, lvMine;
    /**
     * The adapters read these lists directly, so they are cleared and refilled in place and never
     * replaced.
     */
    private List<GiftPackageBean> gifts;
    private List<MyGiftPackageBean.IntegGiftListBean> mine;
    private GiftAdapter giftAdapter;
    private MineAdapter mineAdapter;
    /**
     * True while the bought-packages tab is shown; updateEmpty uses it to choose which list to
     * test.
     */
    private boolean showMine;

    public GameGiftPackageDialog(Context context) {
        super(context);
    }

    @Override
    protected GameGiftPackagePresenter createPresenter() {
        return new GameGiftPackagePresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_gift_package;
    }

    @Override
    public int getBackGroundColor() {
        // The colour is #AARRGGBB: alpha 0xE6 is 230 of 255, about 90% opaque.
        return Color.parseColor("#E6101220");
    }

    @Override
    public void initView(View view) {
        // Runs inside the super constructor, before field initialisers.
        gifts = new ArrayList<>();
        mine = new ArrayList<>();
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("游戏礼包", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvMyScore = (TextView) view.findViewById(R.id.tv_my_score);
        tvTabGift = (TextView) view.findViewById(R.id.tv_tab_gift);
        tvTabMine = (TextView) view.findViewById(R.id.tv_tab_mine);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        lvGift = (ListView) view.findViewById(R.id.lv_gift);
        lvMine = (ListView) view.findViewById(R.id.lv_mine);
        // Lets the Button inside each row take D-pad focus instead of the whole row.
        lvGift.setItemsCanFocus(true);
        lvMine.setItemsCanFocus(true);
        giftAdapter = new GiftAdapter();
        mineAdapter = new MineAdapter();
        lvGift.setAdapter(giftAdapter);
        lvMine.setAdapter(mineAdapter);
        View.OnFocusChangeListener tabFocus = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Turning focus into a click means moving D-pad focus onto a tab switches the
                    // list with no OK press.
                    v.performClick();
                }
            }
        };
        tvTabGift.setOnFocusChangeListener(tabFocus);
        tvTabMine.setOnFocusChangeListener(tabFocus);
        tvTabGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        tvTabMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Every show resets to the gift tab, whichever tab was open before.
        showTab(false);
        // Focusing the gift tab also fires tabFocus, which calls showTab(false) a second time; the
        // result is the same.
        tvTabGift.requestFocus();
        // The three requests are independent and may answer in any order; each callback updates
        // only its own part of the dialog.
        presenter.getMyScore();
        presenter.getGiftPackageList();
        presenter.getMyGiftPackageList();
    }

    private void showTab(boolean mineTab) {
        showMine = mineTab;
        tvTabGift.setSelected(!mineTab);
        tvTabMine.setSelected(mineTab);
        lvGift.setVisibility(mineTab ? View.GONE : View.VISIBLE);
        lvMine.setVisibility(mineTab ? View.VISIBLE : View.GONE);
        updateEmpty();
    }

    private void updateEmpty() {
        // Example: with the mine tab shown and no bought packages, tvEmpty is visible even when
        // the gift list has entries.
        tvEmpty.setVisibility((showMine ? mine.isEmpty() : gifts.isEmpty()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(String error) {
        // error is the exception message from the presenter and may be null.
        ToastUtil.show(mContext, error);
    }

    @Override
    public void showGiftPackageListData(List<GiftPackageBean> list) {
        gifts.clear();
        // The list is copied into gifts, so later changes to the caller's list do not reach the
        // adapter.
        gifts.addAll(list);
        giftAdapter.notifyDataSetChanged();
        updateEmpty();
    }

    @Override
    public void showMyGiftPackageListData(List<MyGiftPackageBean.IntegGiftListBean> list) {
        mine.clear();
        // A null list leaves mine empty, and the empty hint then shows on the mine tab.
        if (list != null) {
            mine.addAll(list);
        }
        mineAdapter.notifyDataSetChanged();
        updateEmpty();
    }

    @Override
    public void getScoreTaskSuccess(ScoreTaskBean data) {
    }

    @Override
    public void getMyScoreSuccess(String score) {
        // my_score is a format string and the points are its argument.
        tvMyScore.setText(mContext.getString(R.string.my_score, score));
    }

    @Override
    public void downloadFileProgress(int progress) {
    }

    @Override
    public void fileDownloadSuccess(String filePath) {
    }

    @Override
    public void fileDownloadFailed() {
    }

    @Override
    public void showDownloadQrCode(int code, Bitmap bitmap) {
    }

    @Override
    public void showQrCodeLayout(int type) {
    }

    @Override
    public void showDownloadLayout() {
    }

    /**
     * Both adapters use the same row layout, so a recycled row can be reused by either list.
     */
    private View row(View convertView, ViewGroup parent) {
        return convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.layout_gift_package_item, parent, false);
    }

    private class GiftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public GiftPackageBean getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = row(convertView, parent);
            final GiftPackageBean gift = gifts.get(position);
            ((TextView) view.findViewById(R.id.tv_name)).setText(gift.getName());
            ((TextView) view.findViewById(R.id.tv_desc)).setText(gift.getDescription());
            Button btn = (Button) view.findViewById(R.id.btn_action);
            // Example: a package costing 100 points labels its button "100积分兑换".
            btn.setText(gift.getIntegral() + "积分兑换");
            // A new listener is set on each bind because recycled rows would otherwise keep the
            // previous package.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.exchangeGiftPackage(gift);
                }
            });
            return view;
        }
    }

    private class MineAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mine.size();
        }

        @Override
        public MyGiftPackageBean.IntegGiftListBean getItem(int position) {
            return mine.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = row(convertView, parent);
            final MyGiftPackageBean.IntegGiftListBean gift = mine.get(position);
            ((TextView) view.findViewById(R.id.tv_name)).setText(gift.getPackageName());
            ((TextView) view.findViewById(R.id.tv_desc)).setText(gift.getExchangeTime());
            Button btn = (Button) view.findViewById(R.id.btn_action);
            // The code itself is not in the list data; the presenter fetches it per package.
            btn.setText("查看兑换码");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.showGiftCode(gift);
                }
            });
            return view;
        }
    }
}
