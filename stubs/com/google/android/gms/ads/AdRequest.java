// Stand-in for Google Mobile Ads' AdRequest: there is no ad network here.
package com.google.android.gms.ads;

public class AdRequest {
}
