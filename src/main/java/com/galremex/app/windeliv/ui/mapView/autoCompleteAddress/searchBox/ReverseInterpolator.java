/*
 * Eases an animation in and out with a quintic curve run backward, mapping input 0 to 1 and input
 * 1 to 0.
 */
package com.galremex.app.windeliv.ui.mapView.autoCompleteAddress.searchBox;

import android.view.animation.Interpolator;

public class ReverseInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		float f = Math.abs(1.0f - input);

		// Below 0.5 this is 16·f^5, so f 0.25 gives 0.015625; above that the curve mirrors it.
		if (f < 0.5) {
			return 0.5f * (2f * f) * (2f * f) * (2f * f) * (2f * f) * (2f * f);
		}
		return 0.5f * (2f * (f - 0.5f) - 1f) * (2f * (f - 0.5f) - 1f) * (2f * (f - 0.5f) - 1f) * (2f * (f - 0.5f) - 1f) * (2f * (f - 0.5f) - 1f) + 1f;

	}

}
