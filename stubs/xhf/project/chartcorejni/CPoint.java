// Stand-in for the native chart engine's JNI bindings (xhf.project.chartcorejni): a screen point.
package xhf.project.chartcorejni;

public class CPoint {
	private int x;
	private int y;

	public void setX(int nX){
		x = nX;
	}

	public int getX(){
		return x;
	}

	public void setY(int nY){
		y = nY;
	}

	public int getY(){
		return y;
	}
}
