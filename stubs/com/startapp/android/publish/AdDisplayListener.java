// Stand-in for StartApp's listener of an ad's display.
package com.startapp.android.publish;

public interface AdDisplayListener {
	void adHidden(Ad ad);
	void adDisplayed(Ad ad);
	void adClicked(Ad ad);
	void adNotDisplayed(Ad ad);
}
