package com.hy.estation.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the app's backend (the server behind .../driver/queryBusCodeCount.action), which
 * can't be had here. The app's requests reach it as proxy requests (http.proxyHost/http.proxyPort
 * point at it) and are answered by path. queryBusCodeCount works its figures out from the bus runs
 * in bus_runs.csv beside this file (bus code, seats, tickets sold, fare).
 * Start: java -cp target/classes com.hy.estation.backend.BackendServer [port]
 */
public class BackendServer {
    static final String DATA = "stubs/com/hy/estation/backend/bus_runs.csv";

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        byte[] body;
        int status = 200;
        if (ex.getRequestURI().getPath().endsWith("/driver/queryBusCodeCount.action")) {
            body = queryBusCodeCount().getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            body = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String queryBusCodeCount() throws IOException {
        int runs = 0, seats = 0, sold = 0;
        BigDecimal money = BigDecimal.ZERO;
        StringBuilder list = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",");
            int runSold = Integer.parseInt(f[2].trim());
            BigDecimal runMoney = new BigDecimal(f[3].trim()).multiply(BigDecimal.valueOf(runSold));
            runs++;
            seats += Integer.parseInt(f[1].trim());
            sold += runSold;
            money = money.add(runMoney);
            list.append(list.length() == 0 ? "" : ",").append(String.format(
                    "{\"busCode\":\"%s\",\"ticketCount\":\"%d\",\"moneyCount\":\"%s\"}",
                    f[0].trim(), runSold, runMoney.toPlainString()));
        }
        return String.format("{\"akfAjaxResult\":\"0\",\"values\":{\"result\":{\"code\":\"000000\","
                + "\"msg\":\"查询成功\",\"busCodeCount\":\"%d\",\"allowTicketCount\":\"%d\","
                + "\"ticketCount\":\"%d\",\"moneyCount\":\"%s\",\"busCodeList\":[%s]}}}",
                runs, seats, sold, money.toPlainString(), list);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("backend stand-in on 127.0.0.1:" + port);
    }
}
