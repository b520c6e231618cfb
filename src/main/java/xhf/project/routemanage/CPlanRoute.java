/*
 * Holds one planned route (a name, a description, a use text and an ordered list of way points)
 * and stores it as a .plr file under planroutelib/ in the system data directory. Way points are
 * found by their sequence number m_nNum, which AddWayPoint, InsertWayPoint and DeleteWayPoint
 * renumber, while getWayPoint goes by list index. Save writes a fixed-width text layout, and
 * Import and the static GetRouteDescrFromFile read it back in the same field order, so a change to
 * one side must be matched in the others. Reverse flips the list and recomputes each leg through
 * the chart core, while the plot flags are only stored and returned here.
 */
package xhf.project.routemanage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.util.EncodingUtils;

import xhf.project.chartcore.ChartCoreView;
import xhf.project.chartcorejni.stDPOINT;

public class CPlanRoute {
	
	//航线基本组成数据
	String m_strRouteName;							//航线名称
	String m_strRouteDescr;							//航线描述
	String m_strRouteUseing;						//航线使用提示
	/**
	 * List order is route order. Add, Insert and Delete keep each m_nNum equal to its index plus
	 * one as long as that already holds, while Import takes the numbers as the file stores them.
	 */
	private List<CWayPoint> m_lWayPointList = new ArrayList<CWayPoint>();		//航路点链表
	
	//目前没有使用到的量
	boolean m_bReverse;								//标识航线数据是否倒置
	
	//航线绘制属性
	boolean m_bLegDirPlot;				//标识是否绘制航段方向 true：绘制 false:不绘制
	boolean m_bLegDisPlot;				//标识是否绘制航段距离 true：绘制 false:不绘制
	boolean m_bRouteNamePlot;			//绘制航线名称信息
	boolean m_bWayPointNumPlot;			//绘制航路点序号信息
	
	/**
	 * Strings start empty rather than null, so the isEmpty and getBytes calls in Save work on a
	 * new route; Save returns 2 until SetRouteName gives a non-empty name.
	 */
	public CPlanRoute(){
		m_strRouteName = "";
		m_strRouteDescr = "";
		m_strRouteUseing = "";
		m_bReverse = false;
		m_bLegDirPlot = false;
		m_bLegDisPlot = false;	
		m_bRouteNamePlot = false;				//绘制航线名称信息
		m_bWayPointNumPlot = false;			    //绘制航路点序号信息
	}
	
	/**
	 * 设置航线名称，在航线新建时首先调用本函数
	 * @param strName 航线名称
	 */
	public void SetRouteName(String strName){
		m_strRouteName = strName;
	}
	
	/**
	 * 返回航线名称
	 * @return 返回航线名称
	 */
	public String GetRouteName(){
		return m_strRouteName;
	}
	
	/**
	 * 设置航线描述信息
	 * @param strDescr 航线的描述信息
	 */
	public void SetRouteDescr(String strDescr){
		m_strRouteDescr = strDescr;
	}
	
	/**
	 * 获取航线的描述信息
	 * @return 返回航线描述信息
	 */
	public String getRouteDescr(){
		return m_strRouteDescr;
	}
	
	/**
	 * 增加航线点，新的航路点加入到航路点链的尾部
	 * @param oWayPoint 待增加的航路点数据
	 */
	public void AddWayPoint(CWayPoint oWayPoint){
		int nWPNums = m_lWayPointList.size();
		
		nWPNums = nWPNums + 1;
		// The number is the count after adding (a list of 3 gives 4), and it is written into the
		// caller's object as well as into the copy that is stored.
		oWayPoint.m_nNum = nWPNums;
		// A copy is stored, so later changes to oWayPoint do not reach the list.
		CWayPoint pNewWayPoint = new CWayPoint(oWayPoint);
		m_lWayPointList.add(pNewWayPoint);
	}
	
