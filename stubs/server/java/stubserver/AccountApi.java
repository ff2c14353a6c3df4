package stubserver;

/** Part of the backend stand-in (test code, not the real server): the endpoints of account and settings (issue 12). */
final class AccountApi {

    private final Store db;

    AccountApi(Api api, Store db) {
        this.db = db;
    }
}
