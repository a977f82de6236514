package com.zalridor.android;

/**
 * The application Robolectric creates in every test of this module in place of {@link App} (it looks for "Test" +
 * the manifest's application class). It only makes the test device a phone with Google Play services before App
 * starts, as a real device is: App's Remote Config fetch, which StartActivity waits on, needs them.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        StartHost.installPlayServices(this);
        super.onCreate();
    }
}
