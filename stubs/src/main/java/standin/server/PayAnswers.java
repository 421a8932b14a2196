// Stand-in for the SDK's pay server (outside code): creates orders with their paydata, answers the coin balance
// (0 unless a test sets one) and takes prepaid-card orders. Nothing is paid here: a payment is the business of the
// Alipay, quick-pay and web-pay stand-ins.
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayAnswers {
    static final String HOST = "openapi.sdkpay.example";
    private static final AtomicInteger orders = new AtomicInteger(1000);
    private static final Set<String> usedCards = ConcurrentHashMap.newKeySet();
    private static volatile String balance = "0";

    private PayAnswers() {
    }

    /** For tests only: the coin balance in yuan. */
    public static void setBalance(String yuan) {
        balance = yuan;
    }

    static void register() {
        StandInServer.route(HOST, "/mobile/pay/order.json", PayAnswers::order);
        StandInServer.route(HOST, "/mobile/pay/balance.json", exchange -> StandInServer.reply(exchange, 200,
                "{\"error_code\":0,\"balance\":\"" + balance + "\"}"));
        StandInServer.route(HOST, "/mobile/pay/card_order.json", PayAnswers::cardOrder);
    }

    /** An order for Alipay or quick pay: its paydata names the trade, the amount (fen) and the product. */
    private static void order(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServer.params(exchange);
        long amount = amount(p.get("pay_amount"));
        if (amount <= 0 || p.get("bank_code") == null) {
            StandInServer.reply(exchange, 200, "{\"error_code\":400,\"error\":\"bad order\"}");
            return;
        }
        String paydata = "out_trade_no=\"" + orders.incrementAndGet() + "\"&total_fee=\"" + amount
                + "\"&subject=\"" + p.getOrDefault("product_name", "") + "\"&bank_code=\"" + p.get("bank_code") + "\"";
        StandInServer.reply(exchange, 200, "{\"error_code\":0,\"code\":\"success\",\"paydata\":\""
                + paydata.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
    }

    /** A card is taken once: its second use answers 15 (card used), a card without password 1014, both naming it. */
    private static void cardOrder(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServer.params(exchange);
        String number = p.getOrDefault("card_no", "");
        String password = p.getOrDefault("card_pwd", "");
        int error = password.isEmpty() ? 1014 : amount(p.get("amount")) <= 0 ? 400
                : !usedCards.add(number + "/" + password) ? 15 : 0;
        StandInServer.reply(exchange, 200, error == 0
                ? "{\"error_code\":0,\"order_id\":\"" + orders.incrementAndGet() + "\"}"
                : "{\"error_code\":" + error + ",\"card_type_name\":\"" + p.get("bank_code") + "\",\"card_number\":\""
                        + number + "\",\"error\":\"card refused\"}");
    }

    private static long amount(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
