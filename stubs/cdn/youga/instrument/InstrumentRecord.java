// Stand-in for the player CDN instrumentation's InstrumentRecord (cdn.youga.instrument; not served): a
// playback record to report; the stand-in player makes none.
package cdn.youga.instrument;

public class InstrumentRecord {
}
