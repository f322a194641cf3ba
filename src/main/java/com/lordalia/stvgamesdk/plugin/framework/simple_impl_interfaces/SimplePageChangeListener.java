/*
 * Gives ViewPager.OnPageChangeListener empty bodies for all three callbacks, so a subclass
 * overrides only the page events it needs.
 */
package com.lordalia.stvgamesdk.plugin.framework.simple_impl_interfaces;

import android.support.v4.view.ViewPager;

/**
 * A simple {@link ViewPager.OnPageChangeListener} implementation
 */
public class SimplePageChangeListener implements ViewPager.OnPageChangeListener {

  public SimplePageChangeListener() {
  }

  @Override public void onPageScrolled(int position, float positionOffset,
      int positionOffsetPixels) {

  }

  @Override public void onPageSelected(int position) {

  }

  @Override public void onPageScrollStateChanged(int state) {

  }
}
