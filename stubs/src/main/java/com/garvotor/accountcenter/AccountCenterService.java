// Stand-in for the account-center service of the platform's account app (another app, outside code): the service the
// SDK's login screens bind. It keeps the list of accounts signed in through it, logs in at the sign-in server, removes
// accounts from its list and fetches trial accounts. It keeps its accounts signed in: "auto" as a password signs a kept
// account in with what it last signed in with. install() puts the app on the Robolectric device.
package com.garvotor.accountcenter;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Shadows;

public class AccountCenterService extends Service {
    public static final String PACKAGE = "com.garvotor.accountcenter";
    static final String DESCRIPTOR = "com.garvotor.accountcenter.IAccountService";
    static final String PASSPORT = "https://passport.example/api.php";
    /** The accounts signed in on this device, most recent first. */
    public static final List<String> users = new LinkedList<>();
    /** What each account signed in with last; the app signs a kept account in again with it for "auto". */
    private static final Map<String, String> passwords = new HashMap<>();

    /** Installs the app with its service, started by the given action, on the device. */
    public static void install(Application app, int versionCode, String action) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName name = new ComponentName(PACKAGE, AccountCenterService.class.getName());
        Shadows.shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(action));
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(name, new AccountCenterService().onBind(null));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 3) {
                    return false;
                }
                data.enforceInterface(DESCRIPTOR);
                String[] out = new String[2];
                int result = answer(code - FIRST_CALL_TRANSACTION, data, out);
                reply.writeNoException();
                reply.writeInt(result);
                if (code != FIRST_CALL_TRANSACTION + 2) {
                    reply.writeStringArray(out);
                }
                return true;
            }
        };
    }

    private static int answer(int method, Parcel data, String[] out) {
        data.readString();
        data.readString();
        try {
            switch (method) {
                case 0: { // getUserList
                    int max = data.readInt();
                    synchronized (users) {
                        out[1] = new JSONObject().put("account",
                                String.join(";", users.subList(0, Math.min(max, users.size())))).toString();
                    }
                    return 0;
                }
                case 1: { // login
                    String name = data.readString();
                    String password = data.readString();
                    synchronized (users) {
                        password = "auto".equals(password) && users.contains(name) ? passwords.get(name) : password;
                    }
                    String body = "method=UserIntf.login&format=json&username=" + encode(name) + "&password="
                            + encode(password);
                    HttpURLConnection connection = (HttpURLConnection) new URL(PASSPORT).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream stream = connection.getOutputStream()) {
                        stream.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    JSONObject answer = new JSONObject(read(connection));
                    JSONArray cookies = new JSONArray();
                    for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                        for (int i = 0; "Set-Cookie".equalsIgnoreCase(header.getKey()) && i < header.getValue().size(); i++) {
                            cookies.put(header.getValue().get(i).split(";")[0]);
                        }
                    }
                    answer.put("cookies", cookies);
                    if (answer.optInt("errno", -1) == 0) {
                        synchronized (users) {
                            users.remove(name);
                            users.add(0, name);
                            passwords.put(name, password);
                        }
                    }
                    out[1] = answer.toString();
                    return 0;
                }
                case 2: // removeUser
                    synchronized (users) {
                        return users.remove(data.readString()) ? 0 : 1;
                    }
                default: { // requestTryAccount
                    data.readString();
                    data.readInt();
                    String name = data.readString();
                    String url = data.readString() + (name == null ? "" : "&name=" + encode(name));
                    // the trial-account server answers the account itself, or errno and errmsg
                    out[1] = read((HttpURLConnection) new URL(url).openConnection());
                    JSONObject answer = new JSONObject(out[1]);
                    return answer.has("qid") ? 0 : answer.optInt("errno", -1);
                }
            }
        } catch (Exception e) {
            out[0] = String.valueOf(e);
            return -1;
        }
    }

    private static String encode(String text) {
        return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
    }

    private static String read(HttpURLConnection connection) throws java.io.IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
