// Plain stand-in for the Baidu map SDK: network and key-permission reports of BMapManager.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
