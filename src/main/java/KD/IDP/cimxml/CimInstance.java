/*
 * Public-field holder that pairs a CimObject with untyped attribute, value and parent lists, each
 * starting empty.
 */
package KD.IDP.cimxml;

import java.util.ArrayList;

public class CimInstance {
	public CimObject object = null;
	public ArrayList attribute_List = new ArrayList();
	public ArrayList value_List = new ArrayList();
	public ArrayList parent_list = new ArrayList();
	public CimInstance(){	
	}
}
