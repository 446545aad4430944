// Stand-in for Google Play services' AdvertisingIdClient, which needs the Play services app.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.util.UUID;

/**
 * The device's advertising id, made once and kept in the app's preferences, and its "limit ad
 * tracking" setting, read from the secure setting {@code limit_ad_tracking}.
 */
public class AdvertisingIdClient {

    /**
     * Works on any thread and never throws here, whereas the Play services call refuses the main
     * thread.
     */
    public static Info getAdvertisingIdInfo(Context context)
            throws GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        SharedPreferences preferences =
                context.getSharedPreferences("advertising_id_stand_in", Context.MODE_PRIVATE);
        String id = preferences.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("id", id).apply();
        }
        boolean limited = Settings.Secure.getInt(
                context.getContentResolver(), "limit_ad_tracking", 0) == 1;
        return new Info(id, limited);
    }

    public static class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
