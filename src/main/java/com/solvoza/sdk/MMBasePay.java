/*
 * Implements IPay by handing each pay request, with the activity stored at construction, to the
 * MMBaseSDK singleton.
 */
package com.solvoza.sdk;

import android.app.Activity;

public class MMBasePay implements IPay {
    private Activity activity;

    public MMBasePay(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void pay(PayParams data) {
        MMBaseSDK.getInstance().pay(this.activity, data);
    }

}
