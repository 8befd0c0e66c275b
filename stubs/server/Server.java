/*
 * Stand-in for the app's remote server, which cannot be had. It answers the app's form POSTs
 * (http://localhost:8765/<action>) with JSON {code, msg, ...}: accounts, sign-up codes (printed on
 * stdout instead of an SMS), passwords, reminders, balances, orders and calls. Everything is kept in
 * memory and lost when it stops. Orders stay unpaid: no payment is taken here. Run: java stubs/server/Server.java [port]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;

public class Server {
    static final String RC4_KEY = "RC4_KEY_PLACEHOLDER";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter TIME_IN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm[:ss]");
    static final SecureRandom RND = new SecureRandom();
    static final Object LOCK = new Object();

    record Goods(String id, String name, String price, int minutes) {}
    static final List<Goods> GOODS = List.of(new Goods("1", "10元 100分钟", "1000", 100),
            new Goods("2", "30元 330分钟", "3000", 330), new Goods("3", "50元 600分钟", "5000", 600));

    static class Remind { String id, name, mobile, msg, time; }
    static class Account {
        String phone, pwd, balance = "0.00", expire = "";
        int minutes = 10;
        final List<Remind> reminds = new ArrayList<>();
        final List<String> calls = new ArrayList<>();
    }
    static class Order { String id, uid, frdUid, paytype; Goods goods; }
    record Code(String code, long at) {}

    static final Map<String, Account> accounts = new HashMap<>();
    static final Map<String, Code> codes = new HashMap<>();
    static final Map<String, Order> orders = new HashMap<>();
    static int nextId = 1;
    static String privateKey;

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "server-worker");
            t.setDaemon(true);
            return t;
        }));
        s.createContext("/", Server::handle);
        s.start();
        System.out.println("server listening on http://localhost:" + s.getAddress().getPort() + "/");
        return s;
    }

    static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort()) + "/";
            if (path.startsWith("/page/")) {
                // the pages its answers link to (help, invitation, banners)
                send(ex, 200, "text/html", "<html><body><h3>" + esc(path.substring(6)) + "</h3></body></html>");
                return;
            }
            if (path.startsWith("/img/")) {
                // the banners' placeholder images, kept beside this file (run from the project's folder)
                send(ex, 200, "image/png", Files.readAllBytes(Path.of("stubs", "server").resolve(Path.of(path.substring(5)).getFileName())));
                return;
            }
            String action = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            Map<String, Object> out = new LinkedHashMap<>();
            int status = 200;
            try {
                synchronized (LOCK) {
                    out.put("code", 0);
                    out.put("msg", "ok");
                    if (!act(action, p, out, base)) {
                        status = 404;
                        out.put("code", 1);
                        out.put("msg", "unknown action: " + action);
                    }
                }
            } catch (Fail f) {
                out.clear();
                out.put("code", f.code);
                out.put("msg", f.getMessage());
                if (action.equals("get_remind") || action.equals("get_balance")) out.put("data", List.of());
            } catch (RuntimeException e) {
                out.clear();
                out.put("code", 500);
                out.put("msg", "server error: " + e);
                status = 500;
            }
            send(ex, status, "application/json", json(out));
        }
    }

    static boolean act(String action, Map<String, String> p, Map<String, Object> out, String base) throws Fail {
        switch (action) {
            case "get_config" -> {
                String notice = System.getProperty("server.notice", System.getenv("SERVER_NOTICE"));
                out.put("notice", notice == null ? "" : notice);
                // an update is announced when tips are given; forced ("y") when server.update_force is true
                String tips = System.getProperty("server.update_tips", System.getenv("SERVER_UPDATE_TIPS"));
                out.put("has_new_version", tips != null && !tips.isEmpty());
                out.put("update_flag", Boolean.parseBoolean(System.getProperty("server.update_force", System.getenv("SERVER_UPDATE_FORCE"))) ? "y" : "n");
                out.put("update_tips", tips == null ? "" : tips);
                Map<String, Object> ad = new LinkedHashMap<>();
                ad.put("001", List.of(obj("url", base + "page/ad001", "img", base + "img/ad001.png"),
                        obj("url", base + "page/ad002", "img", base + "img/ad002.png")));
                ad.put("014", List.of(obj("url", base + "page/ad014", "img", base + "img/ad014.png")));
                out.put("ad_data", json(ad));
                out.put("sy_quhao", true);
                List<Object> goods = new ArrayList<>();
                for (Goods g : GOODS) goods.add(obj("goodsid", g.id, "name", g.name, "price", g.price));
                out.put("goods", goods);
            }
            case "reg_code" -> {
                String phone = phone(p, "phone");
                if (accounts.containsKey(phone)) throw new Fail(6, "该手机号已注册");
                String code = String.format("%04d", RND.nextInt(10000));
                codes.put(phone, new Code(code, System.currentTimeMillis()));
                System.out.println("reg_code " + phone + " " + code);
                out.put("msg", "验证码已发送");
            }
            case "reg_submit" -> {
                String phone = phone(p, "phone"), vcode = need(p, "vcode"), pwd = decrypt(need(p, "pwd"));
                Code c = codes.get(phone);
                if (c == null || System.currentTimeMillis() - c.at > 10 * 60_000L) throw new Fail(5, "请先获取验证码");
                if (!c.code.equals(vcode)) throw new Fail(5, "验证码错误");
                if (accounts.containsKey(phone)) throw new Fail(6, "该手机号已注册");
                codes.remove(phone);
                Account a = create(phone, pwd);
                loginAnswer(out, a, "注册成功");
            }
            case "user_login" -> loginAnswer(out, auth(p), "登录成功");
            case "flash_submit" -> {
                String phone = phone(p, "uid");
                Account a = accounts.get(phone);
                if (a == null) a = create(phone, String.format("%06d", RND.nextInt(1_000_000)));
                loginAnswer(out, a, "登录成功");
                out.put("pwd", a.pwd);
            }
            case "find_pwd" -> {
                Account a = accounts.get(need(p, "phone"));
                if (a == null) throw new Fail(3, "账号不存在");
                out.put("users", List.of(obj("pwd", rc4Hex(a.pwd))));
            }
            case "change_pwd" -> {
                Account a = auth(p);
                a.pwd = decrypt(need(p, "new_pwd"));
                out.put("msg", "密码修改成功");
            }
            case "deactivation" -> {
                Account a = auth(p);
                accounts.remove(a.phone);
                out.put("msg", "账号已注销");
            }
            case "get_user_stat" -> {
                Account a = auth(p);
                out.put("nickname", "用户" + a.phone.substring(a.phone.length() - 4));
                out.put("wechat", "");
                out.put("head", "");
                out.put("tips", "余额 " + a.balance + " 元, 赠送 " + a.minutes + " 分钟");
                out.put("stat_detail", base + "page/stat_detail");
                out.put("help_desc", base + "page/help");
                out.put("invite_url", base + "page/invite?from=" + a.phone);
                out.put("invite_msg", "邀请好友注册, 一起打电话");
                for (String k : List.of("reg_one", "reg_two", "reg_three", "pay_one", "pay_two", "pay_three")) out.put(k, 0);
            }
            case "get_balance" -> {
                Account a = auth(p);
                out.put("data", List.of(obj("name", "账户余额", "value", a.balance + " 元"),
                        obj("name", "有效期", "value", a.expire.isEmpty() ? "未开通" : a.expire),
                        obj("name", "赠送分钟", "value", a.minutes + " 分钟")));
            }
            case "card_pay" -> {
                Account a = auth(p);
                String type = need(p, "paytype"), gid = need(p, "goods_id"), frd = phone(p, "frd_uid");
                Goods g = GOODS.stream().filter(x -> x.id.equals(gid)).findFirst().orElse(null);
                if (g == null) throw new Fail(7, "套餐不存在");
                Order o = new Order();
                o.id = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (nextId++);
                o.uid = a.phone; o.frdUid = frd; o.paytype = type; o.goods = g;
                orders.put(o.id, o);
                System.out.println("card_pay " + o.id + " " + a.phone + " -> " + frd + " " + g.name + " (" + type + ")");
                out.put("msg", "下单成功");
                out.put("orderid", o.id);
                // These payment fields hold fixed strings and an RSA key made once per server
                // process, so no payment SDK can take a payment with them. The callback names
                // pay_notify, which act does not handle, so a request to it gets status 404 with
                // code 1.
                out.put("pay_data", obj("appid", "stub_appid", "mch_id", "stub_mch", "prepay_id", "prepay_" + o.id));
                out.put("privateKey", key());
                out.put("acctId", "stub_partner");
                out.put("sellerId", "stub_seller");
                out.put("callback", base + "pay_notify");
            }
            case "call" -> {
                Account a = auth(p);
                String callee = need(p, "callee").replaceAll("[\\s-]", "");
                a.calls.add(LocalDateTime.now().format(TIME) + " " + callee);
                System.out.println("call " + a.phone + " -> " + callee);
                out.put("msg", "呼叫成功,请注意接听来电");
            }
            case "get_remind" -> {
                Account a = auth(p);
                String status = p.getOrDefault("push_status", "n"), mobile = p.getOrDefault("push_mobile", "");
                if (!status.equals("n") && !status.equals("y")) throw new Fail(2, "push_status 应为 n 或 y");
                String now = LocalDateTime.now().format(TIME);
                List<Object> data = new ArrayList<>();
                a.reminds.stream().sorted(Comparator.comparing((Remind r) -> r.time)).forEach(r -> {
                    boolean done = now.compareTo(r.time) >= 0;
                    if (done == status.equals("y") && (mobile.isEmpty() || mobile.equals(r.mobile)))
                        data.add(obj("id", r.id, "push_name", r.name, "push_mobile", r.mobile, "push_msg", r.msg, "push_time", r.time));
                });
                out.put("data", data);
            }
            case "add_remind" -> {
                Account a = auth(p);
                String mobile = need(p, "push_mobile"), time = need(p, "push_time"), id = p.getOrDefault("id", "");
                try {
                    time = LocalDateTime.parse(time, TIME_IN).format(TIME);
                } catch (RuntimeException e) {
                    throw new Fail(2, "时间格式应为 yyyy-MM-dd HH:mm");
                }
                Remind r;
                if (id.isEmpty()) {
                    r = new Remind();
                    r.id = String.valueOf(nextId++);
                    a.reminds.add(r);
                } else {
                    r = a.reminds.stream().filter(x -> x.id.equals(id)).findFirst().orElseThrow(() -> new Fail(7, "提醒不存在"));
                }
                r.name = p.getOrDefault("push_name", "");
                r.mobile = mobile;
                r.msg = p.getOrDefault("push_msg", "");
                r.time = time;
                out.put("msg", id.isEmpty() ? "添加成功" : "修改成功");
                out.put("id", r.id);
            }
            default -> { return false; }
        }
        return true;
    }

    public static Account create(String phone, String pwd) {
        Account a = new Account();
        a.phone = phone;
        a.pwd = pwd;
        accounts.put(phone, a);
        return a;
    }

    static void loginAnswer(Map<String, Object> out, Account a, String msg) {
        out.put("msg", msg);
        out.put("phone", a.phone);
        out.put("display", "1");
    }

    static Account auth(Map<String, String> p) {
        String uid = need(p, "uid"), pwd = need(p, "pwd");
        Account a = accounts.get(uid);
        if (a == null) throw new Fail(3, "账号不存在");
        if (!md5(a.pwd).equalsIgnoreCase(pwd)) throw new Fail(4, "密码错误");
        return a;
    }

    static String need(Map<String, String> p, String k) {
        String v = p.get(k);
        if (v == null || v.trim().isEmpty()) throw new Fail(2, "缺少参数 " + k);
        return v.trim();
    }

    static String phone(Map<String, String> p, String k) {
        String v = need(p, k);
        if (!v.matches("1\\d{10}")) throw new Fail(2, "手机号格式不正确");
        return v;
    }

    static String decrypt(String hex) {
        if (!hex.matches("([0-9a-fA-F]{2})+")) throw new Fail(2, "密码格式不正确");
        byte[] b = HexFormat.of().parseHex(hex.toLowerCase());
        String s = new String(rc4(b), StandardCharsets.UTF_8);
        if (s.isBlank()) throw new Fail(2, "密码不能为空");
        return s;
    }

    static String rc4Hex(String clear) {
        return HexFormat.of().formatHex(rc4(clear.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] rc4(byte[] data) {
        byte[] k = RC4_KEY.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) s[i] = i;
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String key() {
        if (privateKey == null) {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                privateKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return privateKey;
    }

    static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        StringBuilder sb = new StringBuilder();
        if (o instanceof Map<?, ?> m) {
            sb.append('{');
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (sb.length() > 1) sb.append(',');
                sb.append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (o instanceof Collection<?> c) {
            sb.append('[');
            for (Object x : c) {
                if (sb.length() > 1) sb.append(',');
                sb.append(json(x));
            }
            return sb.append(']').toString();
        }
        sb.append('"');
        for (char ch : o.toString().toCharArray()) {
            switch (ch) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> sb.append(ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
            }
        }
        return sb.append('"').toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
