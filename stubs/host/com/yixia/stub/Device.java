/*
 * The device's part of the host (see README, stubs/): what a phone holds before the app starts.
 * Run inside a Robolectric sandbox with a lazily created application.
 */
package com.yixia.stub;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class Device {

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
