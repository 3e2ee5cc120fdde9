/*
 * Builds the catalogue and learning answers from the Store's lists. Raw records keep "_" link keys
 * (_lessons, _theme, _tags, _courses), and helpers join them into copies with derived fields,
 * which Backend strips of "_" keys before sending. Purchase state is derived only from flags. A
 * VIP course counts as bought for a VIP parent or when flagged paid; any other course counts when
 * it is free, flagged paid or in a paid package. Watch, answer and AR posts append to lists that
 * the history, recommend and related-to-me reads later scan.
 */
package backend;

import backend.Backend.Route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Global config, menu and pages, courses and lessons, packages and price plans, the catalogue
 * lists (themes, age tags, topics, makers, recommends, shares), favourites, subscriptions, watch
 * log and history, self-made courses, tasks, questions, search, AR, micards and live.
 */
class Courses {

    private final Store store;

    Courses(Store store) {
        this.store = store;
    }

    private static JsonObject paged(Call c, List<JsonObject> items) {
        return Store.page(items, c.queryInt("pageNo", 1), c.queryInt("pageSize", 20));
    }

    /** A course as the app reads it, with the server time and lesson count filled in. */
    private JsonObject course(JsonObject raw) {
        JsonObject c = raw.deepCopy();
        c.addProperty("systemTime", Store.now());
        c.addProperty("totalLessons", raw.getAsJsonArray("_lessons").size());
        return c;
    }

