// Stand-in for the app's API server, which can't be had: a small working replacement on the JDK's
// HTTP server that serves the calls of com.zalmedor.firemoney.api.ApiInterface, task type 6 only.
// It reads the task's settings from a data file (stubs/tasks.json) and keeps, in memory, each
// user's progress under the Authorization header the app sends. README.md says how to start it.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    private static final Gson GSON = new Gson();
    private static final String TASK_TYPE = "6";
    private static final DateTimeFormatter END_TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());

    /** The data file: the task's limit, point, times in seconds, links and notice. */
    static class Settings {
        int limit;
        int point;
        int impressionTime;
        int clickTime;
        int breakTime;
        String notice;
        List<String> links;
    }

    /** One user's progress: position 1 is the click step, 2 to the limit the visit steps, 0 a break. */
    static class State {
        int position = 1;
        int points;
        long breakEnd;
    }

    /** The body of a click or a task update. */
    static class Step {
        String task_type;
        String point;
        String position;
    }

    /** A request the server turns down, with its status and message. */
    static class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Settings settings;
    private final Map<String, State> states = new HashMap<>();

    ApiServer(Settings settings) {
        this.settings = settings;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String file = args.length > 1 ? args[1] : "stubs/tasks.json";
        Settings settings;
        try (Reader reader = Files.newBufferedReader(Paths.get(file))) {
            settings = GSON.fromJson(reader, Settings.class);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new ApiServer(settings)::handle);
        server.start();
        System.out.println("API stand-in listening on http://localhost:" + port + "/ with " + file);
    }

    // The server's one default thread runs every exchange, so the states need no lock.
    private void handle(HttpExchange exchange) throws IOException {
        State state = states.computeIfAbsent(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")),
                key -> new State());
        int status = 200;
        Object reply;
        try {
            switch (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()) {
                case "GET /task":
                    reply = task(state, exchange.getRequestURI().getQuery());
                    break;
                case "GET /links":
                    reply = links();
                    break;
                case "GET /app-update":
                    reply = Map.of("data", Map.of("convertNotice", settings.notice));
                    break;
                case "GET /user":
                    reply = Map.of("data", Map.of("points", String.valueOf(state.points)));
                    break;
                case "POST /task/click":
                    step(exchange); // a click's body holds only the task type, which step checks
                    reply = click(state);
                    break;
                case "POST /task/update":
                    reply = update(state, step(exchange));
                    break;
                default:
                    throw new Refused(404, "No such call");
            }
        } catch (Refused refused) {
            status = refused.status;
            reply = Map.of("message", refused.getMessage());
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Object task(State state, String query) throws Refused {
        if (!("task_type=" + TASK_TYPE).equals(query)) {
            throw new Refused(400, "Unknown task type");
        }
        if (state.breakEnd > System.currentTimeMillis()) {
            String end = END_TIME.format(Instant.ofEpochMilli(state.breakEnd));
            return Map.of("message", "Break time until " + end, "data", Map.of("breakTime", true, "endTime", end));
        }
        if (state.breakEnd > 0) {
            state.breakEnd = 0;
            state.position = 1;
        }
        return Map.of("message", "Task data", "data", Map.of("breakTime", false,
                "taskCurrentPosition", String.valueOf(state.position),
                "taskLimit", String.valueOf(settings.limit),
                "taskPoint", String.valueOf(settings.point),
                "taskImpressiontime", String.valueOf(settings.impressionTime),
                "taskClicktime", String.valueOf(settings.clickTime),
                "taskBreaktime", String.valueOf(settings.breakTime)));
    }

    private Object links() {
        Map<String, String> data = new LinkedHashMap<>();
        for (int i = 0; i < settings.links.size(); i++) {
            data.put("link" + (i + 1), settings.links.get(i));
        }
        return Map.of("data", data);
    }

    /** The click step, position 1: credits the point and moves on to the first visit step. */
    private Object click(State state) throws Refused {
        if (state.position != 1) {
            throw new Refused(409, "No click step at position " + state.position);
        }
        state.points += settings.point;
        state.position = 2;
        return Map.of("message", settings.point + " points added, " + state.points + " in all");
    }

    /** A visit step, positions 2 to the limit: credits the point; the limit's step starts the break. */
    private Object update(State state, Step step) throws Refused {
        if (step.point == null || !step.point.matches("\\d+") || step.position == null || !step.position.matches("\\d+")) {
            throw new Refused(400, "Malformed step");
        }
        if (state.position < 2) {
            throw new Refused(409, "No visit step at position " + state.position);
        }
        state.points += settings.point;
        if (state.position >= settings.limit) {
            state.breakEnd = System.currentTimeMillis() + 1000L * settings.breakTime;
            state.position = 0;
        } else {
            state.position++;
        }
        return Map.of("message", "Step credited", "data", Map.of("position", String.valueOf(state.position)));
    }

    private static Step step(HttpExchange exchange) throws IOException, Refused {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            Step step = GSON.fromJson(body, Step.class);
            if (step != null && TASK_TYPE.equals(step.task_type)) {
                return step;
            }
        } catch (JsonSyntaxException malformed) {
            // refused below
        }
        throw new Refused(400, "Malformed step");
    }
}
