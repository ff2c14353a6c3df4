package stubserver;

/** Part of the backend stand-in (test code, not the real server): the endpoints of reading: articles, comments, collect, share, photo sets, topics (issue 8). */
final class ReadingApi {

    private final Store db;

    ReadingApi(Api api, Store db) {
        this.db = db;
    }
}
