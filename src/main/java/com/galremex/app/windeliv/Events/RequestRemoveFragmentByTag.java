/*
 * Wraps a single support-library Fragment reference, set once in the constructor and exposed only
 * through a getter.
 */
package com.galremex.app.windeliv.Events;

import android.support.v4.app.Fragment;

public class RequestRemoveFragmentByTag {
    private Fragment fragment;

    public RequestRemoveFragmentByTag(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
