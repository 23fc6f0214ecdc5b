package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Backend.Fail;

import static server.Backend.str;

/**
 * The backend stand-in's endpoints for the appraisal feed (posts) (part of the one route table, see
 * Routes). A post is an online appraisal ("appraisalFasts" row, id = the order's targetId) whose order is
 * done (istatus "3") with a result, unless its owner did not wish it public (wish "0"). Its comments are
 * rows of "postComments" (CommentListBean shape); "seenBy" on the post lists the users who paid points
 * (dict type "4" holds the price) to see the result. The feed's banners are "feedBanners" (BannerBean).
 */
final class FeedRoutes {
    private FeedRoutes() {
    }

    static void register(Backend b) {
        b.route("lunbo/lunBoList", r -> b.table("feedBanners"));
        b.route("appraisal/order/search", r -> {
            String words = "3".equals(r.p("itype")) ? r.p("keywords").trim() : "";
            JsonArray found = new JsonArray();
            for (JsonElement e : b.table("appraisalFasts")) {
                JsonObject f = e.getAsJsonObject(), o = orderOf(b, f);
                if (!isPublic(f, o)) continue;
                if (!words.isEmpty() && !(str(f, "title") + " " + str(f, "description") + " " + str(o, "className")).contains(words)) continue;
                found.add(item(b, f, o));
            }
            String sort = r.p("sort").isEmpty() ? "publishTime" : r.p("sort");
            JsonObject p = r.page(Routes.sorted(found, sort, !"asc".equalsIgnoreCase(r.p("order"))));
            p.addProperty("sort", sort);
            return p;
        });
        b.route("appraisal/fast/detail", r -> {
            JsonObject f = b.find("appraisalFasts", "id", r.p("id"));
            JsonObject o = f == null ? null : orderOf(b, f);
            JsonObject u = r.userOrNull();
            if (f == null || o == null || !isPublic(f, o) && !involved(u, o)) throw new Fail("帖子不存在");
            f.addProperty("visiteCount", f.has("visiteCount") ? f.get("visiteCount").getAsInt() + 1 : 1);
            JsonObject info = f.deepCopy();
            info.remove("list");
            info.remove("seenBy");
            // the post shows serverName as its poster's name; the stored one names the expert (ExpertRoutes)
            info.remove("serverName");
            JsonObject poster = b.find("users", "id", str(f, "userId"));
            info.addProperty("nickname", str(poster, "nickname"));
            info.addProperty("photo", str(poster, "photo"));
            info.addProperty("orderId", str(o, "id"));
            if (str(info, "publishTime").isEmpty()) info.addProperty("publishTime", str(o, "publishTime"));
            JsonObject out = new JsonObject();
            out.add("appraisalFast", info);
            JsonObject ex = str(o, "expertId").isEmpty() ? null : b.find("users", "id", str(o, "expertId"));
            if (ex != null) {
                JsonObject expert = new JsonObject();
                expert.addProperty("id", str(ex, "id"));
                expert.addProperty("userId", str(ex, "id"));
                expert.addProperty("nickname", str(ex, "nickname"));
                expert.addProperty("photo", str(ex, "photo"));
                out.add("expert", expert);
            }
            out.addProperty("is_see", involved(u, o) || seen(f, u) ? "1" : "0");
            out.add("list", f.has("list") ? f.getAsJsonArray("list") : new JsonArray());
            return out;
        });
        b.route("appraisal/fast/integral", r -> {
            JsonObject u = r.user();
            JsonObject f = b.find("appraisalFasts", "id", r.p("id"));
            JsonObject o = f == null ? null : orderOf(b, f);
            if (f == null || o == null || !isPublic(f, o)) throw new Fail("帖子不存在");
            if (involved(u, o) || seen(f, u)) return null;
            JsonObject price = b.find("dict", "type", "4");
            int cost = price == null ? 0 : (int) Double.parseDouble(str(price, "value"));
            int points = u.has("integral") ? u.get("integral").getAsInt() : 0;
            if (points < cost) throw new Fail("积分不足");
            MineRoutes.addPoints(b, u, -cost, "5", "5", str(f, "id"));
            if (!f.has("seenBy")) f.add("seenBy", new JsonArray());
            f.getAsJsonArray("seenBy").add(str(u, "id"));
            return null;
        });
        b.route("order/comment", r -> {
            String target = r.p("targetId");
            JsonArray list = Routes.sorted(b.filter("postComments", c -> target.equals(str(c, "targetId"))), "createTime", true);
            JsonObject p = r.page(list);
            p.addProperty("pages", p.get("pageTotal").getAsInt());
            return p;
        });
        b.route("order/comment/add", r -> {
            JsonObject u = r.user();
            JsonObject f = b.find("appraisalFasts", "id", r.p("targetId"));
            if (f == null || !isPublic(f, orderOf(b, f))) throw new Fail("帖子不存在");
            if (r.p("comment").trim().isEmpty()) throw new Fail("请输入你的看法");
            JsonObject c = new JsonObject();
            c.addProperty("targetId", str(f, "id"));
            c.addProperty("orderId", str(f, "orderId"));
            c.addProperty("targetType", "1");
            c.addProperty("comment", r.p("comment"));
            c.addProperty("userId", str(u, "id"));
            c.addProperty("nickname", str(u, "nickname"));
            c.addProperty("photo", str(u, "photo"));
            c.addProperty("createTime", AppraisalRoutes.now());
            b.insert("postComments", c);
            f.addProperty("commentCount", b.filter("postComments", x -> str(f, "id").equals(str(x, "targetId"))).size());
            return null;
        });
    }

