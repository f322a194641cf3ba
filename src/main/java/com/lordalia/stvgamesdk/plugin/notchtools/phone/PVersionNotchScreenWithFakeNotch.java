/*
 * Notch-screen support that reads the window's display cutout through reflection on `WindowInsets`
 * and `DisplayCutout`. `isNotchScreen` answers false in every case. `getNotchHeight` still returns
 * the cutout's top safe inset when bounding rects can be read. `getDisplayCutout`,
 * `getBoundingRects` and `getSafeInsetTop` each swallow reflection failures and fall back to null
 * or 0. A missing cutout therefore ends as a height of 0 rather than an exception. Root insets are
 * only available once the decor view is attached, so calling before that yields false or 0. The
 * two full-screen methods only delegate to `AbsNotchScreenSupport`.
 */
package com.lordalia.stvgamesdk.plugin.notchtools.phone;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.Window;
import android.view.WindowInsets;

import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.notchtools.core.AbsNotchScreenSupport;
import com.lordalia.stvgamesdk.plugin.notchtools.core.OnNotchCallBack;

import java.lang.reflect.Method;

public class PVersionNotchScreenWithFakeNotch extends AbsNotchScreenSupport {

	@TargetApi(23)
	@Override
	public boolean isNotchScreen(Window window) {
		// `getRootWindowInsets` returns null while the decor view is not attached to a window,
		// hence the early return.
		WindowInsets insets = window.getDecorView().getRootWindowInsets();
		if (insets == null) {
			return false;
		}
		Object displayCutout = getDisplayCutout(insets);
		// 假刘海：即使存在刘海区域也按非刘海屏处理
		if (displayCutout != null && getBoundingRects(displayCutout) != null) {
			return false;
		}
		return false;
	}

	@TargetApi(23)
	@Override
	public int getNotchHeight(Window window) {
		// If the cutout is null, invoking `getBoundingRects` on a null receiver throws inside the
		// reflective call and is caught. The method then returns null and the height falls through
		// to 0.
		WindowInsets insets = window.getDecorView().getRootWindowInsets();
		if (insets == null) {
			return 0;
		}

		Object displayCutout = getDisplayCutout(insets);
		if (getBoundingRects(displayCutout) != null) {
			return getSafeInsetTop(displayCutout);
		}
		return 0;
	}

	/**
	 * 获取刘海屏对象
	 *
	 * @param windowInsets
	 */
	private Object getDisplayCutout(WindowInsets windowInsets) {

		// Looks up the method by name instead of calling it directly, and stays null when the
		// lookup or call throws.
		Object displayCutout = null;
		try {
			Class<?> windowInsetsClass = Class.forName("android.view.WindowInsets");
			Method getDisplayCutout = windowInsetsClass.getDeclaredMethod("getDisplayCutout");
			// Logs the name of every public method of `WindowInsets` on each call, before the
			// cutout is read.
			Method[] methods = windowInsetsClass.getMethods();
			for (Method m : methods) {
				LOG.i("display", m.getName());
			}
			if (getDisplayCutout != null) {
				displayCutout = getDisplayCutout.invoke(windowInsets);
			}

			LOG.i("display", "DisplayCutout:" + displayCutout);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return displayCutout;
	}

	/**
	 * 获取刘海屏与主屏区域差值，Y轴
	 *
	 */
	private int getSafeInsetTop(Object displayCutout) {
		// Stays 0 when the class or method cannot be found or the call fails, so callers get no
		// inset instead of an exception.
		int top = 0;
		try {
			Class<?> displayCutoutClass = Class.forName("android.view.DisplayCutout");
			Method safeInsetTop = displayCutoutClass.getDeclaredMethod("getSafeInsetTop");
			if (safeInsetTop != null) {
				top = (int) safeInsetTop.invoke(displayCutout);
			}
		} catch (Exception e) {
		}
		return top;
	}

	/**
	 * 获取刘海屏区域
	 *
	 */
	private Object getBoundingRects(Object displayCutout) {
		// A non-null return only proves the reflective call succeeded; the list's contents are
		// never inspected by callers here.
		try {
			Class<?> displayCutoutClass = Class.forName("android.view.DisplayCutout");
			Method getBoundingRects = displayCutoutClass.getDeclaredMethod("getBoundingRects");
			if (getBoundingRects != null) {
				Object rects = getBoundingRects.invoke(displayCutout);
				return rects;
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public void fullScreenDontUseStatus(Activity activity, OnNotchCallBack notchCallBack) {
		super.fullScreenDontUseStatus(activity, notchCallBack);
	}

	@Override
	public void fullScreenUseStatus(Activity activity, OnNotchCallBack notchCallBack) {
		super.fullScreenUseStatus(activity, notchCallBack);
	}
}
