package com.lordalia.stvgamesdk.plugin.framework.ui.activity;

/**
 * Link of the activity chain between the preference helpers and the quick dialogs.
 */
public abstract class HPackageUtilActivity extends ESpActivity {
}
