/*
 * The start command's host (see README, stubs/): starts the stand-in server, then runs the app
 * under Robolectric from its launcher activity and reads commands from stdin:
 *   tap <id name or text> | type <id name> <text> | swipe <id name or text> up|down|left|right |
 *   hold <id name or text> left|centre|right <ms> | key <name, e.g. volume_up> | back | wait <ms> |
 *   screen | open <activity or uri> | video <file name> <seconds> | image <file name> | allow |
 *   notifications on|off | quit
 * (video and image put a file of their own on the device's storage and in its media store; allow:
 * the user allows the permissions asked for from now on; notifications: the user turns the app's
 * notifications on or off in the system's settings)
 * Server port and data file: -Dstub.port (default 18080), -Dstub.data; the device: -Dstub.refuse
 * (permissions refused when asked, e.g. READ_PHONE_STATE,WRITE_EXTERNAL_STORAGE, or all),
 * -Dstub.notifications=off.
 */
package com.yixia.stub;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class Start {

    static StandInServer server;

    public static void main(String[] args) throws Exception {
        String data = System.getProperty("stub.data");
        server = new StandInServer(data == null ? null : new File(data), System.out);
        int port = server.start(Integer.getInteger("stub.port", 18080));
        server.startTls(Integer.getInteger("stub.tls.port", 443), new File("target/stub-tls.p12"));
        System.out.println("[server] listening on 127.0.0.1:" + port);
        // the test below runs in Robolectric's own class loader: the address crosses as a property
        System.setProperty("stub.prefix", server.prefix());
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> f.getException().printStackTrace());
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Device.presetServerAddress(System.getProperty("stub.prefix"));
        if (!System.getProperty("stub.refuse", "").isEmpty()) Device.refuse(System.getProperty("stub.refuse").split(","));
        if ("off".equals(System.getProperty("stub.notifications"))) Device.notifications(false);
        AppDriver app = new AppDriver();
        app.launch();
        System.out.print(app.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] parts = line.split(" ", 3);
            try {
                switch (parts[0]) {
                    case "tap":
                        app.tap(line.substring(4).trim());
                        break;
                    case "type":
                        app.type(parts[1], parts.length > 2 ? parts[2] : "");
                        break;
                    case "swipe":
                        app.swipe(line.substring(6, line.lastIndexOf(' ')).trim(), line.substring(line.lastIndexOf(' ') + 1));
                        break;
                    case "hold": {
                        String[] words = line.split(" ");
                        app.hold(line.substring(5, line.lastIndexOf(' ', line.lastIndexOf(' ') - 1)).trim(),
                                words[words.length - 2], Long.parseLong(words[words.length - 1]));
                        break;
                    }
                    case "key":
                        app.key(parts[1]);
                        break;
                    case "back":
                        app.back();
                        break;
                    case "wait":
                        app.waitFor(Long.parseLong(parts[1]));
                        break;
                    case "open":
                        app.open(parts[1]);
                        break;
                    case "video":
                        System.out.println("put " + DeviceMedia.putVideo(parts[1], Integer.parseInt(parts[2])));
                        break;
                    case "image":
                        System.out.println("put " + DeviceMedia.putImage(parts[1]));
                        break;
                    case "allow":
                        Device.allow();
                        break;
                    case "notifications":
                        Device.notifications(!"off".equals(parts[1]));
                        break;
                    case "screen":
                        break;
                    case "quit":
                        return;
                    default:
                        System.out.println("unknown command: " + parts[0]);
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
                if (Boolean.getBoolean("stub.trace")) e.printStackTrace(System.out);
            }
            System.out.print(app.screen());
        }
    }
}
