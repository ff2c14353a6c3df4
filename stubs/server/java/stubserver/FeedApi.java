package stubserver;

/** Part of the backend stand-in (test code, not the real server): the endpoints of the News tab: channels, columns, subscriptions, releases (issue 7). */
final class FeedApi {

    private final Store db;

    FeedApi(Api api, Store db) {
        this.db = db;
    }
}
