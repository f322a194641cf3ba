/*
 * Builds a minimal screen for the BaseFragmentLayout system. It inflates layout_login_test and
 * closes itself through finish when tv_test is tapped.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;

public class LoginTestLayout extends BaseFragmentLayout implements View.OnClickListener {

    public LoginTestLayout(Context context) {
        this(context, null);
    }

    public LoginTestLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginTestLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without attaching and then added as a child, so that initView can find tv_test
        // inside it.
        View view = LayoutInflater.from(getContext()).inflate( R.layout.layout_login_test, LoginTestLayout.this, false );
        addView(view);
        initView(view);
    }

    private void initView(View view){
        final TextView tv_test = (TextView)view.findViewById( R.id.tv_test );
        // This tap is handled by its own anonymous listener, not by the class's onClick.
        tv_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
