/*
 * Manages two routes: one being edited through mouse handlers and one being monitored against the
 * pilot ship's position. The handlers act by m_nRouteEditOpState. They convert between screen
 * pixels and longitude/latitude through ChartCoreView.m_chartCore. They use SelectRouteWP or
 * SelectRouteLeg to fill the scratch waypoints, then add, move, insert or delete waypoints and
 * recompute the leg distance and direction stored on the waypoint that starts each changed leg.
 * For monitoring, PlanRouteMonTransfer imports a route and PlanRouteMonCalculate tracks the
 * previous and approached waypoints. It computes cross-track and approach distances and writes
 * them, with alarm flags, onto the pilot ship. Route files are .plr files in the planroutelib/
 * folder under the system data directory.
 */
package xhf.project.routemanage;

import android.graphics.Point;

import xhf.project.chartcore.ChartCoreView;
import xhf.project.chartcorejni.CPoint;
import xhf.project.chartcorejni.stDPOINT;
import xhf.project.dynamictarget.CPilotShip;
import xhf.project.utilitytool.CUtilityTool;

/**
 * Holds one edit route and one monitored route per instance; the edit fields are changed by the
 * mouse handlers and exposed through the getters, while the monitor fields persist between
 * PlanRouteMonCalculate calls.
 */
public class CPlanRouteManage {
    // 经纬度计算结构
    stDPOINT m_stShipCenPoint = new stDPOINT();
    /**
     * Reused output holder for CalculateDisAndDir: X receives the distance and Y the direction.
     * Every call overwrites it, so PlanRouteMonCalculate copies each result into locals before the
     * next call; the ship-centre holder above it is filled the same way by GpsPosCenterCorrect.
     */
    stDPOINT m_stDirDisPoint = new stDPOINT();
    // 本地路由管理
    // 当前选中路由名称
    public static String m_strSelectRouteNme = "";
    /**
     * Static, so this name and index are shared by every instance rather than held per manager.
     */
    public static int m_nSelectRouteInx = -1;
    // 编辑中的路由
    CPlanRoute m_oEditRoute = new CPlanRoute();
    // 当前路由编辑操作状态
    int m_nRouteEditOpState;
    // 当前编辑路由操作中当前航路点
    CWayPoint m_oCurrWP = new CWayPoint();
    // 当前编辑路由操作中上一个航路点
    CWayPoint m_oPrevWP = new CWayPoint();
    // 当前编辑路由操作中下一个航路点
    CWayPoint m_oNextWP = new CWayPoint();
    // 当前编辑路由操作中上一个航路点屏幕坐标
    CPoint m_ptPrevPoint = new CPoint(); // 长按鼠标时标点
    // 当前编辑路由操作中下一个航路点屏幕坐标
    CPoint m_ptNextPoint = new CPoint(); // 长按鼠标时标点
    // 当前编辑路由操作中当前航路点屏幕坐标
    CPoint m_ptCurrPoint = new CPoint(); // 长按鼠标时标点
    // 当前编辑路由操作中第一个点
    CPoint m_ptFirstPoint = new CPoint();
    // 当前编辑路由操作中第二个点
    CPoint m_ptSecondPoint = new CPoint();
    /**
     * Scratch output for GeoLongLatToScreenPoint inside SelectRouteWP, overwritten for every
     * waypoint tested.
     */
    CPoint m_tmpPoint = new CPoint();
    // 当前编辑路由操作是否是有效的更新点操作
    boolean m_bIsUpdateOp;
    // 路由存放的目录名称
    String m_strRouteLibName;

    // 转换路由标志
    boolean m_bRouteEnum;

    // 道航监控相关接口
    // 监控的路由
    CPlanRoute m_oPlanRoute = new CPlanRoute();
    // 当前监控过程中船舶的计划航路点
    CWayPoint m_omPlanWP = new CWayPoint();
    // 当前监控过程中船舶上一个的计划航路点
    CWayPoint m_omPrevWP = new CWayPoint();

    // 偏航报警值
    double m_fXTECheckValue;
    // 接近航路点报警值
    double m_fAWPCheckValue;

    // 航路绘制参数
    // 航路线宽
    int m_nRouteLineWidth;
    // 是否绘制航路方向
    boolean m_bDirPlot;
    // 是否绘制航路距离
    boolean m_bDisPlot;
    // 是否绘制航路名称
    boolean m_bNamePlot;

    // 构造函数
    public CPlanRouteManage() {
        // With state 0, OnLButtonDown, OnLButtonUp, OnLButtonDbClk and OnMouseMove all return 1
        // without touching the route; states 1, 2 and 3 select append, adjust or insert, and
        // delete.
        m_nRouteEditOpState = 0; // 无路由编辑操作
        // All five screen points start at (-1000, -1000), the same values ClearEditRoute writes
        // back.
        m_ptPrevPoint.setX(-1000);
        m_ptPrevPoint.setY(-1000);
        m_ptNextPoint.setX(-1000);
        m_ptNextPoint.setY(-1000);
        m_ptCurrPoint.setX(-1000);
        m_ptCurrPoint.setY(-1000);
        m_ptFirstPoint.setX(-1000);
        m_ptFirstPoint.setY(-1000);
        m_ptSecondPoint.setX(-1000);
        m_ptSecondPoint.setY(-1000);
        // Until a press in state 2 lands on an existing waypoint, OnMouseMove and OnLButtonUp
        // ignore movement and release.
        m_bIsUpdateOp = false;

        // DeleteRouteFile and RouteIsExistInLib build their paths with the same "planroutelib/"
        // literal rather than reading this field.
        m_strRouteLibName = "planroutelib/";
        m_bRouteEnum = false;

        // 偏航报警值
        m_fXTECheckValue = 10; // 10米
        // Both thresholds are in metres: PlanRouteMonCalculate compares them against nautical-mile
        // results multiplied by 1852.
        m_fAWPCheckValue = 100;// 100米

        // 航路绘制参数
        // 航路线宽
        m_nRouteLineWidth = 2;
        // 是否绘制航路方向
        m_bDirPlot = false;
        // 是否绘制航路距离
        m_bDisPlot = false;
        // 是否绘制航路名称
        m_bNamePlot = false;

        // The monitor holders start destroyed, in the same state that PlanRouteMonTransfer and
        // PlanRouteMonReverse leave them in before their first calculation.
        m_omPlanWP.Destroy();
        m_omPrevWP.Destroy();

    }

    // 创建规划航路
    public void CreatePlanRoute(String strRouteName) {
        // Only renames the edit route; waypoints already in it are kept, so call ClearEditRoute
        // first to start an empty route.
        m_oEditRoute.SetRouteName(strRouteName);
    }

    // 保存规划航路
    public int SavePlanRoute(String strRouteName, String strDescr,
            String strUseing) {
        // The description, name and usage text are written onto the edit route before Save, and
        // Save's return code is passed to the caller unchanged.
        m_oEditRoute.SetRouteDescr(strDescr);
        m_oEditRoute.SetRouteName(strRouteName);
        m_oEditRoute.SetRouteUseing(strUseing);
        return m_oEditRoute.Save();
    }

    // 打开规划航路
    public int OpenPlanRoute(String strRouteName) {
        // The chart is redrawn only when Import returns 0; any other code is returned with no
        // redraw.
        int iret = m_oEditRoute.Import(strRouteName);
        if (iret == 0) {
            ChartCoreView.m_chartCore.FlushShowDrawBuffer();
        }
        return iret;
    }

