package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Part of the backend stand-in (test code, not the real server): the endpoints of search. */
final class SearchApi {

    private final Store db;

    SearchApi(Api api, Store db) {
        this.db = db;
        // news by the keyword (filtercond) in one field, or in any of them; newest first, paged
        api.on("getNewsByTitle", r -> Api.page(news(r, n -> n.getString("title")), r));
        api.on("getNewsByAuthor", r -> Api.page(news(r, n -> n.getString("author")), r));
        api.on("getNewByContent", r -> Api.page(news(r, n -> n.getString("content")), r));
        api.on("getNewsByConds", r -> Api.page(news(r, n -> n.getString("title") + " " + n.getString("keyword")
                + " " + n.getString("summary") + " " + n.getString("content")), r));
        // short videos whose name holds vedioName
        api.on("getVideoListByText", r -> Api.page(Api.sorted(db.where("videos",
                v -> contains(v.getString("name"), r.p("vedioName"))), "publishtime"), r));
        // tip-offs (table blogs) whose title or text holds the keyword
        api.on("queryBlog", r -> Api.page(Api.sorted(db.where("blogs",
                b -> contains(b.getString("title") + " " + b.getString("content"), r.p("filtercond"))), "posttime"), r));
    }

    /** News of the caller's city whose field holds the keyword; none for a blank keyword. */
    private List<JSONObject> news(Req r, Function<JSONObject, String> field) {
        String word = r.p("filtercond");
        String city = r.p("citycode");
        if (word.isEmpty()) {
            return new ArrayList<>();
        }
        return Api.sorted(db.where("news", n -> {
            String own = n.getString("citycode");
            return (own == null || own.isEmpty() || own.equals(city)) && contains(field.apply(n), word);
        }), "posttime");
    }

    private static boolean contains(String text, String word) {
        return text != null && !word.isEmpty() && text.contains(word);
    }
}
