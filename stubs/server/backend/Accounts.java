/*
 * Answers the account routes from the shared Store. Device records are created on first use and
 * merged with each body. QR login is a two-step handshake: POST /standin/login/scan creates a
 * session token and parks it in store.scans under the DeviceUuid, and the next listen poll for
 * that device removes and returns it. A token is therefore handed out only once. Membership and
 * orders only read flags; nothing in this file sets them.
 */
package backend;

import backend.Backend.Route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/**
 * Device, QR login, profile, babies, member (VIP) and the channel pay stand-ins. The sign-in
 * stand-in completes a login only for a device whose QR the phone's part (POST /standin/login/scan)
 * has scanned; the billing stand-in never makes anything paid or VIP by itself.
 */
class Accounts {

    private final Store store;

    Accounts(Store store) {
        this.store = store;
    }

    private JsonObject device(String uuid) {
        JsonObject d = store.devices.get(uuid);
        if (d == null) {
            d = new JsonObject();
            d.addProperty("uuid", uuid);
            store.devices.put(uuid, d);
        }
        return d;
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            into.add(e.getKey(), e.getValue());
        }
    }

    @Route("POST /dz/app/device")
    JsonElement register(Call c) throws IOException {
        JsonObject body = c.json();
        String uuid = Store.s(body, "uuid") != null ? Store.s(body, "uuid") : c.device();
        merge(device(uuid), body);
        return null;
    }

    @Route("POST /dz/app/device/ext")
    JsonElement ext(Call c) throws IOException {
        device(c.device()).add("ext", c.json());
        return null;
    }

    /** Stores jid or jpush_reg_id and echoes the device, which the app checks for the value it sent. */
    @Route("PUT /dz/app/device/{uuid}")
    JsonElement update(Call c) throws IOException {
        JsonObject d = device(c.param("uuid"));
        merge(d, c.json());
        return d;
    }

    @Route("POST /dz/app/log")
    JsonElement log(Call c) throws IOException {
        JsonObject entry = c.json();
        entry.addProperty("deviceUuid", c.device());
        entry.addProperty("time", Store.now());
        store.list("logs").add(entry);
        return null;
    }

    @Route("GET /dz/app/device/alive")
    JsonElement alive(Call c) {
        device(c.device()).addProperty("aliveTime", Store.now());
        JsonObject a = new JsonObject();
        a.addProperty("studentId", c.query("studentId", ""));
        a.addProperty("online", true);
        return a;
    }

    /** The login QR image; the phone side is POST /standin/login/scan for the same DeviceUuid. */
    @Route("GET /dz/app/wechat/login/qrcode")
    JsonElement loginQr(Call c) {
        JsonObject d = new JsonObject();
        d.addProperty("url", Store.BASE + "/static/img/qr/login/" + c.device() + ".png");
        return d;
    }

    /**
     * The phone's part of QR login (a test or a try calls it): the DeviceUuid comes from the JSON
     * body ("deviceUuid"), the query or the header; "mobile" picks the parent, else the seeded one.
     * The login's session starts here; the TV gets it from its next listen poll or from the JPush
     * message this answer carries as "push" (type 1, which the host delivers).
     */
    @Route("POST /standin/login/scan")
    JsonElement scan(Call c) throws IOException {
        JsonObject body = c.json();
        String uuid = Store.s(body, "deviceUuid") != null ? Store.s(body, "deviceUuid") : c.query("deviceUuid", c.device());
        if (uuid == null) {
            throw new Backend.Fail(400, "deviceUuid missing");
        }
        String mobile = Store.s(body, "mobile") != null ? Store.s(body, "mobile") : c.query("mobile", null);
        String parentId = mobile == null ? store.parentId() : Store.s(store.find("parents", "mobile", mobile), "id");
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject session = new JsonObject();
        session.addProperty("parentId", parentId);
        session.addProperty("studentId", Store.s(store.find("parents", parentId), "_current"));
        session.addProperty("deviceUuid", uuid);
        store.sessions.put(token, session);
        store.scans.put(uuid, token);
        JsonObject login = new JsonObject();
        login.addProperty("token", token);
        login.addProperty("studentId", Store.s(session, "studentId"));
        JsonObject push = new JsonObject();
        push.addProperty("type", 1);
        push.add("data", login);
        JsonObject d = new JsonObject();
        d.addProperty("deviceUuid", uuid);
        d.addProperty("parentId", parentId);
        d.addProperty("push", push.toString());
        return d;
    }

    @Route("POST /dz/app/parent/login/listen")
    JsonElement listen(Call c) {
        String token = store.scans.remove(c.device());
        JsonObject d = new JsonObject();
        d.addProperty("login", token != null);
        d.addProperty("isLogin", token != null);
        d.addProperty("activation", 1);
        if (token != null) {
            d.addProperty("token", token);
            d.addProperty("studentId", Store.s(store.sessions.get(token), "studentId"));
        }
        return d;
    }

    private JsonObject babyInfo(JsonObject student) {
        JsonObject info = new JsonObject();
        info.add("student", student);
        String classId = Store.s(student, "_class");
        if (classId != null && !classId.isEmpty()) {
            info.add("tclass", store.find("classes", classId));
        }
        return info;
    }

    @Route("GET /dz/app/auth")
    JsonElement auth(Call c) {
        JsonObject parent = c.parent();
        JsonObject d = babyInfo(c.student());
        d.add("parent", parent);
        d.add("wechat", parent.get("_wechat"));
        return d;
    }

    @Route("GET /dz/app/student/gen/request/uuid")
    JsonElement requestUuid(Call c) {
        JsonObject d = new JsonObject();
        d.addProperty("uuid", UUID.randomUUID().toString().replace("-", ""));
        return d;
    }

    @Route("DELETE /dz/app/student/logout")
    JsonElement logout(Call c) {
        c.session();
        store.sessions.remove(c.token());
        return null;
    }

    @Route("GET /dz/app/parent/{parentId}/student")
    JsonElement babies(Call c) {
        JsonObject parent = c.parent();
        if (!c.param("parentId").equals(Store.s(parent, "id"))) {
            throw new Backend.Fail(403, "不是你的宝宝");
        }
        JsonArray out = new JsonArray();
        for (JsonElement id : parent.getAsJsonArray("_students")) {
            out.add(babyInfo(store.find("students", id.getAsString())));
        }
        return out;
    }

    @Route("PUT /dz/app/student/{studentId}/current")
    JsonElement switchBaby(Call c) {
        JsonObject parent = c.parent();
        String id = c.param("studentId");
        if (!Store.has(parent, "_students", id)) {
            throw new Backend.Fail(403, "不是你的宝宝");
        }
        parent.addProperty("_current", id);
        c.session().addProperty("studentId", id);
        return babyInfo(store.find("students", id));
    }

    /**
     * VIP is a per-parent flag with an empty item key, the key Backend.markVip writes.
     */
    static boolean vip(Store store, String parentId) {
        return store.flag("vip", parentId, "");
    }

    @Route("GET /dz/app/member/{userId}/vip")
    JsonElement vip(Call c) {
        boolean vip = vip(store, c.param("userId"));
        JsonObject d = new JsonObject();
        d.addProperty("vip", vip);
        d.addProperty("isVip", vip);
        d.addProperty("renew", vip);
        d.addProperty("isRenew", vip);
        // Days, expiry and plan name come only from the flag, so a VIP parent always reads as 365
        // days from today with renewal on.
        d.addProperty("days", vip ? 365 : 0);
        d.addProperty("expireDate", vip ? Store.day(365) : "");
        d.addProperty("name", vip ? "年度会员" : "");
        return d;
    }

    @Route("GET /dz/app/member/privilege")
    JsonElement privileges(Call c) {
        return store.list("privileges");
    }

    @Route("GET /dz/app/member/type")
    JsonElement memberTypes(Call c) {
        return store.list("memberTypes");
    }

    /** Dangbei, Xiaomi and NewTV: an order is recorded unpaid; the vendor SDK stand-ins never pay it. */
    @Route("POST /dz/notify/{channel}/pay/curriculum/mchjs")
    JsonElement order(Call c) throws IOException {
        JsonObject body = c.json();
        String orderId = store.newId("order");
        JsonObject order = new JsonObject();
        order.addProperty("id", orderId);
        order.addProperty("channel", c.param("channel"));
        order.addProperty("goodsId", Store.s(body, "goodsId"));
        order.addProperty("parentId", Store.s(body, "parentId"));
        order.addProperty("status", "unpaid");
        store.list("orders").add(order);
        int price = 0;
        // The last package whose id matches goodsId sets the price, and an unknown goodsId leaves
        // 0. Only dangbei divides by 100, so a listPrice of 1990 is sent there as "19.9" and to
        // the other channels as 1990.
        for (JsonObject p : store.where("packages", "id", Store.s(body, "goodsId"))) {
            price = Store.i(p, "listPrice");
        }
        String name = "课程包" + Store.s(body, "goodsId");
        JsonObject d = new JsonObject();
        if ("dangbei".equals(c.param("channel"))) {
            d.addProperty("order", orderId);
            d.addProperty("pid", Store.s(body, "goodsId"));
            d.addProperty("pname", name);
            d.addProperty("pdesc", name);
            d.addProperty("appidkey", "standin");
            d.addProperty("return_url", Store.BASE + "/h5/pay-return.html");
            d.addProperty("is_contract", Store.s(body, "is_contract"));
            d.addProperty("price", String.valueOf(price / 100.0));
            d.addProperty("extra", orderId);
            d.addProperty("channel", "standin");
            d.addProperty("usernick", Store.s(body, "openid"));
            d.addProperty("dbkey", "standin");
        } else if ("xiaomi".equals(c.param("channel"))) {
            d.addProperty("appId", 1);
            d.addProperty("custOrderId", orderId);
            d.addProperty("productName", name);
            d.addProperty("price", price);
            d.addProperty("orderDesc", name);
            d.addProperty("extraData", orderId);
        } else {
            d.addProperty("out_trade_no", orderId);
            d.addProperty("body", name);
            d.addProperty("user_id", Store.s(body, "parentId"));
            d.addProperty("product_id", Store.s(body, "goodsId"));
            d.addProperty("fee", price);
            d.addProperty("expire_time", Store.day(1));
            d.addProperty("notify_url", Store.BASE + "/h5/pay-notify.html");
            d.addProperty("attach", orderId);
        }
        return d;
    }

    /** The version host (Constant.VERSION_UPDATE_URL): "up to date" unless the seeded version is newer. */
    @Route("GET /dz/app/version/android/GA/latest")
    JsonElement version(Call c) {
        JsonObject v = store.singles.getAsJsonObject("version").deepCopy();
        if (Store.i(v, "versionCode") <= c.queryInt("versionCode", 0)) {
            v.addProperty("importance", 1);
        }
        return v;
    }
}
