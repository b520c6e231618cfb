package xhf.project.routemanage;

public class CWayPoint {
	//航路点数据
	public int m_nNum;			//航路点序号
	public double m_fLong;		//航路点经度
	public double m_fLat;		//航路点纬度
	public double m_fLegDir;	//腿向
	public double m_fLegDis;	//腿长
	public String m_szETA;		//预计到达时间
	
	public CWayPoint(){
		m_nNum = 0;
		m_fLong = 180.0;
		m_fLat = 90.0;
		m_fLegDir = 360;
		m_fLegDis = 9999.9;
		m_szETA = "";
	}
	
	public CWayPoint(CWayPoint oWayPoint){
		m_nNum = oWayPoint.m_nNum;
		m_fLong = oWayPoint.m_fLong;
		m_fLat = oWayPoint.m_fLat;
		m_fLegDir = oWayPoint.m_fLegDir;
		m_fLegDis = oWayPoint.m_fLegDis;
		m_szETA = oWayPoint.m_szETA;
	}
	
	/**
	 * 设置航路点数据
	 * @param nNum 序号
	 * @param fLong 经度
	 * @param fLat 纬度
	 * @param fDir 腿向
	 * @param fDis 腿长
	 * @param streta 预计到达时间
	 */
	public void SetData(int nNum, double fLong, double fLat, double fDir, double fDis, String streta){
		m_nNum = nNum;
		m_fLong = fLong;
		m_fLat = fLat;
		m_fLegDir = fDir;
		m_fLegDis = fDis;
		m_szETA = streta;
	}
	
	/**
	 * 判断数据是否有效
	 * @return 数据是否有效
	 */
	public boolean IsValid(){
		if (m_fLong > -180.0 && m_fLong < 180.0
				&& m_fLat > -90.0 && m_fLat < 90.0){
			return true;
		}else{
			return false;
		}
	}
	
	void Destroy(){
		m_nNum = 0;
		m_fLong = 180.0;
		m_fLat = 90.0;
		m_fLegDir = 360;
		m_fLegDis = 9999.9;
	}
}
