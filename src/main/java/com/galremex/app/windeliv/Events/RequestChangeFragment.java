/*
 * Pairs a support-library Fragment with an integer i; both are fixed at construction and read
 * through getters.
 */
package com.galremex.app.windeliv.Events;

import android.support.v4.app.Fragment;

public class RequestChangeFragment {
    private Fragment fragment;
    private int i;

    public RequestChangeFragment(Fragment fragment, int i) {
        this.fragment = fragment;
        this.i=i;
    }

    public int getI() {
        return i;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
