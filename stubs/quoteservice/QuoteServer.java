/*
 * Stand-in for the currency quote service that CurrencyConverterFragment calls
 * (GET /d/quotes.csv?e=.csv&f=<columns>&s=<FROM><TO>=X), which can't be reached here. An HTTP server
 * on 127.0.0.1 that works each rate out from the table of units per US dollar below. The app's URL
 * stays as it is: point the JVM at this server with http.proxyHost=127.0.0.1 and http.proxyPort.
 */
package quoteservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuoteServer {

    /** Units of each currency per US dollar. */
    static final Map<String, Double> UNITS_PER_USD = new HashMap<>();
    static {
        UNITS_PER_USD.put("USD", 1.0);
        UNITS_PER_USD.put("EUR", 0.92);
        UNITS_PER_USD.put("GBP", 0.79);
        UNITS_PER_USD.put("INR", 83.2);
        UNITS_PER_USD.put("JPY", 149.5);
        UNITS_PER_USD.put("AUD", 1.52);
        UNITS_PER_USD.put("CAD", 1.36);
        UNITS_PER_USD.put("CHF", 0.88);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one (see getAddress().getPort()). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/d/quotes.csv", QuoteServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getQuery();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0)
                query.put(pair.substring(0, i), pair.substring(i + 1));
        }
        byte[] body = (quoteLine(query.getOrDefault("s", ""), query.getOrDefault("f", "")) + "\n")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/csv");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One CSV line with the columns that f asks for, in its order; N/A where the pair is unknown. */
    static String quoteLine(String symbol, String columns) {
        String pair = symbol.endsWith("=X") ? symbol.substring(0, symbol.length() - 2) : "";
        Double from = pair.length() == 6 ? UNITS_PER_USD.get(pair.substring(0, 3)) : null;
        Double to = pair.length() == 6 ? UNITS_PER_USD.get(pair.substring(3)) : null;
        String rate = from == null || to == null ? "N/A" : String.format(Locale.ROOT, "%.4f", to / from);
        Date now = new Date();
        StringBuilder line = new StringBuilder();
        Matcher column = Pattern.compile("[a-z][0-9]?").matcher(columns);
        while (column.find()) {
            if (line.length() > 0)
                line.append(',');
            switch (column.group()) {
                case "s": line.append('"').append(symbol).append('"'); break;
                case "a": case "b": case "l1": line.append(rate); break;
                case "d1": line.append(rate.equals("N/A") ? "N/A" : '"' + new SimpleDateFormat("M/d/yyyy", Locale.US).format(now) + '"'); break;
                case "t1": line.append(rate.equals("N/A") ? "N/A" : '"' + new SimpleDateFormat("h:mma", Locale.US).format(now).toLowerCase(Locale.US) + '"'); break;
                default: line.append("N/A");
            }
        }
        return line.toString();
    }
}
