package stubserver;

/** Part of the backend stand-in (test code, not the real server): the endpoints of circles and tip-offs (issue 11). */
final class CircleApi {

    private final Store db;

    CircleApi(Api api, Store db) {
        this.db = db;
    }
}
