// Stand-in for the player CDN instrumentation's CdnUrlData (cdn.youga.instrument; not served): a CDN address
// the player reported, with its data.
package cdn.youga.instrument;

public class CdnUrlData {

    private final String url;
    private final String data;

    public CdnUrlData(String url, String data) {
        this.url = url;
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }
}
