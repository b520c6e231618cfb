// Stand-in for the native chart engine's JNI bindings (xhf.project.chartcorejni): a point of two doubles
// (longitude/latitude, or distance/direction as the chart core's results).
package xhf.project.chartcorejni;

public class stDPOINT {
	private double x;
	private double y;

	public void setX(double fX){
		x = fX;
	}

	public double getX(){
		return x;
	}

	public void setY(double fY){
		y = fY;
	}

	public double getY(){
		return y;
	}
}
