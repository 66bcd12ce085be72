// Stand-in for the app's question service: serves the question bank in stubs/questions.json.
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuizServer {
    public static class Question {
        String id, title, content, context, answer;
    }

    public static HttpServer start(int port) throws IOException {
        Gson gson = new Gson();
        Question[] bank;
        try (FileReader reader = new FileReader("stubs/questions.json", StandardCharsets.UTF_8)) {
            bank = gson.fromJson(reader, Question[].class);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            Map<String, Object> res = new HashMap<>();
            res.put("status", 0);
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/api/search")) {
                String keyword = form.getOrDefault("keyword", "");
                List<Question> found = new ArrayList<>();
                for (Question q : bank) {
                    if (!keyword.isEmpty() && (q.title.contains(keyword) || q.content.contains(keyword))) {
                        found.add(q);
                    }
                }
                res.put("msg", keyword.isEmpty() ? "请输入关键字" : found.isEmpty() ? "没有找到相关题目" : "找到" + found.size() + "道题目");
                if (!found.isEmpty()) {
                    res.put("status", 1);
                    res.put("data", found);
                }
            }
            for (Question q : bank) {
                if (q.id.equals(form.get("id")) && path.equals("/api/info")) {
                    res.put("status", 1);
                    res.put("title", q.title);
                    res.put("context", q.context);
                } else if (q.id.equals(form.get("id")) && path.equals("/api/answer")) {
                    res.put("status", 1);
                    res.put("data", q.answer);
                }
            }
            byte[] bytes = gson.toJson(res).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
