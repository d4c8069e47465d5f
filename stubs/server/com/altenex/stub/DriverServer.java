/*
 * Loads the seed JSON into in-memory maps of trucks and their companies and a list of works, where
 * a seed's repeat count yields that many numbered copies, then serves HTTP on 127.0.0.1. POST
 * bodies, gunzipped when sent that way, are routed by path: the root goes to a password reset when
 * an smsCode is present and otherwise to sending a code; service paths go to call(), which answers
 * the account list, login and version check without a token and resolves every other call's token
 * to the truck it was issued for at login. Steps of a work are accepted in order A to E, an
 * earlier step may be resubmitted until E is done, and step E marks the work finished. Every
 * answer carries status 1 with "成功" or status 0 with a message. GET serves a contacts page,
 * uploaded pictures by their 1-based number, and a slowly streamed download.
 */
package com.altenex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the driver service, which can't be had here. It keeps its state in memory, seeded
 * from seed.json beside it, checks what the service would check and computes every answer from the
 * request and that state. An SMS can't leave this machine: codes go to {@link #outbox} and are
 * printed.
 */
public class DriverServer {
    public static final int PORT = 8300;
    private static final String[] STEPS = {"A", "B", "C", "D", "E"};
    private static final int PAGE_SIZE = 20;

    private final HttpServer mServer;
    private final JsonObject mSeed;
    private final Map<String, JsonObject> mTrucks = new LinkedHashMap<>();
    private final Map<String, String> mTruckCompany = new HashMap<>();
    private final Map<String, String> mTokens = new HashMap<>();
    private final List<JsonObject> mWorks = new ArrayList<>();
    private final List<byte[]> mPics = new ArrayList<>();
    private final Map<String, String> mSmsCodes = new HashMap<>();
    private final Random mRandom = new Random();
    /** Every SMS "sent", as "truckId phoneNumber code". */
    public final List<String> outbox = new CopyOnWriteArrayList<>();
    /** The path of every request received, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** Every feedback text received. */
    public final List<String> feedbacks = new CopyOnWriteArrayList<>();

    public DriverServer(String seedFile, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            mSeed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement company : mSeed.getAsJsonArray("companies")) {
            for (JsonElement truck : company.getAsJsonObject().getAsJsonArray("trucks")) {
                String id = truck.getAsJsonObject().get("id").getAsString();
                mTrucks.put(id, truck.getAsJsonObject());
                mTruckCompany.put(id, company.getAsJsonObject().get("id").getAsString());
            }
        }
        for (JsonElement e : mSeed.getAsJsonArray("works")) {
            JsonObject seed = e.getAsJsonObject();
            int repeat = seed.has("repeat") ? seed.get("repeat").getAsInt() : 1;
            for (int i = 0; i < repeat; i++) {
                mWorks.add(createWork(seed, i));
            }
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        new DriverServer(args.length > 0 ? args[0] : "stubs/server/seed.json", PORT).start();
        System.out.println("driver service stand-in on port " + PORT);
    }

    public DriverServer start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The setting for the newest version the service offers. */
    public synchronized void setNewestVersion(String version, String type) {
        mSeed.getAsJsonObject("newestVersion").addProperty("version", version);
        mSeed.getAsJsonObject("newestVersion").addProperty("type", type);
    }

    /** The last SMS code sent to this truck, or null. */
    public String lastSmsCode(String truckId) {
        return mSmsCodes.get(truckId);
    }

