/*
 * Enters three wrong SMS codes for one phone until the server asks for a picture code, then checks
 * the dialog. Changing the picture draws a new code, and a wrong entry is refused and draws
 * another. The right code, typed in lower case, closes the dialog, and a fresh SMS code then logs
 * in. pictureCode reads each drawn code back from the server log.
 */
package com.yixia.hetun;

import com.yixia.hetun.library.member.MemberSession;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** After wrong SMS codes the server asks for a picture code, which the dialog checks. */
public class PictureCodeTest extends AppRun {

    /**
     * Scans the log from its end, so the most recently drawn code wins; if none was drawn the test
     * fails.
     */
    private String pictureCode() {
        List<String> log = server.log();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith("GET /checkSum code ")) return log.get(i).substring("GET /checkSum code ".length());
        }
        throw new AssertionError("no picture code drawn");
    }

    @Test
    public void wrongCodesBringThePictureCode() throws Exception {
        startOnVideo(null);
        showControls("fl_follow");
        app.tap("fl_follow");
        app.type("et_phone", "13800000003");
        app.tap("tv_getcode");
        app.waitFor(500);
        for (int i = 0; i < 3; i++) {
            app.type("et_verification_code", "000000".equals(smsCode("13800000003")) ? "111111" : "000000");
            app.tap("tv_login");
            app.waitFor(500);
        }
        // Either the 11070 answer in the log or the picture field on screen counts as the server
        // asking for a picture code.
        assertTrue(log().contains("11070") || app.shows("iv_picture_code"));
        app.waitFor(500);
        String first = pictureCode();
        app.tap("tv_change");
        app.waitFor(500);
        String second = pictureCode();
        assertNotEquals(first, second);
        app.type("et_pitcure_code", "zzzz".equalsIgnoreCase(second) ? "yyyy" : "zzzz");
        app.tap("tv_confirm");
        app.waitFor(500);
        // a wrong entry draws a new picture
        assertTrue(app.shows("iv_picture_code"));
        assertNotEquals(second, pictureCode());
        // Typed in lower case, so the dialog's check must ignore case.
        app.type("et_pitcure_code", pictureCode().toLowerCase());
        app.tap("tv_confirm");
        app.waitFor(500);
        assertFalse(log() + app.screen(), app.shows("iv_picture_code"));

        app.tap("tv_getcode");
        app.waitFor(500);
        app.type("et_verification_code", smsCode("13800000003"));
        app.tap("tv_login");
        app.waitFor(800);
        assertTrue(MemberSession.isLoggedIn());
    }
}
