// Stand-in for the mediation SDK's listener of an ad network's initialization.
package com.erasuper.common;

import com.erasuper.mobileads.EraSuperErrorCode;

public interface OnNetworkInitializationFinishedListener {
    void onNetworkInitializationFinished(Class<? extends BaseAdapterConfiguration> clazz,
                                         EraSuperErrorCode errorCode);
}
