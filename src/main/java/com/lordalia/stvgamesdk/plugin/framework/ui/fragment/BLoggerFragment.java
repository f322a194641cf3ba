/*
 * Adds lifecycle logging to every subclass fragment for create, resume, pause and destroy, each
 * after the platform Fragment method and tagged with the runtime subclass's simple name.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;

/**
 * Root of the framework fragments: logs each lifecycle step with the class name.
 */
public abstract class BLoggerFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onStart, onStop and the view callbacks are not overridden here, so they go unlogged.
        Logger.i(getClass().getSimpleName(), "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(getClass().getSimpleName(), "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i(getClass().getSimpleName(), "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(getClass().getSimpleName(), "onDestroy");
    }
}
