/*
 * Drives route editing with real touch events dispatched to the chart view, so each test runs the
 * path from ChartCoreView.onTouchEvent into the route manager. All event times come from one
 * running clock, which lets the tests space taps far apart or within the double-tap window. Screen
 * points map to longitude and latitude through the chart core's linear projection, and legs are
 * checked against the chart core's own distance and direction. The edit state set before a gesture
 * chooses what a tap does: 1 draws, 2 moves or inserts, 3 deletes.
 */
package xhf.project.routemanage;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import xhf.project.chartcore.ChartCoreActivity;
import xhf.project.chartcore.ChartCoreView;
import xhf.project.chartcorejni.CChartCore;
import xhf.project.chartcorejni.stDPOINT;

//在海图视图上触摸编辑航线，选择和翻转航线
@RunWith(RobolectricTestRunner.class)
public class CPlanRouteEditTest {
	View m_oView;
	CPlanRouteManage m_oManage;
	CPlanRoute m_oRoute;
	long m_lTime = 1000;

	@Before
	public void Start(){
		Activity activity = Robolectric.buildActivity(ChartCoreActivity.class).setup().get();
		// The activity sets a ChartCoreView as its content, so it is the first child of the
		// content frame.
		m_oView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		m_oManage = ChartCoreView.m_planRouteManage;
		m_oRoute = m_oManage.GetEditPlanRoute();
	}

	void Touch(int nAction, long lDownTime, int x, int y){
		// Meta state 0; the event time is always the shared clock, while lDownTime ties each move
		// and up to its down.
		m_oView.dispatchTouchEvent(MotionEvent.obtain(lDownTime, m_lTime, nAction, x, y, 0));
	}

	//按下、移动、抬起；lGap为距上一次抬起的毫秒数，小于300时在同一点构成双击
	void Drag(long lGap, int x1, int y1, int x2, int y2){
		m_lTime += lGap;
		long lDownTime = m_lTime;
		Touch(MotionEvent.ACTION_DOWN, lDownTime, x1, y1);
		if (x1 != x2 || y1 != y2){
			m_lTime += 50;
			Touch(MotionEvent.ACTION_MOVE, lDownTime, (x1 + x2) / 2, (y1 + y2) / 2);
		}
		m_lTime += 50;
		Touch(MotionEvent.ACTION_UP, lDownTime, x2, y2);
	}

	void Tap(int x, int y){
		// A 1000 ms gap is far beyond the gesture detector's double-tap window, so every Tap is a
		// plain single tap.
		Drag(1000, x, y, x, y);
	}

	//画航线：(100,100) (300,100) (300,300)，在最后一点双击结束
	void DrawRoute(){
		m_oManage.CreatePlanRoute("R");
		m_oManage.SetRouteEditOpState(1);
		Tap(100, 100);
		Tap(300, 100);
		Tap(300, 300);
		// A second tap at the same point 100 ms after the last up makes a double tap, which ends
		// drawing and returns the state to 0.
		Drag(100, 300, 300, 300, 300);
	}

	//航路点位于屏幕点(x, y)，序号为nNum
	static void AssertWP(CWayPoint wp, int nNum, int x, int y){
		assertEquals(nNum, wp.m_nNum);
		// Expected position follows the projection, e.g. screen (100,100) gives longitude 120.0 +
		// 100 × 0.0001 = 120.01 and latitude 30.1 − 0.01 = 30.09.
		assertEquals(CChartCore.ORIGIN_LONG + x * CChartCore.DEGREE_PER_PIXEL, wp.m_fLong, 1e-9);
		assertEquals(CChartCore.ORIGIN_LAT - y * CChartCore.DEGREE_PER_PIXEL, wp.m_fLat, 1e-9);
	}

