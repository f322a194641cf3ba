/*
 * The same gift package dialog and behaviour, inflated from the portrait layout; getLayout is its
 * only override.
 */
package com.lordalia.stvgamesdk.plugin.giftmoudle;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * Portrait twin of GameGiftPackageDialog.
 */
public class GameGiftPackagePortraitDialog extends GameGiftPackageDialog {

    public GameGiftPackagePortraitDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_gift_package_portrait;
    }
}
