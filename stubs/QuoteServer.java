// Stand-in for the quote-of-the-day server that eBookCodingDetails calls (GET <base>/qotd). Kept out
// of the app's build; run it with the JDK: java stubs/QuoteServer.java 8080
// It answers the day's quote, picked by the date from stubs/quotes.jsonl (one quote object a line).
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

public class QuoteServer {
    public static void main(String[] args) throws Exception {
        Path quotes = Path.of(QuoteServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolveSibling("quotes.jsonl");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            int status = 404;
            String body = "{}";
            if (exchange.getRequestURI().getPath().endsWith("/qotd")) {
                List<String> lines = Files.readAllLines(quotes);
                LocalDate today = LocalDate.now();
                status = 200;
                body = "{\"qotd_date\": \"" + today + "\", \"quote\": " + lines.get((int) (today.toEpochDay() % lines.size())) + "}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("Quote server on http://127.0.0.1:" + args[0] + "/");
    }
}
