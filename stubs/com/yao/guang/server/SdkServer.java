// Stand-in for the SDK maker's own server (its ad, sign-in and billing service), which can't be had: a small HTTP
// server on loopback that reads requests the way the SDK's protocol sends them (signed common params in a header,
// the body either Convert-encoded JSON or a protobuf message) and answers in the protocol's envelopes (JSON
// {code,msg,data} through Convert; protobuf NetProtobuf.Response), with the data of sdk-server.json; GET requests
// are the app's update check (the data file's "update") and the update's package (update.apk, made by the build).
package com.yao.guang.server;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;
import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.yao.guang.adcore.ad.data.pb.AdConfigProto;
import com.yao.guang.adcore.ad.data.pb.GlobalConfigBeanPb;
import com.yao.guang.base.net.proto.bean.NetProtobuf;
import com.yao.guang.convert.Convert;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * The SDK's paths are hidden strings, so every request reaches the same address; the server tells them apart by
 * what they carry: a JSON body, or a protobuf body with the fields of a position-config request (position, session,
 * realtime bid), of a global-config request (operation count, supported packages) or none (the strategy file).
 * It reads raw HTTP/1.1 itself because the SDK's signed-params header has a hidden (here empty) name, which the
 * JDK's com.sun.net.httpserver refuses.
 */
public final class SdkServer {
    /** The answer's code for a position that the data file does not hold, or a request of no known kind. */
    public static final int CODE_NOT_FOUND = 404;

    private final ServerSocket socket;
    private final JSONObject data;
    private final Thread thread;
    private final List<JSONObject> reports = new CopyOnWriteArrayList<>();

    private SdkServer(JSONObject data) throws IOException {
        this.data = data;
        this.socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        this.thread = new Thread(this::serve, "sdk-server");
        this.thread.setDaemon(true);
    }

    /** Starts a server with the shipped sdk-server.json on a free loopback port. */
    public static SdkServer start() throws IOException {
        try (InputStream in = SdkServer.class.getResourceAsStream("sdk-server.json")) {
            SdkServer server = new SdkServer(new JSONObject(new String(readAll(in), StandardCharsets.UTF_8)));
            server.thread.start();
            return server;
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    /** The address to point the SDK's host setting at. */
    public String getHost() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /** The JSON requests (reports and queries) that the server took, in order. */
    public List<JSONObject> getReports() {
        return reports;
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                handle(client);
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handle(Socket client) throws IOException {
        InputStream in = new BufferedInputStream(client.getInputStream());
        String requestLine = readLine(in);
        if (requestLine == null || requestLine.isEmpty()) {
            return;
        }
        int length = 0;
        for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon >= 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                length = Integer.parseInt(line.substring(colon + 1).trim());
            }
        }
        byte[] body = new byte[length];
        for (int read = 0; read < length; ) {
            int count = in.read(body, read, length - read);
            if (count < 0) {
                break;
            }
            read += count;
        }
        byte[] answer;
        String contentType;
        JSONObject json = decodeJson(body);
        if (requestLine.startsWith("GET ")) {
            answer = answerGet(requestLine.split(" ")[1]);
            contentType = "application/octet-stream";
        } else if (json != null) {
            reports.add(json);
            answer = answerJson().getBytes(StandardCharsets.UTF_8);
            contentType = "text/plain; charset=utf-8";
        } else {
            answer = answerProto(body).toByteArray();
            contentType = "application/x-protobuf";
        }
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + contentType + "\r\nContent-Length: " + answer.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(answer);
        out.flush();
    }

    /** The body as JSON when it is Convert-encoded JSON (the SDK's JSON requests: Base64 text), else null. */
    private static JSONObject decodeJson(byte[] body) {
        for (byte b : body) {
            if (!(Character.isLetterOrDigit(b) || b == '+' || b == '/' || b == '=')) {
                return null;
            }
        }
        try {
            return new JSONObject(Convert.decode(new String(body, StandardCharsets.ISO_8859_1)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The app's update check: the data file's update, its package's address on this server; or, at that address,
     * the package.
     */
    private byte[] answerGet(String path) throws IOException {
        try {
            JSONObject update = new JSONObject(data.getJSONObject("update").toString());
            String file = update.getString("updateUrl");
            if (path.equals(file)) {
                try (InputStream in = SdkServer.class.getResourceAsStream(file.substring(file.lastIndexOf('/') + 1))) {
                    return readAll(in);
                }
            }
            return update.put("updateUrl", getHost() + file).toString().getBytes(StandardCharsets.UTF_8);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    /** JSON requests (reports and queries, whose kind a hidden key holds): acknowledged, with empty data. */
    private static String answerJson() {
        JSONObject envelope = new JSONObject();
        try {
            envelope.put("code", 0);
            envelope.put("msg", "");
            envelope.put("data", new JSONObject());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return Convert.encode(envelope.toString());
    }

    private NetProtobuf.Response answerProto(byte[] body) {
        UnknownFieldSet fields;
        try {
            fields = UnknownFieldSet.parseFrom(body);
        } catch (InvalidProtocolBufferException e) {
            return failure(CODE_NOT_FOUND, "not a request of the SDK: " + e.getMessage());
        }
        try {
            if (fields.hasField(AdConfigProto.AdConfigRequest.REALTIME_BID_FIELD_NUMBER)) {
                String position = AdConfigProto.AdConfigRequest.parseFrom(body).getPosition();
                JSONObject positions = data.getJSONObject("positions");
                if (!positions.has(position)) {
                    return failure(CODE_NOT_FOUND, "no ad position " + position);
                }
                return success(merge(positions.getJSONObject(position), AdConfigProto.AdConfigResp.newBuilder()));
            }
            if (fields.asMap().isEmpty()) {
                return success(merge(data.getJSONObject("strategyFile"), AdAutoStrategyFileProto.AdAutoStrategyFileResponse.newBuilder()));
            }
            boolean globalConfig = fields.asMap().keySet().stream().allMatch(number ->
                    number == GlobalConfigBeanPb.Req.OPERATION_COUNT_FIELD_NUMBER && !fields.getField(number).getVarintList().isEmpty()
                            || number == GlobalConfigBeanPb.Req.SUPPORT_GROUP_PACKAGES_FIELD_NUMBER && !fields.getField(number).getLengthDelimitedList().isEmpty());
            if (globalConfig) {
                return success(merge(data.getJSONObject("globalConfig"), GlobalConfigBeanPb.Resp.newBuilder()));
            }
            return failure(CODE_NOT_FOUND, "no such request: fields " + fields.asMap().keySet());
        } catch (Exception e) {
            return failure(CODE_NOT_FOUND, String.format(Locale.ROOT, "bad request: %s", e));
        }
    }

    private static MessageLite merge(JSONObject json, Message.Builder builder) throws JsonFormat.ParseException {
        JsonFormat.merge(json.toString(), builder);
        return builder.build();
    }

    private static NetProtobuf.Response success(MessageLite message) {
        return NetProtobuf.Response.newBuilder().setCode(0).setData(message.toByteString()).build();
    }

    private static NetProtobuf.Response failure(int code, String message) {
        return NetProtobuf.Response.newBuilder().setCode(code).setMsg(message).build();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                return line.size() == 0 ? null : line.toString("ISO-8859-1");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
