/*
 * Adds lifecycle logging to every subclass: each of the six overridden steps first calls the
 * platform Activity method, then logs the step name through Logger.i.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;

/**
 * Root of the framework activities: logs each lifecycle step with the class name.
 */
public abstract class BLoggerActivity extends Activity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getClass() gives the runtime class, so the tag names the concrete subclass; onRestart is not
    // overridden and is not logged.
    Logger.i(getClass().getSimpleName(), "onCreate");
  }

  @Override protected void onStart() {
    super.onStart();
    Logger.i(getClass().getSimpleName(), "onStart");
  }

  @Override protected void onResume() {
    super.onResume();
    Logger.i(getClass().getSimpleName(), "onResume");
  }

  @Override protected void onPause() {
    super.onPause();
    Logger.i(getClass().getSimpleName(), "onPause");
  }

  @Override protected void onStop() {
    super.onStop();
    Logger.i(getClass().getSimpleName(), "onStop");
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    Logger.i(getClass().getSimpleName(), "onDestroy");
  }
}
