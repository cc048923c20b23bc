// Stand-in for the Baidu map SDK's MapStatusUpdate: carries the status the map should move to.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