    // 清空编辑路由
    public void ClearEditRoute() {
        // Unlike DestroyEditRoute, this also resets the edit state to 0, the screen points and the
        // drag flag, then redraws.
        DestroyEditRoute();
        m_nRouteEditOpState = 0; // 无路由编辑操作
        m_ptPrevPoint.setX(-1000);
        m_ptPrevPoint.setY(-1000);
        m_ptNextPoint.setX(-1000);
        m_ptNextPoint.setY(-1000);
        m_ptCurrPoint.setX(-1000);
        m_ptCurrPoint.setY(-1000);
        m_ptFirstPoint.setX(-1000);
        m_ptFirstPoint.setY(-1000);
        m_ptSecondPoint.setX(-1000);
        m_ptSecondPoint.setY(-1000);
        m_bIsUpdateOp = false;
        ChartCoreView.m_chartCore.FlushShowDrawBuffer();
        return;
    }

    // 销毁编辑路由
    public void DestroyEditRoute() {
        // Clears the route and the three scratch waypoints only. The edit state, screen points and
        // drag flag are kept, and nothing is redrawn.
        m_oEditRoute.Destroy();
        m_oCurrWP.Destroy();
        m_oPrevWP.Destroy();
        m_oNextWP.Destroy();
    }

    // 根据名称从本地中删除规划航路
    public boolean DeleteRouteFile(String strRouteName) {
        String strFilePath;
        // An empty name returns false at once; a null name throws, since isEmpty is called on it.
        if (strRouteName.isEmpty())
            return false;
        // 如果是正在编辑的路由文件
        if (strRouteName.compareTo(m_oEditRoute.GetRouteName()) == 0) {
            // When the name matches the route being edited, that route is cleared from memory
            // before the file is touched, even if the delete below then fails.
            m_oEditRoute.Destroy();
            ChartCoreView.m_chartCore.FlushShowDrawBuffer();
        }
        // Path is system data directory + "planroutelib/" + name + ".plr"; for a route named "A"
        // the file is <dir>planroutelib/A.plr.
        strFilePath = ChartCoreView.GetSystemDataFileDirectory();
        strFilePath += "planroutelib/";
        strFilePath += strRouteName;
        strFilePath += ".plr";
        // The result of DeleteFile is returned as-is.
        boolean ret = CUtilityTool.DeleteFile(strFilePath);
        if (!ret) {
            return false;
        }
        return true;
    }

    // 路由是否在数据库中有存储
    public boolean RouteIsExistInLib(String strRouteName) {
        // Builds the same .plr path as DeleteRouteFile and reports whether that file exists; an
        // empty name gives false.
        boolean bret = false;
        String strFilePath;
        if (strRouteName.isEmpty())
            return bret;
        strFilePath = ChartCoreView.GetSystemDataFileDirectory();
        strFilePath += "planroutelib/";
        strFilePath += strRouteName;
        strFilePath += ".plr";
        bret = CUtilityTool.IsExistFile(strFilePath);
        if (bret) {
            return true;
        }
        return false;
    }

    // 编辑路由是否存在,航路点至少要两个点，至少一段航路
    public boolean IsExistEditRoute() {
        // A route needs at least two waypoints, which makes at least one leg; 0 or 1 waypoint
        // counts as no route.
        if (m_oEditRoute.GetWayPointNums() <= 1) {
            return false;
        }
        return true;
    }

    // 编辑路由反向
    public boolean EditRouteReverse() {
        // With fewer than two waypoints there is nothing to reverse, so false is returned and the
        // route is untouched.
        if (m_oEditRoute.GetWayPointNums() <= 1)
            return false;
        boolean bret = m_oEditRoute.Reverse();
        if (bret) {
            // After reversal the scratch copies hold positions and numbers from the old order, so
            // they are cleared rather than left to point at wrong waypoints.
            m_oCurrWP.Destroy();
            m_oPrevWP.Destroy();
            m_oNextWP.Destroy();
            ChartCoreView.m_chartCore.FlushShowDrawBuffer();
        }
        return bret;
    }

