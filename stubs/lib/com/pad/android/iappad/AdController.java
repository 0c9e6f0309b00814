// Stand-in for the LeadBolt ad library (com.pad.android.iappad): it shows no ads.
package com.pad.android.iappad;

import android.app.Activity;

public class AdController {

    public AdController(Activity activity, String sectionId) {
    }

    public void setAsynchTask(boolean asynchTask) {
    }

    /** Shows nothing. */
    public void loadAd() {
    }
}
