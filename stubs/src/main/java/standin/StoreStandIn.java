/*
 * Requests go through answer, which checks the bearer token and picks the status, then route,
 * which dispatches on the method and path, folding a fourth path segment into {id}. Categories,
 * packages, discounts, orders and commands all draw ids from one counter, so ids never repeat
 * across kinds. route and placeOrder are synchronized on the instance, so console orders and HTTP
 * requests never touch the maps at once.
 */
package standin;

import com.corundumstudio.socketio.AuthorizationResult;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in of the store's web API and Socket.IO server (not the real store; no payment, no
 * accounts). A JSON store file gives the token, the application and the monthly goal's target;
 * categories, packages, discounts and orders start empty and live in memory. Orders are placed by
 * the console line "order NAME AMOUNT [offline] COMMAND[; COMMAND...]", or by the same text sent to
 * POST /stand-in/order; each new command is pushed to the connected sockets as EXECUTE_COMMAND.
 * Every request needs "Authorization: Bearer TOKEN"; each one answered and each event pushed is
 * printed.
 *
 * <p>java -cp stubs-all.jar standin.StoreStandIn STORE_FILE [PORT]
 */
public class StoreStandIn {

    private final Gson gson = new Gson();
    private final String token;
    private final JsonObject application;
    private final double goal;
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> packages = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> discounts = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> commands = new LinkedHashMap<>();
    private HttpServer http;
    private SocketIOServer socket;