    // 路由编辑鼠标操作响应函数
    // 鼠标左键按下
    public int OnLButtonDown(Point point) {
        // Each mode converts the press to longitude/latitude, changes the edit route and redraws.
        // It returns 0 only when a waypoint drag starts in state 2, 2 when a delete leaves fewer
        // than two waypoints, and 1 otherwise.
        stDPOINT stdpoint = new stDPOINT();
        CPoint ptScrPoint = new CPoint();
        int iret = 0;
        ptScrPoint.setX(point.x);
        ptScrPoint.setY(point.y);
        if (m_nRouteEditOpState == 1) // 继续规划航路
        {
            // The new waypoint is placed at the pressed point's geographic position.
            ChartCoreView.m_chartCore.ScreenPointToGeoLongLat(ptScrPoint,
                    stdpoint);
            m_oCurrWP.m_fLong = stdpoint.getX();
            m_oCurrWP.m_fLat = stdpoint.getY();
            // The leg from the current tail to the new point is stored on the tail waypoint,
            // because each leg's distance and direction belong to the waypoint that starts it; the
            // first point added has no tail and gets no leg.
            CWayPoint pLastWP = m_oEditRoute.GetTailWayPoint();
            if (pLastWP != null) {
                ChartCoreView.m_chartCore.CalculateDisAndDir(pLastWP.m_fLong,
                        pLastWP.m_fLat, m_oCurrWP.m_fLong, m_oCurrWP.m_fLat,
                        stdpoint);
                pLastWP.m_fLegDis = stdpoint.getX();
                pLastWP.m_fLegDir = stdpoint.getY();
            }
            // m_oCurrWP is reused for every press in this mode and is refilled with new
            // coordinates before each AddWayPoint.
            m_oEditRoute.AddWayPoint(m_oCurrWP);
            ChartCoreView.m_chartCore.FlushShowDrawBuffer();

            return 1; // 继续执行原有操作
        } else if (m_nRouteEditOpState == 2) // 调整航路
        {
            // First try to grab an existing waypoint; only if none is within the hit box does the
            // press try to insert a new point on a leg.
            iret = SelectRouteWP(point, m_oPrevWP, m_oCurrWP, m_oNextWP);
            if (iret >= 0) {
                m_bIsUpdateOp = true;
                // A middle waypoint was hit, so both neighbours' screen positions are stored and
                // the point can be dragged between them.
                if (iret == 0) {
                    ChartCoreView.m_chartCore.GeoLongLatToScreenPoint(
                            m_oPrevWP.m_fLong, m_oPrevWP.m_fLat, m_ptPrevPoint);
                    ChartCoreView.m_chartCore.GeoLongLatToScreenPoint(
                            m_oNextWP.m_fLong, m_oNextWP.m_fLat, m_ptNextPoint);
                } else if (iret == 1) { // 选择航路起点
                    // The head has no previous waypoint, so both stored neighbour points are set
                    // to the next waypoint's screen position.
                    ChartCoreView.m_chartCore.GeoLongLatToScreenPoint(
                            m_oNextWP.m_fLong, m_oNextWP.m_fLat, m_ptPrevPoint);
                    m_ptNextPoint.setX(m_ptPrevPoint.getX());
                    m_ptNextPoint.setY(m_ptPrevPoint.getY());
                } else if (iret == 2) { // 选择航路终点
                    // The tail has no next waypoint, so both stored neighbour points are set to
                    // the previous waypoint's screen position.
                    ChartCoreView.m_chartCore.GeoLongLatToScreenPoint(
                            m_oPrevWP.m_fLong, m_oPrevWP.m_fLat, m_ptPrevPoint);
                    m_ptNextPoint.setX(m_ptPrevPoint.getX());
                    m_ptNextPoint.setY(m_ptPrevPoint.getY());
                }
                // The current screen point starts at the press and is then updated by OnMouseMove
                // until release.
                m_ptCurrPoint.setX(point.x);
                m_ptCurrPoint.setY(point.y);
                ChartCoreView.m_chartCore.FlushShowDrawBuffer();

                // Returning 0 marks that a drag has started; OnMouseMove and OnLButtonUp continue
                // it while m_bIsUpdateOp stays true.
                return 0;
            } else // 选择航段并新建航路点
            {
                // On a leg hit, a new waypoint is inserted at once at the press, so no drag
                // follows and m_bIsUpdateOp stays false.
                if (SelectRouteLeg(point, m_oPrevWP, m_oNextWP)) {
                    m_bIsUpdateOp = false;
                    ChartCoreView.m_chartCore.GeoLongLatToScreenPoint(
                            m_oPrevWP.m_fLong, m_oPrevWP.m_fLat, m_ptPrevPoint);
                    ChartCoreView.m_chartCore.GeoLongLatToScreenPoint(
                            m_oNextWP.m_fLong, m_oNextWP.m_fLat, m_ptNextPoint);
                    m_ptCurrPoint.setX(point.x);
                    m_ptCurrPoint.setY(point.y);
                    ChartCoreView.m_chartCore.ScreenPointToGeoLongLat(
                            m_ptCurrPoint, stdpoint);
                    m_oCurrWP.m_fLong = stdpoint.getX();
                    m_oCurrWP.m_fLat = stdpoint.getY();
                    // pPrevWP is looked up by number to get the route's own waypoint. m_oPrevWP is
                    // only a copy made by SelectRouteLeg, so the new leg values must also be
                    // written onto the looked-up waypoint.
                    CWayPoint pPrevWP = m_oEditRoute
                            .GetWayPoint(m_oPrevWP.m_nNum);
                    // The old leg is split: the previous waypoint now leads to the new point, and
                    // the new point leads to the next one.
                    ChartCoreView.m_chartCore.CalculateDisAndDir(
                            m_oPrevWP.m_fLong, m_oPrevWP.m_fLat,
                            m_oCurrWP.m_fLong, m_oCurrWP.m_fLat, stdpoint);
                    m_oPrevWP.m_fLegDis = stdpoint.getX();
                    m_oPrevWP.m_fLegDir = stdpoint.getY();
                    if (pPrevWP != null) {
                        pPrevWP.m_fLegDir = m_oPrevWP.m_fLegDir;
                        pPrevWP.m_fLegDis = m_oPrevWP.m_fLegDis;
                    }
                    ChartCoreView.m_chartCore.CalculateDisAndDir(
                            m_oCurrWP.m_fLong, m_oCurrWP.m_fLat,
                            m_oNextWP.m_fLong, m_oNextWP.m_fLat, stdpoint);
                    m_oCurrWP.m_fLegDis = stdpoint.getX();
                    m_oCurrWP.m_fLegDir = stdpoint.getY();
                    // The new waypoint goes in at the next waypoint's number, so it lands between
                    // the two ends of the chosen leg.
                    m_oEditRoute.InsertWayPoint(m_oCurrWP, m_oNextWP.m_nNum);
                    ChartCoreView.m_chartCore.FlushShowDrawBuffer();
                }
            }
            // A press in state 2 that hits neither a waypoint nor a leg also returns 1 and changes
            // nothing.
            return 1;
        } else if (m_nRouteEditOpState == 3) // 删除航路点
        {
            // In delete mode the same hit test picks the waypoint. A miss, or a failed
            // DeleteWayPoint, still returns 1.
            iret = SelectRouteWP(point, m_oPrevWP, m_oCurrWP, m_oNextWP);
            if (iret >= 0) {
                if (m_oEditRoute.DeleteWayPoint(m_oCurrWP)) {
                    // Once fewer than two waypoints remain, 2 is returned without recomputing
                    // legs, because no leg is left.
                    if (m_oEditRoute.GetWayPointNums() <= 1) {
                        return 2; // 结束执行原有功能
                    }
                    // The two neighbours of the removed point are joined: the previous waypoint's
                    // leg is recomputed to reach the next waypoint directly.
                    CWayPoint pPrevWP = m_oEditRoute
                            .GetWayPoint(m_oPrevWP.m_nNum);
                    ChartCoreView.m_chartCore.CalculateDisAndDir(
                            m_oPrevWP.m_fLong, m_oPrevWP.m_fLat,
                            m_oNextWP.m_fLong, m_oNextWP.m_fLat, stdpoint);
                    m_oPrevWP.m_fLegDis = stdpoint.getX();
                    m_oPrevWP.m_fLegDir = stdpoint.getY();
                    // A removed head leaves m_oPrevWP empty, so the number lookup may return null
                    // and the route is then left unchanged.
                    if (pPrevWP != null) {
                        pPrevWP.m_fLegDir = m_oPrevWP.m_fLegDir;
                        pPrevWP.m_fLegDis = m_oPrevWP.m_fLegDis;
                    }
                    ChartCoreView.m_chartCore.FlushShowDrawBuffer();
                }
            }
            return 1;
        } else
            return 1;
    }

    // 鼠标左键弹起
    public int OnLButtonUp(Point point) {
        // Finishes a drag started by OnLButtonDown in state 2. Any other release returns 1 without
        // acting.
        stDPOINT stdpoint = new stDPOINT();
        CPoint ptScrPoint = new CPoint();
        ptScrPoint.setX(point.x);
        ptScrPoint.setY(point.y);

        if ((m_nRouteEditOpState == 2) && m_bIsUpdateOp) // 更新航路点
        {
            // The release point becomes the waypoint's final position; positions passed through
            // while moving are only used for screen drawing.
            ChartCoreView.m_chartCore.ScreenPointToGeoLongLat(ptScrPoint,
                    stdpoint);
            m_oCurrWP.m_fLong = stdpoint.getX();
            m_oCurrWP.m_fLat = stdpoint.getY();
            // Both legs touching the moved waypoint are recomputed: the leg from the previous
            // waypoint, stored on it, and the leg from the moved waypoint to the next.
            CWayPoint pPrevWP = m_oEditRoute.GetWayPoint(m_oPrevWP.m_nNum);
            ChartCoreView.m_chartCore.CalculateDisAndDir(m_oPrevWP.m_fLong,
                    m_oPrevWP.m_fLat, m_oCurrWP.m_fLong, m_oCurrWP.m_fLat,
                    stdpoint);
            m_oPrevWP.m_fLegDis = stdpoint.getX();
            m_oPrevWP.m_fLegDir = stdpoint.getY();
            if (pPrevWP != null) {
                pPrevWP.m_fLegDir = m_oPrevWP.m_fLegDir;
                pPrevWP.m_fLegDis = m_oPrevWP.m_fLegDis;
            }
            ChartCoreView.m_chartCore.CalculateDisAndDir(m_oCurrWP.m_fLong,
                    m_oCurrWP.m_fLat, m_oNextWP.m_fLong, m_oNextWP.m_fLat,
                    stdpoint);
            m_oCurrWP.m_fLegDis = stdpoint.getX();
            m_oCurrWP.m_fLegDir = stdpoint.getY();
            // UpdateWayPoint receives the edited scratch copy, which still holds the number set by
            // the selection.
            m_oEditRoute.UpdateWayPoint(m_oCurrWP);

            // Clearing the flag ends the drag, so further moves and releases are ignored until the
            // next press on a waypoint.
            m_bIsUpdateOp = false;
            ChartCoreView.m_chartCore.FlushShowDrawBuffer();

            return 0;
        } else
            return 1;
    }

    // 鼠标左键双击
    public int OnLButtonDbClk(Point point) {
        // A double-click ends append mode. With fewer than two waypoints the partial route is
        // discarded and the state stays at 1, so appending can begin again.
        if (m_nRouteEditOpState == 1) {
            if (m_oEditRoute.GetWayPointNums() <= 1) {
                m_oEditRoute.Destroy();
                m_ptSecondPoint.setX(-1000);
                m_ptSecondPoint.setY(-1000);
                m_ptFirstPoint.setX(-1000);
                m_ptFirstPoint.setY(-1000);

                ChartCoreView.m_chartCore.FlushShowDrawBuffer();
            } else // 存在至少一个航段
            {
                // At least one leg exists, so appending stops by returning the state to 0.
                m_nRouteEditOpState = 0; // 无路由编辑操作
                ChartCoreView.m_chartCore.FlushShowDrawBuffer();
            }
            return 1;// 继续执行原有功能
        } else {
            return 1;// 继续处理其他功能
        }
    }

