/*
 * Inflates the layout a subclass names in getLayoutResId during onCreate, sets it as the content
 * view and passes it to initView, keeping it for getActivityRootView.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Activity的根布局加载
 */
public abstract class KLayoutActivity extends JToastActivity {

  private View mRootView;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 根据子类实现提供的界面ID设置界面
    int resId = getLayoutResId();
    // Inflating with a null parent means the root element's layout_ attributes produce no layout
    // params.
    mRootView = LayoutInflater.from(this).inflate(resId, null);
    setContentView(mRootView);
    initView(mRootView);
  }

  /**
   * onCreate 初始化界面，具体实现由子类提供
   */
  public abstract void initView(View rootView);

  /**
   * @return 子类需要实现的方法，提供每个界面自己的layout id
   */
  @LayoutRes
  public abstract int getLayoutResId();

  /**
   * Activity 根View
   */
  public View getActivityRootView() {
    // Null until onCreate has run.
    return mRootView;
  }

}
