/*
 * Keeps a stack of BaseFragmentLayout pages as the children of one FrameLayout, where the last
 * child is the current page. show pushes a page and hides the previous one with GONE; the finish
 * methods pop pages, reveal and focus the one below and call onFinish and onShow on them;
 * switchNewPage clears the stack and shows a single page. Key events go only to the top page.
 * setUp must be called before anything except release, since the other methods use mRoot directly.
 */
package com.lordalia.stvgamesdk.plugin.widgets.base;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Helping the {@link BaseFragmentLayout} Manager change the view
 */
public class FragmentLayoutManager {
    private FrameLayout mRoot;
    public void setUp(FrameLayout root) {
        this.mRoot = root;
    }

    /**
     * Unlike switchNewPage, this removes the pages without calling onFinish on them.
     */
    public void release() {
        if (mRoot != null) {
            mRoot.removeAllViews();
        }
    }
    public void switchNewPage(BaseFragmentLayout newPage) {
        BaseFragmentLayout currentLayout = getCurrentLayout();
        //Simple switch to the current page,unnecessary to change page
        if (currentLayout != null && currentLayout == newPage) return;
        // Every page that is being dropped is told it has finished before the stack is cleared.
        int count = mRoot.getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = mRoot.getChildAt(i);
            if (childAt instanceof BaseFragmentLayout) {
                ((BaseFragmentLayout)childAt).onFinish();
            }
        }
        mRoot.removeAllViews();
        show(newPage);
    }



    public BaseFragmentLayout getCurrentLayout() {
        // The cast means mRoot must hold only BaseFragmentLayout children.
        if (mRoot.getChildCount() > 0) {
            return (BaseFragmentLayout) mRoot.getChildAt(mRoot.getChildCount() - 1);
        }
        return null;
    }

    public void show(BaseFragmentLayout fragment) {
        fragment.setFragmentLayoutManager(this);
        fragment.setVisibility(View.VISIBLE);

        // Read before addView, because afterwards the last child is the new page.
        BaseFragmentLayout currentLayout = getCurrentLayout();

        mRoot.addView(fragment);
        // Focus is requested only when another page was already below, i.e. not for the first
        // page.
        if (mRoot.getChildCount() > 1) {
            fragment.requestFocus();
        }
        if (currentLayout != null) {
            currentLayout.setVisibility(View.GONE);
        }
        fragment.onShow();
    }

    public void finish(BaseFragmentLayout needFinish) {
        // The bottom page is never finished, and the method assumes needFinish is the top page,
        // since it reveals the second-to-last child.
        if (mRoot.getChildCount() > 1) {
            View newShowView = mRoot.getChildAt(mRoot.getChildCount() - 2);
            newShowView.setVisibility(View.VISIBLE);
            newShowView.requestFocus();
            ((BaseFragmentLayout)newShowView).onShow();
            mRoot.removeView(needFinish);
            needFinish.onFinish();
        }

    }

    public void finish(Class clazz) {
        int childCount = mRoot.getChildCount();
        if (childCount < 1) return;
        // Exact classes map to their index, and later duplicates overwrite earlier ones, so the
        // highest index wins; subclasses don't match.
        Map<Class,Integer> classIntegerMap = new HashMap<>();
        for (int i = 0; i < childCount; ++i) {
            classIntegerMap.put(mRoot.getChildAt(i).getClass(),i);
        }
        Integer depth = classIntegerMap.get(clazz);
        if (depth == null) return;
        View newShowView = mRoot.getChildAt(depth);
        newShowView.setVisibility(View.VISIBLE);
        newShowView.requestFocus();
        // Removes from the top down to the match: with pages [A, B, C], finish(A.class) removes C
        // and then B and calls onShow on A; if the match is already on top, nothing is removed and
        // onShow is not called.
        for (int i = childCount - 1; i>= 0; --i) {
            if (i == depth) {
                break;
            }
            View removedView = mRoot.getChildAt(i);
            mRoot.removeView(removedView);
            if (removedView instanceof BaseFragmentLayout) {
                ((BaseFragmentLayout) removedView).onFinish();
            }
        }
        if (depth < childCount - 1 && newShowView instanceof BaseFragmentLayout) {
            ((BaseFragmentLayout) newShowView).onShow();
        }
    }
    public void finish(int depth) {
        // at least one page must remain below the finished ones
        if (mRoot.getChildCount() <= depth) return;
        // With four pages and depth 2, index 1 is revealed, then the children at index 3 and 2 are
        // removed; depth 0 only reveals the top page again.
        View newShowView = mRoot.getChildAt(mRoot.getChildCount() - depth - 1);
        newShowView.setVisibility(View.VISIBLE);
        newShowView.requestFocus();
        for (int i = 0; i < depth; ++i) {
            View lastChild = mRoot.getChildAt(mRoot.getChildCount() - 1);
            mRoot.removeView(lastChild);
            if (lastChild instanceof BaseFragmentLayout) {
                ((BaseFragmentLayout) lastChild).onFinish();
            }
        }
        if (depth > 0 && newShowView instanceof BaseFragmentLayout) {
            ((BaseFragmentLayout) newShowView).onShow();
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns whether the top page handled the event, and false when there are no pages.
        if (mRoot.getChildCount() > 0) {
            return mRoot.getChildAt(mRoot.getChildCount() -1).dispatchKeyEvent(event);
        }
        return false;
    }
}
