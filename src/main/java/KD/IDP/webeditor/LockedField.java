/*
 * Pairs a locked field's name with its locked value; both start as empty strings rather than null.
 */
package KD.IDP.webeditor;

/**
    *锁字段名描述与数值
*/

public class LockedField {
	String lockName = "";
	String lockedValue = "";

	public String getLockName() {
		return lockName;
	}

	public void setLockName(String lockName) {
		this.lockName = lockName;
	}

	public void setLockedValue(String lockedValue) {
		this.lockedValue = lockedValue;
	}

	public String getLockedValue() {
		return lockedValue;
	}

}
