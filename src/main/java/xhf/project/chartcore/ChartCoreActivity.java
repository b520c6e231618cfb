/*
 * Shows a single ChartCoreView as the whole screen, which builds the chart and route objects.
 */
package xhf.project.chartcore;

import android.app.Activity;
import android.os.Bundle;

/**
 * 程序入口：显示海图视图
 */
public class ChartCoreActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(new ChartCoreView(this));
	}
}
