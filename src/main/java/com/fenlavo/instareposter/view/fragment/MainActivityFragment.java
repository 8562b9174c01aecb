/*
 * AdsFragment subclass for screens hosted by MainActivity; it answers false to both the
 * shouldCheckUpdate and usesEventBus hooks.
 */
package com.fenlavo.instareposter.view.fragment;

import com.fenlavo.instareposter.view.activity.MainActivity;
import com.sdk.view.AdsFragment;

public class MainActivityFragment<T extends MainActivity> extends AdsFragment<MainActivity> {

    @Override
    public boolean shouldCheckUpdate() {
        return false;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

}
