package com.zalridor.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * The start command, not a test (surefire's default includes leave it out):
 * {@code mvn -B -q test -Dtest=StartApp [-Duri=URI | -Dtext=TEXT] [-Dtap=ID,...]}. Runs the app from StartActivity through
 * {@link StartHost} with a plain launcher start, a VIEW of {@code uri} or {@code text} shared as text/plain; prints
 * the activities (bottom to top) and the screen, and draws the screen to target/start-app/screen.png. The app's data
 * is kept in target/start-app/data between runs, as a device keeps it: delete that folder for a first launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApp.KeptDataApp.class, qualifiers = "w360dp-h640dp")
public class StartApp {

    private static final Path FOLDER = Paths.get("target/start-app");
    private static final Path DATA = FOLDER.resolve("data");

    /** {@link TestApp} with the data of the previous run put back before App starts. */
    public static class KeptDataApp extends TestApp {
        @Override
        public void onCreate() {
            copy(DATA, getDataDir().toPath());
            super.onCreate();
        }
    }

    @Test
    public void start() throws IOException, InterruptedException {
        String uri = System.getProperty("uri");
        String text = System.getProperty("text");
        Intent intent = uri != null ? new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                : text != null ? new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                : null;
        Activity top = StartHost.start(intent);
        // -Dtap=ID[,ID...]: taps the views of those ids in turn, as a user would (e.g. the consent screen's confirmButton)
        for (String name : System.getProperty("tap", "").split(",")) {
            if (!name.isEmpty()) {
                top.findViewById(top.getResources().getIdentifier(name, "id", top.getPackageName())).performClick();
                top = StartHost.follow();
            }
        }
        // waits until what a user sees stops changing (loads finish), up to 10 s
        String shown = "";
        for (int i = 0; i < 10 && !shown.equals(shown = StartHost.describe(top)); i++) {
            Thread.sleep(1000);
            top = StartHost.follow();
        }
        StringBuilder stack = new StringBuilder("Activities, bottom to top:");
        for (Activity activity : StartHost.stack()) {
            stack.append(' ').append(activity.getClass().getSimpleName());
        }
        System.out.println(stack);
        System.out.println(shown);

        View screen = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        Files.createDirectories(FOLDER);
        File png = FOLDER.resolve("screen.png").toFile();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to " + png);

        android.app.QueuedWork.waitToFinish();
        delete(DATA);
        copy(RuntimeEnvironment.getApplication().getDataDir().toPath(), DATA);
    }

    private static void copy(Path from, Path to) {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void delete(Path folder) throws IOException {
        if (Files.isDirectory(folder)) {
            try (Stream<Path> files = Files.walk(folder)) {
                for (Path file : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(file);
                }
            }
        }
    }
}
