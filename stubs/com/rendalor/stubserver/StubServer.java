/*
 * Stand-in for the app's own backend, which is not rebuilt here: a plain HTTP server on this machine
 * that answers each request path with the JSON document stored for it in a folder of data files
 * (path /a/b, whatever the method and query, is FOLDER/a/b.json, sent as it is). The app's parsers
 * read the envelope {"status":1,"error_code":0,"error_desc":"","result":...}, so the files hold it;
 * a path with no file gets the envelope's own "no data" answer, status 0 with no result. It keeps
 * no state beyond that folder and decides nothing. Not part of the app: the README's run starts it.
 *
 *   java stubs/com/rendalor/stubserver/StubServer.java [FOLDER] [PORT]   (stubs/server-data, 8099)
 */
package com.rendalor.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StubServer {

    static final String NO_DATA = "{\"status\":0,\"error_code\":0,\"error_desc\":\"\",\"result\":{}}";

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/server-data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8099;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, folder));
        server.start();
        System.out.println("stub server: http://127.0.0.1:" + port + "/ answers from " + folder.getAbsolutePath());
    }

    private static void answer(HttpExchange exchange, File folder) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath() + ".json");
        byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : NO_DATA.getBytes(StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (file.isFile() ? " -> " + file : " -> no data"));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
