/*
 * Reuses every behaviour of UserMoreListDialog and changes only the layout returned by getLayout,
 * so all logic beyond the layout comes from the parent.
 */
package com.lordalia.stvgamesdk.plugin.home;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.UserMoreListDialog;

/**
 * Portrait twin of UserMoreListDialog.
 */
public class UserMoreListPortraitDialog extends UserMoreListDialog {

    public UserMoreListPortraitDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_more_list_portrait;
    }
}
