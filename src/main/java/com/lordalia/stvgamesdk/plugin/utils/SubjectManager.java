/*
 * Picks brand-specific text and drawable resources from a single app id. When the id equals KDYG,
 * the jw_ resources and matching strings are returned; otherwise the default ones are. The id is
 * copied from Launcher.mAppId only once, when the eager singleton is created on first use of the
 * class, so Launcher.mAppId must be set before then, and later changes to it are not seen.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;

import java.util.Arrays;

public class SubjectManager {
    public final static int KDYG = 117025;
    private int mAppid;
    public static SubjectManager instance = new SubjectManager();
    private SubjectManager() {
        mAppid = Launcher.mAppId;
    }
    public static SubjectManager getInstance() {
        return instance;
    }

    private String[] subjects = {"小y游戏", "小y科技" ,"蕉玩科技"};

    /**
     * The argument never appears in the result. A null, empty or listed name yields the brand name
     * chosen by the app id, and any other name yields 小y科技 whatever the id; for example, a KDYG
     * app passing an unlisted name still gets 小y科技.
     */
    public String getSubjectName(String subjectName) {
        if (TextUtils.isEmpty(subjectName)) {
            return mAppid == KDYG ? "蕉玩科技" : "小y科技";
        }
        return Arrays.asList(subjects).contains(subjectName) ? (mAppid == KDYG ? "蕉玩科技" : "小y科技") : "小y科技";
    }
        public String getSubjectName() {
        return getSubjectName(null);
    }
    public String getAccountDesc() {
        if (mAppid == KDYG) {
            return "账号";
        }
        return "小y账号";
    }
    public String getLoginTips() {
        if (mAppid == KDYG) {
            return "使用账号登录，享受更多游戏福利";
        }
        return "使用小y账号登录，享受更多游戏福利";
    }

    public String getShortSubject() {
        if (mAppid == KDYG) {
            return "蕉玩";
        }
        return "小y";
    }

    /**
     * Type 1 for the KDYG id and 0 otherwise; isYouHao is true exactly when this is 1.
     */
    public int getSubjectType() {
        return mAppid == KDYG ? 1 :0;
    }
    public boolean isYouHao() {
        return getSubjectType() == 1;
    }

    public String getPayDesc() {
        if (mAppid == KDYG) {
            return "金币";
        }
        return "y币";
    }

    public int getPaySrc() {
        if (mAppid == KDYG) {
            return R.drawable.jw_plugin_ycoin_desc;
        }
        return R.drawable.plugin_ycoin_desc;

    }

    public int getPayGold() {
        if (mAppid == KDYG) {
            return R.drawable.jw_gold_bg;
        }
        return R.drawable.y_glod_bg;
    }

    public int getXyLogo() {
        if (mAppid == KDYG) {
            return R.drawable.jw_logo;
        }
        return R.drawable.xy_logo;

    }

    public int getQrCenterImg() {
        if (mAppid == KDYG) {
            return R.drawable.jw_qr_center_img;
        }
        return R.drawable.qr_center_img;
    }

    public int getLoginIcon() {
        if (mAppid == KDYG) {
            return R.drawable.jw_icon;
        }
        return R.drawable.icon_ph_account;
    }

    public int getFloatIcon() {
        return getFloatIcon(false);
    }

    /**
     * The newIcon flag only chooses between the two default icons; the KDYG id always gets its own
     * icon.
     */
    public int getFloatIcon(boolean newIcon) {
        if (mAppid == KDYG) {
            return R.drawable.jw_float_menu_btn_img;
        }
        return newIcon ? R.drawable.ic_float : R.drawable.float_menu_btn_img;
    }

    /**
     * Only for the KDYG id, replaces every occurrence of y币 with 金币; other ids, null and empty
     * strings come back unchanged.
     */
    public String filterYCoin(String srcStr) {
        if (!isYouHao()) {
            return srcStr;
        }
        if (!TextUtils.isEmpty(srcStr)) {
            return srcStr.replace("y币", "金币");
        }
        return srcStr;
    }


}
