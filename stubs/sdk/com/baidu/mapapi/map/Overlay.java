// Stand-in for the Baidu map SDK's Overlay: what BaiduMap.addOverlay returns (a Marker or a Polyline).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
