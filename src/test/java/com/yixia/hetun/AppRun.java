package com.yixia.hetun;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yixia.stub.AppDriver;
import com.yixia.stub.Device;
import com.yixia.stub.DeviceMedia;
import com.yixia.stub.StandInServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

/** Runs the app from its launcher against a fresh stand-in server, as the start command does. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppRun {

    protected StandInServer server;
    protected AppDriver app;

    /** Starts with the server's own data changed by edit (may be null), past the first-run guide. */
    protected AppDriver start(Consumer<JsonObject> edit) throws Exception {
        File data = null;
        if (edit != null) {
            JsonObject json = new JsonParser().parse(new InputStreamReader(
                    StandInServer.class.getResourceAsStream("/stubs/server.json"), StandardCharsets.UTF_8)).getAsJsonObject();
            edit.accept(json);
            data = File.createTempFile("server", ".json");
            data.deleteOnExit();
            Files.write(data.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        }
        server = new StandInServer(data, new PrintStream(new ByteArrayOutputStream()));
        server.start(0);
        server.startTls(443, new File("target/stub-tls.p12"));
        Device.presetServerAddress(server.prefix(), "hide_new_user_guide_change_video");
        app = new AppDriver();
        app.launch();
        app.waitFor(2500);
        return app;
    }

    /** Starts, then closes the panel that the index screen opens with, so the video page shows. */
    protected AppDriver startOnVideo(Consumer<JsonObject> edit) throws Exception {
        start(edit).back();
        app.waitFor(800);
        return app;
    }

    /** The controls hide after a while; taps on the video bring them back (the first may hide the bar). */
    protected void showControls(String control) {
        for (int i = 0; i < 2 && !app.shows(control); i++) {
            app.tap("analysis_layout");
            app.waitFor(400);
        }
    }

    /** The title on the video page in view. */
    protected String title() {
        showControls("tv_title");
        return text("tv_title");
    }

    /** The text of the shown view with that id. */
    protected String text(String id) {
        return ((android.widget.TextView) app.find(id)).getText().toString();
    }

    /** Searches from the panel for the keyword and opens the member of that name. */
    protected void openProfile(String keyword, String nickname) {
        app.tap("search_btn");
        app.type("edit_search", keyword);
        app.waitFor(1000);
        app.tap(nickname);
        app.waitFor(1500);
    }

    /** The last SMS code the server sent to the phone, as read from its log. */
    protected String smsCode(String phone) {
        List<String> log = server.log();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith("sms to " + phone + ": ")) return log.get(i).substring(("sms to " + phone + ": ").length());
        }
        throw new AssertionError("no code sent to " + phone);
    }

    /** Logs in on the login screen the app shows now, with the phone's SMS code. */
    protected void logIn(String phone) {
        app.type("et_phone", phone);
        app.tap("tv_getcode");
        app.waitFor(500);
        app.type("et_verification_code", smsCode(phone));
        app.tap("tv_login");
        app.waitFor(800);
    }

    /** Publishes a picked video of the given length under the title. */
    protected void publish(int seconds, String title) throws java.io.IOException {
        pickVideo(seconds);
        fillForm(title);
        app.tap("tv_publish");
        app.waitFor(1500);
    }

    /** Puts a video of the given length on the device and picks it from the own page's upload, on to the publish form. */
    protected void pickVideo(int seconds) throws java.io.IOException {
        DeviceMedia.putVideo("clip" + seconds + ".mp4", seconds);
        app.tap("btn_add_video");
        app.waitFor(800);
        app.tap(String.format("00:%02d", seconds));
        app.tap("video_continue");
        app.waitFor(1000);
    }

    /** Fills the publish form's title and its one tag, 美食. */
    protected void fillForm(String title) {
        app.type("et_title", title);
        app.tap("rl_tag_layout");
        app.waitFor(800);
        app.tap("美食");
        app.tap("tv_confirm");
    }

    protected String log() {
        return String.join("\n", server.log());
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }
}
