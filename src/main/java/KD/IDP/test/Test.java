/*
 * Ad-hoc driver: main copies one fixed file to a sibling name via FilesPack.copyFile, and the
 * other static helpers are not called from main.
 */
package KD.IDP.test;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;

public class Test{
	
	public static void putLine(String[] values){
		for(int i=0;i<values.length;i++){
			System.out.println("putLine----["+i+"]---"+values[i]);
		}
	}
	
	public static void testDBImport(){
		CallSuport.getDB("./idp.conf");
	}
	
	public Test(){
	}
	   
	  
	public static void main(String[] args) {
		new Test();
		FilesPack.copyFile("D:/临时目录/SVG版本跟踪记录.ftl",
				"D:/临时目录/SVG版本跟踪记录111.ftl");
	}
}