    public StoreStandIn(Reader storeFile) {
        JsonObject store = JsonParser.parseReader(storeFile).getAsJsonObject();
        token = store.get("token").getAsString();
        application = store.getAsJsonObject("application");
        goal = store.get("monthly_goal").getAsDouble();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: StoreStandIn STORE_FILE [PORT]");
            System.exit(2);
        }
        StoreStandIn store;
        try (Reader reader = Files.newBufferedReader(new File(args[0]).toPath())) {
            store = new StoreStandIn(reader);
        }
        store.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("-Dcentralcart.api.url=" + store.apiUrl() + " -Dcentralcart.socket.url=" + store.socketUrl());
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("stop")) {
            if (line.startsWith("order ")) {
                try {
                    store.placeOrder(line.substring(6));
                } catch (RuntimeException e) {
                    System.out.println("usage: order NAME AMOUNT [offline] COMMAND[; COMMAND...]");
                }
            }
        }
        if (line == null) {
            // Without a console (started in the background, say) it serves until killed.
            Thread.currentThread().join();
        }
        store.stop();
    }

    /** Serves the web API on port (any free one for 0) and the socket on the next free port. */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::answer);
        http.start();
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port == 0 ? freePort() : port + 1);
        config.setAuthorizationListener(data ->
            new AuthorizationResult(("Bearer " + token).equals(data.getHttpHeaders().get("Authorization"))));
        socket = new SocketIOServer(config);
        socket.addConnectListener(client -> Console.print("store", "socket connected " + client.getSessionId()));
        socket.addDisconnectListener(client -> Console.print("store", "socket disconnected " + client.getSessionId()));
        socket.start();
    }

    private static int freePort() throws IOException {
        try (ServerSocket probe = new ServerSocket(0)) {
            return probe.getLocalPort();
        }
    }

    public void stop() {
        http.stop(0);
        socket.stop();
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/v1";
    }

    public String socketUrl() {
        return "http://127.0.0.1:" + socket.getConfiguration().getPort();
    }

    /** Places an order from "NAME AMOUNT [offline] COMMAND[; COMMAND...]" and pushes its commands. */
    public synchronized JsonObject placeOrder(String text) {
        String[] words = text.trim().split(" +", 3);
        // Fewer than three words throws, which main turns into its usage line and answer into a
        // 400; offline counts only as a first word followed by a space, so "bob 5 offline" queues
        // a command whose text is offline.
        boolean offline = words[2].startsWith("offline ");
        JsonObject order = new JsonObject();
        order.addProperty("id", ids.incrementAndGet());
        order.addProperty("client_identifier", words[0]);
        order.addProperty("amount", Double.parseDouble(words[1]));
        // Each order is fixed at APPROVED and dated today, so it counts at once in top_customers,
        // monthly_goal and user_spent.
        order.addProperty("status", "APPROVED");
        order.addProperty("date", LocalDate.now().toString());
        orders.put(order.get("id").getAsInt(), order);
        JsonObject buyer = new JsonObject();
        buyer.addProperty("client_identifier", words[0]);
        // client_name always equals the identifier and variables is always empty; internal_id is
        // the order's own id.
        buyer.addProperty("client_name", words[0]);
        buyer.addProperty("internal_id", order.get("id").getAsString());
        buyer.add("variables", new JsonArray());
        // One command per semicolon, each taking the next shared id: "bob 10 say hi; kit bob"
        // makes order 1 with commands 2 and 3, both pushed before the order is printed.
        for (String line : (offline ? words[2].substring(8) : words[2]).split(";")) {
            JsonObject command = new JsonObject();
            command.addProperty("id", ids.incrementAndGet());
            command.addProperty("store_id", application.get("id").getAsInt());
            command.addProperty("command", line.trim());
            command.addProperty("offline_execute", offline);
            command.addProperty("execute_at", OffsetDateTime.now().toString());
            command.add("order", buyer);
            command.addProperty("status", "PENDING");
            commands.put(command.get("id").getAsInt(), command);
            push(command);
        }
        Console.print("store", "order #" + order.get("id") + " " + text.trim());
        return order;
    }

    private void push(JsonObject command) {
        try {
            socket.getBroadcastOperations().sendEvent("EXECUTE_COMMAND", new ObjectMapper().readTree(gson.toJson(command)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Console.print("store", "EXECUTE_COMMAND #" + command.get("id") + " " + command.get("command").getAsString()
            + " -> " + socket.getAllClients().size() + " socket(s)");
    }

    private void answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceFirst("^/v1", "").replaceFirst("/$", "");
        int status = 200;
        JsonElement body;
        if (!("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            status = 401;
            body = message("Unauthenticated.");
        } else {
            try {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = route(method, path, query(exchange.getRequestURI().getRawQuery()), text);
            } catch (RuntimeException e) {
                body = message(String.valueOf(e.getMessage()));
            }
            if (body.isJsonObject() && body.getAsJsonObject().has("message")) {
                // route signals failure only through a message body: "Not found." becomes 404, any
                // other message 400, and everything else stays 200.
                status = body.getAsJsonObject().get("message").getAsString().equals("Not found.") ? 404 : 400;
            }
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        Console.print("store", status + " " + method + " " + exchange.getRequestURI()
            + " (" + exchange.getRequestHeaders().getFirst("User-Agent") + ", " + exchange.getRequestHeaders().getFirst("x-extension") + ")");
    }

    private synchronized JsonElement route(String method, String path, Map<String, String> query, String text) {
        String[] parts = path.split("/");
        // /app/package/7 gives id 7 and resource /app/package/{id}; user_queue uses the id as a
        // name, while elsewhere a non-numeric id fails in number and comes back as 400.
        String id = parts.length == 4 && !parts[2].equals("widget") ? parts[3] : null;
        String resource = id == null ? path : "/" + parts[1] + "/" + parts[2] + "/{id}";
        JsonObject request = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        return switch (method + " " + resource) {
            case "GET /app" -> application;
            case "GET /app/category" -> list(categories, c -> c.get("parent_id").isJsonNull(), c -> category(c, query));
            case "POST /app/category" -> create(categories, request, "parent_id", null, "hide_category", false, "hide_subcategory", false,
                "position", categories.size(), "image", null, "banner", null);
            case "PATCH /app/category/{id}" -> update(categories, id, request);
            case "GET /app/package" -> data(list(packages, p -> true, p -> p));
            case "GET /app/package/{id}" -> found(packages.get(number(id)));
            case "POST /app/package" -> create(packages, request, "position", packages.size(), "enabled", true, "inventory_amount", null,
                "description", null, "image", null, "icon", null, "per_user_limit", false, "parent_id", null, "is_variation_parent", false,
                "commands", new JsonArray(), "discord_actions", new JsonArray(), "license_keys", new JsonArray(),
                "variables", new JsonArray(), "variations", new JsonArray(), "price_display", money(request.get("price").getAsDouble()));
            case "PATCH /app/package/{id}" -> update(packages, id, request);
            case "DELETE /app/package/{id}", "DELETE /app/discount/{id}" ->
                found((parts[2].equals("package") ? packages : discounts).remove(number(id)));
            case "GET /app/discount" -> data(list(discounts, d -> true, d -> d));
            case "POST /app/discount" -> create(discounts, request, "uses", 0, "max_uses", null, "expires_in", null, "limit_criteria", null);
            case "PATCH /app/discount/{id}" -> update(discounts, id, request);
            case "PATCH /app/order/{id}" -> update(orders, id, request);
            case "GET /app/queued_commands" -> list(commands, c -> !isDone(c), c -> c);
            case "GET /app/user_queue/{id}" -> list(commands, c -> !isDone(c) && buyer(c).equalsIgnoreCase(id), c -> c);
            case "PATCH /app/command/{id}" -> update(commands, id, request);
            // A missing from or to makes LocalDate.parse throw, which answer reports as 400.
            case "GET /app/widget/top_customers" -> data(topCustomers(LocalDate.parse(query.get("from")), LocalDate.parse(query.get("to"))));
            case "GET /app/widget/monthly_goal" -> monthlyGoal();
            case "GET /app/user_spent" -> userSpent(query);
            case "POST /stand-in/order" -> placeOrder(text);
            default -> message("Not found.");
        };
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }

    private static int number(String id) {
        return Integer.parseInt(id);
    }

    private static JsonElement found(JsonObject entity) {
        return entity == null ? message("Not found.") : entity;
    }

    private static JsonObject data(JsonArray list) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("data", list);
        return wrapper;
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "R$ %.2f", value);
    }

    private static boolean isDone(JsonObject command) {
        return command.get("status").getAsString().equals("DONE");
    }

    private static String buyer(JsonObject command) {
        return command.getAsJsonObject("order").get("client_identifier").getAsString();
    }

    private static JsonArray list(Map<Integer, JsonObject> entities, Predicate<JsonObject> filter,
                                  Function<JsonObject, JsonElement> view) {
        JsonArray list = new JsonArray();
        entities.values().stream().filter(filter).map(view).forEach(list::add);
        return list;
    }

    /** A new entity from the request's fields over the given defaults, with a new id. */
    private JsonObject create(Map<Integer, JsonObject> entities, JsonObject request, Object... defaults) {
        JsonObject entity = new JsonObject();
        entity.addProperty("id", ids.incrementAndGet());
        entity.add("store_id", application.get("id"));
        for (int i = 0; i < defaults.length; i += 2) {
            entity.add((String) defaults[i], defaults[i + 1] == null ? JsonNull.INSTANCE : gson.toJsonTree(defaults[i + 1]));
        }
        request.entrySet().forEach(field -> entity.add(field.getKey(), field.getValue()));
        if (entity.has("name")) {
            entity.addProperty("slug", entity.get("name").getAsString().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"));
        }
        entity.addProperty("created_at", OffsetDateTime.now().toString());
        entity.addProperty("updated_at", OffsetDateTime.now().toString());
        entities.put(entity.get("id").getAsInt(), entity);
        return entity;
    }

    /** Sets the request's fields on the entity of that id. */
    private static JsonElement update(Map<Integer, JsonObject> entities, String id, JsonObject request) {
        JsonObject entity = entities.get(number(id));
        if (entity == null) {
            return message("Not found.");
        }
        request.entrySet().forEach(field -> entity.add(field.getKey(), field.getValue()));
        entity.addProperty("updated_at", OffsetDateTime.now().toString());
        return entity;
    }

    /** The category with its subcategories and packages when the query asks for them. */
    private JsonObject category(JsonObject category, Map<String, String> query) {
        JsonObject view = category.deepCopy();
        int id = category.get("id").getAsInt();
        if ("true".equals(query.get("include_subcategories"))) {
            view.add("sub_categories", list(categories, c -> !c.get("parent_id").isJsonNull() && c.get("parent_id").getAsInt() == id,
                c -> category(c, query)));
        }
        if ("true".equals(query.get("packages"))) {
            view.add("packages", list(packages, p -> p.get("category_id").getAsInt() == id, p -> p));
        }
        return view;
    }

    /** Buyers summed over the orders in [from, to], highest first. */
    private JsonArray topCustomers(LocalDate from, LocalDate to) {
        Map<String, double[]> totals = new LinkedHashMap<>();
        for (JsonObject order : orders.values()) {
            LocalDate date = LocalDate.parse(order.get("date").getAsString());
            if (!date.isBefore(from) && !date.isAfter(to)) {
                double[] total = totals.computeIfAbsent(order.get("client_identifier").getAsString(), k -> new double[2]);
                total[0] += order.get("amount").getAsDouble();
                total[1]++;
            }
        }
        List<Map.Entry<String, double[]>> ranking = new ArrayList<>(totals.entrySet());
        ranking.sort(Comparator.comparingDouble((Map.Entry<String, double[]> e) -> e.getValue()[0]).reversed());
        JsonArray list = new JsonArray();
        for (Map.Entry<String, double[]> entry : ranking) {
            JsonObject customer = new JsonObject();
            customer.addProperty("username", entry.getKey());
            customer.addProperty("spent", money(entry.getValue()[0]));
            customer.addProperty("purchases", (int) entry.getValue()[1]);
            customer.addProperty("identifier", entry.getKey());
            list.add(customer);
        }
        return list;
    }

    private JsonObject monthlyGoal() {
        LocalDate today = LocalDate.now();
        double current = orders.values().stream()
            .filter(o -> LocalDate.parse(o.get("date").getAsString()).withDayOfMonth(1).equals(today.withDayOfMonth(1)))
            .mapToDouble(o -> o.get("amount").getAsDouble()).sum();
        JsonObject monthlyGoal = new JsonObject();
        monthlyGoal.addProperty("current", current);
        monthlyGoal.addProperty("goal", goal);
        // A goal of 0 or less gives 0; 150 this month over a goal of 600 gives 25.
        monthlyGoal.addProperty("percentage", goal > 0 ? current / goal * 100 : 0);
        return monthlyGoal;
    }

    /** The totals of the orders of that client identifier (orders here carry no e-mail). */
    private JsonObject userSpent(Map<String, String> query) {
        double total = orders.values().stream()
            .filter(o -> o.get("client_identifier").getAsString().equalsIgnoreCase(query.getOrDefault("client_identifier", "")))
            .mapToDouble(o -> o.get("amount").getAsDouble()).sum();
        JsonObject spent = new JsonObject();
        spent.addProperty("total_net_received", total);
        // Gross and net are given the same sum.
        spent.addProperty("total_gross_received", total);
        return spent;
    }
}