    private List<JsonObject> courses(List<JsonObject> raws) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : raws) {
            out.add(course(r));
        }
        return out;
    }

    private List<JsonObject> coursesWith(String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.where("courses", null, null)) {
            if (value.equals(Store.s(r, key)) || Store.has(r, key, value)) {
                out.add(r);
            }
        }
        return out;
    }

    private JsonObject lesson(JsonObject course, JsonObject raw) {
        JsonObject l = raw.deepCopy();
        l.addProperty("curriculumId", Store.s(course, "id"));
        return l;
    }

    private List<JsonObject> packagesOf(String courseId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.where("packages", null, null)) {
            if (Store.has(p, "_courses", courseId)) {
                out.add(p);
            }
        }
        return out;
    }

    /** Paid by a test's mark (course or package), free, or a VIP course for a VIP parent. */
    private boolean purchased(String parentId, JsonObject course) {
        String id = Store.s(course, "id");
        if (Store.i(course, "vip") == 1) {
            return Accounts.vip(store, parentId) || store.flag("paid", parentId, id);
        }
        if (Store.i(course, "currPrice") == 0 || store.flag("paid", parentId, id)) {
            return true;
        }
        return paidPackage(parentId, id) != null;
    }

    private JsonObject paidPackage(String parentId, String courseId) {
        for (JsonObject p : packagesOf(courseId)) {
            if (store.flag("paid", parentId, Store.s(p, "id"))) {
                return p;
            }
        }
        return null;
    }

    @Route("GET /dz/app/config")
    JsonElement config(Call c) {
        JsonObject d = store.singles.getAsJsonObject("config").deepCopy();
        JsonObject res = new JsonObject();
        res.addProperty("imgUrl", Store.BASE + "/static/img/");
        res.addProperty("videoUrl", Store.BASE + "/static/video/");
        res.addProperty("downloadUrl", Store.BASE + "/static/download/");
        d.add("staticRes", res);
        return d;
    }

    @Route("GET /dz/app/page/menu/all")
    JsonElement menu(Call c) {
        List<String> types = Arrays.asList(c.query("linkType", "0,1,2,3").split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.where("menu", null, null)) {
            if (types.contains(Store.s(m, "linkType"))) {
                out.add(m);
            }
        }
        return Store.array(out);
    }

    /** A page of rows and tiles; course tiles carry the course's current price and VIP mark. */
    @Route("GET /dz/app/page/record/{pageId}")
    JsonElement page(Call c) {
        JsonObject page = store.find("pages", c.param("pageId")).deepCopy();
        for (JsonElement layout : page.getAsJsonArray("layouts")) {
            for (JsonElement block : layout.getAsJsonObject().getAsJsonArray("blocks")) {
                JsonObject b = block.getAsJsonObject();
                JsonObject content = b.getAsJsonObject("content");
                if (Store.i(b, "contentTypeId") == 1) {
                    JsonObject course = course(store.find("courses", Store.s(content, "id")));
                    JsonObject ext = new JsonObject();
                    for (String k : new String[]{"vip", "currPrice", "favourableStatus", "favourablePrice",
                            "favourableStartDate", "favourableEndDate", "systemTime", "tips"}) {
                        ext.add(k, course.get(k));
                    }
                    content.add("ext", ext);
                }
            }
        }
        JsonObject d = new JsonObject();
        d.add("page", page);
        return d;
    }

    @Route("GET /dz/app/activity/{id}/detail")
    JsonElement activity(Call c) {
        return store.find("activities", c.param("id"));
    }

    @Route("GET /dz/app/msjt/vipRecommend/info")
    JsonElement vipRecommend(Call c) {
        JsonObject course = store.find("courses", c.query("currId", null));
        JsonObject d = new JsonObject();
        d.addProperty("h5Url", Store.BASE + "/h5/vip.html?currId=" + Store.s(course, "id"));
        d.addProperty("finish", false);
        d.addProperty("isFinish", false);
        return d;
    }

    @Route("GET /dz/app/msjt/curriculum/{id}/detail")
    JsonElement detail(Call c) {
        return course(store.find("courses", c.param("id")));
    }

    @Route("GET /dz/app/msjt/curriculum/{id}/relatedToMe")
    JsonElement relatedToMe(Call c) {
        String parentId = Store.s(c.parent(), "id");
        JsonObject course = store.find("courses", c.param("id"));
        String id = Store.s(course, "id");
        JsonObject d = new JsonObject();
        d.addProperty("subscribe", store.flag("subscribe", parentId, id));
        d.addProperty("unlimited", false);
        d.addProperty("purchase", purchased(parentId, course));
        d.addProperty("favorite", store.flag("favorite", parentId, id));
        d.addProperty("ended", course.get("ended").getAsBoolean());
        JsonObject last = null;
        // The watch log is in append order, so the last entry for the caller's baby gives the
        // lesson and position to resume from.
        for (JsonObject w : store.where("watchLog", "curriculumId", id)) {
            if (c.studentId().equals(Store.s(w, "studentId"))) {
                last = w;
            }
        }
        d.addProperty("lastWatchLessonId", last == null ? "" : Store.s(last, "lessonId"));
        d.addProperty("lastWatchLessonDuration", last == null ? 0 : Store.i(last, "duration"));
        d.addProperty("showVipRecommendH5", false);
        d.addProperty("vipRecommend", Store.i(course, "vip") == 1 ? 2 : 1);
        return d;
    }

    @Route("GET /dz/app/msjt/curriculum/{id}/lesson")
    JsonElement lessons(Call c) {
        JsonObject course = store.find("courses", c.param("id"));
        JsonArray out = new JsonArray();
        for (JsonElement l : course.getAsJsonArray("_lessons")) {
            out.add(lesson(course, l.getAsJsonObject()));
        }
        return out;
    }

    @Route("GET /dz/app/msjt/curriculum/{id}/lesson/coming")
    JsonElement comingLessons(Call c) {
        JsonObject course = store.find("courses", c.param("id"));
        JsonArray out = new JsonArray();
        for (JsonElement l : course.getAsJsonArray("_lessons")) {
            // startTime is compared with Store.now() as text, which orders correctly only when
            // both share one fixed-width format.
            if (Store.s(l.getAsJsonObject(), "startTime").compareTo(Store.now()) > 0) {
                out.add(lesson(course, l.getAsJsonObject()));
            }
        }
        return out;
    }

    /** Other courses of the same theme; none for a self-made course, which has no theme. */
    @Route("GET /dz/app/msjt/curriculum/{id}/recommend")
    JsonElement recommendCourses(Call c) {
        if (!store.where("customCourses", "id", c.param("id")).isEmpty()) {
            return new JsonArray();
        }
        JsonObject course = store.find("courses", c.param("id"));
        List<JsonObject> out = coursesWith("_theme", Store.s(course, "_theme"));
        // remove uses JsonObject content equality, so the course itself drops out of its own
        // theme's list.
        out.remove(course);
        return Store.array(courses(out));
    }

    @Route("PUT /dz/app/msjt/curriculum/{id}/subscribe")
    JsonElement subscribe(Call c) {
        store.flag("subscribe", Store.s(c.parent(), "id"), Store.s(store.find("courses", c.param("id")), "id"), true);
        return null;
    }

    @Route("PUT /dz/app/msjt/curriculum/{id}/favorite")
    JsonElement favorite(Call c) {
        store.flag("favorite", Store.s(c.parent(), "id"), Store.s(store.find("courses", c.param("id")), "id"), true);
        return null;
    }

    @Route("PUT /dz/app/msjt/curriculum/{id}/unfavorite")
    JsonElement unfavorite(Call c) {
        store.flag("favorite", Store.s(c.parent(), "id"), c.param("id"), false);
        return null;
    }

    private JsonObject pack(JsonObject raw) {
        JsonObject p = raw.deepCopy();
        JsonArray list = new JsonArray();
        for (JsonElement id : raw.getAsJsonArray("_courses")) {
            list.add(course(store.find("courses", id.getAsString())));
        }
        p.add("curriculums", list);
        return p;
    }

    @Route("GET /dz/app/msjt/package/{id}/detail")
    JsonElement packageDetail(Call c) {
        return pack(store.find("packages", c.param("id")));
    }

    @Route("GET /dz/app/msjt/curriculum/{id}/package")
    JsonElement packageOfCourse(Call c) {
        List<JsonObject> packs = packagesOf(Store.s(store.find("courses", c.param("id")), "id"));
        if (packs.isEmpty()) {
            throw new Backend.Fail(404, "该课程不在课程包中");
        }
        return pack(packs.get(0));
    }

    @Route("GET /dz/app/msjt/curriculum/{id}/pricePlan")
    JsonElement pricePlans(Call c) {
        JsonArray plans = new JsonArray();
        JsonArray packs = new JsonArray();
        for (JsonObject p : packagesOf(Store.s(store.find("courses", c.param("id")), "id"))) {
            plans.addAll(p.getAsJsonArray("pricePlans"));
            packs.add(pack(p));
        }
        JsonObject d = new JsonObject();
        d.add("pricePlans", plans);
        d.add("packages", packs);
        return d;
    }

    /** Courses of a theme ("0": every theme), narrowed by age tag and package when given. */
    @Route("GET /dz/app/msjt/theme/{themeId}/curriculum")
    JsonElement themeCourses(Call c) {
        String theme = c.param("themeId");
        String tag = c.query("tag", null);
        String packageId = c.query("packageId", null);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.where("courses", null, null)) {
            if (("0".equals(theme) || theme.equals(Store.s(r, "_theme")))
                    && (tag == null || Store.has(r, "_tags", tag))
                    && (packageId == null || Store.has(store.find("packages", packageId), "_courses", Store.s(r, "id")))) {
                out.add(course(r));
            }
        }
        return paged(c, out);
    }

    /** Courses of an age tag, topic, maker, target or share code: the parameter names the link key. */
    @Route({"GET /dz/app/msjt/tag/{_tags}/curriculum", "GET /dz/app/msjt/topic/{_topics}/curriculum",
            "GET /dz/app/msjt/maker/{_maker}/curriculum", "GET /dz/app/msjt/target/{_target}/curriculum",
            "GET /dz/app/msjt/share/{_share}/curriculum"})
    JsonElement linkedCourses(Call c) {
        // Each of these routes has exactly one path parameter, named after the link key it filters
        // on. The only key in params therefore gives both the field and the value.
        String key = c.params.keySet().iterator().next();
        return paged(c, courses(coursesWith(key, c.param(key))));
    }

    /** Themes that hold courses of the age tag. */
    @Route("GET /dz/app/msjt/target/{themeId}/theme")
    JsonElement themes(Call c) {
        String tag = c.query("tag", null);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store.where("themes", null, null)) {
            for (JsonObject r : coursesWith("_theme", Store.s(t, "id"))) {
                if ((tag == null || Store.has(r, "_tags", tag)) && !out.contains(t)) {
                    out.add(t);
                }
            }
        }
        return Store.array(out);
    }

    /** Age tags of the theme's courses ("0": every theme), within the package when given. */
    @Route("GET /dz/app/msjt/theme/{themeId}/tag")
    JsonElement themeTags(Call c) {
        String theme = c.param("themeId");
        String packageId = c.query("packageId", null);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject tag : store.where("ageTags", null, null)) {
            for (JsonObject r : coursesWith("_tags", Store.s(tag, "id"))) {
                if (("0".equals(theme) || theme.equals(Store.s(r, "_theme")))
                        && (packageId == null || Store.has(store.find("packages", packageId), "_courses", Store.s(r, "id")))
                        && !out.contains(tag)) {
                    out.add(tag);
                }
            }
        }
        return Store.array(out);
    }

    @Route("GET /dz/app/msjt/tag")
    JsonElement ageTags(Call c) {
        return store.list("ageTags");
    }

    @Route("GET /dz/app/msjt/topic")
    JsonElement topics(Call c) {
        return paged(c, store.where("topics", null, null));
    }

    @Route("GET /dz/app/msjt/maker")
    JsonElement makers(Call c) {
        return paged(c, store.where("makers", null, null));
    }

    @Route("GET /dz/app/custom/topic")
    JsonElement customTopics(Call c) {
        return paged(c, store.where("customTopics", null, null));
    }

    @Route("GET /dz/app/ar/label")
    JsonElement arLabels(Call c) {
        return store.list("arLabels");
    }

    private JsonObject recommend(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.add("curriculum", course(store.find("courses", Store.s(r, "_course"))));
        return o;
    }

    @Route("GET /dz/app/recommend")
    JsonElement recommends(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject r : store.where("recommends", null, null)) {
            out.add(recommend(r));
        }
        return out;
    }

    /** Recommends the baby has not watched yet. */
    @Route("GET /dz/app/recommend/watchLog")
    JsonElement recommendsByWatchLog(Call c) {
        String student = c.sessionOrNull() == null ? null : c.studentId();
        JsonArray out = new JsonArray();
        for (JsonObject r : store.where("recommends", null, null)) {
            boolean watched = false;
            for (JsonObject w : store.where("watchLog", "curriculumId", Store.s(r, "_course"))) {
                // With no session, student is null and no entry matches, so every recommend is
                // returned.
                watched |= Store.s(w, "studentId").equals(student);
            }
            if (!watched) {
                out.add(recommend(r));
            }
        }
        return out;
    }

    /** Watch log: start (action 0) and end (action 1) of a lesson, with the position in seconds. */
    @Route("POST /dz/app/msjt/lesson/usage")
    JsonElement usage(Call c) throws IOException {
        JsonObject w = c.json();
        w.addProperty("studentId", c.studentId());
        w.addProperty("time", Store.now());
        store.list("watchLog").add(w);
        return null;
    }

    @Route("GET /dz/app/msjt/curriculum/my/watch")
    JsonElement history(Call c) {
        String student = c.studentId();
        List<JsonObject> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        JsonArray log = store.list("watchLog");
        // Walks the log newest first and keeps the first entry per course, so each course appears
        // once with its latest watch time. Courses no longer in the catalogue are skipped.
        for (int i = log.size() - 1; i >= 0; i--) {
            JsonObject w = log.get(i).getAsJsonObject();
            String id = Store.s(w, "curriculumId");
            if (student.equals(Store.s(w, "studentId")) && !seen.contains(id) && !store.where("courses", "id", id).isEmpty()) {
                seen.add(id);
                JsonObject item = new JsonObject();
                item.addProperty("watchTimeDesc", Store.s(w, "time"));
                item.add("curriculum", course(store.find("courses", id)));
                out.add(item);
            }
        }
        return paged(c, out);
    }

    /**
     * Purchases (tests' marks only), one record each: a paid course is the course itself plus
     * curriculum, a paid package carries curriculumPackage; both with the service end.
     */
    @Route("GET /dz/app/msjt/curriculum/myPurchase/v1")
    JsonElement purchased(Call c) {
        String parentId = Store.s(c.parent(), "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.where("courses", null, null)) {
            if (store.flag("paid", parentId, Store.s(r, "id"))) {
                JsonObject item = course(r);
                item.add("curriculum", course(r));
                out.add(purchase(item, Store.i(r, "validDays")));
            }
        }
        for (JsonObject pack : store.where("packages", null, null)) {
            if (store.flag("paid", parentId, Store.s(pack, "id"))) {
                JsonObject p = new JsonObject();
                for (String k : new String[]{"id", "name", "imgUrl", "totalCurriculums"}) {
                    p.add(k, pack.get(k));
                }
                JsonObject item = p.deepCopy();
                item.add("curriculumPackage", p);
                // validityPeriod is text; every non-digit is dropped before parsing, so "365d"
                // gives a service end 365 days from today.
                out.add(purchase(item, Integer.parseInt(Store.s(pack, "validityPeriod").replaceAll("\\D", ""))));
            }
        }
        return paged(c, out);
    }

    private static JsonObject purchase(JsonObject item, int days) {
        item.addProperty("serviceEndDate", Store.day(days));
        item.addProperty("serviceExpired", false);
        return item;
    }

    @Route("GET /dz/app/msjt/curriculum/myfavorite")
    JsonElement favorites(Call c) {
        String parentId = Store.s(c.parent(), "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.where("courses", null, null)) {
            if (store.flag("favorite", parentId, Store.s(r, "id"))) {
                out.add(course(r));
            }
        }
        return paged(c, out);
    }

    /** Courses with new lessons. */
    @Route("GET /dz/app/msjt/curriculum/new")
    JsonElement newLessons(Call c) {
        JsonArray list = new JsonArray();
        int count = 0;
        for (JsonObject r : store.where("courses", null, null)) {
            if (Store.i(r, "newLessonCount") > 0) {
                list.add(course(r));
                count += Store.i(r, "newLessonCount");
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("startDate", Store.day(-7));
        d.addProperty("newLessonCnt", count);
        d.add("currList", list);
        return d;
    }

    private JsonObject custom(JsonObject raw) {
        JsonObject o = raw.deepCopy();
        int shared = 0;
        for (JsonElement l : raw.getAsJsonArray("_lessons")) {
            shared += Store.i(l.getAsJsonObject(), "_shared");
        }
        o.addProperty("passAuditLessonCnt", shared);
        return o;
    }

    @Route("GET /dz/app/custom/curriculum/{id}/detail")
    JsonElement customDetail(Call c) {
        return custom(store.find("customCourses", c.param("id")));
    }

    @Route("GET /dz/app/custom/curriculum/{id}/isfavorite")
    JsonElement customIsFavorite(Call c) {
        boolean fav = store.flag("customFavorite", Store.s(c.parent(), "id"), c.param("id"));
        JsonObject d = new JsonObject();
        d.addProperty("favorite", fav);
        d.addProperty("isFavorite", fav);
        return d;
    }

    @Route("PUT /dz/app/custom/curriculum/{id}/favorite")
    JsonElement customFavorite(Call c) {
        store.flag("customFavorite", Store.s(c.parent(), "id"), Store.s(store.find("customCourses", c.param("id")), "id"), true);
        return null;
    }

    @Route("PUT /dz/app/custom/curriculum/{id}/unfavorite")
    JsonElement customUnfavorite(Call c) {
        store.flag("customFavorite", Store.s(c.parent(), "id"), c.param("id"), false);
        return null;
    }

    private JsonArray customLessons(String id, boolean sharedOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement l : store.find("customCourses", id).getAsJsonArray("_lessons")) {
            if (!sharedOnly || Store.i(l.getAsJsonObject(), "_shared") == 1) {
                out.add(l);
            }
        }
        return out;
    }

    @Route("GET /dz/app/custom/curriculum/{id}/my_lesson")
    JsonElement customMyLessons(Call c) {
        return customLessons(c.param("id"), false);
    }

    @Route("GET /dz/app/custom/curriculum/{id}/shared_lesson")
    JsonElement customSharedLessons(Call c) {
        return customLessons(c.param("id"), true);
    }

    @Route("GET /dz/app/custom/curriculum/my")
    JsonElement customMine(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.where("customCourses", "_student", c.studentId())) {
            out.add(custom(r));
        }
        return paged(c, out);
    }

    @Route("GET /dz/app/custom/topic/{id}/curriculum")
    JsonElement customOfTopic(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.where("customCourses", "_topic", c.param("id"))) {
            out.add(custom(r));
        }
        return paged(c, out);
    }

    @Route("POST /dz/app/custom/lesson/usage")
    JsonElement customUsage(Call c) throws IOException {
        return usage(c);
    }

    private void tasks(Call c, int fromDay, int toDay, JsonObject into) {
        String student = c.studentId();
        JsonArray out = new JsonArray();
        int finished = 0;
        for (JsonObject t : store.where("tasks", null, null)) {
            int day = Store.i(t, "_day");
            if (day >= fromDay && day <= toDay) {
                JsonObject course = store.find("courses", Store.s(t, "_course"));
                JsonObject item = new JsonObject();
                item.addProperty("id", Store.s(t, "id"));
                boolean done = store.flag("task", student, Store.s(t, "id"));
                item.addProperty("finished", done);
                item.addProperty("isFinished", done);
                item.addProperty("taskDate", Store.day(day));
                for (JsonElement l : course.getAsJsonArray("_lessons")) {
                    if (Store.s(l.getAsJsonObject(), "id").equals(Store.s(t, "_lesson"))) {
                        item.add("lesson", lesson(course, l.getAsJsonObject()));
                    }
                }
                finished += done ? 1 : 0;
                out.add(item);
            }
        }
        into.addProperty("finishCount", finished);
        into.add("listData", out);
    }

    @Route("GET /dz/app/task/today")
    JsonElement tasksToday(Call c) {
        JsonObject d = new JsonObject();
        tasks(c, 0, 0, d);
        return d;
    }

    @Route("GET /dz/app/task/history")
    JsonElement taskHistory(Call c) {
        JsonObject d = new JsonObject();
        // The default days=7 covers task day offsets -6 through 0, today included.
        tasks(c, 1 - c.queryInt("days", 7), 0, d);
        return d;
    }

    @Route("PUT /dz/app/task/{id}/log")
    JsonElement taskDone(Call c) {
        store.flag("task", c.studentId(), Store.s(store.find("tasks", c.param("id")), "id"), true);
        return null;
    }

    @Route("GET /dz/app/msjt/lesson/{lessonId}/question")
    JsonElement questions(Call c) {
        return Store.array(store.where("questions", "lessonId", c.param("lessonId")));
    }

    @Route("POST /dz/app/msjt/question/answer")
    JsonElement answer(Call c) throws IOException {
        JsonObject a = c.json();
        store.find("questions", Store.s(a, "questionId"));
        a.addProperty("studentId", c.studentId());
        a.addProperty("time", Store.now());
        store.list("answers").add(a);
        return null;
    }

    /** Voice search: courses whose name holds the words, else lessons. */
    @Route("GET /dz/app/search")
    JsonElement search(Call c) {
        String keyword = c.query("keyword", "");
        JsonArray courses = new JsonArray();
        JsonArray lessons = new JsonArray();
        for (JsonObject r : store.where("courses", null, null)) {
            if (!keyword.isEmpty() && (Store.s(r, "currName").contains(keyword) || keyword.contains(Store.s(r, "currName")))) {
                courses.add(course(r));
            }
            for (JsonElement l : r.getAsJsonArray("_lessons")) {
                String name = Store.s(l.getAsJsonObject(), "lessonName");
                if (!keyword.isEmpty() && (name.contains(keyword) || keyword.contains(name))) {
                    lessons.add(lesson(r, l.getAsJsonObject()));
                }
            }
        }
        JsonObject d = new JsonObject();
        // Course hits win. Lessons are returned (type 2) only when no course matched, and an empty
        // keyword gives an empty course list of type 1.
        d.addProperty("type", courses.size() > 0 || lessons.size() == 0 ? 1 : 2);
        d.add("result", courses.size() > 0 || lessons.size() == 0 ? courses : lessons);
        return d;
    }

    @Route("GET /dz/app/micard/video")
    JsonElement micards(Call c) {
        return Store.array(store.where("micardVideos", "_category", c.query("category", "")));
    }

    @Route("POST /dz/app/ar/apk/event")
    JsonElement arEvent(Call c) throws IOException {
        JsonObject e = c.json();
        e.addProperty("deviceUuid", c.device());
        store.list("arEvents").add(e);
        return null;
    }

    @Route("PUT /dz/app/ar/apk/{id}/download")
    JsonElement arDownload(Call c) {
        JsonObject apk = store.find("arApks", c.param("id"));
        apk.addProperty("downloadCnt", Store.i(apk, "downloadCnt") + 1);
        return apk;
    }

    @Route("GET /dz/app/live/ys")
    JsonElement live(Call c) {
        return store.singles.get("live");
    }
}
