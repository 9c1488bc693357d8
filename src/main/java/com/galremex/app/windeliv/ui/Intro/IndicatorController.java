/*
 * Contract for a page-indicator widget: create its view, size it to a page count, mark the
 * selected position, and set selected and unselected colours.
 */
package com.galremex.app.windeliv.ui.Intro;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

public interface IndicatorController {

    View newInstance(@NonNull Context context);

    void initialize(int count);

    void selectPosition(int position);

    void setSelectedIndicatorColor(int selectedIndicatorColor);

    void setUnselectedIndicatorColor(int unselectedIndicatorColor);
}