    private static JsonObject orderOf(Backend b, JsonObject fast) {
        JsonObject o = b.find("appraisalOrders", "id", str(fast, "orderId"));
        return o != null && "1".equals(str(o, "targetType")) && str(fast, "id").equals(str(o, "targetId")) ? o : null;
    }

    private static boolean isPublic(JsonObject f, JsonObject o) {
        return o != null && "3".equals(str(o, "istatus")) && !str(f, "result").isEmpty() && !"0".equals(str(o, "wish"));
    }

    /** The order's owner and its expert always see the result. */
    private static boolean involved(JsonObject u, JsonObject o) {
        return u != null && (str(u, "id").equals(str(o, "userId")) || str(u, "id").equals(str(o, "expertId")));
    }

    private static boolean seen(JsonObject f, JsonObject u) {
        if (u == null || !f.has("seenBy")) return false;
        for (JsonElement e : f.getAsJsonArray("seenBy")) if (e.getAsString().equals(str(u, "id"))) return true;
        return false;
    }

    /** A post as the feed lists it (NoteItemBean). */
    private static JsonObject item(Backend b, JsonObject f, JsonObject o) {
        JsonObject n = new JsonObject();
        for (String k : new String[]{"id", "title", "description", "mainPhoto", "result", "userId", "classId"}) n.addProperty(k, str(f, k));
        n.addProperty("publishTime", str(f, "publishTime").isEmpty() ? str(o, "publishTime") : str(f, "publishTime"));
        n.addProperty("visiteCount", f.has("visiteCount") ? f.get("visiteCount").getAsInt() : 0);
        n.addProperty("className", str(o, "className"));
        n.addProperty("nickname", str(b.find("users", "id", str(f, "userId")), "nickname"));
        n.addProperty("expertorId", str(o, "expertId"));
        n.addProperty("expertorName", str(o, "expertName"));
        for (JsonElement d : b.table("dict")) {
            JsonObject x = d.getAsJsonObject();
            if ("1".equals(str(x, "type")) && str(x, "value").equals(str(f, "result"))) n.addProperty("resultStr", str(x, "label"));
        }
        JsonArray anon = new JsonArray();
        anon.add("0".equals(str(f, "isAnonymous")) ? 0 : 1);
        n.add("isAnonymous", anon);
        return n;
    }
}
