package stubserver;

/** Part of the backend stand-in (test code, not the real server): the endpoints of my content: collections, comments, reminders, messages (issue 13). */
final class MyContentApi {

    private final Store db;

    MyContentApi(Api api, Store db) {
        this.db = db;
    }
}
