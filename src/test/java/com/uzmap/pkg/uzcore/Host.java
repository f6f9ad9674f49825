/*
 * Runs modules under Robolectric in place of the app engine. The constructor builds one Activity
 * and one UZWebView, and every module is made from these. module() builds a module class by
 * reflection on first use and caches it per Host. call() invokes the module's jsmethod_ method
 * with a UZModuleContext whose callback records an Answer. Tests call call(), then idle() or
 * until() to run posted work, then read answers(call). click() and open() drive the screens that
 * the modules start.
 */
package com.uzmap.pkg.uzcore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Plays the APICloud engine's part for the example and the tests: one page in an Activity, each
 * module made once by reflection, each call answered into a list.
 */
public class Host {

    /**
     * Map.of gives an unmodifiable map; a module name missing here makes MODULES.get return null
     * inside module().
     */
    public static final Map<String, String> MODULES = Map.of(
            "APICountDownTimer", "com.garrelia.timer.APICountDownTimer",
            "ACGeetestModule", "com.dorrobex.acgeetest.ACGeetestModule",
            "TencentCameraRecordModule", "com.dorrobex.tencent.TencentCameraRecordModule");

    /** One answer that a call's callback got. */
    public static class Answer {
        public final String call;
        public final JSONObject ret;
        public final JSONObject err;

        /**
         * Package-private, so only the callback in call() creates answers.
         */
        Answer(String call, JSONObject ret, JSONObject err) {
            this.call = call;
            this.ret = ret;
            this.err = err;
        }

        /**
         * Success depends only on err being null; ret may be null even then.
         */
        public boolean isSuccess() {
            return err == null;
        }

        @Override
        public String toString() {
            return call + " -> " + (err == null ? "success " + ret : "error " + ret + " " + err);
        }
    }

    public final Activity activity;
    public final UZWebView webView;
    public final List<Answer> answers = new ArrayList<>();
    private final Map<String, Object> modules = new HashMap<>();

    /**
     * setup() takes the Activity through create, start and resume, so it can start other
     * activities and show views. immerse is handed on to UZWebView.
     */
    public Host(boolean immerse) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new UZWebView(activity, new UZWidgetInfo(activity), immerse);
    }

    public Object module(String name) throws Exception {
        Object module = modules.get(name);
        if (module == null) {
            // The module class needs a public constructor that takes a UZWebView. Each new Host
            // has an empty cache, so tests never share module objects.
            module = Class.forName(MODULES.get(name)).getConstructor(UZWebView.class).newInstance(webView);
            modules.put(name, module);
        }
        return module;
    }

    /**
     * Runs "Module.method" with the JSON arguments; its answers are gathered in order. Work that
     * the call posts to the main looper waits for idle().
     */
    public UZModuleContext call(String call, String json) throws Exception {
        // Splits on a literal dot, so "ACGeetestModule.register" gives the module and method
        // names. A name without a dot fails on parts[1] after the module is already built.
        String[] parts = call.split("\\.");
        Object module = module(parts[0]);
        UZModuleContext context = new UZModuleContext(new JSONObject(json), webView,
                (ret, err, delete) -> {
                    // Callbacks may arrive from other threads, and answers(call) takes the same
                    // lock.
                    synchronized (answers) {
                        answers.add(new Answer(call, ret, err));
                    }
                });
        // The method must be public and take exactly one UZModuleContext; anything it throws comes
        // out wrapped in InvocationTargetException.
        module.getClass().getMethod("jsmethod_" + parts[1], UZModuleContext.class).invoke(module, context);
        return context;
    }

    /** The answers of one call, such as "ACGeetestModule.register". */
    public List<Answer> answers(String call) {
        // Copies the matches while holding the lock, so the caller can iterate without it while
        // late callbacks keep arriving.
        List<Answer> found = new ArrayList<>();
        synchronized (answers) {
            for (Answer answer : answers) {
                if (answer.call.equals(call)) {
                    found.add(answer);
                }
            }
        }
        return found;
    }

    public void idle() {
        // Runs the tasks already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds or the time is up; answers the condition. */
    public boolean until(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            // The condition is checked again on return, so the result is true if it held in the
            // last round even after the deadline; with 1000 ms this is about 50 rounds of 20 ms.
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return condition.getAsBoolean();
            }
            // The sleep lets background threads make progress between rounds of main-looper work.
            Thread.sleep(20);
        }
    }

    /** Clicks the view that shows the text, as a person would; fails when none does. */
    public static View click(Activity activity, String text) {
        // The search is depth-first from the decor view, and the first match in child order wins.
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        view.performClick();
        return view;
    }

    private static View find(View view, String text) {
        // Only an exact match of the whole text counts; contentEquals also compares styled
        // CharSequence text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Builds the Activity that the given one started last, so its screen opens; null if none. */
    public static Activity open(Activity from) {
        // Each started intent is taken off the queue, so a second open() reaches the next one or
        // gets null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            // The intent must name an explicit component, and that class must be an Activity,
            // otherwise asSubclass throws ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
