/*
 * Tests route monitoring, which reads the own ship's position from the shared CPilotShip and
 * writes cross-track, approach and alarm results back into it. Routes are saved to the library
 * first, because PlanRouteMonTransfer loads a route by name. Ship positions are placed with
 * GeographicLib geodesics on WGS84, so expected distances and bearings are computed independently.
 * Monitoring runs as transfer, then repeated PlanRouteMonCalculate calls, an optional reverse,
 * then close.
 */
package xhf.project.routemanage;

import static org.junit.Assert.*;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.GeodesicData;
import net.sf.geographiclib.GeodesicLine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xhf.project.chartcore.ChartCoreActivity;
import xhf.project.chartcore.ChartCoreView;
import xhf.project.dynamictarget.CPilotShip;

//本船按规划航线监控
@RunWith(RobolectricTestRunner.class)
public class CPlanRouteMonTest {
	CPlanRouteManage m_oManage;
	CPilotShip m_oShip;

	@Before
	public void Start(){
		Robolectric.buildActivity(ChartCoreActivity.class).setup();
		m_oManage = ChartCoreView.m_planRouteManage;
		m_oShip = ChartCoreView.m_dynaTargetControl.GetPilotShip();
		//航线M：1 (120.00E, 30.00N) 2 (120.02E, 30.02N) 3 (120.04E, 30.03N)
		CPlanRouteLibTest.AddWayPoints(m_oManage, 120.0, 30.0, 120.02, 30.02, 120.04, 30.03);
		m_oManage.SavePlanRoute("M", "", "");
	}

	//GPS接收写入船位
	void SetShipPos(double fLong, double fLat){
		m_oShip.m_fShipPosLong = fLong;
		m_oShip.m_fShipPosLat = fLat;
	}

	//船位置于航段1-2的30%处，向航线右侧偏fOffset米（负数为左侧）
	void SetShipBesideLeg12(double fOffset){
		SetShipBesideLeg(120.0, 30.0, 120.02, 30.02, 0.3, fOffset);
	}

	//船位置于航段的fPart处，向航线右侧偏fOffset米（负数为左侧）
	void SetShipBesideLeg(double fLong1, double fLat1, double fLong2, double fLat2, double fPart, double fOffset){
		GeodesicLine line = Geodesic.WGS84.InverseLine(fLat1, fLong1, fLat2, fLong2);
		GeodesicData p = line.Position(fPart * line.Distance());
		// Azimuth plus 90 points to the right of the direction of travel at that point, so a
		// positive offset lands on the starboard side of the leg.
		GeodesicData s = Geodesic.WGS84.Direct(p.lat2, p.lon2, p.azi2 + 90, fOffset);
		SetShipPos(s.lon2, s.lat2);
	}

	@Test
	public void TransferComputesCrossTrackAndApproach(){
		SetShipBesideLeg12(100);
		assertFalse(m_oManage.PlanRouteMonTransfer("missing"));
		assertTrue(m_oManage.PlanRouteMonTransfer("M"));
		assertTrue(m_oManage.PlanRouterIsUsing("M"));
		assertEquals("M", m_oShip.m_strRouteName);
		// The 10 m tolerance allows the monitor's cross-track method to differ from the geodesic
		// offset; direction 2 means right of track and 1 means left, as checked below.
		assertEquals(100.0, m_oShip.m_fXTEDis, 10.0);
		assertEquals(2, m_oShip.m_nXTEDir);
		GeodesicData toWP2 = Geodesic.WGS84.Inverse(m_oShip.m_fShipPosLat, m_oShip.m_fShipPosLong, 30.02, 120.02);
		assertEquals(toWP2.s12, m_oShip.m_fApprWPDis, 0.01);
		assertEquals(toWP2.azi1, m_oShip.m_fApprWPDir, 1e-6);
		double fLegDir = Geodesic.WGS84.Inverse(30.0, 120.0, 30.02, 120.02).azi1;
		// Plan course and current leg direction both equal the first leg's forward azimuth,
		// because the target is way point 2.
		assertEquals(fLegDir, m_oShip.m_fPlanCourse, 1e-6);
		assertEquals(fLegDir, m_oManage.GetCurrentLegDir(), 1e-6);
		assertEquals(2, m_oShip.m_nCurrWayPointNum);
		assertEquals(2, m_oManage.GetShipPlanWayPoint());
		assertTrue(m_oShip.m_bIsXTEAlarm);
		assertFalse(m_oShip.m_bIsApprAlarm);
		assertFalse(m_oManage.PlanRouteMonTransfer("M"));

		SetShipBesideLeg12(-100);
		m_oManage.PlanRouteMonCalculate();
		assertEquals(100.0, m_oShip.m_fXTEDis, 10.0);
		assertEquals(1, m_oShip.m_nXTEDir);
	}

	@Test
	public void ShipNearestToLastWayPointIsOnLegBeforeIt(){
		m_oManage.ClearEditRoute();
		CPlanRouteLibTest.AddWayPoints(m_oManage, 120.0, 30.0, 120.1, 30.1, 120.02, 30.04);
		m_oManage.SavePlanRoute("N", "", "");
		SetShipPos(120.028, 30.046);
		assertTrue(m_oManage.PlanRouteMonTransfer("N"));
		assertFalse(m_oShip.m_bIsFinishRoute);
		assertEquals(3, m_oShip.m_nCurrWayPointNum);
		// The ship is nearest point 3 but stays on leg 2-3 with the route unfinished. That leg
		// heads south-west, so its geodesic azimuth is negative and 360 is added to match the
		// 0-360 range.
		assertEquals(Geodesic.WGS84.Inverse(30.1, 120.1, 30.04, 120.02).azi1 + 360, m_oShip.m_fPlanCourse, 1e-6);
	}

