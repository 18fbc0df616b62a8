/*
 * Stand-in for the app's API server (the server behind WellaRaConstants.API_URL): a small local
 * HTTP server on the JDK's, with the app's Moshi for JSON, for running the app on this machine. It answers the classify,
 * classify-detailed and chat endpoints with replies derived from each request, after checking the
 * Secret and Super-Secret headers the same way the real server does.
 */
package ai.wellara.standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import javax.imageio.ImageIO;
import java.util.regex.Pattern;

public final class ApiStandIn {
    static final String SECRET = "YOUR_SECRET_KEY";
    static final String PORT_PROPERTY = "wellara.api.port";
    static final int DEFAULT_PORT = 8765;

    private static final String EXPRESSION_CHARS = "0123456789. ()+-*/x\u00d7\u00f7^";
    /** Subjects in tie-break order, each with its keywords. */
    private static final List<Map.Entry<String, List<String>>> SUBJECTS = List.of(
            Map.entry("Physics", List.of("force velocity speed energy mass gravity acceleration momentum newton friction".split(" "))),
            Map.entry("Chemistry", List.of("atom molecule element acid base reaction electron compound ph bond".split(" "))),
            Map.entry("Biology", List.of("cell dna organism photosynthesis protein gene species enzyme evolution".split(" "))),
            Map.entry("History", List.of("war century empire revolution king president ancient treaty".split(" "))),
            Map.entry("Geography", List.of("river mountain continent country capital ocean climate population".split(" "))));
    private static final Set<String> STOPWORDS = Set.of(("what when where which who why how the and for are was were does did"
            + " can could would should you your tell about this that with have has from into please explain give").split(" "));

    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class).serializeNulls();

    private record Reply(int status, Map<String, Object> body) {}

    /** An evaluated arithmetic expression with its plain and LaTeX forms. */
    private record Expr(double value, String plain, String tex) {}

    private ApiStandIn() {}

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
        HttpServer server = start(port);
        System.out.println("API stand-in listening on http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
        Thread.currentThread().join();
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", ApiStandIn::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "api-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        String endpoint = path.endsWith("/ibm-watson-classify") ? "classify"
                : path.endsWith("/ibm-watson-classify-detailed") ? "detailed" : path.endsWith("/chat") ? "chat" : null;
        Reply reply;
        try {
            reply = endpoint != null && "POST".equals(exchange.getRequestMethod())
                    ? dispatch(endpoint, exchange) : new Reply(404, status("404", "Not Found"));
        } catch (IllegalArgumentException e) {
            reply = new Reply(400, status("400", "Bad request"));
        } catch (RuntimeException e) {
            reply = new Reply(500, status("500", "Internal error"));
        }
        byte[] bytes = JSON.toJson(reply.body()).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println("ApiStandIn: " + exchange.getRequestMethod() + " " + path + " -> " + reply.status());
    }

    private static Reply dispatch(String endpoint, HttpExchange exchange) throws IOException {
        Object body;
        try {
            body = JSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        } catch (IOException | JsonDataException e) {
            throw new IllegalArgumentException(e);
        }
        if (!(body instanceof Map<?, ?> request)) throw new IllegalArgumentException("JSON object expected");
        List<?> messages = request.get("messages") instanceof List<?> list ? list : List.of();
        if (endpoint.equals("chat") && messages.isEmpty()) return new Reply(400, status("400", "No messages"));
        String first = endpoint.equals("chat") ? text(field(messages.get(0), "content"))
                : text(request.get(endpoint.equals("classify") ? "data" : "question"));
        if (!SECRET.equals(exchange.getRequestHeaders().getFirst("Secret"))
                || !superSecret(first).equals(exchange.getRequestHeaders().getFirst("Super-Secret")))
            return new Reply(401, status("401", "Unauthorized"));
        int premium = request.get("premium") instanceof Number number ? number.intValue() : 0;
        String latex = request.get("latex") instanceof String s && !s.isBlank() ? s : null;
        return new Reply(200, switch (endpoint) {
            case "classify" -> classify(first, exchange.getLocalAddress().getPort());
            case "detailed" -> detailed(first, text(request.get("answer")), text(request.get("subject")), latex, premium);
            default -> chat(messages, premium);
        });
    }

    /** MD5 hex of the UTF-8 bytes, each letter replaced by its char code, cut to 10 characters. */
    static String superSecret(String text) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8)))
                for (char c : String.format("%02x", b).toCharArray())
                    out.append(Character.isLetter(c) ? String.valueOf((int) c) : String.valueOf(c));
            return out.substring(0, 10);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> classify(String data, int port) {
        Map<String, Object> out = status("200", data.isBlank() ? "API Fail" : "Done");
        for (String key : List.of("answer", "answer_image", "question_image", "subject", "link", "wolfram_link", "latex"))
            out.put(key, null);
        if (data.isBlank()) return out;
        String question = data.trim();
        String base = "http://127.0.0.1:" + port + "/api/";
        out.put("link", base + "questions?q=" + URLEncoder.encode(question, UTF_8));
        Expr expr = findExpression(question);
        if (expr != null) {
            out.put("subject", "Mathematics");
            out.put("answer", format(expr.value()));
            out.put("latex", expr.tex());
            out.put("wolfram_link", base + "wolfram?i=" + URLEncoder.encode(expr.plain(), UTF_8));
            out.put("question_image", picture(expr.plain() + " ="));
            out.put("answer_image", picture(format(expr.value())));
            return out;
        }
        String subject = null;
        Set<String> matched = Set.of();
        int bestHits = 0;
        for (Map.Entry<String, List<String>> entry : SUBJECTS) {
            Set<String> found = new LinkedHashSet<>();
            int hits = 0;
            for (String word : words(question))
                for (String keyword : entry.getValue())
                    if (word.equals(keyword) || word.equals(keyword + "s") || word.equals(keyword + "es")) {
                        found.add(keyword);
                        hits++;
                    }
            if (hits > bestHits) {
                bestHits = hits;
                subject = entry.getKey();
                matched = found;
            }
        }
        if (subject == null) {
            out.put("message", "Subject Not Supported");
            out.put("subject", "Unsupported");
            out.put("answer", "No answer for: " + question);
        } else {
            out.put("subject", subject);
            out.put("answer", subject + " question about " + String.join(", ", matched) + ": " + question);
        }
        return out;
    }

    private static Map<String, Object> detailed(String question, String answer, String subject, String latex, int premium) {
        Map<String, Object> out = status("200", question.isBlank() ? "API Fail" : "Done");
        out.put("detailed", null);
        if (question.isBlank()) return out;
        String subjectName = subject.isBlank() ? "General" : subject.trim();
        String result = answer.isBlank() ? "not given" : answer.trim();
        boolean math = subjectName.equalsIgnoreCase("Mathematics") && latex != null;
        List<String> steps = new ArrayList<>(List.of("Read the question: " + question.trim(),
                "Identify the subject: " + subjectName,
                math ? "Evaluate the expression " + latex + "." : "Recall the key facts about " + topic(question) + ".",
                "The answer is " + result + "."));
        if (premium == 1) {
            Expr check = math ? Calc.evaluate(latex.replace("\\times", "*").replace("\\div", "/")
                    .replace('{', '(').replace('}', ')')) : null;
            steps.add(check == null ? "Check the result: the answer \"" + result + "\" responds to \"" + question.trim() + "\"."
                    : "Check the result: evaluating " + check.plain() + " again gives " + format(check.value())
                    + (format(check.value()).equals(result) ? ", which matches." : "; compare it with the answer above."));
            steps.add("Summary: for this " + subjectName + " question the answer is " + result + ".");
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < steps.size(); i++)
            text.append(i == 0 ? "" : "\n").append("Step ").append(i + 1).append(": ").append(steps.get(i));
        out.put("detailed", text.toString());
        return out;
    }

    private static Map<String, Object> chat(List<?> messages, int premium) {
        String last = null;
        int fromUser = 0;
        for (Object message : messages)
            if ("USER".equalsIgnoreCase(text(field(message, "role")))) {
                fromUser++;
                last = text(field(message, "content"));
            }
        last = (last != null ? last : text(field(messages.get(messages.size() - 1), "content"))).trim();
        Expr expr = findExpression(last);
        String answer = "You asked: \"" + last + "\". "
                + (expr != null ? "The result of " + expr.plain() + " is " + format(expr.value()) + "."
                : "Here is a short answer about " + topic(last) + ".")
                + " (I read " + messages.size() + (messages.size() == 1 ? " message" : " messages") + " of context.)";
        if (premium == 1)
            answer += " Premium detail: your last message has " + words(last).size() + " words, and the conversation holds "
                    + fromUser + " messages from you and " + (messages.size() - fromUser) + " from the assistant.";
        Map<String, Object> out = status("200", "Done");
        out.put("answer", answer);
        return out;
    }

    /** The longest run of expression characters in the text that evaluates with at least one operator. */
    private static Expr findExpression(String text) {
        Expr best = null;
        int bestLength = 0, i = 0;
        while (i < text.length()) {
            int end = i;
            while (end < text.length() && EXPRESSION_CHARS.indexOf(text.charAt(end)) >= 0) end++;
            String run = text.substring(i, end).replaceAll("^[^0-9.(-]+|[^0-9.)]+$", "");
            Expr expr = run.length() > bestLength ? Calc.evaluate(run) : null;
            if (expr != null) {
                best = expr;
                bestLength = run.length();
            }
            i = Math.max(end, i + 1);
        }
        return best;
    }

    /** A base64 PNG of the text in white on a transparent ground, as the result panel shows it. */
    private static String picture(String text) {
        Font font = new Font(Font.SANS_SERIF, Font.BOLD, 40);
        FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(font);
        BufferedImage image = new BufferedImage(metrics.stringWidth(text) + 16, metrics.getHeight() + 16, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setColor(Color.WHITE);
        graphics.setFont(font);
        graphics.drawString(text, 8, 8 + metrics.getAscent());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static String format(double value) {
        return BigDecimal.valueOf(value).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String topic(String text) {
        List<String> picked = words(text).stream().filter(w -> w.length() >= 3 && !STOPWORDS.contains(w)).limit(3).toList();
        return picked.isEmpty() ? "your question" : String.join(" ", picked);
    }

    private static List<String> words(String text) {
        return Pattern.compile("[^\\p{L}\\p{N}]+").splitAsStream(text.toLowerCase()).filter(w -> !w.isEmpty()).toList();
    }

    private static Object field(Object object, String key) {
        return object instanceof Map<?, ?> map ? map.get(key) : null;
    }

    private static String text(Object value) {
        return value instanceof String s ? s : "";
    }

    private static Map<String, Object> status(String code, String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("message", message);
        return out;
    }

    /** Recursive-descent arithmetic: + - * / ^ (right-associative), parentheses, unary minus; x and \u00d7 multiply, \u00f7 divides. */
    private static final class Calc {
        private final String source;
        private int pos, operators;

        private Calc(String source) {
            this.source = source;
        }

        /** The evaluated expression, or null if the text is not a finite expression with an operator. */
        static Expr evaluate(String text) {
            Calc calc = new Calc(text);
            try {
                Expr expr = calc.sum();
                return calc.peek() == 0 && calc.operators > 0 && Double.isFinite(expr.value()) ? expr : null;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        private Expr sum() {
            return chain("+-", () -> chain("*/", this::unary));
        }

        /** Left-associative chain of operands joined by any of the given operators. */
        private Expr chain(String ops, Supplier<Expr> operand) {
            Expr left = operand.get();
            for (char op = peek(); op != 0 && ops.indexOf(op) >= 0; op = peek()) {
                pos++;
                operators++;
                Expr right = operand.get();
                if (op == '/' && right.value() == 0) throw new IllegalArgumentException("division by zero");
                double value = switch (op) {
                    case '+' -> left.value() + right.value();
                    case '-' -> left.value() - right.value();
                    case '*' -> left.value() * right.value();
                    default -> left.value() / right.value();
                };
                String tex = op == '*' ? "\\times" : op == '/' ? "\\div" : String.valueOf(op);
                left = new Expr(value, left.plain() + " " + op + " " + right.plain(), left.tex() + " " + tex + " " + right.tex());
            }
            return left;
        }

        private Expr unary() {
            if (peek() != '-') return power();
            pos++;
            Expr inner = unary();
            return new Expr(-inner.value(), "-" + inner.plain(), "-" + inner.tex());
        }

        private Expr power() {
            Expr base = primary();
            if (peek() != '^') return base;
            pos++;
            operators++;
            Expr exponent = unary();
            return new Expr(Math.pow(base.value(), exponent.value()), base.plain() + "^" + exponent.plain(),
                    base.tex() + "^{" + exponent.tex() + "}");
        }

        private Expr primary() {
            if (peek() == '(') {
                pos++;
                Expr inner = sum();
                if (peek() != ')') throw new IllegalArgumentException("missing )");
                pos++;
                return new Expr(inner.value(), "(" + inner.plain() + ")", "(" + inner.tex() + ")");
            }
            int start = pos;
            while (pos < source.length() && (Character.isDigit(source.charAt(pos)) || source.charAt(pos) == '.')) pos++;
            String number = source.substring(start, pos);
            if (!number.matches("\\d+(\\.\\d*)?|\\.\\d+")) throw new IllegalArgumentException("number expected");
            return new Expr(Double.parseDouble(number), number, number);
        }

        /** Skips spaces; returns the next character (0 at the end), reading x and \u00d7 as *, \u00f7 as /. */
        private char peek() {
            while (pos < source.length() && source.charAt(pos) == ' ') pos++;
            char c = pos < source.length() ? source.charAt(pos) : 0;
            return c == 'x' || c == '\u00d7' ? '*' : c == '\u00f7' ? '/' : c;
        }
    }
}