    private JsonObject createWork(JsonObject seed, int index) {
        String id = "w" + (mWorks.size() + 1);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, seed.get("day").getAsInt());
        JsonObject work = new JsonObject();
        work.addProperty("id", id);
        work.addProperty("truck", seed.get("truck").getAsString());
        work.addProperty("type", seed.get("type").getAsString());
        work.addProperty("title", seed.get("title").getAsString() + (index > 0 ? " " + (index + 1) : ""));
        work.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
        work.addProperty("finished", false);
        JsonObject address = mSeed.getAsJsonObject("address").deepCopy();
        address.addProperty("orderNo", "SO" + id.substring(1));
        address.addProperty("BLNo", "BL" + id.substring(1));
        JsonArray worklist = new JsonArray();
        worklist.add(address);
        work.add("worklist", worklist);
        JsonArray containers = new JsonArray();
        int count = seed.has("containers") ? seed.get("containers").getAsInt() : 0;
        for (int i = 0; i < count; i++) {
            JsonObject container = new JsonObject();
            container.addProperty("containerID", id + "-c" + (i + 1));
            container.addProperty("containerNo", String.format("CSLU%07d", mWorks.size() * 10 + i + 1));
            container.addProperty("sealNo", String.format("SL%06d", mWorks.size() * 10 + i + 1));
            containers.add(container);
        }
        work.add("containers", containers);
        work.add("part", new JsonObject());
        return work;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            calls.add(path);
            if ("GET".equals(exchange.getRequestMethod())) {
                handleGet(exchange, path);
                return;
            }
            JsonObject request = readBody(exchange);
            JsonObject answer;
            if ("/".equals(path)) {
                answer = request.has("smsCode") ? resetPassword(request) : sendSmsCode(request);
            } else if (path.startsWith("/DriverMobileService.svc/")) {
                answer = call(path.substring("/DriverMobileService.svc/".length()), request, host(exchange));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonObject call(String name, JsonObject request, String host) {
        switch (name) {
            case "queryAccountList":
                return ok(accountList());
            case "login":
                return login(request);
            case "checkNewVersion":
                return checkNewVersion(request, host);
        }
        String truckId = mTokens.get(string(request, "token"));
        if (truckId == null) {
            return fail("登录已失效，请重新登录");
        }
        switch (name) {
            case "queryDailyWorkList":
                return dailyWorkList(truckId, request);
            case "queryMessageList":
                return ok(mSeed.get("news"));
            case "queryWorkDetail": {
                JsonObject work = findWork(truckId, string(request, "id"));
                return work == null ? fail("工单不存在") : ok(detail(work));
            }
            case "packingStep":
            case "unpackStep":
            case "deliveringStep":
            case "loadingStep":
                return submitStep(truckId, name.substring(0, name.length() - 4), request);
            case "uploadPic":
                return uploadPic(truckId, request, host);
            case "feedback": {
                String content = string(request, "content");
                if (content == null || content.trim().isEmpty()) {
                    return fail("反馈内容不能为空");
                }
                feedbacks.add(content);
                return ok(null);
            }
        }
        return fail("未知接口 " + name);
    }

    private JsonArray accountList() {
        JsonArray companies = new JsonArray();
        for (JsonElement e : mSeed.getAsJsonArray("companies")) {
            JsonObject company = new JsonObject();
            company.add("id", e.getAsJsonObject().get("id"));
            company.add("companyName", e.getAsJsonObject().get("companyName"));
            JsonArray plates = new JsonArray();
            for (JsonElement t : e.getAsJsonObject().getAsJsonArray("trucks")) {
                JsonObject plate = new JsonObject();
                plate.add("id", t.getAsJsonObject().get("id"));
                plate.add("plateNumber", t.getAsJsonObject().get("plateNumber"));
                plates.add(plate);
            }
            company.add("data", plates);
            companies.add(company);
        }
        return companies;
    }

    private JsonObject login(JsonObject request) {
        String truckId = string(request, "truckId");
        JsonObject truck = mTrucks.get(truckId);
        if (truck == null || !mTruckCompany.get(truckId).equals(string(request, "companyId"))) {
            return fail("公司或车牌号不存在");
        }
        if (!truck.get("password").getAsString().equals(string(request, "password"))) {
            return fail("密码错误");
        }
        String token = UUID.randomUUID().toString();
        mTokens.put(token, truckId);
        JsonObject userInfo = new JsonObject();
        for (String key : new String[]{"userName", "phoneNumber", "vehicleType", "plateNumber", "driverLicenseType",
                "operationCertificate", "fcl_lcl"}) {
            userInfo.add(key, truck.get(key));
        }
        userInfo.add("company", companyName(mTruckCompany.get(truckId)));
        JsonObject user = new JsonObject();
        user.addProperty("token", token);
        user.add("userInfo", userInfo);
        return ok(user);
    }

    private JsonElement companyName(String companyId) {
        for (JsonElement e : mSeed.getAsJsonArray("companies")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(companyId)) {
                return e.getAsJsonObject().get("companyName");
            }
        }
        return null;
    }

