// Stand-in for the Baidu map SDK's UiSettings: the map's gesture and control settings (none are used).
package com.baidu.mapapi.map;

public class UiSettings {
	UiSettings() {
	}
}
