// Stand-in for the com.ybs.countrypicker library (no registry serves it): the picker's callback.
package com.ybs.countrypicker;

public interface CountryPickerListener {
    /** dialCode is "+NN"; flagDrawableResID is 0 (the stand-in has no flag art). */
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
