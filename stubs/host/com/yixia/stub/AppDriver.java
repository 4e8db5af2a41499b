/*
 * The host's part of a run (see README, stubs/): the system around the app under Robolectric. It
 * starts the launcher activity as the manifest declares it, shows each activity the app starts,
 * delivers results, runs the services the app starts or binds, and works the screen: it prints the
 * shown views and taps, types, goes back and waits as a user does. The start command (Start) and
 * the tests drive the app through it.
 */
package com.yixia.stub;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

public class AppDriver {

    /** One shown activity and how it was started. */
    private static class Shown {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final boolean forResult;
        final Activity caller;
        boolean stopped;

        Shown(ActivityController<? extends Activity> controller, Intent intent, boolean forResult, Activity caller) {
            this.controller = controller;
            this.intent = intent;
            this.forResult = forResult;
            this.caller = caller;
        }
    }

    private static final long FRAME_MS = 16;

    private int toastsSeen;
    private int sharesSeen;

    private final List<Shown> stack = new ArrayList<>();
    /** Every activity shown so far, in order; what the app started outside itself (the system's settings, an installer). */
    public final List<Class<?>> history = new ArrayList<>();
    public final List<Intent> outside = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answered;
    private final List<ServiceController<?>> services = new ArrayList<>();

    /** Starts the app from its launcher activity. */
    public Activity launch() {
        // frames come as waitFor moves the clock on, and do not move it on themselves
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // a phone that is touched: only views focusable in touch mode take focus
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        provideBoundService("com.yixia.statistics.wrap.PostOffice");
        DeviceMedia.install();
        Application app = RuntimeEnvironment.getApplication();
        grantRequestedPermissions(app);
        startProviders(app);
        // every phone has an Android id
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f3c2a9e7b1d4c60");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        main.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        show(main, false, null);
        settle();
        return current();
    }

