// Stand-in for the Baidu search SDK's ShareUrlResult: the share URL handed to OnGetShareUrlResultListener.
package com.baidu.mapapi.search.share;

public class ShareUrlResult {

    private final String url;

    ShareUrlResult(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
