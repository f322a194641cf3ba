/*
 * Shows a gift bag in the status-hint dialog. The constructor sets a default title and sends the
 * button press to the callback. setGiftBag then overwrites that title with the bag's name and sets
 * the text.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.bean.GiftBag;

/**
 * Shows the login gift bag the user got, with its redeem code.
 */
public class GiftDialog extends StatusHintDialog {

    public GiftDialog(Context context, final GiftDialogCallback callback) {
        super(context);
        setTitle("登录礼包");
        setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.ok();
            }
        });
    }

    public void setGiftBag(GiftBag giftBag) {
        setTitle(giftBag.getGiftName());
        // A null content becomes empty text, so a bag with only a code shows just the code line,
        // which begins with a line break.
        String desc = giftBag.getGiftContent() == null ? "" : giftBag.getGiftContent();
        if (!TextUtils.isEmpty(giftBag.getGiftCode())) {
            desc += "\n兑换码：" + giftBag.getGiftCode();
        }
        setDesc(desc);
    }

    public interface GiftDialogCallback {
        void ok();
    }
}
