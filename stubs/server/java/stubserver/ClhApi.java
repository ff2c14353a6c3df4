package stubserver;

/** Part of the backend stand-in (test code, not the real server): the endpoints of self-media (clh) and party media (issue 16). */
final class ClhApi {

    private final Store db;

    ClhApi(Api api, Store db) {
        this.db = db;
    }
}
