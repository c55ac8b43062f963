/*
 * Swaps each character by its position in two parallel tables. stringLock maps a position in
 * unlockChars to lockChars, and stringUnLock reverses that.
 */
package KD.IDP.Service;

/**
 * 将所填的解锁字段经转换，得出未解锁字段的方法
 */

public class Security
{
	static String lockChars = "z89JKL0vb`~!m$+n,./MNOPQRSa36sd@#fghjk]12lCDEFG\"<>?YH;'qwe*()to[%^p&_7ABIVWXTUyu45i-=xcr\\|:Z";
	static String unlockChars = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ`~!@#$%^&*()-=_+\\|,./<>?;':\"";
	public Security()
	{
	}
	public static String stringLock(String unlock)
	{
		String lock = "";
		for(int i = 0; i < unlock.length(); i++)
		{
			char ch = unlock.charAt(i);
			// On a character missing from unlockChars, a message is printed and only the part
			// already converted is returned.
			int index = unlockChars.indexOf(String.valueOf(ch));
			if(index == -1)
			{
				System.out.println("密码中含有非法字符或中文字符");
				return lock;
			}
			lock += lockChars.charAt(index);
		}
		return lock;
	}
	public static String stringUnLock(String lock)
	{

		String unlock = "";
		for(int i = 0; i < lock.length(); i++)
		{
			char ch = lock.charAt(i);
			// A character missing from lockChars gives index -1, and charAt then throws
			// StringIndexOutOfBoundsException.
			unlock += (unlockChars.charAt(lockChars.indexOf(String.valueOf(ch))));
		}
		return unlock;
	}

}
