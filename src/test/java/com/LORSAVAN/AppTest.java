package com.LORSAVAN;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.LORSAVAN.ui.activity.HomeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.WebServer;

/** Runs the app under Robolectric against the stand-in web server, on the project's data changed as a test needs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static void server(Consumer<JsonObject> change) throws Exception {
        JsonObject data = JsonParser.parseString(Files.readString(new File("stubs/server-data.json").toPath())).getAsJsonObject();
        change.accept(data);
        File file = File.createTempFile("server-data", ".json");
        Files.writeString(file.toPath(), data.toString());
        WebServer.start(file);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1f00d2c3b4e697");
    }

    protected static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    @After
    public void stopServer() {
        WebServer.stop();
    }
}
