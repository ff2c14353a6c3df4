package stubserver;

/** Part of the backend stand-in (test code, not the real server): the endpoints of search (issue 9). */
final class SearchApi {

    private final Store db;

    SearchApi(Api api, Store db) {
        this.db = db;
    }
}
