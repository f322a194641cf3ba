package com.lordalia.stvgamesdk.plugin.addication.contract;

/**
 * The anti-addiction notice: its dialog and the presenter that signs the user out.
 */
public interface AddictionContract {

    interface View {
    }

    interface Presenter {
        void logout();
    }
}
