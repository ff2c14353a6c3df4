package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Part of the backend stand-in (test code, not the real server): the endpoints of the News tab: channels, columns, subscriptions, releases. */
final class FeedApi {

    /** The city the local channel shows when the app sends no area code (the fragment's own default). */
    private static final String DEFAULT_AREA = "0431";

    private final Store db;

    FeedApi(Api api, Store db) {
        this.db = db;
        // the channels in their sort order (rows without one first, as seeded)
        db.table("channels").sort(Comparator.comparingInt(c -> c.getIntValue("sort")));
        api.on("getNewsByColumn", r -> Api.page(api.newsOfChannel(r), r));
        api.on("getLocationNews", this::locationNews);
        api.on("getChannelImgs", this::channelImgs);
        api.on("getVIPNewsList", r -> vipNews());
        api.on("getColumnById", this::columnsOfUser);
        api.on("saveColumns", this::saveColumns);
        api.on("getNewsPub", this::releases);
        api.on("getChannelH5", this::channelPage);
    }

    /** The local channel's (777) news of the sent area, from the newest. */
    private String locationNews(Req r) {
        String area = r.p("areaCode").isEmpty() ? DEFAULT_AREA : r.p("areaCode");
        return Api.page(Api.sorted(db.where("news", n -> n.getIntValue("channelid") == 777
                && area.equals(n.getString("areacode"))), "posttime"), r);
    }

    /** The channel's images {result: {azTridiagramImg, azDgraphImg, img_href}}; no result for a channel without. */
    private String channelImgs(Req r) {
        JSONObject channel = db.byId("channels", r.p("id"));
        JSONObject o = new JSONObject();
        o.put("result", channel == null ? null : channel.getJSONObject("imgs"));
        return o.toJSONString();
    }

    /** The leaders of the VIP column (339), each with the column's news about them. */
    private String vipNews() {
        JSONArray out = new JSONArray();
        JSONArray leaders = db.config.getJSONArray("vipleaders");
        for (int i = 0; leaders != null && i < leaders.size(); i++) {
            JSONObject leader = Api.copy(leaders.getJSONObject(i));
            String id = leader.getString("id");
            leader.put("list", Api.sorted(db.where("news", n -> n.getIntValue("columnid") == 339
                    && id.equals(n.getString("vipleader"))), "posttime"));
            out.add(leader);
        }
        return Api.array(out);
    }

    private static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        for (String item : (s == null ? "" : s).split(",")) {
            if (!item.trim().isEmpty()) {
                out.add(item.trim());
            }
        }
        return out;
    }

    private static List<String> columnIds(JSONObject channel) {
        List<String> ids = new ArrayList<>();
        JSONArray columns = channel.getJSONArray("columns");
        for (int i = 0; columns != null && i < columns.size(); i++) {
            ids.add(columns.getJSONObject(i).getString("columnid"));
        }
        return ids;
    }

    /** The channel's columns [{columnid, columnname, attention}]: the user's subscribed ones first, in the user's order ("1"), then the others ("0"). */
    private String columnsOfUser(Req r) {
        JSONObject user = db.byId("users", r.p("userid"));
        JSONObject channel = db.byId("channels", r.p("channelid"));
        if (user == null || channel == null) {
            return "[]";
        }
        List<String> mine = csv(user.getString("columns"));
        JSONArray columns = channel.getJSONArray("columns");
        List<JSONObject> subscribed = new ArrayList<>();
        List<JSONObject> others = new ArrayList<>();
        for (int i = 0; columns != null && i < columns.size(); i++) {
            JSONObject c = columns.getJSONObject(i);
            JSONObject o = new JSONObject();
            o.put("columnid", c.getIntValue("columnid"));
            o.put("columnname", c.getString("columnname"));
            boolean on = mine.contains(c.getString("columnid"));
            o.put("attention", on ? "1" : "0");
            (on ? subscribed : others).add(o);
        }
        subscribed.sort(Comparator.comparingInt(o -> mine.indexOf(o.getString("columnid"))));
        subscribed.addAll(others);
        return Api.list(subscribed);
    }

    /**
     * Replaces the user's columns of the channel with columnids (in their order), subscribing the channel when
     * any is left and unsubscribing it when none: {result: "0", channels, columns}; result 1001 for an unknown
     * user, 2001 for an unknown channel, 2002 when an id is not a column of the channel.
     */
    private String saveColumns(Req r) {
        JSONObject o = new JSONObject();
        JSONObject user = db.byId("users", r.p("userid"));
        JSONObject channel = db.byId("channels", r.p("channelid"));
        List<String> ids = csv(r.p("columnids"));
        List<String> ofChannel = channel == null ? null : columnIds(channel);
        o.put("result", user == null ? "1001" : channel == null ? "2001" : !ofChannel.containsAll(ids) ? "2002" : "0");
        if (!"0".equals(o.getString("result"))) {
            return o.toJSONString();
        }
        List<String> columns = csv(user.getString("columns"));
        columns.removeAll(ofChannel);
        columns.addAll(new LinkedHashSet<>(ids));
        Set<String> channels = new LinkedHashSet<>(csv(user.getString("channels")));
        if (ids.isEmpty()) {
            channels.remove(channel.getString("id"));
        } else {
            channels.add(channel.getString("id"));
        }
        user.put("columns", String.join(",", columns));
        user.put("channels", String.join(",", channels));
        o.put("columns", user.getString("columns"));
        o.put("channels", user.getString("channels"));
        return o.toJSONString();
    }

    /** A page of the releases (channel 6) of the kind channelid (0 province, 1 bureaus, 2 cities), or those whose title holds filtercond. */
    private String releases(Req r) {
        String kind = r.p("channelid");
        String text = r.p("filtercond");
        return Api.page(Api.sorted(db.where("news", n -> n.getIntValue("channelid") == 6
                && (kind.isEmpty() || kind.equals(n.getString("pubchannel")))
                && n.getString("title").contains(text)), "posttime"), r);
    }

    /** The page of an H5 channel: its name and its news, greeting the user when one is sent. */
    private String channelPage(Req r) {
        JSONObject channel = db.byId("channels", r.p("channelid"));
        if (channel == null) {
            return "<!DOCTYPE html><html><body><p>频道不存在</p></body></html>";
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(channel.getString("channelname")).append("</title></head><body><h1>")
                .append(channel.getString("channelname")).append("</h1>");
        JSONObject user = db.byId("users", r.p("userid"));
        if (user != null) {
            html.append("<p>").append(user.getString("username")).append("，你好</p>");
        }
        html.append("<ul>");
        for (JSONObject n : Api.sorted(db.where("news", n -> channel.getString("id").equals(n.getString("channelid"))), "posttime")) {
            html.append("<li>").append(n.getString("title")).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }
}