	/**
	 * 插入航路点,在指定序号的航路点前插入新的航路点
	 * @param oWayPoint 新建航路点数据
	 * @param nBeforeNum 插入航路点到此序号的航路点前
	 * @return 插入是否成功
	 */
	public boolean InsertWayPoint(CWayPoint oWayPoint, int nBeforeNum){
		//首先判断航线点数量是否大于等于2
		int nWPNums = m_lWayPointList.size();
		// With fewer than two points nothing is inserted, even when nBeforeNum is 1.
		if (nWPNums < 2){
			return false;
		}
		boolean bInsert = false;
		// The caller's object gets this number even when no point matches and false is returned.
		oWayPoint.m_nNum = nBeforeNum;
		//生成插入航路点
		CWayPoint pNewWayPoint = new CWayPoint(oWayPoint);
		
		int i = 0;
		for (i = 0; i < m_lWayPointList.size(); i++){
			CWayPoint pWP = m_lWayPointList.get(i);			
			if (pWP.m_nNum == nBeforeNum){ //在序号为nBeforeNum的航路点前增加一个新的航路点
				// add(i, ...) shifts the matched point and every later point one slot right. For
				// example, numbers 1,2,3 with nBeforeNum 2 put the new point at index 1 as 2 and
				// the old 2 at index 2.
				m_lWayPointList.add(i, pNewWayPoint);
				//置位标识
				bInsert = true;
				break;	
			}
		}
		
		//从插入的航路点之后重新对新插入的航路节点排序编号
		i++;
		// i now sits at the old holder of nBeforeNum, and each point from there gains one, so the
		// example ends as 1,2,3,4. When nothing matched, i is size+1 and this loop does nothing.
		for (; i < m_lWayPointList.size(); i++){
			CWayPoint pWP = m_lWayPointList.get(i);			
			pWP.m_nNum++;		
		}
		
		return bInsert;
	}
	
	/**
	 * 删除航路点，根据序号删除航路点，序号大于此序号的航路点都重新排列
	 * @param oWayPoint 待删除的航路点，按其序号查找
	 * @return 删除是否成功
	 */
	public boolean DeleteWayPoint(CWayPoint oWayPoint){
		//首先判断航线点数量是否大于等于1
		int nWPNums = m_lWayPointList.size();
		if (nWPNums <= 0){
			return false;
		}
		boolean bDel = false;
		
		int i = 0;
		for (i = 0; i < m_lWayPointList.size(); i++){
			CWayPoint pWP = m_lWayPointList.get(i);			
			// Only the number is compared; the other fields of oWayPoint play no part.
			if (pWP.m_nNum == oWayPoint.m_nNum){ 
				//删除序号为m_nNum的航路点
				m_lWayPointList.remove(i);
				//置位标识
				bDel = true;
				break;	
			}
		}
		
		//从删除的航路点之后重新对航路节点排序编号
		for (; i < m_lWayPointList.size(); i++){
			// After remove, index i already holds the point that followed the deleted one, so
			// renumbering starts at i, not i+1. For example, 1,2,3,4 minus 2 turns the old 3 and 4
			// into 2 and 3. If nothing matched, i equals the size and nothing changes.
			CWayPoint pWP = m_lWayPointList.get(i);			
			pWP.m_nNum--;		
		}
		
		return bDel;
		
	}
	
	/**
	 * 根据最新的航路点更新航路点数据
	 * @param oWayPoint 最新的航路点
	 * @return 修改是否成功
	 */
	public boolean UpdateWayPoint(CWayPoint oWayPoint){
		int i = 0;
		for (i = 0; i < m_lWayPointList.size(); i++){
			CWayPoint pWP = m_lWayPointList.get(i);			
			// The number in oWayPoint must already exist, so this can neither add a point nor
			// change which number a point has.
			if (pWP.m_nNum == oWayPoint.m_nNum){ 
				//更新序号为m_nNum的航路点
				m_lWayPointList.set(i, new CWayPoint(oWayPoint));
				return true;	
			}
		}
		return false;
	}
	
	/**
	 * 获取航路点数据
	 * @param nWPNum 航路点序号
	 * @return 序号对应的航路点数据，如果不存在返回null
	 */
	public CWayPoint GetWayPoint(int nWPNum){
		for (int i = 0; i < m_lWayPointList.size(); i++){
			CWayPoint pWP = m_lWayPointList.get(i);			
			// Returns the stored object itself, so edits to it change the route directly.
			if (pWP.m_nNum == nWPNum){ 
				//返回航路点数据
				return pWP;	
			}
		}
		return null;
	}
	
