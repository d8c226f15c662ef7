package com.galdator.letterdesigns.utility;

/**
 * Runs the navigation that waited for an interstitial (shown, dismissed, failed or skipped).
 */
public interface adBackScreenListener {
    void BackScreen();
}
