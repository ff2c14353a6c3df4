package stubserver;

/** Part of the backend stand-in (test code, not the real server): the endpoints of rewards: activities, lucky draw, coupons, points mall, sign-in, invite codes (issue 15). */
final class RewardsApi {

    private final Store db;

    RewardsApi(Api api, Store db) {
        this.db = db;
    }
}