    // 鼠标移动
    public int OnMouseMove(Point point) {
        // During a drag only the current screen point changes, and FlushScreenLayer is called
        // instead of FlushShowDrawBuffer; the route itself changes only on release.
        if ((m_nRouteEditOpState == 2) && m_bIsUpdateOp) // 更新航路点
        {
            m_ptCurrPoint.setX(point.x);
            m_ptCurrPoint.setY(point.y);
            ChartCoreView.m_chartCore.FlushScreenLayer();
            return 0;
        } else {
            return 1;
        }
    }

    // 鼠标动作时的光标
    public boolean SetCursor() {
        // Always returns false.
        return false;
    }

    // 计算距离和航向
    public void CalcPlanRouteWayPointDisDir() {
        // Renumbers the edit route from 1 in list order and recomputes each leg onto its starting
        // waypoint. For three waypoints the numbers become 1, 2 and 3, and legs are set on 1 and
        // 2; the last waypoint's leg fields are left as they are.
        int i, nNums;
        CWayPoint pWP, pPrevWP;
        stDPOINT stdpoint = new stDPOINT();
        nNums = m_oEditRoute.GetWayPointNums();
        if (nNums <= 0)
            return;
        pPrevWP = m_oEditRoute.getWayPoint(0);
        if (pPrevWP == null)
            return;
        pPrevWP.m_nNum = 1;
        for (i = 1; i < nNums; i++) {
            pWP = m_oEditRoute.getWayPoint(i);
            // A null waypoint stops the pass, leaving later waypoints unnumbered and without legs.
            if (pWP == null)
                break;
            pWP.m_nNum = i + 1;
            ChartCoreView.m_chartCore.CalculateDisAndDir(pPrevWP.m_fLong,
                    pPrevWP.m_fLat, pWP.m_fLong, pWP.m_fLat, stdpoint);
            pPrevWP.m_fLegDis = stdpoint.getX();
            pPrevWP.m_fLegDir = stdpoint.getY();
            pPrevWP = pWP;
        }
    }

    // 设置路线编辑操作状态
    public void SetRouteEditOpState(int nState) {
        // No range check: any int is stored, and values other than 0 to 3 make every handler
        // return 1.
        m_nRouteEditOpState = nState;
    }

    // 获取路线编辑操作状态
    public int GetRouteEditOpState() {
        return m_nRouteEditOpState;
    }

    // 选中航路点
    // 返回值- -1：未选中任何航路点; 0:选中中间航路点 1:选中第一个航路点 2:选中最后一个航路点
    public int SelectRouteWP(Point pt, CWayPoint oPrevWP, CWayPoint oCurrWP,
            CWayPoint oNextWP) {
        // Hit-tests the press against every waypoint's screen position and copies the matching
        // waypoint and its neighbours into the caller's holders by value.
        int nWPNums, i;
        CWayPoint pWP, pPrevWP;
        // 选中前清空传入的航路点，没有的相邻航路点序号为0
        oPrevWP.Destroy();
        oCurrWP.Destroy();
        oNextWP.Destroy();
        nWPNums = m_oEditRoute.GetWayPointNums();
        // An empty route returns -1 with all three holders already cleared.
        if (nWPNums < 1)
            return -1;
        CWayPoint pHeadWP, pTailWP;
        pHeadWP = m_oEditRoute.GetHeadWayPoint();
        pTailWP = m_oEditRoute.GetTailWayPoint();
        // With one waypoint it is both head and tail; it is copied into both the current and next
        // holders and reported as the head, 1.
        if (nWPNums == 1) {
            if (pHeadWP != null) {
                ChartCoreView.m_chartCore.GeoLongLatToScreenPoint(
                        pHeadWP.m_fLong, pHeadWP.m_fLat, m_tmpPoint);
                // The hit box reaches 12 pixels each way, edges included. A waypoint at (100, 200)
                // is hit by a press at (112, 188) but missed at (113, 200).
                if (pt.x >= (m_tmpPoint.getX() - 12)
                        && pt.x <= (m_tmpPoint.getX() + 12)
                        && pt.y >= (m_tmpPoint.getY() - 12)
                        && pt.y <= (m_tmpPoint.getY() + 12)) {
                    CopyWayPoint(oCurrWP, pHeadWP);
                    CopyWayPoint(oNextWP, pHeadWP);
                    return 1;
                }
            }
            return -1;
        }
        pPrevWP = null;
        int nSelPos = -1;
        // Waypoints are tested in list order, and the first one whose box holds the press wins, so
        // overlapping boxes favour the earlier waypoint.
        for (i = 0; i < nWPNums; i++) {
            pWP = m_oEditRoute.getWayPoint(i);
            if (pWP == null)
                break;
            ChartCoreView.m_chartCore.GeoLongLatToScreenPoint(pWP.m_fLong,
                    pWP.m_fLat, m_tmpPoint);
            if (pt.x >= (m_tmpPoint.getX() - 12)
                    && pt.x <= (m_tmpPoint.getX() + 12)
                    && pt.y >= (m_tmpPoint.getY() - 12)
                    && pt.y <= (m_tmpPoint.getY() + 12)) {
                CopyWayPoint(oCurrWP, pWP);
                // The head needs both number 1 and being the route's head object, and the tail
                // needs both number == count and being the tail; otherwise the waypoint is treated
                // as a middle one.
                if (pWP.m_nNum == 1 && pHeadWP == pWP) {
                    CopyWayPoint(oNextWP, m_oEditRoute.getWayPoint(i + 1));
                    nSelPos = 1;
                } else if (pWP.m_nNum == nWPNums && pTailWP == pWP) {
                    if (pPrevWP != null)
                        CopyWayPoint(oPrevWP, pPrevWP);
                    nSelPos = 2;
                } else {
                    if (pPrevWP != null) {
                        CopyWayPoint(oPrevWP, pPrevWP);
                    }
                    // For a middle waypoint, the one at i+1 is copied as the next neighbour.
                    CopyWayPoint(oNextWP, m_oEditRoute.getWayPoint(i + 1));
                    nSelPos = 0;
                }
                return nSelPos;
            }
            pPrevWP = pWP;
        }
        // No box held the press, or a null waypoint cut the scan short.
        return -1;
    }

    // 选中航路点
    // 返回值- -1：未选中任何航路点; 0:选中中间航路点 1:选中第一个航路点 2:选中最后一个航路点
    public int SelectRouteWP(int nWPNo, CWayPoint oPrevWP, CWayPoint oCurrWP,
            CWayPoint oNextWP) {
        // Chooses by waypoint number instead of screen position and fills the same holders with
        // the same return codes.
        int nWPNums, i;
        CWayPoint pWP, pPrevWP, pNextWP;
        // 选中前清空传入的航路点，没有的相邻航路点序号为0
        oPrevWP.Destroy();
        oCurrWP.Destroy();
        oNextWP.Destroy();
        nWPNums = m_oEditRoute.GetWayPointNums();
        // Valid numbers run from 1 to the waypoint count; anything else returns -1 with all
        // holders cleared.
        if (nWPNo > nWPNums || nWPNo <= 0)
            return -1;
        pPrevWP = null;
        for (i = 0; i < nWPNums; i++) {
            pWP = m_oEditRoute.getWayPoint(i);
            if (pWP == null)
                break;
            // Matching uses the stored m_nNum, so numbers must already follow list order, as
            // CalcPlanRouteWayPointDisDir arranges.
            if (pWP.m_nNum == nWPNo) {
                CopyWayPoint(oCurrWP, pWP);
                if (pPrevWP != null)
                    CopyWayPoint(oPrevWP, pPrevWP);
                // Past the last waypoint the lookup gives null, and the next holder then stays
                // cleared.
                pNextWP = m_oEditRoute.getWayPoint(i + 1);
                if (pNextWP != null)
                    CopyWayPoint(oNextWP, pNextWP);
                // Number 1 is tested first, so a one-waypoint route returns 1, not 2.
                if (pWP.m_nNum == 1)
                    return 1;
                else if (pWP.m_nNum == nWPNums)
                    return 2;
                else
                    return 0;
            }
            pPrevWP = pWP;
        }
        return -1;
    }

