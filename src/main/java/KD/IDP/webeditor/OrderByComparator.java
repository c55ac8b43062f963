/*
 * Orders DataField objects by their BigDecimal order-by serial, lowest first.
 */
package KD.IDP.webeditor;

import java.math.BigDecimal;
import java.util.Comparator;

public class OrderByComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        DataField field1 = (DataField) o1;
        DataField field2 = (DataField) o2;

        BigDecimal sort_serial1 = field1.getOrderBySerial();
        BigDecimal sort_serial2 = field2.getOrderBySerial();

        // BigDecimal.compareTo ignores scale, so 2.0 and 2.00 compare equal; a null serial throws.
        return sort_serial1.compareTo(sort_serial2);
    }

    public boolean equals(Object obj) {
        return false;
    }
}
