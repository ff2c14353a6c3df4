package stubserver;

/** Part of the backend stand-in (test code, not the real server): the endpoints of Q&A (issue 17). */
final class AskApi {

    private final Store db;

    AskApi(Api api, Store db) {
        this.db = db;
    }
}
