/*
 * Chooses how to parse by file type. When both the parser and input names end in .xls, the work is
 * handed to ExcellFileParser, which shares the same root map. Otherwise the template syntax and
 * the input words are read and handed to Matcher. Matcher gets a Context that starts at index 0 of
 * both lists.
 */
package KD.IDP.etl.fileparser;

import KD.IDP.etl.excell.ExcellFileParser;
import KD.IDP.etl.fileparser.match.Context;
import KD.IDP.etl.fileparser.match.Matcher;
import KD.IDP.etl.fileparser.reader.FileReader;
import KD.IDP.etl.fileparser.reader.SyntaxReader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class StandardFileParser extends FileParser {
    public void parse(Date date,boolean ignoreFileName) {
        // The check is case-sensitive, so names ending in .XLS take the text path.
        if (parserFile.endsWith(".xls") && inputFile.endsWith(".xls")) {
            ExcellFileParser wfp = new ExcellFileParser();
            wfp.setRoot(root);
            wfp.setParserDir(parserDir);
            wfp.setParserFile(parserFile);
            wfp.setInputDir(inputDir);
            wfp.setInputFile(inputFile);
            wfp.parse(new Date(),false);
            return; 
        }
        
        if (root == null) {
            return;
        }

        ArrayList syntaxList = SyntaxReader.read(parserDir, parserFile);
        ArrayList wordList = FileReader.read(inputDir, inputFile, encoding,date,ignoreFileName);

        String virtualRecordID = "mainRecord";
        Context cursor = new Context();
        cursor.setSyntaxIndex(0);
        cursor.setWordIndex(0);
        cursor.setSyntaxAll(syntaxList);
        cursor.setWordAll(wordList);
        // root is registered under the fixed id mainRecord and made the current record, so Matcher
        // starts with the caller's map as its current record.
        cursor.putRecordContext(virtualRecordID, root);
        cursor.setRecordID(virtualRecordID);
        Matcher.deal(cursor);
    }
    
    public static void main(String[] args) {
        StandardFileParser wfp = new StandardFileParser();
        HashMap root = new HashMap();
        wfp.setRoot(root);
        wfp.setEncoding("GBK");
        wfp.setParserDir("D:\\bin\\toTester\\toTester\\parser");
        wfp.setParserFile("TMR_data_parser3.ftl");
        wfp.setInputDir("D:\\bin\\toTester\\toTester\\input");
        wfp.setInputFile("DCOU_test3.txt");
        wfp.parse(new Date(),false);
        System.out.println(wfp.getRoot());
    }
}
