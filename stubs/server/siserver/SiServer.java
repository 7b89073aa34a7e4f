// Replacement of the verification server that the app calls (for tests and the README's start; not the real
// service): a com.sun.net.httpserver on a loopback port, which the app reaches through the JVM's http.proxyHost
// and http.proxyPort. It answers every URL the app calls from the request and data.json (made-up persons,
// blacklist, regions with their fee and appeal flags, newest version, ad files in adfiles/), and keeps what it
// is told in memory. The face comparison is a plain stand-in that compares names, ID numbers and whether photos
// came.
package siserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class SiServer {
    static final Path DIR = Paths.get("stubs", "server");
    public final JSONObject data;
    public final List<JSONObject> devices = new ArrayList<>(), locations = new ArrayList<>();
    /** socialInsuranceInfoAdd by ID number */
    public final Map<String, JSONObject> submissions = new ConcurrentHashMap<>();
    /** idcardAndPhoto by serial number: name, idnum, region, photos, queries, result, appealed */
    public final Map<String, JSONObject> checks = new ConcurrentHashMap<>();
    public final Map<String, String> phoneCodes = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> regions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    public SiServer(JSONObject data) throws IOException {
        this.data = data;
        for (Object region : data.getJSONArray("regions")) {
            regions.put(((JSONObject) region).getString("id"), (JSONObject) region);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static JSONObject loadData() throws IOException {
        return JSON.parseObject(Files.readString(DIR.resolve("data.json")));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("server replacement on 127.0.0.1:" + new SiServer(loadData()).port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        try {
            if (path.startsWith("/adfiles/")) {
                reply = Files.readAllBytes(DIR.resolve("adfiles").resolve(Paths.get(path).getFileName()));
            } else {
                String form = exchange.getRequestURI().getRawQuery() + "&"
                        + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Object answer = answer(path.substring(path.lastIndexOf('/') + 1), params(form));
                reply = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(e instanceof IOException ? 404 : 500, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The form's fields; an "info" field's JSON is read in their place. */
    private static JSONObject params(String form) {
        JSONObject params = new JSONObject();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq >= 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params.containsKey("info") ? JSON.parseObject(params.getString("info")) : params;
    }

    private synchronized Object answer(String name, JSONObject in) throws Exception {
        switch (name) {
            case "phoneModelInfo.do":
                devices.add(in);
                return status(1);
            case "collectUserLocation.do":
                locations.add(in);
                return status(1);
            case "getIdcardBlackList.do":
                return result(data.getJSONArray("blacklist").contains(in.getString("user_idnum")));
            case "vLIByUserIdNumAndNuam.do": {
                JSONObject person = person(in.getString("user_idnum"));
                return result(person != null && person.getString("name").equals(in.getString("user_name")));
            }
            case "getNewVersion.do":
                return data.getJSONObject("version");
            case "getRegionList.do": {
                JSONArray list = new JSONArray();
                for (Object region : data.getJSONArray("regions")) {
                    JSONObject r = (JSONObject) region;
                    if (String.valueOf(r.getString("parent")).equals(String.valueOf(in.getString("parentid")))
                            && r.getString("level").equals(in.getString("level"))) {
                        list.add(new JSONObject().fluentPut("regionid", r.get("id")).fluentPut("regionname", r.get("name")));
                    }
                }
                return new JSONObject().fluentPut("data", list);
            }
            case "getSIAdList.do": {
                JSONArray list = new JSONArray();
                for (Object ad : data.getJSONArray("ads")) {
                    JSONObject copy = new JSONObject(new HashMap<>((JSONObject) ad));
                    if (chain(in.getString("area")).contains(copy.getString("area"))) {
                        list.add(copy.fluentPut("url", "http://api.example/adfiles/" + copy.get("name")));
                    }
                }
                return new JSONObject().fluentPut("data", list);
            }
            case "socialInsuranceInfoAdd.do":
                if (!regions.containsKey(String.valueOf(in.getString("insurance_regionid")))) {
                    return status(0).fluentPut("error", "参保地不存在");
                }
                submissions.put(in.getString(""), in);
                return status(1).fluentPut("appeal", flag(in.getString("insurance_regionid"), "appeal"));
            case "sendMobilePhoneCode.do":
                return phoneCode(in.getString("user_telephone"), in.getString("code"));
            case "idcardAndPhoto.do":
                return verify(in);
            case "getResultBySn.do":
                return new JSONArray(List.of(result(checks.get(String.valueOf(in.getString("sn"))))));
            case "saveAppealInfo.do":
                return appeal(in.getString("sn"), in.getString("insurance_regionid"));
            case "getPayInfoBySn.do":
                return payInfo(in.getString("sn"), in.getString("payment"));
            default:
                throw new IOException("no such interface: " + name);
        }
    }

    private JSONObject phoneCode(String phone, String code) {
        if (code != null) {
            return result(code.equals(phoneCodes.get(phone)));
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            return status(0).fluentPut("error", "手机号不正确");
        }
        String sent = String.format("%06d", random.nextInt(1000000));
        phoneCodes.put(phone, sent);
        // The code only goes to standard output, where a tester reads it, and no text message is
        // sent.
        System.out.println("SMS to " + phone + ": verification code " + sent);
        return status(1);
    }

    private JSONObject verify(JSONObject in) {
        String name, idnum;
        try {
            name = decrypt(in.getString("user_name"));
            idnum = decrypt(in.getString("user_idnum"));
        } catch (Exception e) {
            return status(0).fluentPut("error", "ERR9999");
        }
        if (idnum.length() != 18) {
            return status(0).fluentPut("error", "ERR1014");
        }
        if (!regions.containsKey(String.valueOf(in.getString("insurence_region_id")))) {
            return status(0).fluentPut("error", "参保地不存在");
        }
        String sn = "SN" + System.currentTimeMillis() + checks.size();
        boolean photos = notEmpty(in, "p1") && notEmpty(in, "p2") && notEmpty(in, "p3");
        checks.put(sn, new JSONObject().fluentPut("name", name).fluentPut("idnum", idnum).fluentPut("photos", photos)
                .fluentPut("region", in.getString("insurence_region_id")).fluentPut("queries", 0));
        return status(1).fluentPut("sn", sn);
    }

    /** The comparison stand-in; the first query of a serial number answers wait. */
    private JSONObject result(JSONObject check) {
        if (check == null) {
            return new JSONObject().fluentPut("result", "ERR9999");
        }
        int queries = check.getIntValue("queries");
        check.put("queries", queries + 1);
        if (queries == 0) {
            return new JSONObject().fluentPut("result", "wait");
        }
        JSONObject person = person(check.getString("idnum"));
        JSONObject reply = new JSONObject();
        if (person == null) {
            reply.put("result", "NOLIB");
        } else if (!person.getString("name").equals(check.getString("name"))) {
            reply.put("result", "RNINCONSISTENT");
        } else if (person.getString("photo").isEmpty()) {
            reply.put("result", "IDPHOTONEXIST");
        } else if (!check.getBooleanValue("photos")) {
            reply.put("result", "RPINCONSISTENT");
        } else {
            String fee = flag(check.getString("region"), "fee");
            reply.fluentPut("result", "RPCONSISTENT").fluentPut("p1", person.getString("photo"))
                    .fluentPut("ispay", fee == null ? "0" : "1").fluentPut("pay_money", fee);
        }
        check.put("result", reply.getString("result"));
        return reply;
    }

    private JSONObject appeal(String sn, String region) {
        if (sn == null || region == null) {
            return new JSONObject().fluentPut("error", "err001");
        }
        JSONObject check = checks.get(sn);
        if (check == null) {
            return new JSONObject().fluentPut("error", "err002");
        }
        boolean taken = "2".equals(flag(check.getString("region"), "appeal")) && check.getString("result") != null
                && !"RPCONSISTENT".equals(check.getString("result")) && !check.getBooleanValue("appealed");
        check.put("appealed", check.getBooleanValue("appealed") || taken);
        return new JSONObject().fluentPut("result", taken ? "yes" : "no");
    }

    private JSONObject payInfo(String sn, String payment) {
        JSONObject check = checks.get(String.valueOf(sn));
        String fee = check == null ? null : flag(check.getString("region"), "fee");
        if (fee == null || !"RPCONSISTENT".equals(check.getString("result"))) {
            return new JSONObject().fluentPut("error", "没有需要支付的认证");
        }
        if ("02".equals(payment)) {
            return new JSONObject().fluentPut("pay_sn",
                    "out_trade_no=\"" + sn + "\"&subject=\"认证服务费\"&total_fee=\"" + fee + "\"");
        }
        if ("03".equals(payment)) {
            JSONObject order = new JSONObject().fluentPut("partnerid", "standin").fluentPut("prepayid", "wx" + sn)
                    .fluentPut("noncestr", Long.toHexString(random.nextLong())).fluentPut("package", "Sign=WXPay")
                    .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is this object's hash code in hex, taken before the sign is added, and not
            // a WeChat Pay signature made with the merchant's key.
            return new JSONObject().fluentPut("pay_sn", order.fluentPut("sign", Integer.toHexString(order.hashCode())).toJSONString());
        }
        return new JSONObject().fluentPut("error", "不支持的支付方式");
    }

    private String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(
                new DESedeKeySpec(data.getString("key").getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(data.getString("iv").getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private JSONObject person(String idnum) {
        for (Object person : data.getJSONArray("persons")) {
            if (((JSONObject) person).getString("idnum").equals(idnum)) {
                return (JSONObject) person;
            }
        }
        return null;
    }

    /** The region and the regions above it. */
    private List<String> chain(String code) {
        List<String> chain = new ArrayList<>();
        for (JSONObject r = regions.get(String.valueOf(code)); r != null; r = regions.get(String.valueOf(r.getString("parent")))) {
            chain.add(r.getString("id"));
        }
        return chain;
    }

    /** A flag of the region, or of the nearest region above it that has one. */
    private String flag(String region, String key) {
        for (String code : chain(region)) {
            if (regions.get(code).containsKey(key)) {
                return regions.get(code).getString(key);
            }
        }
        return null;
    }

    private static boolean notEmpty(JSONObject in, String key) {
        return in.getString(key) != null && !in.getString(key).isEmpty();
    }

    private static JSONObject status(int status) {
        return new JSONObject().fluentPut("status", status);
    }

    private static JSONObject result(boolean yes) {
        return new JSONObject().fluentPut("result", yes ? "yes" : "no");
    }
}
