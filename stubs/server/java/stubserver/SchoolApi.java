package stubserver;

/** Part of the backend stand-in (test code, not the real server): the endpoints of the training school (issue 14). */
final class SchoolApi {

    private final Store db;

    SchoolApi(Api api, Store db) {
        this.db = db;
    }
}
