package com.zalridor.android;

/**
 * The application Robolectric creates in every test of this module in place of {@link App} (it looks for "Test" +
 * the manifest's application class). It only makes the test device a phone with Google Play services before App
 * starts, as a real device is: App's Remote Config fetch, which StartActivity waits on, needs them. Like the
 * device's runtime, it has a default handler for uncaught errors (Crashlytics hands errors on to it), which here
 * fails the test with the error.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        StartHost.installPlayServices(this);
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            throw new IllegalStateException("Uncaught in " + thread.getName(), error);
        });
        super.onCreate();
    }
}
