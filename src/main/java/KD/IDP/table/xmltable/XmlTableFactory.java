/*
 * Builds an XmlTableUI for the given Ora XML file path.
 */
package KD.IDP.table.xmltable;

public class XmlTableFactory {
    public static XmlTableUI getXmlTable(String oraXmlFile){
        return new XmlTableUI(oraXmlFile);
    }
}
