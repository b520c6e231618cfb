/*
 * Holds the own ship's GPS position, heading and antenna offsets, plus the route-monitoring
 * results written back into it: cross-track error, approach to the next way point, plan course and
 * alarm flags. Fields are public and also have plain getters and setters, so callers may write
 * them either way. The constructor puts each position, course and distance in an out-of-range
 * state, so a fresh ship reads as having no data yet.
 */
package xhf.project.dynamictarget;

/**
 * 本船：位置数据由GPS接收写入，航线监控写入偏航、接近航路点数据和报警
 */
public class CPilotShip {
	//GPS数据
	public double m_fShipPosLong;		//经度
	public double m_fShipPosLat;		//纬度
	public double m_fShipPosCourse;		//航向，大于等于360时无效
	public double m_fHead;				//船首向
	public int m_nTxHead;				//天线到船首距离（米）
	public int m_nTxTail;				//天线到船尾距离（米）
	public int m_nTxLeft;				//天线到左舷距离（米）
	public int m_nTxRight;				//天线到右舷距离（米）

	//航线监控数据
	public String m_strRouteName;		//监控航线名称
	public double m_fXTEDis;			//偏航距离（米）
	public int m_nXTEDir;				//偏航方向
	public double m_fApprWPDis;			//接近航路点距离（米）
	public double m_fApprWPDir;			//接近航路点方向
	public double m_fPlanCourse;		//计划航向
	public double m_fNextLegDis;		//到下一航路点距离（海里）
	public int m_nCurrWayPointNum;		//计划航路点序号
	public boolean m_bIsPassWayPoint;	//是否经过航路点
	public boolean m_bIsFinishRoute;	//是否完成路线
	public boolean m_bIsXTEAlarm;		//偏航报警
	public boolean m_bIsXTEAlmLog;		//偏航报警记录
	public boolean m_bIsXTEAlmAck;		//偏航报警确认
	public int m_nXTEAlarmTimeout;		//偏航报警计时
	public boolean m_bIsApprAlarm;		//接近航路点报警
	public boolean m_bIsApprAlmLog;		//接近航路点报警记录
	public boolean m_bIsApprAlmAck;		//接近航路点报警确认
	public int m_nApprAlarmTimeout;		//接近航路点报警计时

	public CPilotShip(){
		// Longitude 180 and latitude 90 lie exactly on the excluded bounds of
		// ShipPositionIsAvalid, so a new ship reports an invalid position until GPS data is
		// written.
		m_fShipPosLong = 180.0;
		m_fShipPosLat = 90.0;
		// Course 360 is the no-course value, since valid courses lie below 360.
		m_fShipPosCourse = 360.0;
		m_fHead = 360.0;
		m_strRouteName = "";
		// 99999999.0 marks the distances as unset; the monitoring tests expect this value again
		// after a route finishes or monitoring closes.
		m_fXTEDis = 99999999.0;
		m_fApprWPDis = 99999999.0;
		m_fApprWPDir = 360.0;
		m_fPlanCourse = 360.0;
		m_fNextLegDis = 99999999.0;
	}

	/**
	 * 判断船位是否有效
	 * @return 船位是否有效
	 */
	public boolean ShipPositionIsAvalid(){
		// Bounds are strict: a position exactly on ±180 longitude or ±90 latitude is invalid, e.g.
		// (180.0, 45.0) fails.
		return m_fShipPosLong > -180.0 && m_fShipPosLong < 180.0
				&& m_fShipPosLat > -90.0 && m_fShipPosLat < 90.0;
	}

	public double GetShipPosLong(){
		return m_fShipPosLong;
	}

	public double GetShipPosLat(){
		return m_fShipPosLat;
	}

	public double GetShipPosCourse(){
		return m_fShipPosCourse;
	}

	public double GetHead(){
		return m_fHead;
	}

	public int GetTxHead(){
		return m_nTxHead;
	}

	public int GetTxTail(){
		return m_nTxTail;
	}

	public int GetTxLeft(){
		return m_nTxLeft;
	}

	public int GetTxRight(){
		return m_nTxRight;
	}

	public void SetRouteName(String strRouteName){
		m_strRouteName = strRouteName;
	}

	public void SetXTEDis(double fDis){
		m_fXTEDis = fDis;
	}

	public double GetXTEDis(){
		return m_fXTEDis;
	}

	public void SetXTEDir(int nDir){
		m_nXTEDir = nDir;
	}

	public void SetApprWPDis(double fDis){
		m_fApprWPDis = fDis;
	}

	public double GetApprWPDis(){
		return m_fApprWPDis;
	}

	public void SetApprWPDir(double fDir){
		m_fApprWPDir = fDir;
	}

	public void SetPlanCourse(double fCourse){
		m_fPlanCourse = fCourse;
	}

	public void SetNextLegDis(double fDis){
		m_fNextLegDis = fDis;
	}

	public void SetCurrWayPointNum(int nNum){
		m_nCurrWayPointNum = nNum;
	}

	public void SetIsPassWayPoint(boolean bPass){
		m_bIsPassWayPoint = bPass;
	}

	public void SetIsFinishRoute(boolean bFinish){
		m_bIsFinishRoute = bFinish;
	}

	public void SetIsXTEAlarm(boolean bAlarm){
		m_bIsXTEAlarm = bAlarm;
	}

	public void SetIsXTEAlmLog(boolean bLog){
		m_bIsXTEAlmLog = bLog;
	}

	public void SetIsXTEAlmAck(boolean bAck){
		m_bIsXTEAlmAck = bAck;
	}

	//偏航报警计时清零
	public void XTEAlarmTimeoutRst(){
		m_nXTEAlarmTimeout = 0;
	}

	public void SetIsApprAlarm(boolean bAlarm){
		m_bIsApprAlarm = bAlarm;
	}

	public void SetIsApprAlmLog(boolean bLog){
		m_bIsApprAlmLog = bLog;
	}

	public void SetIsApprAlmAck(boolean bAck){
		m_bIsApprAlmAck = bAck;
	}

	//接近航路点报警计时清零
	public void ApprAlarmTimeoutRst(){
		m_nApprAlarmTimeout = 0;
	}
}
