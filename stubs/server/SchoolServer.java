// Stand-in for the school's web server: a small working replacement on the JDK's HTTP server, for local runs and tests.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in school server: parents, their children's fees, exams and notices from one JSON file;
 * tokens, OTPs (printed as the SMS), sign-up and password reset kept in memory.
 */
public class SchoolServer {
    private static final long TOKEN_LIFE_MS = 7L * 24 * 60 * 60 * 1000;
    private static final DateTimeFormatter STAMP =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final String FEES = "/api/parent/get/fees-x-payments/";
    /** Numbers keep the form they are written in (932 stays 932); nulls and HTML characters are written as they are. */
    private static final Gson JSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
            .serializeNulls().disableHtmlEscaping().create();

    private final int port;
    private final byte[] photo;
    private final Map<String, Object> school;
    private final Map<String, Map<String, Object>> parents = new LinkedHashMap<>();
    private final Map<String, Object[]> sessions = new HashMap<>(); // token -> {phone, expiry ms}
    private final Map<String, String[]> signUps = new HashMap<>(); // phone -> {password, otp}
    private final Map<String, String> resets = new HashMap<>(); // phone -> otp
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, List<String>> fcm = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int updateVersion = 1;
    private HttpServer http;

    /** Loads the data file; the placeholder photo student.png sits beside it. */
    public SchoolServer(int port, File dataFile) {
        this.port = port;
        try {
            Map<String, Object> data = obj(JSON.fromJson(Files.readString(dataFile.toPath()), Object.class));
            school = obj(data.get("school"));
            for (Object p : arr(data.get("parents"))) parents.put((String) obj(p).get("phone"), obj(p));
            photo = Files.readAllBytes(new File(dataFile.getAbsoluteFile().getParentFile(), "student.png").toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        new SchoolServer(port, new File(args.length > 1 ? args[1] : "stubs/server/data.json")).start();
        System.out.println("School stand-in server on http://127.0.0.1:" + port);
    }

    /** Listens on 127.0.0.1 only. */
    public void start() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** The last OTP "sent by SMS" to this phone, or null. */
    public synchronized String lastOtp(String phone) {
        return otps.get(phone);
    }

    /** Every FCM token this parent uploaded, in order. */
    public synchronized List<String> fcmTokens(String phone) {
        return new ArrayList<>(fcm.getOrDefault(phone, List.of()));
    }

    public synchronized void setUpdateVersion(int versionCode) {
        updateVersion = versionCode;
    }

    /** An error reply: HTTP code and message. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Map<String, String> in = form(ex.getRequestURI().getRawQuery());
            in.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            try {
                synchronized (this) {
                    route(ex, path, in);
                }
            } catch (Fail f) {
                reply(ex, f.code, "error", f.getMessage(), null);
            } catch (RuntimeException e) {
                reply(ex, 500, "error", String.valueOf(e), null);
            }
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> in) throws IOException {
        String phone = in.getOrDefault("phone", "").trim();
        switch (path) {
            case "/api/parent/auth/mobile-login.php" -> {
                Map<String, Object> parent = parents.get(phone);
                if (parent == null || !parent.get("password").equals(in.get("password"))) {
                    throw new Fail(401, "Invalid phone number or password.");
                }
                String token = String.format("%064x", new BigInteger(1, bytes(32)));
                long expiry = System.currentTimeMillis() + TOKEN_LIFE_MS;
                sessions.put(token, new Object[] {phone, expiry});
                ok(ex, "Login successful.", map("token", token,
                        "token_expiration", STAMP.format(Instant.ofEpochMilli(expiry))));
            }
            case "/api/parent/auth/mobile-logout.php" -> {
                parent(ex);
                sessions.remove(token(ex));
                ok(ex, "Logged out.", null);
            }
            case "/api/parent/auth/sign-up.php" -> {
                String password = in.getOrDefault("password", "");
                if (phone.isEmpty() || password.isEmpty()) throw new Fail(400, "Phone and password are required.");
                if (parents.containsKey(phone)) throw new Fail(400, "Phone number already registered.");
                signUps.put(phone, new String[] {password, otp(phone)});
                ok(ex, "OTP sent", null);
            }
            case "/api/parent/auth/verify-sign-up-otp.php" -> {
                String[] pending = signUps.get(phone);
                if (pending == null || !pending[1].equals(in.get("otp"))) throw new Fail(400, "Invalid OTP.");
                signUps.remove(phone);
                parents.put(phone, map("phone", phone, "password", pending[0], "name", "",
                        "notices", new ArrayList<>(), "children", new ArrayList<>()));
                ok(ex, "Account created.", null);
            }
            case "/api/parent/auth/request-password-reset.php" -> {
                if (!parents.containsKey(phone)) throw new Fail(404, "Phone number not registered.");
                resets.put(phone, otp(phone));
                ok(ex, "OTP sent", null);
            }
            case "/api/parent/auth/reset-password.php" -> {
                String otp = resets.get(phone);
                if (otp == null || !otp.equals(in.get("otp"))) throw new Fail(400, "Invalid OTP.");
                String password = in.getOrDefault("password", "");
                if (password.isEmpty()) throw new Fail(400, "Password is required.");
                resets.remove(phone);
                parents.get(phone).put("password", password);
                ok(ex, "Password changed.", null);
            }
            case "/api/parent/auth/update-fcm-token.php" -> {
                String token = in.getOrDefault("fcm_token", "");
                if (token.isEmpty()) throw new Fail(400, "fcm_token is required.");
                fcm.computeIfAbsent((String) parent(ex).get("phone"), k -> new ArrayList<>()).add(token);
                ok(ex, "FCM token updated.", null);
            }
            case "/api/parent/get/student/get-children-data.php" -> {
                List<Object> children = new ArrayList<>();
                for (Object c : arr(parent(ex).get("children"))) {
                    children.add(map("personal_data", obj(c).get("personal_data"),
                            "financial_data", financial(obj(c))));
                }
                ok(ex, "Children found.", children);
            }
            case "/api/parent/get/notice/get-notices.php" -> ok(ex, "Notices found.", parent(ex).get("notices"));
            case "/api/parent/get/school/get-school-info.php" -> {
                parent(ex);
                ok(ex, "School info found.", school);
            }
            case "/api/parent/get/exam/get-marksheets.php" -> {
                Map<String, Object> child = student(ex, in);
                Map<String, Object> pd = obj(child.get("personal_data"));
                String image = (String) pd.get("image_url");
                ok(ex, "Marksheets found.", map("student_info", map("name", pd.get("name"),
                        "class_name", pd.get("class_name"), "section_name", pd.get("section_name"),
                        "roll_no", pd.get("roll_no"), "student_image", image.substring(image.lastIndexOf('/') + 1)),
                        "marksheets", child.get("marksheets")));
            }
            case "/api/parent/get/exam/get-admit-cards.php" -> ok(ex, "Admit cards found.", map(
                    "admit_card_path", "/api/download/download-admit-card.php?admit_card_id=",
                    "admit_cards", student(ex, in).get("admit_cards")));
            case "/api/download/download-admit-card.php" -> {
                List<Map<String, Object>> found = find("admit_cards", "id", in.get("admit_card_id"));
                if (found == null || !"released".equals(found.get(1).get("status"))) {
                    throw new Fail(404, "Admit card not found.");
                }
                send(ex, 200, "application/pdf", pdf(List.of("Admit card", "Student: " + found.get(0).get("name"),
                        "Exam: " + found.get(1).get("exam_name"), "Date: " + found.get(1).get("exam_date_formatted"))));
            }
            case "/api/download/download-single-marksheet.php" -> {
                List<String> lines = new ArrayList<>(List.of("Marksheet"));
                for (String id : in.getOrDefault("result_ids", "").split(",")) {
                    List<Map<String, Object>> found = find("marksheets", "result_id", id.trim());
                    if (found == null) throw new Fail(404, "Marksheet not found.");
                    lines.add(found.get(0).get("name") + ", " + found.get(1).get("exam_name") + ": "
                            + found.get(1).get("obtained_marks") + "/" + found.get(1).get("total_marks")
                            + ", " + found.get(1).get("percentage") + "%, grade " + found.get(1).get("grade"));
                }
                send(ex, 200, "application/pdf", pdf(lines));
            }
            case "/api/app/update-version.json" -> send(ex, 200, "application/json", JSON.toJson(map(
                    "version_code", updateVersion, "version_name", updateVersion + ".0",
                    "apk_url", "http://127.0.0.1:" + http.getAddress().getPort() + "/api/app/app-release.apk"))
                    .getBytes(StandardCharsets.UTF_8));
            case "/api/app/app-release.apk" -> send(ex, 200, "application/vnd.android.package-archive",
                    ("Stand-in APK, version " + updateVersion).getBytes(StandardCharsets.UTF_8));
            default -> {
                if (path.startsWith("/uploads/students/")) send(ex, 200, "image/png", photo);
                else if (path.startsWith(FEES)) fees(ex, path.substring(FEES.length()), in);
                else throw new Fail(404, "Not found.");
            }
        }
    }

    /** The fees, payment and wallet lists of one student, filtered by type and paged. */
    private void fees(HttpExchange ex, String file, Map<String, String> in) throws IOException {
        Map<String, Object> child = student(ex, in);
        Map<String, Object> fees = obj(child.get("fees"));
        String type = in.getOrDefault("type", "");
        List<Object> rows = switch (file) {
            case "get-paid-monthly-x-admission-fees-data.php" -> withStatus(ofType(fees, type), "paid");
            case "get-unpaid-monthly-x-admission-fees-data.php" -> withStatus(ofType(fees, type), "unpaid");
            case "get-additional-fees-data.php" -> {
                if (!type.equals("paid") && !type.equals("unpaid")) throw new Fail(400, "Invalid type.");
                yield withStatus(arr(fees.get("additional")), type);
            }
            case "get-payment-history.php" -> ofType(obj(child.get("payments")), type);
            case "get-wallet-transaction-history-data.php" -> arr(child.get("wallet"));
            default -> throw new Fail(404, "Not found.");
        };
        int page = number(in, "page", 1);
        int perPage = number(in, "results_per_page", 20);
        int from = (int) Math.min((long) (page - 1) * perPage, rows.size());
        ok(ex, "Results found.", map("results", rows.subList(from, (int) Math.min((long) from + perPage, rows.size())),
                "page", page, "results_per_page", perPage, "total_results", rows.size()));
    }

    private static List<Object> ofType(Map<String, Object> lists, String type) {
        if (!type.equals("monthly") && !type.equals("admission")) throw new Fail(400, "Invalid type.");
        return arr(lists.get(type));
    }

    private static List<Object> withStatus(List<Object> rows, String status) {
        List<Object> out = new ArrayList<>();
        for (Object r : rows) if (status.equals(obj(r).get("status"))) out.add(r);
        return out;
    }

    private static int number(Map<String, String> in, String key, int fallback) {
        try {
            int n = in.containsKey(key) ? Integer.parseInt(in.get(key)) : fallback;
            if (n > 0) return n;
        } catch (NumberFormatException ignored) {
            // falls through to the error
        }
        throw new Fail(400, "Invalid " + key + ".");
    }

    /** Unpaid totals of each fee kind and the wallet balance, worked out from the rows. */
    private static Map<String, Object> financial(Map<String, Object> child) {
        Map<String, Object> fees = obj(child.get("fees"));
        double monthly = unpaid(fees, "monthly"), admission = unpaid(fees, "admission");
        double additional = unpaid(fees, "additional");
        double wallet = 0;
        for (Object t : arr(child.get("wallet"))) {
            double amount = Double.parseDouble((String) obj(t).get("amount"));
            wallet += "credit".equals(obj(t).get("type")) ? amount : -amount;
        }
        return map("monthly_fees_unpaid_total", money(monthly), "admission_fees_unpaid_total", money(admission),
                "additional_fees_unpaid_total", money(additional),
                "total_unpaid_amount", money(monthly + admission + additional), "wallet_balance", money(wallet));
    }

    private static double unpaid(Map<String, Object> fees, String kind) {
        double sum = 0;
        for (Object r : withStatus(arr(fees.get(kind)), "unpaid")) {
            sum += Double.parseDouble((String) obj(r).get("amount"));
        }
        return sum;
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private String token(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authentication");
        return header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
    }

    /** The parent owning the request's live token; 401 otherwise. */
    private Map<String, Object> parent(HttpExchange ex) {
        String token = token(ex);
        Object[] session = sessions.get(token);
        if (session == null || (long) session[1] < System.currentTimeMillis()) {
            sessions.remove(token);
            throw new Fail(401, "Invalid or expired token.");
        }
        return parents.get((String) session[0]);
    }

    /** The asked student_id among the token's parent's children; 404 otherwise. */
    private Map<String, Object> student(HttpExchange ex, Map<String, String> in) {
        Map<String, Object> parent = parent(ex);
        for (Object c : arr(parent.get("children"))) {
            if (obj(obj(c).get("personal_data")).get("student_id").equals(in.get("student_id"))) return obj(c);
        }
        throw new Fail(404, "Student not found.");
    }

    /** {personal data, row} of the row of any child whose idKey matches, or null. */
    private List<Map<String, Object>> find(String list, String idKey, String id) {
        for (Map<String, Object> p : parents.values()) {
            for (Object c : arr(p.get("children"))) {
                for (Object r : arr(obj(c).get(list))) {
                    if (String.valueOf(obj(r).get(idKey)).equals(id)) {
                        return List.of(obj(obj(c).get("personal_data")), obj(r));
                    }
                }
            }
        }
        return null;
    }

    private String otp(String phone) {
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps.put(phone, otp);
        System.out.println("SMS to " + phone + ": your OTP is " + otp);
        return otp;
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    /** A one-page PDF holding the given lines. */
    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 14 TL 40 200 Td");
        for (String line : lines) text.append(" (").append(line.replaceAll("[^ -~]|[()\\\\]", "")).append(") Tj T*");
        text.append(" ET");
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 420 240]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void ok(HttpExchange ex, String message, Object data) throws IOException {
        reply(ex, 200, "success", message, data);
    }

    private static void reply(HttpExchange ex, int code, String status, String message, Object data)
            throws IOException {
        send(ex, code, "application/json", JSON.toJson(map("status", status, "message", message, "data", data))
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> obj(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> arr(Object o) {
        return (List<Object>) o;
    }
}
