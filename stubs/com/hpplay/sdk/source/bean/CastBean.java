// Stand-in for the Lebo screen-cast SDK's CastBean (com.hpplay; not served): one cast; the stand-in makes none.
package com.hpplay.sdk.source.bean;

public class CastBean {
}
