package com.galremex.app.windeliv.fragment;

import com.galremex.app.windeliv.R;

/**
 * Crops a picked image to a wide cover, 5:3 like the camera's 525x315 crop; otherwise the same
 * screen as Fragment_doiava.
 */
public class Fragment_doicover extends Fragment_doiava {

    public Fragment_doicover() {
        // 5:3 frame; a 1000x600 crop keeps the same shape as 525x315.
        super(R.layout.fragment_doicover, 5, 3);
    }
}
