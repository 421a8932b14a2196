// Stand-in for the sign-in servers' registration answers (outside code; the SDK's HTTP helper wraps each body as the
// "content" of its result envelope): trial accounts (create, look up by access code
// or name, converted and expired ones), registration by SMS, and the real-name switch and submission.
// It keeps what it registers in memory.
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterAnswers {
    static final String HOST = "openapi.sdkpay.example";

    private static final AtomicLong nextQid = new AtomicLong(20000);
    /** Trial accounts by access code: qid, name, access_code and, once converted, account_name. */
    private static final Map<String, JSONObject> trialAccounts = new HashMap<>();
    /** Registered accounts: phone number to password. */
    private static final Map<String, String> accounts = new HashMap<>();
    private static final Set<String> realNameDone = new HashSet<>();
    private static boolean realNameSwitch = true;
    private static int nextSmsErrno;

    private RegisterAnswers() {
    }

    static void register() {
        StandInServer.route(HOST, "/internal/get_mobile_trial_qid.json", RegisterAnswers::trialAccount);
        StandInServer.route(HOST, "/user/sms_register.json", RegisterAnswers::registerBySms);
        StandInServer.route(HOST, "/user/realname.json", RegisterAnswers::realName);
    }

    /** Tests only: the trial account with this qid has become the formal account accountName. */
    public static synchronized void convertTrialAccount(String qid, String accountName) throws JSONException {
        for (JSONObject account : trialAccounts.values()) {
            if (qid.equals(account.getString("qid"))) {
                account.put("account_name", accountName);
            }
        }
    }

    /** Tests only: the trial account with this qid expires; its access code then gives a new account. */
    public static synchronized void expireTrialAccount(String qid) throws JSONException {
        for (JSONObject account : trialAccounts.values()) {
            if (qid.equals(account.getString("qid"))) {
                account.put("qid", String.valueOf(nextQid.incrementAndGet()));
            }
        }
    }

    /** Tests only. */
    public static synchronized void setRealNameSwitch(boolean on) {
        realNameSwitch = on;
    }

    /** Tests only: the next SMS registration fails with this regist_errno. */
    public static synchronized void failNextSmsRegistration(int errno) {
        nextSmsErrno = errno;
    }

    private static synchronized void trialAccount(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.params(exchange);
        String accessCode = params.get("access_code");
        String name = params.get("name");
        JSONObject account = null;
        try {
            if (accessCode == null && name == null) {
                String qid = String.valueOf(nextQid.incrementAndGet());
                account = new JSONObject().put("qid", qid).put("name", "guest" + qid)
                        .put("access_code", UUID.randomUUID().toString());
                trialAccounts.put(account.getString("access_code"), account);
            } else if (accessCode != null) {
                account = trialAccounts.get(accessCode);
            } else {
                for (JSONObject candidate : trialAccounts.values()) {
                    if (name.equals(candidate.getString("name"))) {
                        account = candidate;
                    }
                }
            }
            StandInServer.reply(exchange, 200, account == null
                    ? "{\"errno\":4010,\"errmsg\":\"trial account not found\"}" : account.toString());
        } catch (JSONException e) {
            StandInServer.reply(exchange, 500, "");
        }
    }

    private static synchronized void registerBySms(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.params(exchange);
        String phone = params.get("phone");
        String password = params.get("password");
        int errno = nextSmsErrno;
        nextSmsErrno = 0;
        if (errno == 0) {
            if (password == null || !password.matches("[\\x21-\\x7e]{6,20}")) {
                errno = 1060;
            } else if (isWeak(password)) {
                errno = 1070;
            } else if (phone == null || !phone.matches("1\\d{10}")) {
                errno = 1030;
            } else if (accounts.containsKey(phone)) {
                errno = 1037;
            }
        }
        try {
            JSONObject answer = new JSONObject().put("regist_errno", errno);
            if (errno == 0) {
                accounts.put(phone, password);
                answer.put("mobile_phone_number", phone).put("mobile_password", password)
                        .put("qid", newQid(params, phone));
            }
            StandInServer.reply(exchange, 200, answer.toString());
        } catch (JSONException e) {
            StandInServer.reply(exchange, 500, "");
        }
    }

    /** The switch query, or a submission when name and id_number are sent: {"ret":{switch, msg, prompt, code}}. */
    private static synchronized void realName(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.params(exchange);
        String qid = String.valueOf(params.get("qid"));
        String idNumber = params.get("id_number");
        String msg = "";
        String code = "0";
        if (idNumber != null) {
            if (isIdNumber(idNumber) && String.valueOf(params.get("name")).matches("[\\u4e00-\\u9fa5]{2,4}")) {
                realNameDone.add(qid);
                msg = "实名注册成功";
            } else {
                msg = "姓名或身份证号不正确";
                code = "1";
            }
        }
        boolean on = realNameSwitch && !realNameDone.contains(qid);
        try {
            JSONObject ret = new JSONObject().put("switch", on ? "1" : "0").put("msg", msg)
                    .put("prompt", on ? "1" : "0").put("code", code);
            StandInServer.reply(exchange, 200, new JSONObject().put("ret", ret).toString());
        } catch (JSONException e) {
            StandInServer.reply(exchange, 500, "");
        }
    }

    /**
     * Registers the account with the sign-in server too, so that it can log in. Its qid: a trial account's own
     * (try_qid), which then becomes that account, or the sign-in server's.
     */
    private static String newQid(Map<String, String> params, String accountName) {
        String loginQid = LoginAnswers.addAccount(accountName, params.get("password"));
        String trialQid = params.get("try_qid");
        for (JSONObject account : trialAccounts.values()) {
            if (account.optString("qid").equals(trialQid)) {
                try {
                    account.put("account_name", accountName);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return trialQid;
            }
        }
        return loginQid;
    }

    /** All one character, or a run going up or down by one (123456, abcdef, 654321). */
    private static boolean isWeak(String password) {
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < password.length(); i++) {
            int step = password.charAt(i) - password.charAt(i - 1);
            same &= step == 0;
            up &= step == 1;
            down &= step == -1;
        }
        return same || up || down;
    }

    /** 18 characters with the GB 11643 check character. */
    private static boolean isIdNumber(String id) {
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(id.charAt(17)) == "10X98765432".charAt(sum % 11);
    }
}
