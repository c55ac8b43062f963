/*
 * Orders DataField objects by ascending view sort using BigDecimal.compareTo, so 1.0 and 1.00 tie;
 * both view sorts must be non-null.
 */
package KD.IDP.webeditor;

import java.math.BigDecimal;
import java.util.Comparator;

public class DataFieldComparator implements Comparator {
	
	
	public boolean equals(Object obj) {
		return false;
	}

	
	public int compare(Object o1, Object o2) {
		DataField field1 = (DataField)o1;
		DataField field2 = (DataField)o2;
		
		BigDecimal sort_serial1 = field1.getViewSort();
		BigDecimal sort_serial2 = field2.getViewSort();
		
		
		return sort_serial1.compareTo(sort_serial2);
	}

}