	@Test
	public void DueEastAndDueNorthLegs(){
		m_oManage.ClearEditRoute();
		CPlanRouteLibTest.AddWayPoints(m_oManage, 120.0, 30.0, 120.0, 30.05, 120.05, 30.05);
		m_oManage.SavePlanRoute("NE", "", "");
		//正东航段左侧100米
		SetShipBesideLeg(120.0, 30.05, 120.05, 30.05, 0.7, -100);
		assertTrue(m_oManage.PlanRouteMonTransfer("NE"));
		assertEquals(3, m_oShip.m_nCurrWayPointNum);
		assertEquals(100.0, m_oShip.m_fXTEDis, 10.0);
		assertEquals(1, m_oShip.m_nXTEDir);

		//正北航段右侧100米：到航路点2的方向在正北以西，航段方向为0度
		m_oManage.PlanRouteMonClose();
		SetShipBesideLeg(120.0, 30.0, 120.0, 30.05, 0.3, 100);
		assertTrue(m_oManage.PlanRouteMonTransfer("NE"));
		assertEquals(2, m_oShip.m_nCurrWayPointNum);
		assertEquals(100.0, m_oShip.m_fXTEDis, 10.0);
		// The bearing to point 2 is just under 360 while the leg reads 0, so the side test has to
		// hold across the wrap at north.
		assertEquals(2, m_oShip.m_nXTEDir);
	}

	@Test
	public void FollowPassesWayPointsAndFinishes(){
		SetShipBesideLeg12(100);
		m_oManage.PlanRouteMonTransfer("M");
		SetShipPos(120.026, 30.023);
		m_oManage.PlanRouteMonCalculate();
		// (120.026, 30.023) is past way point 2, so the target moves on to point 3.
		assertEquals(3, m_oShip.m_nCurrWayPointNum);
		assertFalse(m_oShip.m_bIsFinishRoute);

		SetShipPos(120.04, 30.03);
		m_oManage.PlanRouteMonCalculate();
		assertTrue(m_oShip.m_bIsFinishRoute);
		// On finishing, the target number drops to 0, cross-track goes back to the unset value and
		// its alarm clears. The monitored route keeps all three numbered, valid points at their
		// original coordinates.
		assertEquals(0, m_oShip.m_nCurrWayPointNum);
		assertEquals(99999999.0, m_oShip.m_fXTEDis, 0);
		assertFalse(m_oShip.m_bIsXTEAlarm);
		CPlanRoute route = m_oManage.GetMonPlanRoute();
		assertEquals(3, route.GetWayPointNums());
		for (int i = 0; i < 3; i++){
			assertEquals(i + 1, route.getWayPoint(i).m_nNum);
			assertTrue(route.getWayPoint(i).IsValid());
		}
		assertEquals(120.04, route.getWayPoint(2).m_fLong, 0);
	}

	@Test
	public void AlarmLimitsRecheckTheShip(){
		SetShipBesideLeg12(100);
		m_oManage.PlanRouteMonTransfer("M");
		// Changing either limit re-checks the current ship data at once, without another
		// PlanRouteMonCalculate call.
		m_oManage.SetXTECheckValue(200);
		assertFalse(m_oShip.m_bIsXTEAlarm);
		m_oManage.SetXTECheckValue(50);
		assertTrue(m_oShip.m_bIsXTEAlarm);
		// An approach limit 1 m above the current distance to the next point turns the approach
		// alarm on; a 100 m limit turns it off.
		m_oManage.SetAWPCheckValue(m_oShip.m_fApprWPDis + 1);
		assertTrue(m_oShip.m_bIsApprAlarm);
		m_oManage.SetAWPCheckValue(100);
		assertFalse(m_oShip.m_bIsApprAlarm);
	}

	@Test
	public void ReverseThenCloseMonitoring(){
		SetShipBesideLeg12(100);
		m_oManage.PlanRouteMonTransfer("M");
		assertTrue(m_oManage.PlanRouteMonReverse());
		CPlanRoute route = m_oManage.GetMonPlanRoute();
		assertEquals(120.04, route.getWayPoint(0).m_fLong, 0);
		assertEquals(1, route.getWayPoint(0).m_nNum);
		assertEquals(120.0, route.getWayPoint(2).m_fLong, 0);
		// The reversed route runs old 3-2-1 renumbered from 1. The ship now lies on its last leg
		// heading for new point 3, and the same offset reads as left.
		assertEquals(3, m_oShip.m_nCurrWayPointNum);
		assertEquals(1, m_oShip.m_nXTEDir);
		assertEquals(100.0, m_oShip.m_fXTEDis, 10.0);

		m_oManage.PlanRouteMonClose();
		assertNull(m_oManage.GetMonPlanRoute());
		assertFalse(m_oManage.PlanRouterIsUsing("M"));
		// Closing marks the route finished, returns every monitoring value to its unset state, and
		// frees the route from use.
		assertTrue(m_oShip.m_bIsFinishRoute);
		assertEquals(99999999.0, m_oShip.m_fXTEDis, 0);
		assertEquals(99999999.0, m_oShip.m_fApprWPDis, 0);
		assertFalse(m_oShip.m_bIsXTEAlarm);
		assertFalse(m_oShip.m_bIsApprAlarm);
		assertEquals("", m_oShip.m_strRouteName);
	}
}
