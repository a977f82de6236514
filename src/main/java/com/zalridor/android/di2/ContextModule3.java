package com.zalridor.android.di2;

import com.apollographql.apollo.ApolloClient;
import com.zalridor.android.util.firebase.RemoteConfigManager;

public class ContextModule3 {
    // GraphQL client on the endpoint Remote Config supplies.
    ApolloClient createBus() {
        return ApolloClient.builder()
                .serverUrl(RemoteConfigManager.graphqlEndpoint)
                .build();
    }
}
