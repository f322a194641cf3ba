package com.lordalia.stvgamesdk.plugin.framework.ui.fragment;

/**
 * Link of the fragment chain between the intent helpers and the quick dialogs.
 */
public abstract class HPackageUtilFragment extends CIntentUtilFragment {
}
