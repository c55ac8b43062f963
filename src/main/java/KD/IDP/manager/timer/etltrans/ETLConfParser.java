/*
 * Reads an ETL configuration file through ETLConfHandler and prints what it extracted to standard
 * output. parserETLConf builds the handler, runs parseExcute, fetches the table from
 * getDataGridHash, then prints each entry of the array stored under NameTag.value; main runs this
 * once on a fixed local path.
 */
package KD.IDP.manager.timer.etltrans;

import KD.IDP.basic.CallSuport;

import java.io.IOException;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParserException;

public class ETLConfParser {

	public void parserETLConf(String fileName) throws XmlPullParserException,
			IOException {
		ETLConfHandler sax = null;
		sax = new ETLConfHandler(CallSuport.splite("config",null), fileName);

		sax.parseExcute();

		Hashtable hash = sax.getDataGridHash();

		System.out.println("hash is:" + hash);
		
		// Throws ClassCastException if the entry is not a Hashtable array; a missing key yields
		// null, which the check below skips so nothing is printed.
		Hashtable[] attrList = (Hashtable[]) hash.get(NameTag.value);
		
        System.out.println("attr is:" + attrList);
		
		if(attrList != null){
		for(int i =0; i < attrList.length; i++){
		Hashtable attr = attrList[i];
		System.out.println("value is:" + attr);
		}
		}
	}

	public static void main(String[] args) {
		try {
			ETLConfParser parser = new ETLConfParser();
			String fileName = "D:/开发/程序开发/eclipse开发/最新程序ETL/conf/通用通用通用通用通用通用通用通用etl_999conf.xml";
			parser.parserETLConf(fileName);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

	}
}
