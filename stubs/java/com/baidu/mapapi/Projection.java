// Plain stand-in for the Baidu map SDK: converts between positions and MapView pixels.
package com.baidu.mapapi;

import android.graphics.Point;

public interface Projection {
	Point toPixels(GeoPoint point, Point out);

	GeoPoint fromPixels(int x, int y);
}
