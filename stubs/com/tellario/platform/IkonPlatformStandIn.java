package com.tellario.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tellario.core.converter.FreeJsonConverter;
import com.tellario.core.converter.XmlConverter;
import com.tellario.core.utils.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A stand-in for the Ikon platform server, so that the client library runs for real over HTTP here. It is not the
 * platform: it keeps in memory a record of each call that changes something, and answers the reads from those
 * records, in the type that the client takes the answer as (stubs/operations.tsv).
 * <ul>
 * <li>{@code POST /rest} takes the form fields that {@code IkonServiceStub} sends: its arguments are base64 of the GZIP
 * bytes of freejson or xml text, and it answers in the asked format, as plain text.</li>
 * <li>Sign-in: the users of stubs/users.properties; every call but the two logins and {@code resetPassword} needs a
 * live ticket, else 401.</li>
 * <li>{@code POST /upload} keeps a resource's bytes, {@code GET /download} answers them.</li>
 * <li>An unknown operation or resource, or arguments that don't decode, answer 500.</li>
 * </ul>
 * Settings (system properties): {@code ikon.platform.port} (0 takes a free port), {@code ikon.platform.keystore} (a
 * PKCS12 keystore: serve https), {@code ikon.platform.keystore.password}, {@code ikon.platform.users}.
 */
public class IkonPlatformStandIn {

    private static final String OPERATIONS = "stubs/operations.tsv";

    /** A signed-in user or probe. */
    private record Session(String owner, boolean probe) {
    }

    /** An answer with an HTTP status other than 200. */
    private static class Refusal extends Exception {
        private final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Map<String, String> answerTypes = new HashMap<>();
    private final Properties users = new Properties();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> records = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> resources = new ConcurrentHashMap<>();
    private final String keystore;
    private int port;
    private HttpServer server;

    public IkonPlatformStandIn(int port, String keystore) throws IOException {
        this.port = port;
        this.keystore = keystore;
        for (String line : Files.readAllLines(Path.of(OPERATIONS))) {
            String[] columns = line.split("\t");
            if (!line.startsWith("#")) {
                answerTypes.put(columns[0] + "." + columns[1], columns[2]);
            }
        }
        try (FileReader reader = new FileReader(System.getProperty("ikon.platform.users", "stubs/users.properties"))) {
            users.load(reader);
        }
    }

    public static void main(String[] args) throws Exception {
        IkonPlatformStandIn platform = new IkonPlatformStandIn(Integer.getInteger("ikon.platform.port", 8089),
                System.getProperty("ikon.platform.keystore"));
        platform.start();
        System.out.println("Stand-in Ikon platform listening at " + platform.getUrl());
        Thread.currentThread().join();
    }