    private JsonObject dailyWorkList(String truckId, JsonObject request) {
        List<JsonObject> works = new ArrayList<>();
        for (JsonObject work : mWorks) {
            if (work.get("truck").getAsString().equals(truckId)) {
                works.add(work);
            }
        }
        JsonArray list = new JsonArray();
        String date = string(request, "date");
        if (date != null) {
            for (JsonObject work : works) {
                if (work.get("date").getAsString().equals(date)) {
                    list.add(summary(work));
                }
            }
            return ok(list);
        }
        int page;
        try {
            page = Integer.parseInt(string(request, "page"));
        } catch (NumberFormatException e) {
            return fail("缺少日期或页码");
        }
        works.sort((a, b) -> a.get("date").getAsString().compareTo(b.get("date").getAsString()));
        for (int i = page * PAGE_SIZE; i >= 0 && i < Math.min(works.size(), (page + 1) * PAGE_SIZE); i++) {
            list.add(summary(works.get(i)));
        }
        return ok(list.size() == 0 ? null : list);
    }

    private JsonObject summary(JsonObject work) {
        JsonObject summary = new JsonObject();
        for (String key : new String[]{"id", "type", "finished", "title", "date"}) {
            summary.add(key, work.get(key));
        }
        return summary;
    }

    private JsonObject findWork(String truckId, String id) {
        for (JsonObject work : mWorks) {
            if (work.get("id").getAsString().equals(id) && work.get("truck").getAsString().equals(truckId)) {
                return work;
            }
        }
        return null;
    }

    private JsonObject detail(JsonObject work) {
        JsonObject detail = new JsonObject();
        detail.add("id", work.get("id"));
        detail.add("type", work.get("type"));
        detail.add("worklist", work.get("worklist"));
        JsonArray containers = work.getAsJsonArray("containers");
        if (containers.size() > 0) {
            detail.add("containerID", containers.get(0).getAsJsonObject().get("containerID"));
        }
        if (containers.size() > 1) {
            detail.add("anotherContainerID", containers.get(1).getAsJsonObject().get("containerID"));
        }
        JsonElement part = part(work);
        if (part != null) {
            detail.add(work.get("type").getAsString(), part);
        }
        return detail;
    }

    /** The work's part for its type: steps done so far; unpack's stepA always carries the containers. */
    private JsonObject part(JsonObject work) {
        JsonObject part = work.getAsJsonObject("part").deepCopy();
        if ("unpack".equals(work.get("type").getAsString())) {
            JsonObject stepA = part.has("stepA") ? part.getAsJsonObject("stepA") : new JsonObject();
            stepA.add("containerList", work.get("containers"));
            part.add("stepA", stepA);
        }
        return part.size() == 0 ? null : part;
    }

    private JsonObject submitStep(String truckId, String type, JsonObject request) {
        JsonObject work = findWork(truckId, string(request, "id"));
        if (work == null || !type.equals(work.get("type").getAsString())) {
            return fail("工单不存在");
        }
        String step = string(request, "step");
        JsonObject part = work.getAsJsonObject("part");
        int next = 0;
        while (next < STEPS.length && part.has("step" + STEPS[next])) {
            next++;
        }
        int index = java.util.Arrays.asList(STEPS).indexOf(step);
        boolean again = index >= 0 && index < next && !part.has("stepE");
        if (index != next && !again) {
            return fail("当前不能提交步骤" + step);
        }
        JsonObject data = request.has("data") && request.get("data").isJsonObject() ? request.getAsJsonObject("data") : new JsonObject();
        String missing = missingData(type, step, data);
        if (missing != null) {
            return fail(missing);
        }
        JsonObject stepInfo = data.deepCopy();
        JsonObject workerInfo = new JsonObject();
        workerInfo.add("worker", mTrucks.get(truckId).get("userName"));
        workerInfo.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        stepInfo.add("workerInfo", workerInfo);
        part.add("step" + step, stepInfo);
        if ("E".equals(step)) {
            work.addProperty("finished", true);
        }
        return ok(part(work));
    }

