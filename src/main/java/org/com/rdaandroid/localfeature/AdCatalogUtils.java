package org.com.rdaandroid.localfeature;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.com.rdaandroid.R;

/**
 * The ad request and the banner view of a screen's layout.
 */
public class AdCatalogUtils {

	public static AdRequest createAdRequest() {
		return new AdRequest();
	}

	public static AdView getAdView(Activity activity) {
		return (AdView) activity.findViewById(R.id.adView);
	}
}
