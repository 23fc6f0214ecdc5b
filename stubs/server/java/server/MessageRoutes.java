package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;

import server.Backend.Fail;

import static server.Backend.str;

/**
 * The backend stand-in's endpoints for messages and static pages (part of the one route table, see Routes).
 * Messages are per user, in table "messages" (bean Mess); other areas make them with {@link #send}.
 */
final class MessageRoutes {
    private MessageRoutes() {
    }

    /**
     * Gives a user a message. itype = the list it shows in (MessListActivity INDEX): 0 system, 1 appraisal,
     * 2 auction, 3 mall. messageType picks the icon and the target MessListActivity opens: 1 coupons, 2 html /
     * 3 text (MessDetailActivity); appraisal 2-3 OrderDetailActivity, 4-5 QianOrderDetailActivity; auction
     * 9/12 PaiOrderRefundActivity, 10 PaiOrderActivity, 11 PaiOrderDetailActivity, 13/19 PaiDetailActivity;
     * mall 14 ShopDetailActivity, 15 ShopLibActivity, 16 ShopOrderDetailActivity, 17/18 ShopOrderTuiDetailActivity.
     * targetId = the id that target opens; userType "1"/"3" the buyer's side as MessListAdapter reads it.
     */
    static JsonObject send(Backend b, String userId, String itype, String messageType, String title, String content,
                           String targetId, String userType) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("itype", itype);
        m.addProperty("messageType", messageType);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("targetiId", targetId);
        m.addProperty("userType", userType);
        m.addProperty("readed", "0");
        m.addProperty("createTime", Routes.TIME.format(new Date()));
        return b.insert("messages", m);
    }

    static void register(Backend b) {
        b.route("message/getMessageNum", r -> {
            String uid = str(r.user(), "id");
            int[] n = new int[4];
            for (JsonElement e : b.filter("messages", o -> uid.equals(str(o, "userId")) && !"1".equals(str(o, "readed")))) {
                String t = str(e.getAsJsonObject(), "itype");
                if (t.matches("[0-3]")) n[Integer.parseInt(t)]++;
            }
            JsonObject out = new JsonObject();
            out.addProperty("sysNum", n[0]);
            out.addProperty("orderNum", n[1]);
            out.addProperty("auctionNum", n[2]);
            out.addProperty("productNum", n[3]);
            return out;
        });
        // POST lists one type, PUT marks a message read
        b.route("message", r -> {
            String uid = str(r.user(), "id");
            if ("PUT".equals(r.method())) {
                own(b, uid, str(r.bodyObject(), "id")).addProperty("readed", "1".equals(str(r.bodyObject(), "readed")) ? "1" : "0");
                return null;
            }
            String itype = r.p("itype");
            JsonObject p = r.page(Routes.sorted(b.filter("messages", o -> uid.equals(str(o, "userId"))
                    && itype.equals(str(o, "itype"))), "createTime", true));
            p.add("pages", p.get("pageTotal"));
            return p;
        });
        b.route("message/read/add", r -> {
            own(b, str(r.user(), "id"), str(r.bodyObject(), "messageId")).addProperty("readed", "1");
            return null;
        });
        b.route("message/delMessage", r -> {
            String uid = str(r.user(), "id"), id = r.p("id"), itype = r.p("itype");
            if (!id.isEmpty()) {
                b.table("messages").remove(own(b, uid, id));
                return null;
            }
            JsonArray all = b.filter("messages", o -> uid.equals(str(o, "userId")) && itype.equals(str(o, "itype")));
            if (all.size() == 0) throw new Fail("没有可删除的消息");
            for (JsonElement e : all) b.table("messages").remove(e);
            return null;
        });
        b.route("message/detail", r -> own(b, str(r.user(), "id"), r.p("id")));
        b.routePrefix("static/page/", r -> b.findOr("staticPages", r.path.substring("static/page/".length()), "页面"));
    }

    /** One of the user's own messages. */
    static JsonObject own(Backend b, String uid, String id) throws Fail {
        JsonObject m = b.findOr("messages", id, "消息");
        if (!uid.equals(str(m, "userId"))) throw new Fail("消息不存在");
        return m;
    }
}
