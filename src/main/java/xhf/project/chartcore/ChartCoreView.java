/*
 * Creates the chart core, the pilot-ship control and the route manager as static fields that the
 * whole app shares, so other code and tests reach them through this class and not through a view
 * instance. Each constructor call replaces all three and resets the data directory. Touches become
 * button-style calls on the route manager. A down that the gesture detector reports as the second
 * tap of a double tap becomes OnLButtonDbClk, and a result of 2 from any call ends the current
 * edit operation.
 */
package xhf.project.chartcore;

import java.io.File;

import android.content.Context;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import xhf.project.chartcorejni.CChartCore;
import xhf.project.dynamictarget.CDynaTargetControl;
import xhf.project.routemanage.CPlanRouteManage;

/**
 * 海图视图：创建海图核心、动态目标控制和航线管理，并把触摸交给航线管理
 */
public class ChartCoreView extends View {
	public static CChartCore m_chartCore;						//海图核心
	public static CDynaTargetControl m_dynaTargetControl;		//动态目标控制（本船）
	public static CPlanRouteManage m_planRouteManage;			//航线管理
	static String m_strSystemDataFileDirectory = "";			//系统数据目录
	GestureDetector m_oGestureDetector;							//识别双击

	public ChartCoreView(Context context){
		super(context);
		// Ends in "/" so file names can be appended directly, as the route library path below
		// does.
		m_strSystemDataFileDirectory = context.getFilesDir().getAbsolutePath() + "/";
		m_chartCore = new CChartCore();
		m_dynaTargetControl = new CDynaTargetControl();
		m_planRouteManage = new CPlanRouteManage();
		//航线库目录，航线保存时需要
		new File(m_strSystemDataFileDirectory + m_planRouteManage.GetRouteLibName()).mkdirs();
		m_oGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
			@Override
			public boolean onDoubleTap(MotionEvent e){
				return true;
			}
		});
	}

	/**
	 * 获取系统数据目录
	 * @return 目录路径，以"/"结尾
	 */
	public static String GetSystemDataFileDirectory(){
		return m_strSystemDataFileDirectory;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		//按下时返回true即为双击的第二次按下
		boolean bDbClk = m_oGestureDetector.onTouchEvent(event);
		Point point = new Point((int) event.getX(), (int) event.getY());
		int iret = 1;
		switch (event.getActionMasked()){
		case MotionEvent.ACTION_DOWN:
			iret = bDbClk ? m_planRouteManage.OnLButtonDbClk(point) : m_planRouteManage.OnLButtonDown(point);
			break;
		case MotionEvent.ACTION_MOVE:
			iret = m_planRouteManage.OnMouseMove(point);
			break;
		case MotionEvent.ACTION_UP:
			iret = m_planRouteManage.OnLButtonUp(point);
			break;
		}
		//返回2时结束当前的编辑操作
		if (iret == 2){
			m_planRouteManage.SetRouteEditOpState(0);
		}
		return true;
	}
}