	//航路点的腿长腿向为到下一航路点的距离和方向
	static void AssertLeg(CWayPoint wp, CWayPoint next){
		stDPOINT dd = new stDPOINT();
		ChartCoreView.m_chartCore.CalculateDisAndDir(wp.m_fLong, wp.m_fLat, next.m_fLong, next.m_fLat, dd);
		assertEquals(dd.getX(), wp.m_fLegDis, 1e-9);
		assertEquals(dd.getY(), wp.m_fLegDir, 1e-9);
	}

	@Test
	public void TapsDrawRouteAndDoubleTapEndsIt(){
		DrawRoute();
		assertEquals(0, m_oManage.GetRouteEditOpState());
		assertTrue(m_oManage.IsExistEditRoute());
		assertEquals(3, m_oRoute.GetWayPointNums());
		AssertWP(m_oRoute.getWayPoint(0), 1, 100, 100);
		AssertWP(m_oRoute.getWayPoint(1), 2, 300, 100);
		AssertWP(m_oRoute.getWayPoint(2), 3, 300, 300);
		// Leg 1 runs due east along y=100 and leg 2 due south along x=300; the last point has no
		// leg, so its direction stays 360.
		assertEquals(90.0, m_oRoute.getWayPoint(0).m_fLegDir, 0.1);
		assertEquals(1.038, m_oRoute.getWayPoint(0).m_fLegDis, 0.005);
		assertEquals(180.0, m_oRoute.getWayPoint(1).m_fLegDir, 1e-6);
		assertEquals(1.197, m_oRoute.getWayPoint(1).m_fLegDis, 0.005);
		assertEquals(360.0, m_oRoute.getWayPoint(2).m_fLegDir, 0);

		//只有一个航路点时双击放弃航线，继续画线
		m_oManage.ClearEditRoute();
		m_oManage.SetRouteEditOpState(1);
		Tap(500, 500);
		Drag(100, 500, 500, 500, 500);
		assertEquals(0, m_oRoute.GetWayPointNums());
		assertEquals(1, m_oManage.GetRouteEditOpState());
		assertFalse(m_oManage.IsExistEditRoute());
	}

	@Test
	public void DragMovesWayPointAndRecomputesBothLegs(){
		DrawRoute();
		m_oManage.SetRouteEditOpState(2);
		// Drags way point 2 from (300,100) to (400,200); the legs into it and out of it must both
		// be recomputed.
		Drag(1000, 300, 100, 400, 200);
		assertEquals(3, m_oRoute.GetWayPointNums());
		AssertWP(m_oRoute.getWayPoint(1), 2, 400, 200);
		AssertLeg(m_oRoute.getWayPoint(0), m_oRoute.getWayPoint(1));
		AssertLeg(m_oRoute.getWayPoint(1), m_oRoute.getWayPoint(2));

		//移动终点后再移动首点：首点没有上一个航路点，上次选中的不被改写
		Drag(1000, 300, 300, 300, 350);
		Drag(1000, 100, 100, 100, 150);
		AssertWP(m_oRoute.getWayPoint(0), 1, 100, 150);
		AssertLeg(m_oRoute.getWayPoint(0), m_oRoute.getWayPoint(1));
		AssertLeg(m_oRoute.getWayPoint(1), m_oRoute.getWayPoint(2));
	}

	@Test
	public void TapOnLegInsertsWayPoint(){
		DrawRoute();
		m_oManage.SetRouteEditOpState(2);
		// (200,100) lies on the first leg, so a tap in state 2 inserts a new point 2 there and
		// renumbers the later points.
		Tap(200, 100);
		assertEquals(4, m_oRoute.GetWayPointNums());
		AssertWP(m_oRoute.getWayPoint(0), 1, 100, 100);
		AssertWP(m_oRoute.getWayPoint(1), 2, 200, 100);
		AssertWP(m_oRoute.getWayPoint(2), 3, 300, 100);
		AssertWP(m_oRoute.getWayPoint(3), 4, 300, 300);
		AssertLeg(m_oRoute.getWayPoint(0), m_oRoute.getWayPoint(1));
		AssertLeg(m_oRoute.getWayPoint(1), m_oRoute.getWayPoint(2));
		AssertLeg(m_oRoute.getWayPoint(2), m_oRoute.getWayPoint(3));
	}

