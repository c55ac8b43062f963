package KD.IDP.ftp;

/**
 * FTP服务器返回否定应答时抛出的异常，带应答码
 */
public class FTPException extends Exception {

	private int replyCode = -1;

	public FTPException(String msg) {
		super(msg);
	}

	public FTPException(String msg, int replyCode) {
		super(msg);
		this.replyCode = replyCode;
	}

	/** 服务器应答码，未知时为 -1 */
	public int getReplyCode() {
		return replyCode;
	}
}
