package stubs.identity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local stand-in for the identity service that the identity SDK (com.cylara.identity) signs in
 * with. It keeps accounts, sessions, one-time codes and password resets in memory (the accounts of
 * resources/stubs/identity/accounts.json to start with) and answers the SDK's endpoints with the
 * service's envelope: {"result":{"code","message","description"},"idm_tx_ref", ...}, where a
 * failure carries in its description the wording that the SDK classifies. Mail that the service
 * would send (one-time codes, password reset links) goes to an in-memory mailbox and stdout.
 * Third-party tokens are JWTs whose payload "sub" (and "email") name the user, or opaque strings
 * that name the user themselves. Also answers email validation at /email-validation/. Passkeys
 * (api/webauthn/*): a signed-in user registers one with the attestation that the device's
 * credential provider made for the service's challenge (its P-256 public key is kept), and a sign-in
 * with a passkey is accepted when the provider signed the challenge with that key.
 */
public final class IdentityServer {
    public static final int PORT = 8322;
    static final Duration CODE_LIFETIME = Duration.ofMinutes(10);
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$");
    private static final Pattern QUERY_MAIL = Pattern.compile("mail eq \"(.*)\"");
    static final String RELYING_PARTY = "qualara.example";

    private static HttpServer server;
    private static final Map<String, JsonObject> accounts = new HashMap<>();
    private static final Map<String, String> sessions = new HashMap<>();
    private static final Map<String, String[]> codes = new HashMap<>();
    private static final Map<String, List<String>> mailbox = new HashMap<>();
    private static final Map<String, JsonObject> ceremonies = new HashMap<>();
    private static final Map<String, JsonObject> passkeys = new HashMap<>();
    private static final Random random = new Random();
    private static long clockOffset;

    private IdentityServer() {}

    public static synchronized void start() throws IOException {
        if (server != null) return;
        load();
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        } catch (BindException e) {
            // Another run on this machine holds the port: this one keeps its own accounts elsewhere.
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        }
        server.createContext("/", IdentityServer::handle);
        server.start();
    }

    /** Where this run's service answers. */
    public static synchronized String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Forgets what runs changed: the accounts are those of the data file again. */
    public static synchronized void load() throws IOException {
        accounts.clear();
        sessions.clear();
        codes.clear();
        mailbox.clear();
        ceremonies.clear();
        passkeys.clear();
        clockOffset = 0;
        try (InputStream in = IdentityServer.class.getResourceAsStream("/stubs/identity/accounts.json")) {
            for (JsonElement account : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject object = account.getAsJsonObject();
                accounts.put(object.get("mail").getAsString(), object);
            }
        }
    }

    /** The mail sent to an address, oldest first. */
    public static synchronized List<String> mailbox(String email) {
        return new ArrayList<>(mailbox.getOrDefault(email, new ArrayList<>()));
    }

    /** Moves the service's clock on, as when a user takes a while to type a code. */
    public static synchronized void advanceClock(Duration duration) {
        clockOffset += duration.toMillis();
    }

    private static long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        Headers in = exchange.getRequestHeaders();
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        String method = exchange.getRequestMethod();
        String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject reply;
        if (path.equals("/email-validation")) {
            String email = JsonParser.parseString(raw).getAsJsonObject().get("email").getAsString();
            reply = new JsonObject();
            reply.addProperty("status", EMAIL.matcher(email).matches() ? "valid" : "invalid");
            reply.addProperty("address", email);
            send(exchange, 200, reply);
            return;
        }
        try {
            reply = route(method + " " + path, in, raw);
        } catch (Failure failure) {
            reply = envelope(failure.code, failure.description);
            if (failure.authId != null) reply.add("authcontext", authContext(failure.authId));
        }
        reply.addProperty("idm_tx_ref", in.getFirst("idm_tx_ref") == null ? "" : in.getFirst("idm_tx_ref"));
        send(exchange, reply.getAsJsonObject("result").get("code").getAsInt(), reply);
    }

    private static JsonObject route(String call, Headers in, String raw) {
        switch (call) {
            case "GET /api/profile/email/session": {
                JsonObject account = accounts.get(in.getFirst("X-IDM-Username"));
                if (account == null) throw new Failure(404, "Profile not found");
                if (!account.has("password") || !account.get("password").getAsString().equals(in.getFirst("X-IDM-Password"))) {
                    throw new Failure(401, "Authentication Failed");
                }
                return session(account, in, false);
            }
            case "GET /api/profile/google/session":
            case "GET /api/profile/facebook/session":
            case "GET /api/profile/apple/session":
                return session(thirdPartyAccount(call, in), in, true);
            case "POST /api/profile/email/register":
                return register(JsonParser.parseString(raw).getAsJsonObject(), null, null, in);
            case "POST /api/profile/google/register":
            case "POST /api/profile/facebook/register":
            case "POST /api/profile/apple/register": {
                String provider = provider(call);
                String[] user = tokenUser(thirdPartyToken(provider, in));
                JsonObject body = JsonParser.parseString(raw).getAsJsonObject();
                if (!body.has("mail") && user[1] != null) body.addProperty("mail", user[1]);
                if (!body.has("mail")) body.addProperty("mail", user[0] + "@" + provider + ".invalid");
                return register(body, provider + "Id", user[0], in);
            }
            case "GET /api/profile":
                return profileReply(signedIn(in.getFirst("fr_token")));
            case "PATCH /api/profile":
                return patch(signedIn(in.getFirst("fr_token")), in, JsonParser.parseString(raw).getAsJsonArray());
            case "DELETE /api/profile": {
                JsonObject account = signedIn(in.getFirst("session_token"));
                accounts.remove(account.get("mail").getAsString());
                sessions.values().removeIf(email -> email.equals(account.get("mail").getAsString()));
                return envelope(200, "Profile deleted");
            }
            case "GET /api/vppa/consent":
                signedIn(in.getFirst("fr_token")).addProperty("vppaAccepted", true);
                return envelope(200, "Consent recorded");
            case "GET /api/session/validate":
                signedIn(in.getFirst("fr_token"));
                return envelope(200, "Session is valid");
            case "POST /api/sessions/logout":
                sessions.remove(in.getFirst("tokenId"));
                return envelope(200, "Logged out");
            case "GET /api/otp/init": {
                String email = in.getFirst("X-IDM-Username");
                if (!accounts.containsKey(email)) throw new Failure(404, "Account does not exist");
                String authId = UUID.randomUUID().toString();
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(authId, new String[] {email, code, String.valueOf(now() + CODE_LIFETIME.toMillis()), in.getFirst("otp-reason")});
                mail(email, "Your one-time code is " + code);
                JsonObject reply = envelope(200, "Code sent");
                reply.add("authcontext", authContext(authId));
                return reply;
            }
            case "GET /api/otp/validate": {
                String authId = in.getFirst("X-IDM-Auth-ID") != null ? in.getFirst("X-IDM-Auth-ID") : in.getFirst("X-IDM-Auth-Context");
                String[] pending = codes.get(authId);
                if (pending == null || now() > Long.parseLong(pending[2])) throw new Failure(401, "Session has timed out.");
                if (!pending[1].equals(in.getFirst("X-IDM-Password"))) throw new Failure(401, "Authentication Failed", authId);
                codes.remove(authId);
                JsonObject account = accounts.get(pending[0]);
                if ("email-verification".equals(pending[3])) account.addProperty("emailVerified", true);
                return session(account, in, false);
            }
            case "POST /api/password/otp": {
                JsonObject account = signedIn(in.getFirst("fr_token"));
                account.addProperty("password", checkedPassword(in.getFirst("X-IDM-NewPassword")));
                return envelope(200, "Password updated");
            }
            case "POST /api/password/reset":
                return passwordReset(JsonParser.parseString(raw).getAsJsonObject(), in);
            case "POST /api/webauthn/initiate":
                return passkeyInitiate(in);
            case "POST /api/webauthn/finalize":
                return passkeyFinalize(in, raw);
            case "GET /api/webauthn/devices": {
                String email = signedIn(in.getFirst("fr_token")).get("mail").getAsString();
                JsonArray devices = new JsonArray();
                passkeys.forEach((id, passkey) -> {
                    if (!passkey.get("mail").getAsString().equals(email)) return;
                    JsonObject device = new JsonObject();
                    device.addProperty("_id", id);
                    device.addProperty("deviceName", passkey.get("deviceName").getAsString());
                    devices.add(device);
                });
                JsonObject reply = envelope(200, "OK");
                reply.add("devices", devices);
                return reply;
            }
            default:
                throw new Failure(404, "No such endpoint: " + call);
        }
    }

    /** The three steps of a reset, told apart by the body: the address, then token and code, then also the password. */
    private static JsonObject passwordReset(JsonObject body, Headers in) {
        JsonObject input = body.getAsJsonObject("input");
        JsonObject reset = new JsonObject();
        if (input.has("queryFilter")) {
            Matcher matcher = QUERY_MAIL.matcher(input.get("queryFilter").getAsString());
            String email = matcher.find() ? matcher.group(1) : "";
            if (accounts.containsKey(email)) {
                String token = UUID.randomUUID().toString();
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(token, new String[] {email, code, String.valueOf(now() + CODE_LIFETIME.toMillis()), "reset"});
                String link = in.getFirst("x-idm-brand-url") != null ? in.getFirst("x-idm-brand-url") : "https://profile.qualara.example/reset";
                mail(email, "Reset your password: " + link + "?idm_dl=create-new-password&token=" + token + "&code=" + code);
            }
            reset.addProperty("tag", "initialRequest");
            reset.addProperty("type", "email");
            reset.addProperty("token", "");
        } else {
            String[] pending = codes.get(body.get("token").getAsString());
            if (pending == null || now() > Long.parseLong(pending[2]) || !pending[1].equals(input.get("code").getAsString())) {
                throw new Failure(401, "Password reset link is invalid or has expired");
            }
            codes.remove(body.get("token").getAsString());
            if (input.has("password")) {
                JsonObject account = accounts.get(pending[0]);
                account.addProperty("password", checkedPassword(input.get("password").getAsString()));
                return session(account, in, false);
            }
            String token = UUID.randomUUID().toString();
            codes.put(token, pending);
            reset.addProperty("tag", "end");
            reset.addProperty("type", "reset");
            reset.addProperty("token", token);
        }
        JsonObject reply = envelope(200, "Password reset");
        reply.add("passwordreset", reset);
        return reply;
    }

    /** A challenge for a passkey ceremony: registration for the signed-in user, or a sign-in. */
    private static JsonObject passkeyInitiate(Headers in) {
        boolean registration = "registration".equals(in.getFirst("webauthn-mode"));
        byte[] challenge = new byte[32];
        random.nextBytes(challenge);
        JsonObject ceremony = new JsonObject();
        ceremony.addProperty("mode", registration ? "registration" : "authentication");
        ceremony.addProperty("challenge", Base64.getUrlEncoder().withoutPadding().encodeToString(challenge));
        JsonObject metadata = new JsonObject();
        metadata.addProperty("challenge", Base64.getEncoder().encodeToString(challenge));
        metadata.addProperty("timeout", "60000");
        metadata.addProperty("_relyingPartyId", RELYING_PARTY);
        metadata.addProperty("userVerification", "preferred");
        if (registration) {
            JsonObject account = signedIn(in.getFirst("fr_token"));
            ceremony.addProperty("mail", account.get("mail").getAsString());
            metadata.addProperty("relyingPartyName", "News");
            metadata.addProperty("userName", account.get("mail").getAsString());
            metadata.addProperty("userId", Base64.getUrlEncoder().withoutPadding().encodeToString(account.get("_id").getAsString().getBytes(StandardCharsets.UTF_8)));
            metadata.addProperty("displayName", account.has("givenName") ? account.get("givenName").getAsString() : account.get("mail").getAsString());
            metadata.addProperty("pubKeyCredParams", "[{\"type\":\"public-key\",\"alg\":-7}]");
            metadata.addProperty("attestationPreference", "none");
            metadata.addProperty("authenticatorSelection", "{\"residentKey\":\"required\",\"userVerification\":\"preferred\"}");
        }
        String authId = UUID.randomUUID().toString();
        ceremonies.put(authId, ceremony);
        JsonObject context = authContext(authId);
        context.add("metadata", metadata);
        JsonObject reply = envelope(200, "OK");
        reply.add("authcontext", context);
        return reply;
    }

    /**
     * Ends a ceremony with what the device's provider answered ("ERROR::..." when it failed): the
     * client data must carry the ceremony's challenge, the authenticator data the relying party's
     * hash; a sign-in's signature must verify with the passkey's stored public key.
     */
    private static JsonObject passkeyFinalize(Headers in, String raw) {
        JsonObject ceremony = ceremonies.remove(in.getFirst("X-IDM-Auth-ID"));
        if (ceremony == null) throw new Failure(401, "Session has timed out.");
        String[] parts = raw.split("::");
        if (parts[0].equals("ERROR")) throw new Failure(400, "Passkey ceremony failed on the device: " + raw.substring(7));
        boolean registration = ceremony.get("mode").getAsString().equals("registration");
        JsonObject clientData = JsonParser.parseString(parts[0]).getAsJsonObject();
        if (!clientData.get("type").getAsString().equals(registration ? "webauthn.create" : "webauthn.get")
                || !clientData.get("challenge").getAsString().equals(ceremony.get("challenge").getAsString())) {
            throw new Failure(401, "Authentication Failed");
        }
        try {
            byte[] rpIdHash = MessageDigest.getInstance("SHA-256").digest(RELYING_PARTY.getBytes(StandardCharsets.UTF_8));
            if (registration) {
                Map<?, ?> attestation = (Map<?, ?>) cbor(ByteBuffer.wrap(decimals(parts[1])));
                ByteBuffer authData = ByteBuffer.wrap((byte[]) attestation.get("authData"));
                byte[] hash = new byte[32];
                authData.get(hash).position(53);
                byte[] id = new byte[authData.getShort() & 0xffff];
                authData.get(id);
                Map<?, ?> key = (Map<?, ?>) cbor(authData);
                if (!Arrays.equals(hash, rpIdHash) || !Long.valueOf(-7).equals(key.get(3L))) throw new Failure(400, "Passkey attestation is invalid");
                JsonObject passkey = new JsonObject();
                passkey.addProperty("mail", ceremony.get("mail").getAsString());
                passkey.addProperty("x", Base64.getEncoder().encodeToString((byte[]) key.get(-2L)));
                passkey.addProperty("y", Base64.getEncoder().encodeToString((byte[]) key.get(-3L)));
                passkey.addProperty("signCount", 0);
                passkey.addProperty("deviceName", "Passkey " + (passkeys.size() + 1));
                passkeys.put(Base64.getUrlEncoder().withoutPadding().encodeToString(id), passkey);
                return envelope(200, "Passkey registered");
            }
            JsonObject passkey = passkeys.get(parts[3]);
            byte[] authData = decimals(parts[1]);
            if (passkey == null || !accounts.containsKey(passkey.get("mail").getAsString())
                    || !Arrays.equals(Arrays.copyOf(authData, 32), rpIdHash)
                    || ByteBuffer.wrap(authData, 33, 4).getInt() <= passkey.get("signCount").getAsInt()) {
                throw new Failure(401, "Authentication Failed");
            }
            AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
            parameters.init(new ECGenParameterSpec("secp256r1"));
            ECPoint point = new ECPoint(new BigInteger(1, Base64.getDecoder().decode(passkey.get("x").getAsString())),
                new BigInteger(1, Base64.getDecoder().decode(passkey.get("y").getAsString())));
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initVerify(KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(point, parameters.getParameterSpec(ECParameterSpec.class))));
            signature.update(authData);
            signature.update(MessageDigest.getInstance("SHA-256").digest(parts[0].getBytes(StandardCharsets.UTF_8)));
            if (!signature.verify(decimals(parts[2]))) throw new Failure(401, "Authentication Failed");
            passkey.addProperty("signCount", ByteBuffer.wrap(authData, 33, 4).getInt());
            return session(accounts.get(passkey.get("mail").getAsString()), in, false);
        } catch (GeneralSecurityException | RuntimeException e) {
            if (e instanceof Failure) throw (Failure) e;
            throw new Failure(401, "Authentication Failed");
        }
    }

    /** Bytes sent as comma-separated signed decimals. */
    private static byte[] decimals(String text) {
        String[] values = text.split(",");
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) data[i] = Byte.parseByte(values[i].trim());
        return data;
    }

    /** One CBOR item: integers, byte and text strings, arrays and maps. */
    private static Object cbor(ByteBuffer in) {
        int head = in.get() & 0xff;
        int major = head >> 5;
        int info = head & 31;
        long value = info < 24 ? info : info == 24 ? in.get() & 0xff : info == 25 ? in.getShort() & 0xffff : in.getInt() & 0xffffffffL;
        switch (major) {
            case 0: return value;
            case 1: return -1 - value;
            case 2:
            case 3: {
                byte[] data = new byte[(int) value];
                in.get(data);
                return major == 2 ? data : new String(data, StandardCharsets.UTF_8);
            }
            case 4: {
                List<Object> items = new ArrayList<>();
                for (long i = 0; i < value; i++) items.add(cbor(in));
                return items;
            }
            case 5: {
                Map<Object, Object> items = new HashMap<>();
                for (long i = 0; i < value; i++) items.put(cbor(in), cbor(in));
                return items;
            }
            default: throw new Failure(400, "Passkey attestation is invalid");
        }
    }

    private static JsonObject register(JsonObject body, String idField, String id, Headers in) {
        String email = body.has("mail") ? body.get("mail").getAsString() : "";
        if (!EMAIL.matcher(email).matches()) throw new Failure(400, "Registration failed because email address format is invalid");
        if (accounts.containsKey(email) || (idField != null && findBy(idField, id) != null)) {
            throw new Failure(409, "Registration failed because attributes for account creation already exist");
        }
        JsonObject account = body.deepCopy();
        if (body.has("password")) account.addProperty("password", checkedPassword(body.get("password").getAsString()));
        if (idField != null) account.addProperty(idField, id);
        account.addProperty("_id", UUID.randomUUID().toString());
        account.addProperty("_rev", "1");
        account.addProperty("userName", email);
        account.addProperty("emailVerified", false);
        account.addProperty("vppaAccepted", "true".equals(in.getFirst("vppa_re_opt_in")));
        accounts.put(email, account);
        return profileReply(account);
    }

    private static JsonObject patch(JsonObject account, Headers in, JsonArray operations) {
        if (!account.get("_rev").getAsString().equals(in.getFirst("X-IDM-Update-Rev"))) {
            throw new Failure(412, "Profile revision does not match the current revision");
        }
        for (JsonElement element : operations) {
            JsonObject operation = element.getAsJsonObject();
            String field = operation.get("field").getAsString();
            boolean remove = !operation.has("value") || (operation.has("operation") && operation.get("operation").getAsString().equals("remove"));
            if (field.equals("password")) {
                if (!account.get("password").getAsString().equals(in.getFirst("X-IDM-Reauth-Password"))) {
                    throw new Failure(401, "Authentication Failed");
                }
                account.addProperty("password", checkedPassword(operation.get("value").getAsString()));
            } else if (remove) {
                account.remove(field);
            } else {
                account.add(field, operation.get("value"));
            }
        }
        account.addProperty("_rev", String.valueOf(account.get("_rev").getAsInt() + 1));
        return profileReply(account);
    }

    /**
     * A session for the account. Consent that the user gives is recorded; a missing one is asked for
     * only on third-party sign-in, the path where the SDK leads the user to the re-opt-in page.
     */
    private static JsonObject session(JsonObject account, Headers in, boolean askConsent) {
        if ("true".equals(in.getFirst("vppa_re_opt_in"))) account.addProperty("vppaAccepted", true);
        if (askConsent && in.getFirst("X-IDM-Bypass-Vppa") == null && !account.get("vppaAccepted").getAsBoolean()) {
            throw new Failure(403, "VPPA Agreement is expired or missing");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, account.get("mail").getAsString());
        JsonObject reply = profileReply(account);
        JsonObject session = new JsonObject();
        session.addProperty("tokenId", token);
        reply.add("session", session);
        return reply;
    }

    private static JsonObject profileReply(JsonObject account) {
        JsonObject profile = account.deepCopy();
        profile.remove("password");
        profile.remove("vppaAccepted");
        JsonObject reply = envelope(200, "OK");
        reply.add("profile", profile);
        return reply;
    }

    private static JsonObject signedIn(String token) {
        String email = token == null ? null : sessions.get(token);
        if (email == null || !accounts.containsKey(email)) throw new Failure(401, "Unauthorized");
        return accounts.get(email);
    }

    private static JsonObject thirdPartyAccount(String call, Headers in) {
        String provider = provider(call);
        JsonObject account = findBy(provider + "Id", tokenUser(thirdPartyToken(provider, in))[0]);
        if (account == null) throw new Failure(404, "Profile not found");
        return account;
    }

    private static String provider(String call) {
        return call.replaceAll(".*/api/profile/(\\w+)/.*", "$1");
    }

    private static String thirdPartyToken(String provider, Headers in) {
        String token = provider.equals("facebook") ? in.getFirst("access_token") : in.getFirst("id_token");
        if (token == null || token.isEmpty()) throw new Failure(401, "Unauthorized");
        return token;
    }

    /** The subject and email of a third-party token. */
    private static String[] tokenUser(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) return new String[] {token, null};
        JsonObject payload = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        return new String[] {payload.get("sub").getAsString(), payload.has("email") ? payload.get("email").getAsString() : null};
    }

    private static JsonObject findBy(String field, String value) {
        for (JsonObject account : accounts.values()) {
            if (account.has(field) && account.get(field).getAsString().equals(value)) return account;
        }
        return null;
    }

    private static String checkedPassword(String password) {
        if (password == null || password.length() < 8 || !password.matches(".*\\d.*") || !password.matches(".*[A-Za-z].*")) {
            throw new Failure(400, "Registration failed because of one or more constraint violations");
        }
        return password;
    }

    private static void mail(String email, String text) {
        mailbox.computeIfAbsent(email, key -> new ArrayList<>()).add(text);
        System.out.println("IDENTITY MAIL to " + email + ": " + text);
    }

    private static JsonObject authContext(String authId) {
        JsonObject context = new JsonObject();
        context.addProperty("authId", authId);
        return context;
    }

    private static JsonObject envelope(int code, String description) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", code == 200 ? "OK" : "Error");
        result.addProperty("description", description);
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return reply;
    }

    private static void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A request that the service refuses, with the description that tells why. */
    private static final class Failure extends RuntimeException {
        final int code;
        final String description;
        final String authId;

        Failure(int code, String description) {
            this(code, description, null);
        }

        Failure(int code, String description, String authId) {
            super(description);
            this.code = code;
            this.description = description;
            this.authId = authId;
        }
    }
}