    /** The app's process starts with its content providers created, as the system creates them. */
    private static void startProviders(Application app) {
        try {
            android.content.pm.ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PROVIDERS).providers;
            if (providers == null) return;
            for (android.content.pm.ProviderInfo provider : providers) {
                app.getContentResolver().acquireContentProviderClient(provider.authority.split(";")[0]).close();
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user allowed what the app asks for when it was installed, but for what the device refuses (Device.refuse). */
    private static void grantRequestedPermissions(Application app) {
        try {
            String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested == null) return;
            for (String permission : requested) answer(app, permission);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's answer on one permission: allowed, unless the device refuses it (Device.refuse). */
    private static int answer(Application app, String permission) {
        if (Device.refuses(permission)) {
            shadowOf(app).denyPermissions(permission);
            return android.content.pm.PackageManager.PERMISSION_DENIED;
        }
        shadowOf(app).grantPermissions(permission);
        return android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** Opens a declared activity by class name, or a link, as another app would. */
    public Activity open(String target) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        if (target.contains("://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) throw new IllegalArgumentException("no activity for " + target);
            intent.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(app.getPackageName(), target);
        }
        show(intent, false, null);
        settle();
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /**
     * Runs the main looper for the given time, letting the app's network calls finish; the
     * looper's clock keeps pace with the app's own threads.
     */
    public void waitFor(long ms) {
        // a frame at a time, so that what the app's threads post lands between frames as on a phone
        for (long done = 0; done < ms; done += FRAME_MS) {
            try {
                Thread.sleep(Math.min(FRAME_MS, ms - done));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            frame(Math.min(FRAME_MS, ms - done));
            settleStarted();
        }
    }

    /** Moves the clock on by one frame's time: the frame is laid out, and scrolls go on. */
    private void frame(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // the screen is not drawn here: scrolls go on as each drawn frame would move them
        for (View root : roots()) computeScroll(root);
    }

    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) computeScroll(group.getChildAt(i));
        }
    }

    /** Taps the first shown view whose id name or text is the given one. */
    public void tap(String what) {
        View view = find(what);
        if (view == null) throw new IllegalArgumentException("nothing shown is " + what);
        View item = view;
        while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)) {
            if (item.hasOnClickListeners() || item instanceof android.widget.CompoundButton) break;
            item = (View) item.getParent();
        }
        if (item.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) item.getParent();
            int position = list.getPositionForView(item);
            list.performItemClick(item, position, list.getItemIdAtPosition(position));
        } else if (item.hasOnClickListeners() || item instanceof android.widget.CompoundButton) {
            // a switched-off control takes no taps
            if (item.isEnabled()) item.performClick();
        } else {
            // a view that reads touches itself gets a finger put down and lifted at its centre
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
            long down = android.os.SystemClock.uptimeMillis();
            View root = view.getRootView();
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            frame(FRAME_MS);
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                    android.view.MotionEvent.ACTION_UP, x, y, 0));
        }
        settle();
    }

    /**
     * Drags a finger across the first shown view with this id name or text, from its centre by 0.6 of
     * its own width or height in the given direction (up, down, left, right), over 200 ms.
     */
    public void swipe(String what, String direction) {
        View view = find(what);
        if (view == null) throw new IllegalArgumentException("nothing shown is " + what);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        float dx = 0, dy = 0;
        switch (direction) {
            case "up": dy = -view.getHeight() * 0.6f; break;
            case "down": dy = view.getHeight() * 0.6f; break;
            case "left": dx = -view.getWidth() * 0.6f; break;
            case "right": dx = view.getWidth() * 0.6f; break;
            default: throw new IllegalArgumentException("up, down, left or right");
        }
        Activity activity = (Activity) view.getContext();
        long down = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                    android.view.MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        settle();
    }

    /** Keeps a finger down on the left, centre or right of a shown view for the given time. */
    public void hold(String what, String where, long ms) {
        View view = find(what);
        if (view == null) throw new IllegalArgumentException("nothing shown is " + what);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * ("left".equals(where) ? 0.25f : "right".equals(where) ? 0.75f : 0.5f);
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        waitFor(ms);
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Presses and releases a key: volume_up, volume_down, or any KeyEvent name without KEYCODE_. */
    public void key(String name) {
        int code = android.view.KeyEvent.keyCodeFromString("KEYCODE_" + name.toUpperCase(java.util.Locale.ROOT));
        if (code == android.view.KeyEvent.KEYCODE_UNKNOWN) throw new IllegalArgumentException("no key " + name);
        // the key goes to the top window, whose focused view sees it first, as on a device, once
        // the window is laid out
        frame(FRAME_MS);
        if (current() == null) return;
        List<View> roots = roots();
        View window = roots.get(roots.size() - 1);
        long down = android.os.SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new android.view.KeyEvent(down, down, android.view.KeyEvent.ACTION_DOWN, code, 0));
        window.dispatchKeyEvent(new android.view.KeyEvent(down, android.os.SystemClock.uptimeMillis(), android.view.KeyEvent.ACTION_UP, code, 0));
        settle();
    }

    public void type(String id, String text) {
        View view = find(id);
        if (!(view instanceof EditText)) throw new IllegalArgumentException(id + " is no text field");
        ((EditText) view).setText(text);
        // typing leaves the cursor after the text
        ((EditText) view).setSelection(((EditText) view).length());
        settle();
    }

    public void back() {
        key("back");
    }

    /** Each shown view of each window, top window last: id name, class and text. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        out.append("== ").append(current() == null ? "(no activity)" : current().getClass().getName()).append('\n');
        for (View root : roots()) {
            dump(root, 0, out);
        }
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        if (toasts > toastsSeen) {
            out.append("toast \"").append(lastToast()).append("\"\n");
            toastsSeen = toasts;
        }
        List<String> shares = shares();
        for (String share : shares.subList(sharesSeen, shares.size())) out.append("shared ").append(share).append('\n');
        sharesSeen = shares.size();
        return out.toString();
    }

    /** What the share SDKs' stand-ins were asked to share, in order per SDK. */
    public List<String> shares() {
        List<String> all = new ArrayList<>();
        for (Object req : com.tencent.mm.opensdk.openapi.WXAPIFactory.SENT) {
            if (req instanceof com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req) {
                com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req message = (com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req) req;
                all.add((message.scene == 1 ? "wechat-moments " : "wechat ") + message.message.title
                        + (message.message.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXWebpageObject
                        ? " | " + ((com.tencent.mm.opensdk.modelmsg.WXWebpageObject) message.message.mediaObject).webpageUrl : ""));
            }
        }
        for (String shared : com.sina.weibo.sdk.share.WbShareHandler.SHARED) all.add("weibo " + shared);
        all.addAll(com.tencent.tauth.Tencent.SHARED);
        return all;
    }

    /** The text of the latest toast, or null when there was none. */
    public String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        // the app's toasts are a text view of their own
        return text == null && toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString() : text;
    }

    /** Whether a shown view has this text (or this id name). */
    public boolean shows(String what) {
        return find(what) != null;
    }

    public View find(String what) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), what);
            if (found != null) return found;
        }
        return null;
    }

    /** Shown and on the screen: not hidden, and not scrolled or clipped out of sight. */
    private static boolean visible(View view) {
        if (!view.isShown()) return false;
        // a WebView is not measured here; its address stands for the page while it is shown
        if (view instanceof android.webkit.WebView) return true;
        // nothing to show, unless the window itself is not laid out yet
        if (view.getWidth() == 0 && view.getHeight() == 0) return !(view.getParent() instanceof View) || !((View) view.getParent()).isLaidOut();
        View root = view.getRootView();
        int[] at = new int[2];
        int[] rootAt = new int[2];
        view.getLocationOnScreen(at);
        root.getLocationOnScreen(rootAt);
        int x = at[0] - rootAt[0];
        int y = at[1] - rootAt[1];
        return x < root.getWidth() && x + view.getWidth() > 0 && y < root.getHeight() && y + view.getHeight() > 0;
    }

    private View find(View view, String what) {
        if (!visible(view)) return null;
        if (what.equals(idName(view)) || (view instanceof TextView && what.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        // a picture goes by its description, an empty text field by its hint
        if (view instanceof ImageView && view.getContentDescription() != null && what.contentEquals(view.getContentDescription())) {
            return view;
        }
        if (view instanceof EditText && ((EditText) view).length() == 0 && ((EditText) view).getHint() != null
                && what.contentEquals(((EditText) view).getHint())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void dump(View view, int depth, StringBuilder out) {
        if (!visible(view)) return;
        String id = idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString()
                : view instanceof ImageView && view.getContentDescription() != null ? "[" + view.getContentDescription() + "]"
                : view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()
                ? ((ProgressBar) view).getProgress() + "/" + ((ProgressBar) view).getMax() : "";
        if (view instanceof android.webkit.WebView && shadowOf((android.webkit.WebView) view).getLastLoadedUrl() != null) {
            // the page is not drawn here: its address is shown
            text = shadowOf((android.webkit.WebView) view).getLastLoadedUrl();
        }
        if (view instanceof EditText && text.isEmpty() && ((EditText) view).getHint() != null) {
            text = "(" + ((EditText) view).getHint() + ")";
        }
        if (id != null || !text.isEmpty()) {
            for (int i = 0; i < depth; i++) out.append("  ");
            out.append(id == null ? "-" : id).append(' ').append(view.getClass().getSimpleName());
            if (!text.isEmpty()) out.append(" \"").append(text.replace('\n', ' ')).append('"');
            if (view instanceof android.widget.CompoundButton) out.append(((android.widget.CompoundButton) view).isChecked() ? " [on]" : " [off]");
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), depth + 1, out);
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** The windows of the current activity: its own, then the dialogs and pop-ups opened over it. */
    @SuppressWarnings("unchecked")
    private List<View> roots() {
        List<View> all;
        try {
            Field field = WindowManagerGlobal.class.getDeclaredField("mViews");
            field.setAccessible(true);
            all = new ArrayList<>((List<View>) field.get(WindowManagerGlobal.getInstance()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (current() == null) return all;
        int start = all.indexOf(current().getWindow().getDecorView());
        if (start < 0) return all;
        List<View> shown = new ArrayList<>(all.subList(start, all.size()));
        // dialogs the activity showed while it was created, before its own window was added
        for (int i = start - 1; i >= 0; i--) {
            android.content.Context context = all.get(i).getContext();
            while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            if (context == current()) shown.add(1, all.get(i));
        }
        return shown;
    }

    /**
     * Lets a frame pass, then shows what the app started, runs started and bound services, closes
     * finished activities.
     */
    public void settle() {
        frame(FRAME_MS);
        settleStarted();
    }

    private void settleStarted() {
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        for (int round = 0; round < 20; round++) {
            boolean changed = false;
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult forResult = shadowApp.getNextStartedActivityForResult();
            if (forResult != null) {
                show(forResult.intent, forResult.requestCode >= 0, current());
                changed = true;
            }
            if (!stack.isEmpty() && answerPermissionRequest(current())) changed = true;
            Intent service = shadowApp.getNextStartedService();
            if (service != null) {
                startService(service);
                changed = true;
            }
            if (!stack.isEmpty() && current().isFinishing()) {
                close();
                changed = true;
            }
            for (int i = stack.size() - 2; i >= 0; i--) {
                // one that finished while another was shown over it
                if (stack.get(i).controller.get().isFinishing()) {
                    stack.remove(i).controller.stop().destroy();
                    changed = true;
                }
            }
            if (!changed) return;
        }
    }

    /**
     * The system's permission prompt for the activity's latest request: the user allows each
     * permission but those the device refuses, and the activity gets the answer.
     */
    private boolean answerPermissionRequest(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) return false;
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) results[i] = answer(activity.getApplication(), request.requestedPermissions[i]);
        System.out.println("[host] permissions asked: " + String.join(", ", request.requestedPermissions) + (Device.refused.isEmpty() ? "" : " (refused: " + Device.refused + ")"));
        // the prompt's answer comes back as the system sends it, which also ends the request
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        try {
            Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
            dispatch.setAccessible(true);
            dispatch.invoke(activity, request.requestCode, answer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private void show(Intent intent, boolean forResult, Activity caller) {
        // the system's permission prompt: answered in answerPermissionRequest
        if (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) return;
        if (intent.getComponent() == null) {
            System.out.println("[host] no app for " + intent);
            outside.add(intent);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("[host] outside the app: " + intent);
            outside.add(intent);
            return;
        }
        Shown below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        Shown reused = reusable(cls);
        if (reused != null) {
            // those above it close, and it takes the intent, as Android does
            while (stack.get(stack.size() - 1) != reused) {
                Shown above = stack.remove(stack.size() - 1);
                if (above == below) above.controller.pause();
                if (!above.stopped) above.controller.stop();
                above.controller.destroy();
            }
            reused.controller.newIntent(intent);
            if (reused.stopped) reused.controller.restart().start();
            reused.controller.resume();
            reused.stopped = false;
            return;
        }
        if (below != null) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        history.add(cls);
        stack.add(new Shown(controller, intent, forResult, caller));
        controller.setup();
        if (below != null && !translucent(controller.get())) {
            // one under a see-through screen stays visible, paused
            below.controller.stop();
            below.stopped = true;
        }
    }

    /** The shown activity that a start of this class goes to by its declared launch mode (singleTask, or singleTop when on top); null for a new one. */
    private Shown reusable(Class<? extends Activity> cls) {
        int mode;
        try {
            mode = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), cls), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).controller.get().getClass() != cls || stack.get(i).controller.get().isFinishing()) continue;
            boolean top = i == stack.size() - 1;
            return mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK || mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_INSTANCE
                    || mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP && top ? stack.get(i) : null;
        }
        return null;
    }

    private static boolean translucent(Activity activity) {
        android.content.res.TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        try {
            return a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    private void close() {
        Shown top = stack.remove(stack.size() - 1);
        Activity finished = top.controller.get();
        top.controller.pause().stop().destroy();
        if (top.forResult && top.caller != null) {
            shadowOf(top.caller).receiveResult(top.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        if (!stack.isEmpty()) {
            Shown below = stack.get(stack.size() - 1);
            if (below.stopped) below.controller.restart().start();
            below.controller.resume();
            below.stopped = false;
        }
    }

    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create();
            services.add(controller);
            final Service service = controller.get();
            if (service instanceof IntentService) {
                final Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                Thread worker = new Thread(() -> {
                    try {
                        handle.invoke(service, intent);
                    } catch (ReflectiveOperationException e) {
                        e.getCause().printStackTrace();
                    }
                }, cls.getSimpleName());
                worker.start();
            } else {
                controller.startCommand(0, 1);
            }
        } catch (ReflectiveOperationException e) {
            System.out.println("[host] cannot start " + intent + ": " + e);
        }
    }

    /**
     * The app binds its statistics service (possibly while the app itself starts): a binding gets a
     * binder that creates the service when the app first asks it for its interface.
     */
    private static void provideBoundService(final String className) {
        try {
            Object instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
            Object shadow = org.robolectric.shadow.api.Shadow.extract(instrumentation);
            Method set = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredMethod(
                    "setComponentNameAndServiceForBindService", ComponentName.class, IBinder.class);
            set.setAccessible(true);
            set.invoke(shadow, new ComponentName("com.yixia.hetun", className), new android.os.Binder() {
                private IBinder service;

                @Override
                public android.os.IInterface queryLocalInterface(String descriptor) {
                    if (service == null) {
                        try {
                            Class<? extends Service> cls = Class.forName(className).asSubclass(Service.class);
                            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
                            service = Robolectric.buildService(cls, intent).create().get().onBind(intent);
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                    return service.queryLocalInterface(descriptor);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
