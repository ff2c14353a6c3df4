package stubserver;

/** Part of the backend stand-in (test code, not the real server): the endpoints of video and live (issue 10). */
final class LiveApi {

    private final Store db;

    LiveApi(Api api, Store db) {
        this.db = db;
    }
}
