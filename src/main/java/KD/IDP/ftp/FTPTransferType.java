package KD.IDP.ftp;

/**
 * FTP传输类型：文本(ASCII)或二进制(BINARY)
 */
public class FTPTransferType {

	/** 文本模式 */
	public static final FTPTransferType ASCII = new FTPTransferType();

	/** 二进制模式 */
	public static final FTPTransferType BINARY = new FTPTransferType();

	/** 只有 ASCII 和 BINARY 两个实例，按引用比较 */
	private FTPTransferType() {
	}
}