    // 把选中的航路点数据复制到传入的航路点中
    static void CopyWayPoint(CWayPoint oDstWP, CWayPoint oSrcWP) {
        // Field values are copied into the existing destination object; the source and destination
        // remain separate objects afterwards.
        oDstWP.SetData(oSrcWP.m_nNum, oSrcWP.m_fLong, oSrcWP.m_fLat,
                oSrcWP.m_fLegDir, oSrcWP.m_fLegDis, oSrcWP.m_szETA);
    }

    // 选中航路段
    // 返回值-true:选择成功 false：未选中任何航路段
    public boolean SelectRouteLeg(Point pt, CWayPoint oPrevWP, CWayPoint oNextWP) {
        // Tests each leg in order and copies the ends of the first leg the press lies on. Fewer
        // than two waypoints means no leg and returns false.
        int i;
        int nWPNums;
        CWayPoint pPrevWP, pNextWP;
        nWPNums = m_oEditRoute.GetWayPointNums();
        if (nWPNums < 2)
            return false;
        stDPOINT stdpoint = new stDPOINT();
        CPoint ptScrPoint = new CPoint();
        ptScrPoint.setX(pt.x);
        ptScrPoint.setY(pt.y);
        CPoint point1 = new CPoint();
        CPoint point2 = new CPoint();
        CPoint point3 = new CPoint();
        // The press is converted to longitude/latitude once and back to screen coordinates for
        // each leg, so point3 is the press after one round trip of conversion.
        ChartCoreView.m_chartCore.ScreenPointToGeoLongLat(ptScrPoint, stdpoint);
        double fLong = stdpoint.getX();
        double fLat = stdpoint.getY();
        for (i = 0; i < nWPNums; i++) {
            pPrevWP = m_oEditRoute.getWayPoint(i);
            if (pPrevWP == null)
                break;
            pNextWP = m_oEditRoute.getWayPoint(i + 1);
            if (pNextWP == null)
                break;

            ChartCoreView.m_chartCore.GeoLongLatToScreenPoint(pPrevWP.m_fLong,
                    pPrevWP.m_fLat, point1);
            ChartCoreView.m_chartCore.GeoLongLatToScreenPoint(pNextWP.m_fLong,
                    pNextWP.m_fLat, point2);
            ChartCoreView.m_chartCore.GeoLongLatToScreenPoint(fLong, fLat,
                    point3);
            // The three distances are cut to int before the tolerance test. For a leg of length
            // 100, distances of 51 and 51 sum to 102 and count as on the leg; 52 and 52 sum to 104
            // and do not.
            int nDisS = (int) ChartCoreView.m_chartCore
                    .CalculatePlanePointDis(point1.getX(), point1.getY(),
                            point2.getX(), point2.getY());
            int nDisA = (int) ChartCoreView.m_chartCore
                    .CalculatePlanePointDis(point1.getX(), point1.getY(),
                            point3.getX(), point3.getY());
            int nDisB = (int) ChartCoreView.m_chartCore
                    .CalculatePlanePointDis(point2.getX(), point2.getY(),
                            point3.getX(), point3.getY());
            // 点到两端点距离之和接近航段长度时视为落在航段上
            if ((nDisA + nDisB) <= (nDisS + 2)) {
                // Only the first qualifying leg is used, even if a later leg lies closer to the
                // press.
                CopyWayPoint(oPrevWP, pPrevWP);
                CopyWayPoint(oNextWP, pNextWP);
                return true;
            }
        }
        return false;
    }

    // 获取正在编辑路由
    public CPlanRoute GetEditPlanRoute() {
        // Returns the live edit route, so changes made by the caller act on this manager's route.
        return m_oEditRoute;
    }

    // 获取路由编辑过程保存的第一个选中点
    public CPoint GetPtFirstPoint() {
        return m_ptFirstPoint;
    }

    // 获取路由编辑过程保存的第二个选中点
    public CPoint GetPtSecondPoint() {
        return m_ptSecondPoint;
    }

    // 获取路由编辑过程中上一个航路点屏幕坐标
    public CPoint GetPtPrevPoint() {
        return m_ptPrevPoint;
    }

    // 获取路由编辑过程中当前航路点屏幕坐标
    public CPoint GetPtCurrPoint() {
        return m_ptCurrPoint;
    }

    // 获取路由编辑过程中下一个航路点屏幕坐标
    public CPoint GetPtNextPoint() {
        return m_ptNextPoint;
    }

    // 移动时是否有效更新过程
    public boolean GetIsUpdateOp() {
        // True only between a press on a waypoint in state 2 and the following release.
        return m_bIsUpdateOp;
    }

    // 获取路由存储名称
    public String GetRouteLibName() {
        return m_strRouteLibName;
    }

    // 读取指定路由中的描述
    public boolean GetRouteDescr(String strRouteName, CPlanRoute plroute) {
        // An empty name gives false before any file read; reading goes through
        // CPlanRoute.GetRouteDescrFromFile, which fills plroute.
        if (strRouteName.isEmpty())
            return false;
        return CPlanRoute.GetRouteDescrFromFile(strRouteName, plroute);
    }

    // 道航监控相关接口
    // 规划路由监控转换为实际监控
    public boolean PlanRouteMonTransfer(String strRouteName) {
        // 先清空上一次缓存的路由
        String strTemp = m_oPlanRoute.GetRouteName();
        // If that route is already monitored, false is returned and nothing is re-imported, so
        // waypoint tracking goes on undisturbed.
        if (!(strTemp.isEmpty()) && (strTemp.compareTo(strRouteName) == 0))
            return false;
        // 读取路由
        int iret = m_oPlanRoute.Import(strRouteName);
        // On a successful import the tracked waypoints are cleared, and one calculation runs at
        // once for the ship's current position.
        if (iret == 0) {
            m_omPlanWP.Destroy();
            m_omPrevWP.Destroy();
            // 当前船舶计算一次
            PlanRouteMonCalculate();
            // Only the other-layer draw buffer is flushed here, while close and reverse flush the
            // show buffer.
            ChartCoreView.m_chartCore.FlushOtherLayerDrawBuffer();
            return true;
        }
        return false;
    }

    // 关闭道航路由监控
    public void PlanRouteMonClose() {
        // Runs only when a route is monitored. The ship's fields are then set to the same values
        // PlanRouteMonCalculate writes when the route ends, and the ship's route name is also
        // cleared.
        if (m_oPlanRoute.GetWayPointNums() >= 1) {
            m_oPlanRoute.Destroy();
            m_omPlanWP.Destroy();
            m_omPrevWP.Destroy();
            CPilotShip pShip = ChartCoreView.m_dynaTargetControl.GetPilotShip();
            if (pShip != null) {
                pShip.SetXTEDis(99999999.0);
                pShip.SetXTEDir(0); // 0：左侧 1：右侧 无效
                pShip.SetApprWPDis(99999999.0);
                pShip.SetApprWPDir(360.0);
                pShip.SetPlanCourse(360.0);
                pShip.SetNextLegDis(99999999.0);
                pShip.SetCurrWayPointNum(0);
                pShip.SetIsPassWayPoint(true);
                pShip.SetIsFinishRoute(true); // 是否完成路线
                pShip.SetIsXTEAlarm(false);
                pShip.SetIsXTEAlmLog(false);
                pShip.SetIsXTEAlmAck(false);
                pShip.XTEAlarmTimeoutRst();
                pShip.SetIsApprAlarm(false);
                pShip.SetIsApprAlmLog(false);
                pShip.SetIsApprAlmAck(false);
                pShip.ApprAlarmTimeoutRst();
                pShip.SetRouteName("");
            }
            ChartCoreView.m_chartCore.FlushShowDrawBuffer();
        }
    }

