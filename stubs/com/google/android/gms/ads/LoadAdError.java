// Stand-in for Google Mobile Ads' LoadAdError: the AdError passed when an ad fails to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code) {
        super(code);
    }
}
