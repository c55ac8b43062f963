/*
 * Connects to a POP3 inbox and deletes messages sent exactly a configured number of days ago.
 * deleteMail reads that count from DeleteTools, builds the target date string, and wraps each
 * message in a second DeleteMail so that getSentDate can format its send date for comparison.
 * Messages whose dates match are flagged DELETED and removed when the folder is closed with
 * expunge.
 */
package KD.IDP.deletemail;

import KD.IDP.kd.DeleteTools;

import com.sun.mail.pop3.POP3Folder;
import com.sun.mail.pop3.POP3Message;
import com.sun.mail.pop3.POP3Store;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

/**
 * 删除电子邮件
 * 
 *
 */
public class DeleteMail {
	
	String host="";
	String user="";
	String password="";
	String totalfrom="";
	String subject="";
	/**
	 * Message read by getSentDate and isNew; deleteMail replaces it with an empty message.
	 */
	private MimeMessage mimeMessage = null;
	/**
	 * Sets how precisely dates are compared; with the default, two times match if they fall on the
	 * same calendar day.
	 */
	private String dateformat="yyyy-MM-dd";
	public DeleteMail(){
	}
	
	public DeleteMail(String pop3server,String user,String pwd,MimeMessage message){
		host = pop3server;
		this.user = user;
		password = pwd;
		mimeMessage = message;
	}
	
	public DeleteMail(String pop3server,String user,String pwd){
		host = pop3server;
		this.user = user;
		password = pwd;
	}
	
	public DeleteMail(MimeMessage message){
		mimeMessage = message;
	}
	/**
	 * 设置MIME部件
	 * 
	 */
	public void setMimeMessage(MimeMessage mimeMessage){
        this.mimeMessage = mimeMessage;
    }
	
	public void setHost(String host){
		this.host = host;
	}
	
	public void setUser(String user){
		this.user = user;
	}
	
	public void setPwd(String pwd){
		this.password = pwd;
	}
	
	public void setFrom(String totalfrom){
		this.totalfrom = totalfrom;
	}
	
	public void setSubject(String subject){
		this.subject = subject;
	}
	
	/**
	 * 设置时间的格式
	 * @param format
	 * @throws Exception
	 */
	public void setDateFormat(String format) throws Exception{
        this.dateformat=format;
    }
	
	/**
	 * 获取发送日期
	 * @return
	 * @throws Exception
	 */
	public String getSentDate() throws Exception{
		// Messages without a sent date give an empty string, which never equals a formatted date,
		// so they are kept.
		Date sentdate = mimeMessage.getSentDate();
		if (sentdate == null) {
			return "";
		}
		SimpleDateFormat format=new SimpleDateFormat(dateformat);
		
		System.out.println("sentdate is:"+sentdate);
		String beforedate=format.format(sentdate);
		return beforedate;
	}
	
	/**
	 * 获取当前日期
	 * @return
	 */
	public String getCurrentDate(){
		Date currentdate=new Date();
		SimpleDateFormat currentformat=new SimpleDateFormat(dateformat);
		String today=currentformat.format(currentdate);
		return today;
	}
	
	/**
	 * 判断是否已读
	 * @return
	 * @throws MessagingException
	 */
	public boolean isNew() throws MessagingException{
		boolean isnew=false;
		// Returns true only when the SEEN system flag is among the message's flags.
		Flags flags = ((Message)mimeMessage).getFlags();
		Flags.Flag[] flag=flags.getSystemFlags();
		System.out.println("flags's length: "+flag.length);
		for(int i=0;i<flag.length;i++){
			if(flag[i] == Flags.Flag.SEEN){
				isnew=true;
				System.out.println("seen Message.......");
				break;
			}
		}
		return isnew;
	}
	
	/**
	 * 删除发送日期恰为指定天数之前的邮件
	 * @throws Exception
	 * @return boolean DelResult
	 */
	public boolean deleteMail() throws Exception{
		
		// Puts the host and auth settings into the JVM-wide system properties. getDefaultInstance
		// returns an existing default session if one was already made, so later settings may not
		// take effect.
		Properties prop = System.getProperties();
		prop.put("mail.pop3.host", host);
		prop.put("mail.pop3.auth", "true");

		Session mailsession = Session.getDefaultInstance(prop,new Authenticator(){

		public PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user,password);
		}
		});
		mimeMessage = new MimeMessage(mailsession);
		
		
		//获取客户端的pop协议的Store连接对象
		POP3Store store = null;
		try {
			store = (POP3Store) mailsession.getStore("pop3");
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		}
		store.connect(host,user,password);
		POP3Folder folder = null;
		boolean delresult=false;//删除结果
		try {
		//获取邮箱的标准Folder
		folder = (POP3Folder) store.getFolder("INBOX");
		//以读写的方式打开邮箱
		try {
			// Read-write mode is needed for the DELETED flag to be applied when the folder is
			// closed.
			folder.open(Folder.READ_WRITE);
		} catch (MessagingException ex) {
			System.err.println("不能以读写方式打开邮箱!");
			throw ex;
		}
		int total=folder.getMessageCount();
		System.out.println("total:"+total);
		//两个日期间间隔的天数
		String input = DeleteTools.getMailDay();
		// A non-numeric day count throws NumberFormatException before any message is read.
		int day = Integer.parseInt(input);
		for (int i=1;i<=total;i++){
			POP3Message msg = (POP3Message) folder.getMessage(i);
			
				//获取当天日期
			String today=getCurrentDate();
			System.out.println("today is:"+today);
			DeleteMail pmm =null;
			// The wrapper uses the default yyyy-MM-dd pattern, so matches line up with odate only
			// while this object's dateformat is also that pattern.
			pmm =new DeleteMail(msg);
			
			//获取发送时间日前缀
			String beforedate=pmm.getSentDate();
			System.out.println("beforedate is :"+beforedate);
				
				// day=3 gives 259200 seconds. The target is now minus that, cut to a date, so only
				// messages sent on that one calendar day are deleted, not older ones.
				long time=day*24*60*60;
				SimpleDateFormat format=new SimpleDateFormat(dateformat);
				//指定天数之前的日期
				
				Date olddate = new Date();
				long oldtime=0;
				oldtime=olddate.getTime()/1000-time;
				olddate.setTime(oldtime*1000);
				String odate="";
				odate=format.format(olddate);
				System.out.println("odate ="+odate);
				if(beforedate.equals(odate)){
	    		msg.setFlag(Flags.Flag.DELETED,true);
	    		delresult=true;				
	    		}
		}
	
		// Passing true expunges, which removes the messages flagged DELETED.
		folder.close(true);
		
		//本地窗口提示删除结果
		if(delresult){
    		System.out.println("成功删除该邮件！");
    	}else{
    		System.out.println("删除该邮件失败,或该邮件不存在！");
    	}
		
		} finally {
			// Reached with the folder still open only when a step before the expunging close
			// threw; closing with false removes nothing.
			if (folder != null && folder.isOpen()) {
				folder.close(false);
			}
			store.close();
		}
		return delresult;
	}
	
	/**
	 *测试API
	 * @throws Exception  
	 * 
	 */
	public static void main(String[] args) throws Exception {
		// Runs a deletion with the host and credentials returned by DeleteTools.
		DeleteMail delMail =new DeleteMail(DeleteTools.getHost(),
				DeleteTools.getUserName(),DeleteTools.getPassWord());
		delMail.deleteMail();

	}

}