    // 路由正在使用
    public boolean PlanRouterIsUsing(String strRouteName) {
        // Compares against the monitored route's name, not the edit route's; an empty name is
        // never reported as in use.
        if (!strRouteName.isEmpty()
                && (strRouteName.compareTo(m_oPlanRoute.GetRouteName()) == 0))
            return true;
        return false;
    }

    // 获取正在监控的路由
    public CPlanRoute GetMonPlanRoute() {
        // Returns null rather than an empty route when nothing is monitored.
        if (m_oPlanRoute.GetWayPointNums() >= 1) {
            return m_oPlanRoute;
        }
        return null;
    }

    // 清空正在监控的路由
    public void Destroy() {
        // Clears the monitored route and tracked waypoints but leaves the pilot ship's route
        // fields and alarms as they are, and does not redraw.
        m_oPlanRoute.Destroy();
        m_omPlanWP.Destroy();
        m_omPrevWP.Destroy();
    }

    // 路由反向
    public boolean PlanRouteMonReverse() {
        if (m_oPlanRoute.GetWayPointNums() <= 1) {
            return false;
        }

        // After reversal the tracked pair no longer fits the waypoint order, so it is cleared and
        // the nearest-waypoint search in PlanRouteMonCalculate runs again.
        boolean bret = m_oPlanRoute.Reverse();
        if (bret) {
            m_omPlanWP.Destroy();
            m_omPrevWP.Destroy();
            // 当前船舶计算一次
            PlanRouteMonCalculate();
            ChartCoreView.m_chartCore.FlushShowDrawBuffer();
            return true;
        }
        return false;
    }