    /** Starts listening on this machine's loopback address; after a stop, on the same port again. */
    public synchronized void start() throws Exception {
        // Answers go out at once, not after the client's delayed acknowledgement
        System.setProperty("sun.net.httpserver.nodelay", "true");
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (keystore == null) {
            server = HttpServer.create(address, 0);
        } else {
            char[] password = System.getProperty("ikon.platform.keystore.password", "changeit").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers.getKeyManagers(), null, null);
            HttpsServer httpsServer = HttpsServer.create(address, 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
            server = httpsServer;
        }
        server.createContext("/rest", exchange -> handle(exchange, this::rest));
        server.createContext("/upload", exchange -> handle(exchange, this::upload));
        server.createContext("/download", exchange -> handle(exchange, this::download));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        port = server.getAddress().getPort();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    public int getPort() {
        return port;
    }

    public String getUrl() {
        return (keystore == null ? "http" : "https") + "://localhost:" + port;
    }

    private interface Handler {
        byte[] answer(HttpExchange exchange) throws Exception;
    }

    private void handle(HttpExchange exchange, Handler handler) throws IOException {
        int status = 200;
        byte[] body;
        try {
            body = handler.answer(exchange);
        } catch (Refusal e) {
            status = e.status;
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private byte[] rest(HttpExchange exchange) throws Exception {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String operation = form.get("service") + "." + form.get("operation");
        String answerType = answerTypes.get(operation);
        if (answerType == null) {
            throw new Refusal(500, "Unknown operation " + operation);
        }
        List<Object> arguments = decodeArguments(form);
        System.out.println(operation + " " + arguments);
        Object answer = call(operation, answerType, arguments, form);
        if ("xml".equals(form.get("outFormat"))) {
            return XmlConverter.convertObjectToXml(answer).getBytes(StandardCharsets.UTF_8);
        }
        return FreeJsonConverter.convertObjectToJson(answer).getBytes(StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    private List<Object> decodeArguments(Map<String, String> form) throws Refusal {
        if (form.get("arguments") == null) {
            return new ArrayList<>();
        }
        try {
            InputStream text = new ByteArrayInputStream(Base64.getMimeDecoder().decode(form.get("arguments")));
            if ("true".equals(form.get("inZip"))) {
                text = new GZIPInputStream(text);
            }
            Object arguments = "xml".equals(form.get("inFormat")) ? XmlConverter.convertXmlToObject(text)
                    : FreeJsonConverter.convertJsonToObject(text, Object.class);
            return arguments == null ? new ArrayList<>() : (List<Object>) arguments;
        } catch (Exception e) {
            throw new Refusal(500, "Arguments that don't decode: " + e);
        }
    }

    private Object call(String operation, String answerType, List<Object> arguments, Map<String, String> form)
            throws Exception {
        switch (operation) {
        case "loginService.login":
            if (arguments.size() < 2 || arguments.get(1) == null
                    || !arguments.get(1).equals(users.getProperty(String.valueOf(arguments.get(0))))) {
                throw new Refusal(401, "Wrong user name or password");
            }
            return Map.of("ticket", newTicket(new Session((String) arguments.get(0), false)));
        case "probeRuntimeService.login":
            if (records.stream().noneMatch(r -> "createProbe".equals(r.get("operation"))
                    && r.get("id").equals(arguments.get(0)))) {
                throw new Refusal(401, "Unknown probe " + arguments.get(0));
            }
            return newTicket(new Session((String) arguments.get(0), true));
        case "loginService.resetPassword":
            return keep(arguments, form, null);
        default:
        }
        Session session = form.get("ticket") == null ? null : sessions.get(form.get("ticket"));
        if (session == null) {
            throw new Refusal(401, "No live ticket");
        }
        String name = form.get("operation");
        if (name.equals("logout")) {
            sessions.remove(form.get("ticket"));
            return null;
        }
        if (!name.matches("(get|fetch|query|check|map).*|ifModifiedSince|echoService|heartbeat|isStableConnections")) {
            return keep(arguments, form, session);
        }
        List<Map<String, Object>> matches = matches(form.get("service"), arguments, session);
        switch (name) {
        case "getAllAccounts", "getAccountTree":
            Map<String, Object> accounts = new LinkedHashMap<>();
            matches.stream().filter(r -> String.valueOf(r.get("operation")).startsWith("createAccount"))
                    .forEach(r -> accounts.put((String) r.get("id"), r));
            return accounts;
        case "getLoggedInUserProfile", "getLoggedInUserProfileDetails":
            Map<String, Object> profile = new LinkedHashMap<>();
            matches.stream().filter(r -> "updateUserProfile".equals(r.get("operation"))
                    && session.owner().equals(r.get("by"))).forEach(profile::putAll);
            profile.put("userLogin", session.owner());
            return profile;
        case "getMyInstancesCountV2":
            return (long) matches.size();
        case "ifModifiedSince":
            Object since = arguments.get(1);
            long sinceTime = since instanceof Date date ? date.getTime() : ((Number) since).longValue();
            return matches.stream().anyMatch(r -> (Long) r.get("time") > sinceTime);
        case "echoService":
            return CommonUtils.strcat(arguments.get(0), " ", arguments.get(1));
        case "heartbeat":
            return session.owner();
        case "mapProcessName", "mapSoftwareName":
            return matches.stream().filter(r -> String.valueOf(r.get("operation")).startsWith("create"))
                    .map(r -> r.get("id")).findFirst().orElse(null);
        case "getSoftwareIdForGroup":
            // the software that createGroup (its fifth argument) made the group for
            return matches.stream().filter(r -> "createGroup".equals(r.get("operation")))
                    .map(r -> ((List<?>) r.get("arguments")).get(4)).findFirst().orElse(null);
        case "isStableConnections":
            return null;
        default:
        }
        if (answerType.equals("String")) {
            return FreeJsonConverter.convertObjectToJson(matches);
        }
        if (answerType.startsWith("Map")) {
            return matches.isEmpty() ? null : matches.get(0);
        }
        return matches;
    }

    private String newTicket(Session session) {
        String ticket = UUID.randomUUID().toString();
        sessions.put(ticket, session);
        return ticket;
    }

    /** Keeps the call as a record, and answers its new id. */
    private String keep(List<Object> arguments, Map<String, String> form, Session session) {
        Map<String, Object> record = new LinkedHashMap<>();
        String id = UUID.randomUUID().toString();
        record.put("id", id);
        record.put("service", form.get("service"));
        record.put("operation", form.get("operation"));
        record.put("arguments", arguments);
        for (Object argument : arguments) {
            if (argument instanceof Map<?, ?> map) {
                map.forEach((key, value) -> record.putIfAbsent(String.valueOf(key), value));
            }
        }
        for (String field : List.of("activeAccountId", "softwareId")) {
            if (form.get(field) != null && !form.get(field).isEmpty()) {
                record.put(field, form.get(field));
            }
        }
        if (session != null) {
            record.put("by", session.owner());
        }
        record.put("time", System.currentTimeMillis());
        records.add(record);
        return id;
    }

    /**
     * The records that a read answers from: those of its service (the management and runtime services of processes,
     * and of probes, count as one), or for a probe's own reads those that name that probe, which hold every text
     * argument that the read gives.
     */
    private List<Map<String, Object>> matches(String service, List<Object> arguments, Session session) {
        List<Map<String, Object>> matches = new ArrayList<>();
        for (Map<String, Object> record : records) {
            boolean candidate = session.probe() ? holds(record, session.owner())
                    : domain(service).equals(domain((String) record.get("service")));
            if (candidate && arguments.stream().allMatch(a -> !(a instanceof String) || holds(record, (String) a))) {
                matches.add(record);
            }
        }
        return matches;
    }

    /** A service's name without "ManagementService" or "RuntimeService": what the two have in common. */
    private static String domain(String service) {
        return service.replaceFirst("(Management|Runtime)Service$", "");
    }

    /** Whether a value, or anything in it, reads as the text. */
    private static boolean holds(Object value, String text) {
        if (value instanceof Map<?, ?> map) {
            return holds(map.values(), text);
        }
        if (value instanceof Collection<?> values) {
            return values.stream().anyMatch(v -> holds(v, text));
        }
        return value != null && String.valueOf(value).equals(text);
    }

    private byte[] upload(HttpExchange exchange) throws Exception {
        Map<String, String> query = checkTicket(exchange);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        // The part stands between two boundaries: its headers, a blank line, its bytes
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"upload\"");
        if (part < 0) {
            throw new Refusal(500, "No part named upload");
        }
        int start = text.indexOf("\r\n\r\n", part) + 4;
        resources.put(query.get("resourceId"), Arrays.copyOfRange(body, start, text.indexOf(boundary, start)));
        return query.get("resourceId").getBytes(StandardCharsets.UTF_8);
    }

    private byte[] download(HttpExchange exchange) throws Exception {
        Map<String, String> query = checkTicket(exchange);
        byte[] resource = resources.get(query.get("resourceId"));
        if (resource == null) {
            throw new Refusal(500, "Unknown resource " + query.get("resourceId"));
        }
        return resource;
    }

    private Map<String, String> checkTicket(HttpExchange exchange) throws Refusal {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        if (query.get("ticket") == null || !sessions.containsKey(query.get("ticket"))) {
            throw new Refusal(401, "No live ticket");
        }
        return query;
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String field : form == null ? new String[0] : form.split("&")) {
            int equals = field.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(field.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(field.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
