// Stand-in for Fabric (no crash-reporting servers here): with() only logs the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "stand-in: " + kit.getClass().getSimpleName() + " not started (no crash reporting)");
        }
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
