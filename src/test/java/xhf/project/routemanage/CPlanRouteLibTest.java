/*
 * Checks start-up and the route library kept as files under the system data directory. Routes are
 * built in the edit route, saved by name, then read back with OpenPlanRoute, after which the edit
 * route holds the loaded data.
 */
package xhf.project.routemanage;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.ViewGroup;

import xhf.project.chartcore.ChartCoreActivity;
import xhf.project.chartcore.ChartCoreView;

//启动程序，保存、打开航线和航线库
@RunWith(RobolectricTestRunner.class)
public class CPlanRouteLibTest {
	Activity m_oActivity;
	CPlanRouteManage m_oManage;

	@Before
	public void Start(){
		m_oActivity = Robolectric.buildActivity(ChartCoreActivity.class).setup().get();
		m_oManage = ChartCoreView.m_planRouteManage;
	}

	//编辑航线加入航路点并计算航段
	static void AddWayPoints(CPlanRouteManage oManage, double... fLongLat){
		for (int i = 0; i < fLongLat.length; i += 2){
			CWayPoint wp = new CWayPoint();
			// Number 0, direction 360 and distance 9999.9 are only placeholders;
			// CalcPlanRouteWayPointDisDir then fills numbers and legs from the coordinates.
			wp.SetData(0, fLongLat[i], fLongLat[i + 1], 360, 9999.9, "");
			oManage.GetEditPlanRoute().AddWayPoint(wp);
		}
		oManage.CalcPlanRouteWayPointDisDir();
	}

	@Test
	public void StartShowsChartViewAndMakesRouteLib(){
		ViewGroup content = m_oActivity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof ChartCoreView);
		// Shows that the constructor's mkdirs ran; the library folder is planroutelib.
		assertTrue(new File(ChartCoreView.GetSystemDataFileDirectory() + "planroutelib").isDirectory());
	}

	@Test
	public void SaveThenOpenReadsBackTheRoute(){
		AddWayPoints(m_oManage, 120.0, 30.0, 120.1, 30.1, 120.02, 30.04);
		// A hand-set ETA checks that text the code does not compute also survives the save and
		// open.
		m_oManage.GetEditPlanRoute().getWayPoint(1).m_szETA = "12:30";
		assertEquals(0, m_oManage.SavePlanRoute("航线A", "东海 route", "use with care"));
		CPlanRoute saved = m_oManage.GetEditPlanRoute();
		CWayPoint[] wps = new CWayPoint[3];
		for (int i = 0; i < 3; i++){
			// Copies are taken first, because ClearEditRoute empties the same route object that
			// saved refers to.
			wps[i] = new CWayPoint(saved.getWayPoint(i));
		}
		m_oManage.ClearEditRoute();

		assertEquals(0, m_oManage.OpenPlanRoute("航线A"));
		CPlanRoute route = m_oManage.GetEditPlanRoute();
		assertEquals("航线A", route.GetRouteName());
		assertEquals("东海 route", route.getRouteDescr());
		assertEquals("use with care", route.GetRouteUseing());
		assertEquals(3, route.GetWayPointNums());
		for (int i = 0; i < 3; i++){
			CWayPoint wp = route.getWayPoint(i);
			assertEquals(wps[i].m_nNum, wp.m_nNum);
			assertEquals(wps[i].m_fLong, wp.m_fLong, 0);
			assertEquals(wps[i].m_fLat, wp.m_fLat, 0);
			assertEquals(wps[i].m_fLegDir, wp.m_fLegDir, 0);
			assertEquals(wps[i].m_fLegDis, wp.m_fLegDis, 0);
			assertEquals(wps[i].m_szETA, wp.m_szETA);
		}
	}

	@Test
	public void SaveAndOpenErrors() throws IOException{
		// Save returns 3 for a route with no way points and 2 for an empty name; open returns 2
		// for an empty name and 4 for a name not in the library.
		assertEquals(3, m_oManage.SavePlanRoute("empty", "", ""));
		AddWayPoints(m_oManage, 120.0, 30.0);
		assertEquals(2, m_oManage.SavePlanRoute("", "", ""));
		assertEquals(2, m_oManage.OpenPlanRoute(""));
		assertEquals(4, m_oManage.OpenPlanRoute("missing"));

		//截断或损坏的航线文件读取失败
		AddWayPoints(m_oManage, 120.1, 30.1);
		m_oManage.SavePlanRoute("D", "descr", "");
		String strFile = ChartCoreView.GetSystemDataFileDirectory() + "planroutelib/D.plr";
		try (RandomAccessFile raf = new RandomAccessFile(strFile, "rw")){
			// Cutting the file to 60 bytes makes opening fail with 4. Writing four zero bytes at
			// offset 0 afterwards makes reading the description fail as well.
			raf.setLength(60);
			assertEquals(4, m_oManage.OpenPlanRoute("D"));
			raf.write(new byte[4]);
		}
		assertFalse(m_oManage.GetRouteDescr("D", new CPlanRoute()));
	}

	@Test
	public void RouteLibraryListsDescribesAndDeletes(){
		AddWayPoints(m_oManage, 120.0, 30.0, 120.1, 30.1);
		m_oManage.SavePlanRoute("B", "descr", "use");
		assertTrue(m_oManage.RouteIsExistInLib("B"));
		assertFalse(m_oManage.RouteIsExistInLib("C"));

		CPlanRoute plroute = new CPlanRoute();
		assertTrue(m_oManage.GetRouteDescr("B", plroute));
		assertEquals("descr", plroute.getRouteDescr());
		assertEquals("use", plroute.GetRouteUseing());
		// GetRouteDescr fills only the description and use text; no way points are loaded into the
		// target.
		assertEquals(0, plroute.GetWayPointNums());

		assertTrue(m_oManage.DeleteRouteFile("B"));
		assertFalse(m_oManage.RouteIsExistInLib("B"));
		// Deleting the library file also leaves the edit route empty, and a second delete fails
		// because the file is gone.
		assertEquals(0, m_oManage.GetEditPlanRoute().GetWayPointNums());
		assertFalse(m_oManage.DeleteRouteFile("B"));
	}
}
