/*
 * Wraps a window's existing Window.Callback so the SDK sees input first. Key, touch and generic
 * motion events go to their own handler, and the original callback runs only when that handler
 * returns false. Every other callback method is passed to the wrapped callback unchanged, along
 * with its return value, so menus, panels, focus, action modes and accessibility events reach it
 * as before. The wrapped callback must be non-null, since each delegating method dereferences it.
 */
package com.lordalia.stvgamesdk.plugin.interceptor;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

public class WrapWindowCallback implements Window.Callback {

    /**
     * The callback being wrapped; every method that is not intercepted calls it directly.
     */
    private Window.Callback rawCallback;
    private KeyEventInvocationHandler keyEventInvocationHandler;
    private TouchEventInvocationHandler touchEventInvocationHandler;
    private GenericMotionEventHandler genericMotionEventHandler;


    /**
     * Each wrapper builds its own handlers. KeyEventInvocationHandler instance state, such as the
     * double-back timing, is therefore per wrapper, while that class's static dialog and coupon
     * state is shared by all wrappers.
     */
    public WrapWindowCallback(Window.Callback callback){

        keyEventInvocationHandler = new KeyEventInvocationHandler();
        touchEventInvocationHandler = new TouchEventInvocationHandler();
        genericMotionEventHandler = new GenericMotionEventHandler();

        rawCallback = callback;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // True from the handler consumes the event, and the original callback never sees it; on
        // false the event is passed on and the original's result is returned.
        boolean intercepted = keyEventInvocationHandler.dispatchKeyEvent(event);
        if(intercepted){
            return intercepted;
        }

        return rawCallback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch events follow the same consume-or-forward rule.
        boolean intercepted = touchEventInvocationHandler.dispatchTouchEvent(event);
        if(intercepted){
            return intercepted;
        }

        return rawCallback.dispatchTouchEvent(event);
    }

    /**
     * Not part of Window.Callback; it only logs the action and key code and reports the event as
     * not handled.
     */
    public boolean dispatchFnKeyEvent(KeyEvent keyEvent){


        Log.i("WrapWindowCallback ","17tv dispatchFnKeyEvent: "
                + " action:" + keyEvent.getAction()
                + " keycode" + keyEvent.getKeyCode()
        );
        return false;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        // Shortcut and trackball events skip the SDK handlers entirely.
        return rawCallback.dispatchKeyShortcutEvent( event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return rawCallback.dispatchTrackballEvent( event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Generic motion events follow the same rule as keys and touches.
        boolean intercepted = genericMotionEventHandler.dispatchGenericMotionEvent(event);
        if(intercepted){
            return intercepted;
        }

        return rawCallback.dispatchGenericMotionEvent( event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {

        return rawCallback.dispatchPopulateAccessibilityEvent( event);
    }

    @Nullable
    @Override
    public View onCreatePanelView(int featureId) {

        return rawCallback.onCreatePanelView( featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {

        return rawCallback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {

        return rawCallback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {

        return rawCallback.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        return rawCallback.onMenuItemSelected(featureId,  item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {

        rawCallback.onWindowAttributesChanged( attrs);
    }

    @Override
    public void onContentChanged() {

        rawCallback.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        rawCallback.onWindowFocusChanged( hasFocus);
    }

    @Override
    public void onAttachedToWindow() {

        rawCallback.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        rawCallback.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {

        rawCallback.onPanelClosed( featureId, menu);
    }

    @Override
    public boolean onSearchRequested() {

        return rawCallback.onSearchRequested();
    }

    /**
     * Overloads marked with TargetApi exist only on newer API levels; they are forwarded the same
     * way as the rest.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean onSearchRequested(SearchEvent event) {

        return rawCallback.onSearchRequested( event);
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {

        return rawCallback.onWindowStartingActionMode(callback);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {

        return rawCallback.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {

        rawCallback.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {

        rawCallback.onActionModeFinished(mode);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

        rawCallback.onProvideKeyboardShortcuts(data, menu, deviceId);
    }
}