    private static String missingData(String type, String step, JsonObject data) {
        boolean containerStep = "packing".equals(type) && ("A".equals(step) || "D".equals(step));
        if (containerStep && (!data.has("containerList") || data.getAsJsonArray("containerList").size() == 0)) {
            return "缺少集装箱信息";
        }
        boolean picStep = "delivering".equals(type) && ("A".equals(step) || "B".equals(step))
                || "loading".equals(type) && "E".equals(step);
        if (picStep && string(data, "picUrl") == null) {
            return "缺少照片";
        }
        if ("loading".equals(type) && "A".equals(step) && string(data, "time") == null) {
            return "缺少时间";
        }
        return null;
    }

    private JsonObject uploadPic(String truckId, JsonObject request, String host) {
        if (findWork(truckId, string(request, "id")) == null) {
            return fail("工单不存在");
        }
        byte[] pic;
        try {
            pic = Base64.getDecoder().decode(string(request, "picData"));
        } catch (RuntimeException e) {
            return fail("图片数据无效");
        }
        if (pic.length == 0) {
            return fail("图片数据无效");
        }
        mPics.add(pic);
        JsonObject answer = ok(null);
        answer.addProperty("data", host + "/pic/" + mPics.size() + ".jpg");
        return answer;
    }

    private JsonObject checkNewVersion(JsonObject request, String host) {
        JsonObject newest = mSeed.getAsJsonObject("newestVersion").deepCopy();
        String version = newest.get("version").getAsString();
        if (compareVersion(version, string(request, "version")) <= 0) {
            return ok(null);
        }
        newest.addProperty("url", host + "/download/driver-" + version + ".apk");
        return ok(newest);
    }

    static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private synchronized JsonObject sendSmsCode(JsonObject request) {
        String truckId = string(request, "truckId");
        JsonObject truck = mTrucks.get(truckId);
        if (truck == null) {
            return fail("车牌号不存在");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mSmsCodes.put(truckId, code);
        String sms = truckId + " " + truck.get("phoneNumber").getAsString() + " " + code;
        outbox.add(sms);
        System.out.println("SMS " + sms);
        return ok(null);
    }

    private synchronized JsonObject resetPassword(JsonObject request) {
        String truckId = string(request, "truckId");
        JsonObject truck = mTrucks.get(truckId);
        if (truck == null || !mTruckCompany.get(truckId).equals(string(request, "companyId"))) {
            return fail("公司或车牌号不存在");
        }
        String code = mSmsCodes.get(truckId);
        if (code == null || !code.equals(string(request, "smsCode"))) {
            return fail("验证码错误");
        }
        String password = string(request, "newPassword");
        if (password == null || password.isEmpty()) {
            return fail("新密码不能为空");
        }
        truck.addProperty("password", password);
        mSmsCodes.remove(truckId);
        return ok(null);
    }

    private void handleGet(HttpExchange exchange, String path) throws IOException {
        if ("/DriverMobile/call.html".equals(path)) {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>联系我们</h3>");
            for (JsonElement e : mSeed.getAsJsonArray("contacts")) {
                String phone = e.getAsJsonObject().get("phone").getAsString();
                html.append("<p>").append(e.getAsJsonObject().get("name").getAsString())
                        .append(": <a href=\"tel:").append(phone).append("\">").append(phone).append("</a></p>");
            }
            send(exchange, 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("/pic/\\d+\\.jpg") && Integer.parseInt(path.replaceAll("\\D", "")) <= mPics.size()) {
            send(exchange, 200, "image/jpeg", mPics.get(Integer.parseInt(path.replaceAll("\\D", "")) - 1));
        } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
            // An installable package can't be built here: the file is the version's name, repeated,
            // sent in parts as over a real network.
            byte[] name = path.getBytes(StandardCharsets.UTF_8);
            byte[] part = new byte[8 * 1024];
            for (int i = 0; i < part.length; i++) {
                part[i] = name[i % name.length];
            }
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, 16L * part.length);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 16; i++) {
                    out.write(part);
                    out.flush();
                    Thread.sleep(40);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        String body = out.toString("UTF-8").trim();
        return body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
    }

    private static String host(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("info", "成功");
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject fail(String info) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("info", info);
        return answer;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
