// Stand-in for the native chart engine's JNI bindings (xhf.project.chartcorejni): the chart core.
// The geometry is real (GeographicLib on WGS84 and a plain linear screen projection); the renderer
// is not rebuilt, so the redraw requests do nothing.
package xhf.project.chartcorejni;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.GeodesicData;

public class CChartCore {
	//屏幕投影：屏幕原点(0,0)的经纬度和每像素的度数
	public static final double ORIGIN_LONG = 120.0;
	public static final double ORIGIN_LAT = 30.1;
	public static final double DEGREE_PER_PIXEL = 0.0001;

	/**
	 * 计算两点间的距离和方向
	 * @param stResult X：距离（海里） Y：点1到点2的方向（0~360度）
	 */
	public void CalculateDisAndDir(double fLong1, double fLat1, double fLong2, double fLat2, stDPOINT stResult){
		GeodesicData g = Geodesic.WGS84.Inverse(fLat1, fLong1, fLat2, fLong2);
		double fDir = g.azi1;
		if (fDir < 0){
			fDir += 360.0;
		}
		stResult.setX(g.s12 / 1852.0);
		stResult.setY(fDir);
	}

	//屏幕点转换为经纬度
	public void ScreenPointToGeoLongLat(CPoint ptScreen, stDPOINT stLongLat){
		stLongLat.setX(ORIGIN_LONG + ptScreen.getX() * DEGREE_PER_PIXEL);
		stLongLat.setY(ORIGIN_LAT - ptScreen.getY() * DEGREE_PER_PIXEL);
	}

	//经纬度转换为屏幕点
	public void GeoLongLatToScreenPoint(double fLong, double fLat, CPoint ptScreen){
		ptScreen.setX((int) Math.round((fLong - ORIGIN_LONG) / DEGREE_PER_PIXEL));
		ptScreen.setY((int) Math.round((ORIGIN_LAT - fLat) / DEGREE_PER_PIXEL));
	}

	//屏幕上两点的直线距离
	public double CalculatePlanePointDis(int x1, int y1, int x2, int y2){
		return Math.hypot(x2 - x1, y2 - y1);
	}

	/**
	 * GPS天线位置修正到船舶中心
	 * @param nHead 天线到船首距离（米），nTail 到船尾，nLeft 到左舷，nRight 到右舷
	 * @param stCenter X：中心经度 Y：中心纬度
	 */
	public void GpsPosCenterCorrect(double fLong, double fLat, double fDir, int nHead, int nTail,
			int nLeft, int nRight, stDPOINT stCenter){
		GeodesicData g = Geodesic.WGS84.Direct(fLat, fLong, fDir, (nHead - nTail) / 2.0);
		g = Geodesic.WGS84.Direct(g.lat2, g.lon2, fDir + 90.0, (nRight - nLeft) / 2.0);
		stCenter.setX(g.lon2);
		stCenter.setY(g.lat2);
	}

	//以下为刷新绘制的请求，替代品不绘制
	public void FlushShowDrawBuffer(){
	}

	public void FlushScreenLayer(){
	}

	public void FlushOtherLayerDrawBuffer(){
	}
}
