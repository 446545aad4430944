package com.facebook.biddingkit.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bid.BidderNames;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.waterfall.WaterfallEntry;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

/**
 * Utility class to use for general tasks such as fetching the Advertising ID.
 */
public class DeviceUtils {
    /**
     * The LOG_TAG to use when logging statements.
     */
    private static final String TAG = "Utils";

    /**
     * Network connection constants.
     */
    private static final int CONNECTION_NONE = 0;
    private static final int CONNECTION_ETHERNET = 1;
    private static final int CONNECTION_WIFI = 2;
    private static final int CONNECTION_OTHER = 3;
    private static final int CONNECTION_2G = 4;
    private static final int CONNECTION_3G = 5;
    private static final int CONNECTION_4G = 6;

    /**
     * Fetches the advertising information from Google Play Services.
     *
     * @param context
     *     the application context
     * @return advertising info from Google Play Services, or null in case of error
     */
    @Nullable
    private static AdvertisingIdClient.Info fetchAdvertisingInfo(final Context context) {
        AdvertisingIdClient.Info idInfo;
        try {
            // This call blocks and throws on the main thread; every failure is turned into a null
            // result.
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (GooglePlayServicesNotAvailableException e) {
            Logger.error(TAG, "Failed to get AdvertisingIdClient: ", e);
            return null;
        } catch (GooglePlayServicesRepairableException e) {
            Logger.error(TAG, "Failed to get AdvertisingIdClient: ", e);
            return null;
        } catch (Exception e) {
            Logger.error(TAG, "Failed to get AdvertisingIdClient: ", e);
            return null;
        }

        return idInfo;
    }

    /**
     * Checks whether the device is in landscape orientation.
     *
     * @param context the application context
     * @return true if device is in landscape mode
     */
    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }

        return context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Checks whether the "Limit Ad Tracking" flag is set.
     *
     * @param context
     *     the application context
     * @return true if limit ad tracking is enabled, false otherwise
     */
    public static boolean isLimitAdTrackingEnabled(final Context context) {
        final AdvertisingIdClient.Info idInfo = fetchAdvertisingInfo(context);

        boolean isLimitAdTrackingEnabled = false;
        if (idInfo != null) {
            isLimitAdTrackingEnabled = idInfo.isLimitAdTrackingEnabled();
        }

        return isLimitAdTrackingEnabled;
    }

    /**
     * Fetch the advertising ID as defined by Google Play Services.
     * <p>
     * Requires Google Play Services to be available in the current context.
     *
     * @param context
     *     the application context
     * @return the Advertising Id
     */
    public static String getAdvertisingId(final Context context) {
        final AdvertisingIdClient.Info idInfo = fetchAdvertisingInfo(context);

        String advertisingId = "";
        if (idInfo != null) {
            // Can stay empty when Play Services is unavailable.
            advertisingId = idInfo.getId();
        }
        return advertisingId;
    }

    /**
     * Select two entries with highest price per Impression.
     *
     * @param waterfall the entries to choose from
     * @return an array of size two with the highest bids
     */
    public static WaterfallEntry[] selectTopBids(@Nullable Waterfall waterfall) {
        // Index 0 holds the highest bid and index 1 the second; either slot stays null when there
        // are too few bidders.
        WaterfallEntry[] topBids = new WaterfallEntry[2];

        if (waterfall == null) {
            return topBids;
        }

        for (WaterfallEntry entry : waterfall.entries()) {
            // Entries whose name is not a known bidder are ignored.
            if (!BidderNames.isBidder(entry.getEntryName())) {
                continue;
            }

            if (topBids[0] == null) {
                topBids[0] = entry;
            } else if (topBids[0].getCPMCents() < entry.getCPMCents()) {
                // The old top bid drops to second place, so a new leader never loses the previous
                // best.
                topBids[1] = topBids[0];
                topBids[0] = entry;
            } else if (topBids[1] == null) {
                topBids[1] = entry;
            } else if (topBids[1].getCPMCents() < entry.getCPMCents()) {
                topBids[1] = entry;
            }
        }

        return topBids;
    }

    /**
     * Get the application label.
     *
     * @param context
     *     the application context
     * @return application name
     */
    public static String getAppName(final Context context) {
        // Get application name
        final ApplicationInfo applicationInfo = context.getApplicationInfo();
        final PackageManager pm = context.getPackageManager();
        final CharSequence nameCharSequence = pm.getApplicationLabel(applicationInfo);
        String nameString = "";
        // Falls back from the package manager label to the label resource, then the non-localized
        // label.
        if (!TextUtils.isEmpty(nameCharSequence)) {
            nameString = nameCharSequence.toString();
        } else if (applicationInfo.labelRes != 0) {
            nameString = context.getString(applicationInfo.labelRes);
        } else {
            nameString = applicationInfo.nonLocalizedLabel.toString();
        }
        return nameString;
    }

    /**
     * Fetch app's package name through a {@link PendingIntent}.
     *
     * @param context
     *     the application context
     * @return package name
     */
    public static String getAppPackageName(final Context context) {
        final Intent intent = new Intent();
        // Request code 0 reuses any matching pending intent, immutable as recent Android versions
        // require; only its creator package is read.
        final PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        if (pending != null) {
            // getCreatorPackage exists only from API 17, older versions use getTargetPackage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return pending.getCreatorPackage();
            } else {
                return pending.getTargetPackage();
            }
        }
        return "";
    }

    /**
     * Fetches the Network Operator Name if SIM is available. This is the name of the registered carrier network.
     *
     * @param context
     *     the application context
     * @return network operator name
     */
    public static String getNetworkOperatorName(final Context context) {
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context
                .TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    /**
     * Fetches the current network connection type.
     *
     * @param context
     *     the application context
     * @return Returns connection type
     */
    public static int getConnectionType(final Context context) {
        // Disconnected and unknown network types both report CONNECTION_NONE.
        final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return CONNECTION_NONE;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return CONNECTION_WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return CONNECTION_ETHERNET;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Mobile subtype numbers from TelephonyManager are grouped into generations; unlisted
            // ones count as CONNECTION_OTHER.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return CONNECTION_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return CONNECTION_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                case 19: // LTE carrier aggregation, which the SDK keeps hidden
                    return CONNECTION_4G;
                default:
                    return CONNECTION_OTHER;
            }
        } else {
            return CONNECTION_NONE;
        }
    }
}
