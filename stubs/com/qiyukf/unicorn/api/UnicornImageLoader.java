// Stand-in for the Qiyu customer-service SDK's UnicornImageLoader (com.qiyukf.unicorn; not served): how the
// SDK's pages would load pictures; the stand-in shows no page, so it asks for none.
package com.qiyukf.unicorn.api;

public interface UnicornImageLoader {
}
