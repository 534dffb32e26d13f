// Stand-in for the Hyphenate IM SDK's EMOptions (com.hyphenate; not served): the client's settings; the code
// sets none.
package com.hyphenate.chat;

public class EMOptions {
}
