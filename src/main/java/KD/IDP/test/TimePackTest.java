/*
 * Ad-hoc driver whose main passes a fixed timestamp, the current time formatted by
 * TimePack.getTime and a third string to TimePack.combineTime, discarding the result.
 */
package KD.IDP.test;

import KD.IDP.basic.TimePack;

public class TimePackTest{
	public void getTime(long times){
		
	}
	
	private static void computeTime(){
		
	}
	private static void combineTime(){
		String s1 = "2004-01-17 10:31:00";
		String s2 = TimePack.getTime(System.currentTimeMillis());
		TimePack.combineTime(s1,s2,"年");
	}
	public static void getTime(){
		
	}
	
	public static void getTimerType(){
		
	}
	
	public static void main(String[] args){
		new TimePackTest();
		combineTime();
	}
}
