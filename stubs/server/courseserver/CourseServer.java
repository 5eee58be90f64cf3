/*
 * Stand-in for the course server behind AppConfig.BASE_URL (path publiccms/): a small JDK HTTP server over
 * the papers and questions of papers.json beside it. Every request but webfile/ posts a JSON object:
 *   exam/paperList    {userId, channelId}          -> the channel's papers, hasPaticipated 1 where that user submitted
 *   exam/questionList {examId, paperId}            -> the paper's questions
 *   exam/submitAnswer {userId, examId, paperId, answers: [{question_id, answer}]} -> keeps them
 *   webfile/<name>    (any method)                 -> that file of webfile/ beside it
 * Run from the project root: java -cp <test class path> courseserver.CourseServer <port>
 */
package courseserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CourseServer {

    public static final Path DATA_DIR = Paths.get("stubs/server/courseserver");
    private static final String ROOT = "/publiccms/";

    private final JsonObject data;
    private final Map<String, Map<String, String>> submissions = new ConcurrentHashMap<>();
    private final List<String> requestedPaths = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /** Serves on 127.0.0.1 at port (0: a free one). */
    public CourseServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(DATA_DIR.resolve("papers.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(ROOT, this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    /** What the user submitted for that paper, question_id to answer; null if nothing. */
    public Map<String, String> answers(String userId, String examId, String paperId) {
        return submissions.get(key(userId, examId, paperId));
    }

    /** The paths asked for so far, below publiccms/. */
    public List<String> requestedPaths() {
        return requestedPaths;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        requestedPaths.add(path);
        int status = 200;
        byte[] body;
        try {
            if (path.startsWith("webfile/")) {
                Path file = DATA_DIR.resolve(path).normalize();
                body = file.startsWith(DATA_DIR.resolve("webfile")) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            } else {
                JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonElement answer = answer(path, request);
                body = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
            }
            if (body == null) {
                status = 404;
            }
        } catch (RuntimeException e) {
            status = 400;
            body = null;
        }
        if (body == null) {
            body = ("{\"error\":" + status + "}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to a request, or null where the path or the paper is unknown. */
    private JsonElement answer(String path, JsonObject request) {
        JsonArray result = new JsonArray();
        switch (path) {
            case "exam/paperList":
                String userId = request.get("userId").getAsString();
                for (JsonElement element : data.getAsJsonArray("papers")) {
                    JsonObject paper = element.getAsJsonObject();
                    if (paper.get("channel").getAsString().equals(request.get("channelId").getAsString())) {
                        JsonObject info = new JsonObject();
                        for (String key : new String[]{"exam_id", "paper_id", "exam_name", "max_time"}) {
                            info.add(key, paper.get(key));
                        }
                        boolean submitted = answers(userId, paper.get("exam_id").getAsString(), paper.get("paper_id").getAsString()) != null;
                        info.addProperty("hasPaticipated", submitted ? 1 : 0);
                        result.add(info);
                    }
                }
                return result;
            case "exam/questionList":
                JsonObject paper = paper(request);
                if (paper == null) {
                    return null;
                }
                for (JsonElement questionId : paper.getAsJsonArray("questions")) {
                    result.add(data.getAsJsonObject("questions").get(questionId.getAsString()));
                }
                return result;
            case "exam/submitAnswer":
                if (paper(request) == null) {
                    return null;
                }
                Map<String, String> answers = new ConcurrentHashMap<>();
                for (JsonElement element : request.getAsJsonArray("answers")) {
                    JsonObject answer = element.getAsJsonObject();
                    answers.put(answer.get("question_id").getAsString(), answer.get("answer").getAsString());
                }
                submissions.put(key(request.get("userId").getAsString(), request.get("examId").getAsString(),
                        request.get("paperId").getAsString()), answers);
                JsonObject ok = new JsonObject();
                ok.addProperty("result", "ok");
                return ok;
            default:
                return null;
        }
    }

    private static String key(String userId, String examId, String paperId) {
        return userId + "/" + examId + "/" + paperId;
    }

    private JsonObject paper(JsonObject request) {
        for (JsonElement element : data.getAsJsonArray("papers")) {
            JsonObject paper = element.getAsJsonObject();
            if (paper.get("exam_id").equals(request.get("examId")) && paper.get("paper_id").equals(request.get("paperId"))) {
                return paper;
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("course server at " + new CourseServer(Integer.parseInt(args[0])).baseUrl());
    }
}
