/*
 * Creates one pilot-ship object with the controller and hands it out by reference.
 */
package xhf.project.dynamictarget;

/**
 * 动态目标控制，持有本船
 */
public class CDynaTargetControl {
	CPilotShip m_oPilotShip = new CPilotShip();		//本船

	public CPilotShip GetPilotShip(){
		return m_oPilotShip;
	}
}
