package com.quavovik.aiqiu;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.network.http.ProRequest;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.service.BasicInformationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the runner and the tests: the backend replacement, looper idling, views by id name. */
public final class AppHarness {
    private static BackendServer server;

    private AppHarness() {
    }

    /** Starts the backend replacement once on a loopback port and points the app at it. */
    public static synchronized BackendServer startBackend() throws Exception {
        if (server == null) server = BackendServer.start();
        RequestApi.BASE_URL = server.baseUrl();
        RequestApi.BASE_OFFICIAL_URL = server.baseUrl();
        ProRequest.mapHost("https://api.weixin.qq.com", server.baseUrl());
        // the players bind this service: Robolectric hands its binder over as the system would
        shadowOf(context()).setComponentNameAndServiceForBindService(new ComponentName(context(), BasicInformationService.class),
                Robolectric.setupService(BasicInformationService.class).onBind(null));
        return server;
    }

    /** Logs in through the app's own AccountManager (seed accounts: 13800000001/anchor123, 13900000001/user123). */
    public static void login(String phone, String password) {
        int[] code = {-1};
        AccountManager.getInstance().goToLoginPwd(phone, password, (c, m) -> code[0] = c);
        settle();
        if (code[0] != 0) throw new AssertionError("login failed for " + phone + ": " + code[0]);
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the network callbacks have landed. */
    public static void settle() {
        // at least 1 s, then on until no request has been in flight for 100 ms (at most 10 s, for a loaded machine)
        for (int i = 0, quiet = 0; i < 400 && (i < 40 || quiet < 4); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = requestsInFlight() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int requestsInFlight() {
        try {
            java.lang.reflect.Field client = ProRequest.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
            return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The backend replacement's in-memory state, for tests that seed or lock it. */
    public static Object backendState() {
        try {
            java.lang.reflect.Field stateField = BackendServer.class.getDeclaredField("state");
            stateField.setAccessible(true);
            return stateField.get(server);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The newest entry of a list the backend replacement keeps in its state (reports, orders), read for assertions. */
    public static com.alibaba.fastjson.JSONObject backendLast(String name) {
        try {
            Object state = backendState();
            java.lang.reflect.Field f = state.getClass().getDeclaredField(name);
            f.setAccessible(true);
            List<?> list = (List<?>) f.get(state);
            return (com.alibaba.fastjson.JSONObject) list.get(list.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The view with this id name in the activity, else in the newest dialog. */
    public static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = activity.findViewById(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (v == null && dialog != null) v = dialog.findViewById(id);
        if (v == null) throw new AssertionError("no view #" + idName + " on " + activity.getClass().getSimpleName());
        return v;
    }

    /** Builds the app screen started last, if any. */
    public static Activity followStarted(Activity from) {
        Intent next;
        do { // the app's own screens only (not a library's permission bridge)
            next = shadowOf(context()).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().startsWith("com.quavovik")));
        if (next == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(cls, next).setup().get();
            settle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The tab title views of the ScrollableTabView (#home_tab) under root, in order. */
    public static List<TextView> tabNames(View root) {
        List<TextView> out = new ArrayList<>();
        collectTabNames(root.findViewById(R.id.home_tab), out);
        return out;
    }

    public static List<String> tabTitles(View root) {
        List<String> titles = new ArrayList<>();
        for (TextView v : tabNames(root)) titles.add(v.getText().toString());
        return titles;
    }

    private static void collectTabNames(View v, List<TextView> out) {
        if (v.getId() == R.id.tab_name) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTabNames(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }
}
