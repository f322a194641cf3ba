/*
 * A modal dialog on the MVP base: createPresenter gives it an AddictionPresenter bound to itself,
 * and getLayout names the layout whose views initView binds and wires. The exitGame flag is read
 * at click time, so a caller can switch the main button between only dismissing and also calling
 * Launcher's onExit then exitSystem right before showing it.
 */
package com.lordalia.stvgamesdk.plugin.addication;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.addication.contract.AddictionContract;
import com.lordalia.stvgamesdk.plugin.addication.presenter.AddictionPresenter;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;

/**
 * The anti-addiction notice: the tips, the user's name, a button that ends the game (exitGame) or
 * only closes the notice, and a button that signs the user out.
 */
public class AddictionDialog extends BaseMvpDialog<AddictionContract.View, AddictionPresenter>
        implements AddictionContract.View {
    public Button btuAddiction;
    /** Whether the main button ends the game; otherwise it only closes the notice. */
    public boolean exitGame = true;
    private TextView tvTips;
    private TextView tvUserName;

    public AddictionDialog(Context context) {
        super(context);
        // Not cancellable by default, so Back or an outside touch does not close it and the user
        // has to leave through one of the two buttons unless isCancellable(true) is called.
        setCancelable(false);
    }

    @Override
    protected AddictionPresenter createPresenter() {
        return new AddictionPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_addiction;
    }

    @Override
    public void initView(View view) {
        tvTips = (TextView) view.findViewById(R.id.tv_addiction_tips);
        tvUserName = (TextView) view.findViewById(R.id.tv_addiction_user_name);
        btuAddiction = (Button) view.findViewById(R.id.btu_addiction);
        btuAddiction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog is closed in both branches, including before the
                // exit calls run.
                dismiss();
                if (exitGame) {
                    Launcher.getInstance().onExit();
                    Launcher.getInstance().exitSystem();
                }
            }
        });
        view.findViewById(R.id.btu_addiction_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The logout button dismisses and hands sign-out to the presenter whatever
                // exitGame holds.
                presenter.logout();
            }
        });
        // Initial focus on the main button, so the first confirm key press lands on it.
        btuAddiction.requestFocus();
    }

    public void isCancellable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setTips(String tips) {
        tvTips.setText(tips);
    }

    public void setUserName(String userName) {
        tvUserName.setText(userName);
    }
}
