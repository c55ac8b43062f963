/*
 * Creates a COM automation object by ProgID through JCom, calls its New method with a file path
 * and 1, then makes it visible.
 */
package KD.IDP.test;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;
import jp.ne.so_net.ga2.no_ji.jcom.JComException;
import jp.ne.so_net.ga2.no_ji.jcom.ReleaseManager;

public class jcomTest{
	 public jcomTest() {
		 ReleaseManager rm = new ReleaseManager();
	
		 try{
			 IDispatch wdApp = new IDispatch(rm, "CognosPowerPlay.Report"); 
			 wdApp.method("New",new Object[] { 
					 	new String("E:\\kd_work\\report\\电厂发供电量分析\\mdc\\tplant.mdc"),new Integer(1)});
			 wdApp.put("Visible", new Boolean(true));
			 
		 }catch(JComException ex){
			 ex.printStackTrace();
		 }finally{
			 // Runs even after a JComException so the COM references tracked by rm are freed.
			 rm.release();
		 }
	 }
	 
	 public static void main(String[] args) {
		 jcomTest jt = new jcomTest();
	 }
}
