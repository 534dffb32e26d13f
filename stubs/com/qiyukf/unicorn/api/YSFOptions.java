// Stand-in for the Qiyu customer-service SDK's YSFOptions (com.qiyukf.unicorn; not served): the SDK's
// settings, which the stand-in (never started) does not read.
package com.qiyukf.unicorn.api;

public class YSFOptions {
}
