/*
 * A page view that FragmentLayoutManager stacks, shows and finishes. The manager sets itself on
 * the page in show and calls onShow and onFinish to keep the showing flag current, while the
 * page's own show and finish methods hand back to that manager. focusSearch lets a subclass
 * redirect focus: when needNextFocusView returns true, the view from OnNextFocusViewListener is
 * used if it is non-null. A helper focuses an EditText and asks the input method to show the soft
 * keyboard.
 */
package com.lordalia.stvgamesdk.plugin.widgets.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

/**
 * Base data view, all the page should extends  {@link BaseFragmentLayout}
 */
public class BaseFragmentLayout extends PercentRelativeLayout {
    private FragmentLayoutManager fragmentLayoutManager;
    private boolean showing;
    public BaseFragmentLayout(Context context) {
        this(context,null);
    }

    public BaseFragmentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFragmentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * Being clickable makes the page consume touches that no child handles, and because the page
     * itself cannot take focus, focus goes to its children.
     */
    private void init() {
        setClickable(true);
        setFocusable(false);
        setFocusableInTouchMode(false);

    }
    /**
     * Only works after this page has been shown through a manager, because that is where
     * fragmentLayoutManager gets set.
     */
    public void show(BaseFragmentLayout fragmentLayout) {
        getFragmentLayoutManager().show(fragmentLayout);
    }
    private OnNextFocusViewListener onNextFocusViewListener;
    public void setOnNextFocusViewListener(OnNextFocusViewListener onNextFocusViewListener) {
        this.onNextFocusViewListener = onNextFocusViewListener;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        LOG.i("sjy", "focused = " + focused);
        if (needNextFocusView(focused, direction)) {
            if (onNextFocusViewListener != null) {
                View view = onNextFocusViewListener.nextFocusView();
                if (view != null) return view;
            }
        }
        return super.focusSearch(focused, direction);
    }

    /**
     * 是否需要下一个焦点view
     * @param focused the current view has focusing
     * @param direction the direction user control
     * @return whether the next focus view should come from the listener
     */
    public boolean needNextFocusView(View focused, int direction) {
        // The default never redirects, so the listener is ignored unless a subclass overrides
        // this.
        return false;
    }

    public void finish() {
        getFragmentLayoutManager().finish(this);
    }

    /**
     * Removes the top depth pages of the manager's stack, which need not include this page.
     */
    public void finish(int depth) {
        getFragmentLayoutManager().finish(depth);
    }
    public void finish(Class clazz) {
        getFragmentLayoutManager().finish(clazz);
    }
    public void onShow() {
        showing = true;
    }
    public void onFinish() {
        showing = false;
    }
    public boolean isShowing() {
        return showing;
    }

    public FragmentLayoutManager getFragmentLayoutManager() {
        return fragmentLayoutManager;
    }

    public void setFragmentLayoutManager(FragmentLayoutManager fragmentLayoutManager) {
        this.fragmentLayoutManager = fragmentLayoutManager;
    }
    /**
     * By default the page itself is the first focus target; subclasses may return a child instead.
     */
    public View getFirstFocusView() {return this;}

    public void showSoftInputFromWindow(EditText editText) {
        // The EditText is made focusable first, because requestFocus fails on a view that cannot
        // take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext
                ().getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean showResult = inputMethodManager.showSoftInput(editText, InputMethodManager
                .SHOW_IMPLICIT);
        boolean isShow = isSoftInputOpen(editText.getContext());
        // Both results are only logged; the method reports nothing to its caller.
        LOG.i("showInput","showResult:"+showResult +" isShow:"+isShow);
    }

    private boolean isSoftInputOpen(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager.isActive();
    }
}
