// Stand-in for play-services-base's GoogleApiClient: Google Sign-In is replaced by stand-ins (no sign-in service can answer here); the client keeps the options it is built with for the sign-in stand-in.
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Map<Api<?>, Object> apis;
    private FragmentActivity autoManageActivity;

    private GoogleApiClient(Map<Api<?>, Object> apis) {
        this.apis = apis;
    }

    /** The options given with addApi for this api, or null. */
    @SuppressWarnings("unchecked")
    public <O> O getApiOptions(Api<O> api) {
        return (O) apis.get(api);
    }

    public void stopAutoManage(FragmentActivity activity) {
        if (activity == autoManageActivity) {
            autoManageActivity = null;
        }
    }

    /** Nothing is held open by this stand-in. */
    public void disconnect() {
    }

    public static final class Builder {
        private final Context context;
        private final Map<Api<?>, Object> apis = new HashMap<>();
        private FragmentActivity autoManageActivity;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableAutoManage(FragmentActivity activity, int clientId, OnConnectionFailedListener listener) {
            autoManageActivity = activity;
            failedListener = listener;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        /** Without Google Play services, an auto-managed client's listener gets the failure. */
        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(apis);
            if (autoManageActivity != null) {
                client.autoManageActivity = autoManageActivity;
                int status = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context);
                if (status != ConnectionResult.SUCCESS && failedListener != null) {
                    failedListener.onConnectionFailed(new ConnectionResult(status));
                }
            }
            return client;
        }
    }
}
