/*
 * Stand-in for multispinnerfilter's SpinnerListener: told the whole item list, with each item's
 * selected flag, when the user confirms a MultiSpinnerSearch choice.
 */
package com.androidbuts.multispinnerfilter;

import java.util.List;

public interface SpinnerListener {

    void onItemsSelected(List<KeyPairBoolData> items);
}
