package backend;

import backend.Backend.Route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The baby's zone (status posts with photos and videos), baby show (videos, likes, votes, views),
 * events, the class circle, contacts and friend requests, messages and home-school shares.
 */
class Family {

    private final Store store;

    Family(Store store) {
        this.store = store;
    }

    private static JsonObject paged(Call c, List<JsonObject> items) {
        return Store.page(items, c.queryInt("pageNo", 1), c.queryInt("pageSize", 20));
    }

    /** Newest first by a date-text key, or largest first by a number key. */
    private static List<JsonObject> sorted(List<JsonObject> items, final String key, final boolean number) {
        List<JsonObject> out = new ArrayList<>(items);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return number ? Store.i(b, key) - Store.i(a, key) : Store.s(b, key).compareTo(Store.s(a, key));
            }
        });
        return out;
    }

    private JsonObject ownStudent(Call c, String id) {
        if (!Store.has(c.parent(), "_students", id)) {
            throw new Backend.Fail(403, "不是你的宝宝");
        }
        return store.find("students", id);
    }

    // ---- baby zone ----

    @Route("GET /dz/app/student/{sid}/status")
    JsonElement statuses(Call c) {
        String sid = Store.s(ownStudent(c, c.param("sid")), "id");
        return paged(c, sorted(store.where("statuses", "_student", sid), "createDate", false));
    }

    /** A new post of the current baby from uploaded keys: {status?, studentStatusPublishs[{type, url}]}. */
    private JsonObject addStatus(Call c, String text, JsonArray publishes) {
        JsonObject student = c.student();
        String now = Store.now();
        JsonObject st = new JsonObject();
        String id = store.newId("status");
        st.addProperty("id", id);
        st.addProperty("_student", Store.s(student, "id"));
        st.addProperty("status", text == null ? "" : text);
        st.addProperty("emojiStatus", text == null ? "" : text);
        st.addProperty("publishDate", now.substring(0, 10));
        st.addProperty("publishMinute", now.substring(11, 16));
        st.addProperty("birthDays", Store.s(student, "age") + "岁");
        st.addProperty("likeNum", 0);
        st.addProperty("shareClass", 0);
        st.addProperty("shareBabyShow", 0);
        st.addProperty("viewingNum", 0);
        st.addProperty("source", 0);
        st.addProperty("auditStatus", 1);
        st.addProperty("createDate", now);
        JsonArray pubs = new JsonArray();
        for (JsonElement e : publishes) {
            JsonObject p = new JsonObject();
            p.addProperty("id", store.newId("publish"));
            p.addProperty("studentStatusId", id);
            p.addProperty("url", Store.s(e.getAsJsonObject(), "url"));
            p.addProperty("type", Store.i(e.getAsJsonObject(), "type"));
            p.addProperty("createDate", now);
            pubs.add(p);
        }
        st.add("studentStatusPublishs", pubs);
        store.list("statuses").add(st);
        return st;
    }

    @Route("POST /dz/app/student/status")
    JsonElement postStatus(Call c) throws IOException {
        JsonObject body = c.json();
        if (!body.has("studentStatusPublishs") || body.getAsJsonArray("studentStatusPublishs").size() == 0) {
            throw new Backend.Fail(400, "没有上传的文件");
        }
        return addStatus(c, Store.s(body, "status"), body.getAsJsonArray("studentStatusPublishs"));
    }

    private JsonObject ownStatus(Call c) {
        JsonObject st = store.find("statuses", c.param("id"));
        if (!Store.s(ownStudent(c, c.param("sid")), "id").equals(Store.s(st, "_student"))) {
            throw new Backend.Fail(403, "不是你的宝宝");
        }
        return st;
    }

    @Route("DELETE /dz/app/student/{sid}/status/{id}/publish/{pid}")
    JsonElement deletePublish(Call c) {
        JsonObject st = ownStatus(c);
        JsonArray pubs = st.getAsJsonArray("studentStatusPublishs");
        for (int i = 0; i < pubs.size(); i++) {
            if (c.param("pid").equals(Store.s(pubs.get(i).getAsJsonObject(), "id"))) {
                pubs.remove(i);
                if (pubs.size() == 0) {
                    store.remove("statuses", st);
                }
                return null;
            }
        }
        throw new Backend.Fail(404, "not found: publish " + c.param("pid"));
    }

    private List<String> urls(JsonObject status, int type) {
        List<String> out = new ArrayList<>();
        for (JsonElement p : status.getAsJsonArray("studentStatusPublishs")) {
            if (Store.i(p.getAsJsonObject(), "type") == type) {
                out.add(Store.s(p.getAsJsonObject(), "url"));
            }
        }
        return out;
    }

    /** Shares a post into the baby's class circle. */
    @Route("PUT /dz/app/student/{sid}/status/{id}/share/class")
    JsonElement shareToClass(Call c) {
        JsonObject st = ownStatus(c);
        JsonObject student = store.find("students", c.param("sid"));
        JsonObject clazz = store.find("classes", Store.s(student, "_class"));
        JsonObject post = new JsonObject();
        post.addProperty("id", store.newId("post"));
        post.addProperty("_class", Store.s(clazz, "id"));
        post.addProperty("title", "");
        post.addProperty("content", Store.s(st, "status"));
        post.addProperty("author", Store.s(student, "name"));
        // The author of a shared post is the parent (its zyParentId, which the app compares with
        // its own to offer the delete).
        post.addProperty("authorId", Store.s(c.parent(), "zyParentId"));
        post.addProperty("studentId", Store.s(student, "id"));
        post.addProperty("publishTime", Store.now());
        post.addProperty("creatDate", Store.now());
        post.addProperty("className", Store.s(clazz, "className"));
        post.addProperty("classId", Store.s(clazz, "classId"));
        post.addProperty("likeNum", 0);
        JsonArray pictures = new JsonArray();
        for (String url : urls(st, 0)) {
            JsonObject pic = new JsonObject();
            pic.addProperty("id", store.newId("pic"));
            pic.addProperty("address", url);
            pictures.add(pic);
        }
        post.add("pictureList", pictures);
        JsonArray videos = new JsonArray();
        for (String url : urls(st, 1)) {
            videos.add(url);
        }
        post.add("videoAddress", videos);
        store.list("classPosts").add(post);
        st.addProperty("shareClass", 1);
        return null;
    }

    /** Shares a post's videos to baby show, where they wait for review. */
    @Route("PUT /dz/app/student/{sid}/status/{id}/share/babyshow")
    JsonElement shareToBabyShow(Call c) {
        JsonObject st = ownStatus(c);
        for (String url : urls(st, 1)) {
            addShow(store.find("students", c.param("sid")), url, 7, "");
        }
        st.addProperty("shareBabyShow", 1);
        return null;
    }

    /** An AR screenshot (uploaded to Qiniu first) saved into the baby's album. */
    @Route("POST /dz/app/student/ar/favorite")
    JsonElement arFavorite(Call c) throws IOException {
        JsonObject body = c.json();
        JsonArray pubs = new JsonArray();
        JsonObject p = new JsonObject();
        p.addProperty("type", 0);
        p.addProperty("url", Store.s(body, "picture"));
        pubs.add(p);
        addStatus(c, Store.s(body, "status"), pubs);
        store.flag("arFavorite", c.studentId(), Store.s(body, "picture"), true);
        return null;
    }

    @Route("GET /dz/app/student/{sid}/ar/favorite")
    JsonElement isArFavorite(Call c) {
        boolean fav = store.flag("arFavorite", Store.s(ownStudent(c, c.param("sid")), "id"), c.query("picture", ""));
        JsonObject d = new JsonObject();
        d.addProperty("favorite", fav);
        return d;
    }

    // ---- baby show ----

    private JsonObject addShow(JsonObject student, String url, int source, String sourceId) {
        JsonObject show = new JsonObject();
        show.addProperty("id", store.newId("show"));
        show.addProperty("url", url);
        show.addProperty("urlLow", url);
        show.addProperty("studentId", Store.s(student, "id"));
        show.addProperty("studentName", Store.s(student, "name"));
        show.addProperty("studentHead", Store.s(student, "head"));
        show.addProperty("likeNum", 0);
        show.addProperty("voteNum", 0);
        show.addProperty("viewingNum", 0);
        show.addProperty("createDate", Store.now());
        show.addProperty("source", source);
        boolean event = source == 5 && !sourceId.isEmpty();
        show.addProperty("activityId", event ? sourceId : "");
        show.addProperty("activityName", event ? Store.s(store.find("events", sourceId), "activityName") : "");
        show.addProperty("_task", source == 6 ? sourceId : "");
        show.addProperty("auditStatus", 0);
        store.list("babyShows").add(show);
        return show;
    }

    private List<JsonObject> audited(String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : store.where("babyShows", key, value)) {
            if (Store.i(s, "auditStatus") == 1) {
                out.add(s);
            }
        }
        return out;
    }

    /** hotspot 0 (最热, the app shows plays): most viewed, 1 (最赞, it shows likes): most liked, 2: newest. */
    @Route("GET /dz/app/babyshow/video")
    JsonElement shows(Call c) {
        int hotspot = c.queryInt("hotspot", 2);
        List<JsonObject> all = audited(null, null);
        return paged(c, hotspot == 0 ? sorted(all, "viewingNum", true) : hotspot == 1 ? sorted(all, "likeNum", true) : sorted(all, "createDate", false));
    }

    @Route("GET /dz/app/babyshow/video/my/all")
    JsonElement myShows(Call c) {
        return paged(c, sorted(store.where("babyShows", "studentId", c.studentId()), "createDate", false));
    }

    @Route("GET /dz/app/babyshow/video/{id}")
    JsonElement show(Call c) {
        return store.find("babyShows", c.param("id"));
    }

    /** {source (4 default, 5 event, 6 task), url: Qiniu key, sourceId?}; new shows wait for review. */
    @Route("POST /dz/app/babyshow/video")
    JsonElement addShow(Call c) throws IOException {
        JsonObject body = c.json();
        if (Store.s(body, "url") == null) {
            throw new Backend.Fail(400, "url missing");
        }
        int source = body.has("source") ? Store.i(body, "source") : 4;
        return addShow(c.student(), Store.s(body, "url"), source, Store.s(body, "sourceId") == null ? "" : Store.s(body, "sourceId"));
    }

    @Route("DELETE /dz/app/babyshow/video/{id}")
    JsonElement deleteShow(Call c) {
        JsonObject show = store.find("babyShows", c.param("id"));
        if (!Store.has(c.parent(), "_students", Store.s(show, "studentId"))) {
            throw new Backend.Fail(403, "只能删除自己的宝宝秀");
        }
        store.remove("babyShows", show);
        return null;
    }

    @Route("GET /dz/app/babyshow/tag")
    JsonElement showTags(Call c) {
        return store.list("showTags");
    }

    @Route("PUT /dz/app/babyshow/video/{id}/view")
    JsonElement view(Call c) {
        JsonObject show = store.find("babyShows", c.param("id"));
        show.addProperty("viewingNum", Store.i(show, "viewingNum") + 1);
        return null;
    }

    private JsonElement isMarked(Call c, String kind) {
        return new JsonPrimitive(store.flag(kind, c.studentId(), Store.s(store.find("babyShows", c.param("id")), "id")));
    }

    /** type "1" adds the baby's like (vote), "0" takes it back; answers the new count. */
    private JsonElement mark(Call c, String kind, String countKey) {
        JsonObject show = store.find("babyShows", c.param("id"));
        String student = c.studentId();
        boolean on = "1".equals(c.query("type", "1"));
        if (on != store.flag(kind, student, Store.s(show, "id"))) {
            store.flag(kind, student, Store.s(show, "id"), on);
            show.addProperty(countKey, Store.i(show, countKey) + (on ? 1 : -1));
        }
        return show.get(countKey);
    }

    @Route("GET /dz/app/babyshow/video/{id}/like")
    JsonElement isLiked(Call c) {
        return isMarked(c, "like");
    }

    @Route("PUT /dz/app/babyshow/video/{id}/like")
    JsonElement like(Call c) {
        return mark(c, "like", "likeNum");
    }

    @Route("GET /dz/app/babyshow/video/{id}/vote")
    JsonElement isVoted(Call c) {
        return isMarked(c, "vote");
    }

    @Route("PUT /dz/app/babyshow/video/{id}/vote")
    JsonElement vote(Call c) {
        return mark(c, "vote", "voteNum");
    }

    // ---- events ----

    private JsonObject event(JsonObject raw) {
        JsonObject e = raw.deepCopy();
        e.addProperty("systemTime", Store.now());
        return e;
    }

    @Route("GET /dz/app/babyshow/activity/all")
    JsonElement events(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : sorted(store.where("events", null, null), "startDate", false)) {
            out.add(event(e));
        }
        return paged(c, out);
    }

    @Route("GET /dz/app/babyshow/activity/ongoing")
    JsonElement ongoingEvents(Call c) {
        JsonArray out = new JsonArray();
        String now = Store.now();
        for (JsonObject e : store.where("events", null, null)) {
            if (Store.s(e, "startDate").compareTo(now) <= 0 && Store.s(e, "closingDate").compareTo(now) > 0) {
                out.add(event(e));
            }
        }
        return out;
    }

    /** type "3": most votes first, else newest first. */
    @Route("GET /dz/app/babyshow/activity/{id}/video")
    JsonElement eventShows(Call c) {
        List<JsonObject> shows = audited("activityId", Store.s(store.find("events", c.param("id")), "id"));
        return paged(c, "3".equals(c.query("type", "2")) ? sorted(shows, "voteNum", true) : sorted(shows, "createDate", false));
    }

    /** type "3": most votes, "2": newest, "1": the baby's own. */
    @Route("GET /dz/app/babyshow/task/{id}/video")
    JsonElement taskShows(Call c) {
        String type = c.query("type", "2");
        List<JsonObject> shows = "1".equals(type) ? new ArrayList<JsonObject>() : audited("_task", c.param("id"));
        if ("1".equals(type)) {
            for (JsonObject s : store.where("babyShows", "_task", c.param("id"))) {
                if (c.studentId().equals(Store.s(s, "studentId"))) {
                    shows.add(s);
                }
            }
        }
        return paged(c, "3".equals(type) ? sorted(shows, "voteNum", true) : sorted(shows, "createDate", false));
    }

    // ---- class circle ----

    private List<JsonObject> classPosts(Call c, String listKey) {
        List<JsonObject> out = new ArrayList<>();
        String classId = Store.s(c.student(), "_class");
        for (JsonObject p : store.where("classPosts", "_class", classId)) {
            if (p.getAsJsonArray(listKey).size() > 0) {
                JsonObject o = p.deepCopy();
                o.addProperty("total", p.getAsJsonArray(listKey).size());
                out.add(o);
            }
        }
        return sorted(out, "publishTime", false);
    }

    /** Photo posts of the baby's class; the app reads a bare array. */
    @Route("GET /dz/app/classcircle/photo")
    JsonElement classPhotos(Call c) {
        return paged(c, classPosts(c, "pictureList")).get("pageData");
    }

    @Route("GET /dz/app/classcircle/video")
    JsonElement classVideos(Call c) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject p : classPosts(c, "videoAddress")) {
            p.addProperty("classCircleId", Store.s(p, "id"));
            p.addProperty("createDate", Store.s(p, "creatDate"));
            p.remove("id");
            videos.add(p);
        }
        JsonObject page = paged(c, videos);
        JsonObject d = new JsonObject();
        d.add("videos", page.get("pageData"));
        d.addProperty("totalRecord", videos.size());
        return d;
    }

    @Route("PUT /dz/app/classcircle/{id}/like")
    JsonElement likePost(Call c) {
        JsonObject post = store.find("classPosts", c.param("id"));
        if (!store.flag("postLike", c.studentId(), Store.s(post, "id"))) {
            store.flag("postLike", c.studentId(), Store.s(post, "id"), true);
            post.addProperty("likeNum", Store.i(post, "likeNum") + 1);
        }
        return null;
    }

    @Route("GET /dz/app/classcircle/{id}/like")
    JsonElement postLikes(Call c) {
        JsonObject post = store.find("classPosts", c.param("id"));
        JsonObject d = new JsonObject();
        d.addProperty("likeNum", String.valueOf(Store.i(post, "likeNum")));
        d.addProperty("isLike", store.flag("postLike", c.studentId(), Store.s(post, "id")) ? "1" : "0");
        d.addProperty("isCon", store.flag("postSaved", c.studentId(), Store.s(post, "id")) ? "1" : "0");
        return d;
    }

    /** Copies a class post into the baby's album: {status, studentStatusPublishs[{url, type}]}. */
    @Route("POST /dz/app/classcircle/{id}/favorite")
    JsonElement savePost(Call c) throws IOException {
        JsonObject post = store.find("classPosts", c.param("id"));
        JsonObject body = c.json();
        addStatus(c, Store.s(body, "status"), body.has("studentStatusPublishs") ? body.getAsJsonArray("studentStatusPublishs") : new JsonArray());
        store.flag("postSaved", c.studentId(), Store.s(post, "id"), true);
        return null;
    }

    @Route("DELETE /dz/app/classcircle/{id}")
    JsonElement deletePost(Call c) {
        JsonObject post = store.find("classPosts", c.param("id"));
        if (!Store.s(c.parent(), "zyParentId").equals(Store.s(post, "authorId"))) {
            throw new Backend.Fail(403, "只能删除自己发布的内容");
        }
        store.remove("classPosts", post);
        return null;
    }

    // ---- contacts, friends, messages ----

    private JsonObject contact(JsonObject student) {
        boolean online = student.has("_online") && student.get("_online").getAsBoolean();
        for (JsonObject s : store.sessions.values()) {
            online |= Store.s(student, "id").equals(Store.s(s, "studentId"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.s(student, "id"));
        o.addProperty("studentName", Store.s(student, "name"));
        o.addProperty("headIcon", Store.s(student, "head"));
        o.addProperty("jid", Store.s(student, "jid"));
        o.addProperty("online", online);
        o.addProperty("isOnline", online);
        o.addProperty("onlineState", online ? "1" : "0");
        return o;
    }

    @Route("GET /dz/app/student/contact/friend")
    JsonElement friends(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement id : c.student().getAsJsonArray("_friends")) {
            out.add(contact(store.find("students", id.getAsString())));
        }
        return out;
    }

    @Route("GET /dz/app/student/contact/class")
    JsonElement classmates(Call c) {
        JsonObject me = c.student();
        JsonArray out = new JsonArray();
        String classId = Store.s(me, "_class");
        for (JsonObject s : store.where("students", "_class", classId)) {
            if (!classId.isEmpty() && s != me) {
                out.add(contact(s));
            }
        }
        return out;
    }

    private static void unfriend(JsonObject a, JsonObject b) {
        a.getAsJsonArray("_friends").remove(b.get("id"));
        b.getAsJsonArray("_friends").remove(a.get("id"));
    }

    @Route("DELETE /dz/app/student/contact/friend/{id}")
    JsonElement deleteFriend(Call c) {
        JsonObject me = c.student();
        if (!Store.has(me, "_friends", c.param("id"))) {
            throw new Backend.Fail(404, "不是好友");
        }
        unfriend(me, store.find("students", c.param("id")));
        return null;
    }

    @Route("GET /dz/app/student/contact/family")
    JsonElement familyMembers(Call c) {
        return paged(c, store.where("familyMembers", "_student", c.studentId()));
    }

    @Route("DELETE /dz/app/student/contact/family/{id}")
    JsonElement deleteFamilyMember(Call c) {
        JsonObject m = store.find("familyMembers", c.param("id"));
        if (!c.studentId().equals(Store.s(m, "_student"))) {
            throw new Backend.Fail(403, "不是你的家人");
        }
        store.remove("familyMembers", m);
        return null;
    }

    /** The babies of the parent with this mobile; no such parent gives no studentList. */
    @Route("GET /dz/app/student/friend/search")
    JsonElement findFriends(Call c) {
        JsonObject d = new JsonObject();
        for (JsonObject parent : store.where("parents", "mobile", c.query("mobile", ""))) {
            JsonArray list = new JsonArray();
            for (JsonElement id : parent.getAsJsonArray("_students")) {
                JsonObject s = store.find("students", id.getAsString());
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "name", "head", "age", "sex"}) {
                    o.add(k, s.get(k));
                }
                list.add(o);
            }
            d.add("studentList", list);
        }
        return d;
    }

    /** Sends a friend request: a message of type "1" to the other baby. */
    @Route("POST /dz/app/student/friend/invite")
    JsonElement invite(Call c) throws IOException {
        JsonObject me = c.student();
        JsonObject friend = store.find("students", Store.s(c.json(), "friendStudentId"));
        if (friend == me || Store.has(me, "_friends", Store.s(friend, "id"))) {
            throw new Backend.Fail(409, "已经是好友了");
        }
        JsonObject m = new JsonObject();
        m.addProperty("msgId", store.newId("msg"));
        m.addProperty("msgType", "1");
        m.addProperty("title", Store.s(me, "name") + "请求添加好友");
        m.addProperty("status", "0");
        m.addProperty("readTime", "0");
        m.addProperty("createTime", Store.now());
        m.addProperty("describes", Store.s(me, "id"));
        m.addProperty("_student", Store.s(friend, "id"));
        m.addProperty("_from", Store.s(me, "id"));
        store.list("messages").add(m);
        c.msg = "好友请求已发送";
        return null;
    }

    @Route("GET /dz/app/message")
    JsonElement messages(Call c) {
        return paged(c, sorted(store.where("messages", "_student", c.studentId()), "createTime", false));
    }

    private JsonObject ownMessage(Call c) {
        JsonObject m = store.find("messages", "msgId", c.param("id"));
        if (!c.studentId().equals(Store.s(m, "_student"))) {
            throw new Backend.Fail(403, "不是你的消息");
        }
        return m;
    }

    @Route("PUT /dz/app/message/{id}/read")
    JsonElement readMessage(Call c) {
        JsonObject m = ownMessage(c);
        if ("0".equals(Store.s(m, "readTime"))) {
            m.addProperty("readTime", Store.now());
        }
        return m;
    }

    @Route("GET /dz/app/message/{id}/friend")
    JsonElement requester(Call c) {
        JsonObject s = store.find("students", Store.s(ownMessage(c), "_from"));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "age", "sex", "head"}) {
            o.add(k, s.get(k));
        }
        return o;
    }

    /** decision "agree" makes both babies friends (status "1"); "ignore" sets status "2". */
    @Route("PUT /dz/app/message/{id}/friend/{decision}")
    JsonElement answerRequest(Call c) {
        JsonObject m = ownMessage(c);
        boolean agree = "agree".equals(c.param("decision"));
        if (agree) {
            JsonObject me = store.find("students", Store.s(m, "_student"));
            JsonObject from = store.find("students", Store.s(m, "_from"));
            unfriend(me, from);
            me.getAsJsonArray("_friends").add(Store.s(from, "id"));
            from.getAsJsonArray("_friends").add(Store.s(me, "id"));
        }
        m.addProperty("status", agree ? "1" : "2");
        if ("0".equals(Store.s(m, "readTime"))) {
            m.addProperty("readTime", Store.now());
        }
        return null;
    }

    // ---- home-school shares ----

    @Route("GET /dz/app/parent/{userId}/share")
    JsonElement shares(Call c) {
        String parentId = Store.s(c.parent(), "id");
        if (!parentId.equals(c.param("userId"))) {
            throw new Backend.Fail(403, "不是你的消息");
        }
        JsonObject page = paged(c, sorted(store.where("shares", "_parent", parentId), "shareTime", false));
        JsonObject d = new JsonObject();
        d.add("lists", page.get("pageData"));
        d.add("total", page.get("totalCount"));
        return d;
    }

    @Route("PUT /dz/app/parent/share/{msgId}/read")
    JsonElement readShare(Call c) {
        JsonObject share = store.find("shares", "msgId", c.param("msgId"));
        if (!Store.s(c.parent(), "id").equals(Store.s(share, "_parent"))) {
            throw new Backend.Fail(403, "不是你的消息");
        }
        if ("0".equals(Store.s(share, "readTime"))) {
            share.addProperty("readTime", Store.now());
        }
        return null;
    }
}
