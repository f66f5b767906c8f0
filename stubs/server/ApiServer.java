// Stand-in for the comics API server: the real API can't be had, so this answers every route of ZedComicsAPI and GanhaMaisAPI from data.json and in-memory state (see README).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Listens on localhost (port 8089 by default). Routes are the paths of ZedComicsAPI at "/", of its billing copy at
 * "/zed/" and of GanhaMaisAPI at "/ganhamais/"; placeholder images are served at "/images/<file>".
 */
public class ApiServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The backend date form: UTC, e.g. 2024-05-01T12:30:00.000Z. */
    static final DateTimeFormatter BACKEND_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    static final long SMS_LIFETIME = 5 * 60_000L;
    static final long DAY = 86_400_000L;

    private static ApiServer running;

    final Data data;
    private final Views views;
    private final Path dataDir;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Data.Account> sessions = new HashMap<>();
    private final Map<String, SmsCheck> smsChecks = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Data.Account> purchases = new HashMap<>();
    private final Map<String, Data.Account> claims = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextAccountId = 5000;

    private interface Handler {
        JsonElement handle(Call call);
    }

    private record Route(String method, String[] path, boolean signedIn, Handler handler) { }

    private record SmsCheck(String phone, String region, String code, long expiresAt) { }

    /** An answer other than 200, sent with the body that rest.RestError reads. */
    static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: its path pieces, query, JSON body and, on signed-in routes, the caller's account. */
    static final class Call {
        final String method, base;
        final String[] path;
        final Map<String, String> query = new HashMap<>();
        final List<String> params = new ArrayList<>();
        final JsonObject body;
        final HttpExchange exchange;
        Data.Account account;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            String host = exchange.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort());
            // From the raw text, where "//api/..." would read "api" as a host: slashes merge as in web servers.
            path = Arrays.stream(exchange.getRequestURI().getRawSchemeSpecificPart().replaceFirst("\\?.*", "").split("/")).map(Call::decode).map(String::trim)
                    .filter(piece -> !piece.isEmpty()).toArray(String[]::new);
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonElement parsed = text.isEmpty() ? null : JsonParser.parseString(text);
            body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }

        String param(int index) {
            return params.get(index);
        }

        /** A body field as text, or null when absent. */
        String str(String key) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        int intQuery(String key, int fallback) {
            try {
                return Integer.parseInt(query.get(key).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        String image(String file) {
            return file == null ? null : base + "/images/" + file;
        }

        private static String decode(String text) {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        }
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized ApiServer start(int port, String dataDir) {
        if (running == null) {
            try {
                running = new ApiServer(port, Paths.get(dataDir));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    public void stop() {
        synchronized (ApiServer.class) {
            http.stop(0);
            if (running == this) {
                running = null;
            }
        }
    }

    /** Arguments: [port [data folder]], by default 8089 and stubs/server. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String dir = args.length > 1 ? args[1] : "stubs/server";
        start(port, dir);
        System.out.println("API stand-in listening on http://localhost:" + port + "/ (data: " + dir + "/data.json)");
    }

    /** The code of the last SMS sent to this phone (E.164 or national digits), or null. For tests. */
    public static String lastSmsCode(String phone) {
        ApiServer server;
        synchronized (ApiServer.class) {
            server = running;
        }
        String wanted = digits(phone);
        if (server == null || wanted.isEmpty()) {
            return null;
        }
        synchronized (server) {
            for (Map.Entry<String, String> sent : server.lastCodes.entrySet()) {
                if (digits(sent.getKey()).endsWith(wanted)) {
                    return sent.getValue();
                }
            }
        }
        return null;
    }

    private ApiServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        data = Data.load(dataDir.resolve("data.json"));
        views = new Views(data);
        on("GET", "home-new", true, c -> views.home(c, false));
        on("GET", "child/home", true, c -> views.home(c, true));
        on("GET", "api/categories", true, c -> views.categories(c, "used"));
        on("GET", "api/categories/all", true, c -> views.categories(c, "all"));
        on("GET", "api/child/categories", true, c -> views.categories(c, "child"));
        on("GET", "api/phone-verify/regions", false, this::smsRegions);
        on("GET", "api/issues/search", true, c -> views.search(c, false));
        on("GET", "api/issues/child/search", true, c -> views.search(c, true));
        on("GET", "api/issues/favorites", true, c -> views.favourites(c, false));
        on("GET", "api/issues/child/favorites", true, c -> views.favourites(c, true));
        on("GET", "api/issues/*/pages", true, views::pages);
        on("GET", "api/issues/*", true, views::issueOrSection);
        on("POST", "api/issues/last-read-page", true, views::lastReadPage);
        on("POST", "api/issues/*/favorite", true, views::toggleFavourite);
        on("GET", "api/titles/*", true, views::title);
        on("GET", "api/*", true, views::itemsByCategory);
        on("GET", "playlists/*", true, views::playlist);
        on("GET", "notifications", true, views::notifications);
        on("GET", "faq/*", true, views::faq);
        on("GET", "api/*/*/android", false, this::document);
        on("GET", "profiles", true, c -> obj("profiles", array(List.of(profile(c, c.account)))));
        on("GET", "profiles/me/android", true, c -> profile(c, c.account));
        on("PUT", "api/users", true, this::editProfile);
        on("POST", "terms/*/sign", true, this::signTerms);
        on("POST", "profiles/me/categories", true, this::saveCategories);
        on("POST", "zed/subscribe/playstore", true, this::subscribe);
        on("POST", "ganhamais/api/app/user-missions/task/install-app/claim", true, this::claimInstall);
        on("POST", "api/phone-verify/send-sms", false, this::sendSms);
        on("POST", "api/phone-verify/code", false, this::verifySms);
        on("POST", "api/new-login", false, this::newLogin);
        on("POST", "checar", false, this::checkNumber);
        on("POST", "signup", false, this::signup);
        on("POST", "api/login/monetolab", false, this::clientVoucherLogin);
        on("POST", "api/login/partners/internal", false, c -> partnerLogin(c, partnerById(c.str("idp"))));
        on("POST", "api/login/*", false, this::partnerVoucherLogin);
        on("GET", "external-api/check-ip", false, this::checkIp);
        on("GET", "external-api/regions/*/partners", false, this::partners);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "api-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/images/", this::image);
        http.createContext("/", this::handle);
        http.start();
    }

    private void on(String method, String path, boolean signedIn, Handler handler) {
        routes.add(new Route(method, path.split("/"), signedIn, handler));
    }

    // ---- transport

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        Call call = null;
        try {
            call = new Call(exchange);
            synchronized (this) {
                answer = dispatch(call);
            }
        } catch (ApiError e) {
            status = e.status;
            answer = obj("statusCode", e.status, "message", e.getMessage());
        } catch (JsonParseException | IllegalStateException | NumberFormatException | UnsupportedOperationException e) {
            status = 400;
            answer = obj("statusCode", 400, "message", "Requisição inválida: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = obj("statusCode", 500, "message", "Erro no servidor: " + e);
        }
        if (call != null && call.account != null) {
            exchange.getResponseHeaders().set("active-subscription", String.valueOf(call.account.subscribed()));
        }
        boolean page = answer != null && answer.isJsonPrimitive();
        send(exchange, status, page ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                page ? answer.getAsString() : GSON.toJson(answer == null ? new JsonObject() : answer));
    }

    private JsonElement dispatch(Call call) {
        boolean pathKnown = false;
        for (Route route : routes) {
            if (!matches(route.path, call)) {
                continue;
            }
            pathKnown = true;
            if (route.method.equals(call.method)) {
                if (route.signedIn) {
                    call.account = signedIn(call);
                }
                return route.handler.handle(call);
            }
        }
        Data.Partner partner = partnerByEndpoint(String.join("/", call.path));
        if (call.method.equals("POST") && partner != null) {
            return partnerLogin(call, partner);
        }
        throw new ApiError(pathKnown ? 405 : 404, "Rota desconhecida: " + call.method + " /" + String.join("/", call.path));
    }

    private static boolean matches(String[] pattern, Call call) {
        call.params.clear();
        if (pattern.length != call.path.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].equals("*")) {
                call.params.add(call.path[i]);
            } else if (!pattern[i].equals(call.path[i])) {
                return false;
            }
        }
        return true;
    }

    private Data.Account signedIn(Call call) {
        String header = call.exchange.getRequestHeaders().getFirst("Authorization");
        Data.Account account = header == null || !header.startsWith("Bearer ") ? null : sessions.get(header.substring(7).trim());
        if (account == null) {
            throw new ApiError(401, header == null ? "Acesso sem token" : "Sessão inválida ou expirada");
        }
        return account;
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        Path file = dataDir.resolve("images").resolve(name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || !Files.isRegularFile(file)) {
            send(exchange, 404, "application/json; charset=utf-8", GSON.toJson(obj("statusCode", 404, "message", "Imagem não encontrada")));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".mp4") ? "video/mp4" : "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- JSON and text helpers

    /** A JSON object from key, value pairs; null values are left out when written. */
    static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            object.add((String) pairs[i], value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        }
        return object;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    static String date(long millis) {
        return BACKEND_DATE.format(Instant.ofEpochMilli(millis));
    }

    static String digits(String text) {
        return text == null ? "" : text.replaceAll("\\D", "");
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Login values as partners compare them: no case, spaces or mask characters. */
    private static String plain(String text) {
        return text == null ? "" : text.toLowerCase(Locale.ROOT).replaceAll("[\\s.()/-]", "");
    }

    // ---- accounts and sign-in

    JsonObject profile(Call call, Data.Account account) {
        return obj("id", account.id, "name", account.name, "age", account.age, "picture", call.image(account.picture),
                "signedTerms", obj("privacyPolicy", account.privacyPolicy, "termsOfService", account.termsOfService),
                "subscription", obj("active", account.subscribed(), "type", account.subscriptionType,
                        "renewalDate", account.subscribedUntil == 0 ? null : date(account.subscribedUntil)),
                "email", account.email, "msisdn", account.phone, "region", account.region,
                "show_banner_club", account.showBannerClub, "is_vivo", account.isVivo, "show_store", account.showStore);
    }

    /** Issues a new token for the account: the Login answer. */
    private JsonElement signIn(Call call, Data.Account account) {
        // Sessions live only in this in-memory map and no route removes a token, so a token stays
        // valid until the server stops.
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        call.account = account;
        return obj("token", token, "profile", obj("selectedFavorites", !account.categories.isEmpty()));
    }

    private Data.Account newAccount(String phone, String region) {
        Data.Account account = new Data.Account();
        account.id = String.valueOf(nextAccountId++);
        account.phone = phone;
        account.region = blank(region) ? "BR" : region.toUpperCase(Locale.ROOT);
        data.accounts.add(account);
        return account;
    }

    private Data.Account accountByPhone(String phone) {
        return data.accounts.stream().filter(a -> phone.equals(a.phone)).findFirst().orElse(null);
    }

    private Data.Account accountForPhone(String phone, String region) {
        Data.Account account = accountByPhone(phone);
        return account != null ? account : newAccount(phone, region);
    }

    /** The phone in a Firebase stand-in ID token "stub-idtoken:+<E.164>". */
    private static String phoneFromIdToken(String token) {
        // Takes the phone number from the text form "stub-idtoken:+<8 to 15 digits>" and checks
        // nothing else. A Firebase ID token is a signed JWT whose signature and expiry a server
        // verifies, and this stub verifies neither. For example, "stub-idtoken:+5511987654321"
        // gives "+5511987654321", and any other form is a 400.
        String prefix = "stub-idtoken:";
        if (token == null || !token.startsWith(prefix) || !token.substring(prefix.length()).matches("\\+\\d{8,15}")) {
            throw new ApiError(400, "Token de autenticação inválido");
        }
        return token.substring(prefix.length());
    }

    private static void checkEmail(String email) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "E-mail inválido");
        }
    }

    private Data.Region region(String id) {
        return data.regions.stream().filter(r -> r.id.equals(id)).findFirst()
                .orElseThrow(() -> new ApiError(404, "Região desconhecida: " + id));
    }

    private JsonElement smsRegions(Call call) {
        String iso = String.valueOf(call.query.get("isoCode")).replace("\"", "");
        List<Data.Region> regions = new ArrayList<>(data.regions);
        regions.sort((a, b) -> Boolean.compare(!a.isoCode.equalsIgnoreCase(iso), !b.isoCode.equalsIgnoreCase(iso)));
        return GSON.toJsonTree(regions);
    }

    private JsonElement sendSms(Call call) {
        Data.Region region = call.str("regionId") == null ? data.regions.get(0) : data.regions.stream()
                .filter(r -> r.id.equals(call.str("regionId"))).findFirst().orElseThrow(() -> new ApiError(400, "Região inválida"));
        String number = digits(call.str("phoneNumber"));
        if (number.length() != region.maskPattern.replaceAll("[^#]", "").length()) {
            throw new ApiError(400, "Número de telefone inválido para " + region.name);
        }
        String phone = "+" + region.areaCode + number;
        String code = String.format("%06d", random.nextInt(1_000_000));
        String token = UUID.randomUUID().toString();
        long expiresAt = System.currentTimeMillis() + SMS_LIFETIME;
        smsChecks.put(token, new SmsCheck(phone, region.isoCode, code, expiresAt));
        lastCodes.put(phone, code);
        // No SMS is sent here: the six-digit code only goes to standard output and to lastCodes,
        // where lastSmsCode reads it for tests.
        System.out.println("SMS to " + phone + ": " + code);
        return obj("token", token, "expiresAt", date(expiresAt));
    }

    private JsonElement verifySms(Call call) {
        SmsCheck check = smsChecks.get(String.valueOf(call.str("token")));
        if (check == null) {
            throw new ApiError(400, "Código não solicitado ou já usado");
        }
        if (System.currentTimeMillis() > check.expiresAt) {
            smsChecks.remove(call.str("token"));
            throw new ApiError(400, "Código expirado: peça um novo");
        }
        if (!check.code.equals(digits(call.str("code")))) {
            throw new ApiError(400, "Código inválido");
        }
        smsChecks.remove(call.str("token"));
        return signIn(call, accountForPhone(check.phone, check.region));
    }

    private JsonElement newLogin(Call call) {
        String country = call.str("countryCode");
        if (call.str("authorizationCode") != null) {
            return signIn(call, accountForPhone(phoneFromIdToken(call.str("authorizationCode")), country));
        }
        if (call.str("cellphone") != null) {
            String number = digits(call.str("cellphone"));
            if (number.length() < 8) {
                throw new ApiError(400, "Telefone inválido");
            }
            return signIn(call, accountForPhone("+" + number, country));
        }
        Data.Account buyer = purchases.get(String.valueOf(call.str("purchaseToken")));
        if (buyer != null) {
            return signIn(call, buyer);
        }
        Data.Account guest = newAccount(null, country);
        guest.guest = true;
        return signIn(call, guest);
    }

    private JsonElement checkNumber(Call call) {
        String number = digits(call.str("cellphone"));
        return obj("cellphone", number, "exists", !number.isEmpty() && accountByPhone("+" + number) != null);
    }

    private JsonElement signup(Call call) {
        if (blank(call.str("name"))) {
            throw new ApiError(400, "Informe o nome");
        }
        checkEmail(call.str("email"));
        String phone = call.str("authorizationCode") == null ? null : phoneFromIdToken(call.str("authorizationCode"));
        if (phone != null && accountByPhone(phone) != null) {
            throw new ApiError(409, "Este telefone já tem uma conta");
        }
        String facebookId = null;
        if (call.str("accessToken") != null) {
            // A Facebook access token is taken as "stub-fbtoken:<id>", and the text after the
            // 13-character prefix is used as the Facebook id. Facebook is never asked whether the
            // token is real, and the bare prefix alone is refused.
            if (!call.str("accessToken").startsWith("stub-fbtoken:") || call.str("accessToken").length() == 13) {
                throw new ApiError(400, "Token do Facebook inválido");
            }
            String id = call.str("accessToken").substring(13);
            if (data.accounts.stream().anyMatch(a -> id.equals(a.facebookId))) {
                throw new ApiError(409, "Esta conta do Facebook já está em uso");
            }
            facebookId = id;
        }
        Data.Account account = newAccount(phone, call.str("countryCode"));
        account.name = call.str("name").trim();
        account.email = call.str("email");
        account.facebookId = facebookId;
        account.guest = phone == null && facebookId == null;
        return signIn(call, account);
    }

    private Data.Account voucherAccount(Data.Voucher voucher, String region) {
        for (Data.Account account : data.accounts) {
            if (voucher.code.equals(account.voucher)) {
                return account;
            }
        }
        Data.Account account = newAccount(null, region);
        account.voucher = voucher.code;
        account.subscriptionType = "voucher";
        account.subscribedUntil = System.currentTimeMillis() + voucher.days * DAY;
        return account;
    }

    private JsonElement clientVoucherLogin(Call call) {
        for (Data.Voucher voucher : data.vouchers) {
            if (voucher.client != null && voucher.client.equalsIgnoreCase(String.valueOf(call.str("clientId")).trim())
                    && voucher.code.equalsIgnoreCase(String.valueOf(call.str("voucher")).trim())) {
                return signIn(call, voucherAccount(voucher, call.str("countryCode")));
            }
        }
        throw new ApiError(400, "Cliente ou voucher inválido");
    }

    private JsonElement partnerVoucherLogin(Call call) {
        for (Data.Voucher voucher : data.vouchers) {
            if (voucher.partner != null && voucher.partner.equalsIgnoreCase(call.param(0))
                    && voucher.code.equalsIgnoreCase(String.valueOf(call.str("voucher")).trim())) {
                return signIn(call, voucherAccount(voucher, call.str("flag")));
            }
        }
        throw new ApiError(400, "Voucher inválido");
    }

    private Data.Partner partnerById(String id) {
        return data.partners.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
    }

    private Data.Partner partnerByEndpoint(String path) {
        return data.partners.stream().filter(p -> path.equals(p.urlEndpoint)).findFirst().orElse(null);
    }

    /** Partner sign-in: "login" (or "key"), "password" and any further field the account holds must match. */
    private JsonElement partnerLogin(Call call, Data.Partner partner) {
        if (partner == null) {
            throw new ApiError(400, "Parceiro desconhecido");
        }
        String login = plain(call.str("login") != null ? call.str("login") : call.str("key"));
        for (Data.Account account : data.accounts) {
            if (partner.id.equals(account.partner) && !login.isEmpty() && login.equals(plain(account.login))
                    && account.password.equals(call.str("password"))
                    && account.fields.entrySet().stream().allMatch(f -> plain(f.getValue()).equals(plain(call.str(f.getKey()))))) {
                return signIn(call, account);
            }
        }
        throw new ApiError(400, "Login e/ou senha inválido(s)");
    }

    private JsonElement checkIp(Call call) {
        String language = String.valueOf(call.exchange.getRequestHeaders().getFirst("Accept-Language"));
        // The region comes from the country part of the Accept-Language header, not from the
        // caller's IP address. For example, "pt-BR" selects the region whose isoCode is BR. A
        // missing header reads as "null" and matches nothing, so it falls back to the first
        // region, as any other miss does.
        Data.Region here = data.regions.stream().filter(r -> language.toUpperCase(Locale.ROOT).matches("[A-Z]{2,3}[_-]" + r.isoCode + "\\b.*"))
                .findFirst().orElse(data.regions.get(0));
        return obj("ip", call.exchange.getRemoteAddress().getAddress().getHostAddress(), "region", here, "regions", data.regions);
    }

    private JsonElement partners(Call call) {
        Data.Region region = region(call.param(0));
        List<JsonObject> list = new ArrayList<>();
        for (Data.Partner partner : data.partners) {
            if (partner.region.equals(region.id)) {
                list.add(obj("id", partner.id, "idp", partner.idp, "name", partner.name, "thumbnailUrl", call.image(partner.image),
                        "integrationZed", partner.integrationZed, "url_endpoint", partner.urlEndpoint, "fields", partner.fields));
            }
        }
        return array(list);
    }

    /** The terms or the policy as a page, for the app's web view: api/{termsofservice|privacypolicy}/{isoCode}/android. */
    private JsonElement document(Call call) {
        String page = data.documents.get(call.param(0));
        if (page == null || data.regions.stream().noneMatch(r -> r.isoCode.equalsIgnoreCase(call.param(1)))) {
            throw new ApiError(404, "Documento desconhecido: " + call.param(0) + "/" + call.param(1));
        }
        return new com.google.gson.JsonPrimitive(page);
    }

    // ---- signed-in account routes

    private JsonElement editProfile(Call call) {
        Data.Account account = call.account;
        if (call.body.has("name") && blank(call.str("name"))) {
            throw new ApiError(400, "Informe o nome");
        }
        if (call.body.has("email")) {
            checkEmail(call.str("email"));
        }
        String phone = call.str("authorizationCode") != null ? phoneFromIdToken(call.str("authorizationCode"))
                : call.str("newCellphone") != null ? "+" + digits(call.str("newCellphone")) : null;
        if (phone != null && accountByPhone(phone) != null && accountByPhone(phone) != account) {
            throw new ApiError(409, "Este telefone já pertence a outra conta");
        }
        if (call.body.has("name")) {
            account.name = call.str("name").trim();
        }
        if (call.body.has("email")) {
            account.email = call.str("email");
        }
        if (phone != null) {
            account.phone = phone;
        }
        return profile(call, account);
    }

    private JsonElement signTerms(Call call) {
        switch (call.param(0)) {
            case "termsOfService" -> call.account.termsOfService = true;
            case "privacyPolicy" -> call.account.privacyPolicy = true;
            default -> throw new ApiError(404, "Termo desconhecido: " + call.param(0));
        }
        return obj("termsOfService", call.account.termsOfService, "privacyPolicy", call.account.privacyPolicy);
    }

    private JsonElement saveCategories(Call call) {
        List<Integer> chosen = new ArrayList<>();
        if (call.body.has("categories")) {
            for (JsonElement id : call.body.getAsJsonArray("categories")) {
                if (data.categories.stream().noneMatch(c -> c.id == id.getAsInt())) {
                    throw new ApiError(400, "Categoria desconhecida: " + id);
                }
                chosen.add(id.getAsInt());
            }
        }
        if (chosen.isEmpty()) {
            throw new ApiError(400, "Escolha ao menos uma categoria");
        }
        call.account.categories = chosen;
        return obj("categories", chosen);
    }

    private JsonElement subscribe(Call call) {
        Data.Product product = data.products.stream().filter(p -> p.sku.equals(call.str("productId"))).findFirst()
                .orElseThrow(() -> new ApiError(400, "Produto desconhecido: " + call.str("productId")));
        String token = call.str("purchaseToken");
        if (blank(token)) {
            throw new ApiError(400, "Compra sem token");
        }
        if (purchases.containsKey(token) && purchases.get(token) != call.account) {
            throw new ApiError(409, "Esta compra já pertence a outra conta");
        }
        // The purchase token is taken as given: nothing asks Google Play whether the purchase
        // exists. The subscription then runs for product.days days from now.
        purchases.put(token, call.account);
        call.account.subscriptionType = "android";
        call.account.subscribedUntil = System.currentTimeMillis() + product.days * DAY;
        return obj("productId", product.sku, "active", true, "renewalDate", date(call.account.subscribedUntil));
    }

    private JsonElement claimInstall(Call call) {
        String token = call.str("token");
        if (blank(token)) {
            throw new ApiError(400, "Token de instalação ausente");
        }
        if (claims.containsKey(token)) {
            throw new ApiError(409, "Esta instalação já foi resgatada");
        }
        claims.put(token, call.account);
        return obj("token", token, "claimed", true);
    }
}
