// Stand-in for the MMT ad view library: there is no ad server, so nothing is downloaded and
// the ad shown is a plain placeholder.
package com.mmt.addview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

public class MmtViewAd {
	private ImageView ad_image;

	public void init_view_data(ImageView image, SharedPreferences pref, Context context) {
		ad_image = image;
	}

	public void download_ad_from_server(SharedPreferences pref) {
	}

	public void view_ads_on_screen() {
		ad_image.setImageDrawable(new ColorDrawable(Color.DKGRAY));
	}
}
