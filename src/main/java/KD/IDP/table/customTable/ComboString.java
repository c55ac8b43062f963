/*
 * Wraps a String so that toString returns that text unchanged.
 */
package KD.IDP.table.customTable;

/**
 * 为包含文本和前次编辑信息的 Object 定义组合。在本例中，它只是一个 String。
 */

class ComboString {
    String str;

    ComboString(String str) {
        this.str = str;
    }

    public String toString() { return str; }
}