	/**
	 * 保存航线数据进存储器
	 * @return 保存状态
	 * 		   0:保存结束（写入出错时同样返回0）
	 * 		   2：航线名称为空
	 * 		   3: 航线点个数小于1
	 */
	public int Save(){
		//首先判断航线名称是否为空
		if (m_strRouteName.isEmpty()){
			// The name is checked before the point count, so an unnamed empty route gets 2.
			return 2;
		}
		int nWPNums = m_lWayPointList.size();
		if (nWPNums <= 0){
			return 3;
		}
		
		//构造用于保存航线数据的文件名
		String strFilePath = ChartCoreView.GetSystemDataFileDirectory();
		// The path depends only on the route name, so saving under an existing name overwrites
		// that file. Import and GetRouteDescrFromFile build the same path.
		strFilePath += "planroutelib/";
		strFilePath += m_strRouteName;
		strFilePath += ".plr";
		
		//打开文件
		File file = new File(strFilePath);
		
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			//写入航线描述数据，长度按字节计算
			try (fos) {
				byte[] bytesdesc = m_strRouteDescr.getBytes();
				int nLen = bytesdesc.length;
				// Each integer is written as decimal text in a 4-byte field padded with zero
				// bytes, so a length of 57 gives '5','7',0,0. A value needs at most four digits to
				// fit whole.
				byte[] bytesint = new byte[10];
				String strlen = Integer.toString(nLen);
				System.arraycopy(strlen.getBytes(), 0, bytesint, 0, strlen.length());
				fos.write(bytesint, 0, 4);
				if (nLen > 0){
					// The byte count rather than the char count is written, because Import reads
					// exactly that many bytes and decodes them as UTF-8.
					fos.write(bytesdesc, 0, nLen);
				}
				//写入航线使用数据，长度按字节计算
				byte[] bytesuse = m_strRouteUseing.getBytes();
				nLen = bytesuse.length;
				// The buffer is zeroed before each reuse so that digits left from a longer number
				// do not leak into the next field.
				Arrays.fill(bytesint, (byte)(0));
				strlen = Integer.toString(nLen);
				System.arraycopy(strlen.getBytes(), 0, bytesint, 0, strlen.length());
				fos.write(bytesint, 0, 4);
				if (nLen > 0){
					fos.write(bytesuse, 0, nLen);
				}	
				//写入航线航路点数据个数
				Arrays.fill(bytesint, (byte)(0));
				strlen = Integer.toString(nWPNums);
				System.arraycopy(strlen.getBytes(), 0, bytesint, 0, strlen.length());
				// After the two length-prefixed texts and this count comes one 144-byte record per
				// point: 4 bytes of number, four 30-byte number fields and 20 bytes of ETA.
				fos.write(bytesint, 0, 4);
				
				//写入各个航路点数据
				byte[] bytesdouble = new byte[31];	
				byte[] bytesstr = new byte[21];
				for (int i = 0; i < m_lWayPointList.size(); i++){
					CWayPoint pWP = m_lWayPointList.get(i);			
					//写入航路点序号
					Arrays.fill(bytesint, (byte)(0));
					strlen = Integer.toString(pWP.m_nNum);
					System.arraycopy(strlen.getBytes(), 0, bytesint, 0, strlen.length());
					fos.write(bytesint, 0, 4);
					//写入航路点经度
					Arrays.fill(bytesdouble, (byte)(0));
					// Storing the Double.toString text lets the value round-trip exactly through
					// Double.parseDouble in Import.
					String strDouble = Double.toString(pWP.m_fLong);
					System.arraycopy(strDouble.getBytes(), 0, bytesdouble, 0, strDouble.length());
					fos.write(bytesdouble, 0, 30);
					//写入航路点纬度
					Arrays.fill(bytesdouble, (byte)(0));
					strDouble = Double.toString(pWP.m_fLat);
					System.arraycopy(strDouble.getBytes(), 0, bytesdouble, 0, strDouble.length());
					fos.write(bytesdouble, 0, 30);
					//写入腿向
					Arrays.fill(bytesdouble, (byte)(0));
					strDouble = Double.toString(pWP.m_fLegDir);
					System.arraycopy(strDouble.getBytes(), 0, bytesdouble, 0, strDouble.length());
					fos.write(bytesdouble, 0, 30);
					//写入腿长
					Arrays.fill(bytesdouble, (byte)(0));
					strDouble = Double.toString(pWP.m_fLegDis);
					System.arraycopy(strDouble.getBytes(), 0, bytesdouble, 0, strDouble.length());
					fos.write(bytesdouble, 0, 30);
					//写到达时间
					Arrays.fill(bytesstr, (byte)(0));
					System.arraycopy(pWP.m_szETA.getBytes(), 0, bytesstr, 0, pWP.m_szETA.length());
					fos.write(bytesstr, 0, 20);
				}
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		// The method also reaches 0 after a caught open or write error, so 0 alone does not show
		// that the file was written.
		return 0;
	}
	
	/**
	 * 从存储器读取航线数据
	 * @return 读取是否成功
	 * 		0：读取正常
	 * 		2：文件名为空
	 * 		3：文件长度不足，不是有效的航线数据
	 * 		4: 打开或读取文件错误，读取失败
	 */
	public int Import(String strFileName){
		//读取前首先删除当前的航线数据
		Destroy();
		//首先判断航线名称是否为空
		if (strFileName.isEmpty()){
			// Destroy has already run, so an empty name still leaves this route cleared.
			return 2;
		}
		// The name is set before the file is opened. On a later failure it stays set, and any
		// points read so far stay in the list.
		m_strRouteName = strFileName;
		
		//构造用于保存航线数据的文件名
		String strFilePath = ChartCoreView.GetSystemDataFileDirectory();
		strFilePath += "planroutelib/";
		strFilePath += m_strRouteName;
		strFilePath += ".plr";
		
		//打开文件
		File file = new File(strFilePath);
		
		FileInputStream fis;
		try {
			fis = new FileInputStream(file);
			try (fis) {
				//读取文件长度
				int length = fis.available();
				// available() stands in for the file length here, and anything under 32 bytes
				// returns 3 without parsing.
				if (length < 32){//文件最小长度为8个整数的长度
					fis.close();
					return 3;
				}
				
				//读取航行描述数据
				int nLen = 0;
				byte[] bytesint = new byte[10];
				fis.read(bytesint, 0, 4);
				String strInt = EncodingUtils.getString(bytesint, "UTF-8");
				// Only 4 bytes go into the 10-byte buffer, so a zero is always present and the
				// text is cut there: '57' followed by zeros parses as 57. An empty field gives
				// index 0, the else branch passes the NULs to parseInt, and the
				// NumberFormatException becomes return 4.
				int nIndex = strInt.indexOf('\0');
				if (nIndex > 0){
					strInt = strInt.substring(0, nIndex);
					nLen = Integer.parseInt(strInt);
				}else{
					nLen = Integer.parseInt(strInt);
				}
				if (nLen > 0){
					byte[] bytesdes = new byte[nLen];
					// Exactly the stored byte count is read, then the text is cut at any zero byte
					// after the first character.
					fis.read(bytesdes, 0, nLen);
					String strDescr = EncodingUtils.getString(bytesdes, "UTF-8");
					nIndex = strDescr.indexOf('\0');
					if (nIndex > 0){
						m_strRouteDescr = strDescr.substring(0, nIndex);
					}else{
						m_strRouteDescr = strDescr;
					}
				}
				
				//读取航行使用数据
				Arrays.fill(bytesint, (byte)(0));
				fis.read(bytesint, 0, 4);
				strInt = EncodingUtils.getString(bytesint, "UTF-8");
				nIndex = strInt.indexOf('\0');
				if (nIndex > 0){
					strInt = strInt.substring(0, nIndex);
					nLen = Integer.parseInt(strInt);
				}else{
					nLen = Integer.parseInt(strInt);
				}
				// A zero length leaves m_strRouteUseing as the empty string set by Destroy.
				if (nLen > 0){
					byte[] bytesuse = new byte[nLen];
					fis.read(bytesuse, 0, nLen);
					String strDescr = EncodingUtils.getString(bytesuse, "UTF-8");
					nIndex = strDescr.indexOf('\0');
					if (nIndex > 0){
						m_strRouteUseing = strDescr.substring(0, nIndex);
					}else{
						m_strRouteUseing = strDescr;
					}
				}
				
				//读取航线航路点数量
				int nCount = 0;
				Arrays.fill(bytesint, (byte)(0));
				fis.read(bytesint, 0, 4);
				strInt = EncodingUtils.getString(bytesint, "UTF-8");
				nIndex = strInt.indexOf('\0');
				if (nIndex > 0){
					strInt = strInt.substring(0, nIndex);
					nCount = Integer.parseInt(strInt);
				}else{
					nCount = Integer.parseInt(strInt);
				}
				
				//读取航路点数据
				byte[] bytesdouble = new byte[31];
				byte[] bytesstr = new byte[21];
				// Records are read in the order Save wrote them, with nCount taken from the file.
				for (int i = 0; i < nCount; i++){
					CWayPoint wp = new CWayPoint();
					
					//读入航路点序号
					Arrays.fill(bytesint, (byte)(0));
					fis.read(bytesint, 0, 4);
					strInt = EncodingUtils.getString(bytesint, "UTF-8");
					nIndex = strInt.indexOf('\0');
					if (nIndex > 0){
						strInt = strInt.substring(0, nIndex);
						wp.m_nNum = Integer.parseInt(strInt);
					}else{
						wp.m_nNum = Integer.parseInt(strInt);
					}
					//读入航路点经度
					Arrays.fill(bytesdouble, (byte)(0));
					fis.read(bytesdouble, 0, 30);
					String strDouble = EncodingUtils.getString(bytesdouble, "UTF-8");
					// Index 30 of the 31-byte buffer is never read into, so the text always has a
					// zero to cut at before parseDouble.
					nIndex = strDouble.indexOf('\0');
					if (nIndex > 0){
						strDouble = strDouble.substring(0, nIndex);
						wp.m_fLong = Double.parseDouble(strDouble);
					}else{
						wp.m_fLong = Double.parseDouble(strDouble);
					}
					//读入航路点纬度
					Arrays.fill(bytesdouble, (byte)(0));
					fis.read(bytesdouble, 0, 30);
					strDouble = EncodingUtils.getString(bytesdouble, "UTF-8");
					nIndex = strDouble.indexOf('\0');
					if (nIndex > 0){
						strDouble = strDouble.substring(0, nIndex);
						wp.m_fLat = Double.parseDouble(strDouble);
					}else{
						wp.m_fLat = Double.parseDouble(strDouble);
					}
					//读入腿向
					Arrays.fill(bytesdouble, (byte)(0));
					fis.read(bytesdouble, 0, 30);
					strDouble = EncodingUtils.getString(bytesdouble, "UTF-8");
					nIndex = strDouble.indexOf('\0');
					if (nIndex > 0){
						strDouble = strDouble.substring(0, nIndex);
						wp.m_fLegDir = Double.parseDouble(strDouble);
					}else{
						wp.m_fLegDir = Double.parseDouble(strDouble);
					}
					//读入腿长
					Arrays.fill(bytesdouble, (byte)(0));
					fis.read(bytesdouble, 0, 30);
					strDouble = EncodingUtils.getString(bytesdouble, "UTF-8");
					nIndex = strDouble.indexOf('\0');
					if (nIndex > 0){
						strDouble = strDouble.substring(0, nIndex);
						wp.m_fLegDis = Double.parseDouble(strDouble);
					}else{
						wp.m_fLegDis = Double.parseDouble(strDouble);
					}
					
					//读入预计到时
					Arrays.fill(bytesstr, (byte)(0));
					fis.read(bytesstr, 0, 20);
					String streta = EncodingUtils.getString(bytesstr, "UTF-8");
					nIndex = streta.indexOf('\0');
					// Unlike the other fields, this test is >= 0, so an all-zero ETA field becomes
					// an empty string instead of failing.
					if (nIndex >= 0){
						wp.m_szETA = streta.substring(0, nIndex);
					}else{
						wp.m_szETA = streta;
					}
					//加入到航线链表中
					m_lWayPointList.add(wp);	
				}
				fis.close();
			} catch (IOException | NumberFormatException e) {
				e.printStackTrace();
				// Read and parse errors both return 4, and points added before the error remain.
				return 4;
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return 4;
		}
		
		return 0;
	}
	
	/**
	 * 航线数据翻转：航路点倒序，从1重新编号，各航段的腿长和腿向重新计算并存于航段起点，终点无航段
	 * @return 航路点少于2个时返回false，否则返回true
	 */
	public boolean Reverse(){
		int nWPNums = m_lWayPointList.size();
		if (nWPNums < 2){
			return false;
		}
		// The reversal works in place on the stored objects, so references from GetWayPoint see
		// the new numbers and legs; m_bReverse is not changed.
		Collections.reverse(m_lWayPointList);
		stDPOINT stdpoint = new stDPOINT();
		for (int i = 0; i < nWPNums; i++){
			CWayPoint pWP = m_lWayPointList.get(i);
			pWP.m_nNum = i + 1;
			if (i + 1 < nWPNums){
				CWayPoint pNextWP = m_lWayPointList.get(i + 1);
				// Each leg runs from this point to the next one in the new order and is stored on
				// its start point; the shared stdpoint returns the distance in X and the direction
				// in Y.
				ChartCoreView.m_chartCore.CalculateDisAndDir(pWP.m_fLong, pWP.m_fLat,
						pNextWP.m_fLong, pNextWP.m_fLat, stdpoint);
				pWP.m_fLegDis = stdpoint.getX();
				pWP.m_fLegDir = stdpoint.getY();
			}else{
				// The last point has no outgoing leg and gets the same placeholders as a new
				// CWayPoint. For example, A,B,C becomes C(1, leg C to B), B(2, leg B to A) and
				// A(3, placeholders).
				pWP.m_fLegDir = 360;
				pWP.m_fLegDis = 9999.9;
			}
		}
		return true;
	}
	
	/**
	 * 设置是否翻转航线数据
	 * @param bReverse 是否翻转
	 */
	public void SetReverse(boolean bReverse){
		m_bReverse = bReverse;
	} 
	
	/**
	 * 获取航线反转标识
	 * @return 航线数据是否翻转
	 */
	public boolean GetReverse(){
		return m_bReverse;
	}
	
	
	/**
	 * 删除所有航路点数据，清空航线名称、描述和使用说明
	 */
	public void Destroy(){
		// The plot flags and m_bReverse keep their values; only the list and the three strings are
		// reset.
		m_lWayPointList.clear();
		m_strRouteDescr = "";
		m_strRouteName = "";
		m_strRouteUseing = "";
	}
	
	/**
	 * 获取航线中的航路点个数
	 * @return 返回航路点个数
	 */
	public int GetWayPointNums(){
		return m_lWayPointList.size();
	}
	
	/**
	 * 根据航路点在链表中的位置获取航路点数据
	 * @param i 航路点在链表中的下标
	 * @return 对应的航路点数据，下标越界时返回null
	 */
	public CWayPoint getWayPoint(int i){
		// Looks up by list index, unlike GetWayPoint, which matches sequence numbers; an
		// out-of-range index gives null instead of an exception.
		if (i >= 0 && i < m_lWayPointList.size()){
			return m_lWayPointList.get(i);
		}else{
			return null;
		}		
	}

	
	/**
	 * 获取航线终点
	 * @return	航线终点信息
	 */
	public CWayPoint GetTailWayPoint(){
		int nsize = m_lWayPointList.size();
		// An empty route gives null here and in GetHeadWayPoint, so callers must check before use.
		if (nsize == 0){
			return null;
		}
		return m_lWayPointList.get(nsize - 1);
	}
	
	/**
	 * 获取航线起点
	 * @return	航线起点信息
	 */
	public CWayPoint GetHeadWayPoint(){
		int nsize = m_lWayPointList.size();
		if (nsize == 0){
			return null;
		}
		return m_lWayPointList.get(0);
	}
	
	/**
	 * 设置在平面图上是否绘制腿向信息
	 * @param bPlot true-绘制腿向数据 false-不绘制腿向数据
	 */
	public void SetLegDirPlot(boolean bPlot){
		m_bLegDirPlot = bPlot;
	}
	
	/**
	 *获取当前是否绘制腿向信息
	 *@return true-绘制 false-不绘制
	 */
	public boolean GetLegDirPlot(){
		return m_bLegDirPlot;
	}
	
	/**
	 * 设置在平面图上是否绘制腿距信息
	 * @param bPlot true-绘制腿距数据 false-不绘制腿距数据
	 */
	public void SetLegDisPlot(boolean bPlot){
		m_bLegDisPlot = bPlot;
	}
	
	/**
	 *获取当前是否绘制腿距信息
	 *@return true-绘制 false-不绘制
	 */
	public boolean GetLegDisPlot(){
		return m_bLegDisPlot;
	}
	
	/**
	 * 设置在平面图上是否绘制航线名称信息
	 * @param bPlot  true---绘制名称
	 */
	public void SetRouteNamePlot(boolean bPlot){
		m_bRouteNamePlot = bPlot;
	}
	
	/**
	 * 获取当前是否绘制航线名称
	 * @return true-绘制   false-不绘制
	 */
	public boolean GetRouteNamePlot(){
		return m_bRouteNamePlot;
	}
	
	/**
	 * 设置在平面图上是否绘制航路点序号
	 * @param bPlot	true---绘制
	 */
	public void SetWayPointNumPlot(boolean bPlot){
		m_bWayPointNumPlot = bPlot;
	}
	
	/**
	 * 获取当前是否绘制航路点序号
	 * @return true-绘制   false-不绘制
	 */
	public boolean GetWayPointNumPlot(){
		return m_bWayPointNumPlot;
	}
	
	/**
	 * 根据航线名称读取航线描述数据
	 * @param strRouteName 文件名称
	 * @param plroute	用于存储读取数据的主体
	 * @return 读取是否成功
	 */
	public static boolean GetRouteDescrFromFile(String strRouteName, CPlanRoute plroute){
		//判断航线名称是否为空
		if (strRouteName.isEmpty()){
			// Only the two header texts are read; the way points are skipped, and the name and
			// list of plroute are left untouched.
			return false;
		}
		
		//构造用于保存航线数据的文件名
		String strFilePath = ChartCoreView.GetSystemDataFileDirectory();
		strFilePath += "planroutelib/";
		strFilePath += strRouteName;
		strFilePath += ".plr";
		
		//打开文件
		File file = new File(strFilePath);
		
		FileInputStream fis;
		try {
			fis = new FileInputStream(file);
			try (fis) {
				//读取文件长度
				int length = fis.available();
				// Uses the same 32-byte minimum as Import, so a file that Import rejects with 3
				// gives false here.
				if (length < 32){//文件最小长度为8个整数的长度
					fis.close();
					return false;
				}
				
				//读取航行描述数据
				int nLen = 0;
				byte[] bytesint = new byte[10];
				fis.read(bytesint, 0, 4);
				String strInt = EncodingUtils.getString(bytesint, "UTF-8");
				int nIndex = strInt.indexOf('\0');
				if (nIndex > 0){
					strInt = strInt.substring(0, nIndex);
					nLen = Integer.parseInt(strInt);
				}else{
					nLen = Integer.parseInt(strInt);
				}
				// plroute is not cleared first, so a zero length leaves its earlier description in
				// place, and the same holds for the use text below.
				if (nLen > 0){
					byte[] bytesdes = new byte[nLen];
					fis.read(bytesdes, 0, nLen);
					String strDescr = EncodingUtils.getString(bytesdes, "UTF-8");
					nIndex = strDescr.indexOf('\0');
					if (nIndex > 0){
						plroute.m_strRouteDescr = strDescr.substring(0, nIndex);
					}else{
						plroute.m_strRouteDescr = strDescr;
					}
				}
				
				//读取航行使用数据
				Arrays.fill(bytesint, (byte)(0));
				fis.read(bytesint, 0, 4);
				strInt = EncodingUtils.getString(bytesint, "UTF-8");
				nIndex = strInt.indexOf('\0');
				if (nIndex > 0){
					strInt = strInt.substring(0, nIndex);
					nLen = Integer.parseInt(strInt);
				}else{
					nLen = Integer.parseInt(strInt);
				}
				if (nLen > 0){
					byte[] bytesuse = new byte[nLen];
					fis.read(bytesuse, 0, nLen);
					String strDescr = EncodingUtils.getString(bytesuse, "UTF-8");
					nIndex = strDescr.indexOf('\0');
					if (nIndex > 0){
						plroute.m_strRouteUseing = strDescr.substring(0, nIndex);
					}else{
						plroute.m_strRouteUseing = strDescr;
					}
				}
				fis.close();
				// Returns true once both texts are read, without checking the point data that
				// follows.
				return true;
				
			} catch (IOException | NumberFormatException e) {
				e.printStackTrace();
				return false;
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}		
	}
	
	/**
	 * 设置航线使用说明
	 * @param strUseing 航线使用说明内容
	 */
	public void SetRouteUseing(String strUseing){
		m_strRouteUseing = strUseing;
	}
	
	/**
	 * 获取航线使用说明
	 * @return 航线使用说明内容
	 */
	public String GetRouteUseing(){
		return m_strRouteUseing;
	}
}
