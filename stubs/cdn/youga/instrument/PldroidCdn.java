// Stand-in for the player CDN instrumentation's PldroidCdn (cdn.youga.instrument; not served): callbacks for
// the CDN addresses that the player uses. The stand-in player (com.pili.pldroid) reports none.
package cdn.youga.instrument;

public final class PldroidCdn {

    private PldroidCdn() {
    }

    public static void register(int type, Callback callback) {
    }

    public interface Callback {
        void onCdnUrl(CdnUrlData data);
    }
}
