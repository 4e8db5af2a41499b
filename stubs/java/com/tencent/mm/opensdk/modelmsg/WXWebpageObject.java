/* Stand-in for the WeChat open SDK (not served; a sign-in and share service, see README, stubs/): only what this app calls. */
package com.tencent.mm.opensdk.modelmsg;

public final class WXWebpageObject {
    public String webpageUrl;
}
