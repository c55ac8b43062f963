/*
 * Turns a delimited text file into a list of rows stored under one key of root. parseTemplate must
 * run first: it reads the grid name from the template's first line and the column names from its
 * second line. parseInput then picks the input file and splits each line on the same separator. It
 * maps the values to the column names by position and puts the row list into root under the grid
 * name. parse runs the two steps in that order and then calls the empty initRoot hook.
 */
package KD.IDP.etl.fileparser;

import KD.IDP.Service.StringConvert;
import KD.IDP.basic.FilesPack;
import KD.IDP.etl.common.RegularFileFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LineScanFileParser extends FileParser {
    /**
     * Passed to String.split, so it is read as a regular expression. With the default single
     * space, two spaces in a row yield an empty value.
     */
    public String seperator = " ";
    public String gridName = "";
    String[] columnNameArray = null;

    public void parseTemplate(Date date) {
        BufferedReader input_reader = null;
        try {
            Calendar time_c = Calendar.getInstance();
            time_c.setTime(date);
            // The template directory and file name are formatted with the date using the
            // two-argument form of StringConvert.forCcbase.
            String fitParserDir = StringConvert.forCcbase(parserDir, time_c);
            String fitParserFile = StringConvert.forCcbase(parserFile, time_c);
            input_reader = 
                    new BufferedReader(new FileReader(fitParserDir + 
            File.separator + fitParserFile));
            // An empty template makes readLine return null here; the resulting failure is rethrown
            // as a RuntimeException.
            gridName = input_reader.readLine().trim();
            String columnNameStr = input_reader.readLine();
            // Example: a second line of "ID NAME VALUE" gives three column names, at indexes 0 to
            // 2.
            columnNameArray = columnNameStr.split(seperator);
            input_reader.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            FilesPack.closeQuietly(input_reader);
        }
    }

    public void parseInput(Date date,boolean ignoreInputFile) {
        BufferedReader input_reader = null;
        try {
            List rsall = new ArrayList();
            Calendar time_c = Calendar.getInstance();
            time_c.setTime(date);
            // The formatted names are kept in locals, so inputDir and inputFile keep their
            // unformatted patterns for later calls.
            String fitInputDir = StringConvert.forCcbase(inputDir, time_c,!ignoreInputFile);
            String fitInputFile = StringConvert.forCcbase(inputFile, time_c,!ignoreInputFile);
            // The input file name is used as a file-name pattern. Of the matches, the one that sorts
            // last by name is opened, so "B.DAT" wins over "A.DAT". With no match, or a directory
            // that cannot be listed, the pattern itself is opened.
            File _inputDir = new File(fitInputDir);
            RegularFileFilter filter = new RegularFileFilter();
            filter.setExpression(fitInputFile);
            File[] fileList = _inputDir.listFiles(filter);
            for (int i = 0; fileList != null && i < fileList.length; i++) {
                if (i == 0) {
                    fitInputFile = fileList[i].getName();
                } else {
                    if (fileList[i].getName().compareTo(fitInputFile) > 0) {
                        fitInputFile = fileList[i].getName();
                    }
                }
            }
            input_reader = 
                    new BufferedReader(new FileReader(fitInputDir + 
            File.separator + fitInputFile));
            String lineStr = "";
            while ((lineStr = input_reader.readLine()) != null) {
                // A line with fewer values than columns leaves the remaining keys out. A line with
                // more values runs past columnNameArray and aborts the whole parse. Trailing empty
                // values are dropped by split.
                String[] columnValueArray = lineStr.split(seperator);
                HashMap rsTree = new HashMap();
                for (int i = 0; i < columnValueArray.length; i++) {
                    rsTree.put(columnNameArray[i], columnValueArray[i]);
                }
                rsall.add(rsTree);
            }
            input_reader.close();
            // root must be set before this call. Rows are stored only after the whole file is
            // read, so a failure part way through leaves root without this grid.
            root.put(gridName, rsall);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            FilesPack.closeQuietly(input_reader);
        }
    }

    /**
     * Empty hook that parse calls last; a subclass can override it to adjust root after the grid
     * is stored.
     */
    public void initRoot() {
    }

    public void parse(Date date,boolean ignoreInputFile) {
        parseTemplate(date);
        parseInput(date,ignoreInputFile);
        initRoot();
    }

    /**
     * Demo run that calls the two steps directly, with relative Windows-style paths.
     */
    public static void main(String[] args) {
        LineScanFileParser fileparser = new LineScanFileParser();
        fileparser.setParserDir(".\\parser");
        fileparser.setParserFile("解析.ftl");
        fileparser.setInputDir(".\\input");
        fileparser.setInputFile("FDJH20060717_085228.DAT");
        fileparser.parseTemplate(new Date());
        fileparser.parseInput(new Date(),false);
    }
}
