// Stand-in for the Baidu map SDK's Overlay: base of what BaiduMap.addOverlay returns; keeps its z-index.
package com.baidu.mapapi.map;

public abstract class Overlay {

    private int zIndex;

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }
}
