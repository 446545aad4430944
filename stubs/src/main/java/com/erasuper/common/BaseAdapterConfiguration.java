// Stand-in for the mediation SDK's base of an ad network adapter's configuration; the mediation SDK loads the adapters.
package com.erasuper.common;

import android.content.Context;

import java.util.Map;

public abstract class BaseAdapterConfiguration {

    public abstract String getAdapterVersion();

    public abstract String getBiddingToken(Context context);

    public abstract String getEraSuperNetworkName();

    public abstract String getNetworkSdkVersion();

    public abstract void initializeNetwork(Context context, Map<String, String> configuration,
                                           OnNetworkInitializationFinishedListener listener);
}