    // 设置监控状态描述变量
    // 计算偏航距离和接近下一个航路点距离
    public void PlanRouteMonCalculate() {
        // Runs once per position update. It finds or advances the approached waypoint, then
        // derives cross-track distance and side, approach distance and direction, and leg course.
        // All of these are written onto the pilot ship along with alarm flags.
        int nWPNums = m_oPlanRoute.GetWayPointNums();
        // At least two waypoints, one leg, are needed; otherwise the ship is left untouched.
        if (nWPNums <= 1)
            return;
        CPilotShip pShip = ChartCoreView.m_dynaTargetControl.GetPilotShip();
        if (pShip == null)
            return;
        if (!(pShip.ShipPositionIsAvalid()))
            return;
        // The route name is written before any calculation, so it is set even when a later step
        // returns early.
        pShip.SetRouteName(m_oPlanRoute.GetRouteName());

        double fLong = pShip.GetShipPosLong();
        double fLat = pShip.GetShipPosLat();
        double fCourse = pShip.GetShipPosCourse();
        int nTxRight = 0, nTxLeft = 0, nTxTail = 0, nTxHead = 0;
        nTxHead = pShip.GetTxHead();
        nTxTail = pShip.GetTxTail();
        nTxLeft = pShip.GetTxLeft();
        nTxRight = pShip.GetTxRight();
        // When the course is 360 or more, the ship's heading is used as the direction for the
        // position correction.
        double fDir = fCourse;
        if (fDir >= 360.0)
            fDir = pShip.GetHead();
        // All following distances use the corrected position written to m_stShipCenPoint, not the
        // raw reported position.
        ChartCoreView.m_chartCore.GpsPosCenterCorrect(fLong, fLat, fDir,
                nTxHead, nTxTail, nTxLeft, nTxRight, m_stShipCenPoint);
        fLong = m_stShipCenPoint.getX();
        fLat = m_stShipCenPoint.getY();
        // 确定正在接近的航路点和上一个航路点
        if (!(m_omPlanWP.IsValid())) {
            // 出去上一个变量
            m_omPlanWP.Destroy();
            // A search runs only when no approached waypoint is held, which is the case on first
            // use and after a transfer, reverse or route end.
            m_omPrevWP.Destroy();
            int j;
            // 最近的两个航路点
            CWayPoint pPrevWP = null;
            CWayPoint pNextWP = null;
            // 当前监控航路点
            CWayPoint pCurrWP = null;
            // These large start values are beaten by the first real distance, since any coordinate
            // difference here is far smaller.
            double fMinDis = 999999.0;
            double fPrevDis = 999999.0;
            double fNextDis = 999999.0;
            double fOldDis = 999999.0;
            // Set when the waypoint just tested became the nearest, so the next waypoint in order
            // is recorded as its follower.
            boolean bPrevMinDis = false;
            CWayPoint pOldWP = null;
            // Example: with distances 5, 3 and 4 to waypoints 1 to 3, the scan ends with previous
            // 1, nearest 2 and next 3, with previous distance 5 and next distance 4.
            for (j = 0; j < nWPNums; j++) {
                CWayPoint pWP = m_oPlanRoute.getWayPoint(j);
                // A null waypoint ends the whole calculation, leaving the ship fields as they
                // were.
                if (pWP == null)
                    return;
                // A plain Euclidean distance in degrees, used only to rank waypoints; it is not a
                // distance in nautical miles or metres.
                double fDis = Math.sqrt(Math.pow(fLat - pWP.m_fLat, 2)
                        + Math.pow(fLong - pWP.m_fLong, 2));
                if (bPrevMinDis) {
                    pNextWP = pWP;
                    fNextDis = fDis;
                    bPrevMinDis = false;
                }
                // The strict comparison keeps the earlier waypoint when two are equally near.
                if (fDis < fMinDis) {
                    fPrevDis = fOldDis;
                    pPrevWP = pOldWP;
                    pCurrWP = pWP;
                    fMinDis = fDis;
                    pNextWP = null;
                    fNextDis = 999999.0;
                    bPrevMinDis = true;
                }
                fOldDis = fDis;
                pOldWP = pWP;
            }
            // The nearest waypoint is the first one, so the ship is taken to be on the first leg,
            // heading for the second waypoint.
            if (pPrevWP == null) {
                if (pNextWP != null)
                    m_omPlanWP = new CWayPoint(pNextWP); // 当前的计划航路点
                if (pCurrWP != null)
                    m_omPrevWP = new CWayPoint(pCurrWP); // 当前的前一个前路点
            } else if (pNextWP == null) {
                // The nearest waypoint is the last one, so it is approached from the waypoint
                // before it.
                if (pCurrWP != null)
                    m_omPlanWP = new CWayPoint(pCurrWP); // 当前的计划航路点
                if (pPrevWP != null)
                    m_omPrevWP = new CWayPoint(pPrevWP); // 当前的前一个航路点
            } else if ((pPrevWP != null) && (pNextWP != null)
                    && (pCurrWP != null)) {
                // With neighbours on both sides, the angles at the ship decide whether it is on
                // the leg into the nearest waypoint or the leg out of it.
                m_omPlanWP = new CWayPoint(pCurrWP);// 中间航路点
                double fLat1 = pCurrWP.m_fLat;
                double fLong1 = pCurrWP.m_fLong;
                double fLat2 = pPrevWP.m_fLat;
                double fLong2 = pPrevWP.m_fLong;
                double fLat3 = pNextWP.m_fLat;
                double fLong3 = pNextWP.m_fLong;
                double fx1 = Math.sqrt(Math.pow(fLat1 - fLat2, 2) + Math.pow(fLong1 - fLong2, 2));
                double fx2 = Math.sqrt(Math.pow(fLat1 - fLat3, 2) + Math.pow(fLong1 - fLong3, 2));
                // By the law of cosines, fA1 is the angle at the ship between the previous and
                // nearest waypoints, and fA2 the angle between the next and nearest. If the ship
                // lies on the straight leg into the nearest waypoint, fA1 is 180 degrees and wins.
                // A zero distance gives NaN, the comparison below is then false, and the next
                // waypoint is chosen.
                double fA1 = Math
                        .acos((Math.pow(fPrevDis, 2) + Math.pow(fMinDis, 2) - Math
                                .pow(fx1, 2)) / (2 * fPrevDis * fMinDis));
                double fA2 = Math
                        .acos((Math.pow(fNextDis, 2) + Math.pow(fMinDis, 2) - Math
                                .pow(fx2, 2)) / (2 * fNextDis * fMinDis));
                if (fA1 >= fA2) {
                    if (pCurrWP != null)
                        m_omPlanWP = new CWayPoint(pCurrWP);
                    if (pPrevWP != null)
                        m_omPrevWP = new CWayPoint(pPrevWP);
                } else {
                    if (pNextWP != null)
                        m_omPlanWP = new CWayPoint(pNextWP);
                    if (pCurrWP != null)
                        m_omPrevWP = new CWayPoint(pCurrWP);
                }
            }
            // If no approached waypoint could be set, the ship fields keep their previous values.
            if (!(m_omPlanWP.IsValid()))
                return;
        }
        // 计算当前船舶位置与下一个最近航路点的距离和方向
        ChartCoreView.m_chartCore.CalculateDisAndDir(fLong, fLat,
                m_omPlanWP.m_fLong, m_omPlanWP.m_fLat, m_stDirDisPoint);
        // Distance and bearing from the ship to the approached waypoint, followed by the direction
        // of the leg from the previous waypoint to it.
        double fApprDis1 = m_stDirDisPoint.getX();
        double fApprDir1 = m_stDirDisPoint.getY();
        ChartCoreView.m_chartCore.CalculateDisAndDir(m_omPrevWP.m_fLong,
                m_omPrevWP.m_fLat, m_omPlanWP.m_fLong, m_omPlanWP.m_fLat,
                m_stDirDisPoint);
        double fApprDis2 = m_stDirDisPoint.getX();
        double fApprDir2 = m_stDirDisPoint.getY();
        boolean bIsPassWP = false;
        boolean bIsMonEnd = false;
        // 根据当前船舶位置推算判断是否需要更新前后航路点，方向差跨过正北时取小于180度的一侧
        int nDirDiff = Math.abs((int) (fApprDir1 * 10) - (int) (fApprDir2 * 10));
        // The waypoint counts as passed when the ship is within 1e-3 of it or its bearing differs
        // from the leg direction by more than 90 degrees. For example, a bearing of 200 against a
        // leg of 90 differs by 110 degrees and is passed, while 10 against 350 differs by only 20
        // and is not.
        if (fApprDis1 < 1e-3
                || (Math.min(nDirDiff, 3600 - nDirDiff) > 900))
            bIsPassWP = true;
        else
            bIsPassWP = false;
        if (bIsPassWP) {
            // A passed middle waypoint makes its successor, looked up by number, the new target,
            // and both distance-and-direction results are recomputed for the new leg.
            if (m_omPlanWP.m_nNum < nWPNums) {
                m_omPrevWP = m_omPlanWP;
                CWayPoint pWP = m_oPlanRoute
                        .GetWayPoint(m_omPlanWP.m_nNum + 1);
                if (pWP != null) {
                    m_omPlanWP = new CWayPoint(pWP);
                }
                ChartCoreView.m_chartCore.CalculateDisAndDir(fLong, fLat,
                        m_omPlanWP.m_fLong, m_omPlanWP.m_fLat, m_stDirDisPoint);
                fApprDis1 = m_stDirDisPoint.getX();
                fApprDir1 = m_stDirDisPoint.getY();
                ChartCoreView.m_chartCore.CalculateDisAndDir(m_omPrevWP.m_fLong,
                        m_omPrevWP.m_fLat, m_omPlanWP.m_fLong,
                        m_omPlanWP.m_fLat, m_stDirDisPoint);
                fApprDis2 = m_stDirDisPoint.getX();
                fApprDir2 = m_stDirDisPoint.getY();

            } else if (m_omPlanWP.m_nNum == nWPNums) {
                // Passing the last waypoint ends monitoring for this route.
                bIsMonEnd = true;
            }
        }

        if (bIsMonEnd) {
            // End of route: tracking is cleared, the ship gets out-of-range distances, 360 degree
            // directions, waypoint number 0 and the finished flag, and both alarms are reset.
            m_omPlanWP.Destroy();
            m_omPrevWP.Destroy();
            pShip.SetXTEDis(99999999.0);
            pShip.SetXTEDir(0); // 0：左侧 1：右侧 无效
            pShip.SetApprWPDis(99999999.0);
            pShip.SetApprWPDir(360.0);
            pShip.SetPlanCourse(360.0);
            pShip.SetNextLegDis(99999999.0);
            pShip.SetCurrWayPointNum(0);
            pShip.SetIsPassWayPoint(true);
            pShip.SetIsFinishRoute(true); // 是否完成路线
            pShip.SetIsXTEAlarm(false);
            pShip.SetIsXTEAlmLog(false);
            pShip.SetIsXTEAlmAck(false);
            pShip.XTEAlarmTimeoutRst();
            pShip.SetIsApprAlarm(false);
            pShip.SetIsApprAlmLog(false);
            pShip.SetIsApprAlmAck(false);
            pShip.ApprAlarmTimeoutRst();
            return;
        }

        // Both ends of the leg must be valid before the cross-track calculation.
        if (!(m_omPrevWP.IsValid()))
            return;
        if (!(m_omPlanWP.IsValid()))
            return;

        // 确定船舶规划航路

        double fLatLast = m_omPrevWP.m_fLat;
        // Below, Last and Next start as the ends of the current leg and are narrowed by the
        // bisection loop.
        double fLongLast = m_omPrevWP.m_fLong;
        double fLatNext = m_omPlanWP.m_fLat;
        double fLongNext = m_omPlanWP.m_fLong;
        // Records whether the leg heads east or west; the side result is flipped later for
        // westward legs.
        int nLeftRightVertex = 0;// 0:左侧顶点 1：右侧顶点
        if (fLongNext >= fLongLast)
            nLeftRightVertex = 0;
        else
            nLeftRightVertex = 1;
        ChartCoreView.m_chartCore.CalculateDisAndDir(fLongLast, fLatLast,
                fLongNext, fLatNext, m_stDirDisPoint);

        double fdisTemp = m_stDirDisPoint.getX(); // 单位海里
        // Bisection that shrinks the leg to the piece nearest the ship. It stops once that piece
        // is under 0.5 nautical miles, since fdisTemp is in nautical miles and the test is
        // fdisTemp*10 >= 5. Each pass halves the piece, so a 4 nm leg goes roughly 4, 2,
        // 1, 0.5, then about 0.25 and stops. The shorter base keeps the triangle below close to
        // the real leg.
        while (fdisTemp * 10 >= 5.0) {
            // Midpoint of the current piece in latitude and longitude.
            double fLatTemp = (fLatLast + fLatNext) / 2;
            // The midpoint's longitude is the mean of the piece's end longitudes, so the piece
            // also halves on legs that run east-west.
            double fLongTemp = (fLongLast + fLongNext) / 2;
            // When the ship's latitude or longitude lies strictly between the piece's ends, the
            // Last half is kept; otherwise the Next half is kept.
            boolean bLat = ((fLat > fLatLast) && (fLat < fLatNext))
                    || ((fLat < fLatLast) && (fLat > fLatNext));
            boolean bLong = ((fLong > fLongLast) && (fLong < fLongNext))
                    || ((fLong < fLongLast) && (fLong > fLongNext));
            if (bLat || bLong) {
                // 取左侧部分点
                fLatNext = fLatTemp;
                fLongNext = fLongTemp;
            } else {
                // 取右侧部分点
                fLatLast = fLatTemp;
                fLongLast = fLongTemp;
            }

            ChartCoreView.m_chartCore.CalculateDisAndDir(fLongLast, fLatLast,
                    fLongNext, fLatNext, m_stDirDisPoint);
            fdisTemp = m_stDirDisPoint.getX();
        }
        // The triangle's sides are the shortened leg, fa, and the ship's distances to each end, fb
        // and fc, all in nautical miles.
        double fa = fdisTemp;
        ChartCoreView.m_chartCore.CalculateDisAndDir(fLongLast, fLatLast, fLong,
                fLat, m_stDirDisPoint);
        double fb = m_stDirDisPoint.getX();
        ChartCoreView.m_chartCore.CalculateDisAndDir(fLong, fLat, fLongNext,
                fLatNext, m_stDirDisPoint);
        double fc = m_stDirDisPoint.getX();
        // 以点的经纬为条件确定船舶在规划航路的左右
        int nLeftRight = 0;
        // Side is 1 or 2 relative to the line through the two ends: for a sloped line, 1 means at
        // or above it in latitude. For example, with ends (0, 0) and (2, 2) in longitude/latitude,
        // a ship at longitude 1 and latitude 1.5 is above the line value of 1 and gets 1.
        if ((fLongNext - fLongLast) != 0) {
            // Same latitude at both ends: ships at or north of that latitude get 1.
            if ((fLatNext - fLatLast) == 0) {
                if (fLat >= fLatNext) {
                    nLeftRight = 1;
                } else {
                    nLeftRight = 2;
                }
            } else {
                double fk = (fLatNext - fLatLast) / (fLongNext - fLongLast);
                double fl = fLatNext - fk * fLongNext;
                if (fLat >= (fk * fLong + fl)) {
                    nLeftRight = 1;
                } else {
                    nLeftRight = 2;
                }
            }
        } else {
            // Same longitude at both ends: ships at or west of it get 1.
            if (fLong <= fLongNext) {
                nLeftRight = 1;
            } else {
                nLeftRight = 2;
            }
        }
        // 海伦公式求三角形面积，再求船舶到航段的垂直距离
        double fs = 0.5 * (fa + fb + fc);
        // Heron's formula gives the area, and height = 2 × area / base. For sides fa = 5, fb = 3
        // and fc = 4, s = 6, the area is 6 and the cross-track distance is 2.4 nautical miles.
        double fArea = Math.sqrt(fs * (fs - fa) * (fs - fb) * (fs - fc));
        double fXTE = 2 * fArea / fa;
        // For westward legs the side is swapped, so the result describes the side relative to the
        // direction of travel rather than to the map.
        if (nLeftRightVertex == 1) {
            if (nLeftRight == 1) {
                nLeftRight = 2;
            } else {
                nLeftRight = 1;
            }
        }
        // Cross-track and approach distances are stored in metres by multiplying by 1852, while
        // next-leg distance is stored in nautical miles.
        pShip.SetXTEDis(fXTE * 1852.0);
        pShip.SetXTEDir(nLeftRight);

        pShip.SetApprWPDis(fApprDis1 * 1852.0);
        pShip.SetApprWPDir(fApprDir1);
        pShip.SetPlanCourse(fApprDir2);
        pShip.SetNextLegDis(fApprDis1);
        // The approached waypoint's number is reported to the ship as the current waypoint.
        pShip.SetCurrWayPointNum(m_omPlanWP.m_nNum);
        // 更新偏航报警
        if ((fXTE * 1852.0) >= m_fXTECheckValue) {
            pShip.SetIsXTEAlarm(true);
        } else // 清除偏航报警
        {
            pShip.SetIsXTEAlarm(false);
        }

        // 更新接近航路点报警
        if ((fApprDis1 * 1852) < m_fAWPCheckValue) {
            pShip.SetIsApprAlarm(true);
        } else // 清除接近航路点报警
        {
            pShip.SetIsApprAlarm(false);
        }

    }

