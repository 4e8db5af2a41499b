/*
 * The device's part of the host (see README, stubs/): what a phone holds before the app starts.
 * Run inside a Robolectric sandbox with a lazily created application.
 */
package com.yixia.stub;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class Device {

    /** Permissions (as android.permission.X, or "all") that the user refuses when the app asks. */
    static final java.util.Set<String> refused = new java.util.HashSet<>();

    /** The user refuses these permissions (names without android.permission., or "all") when asked, from the next start on. */
    public static void refuse(String... names) {
        for (String name : names) refused.add(name.equals("all") ? name : "android.permission." + name);
    }

    /** The user allows whatever the app asks for from now on. */
    public static void allow() {
        refused.clear();
    }

    /** Notifications for the app off or on in the system's settings. */
    public static void notifications(boolean on) {
        shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(on);
    }

    static boolean refuses(String permission) {
        return refused.contains("all") || refused.contains(permission);
    }

    /**
     * Writes the app's setting app_info_server_address (what its server switch saves) before the
     * app starts, so that its requests go to the given prefix; the given flags (e.g.
     * hide_new_user_guide_change_video) are already set, as after an earlier run.
     */
    public static void presetServerAddress(String prefix, String... flagsSet) throws IOException {
        File prefs = new File(RuntimeEnvironment.getTempDirectory().createIfNotExists("com.yixia.hetun-dataDir").toFile(), "shared_prefs");
        prefs.mkdirs();
        String xml = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"app_info_server_address\">" + prefix + "</string>\n";
        for (String flag : flagsSet) xml += "    <boolean name=\"" + flag + "\" value=\"true\" />\n";
        xml += "</map>\n";
        Files.write(new File(prefs, "app_preferences.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
    }

    private Device() {
    }
}
