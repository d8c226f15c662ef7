/*
 * Passes a tapped company profile and its list position onward.
 */
package com.galdator.letterdesigns.Interface;

import com.galdator.letterdesigns.models.CompanyProfile;

public interface MyInterface {
    void callBack(CompanyProfile model, int position);
}