    // 设置规划航路线条、方向、距离和名称
    public void SetPlanRoutePlot(int nLineWidth, long ulColor, boolean bPlotDir,
            boolean bPlotDis, boolean bPlotName) {
        // Stores the line width and drawing flags and redraws; the colour value is not stored in
        // this class.
        m_nRouteLineWidth = nLineWidth;
        m_bDirPlot = bPlotDir;
        m_bDisPlot = bPlotDis;
        m_bNamePlot = bPlotName;
        ChartCoreView.m_chartCore.FlushShowDrawBuffer();
    }

    // 设置偏航报警值
    public void SetXTECheckValue(double fXTEValue) {
        // The new threshold takes effect at once against the ship's stored cross-track distance.
        // Values of 999999 or more, such as the 99999999 written on route end or close, always
        // clear the alarm.
        m_fXTECheckValue = fXTEValue;
        CPilotShip pShip = ChartCoreView.m_dynaTargetControl.GetPilotShip();
        if (pShip != null && (pShip.ShipPositionIsAvalid())) {
            if ((pShip.GetXTEDis() < 999999.0)
                    && (pShip.GetXTEDis() >= m_fXTECheckValue)) {
                pShip.SetIsXTEAlarm(true);
            } else // 清除偏航报警
            {
                pShip.SetIsXTEAlarm(false);
            }
        }
        ChartCoreView.m_chartCore.FlushShowDrawBuffer();
    }

    // 获取偏航报警检测值
    public double GetXTECheckValue() {
        return m_fXTECheckValue;
    }

    // 设置接近航路点报警值
    public void SetAWPCheckValue(double fAWPValue) {
        // Re-checks at once against the stored approach distance in metres; there is no
        // large-value guard here, so the 99999999 written on close clears the alarm only while the
        // threshold stays below it.
        m_fAWPCheckValue = fAWPValue;
        CPilotShip pShip = ChartCoreView.m_dynaTargetControl.GetPilotShip();
        if (pShip != null && (pShip.ShipPositionIsAvalid())) {
            // 根据当前条件重新检测报警条件
            if (pShip.GetApprWPDis() < m_fAWPCheckValue) // 状态检测到报警
            {
                pShip.SetIsApprAlarm(true);
            } else // 清除接近航路点报警
            {
                pShip.SetIsApprAlarm(false);
            }
        }
        ChartCoreView.m_chartCore.FlushShowDrawBuffer();
    }

    // 获取接近航路点报警检测值
    public double GetAWPCheckValue() {
        return m_fAWPCheckValue;
    }

    // 获取船舶当前计划航路序号
    public int GetShipPlanWayPoint() {
        // Number of the waypoint currently being approached, as held in the tracked copy.
        return m_omPlanWP.m_nNum;
    }

    // 获取当前航段附合规划航路的方向
    public double GetCurrentLegDir() {
        // The previous waypoint stores the leg that starts at it, so its direction is the course
        // of the leg being sailed; 360 means there is no route or no tracked previous waypoint.
        int nWPNums = m_oPlanRoute.GetWayPointNums();
        if (nWPNums <= 1) {
            return 360.0;
        }
        if (!(m_omPrevWP.IsValid()))
            return 360.0;
        return m_omPrevWP.m_fLegDir;
    }

}