	@Test
	public void TapDeletesWayPointAndEndsAtOne(){
		DrawRoute();
		m_oManage.SetRouteEditOpState(3);
		Tap(300, 100);
		assertEquals(2, m_oRoute.GetWayPointNums());
		AssertWP(m_oRoute.getWayPoint(0), 1, 100, 100);
		AssertWP(m_oRoute.getWayPoint(1), 2, 300, 300);
		AssertLeg(m_oRoute.getWayPoint(0), m_oRoute.getWayPoint(1));
		// The delete state stays on while two points remain, and drops to 0 once only one is left.
		assertEquals(3, m_oManage.GetRouteEditOpState());

		Tap(300, 300);
		assertEquals(1, m_oRoute.GetWayPointNums());
		assertEquals(0, m_oManage.GetRouteEditOpState());
	}

	@Test
	public void SelectWayPointByNumber(){
		DrawRoute();
		CWayPoint prev = new CWayPoint(), curr = new CWayPoint(), next = new CWayPoint();
		// SelectRouteWP takes a 1-based number and fills the given previous, current and next
		// points; a middle point returns 0.
		assertEquals(0, m_oManage.SelectRouteWP(2, prev, curr, next));
		AssertWP(prev, 1, 100, 100);
		AssertWP(curr, 2, 300, 100);
		AssertWP(next, 3, 300, 300);
		assertEquals(m_oRoute.getWayPoint(1).m_fLegDis, curr.m_fLegDis, 0);
		// The first point returns 1 and leaves prev with number 0, the last returns 2, and numbers
		// outside 1..3 return -1.
		assertEquals(1, m_oManage.SelectRouteWP(1, prev, curr, next));
		assertEquals(0, prev.m_nNum);
		assertEquals(2, m_oManage.SelectRouteWP(3, prev, curr, next));
		assertEquals(-1, m_oManage.SelectRouteWP(4, prev, curr, next));
		assertEquals(-1, m_oManage.SelectRouteWP(0, prev, curr, next));
	}

	@Test
	public void ReverseRecomputeAndClear(){
		DrawRoute();
		assertTrue(m_oManage.EditRouteReverse());
		AssertWP(m_oRoute.getWayPoint(0), 1, 300, 300);
		AssertWP(m_oRoute.getWayPoint(1), 2, 300, 100);
		AssertWP(m_oRoute.getWayPoint(2), 3, 100, 100);
		AssertLeg(m_oRoute.getWayPoint(0), m_oRoute.getWayPoint(1));
		AssertLeg(m_oRoute.getWayPoint(1), m_oRoute.getWayPoint(2));
		// After reversing, the first leg runs due north and reads 0, not 360, while the new last
		// point gets the no-leg values 360 and 9999.9.
		assertEquals(0.0, m_oRoute.getWayPoint(0).m_fLegDir, 1e-6);
		assertEquals(360.0, m_oRoute.getWayPoint(2).m_fLegDir, 0);
		assertEquals(9999.9, m_oRoute.getWayPoint(2).m_fLegDis, 0);

		// Corrupting a number and a latitude shows that CalcPlanRouteWayPointDisDir renumbers
		// points by position and recomputes legs from the current coordinates.
		m_oRoute.getWayPoint(1).m_nNum = 7;
		m_oRoute.getWayPoint(1).m_fLat = 30.0;
		m_oManage.CalcPlanRouteWayPointDisDir();
		assertEquals(2, m_oRoute.getWayPoint(1).m_nNum);
		AssertLeg(m_oRoute.getWayPoint(0), m_oRoute.getWayPoint(1));
		AssertLeg(m_oRoute.getWayPoint(1), m_oRoute.getWayPoint(2));

		m_oManage.ClearEditRoute();
		assertEquals(0, m_oRoute.GetWayPointNums());
		assertFalse(m_oManage.EditRouteReverse());
	}
}
