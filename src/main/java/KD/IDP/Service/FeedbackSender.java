/*
 * Splits a list of feedback definitions on "&&" and builds a FeedBack for each, all sharing one
 * logger. execute() then sends them in list order: "TCP/IP#h#1#a&&CMD#x" gives two entries. A
 * failed TCP send is caught inside FeedBack, so later entries still run.
 */
package KD.IDP.Service;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class FeedbackSender {

	ArrayList feedbackList = new ArrayList();
	
	public FeedbackSender(String infoListString,Logger logger){
		String[] infoList = infoListString.split("&&");
		for(int i=0;i<infoList.length;i++){
			FeedBack feedback = new FeedBack(infoList[i]);
			feedback.setLogger(logger);
			feedbackList.add(feedback);
		}
	}
	
	public void execute(){
		for(int i=0;i<feedbackList.size();i++){
			FeedBack feedback = (FeedBack)feedbackList.get(i);
			feedback.execute();
		}
	}
	public static void main(String[] args){
		
	}
}
