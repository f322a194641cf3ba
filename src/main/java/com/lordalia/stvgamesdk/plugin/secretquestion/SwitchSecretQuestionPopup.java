/*
 * Pop-up window listing security questions through a `SecretQuestionAdapter` in a `ListView`. The
 * constructor runs `init` after `super(context)`. `init` dereferences `listView`, so it relies on
 * `onCreateView` having already run by then. Setters return `this` so callers can chain size,
 * data, listener, and selection calls before showing the pop-up.
 */
package com.lordalia.stvgamesdk.plugin.secretquestion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.QuestionBean;
import com.lordalia.stvgamesdk.plugin.ui.window.pop_window.BasePopWindow;
import com.lordalia.stvgamesdk.plugin.ui.window.pop_window.PopWindowConfig;

import java.util.ArrayList;
import java.util.List;

public class SwitchSecretQuestionPopup extends BasePopWindow {

    private List<QuestionBean> data;
    private SecretQuestionAdapter adapter;
    private ListView listView;



    public SwitchSecretQuestionPopup(Context context) {
        super(context);
        init();
    }




    @Override
    public PopWindowConfig onCreatePopWindowConfig() {
        PopWindowConfig popWindowConfig = new PopWindowConfig();
        // "#00000000" has zero alpha, so the window background is fully transparent.
        popWindowConfig.setBkgColor(Color.parseColor("#00000000"));
        popWindowConfig.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindowConfig.setAnimationStyle(R.style.windowAnimal);


        return popWindowConfig;
    }


    @Override
    public View onCreateView(LayoutInflater inflater) {
        // Inflated with no parent, and `listView` is kept for `init`, `selectPosition`, and
        // `getItemView`.
        View view = inflater.inflate(R.layout.layout_popup, null, false);
        listView = (ListView) view.findViewById(R.id.listView);


        return view;
    }


    private void init() {
        // Starts with an empty list, so the adapter reports zero rows until `setData` supplies
        // questions.
        data = new ArrayList<>();


        // Lets row children take focus, which `selectPosition` depends on when it calls
        // `requestFocus` on a row.
        listView.setItemsCanFocus(true);
        // One-pixel grey line between rows.
        listView.setDivider(new ColorDrawable(Color.parseColor("#999999")));
        listView.setDividerHeight(1);


        adapter = new SecretQuestionAdapter(getContext(), data);
        listView.setAdapter(adapter);
    }


    public SwitchSecretQuestionPopup setPopWidth(int width) {
        setWidth(width);
        return this;
    }

    public SwitchSecretQuestionPopup setPopHeight(int height) {
        setHeight(height);
        return this;
    }


    /**
     * A null list is ignored. Otherwise the list is replaced and the adapter refreshed.
     */
    public SwitchSecretQuestionPopup setData(List<QuestionBean> data) {
        if (data != null) {
            this.data = data;
            adapter.setData(this.data);
        }
        return this;
    }


    public SwitchSecretQuestionPopup setOnItemClickListener(SecretQuestionAdapter.ItemClickListener itemClickListener) {
        if (adapter != null) {
            adapter.setItemClickListener(itemClickListener);
        }
        return this;
    }


    public SwitchSecretQuestionPopup selectPosition(final int position) {
        if (listView != null || listView.getChildCount() > position) {
            // Focus is requested 500 ms later, giving the list time to lay out its rows.
            // `position` is read as an index among the `ListView`'s current child views.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = listView.getChildAt(position);
                    // `getChildAt` yields null when no child exists at that index. In that case
                    // nothing gets focus.
                    if (view != null) {
                        view.requestFocus();
                    }
                }
            }, 500);

        }
        return this;

    }


    public View getItemView(int position) {
        if (listView == null && listView.getChildCount() <= position) {
            return null;
        }
        // Returns the child view at that index among the list's current children.
        return listView.getChildAt(position);
    }
}
