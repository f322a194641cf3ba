/*
 * Reports input-device use through Api.inputDeviceDataReport at most once per type until init()
 * resets the flags. Key presses reach report(1) through inputDeviceTypeReport, and that report is
 * sent at once. report(2) instead posts a send to Launcher.handler, delayed by one second. Both
 * types do nothing while Launcher.activity is null, and callers share one instance through
 * getInstance.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.os.Handler;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.net.Api;

@Keep
public class ReportUtils {
    public static final String TAG = "ReportUtils";

    /**
     * Both flags start true, are cleared by the first accepted report of their type and are set
     * back to true only by init(), so each one lets one report through per cycle.
     */
    public volatile boolean isGameFirst=true;
    public volatile boolean isKeyFirst=true;

    /**
     * Holder class: INSTANCE is built when getInstance first touches Inner, not when ReportUtils
     * itself loads.
     */
    public static class Inner{
        private static final ReportUtils INSTANCE=new ReportUtils();
    }
    private ReportUtils(){

    }
    public static ReportUtils getInstance(){
        return Inner.INSTANCE;
    }


    /**
     * Reads Launcher.activity when it runs, one second after report(2) posted it, not at the
     * moment of posting.
     */
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            Api.inputDeviceDataReport(Launcher.activity,2);
        }
    };

    // The cases fall through on purpose; only enter, info and menu keys trigger a report.
    public void inputDeviceTypeReport(int keyCode){
        Log.d(TAG,"intputDeviceTypeReport--->"+keyCode);
        // A key code outside every case only gets the first log line; the navigation and volume
        // keys log down the chain and stop at the break after mute without reporting.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Log.d(TAG,"back--->");
            case KeyEvent.KEYCODE_DPAD_DOWN:
                Log.d(TAG,"down--->");
            case KeyEvent.KEYCODE_DPAD_UP:
                Log.d(TAG,"up--->");
            case KeyEvent.KEYCODE_0:
                Log.d(TAG,"0--->");
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Log.d(TAG,"left--->");
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Log.d(TAG,"right--->");
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_PAGE_DOWN:
                Log.d(TAG,"page down--->");
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_PAGE_UP:
                Log.d(TAG,"page up--->");
            case KeyEvent.KEYCODE_VOLUME_UP:           //声音
                Log.d(TAG,"voice up--->");
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                Log.d(TAG,"voice down--->");
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                Log.d(TAG,"voice mute--->");
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                Log.e(TAG,"enter--->");
            case KeyEvent.KEYCODE_INFO:
                Log.d(TAG,"info--->");

            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SETTINGS:
                Log.d(TAG,"setting--->");
                report(1);
                break;
        }
    }



    public void report(int type){
        if(Launcher.activity==null){
            return;
        }
        // Types other than 1 and 2 match neither branch and do nothing.
        if(type==1){               //上传用户点击的键盘数据
            if(!isKeyFirst){
                return;
            }
            isKeyFirst=false;
            Api.inputDeviceDataReport(Launcher.activity,type);
        }else if(type==2){                 //上传游戏数据
            if(!isGameFirst){
                return;
            }
            isGameFirst=false;
            // new Handler() binds to the calling thread's Looper, so the call that first creates
            // it must come from a thread that has one.
            if(Launcher.handler==null){
                Launcher.handler=new Handler();
            }
            // Dropping any pending copy first keeps at most one delayed send queued on the
            // handler.
            Launcher.handler.removeCallbacks(runnable);
            Launcher.handler.postDelayed(runnable,1000);
        }
    }

    public void init(){
        isGameFirst=true;
        isKeyFirst=true;

    }



}
