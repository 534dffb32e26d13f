/*
 * Declares DownloadServer, an empty class with no members.
 */
package com.rendalor.cn;

public class DownloadServer {
}
