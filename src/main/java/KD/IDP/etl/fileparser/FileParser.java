/*
 * Base for parsers that read an input file with the help of a parser template and put what they
 * find into the shared root map. Subclasses implement parse with a date and a flag. The fields are
 * public and are also exposed through getters and setters. root starts null, and both
 * ExcellFileParser and StandardFileParser return without parsing while it is null, so callers set
 * it first.
 */
package KD.IDP.etl.fileparser;

import java.util.Date;
import java.util.Map;

public abstract class FileParser {
    public String name = "";

    public String parserDir = "";
    public String parserFile = "";

    public String inputDir = "";
    public String inputFile = "";

    /**
     * Default character encoding, which StandardFileParser passes to its file reader.
     */
    public String encoding = "GBK";
    public Map root = null;

    public String getEncoding() {
        return encoding;
    }

    public String getInputDir() {
        return inputDir;
    }

    public String getInputFile() {
        return inputFile;
    }

    public String getName() {
        return name;
    }

    public Map getRoot() {
        return root;
    }

    public String getParserFile() {
        return parserFile;
    }

    public String getParserDir() {
        return parserDir;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setInputDir(String inputDir) {
        this.inputDir = inputDir;
    }

    public void setInputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoot(Map root) {
        this.root = root;
    }

    public void setParserFile(String parserFile) {
        this.parserFile = parserFile;
    }

    public void setParserDir(String parserDir) {
        this.parserDir = parserDir;
    }

    public String toString() {
        return "FileParser:{inputDir=" + inputDir + "," + 
            "inputFile=" + inputFile + "}";
    }

    public abstract void parse(Date date, boolean ignoreInputFile);
}
