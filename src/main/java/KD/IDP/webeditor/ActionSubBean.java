/*
 * Turns one web table-editor submission into database changes. getRequest reads the before-edit
 * and after-edit grids from the HTTP request into oldRecords and newRecords, using tableBean for
 * column metadata, and it must run before anything else. For "appData" tables the rows may first
 * be rebuilt: cells are split, hidden columns are filled in, and duplicates are merged. Each row
 * is then sorted into the update, delete and insert lists, and each list is applied through
 * DBService. Other table types instead copy both grids into "_OLD" and "_NEW" tables and call a
 * stored procedure. Each database step writes its result into executeCode.
 */
package KD.IDP.webeditor;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * 提交数据内容类
 * 
 */
public class ActionSubBean
{
    /**
     * Reassigned from DBManager just before each database operation and closed at the end of it,
     * so no connection outlives a single method call.
     */
    DBService dbService = null;

    private HttpServletRequest request;

    /**
     * Supplies all column metadata: names, hidden, key and compare indexes, and which columns
     * carry the VIEW_DIFF method. It is only usable after getRequest has called initEditorBean.
     */
    TableEditorBean tableBean = new TableEditorBean();

    // 修改前后表的名的后缀
    String oldSuffix = "_OLD";

    String newSuffix = "_NEW";

    /**
     * Every column name, copied from tableBean in getRequest. getColumnIndex searches it, and it
     * is the column list for the _OLD/_NEW inserts and the app-list update.
     */
    Vector tbColNames = null;

    /**
     * Names of the visible columns only. These are passed with the rows for appData inserts and
     * updates.
     */
    Vector tbViewColNames = null;

    ArrayList tbFilterColNames = null;

    /**
     * Rows as they were before editing, one Vector of cell strings per row. rebuildOldValue
     * replaces the whole field.
     */
    Vector oldRecords = null;

    /**
     * Rows after editing. A visible VIEW_DIFF column holds a nested Vector: the shown value
     * followed by its parameter values.
     */
    Vector newRecords = null;

    // 要提交的表的表名、页面中组件的ID、应用名或单位组或测量值组管理的类别、树哈希键值
    String tbName = null;

    /**
     * Selects the processing path. The shown code handles "appData", "unit" and "measure", with
     * tbName compared to the app-list table first in several places.
     */
    String tbType = null;

    /**
     * Upper-cased in getRequest. It is the application name passed to the stored procedures in
     * submitValue.
     */
    String appName = null;

    String treeInfo = null;

    // 执行信息
    String executeCode = null;

    String exceptionStr = null;

    // 数据修改结果集
    Vector delRecords = new Vector();

    /**
     * New rows whose key or name matches no row in updateRecords. getInsertRecords fills this list
     * and executeInsert writes it.
     */
    Vector insertRecords = new Vector();

    /**
     * New rows matched to an old row by key or name, whether or not anything changed.
     * getDeleteRecords and getInsertRecords read this list, so getUpdateRecords has to run before
     * both.
     */
    Vector updateRecords = new Vector();

    /**
     * The subset of updateRecords whose non-key values really differ from the old row. Only these
     * are sent to executeUpdate.
     */
    Vector filterUpdatedRecords = new Vector();

    /**
     * Positions of the key columns, set only for appData. compareRecord and getDeleteSql rely on
     * it, so it stays null for the other types.
     */
    int[] keyFieldIndex = null;

    int[] nonKeyFieldIndex = null;    

    /**
     * Passed to tableBean.initFields when an appData table is set up. It therefore has to be set
     * through setUserName before getRequest is called.
     */
    public String userName = "";

    public String getTBName()
    {
        return tbName;
    }

    public Vector getOldRecords()
    {
        return oldRecords;
    }

    /**
     * @return Returns the newRecords.
     */
    public Vector getNewRecords()
    {
        return newRecords;
    }

    public Vector getColNames()
    {
        return tbColNames;
    }

    /**
     * @return Returns the executeCode.
     */
    public String getExecuteCode()
    {
        return executeCode;
    }

    /**
     * @return Returns the treeInfo.
     */
    public String getTreeInfo()
    {
        return treeInfo;
    }

    /**
     * @return Returns the userName.
     */
    public String getUserName()
    {
        return userName;
    }

    /**
     * Fills the fields from the request in a fixed order: the bean is set up first, then the table
     * name and column lists, then the old grid, then the new grid. It returns true only when all
     * of this finishes. On any exception it prints the trace and returns false, and whatever was
     * assigned before the failure stays in the fields.
     */
    public boolean getRequest(HttpServletRequest newrequest)
    {
        boolean flag = false;
        try
        {
            this.request = newrequest;

            treeInfo = request.getParameter("treeInfo");

            tbType = request.getParameter("tbType");
            
            // A missing appName parameter throws here, so getRequest returns false before the bean
            // is touched.
            appName = request.getParameter("appName").toUpperCase();

            request.getParameter("tbColCount");

            // The bean must be initialized here, because every metadata call below, including
            // getTBName, reads from it.
            tableBean.initEditorBean(tbType,appName);

            if (tbType.equals("appData"))
            {
                // Key and non-key index arrays exist only for appData. The other types never reach
                // compareRecord, which is the method that needs them.
                tableBean.initFields(appName,userName);
                keyFieldIndex = tableBean.getKeyFieldIndexArray();
                nonKeyFieldIndex = tableBean.getNonKeyFieldIndexArray();
                
            }

            // This is the default table name. For appData it is replaced just below by the
            // schema-qualified name.
            tbName = tableBean.getTBName();
            
            //应用值数据，获得部件名
            if (tbType.equals("appData"))
            {
                String appSchemaName = tableBean.getAppSchemaName();
                String appTableName = tableBean.getAppTableName();
                //可能有多个部件，用#分隔，只取第一个
                String[] temp = appTableName.split("#");
                // Only the first part is used. For example, schema "S" with table list "T1#T2"
                // gives tbName "S.T1".
                tbName = appSchemaName + "." + temp[0];
            }

            //初始化所有列名
            ArrayList tbColNamesArr = tableBean.getColumNames();
            // The bean's lists are copied into fresh Vectors, so the submit steps work on this
            // bean's own copies of the column names.
            tbColNames = new Vector();
            for (int i = 0; i < tbColNamesArr.size(); i++)
            {
                tbColNames.add(tbColNamesArr.get(i));
            }

            //初始化所有显示的列名，隐藏的列不显示
            ArrayList tbViewColNamesArr = tableBean.getViewColNames();
            System.out.println("tbViewColNamesArr:"+tbViewColNamesArr);
            tbViewColNames = new Vector();
            for (int i = 0; i < tbViewColNamesArr.size(); i++)
            {
                tbViewColNames.add(tbViewColNamesArr.get(i));
            }

            String oldRowCountStr = request.getParameter("oldRows");
            String oldColCountStr = request.getParameter("oldCols");

            //获得修改前表格的值
            if ((oldRowCountStr != null) && (oldColCountStr != null))
            {
                // Non-numeric counts throw NumberFormatException here, which the outer catch turns
                // into a false return.
                int oldRowCountInt = Integer.parseInt(oldRowCountStr);
                int oldColCountInt = Integer.parseInt(oldColCountStr);

                oldRecords = new Vector();
                Vector aOldRecord = null;

                // Row indexes run from 0 through oldRows inclusive. Any index whose cells were not
                // submitted ends up with too few cells and is dropped by the size check below.
                for (int i = 0; i <= oldRowCountInt; i++)
                {
                    aOldRecord = new Vector();

                    for (int j = 0; j < oldColCountInt; j++)
                    {
                        // Cell parameters are named "old_" + column + "_" + row, so column 2 of
                        // row 5 arrives as old_2_5.
                        String cellID = "old_" + j + "_" + i;
                        String cellValue = request.getParameter(cellID);

                        // A missing cell is skipped rather than stored as an empty value. The row
                        // then comes up short, and that is how incomplete rows are recognised.
                        if (cellValue == null)
                        {
                            continue;
                        }

                        // Parameter values are re-decoded from ISO-8859-1 to GB2312 so that
                        // Chinese text is read correctly.
                        cellValue = getGbk(cellValue);
                        aOldRecord.add(cellValue);
                    }

                    //只加入各列都有值的行
                    if (aOldRecord.size() == oldColCountInt)
                    {
                        oldRecords.add(aOldRecord);
                    }
                }
            }
            
            String newRowCountStr = request.getParameter("newRows");
            String newColCountStr = request.getParameter("newCols");

            if ((newRowCountStr != null) && (newColCountStr != null))
            {
                int newRowCountInt = Integer.parseInt(newRowCountStr);
                int newColCountInt = Integer.parseInt(newColCountStr);
                
                newRecords = new Vector();
                Vector aNewRecord = null;
                
                //获得前端表格的值
                for (int i = 0; i < newRowCountInt; i++)
                {
                    aNewRecord = new Vector();

                    for (int j = 0; j < newColCountInt; j++)
                    {
                        // New-grid cells are named "table_" + column + "_" + row.
                        String cellID = "table_" + j + "_" + i;
                        String cellValue = request.getParameter(cellID);

                        // A visible VIEW_DIFF column is stored as a Vector: the shown value first,
                        // then one value per parameter read from "<param>_param_<col>_<row>". For
                        // example, params [U, S] at column 3, row 0 read table_3_0, U_param_3_0
                        // and S_param_3_0.
                        if(tableBean.hasMathodNonHide(j,"VIEW_DIFF"))
                        {
                            if (cellValue == null)
                            {
                                continue;
                            }
                            
                            Vector cellValues = new Vector(); 
                            
                            cellValue = getGbk(cellValue);
                            cellValues.add(cellValue);
                            
                            ArrayList paramNames = tableBean.getMathodParamNonHidden(j,"VIEW_DIFF");
                            
                            for(int k=0;k<paramNames.size(); k++)
                            {
                            	String paramName = (String)paramNames.get(k);
                            	String paramID = paramName +"_param_" + j + "_" + i;
                            	
                            	String paramValue = request.getParameter(paramID);
                            	// When a parameter is absent, getGbk returns null, so a null entry
                            	// goes into the Vector and the row is still kept.
                            	paramValue = getGbk(paramValue);
                                cellValues.add(paramValue);
                            }
                            // The whole nested Vector counts as one column in the completeness
                            // check that follows.
                            aNewRecord.add(cellValues);
                            
                        }
                        
                        else
                        {
                        	if (cellValue == null)
                            {
                                continue;
                            }

                            cellValue = getGbk(cellValue);
                            aNewRecord.add(cellValue);
                        }
                        
                    }

                    //只加入各列都有值的行
                    if (aNewRecord.size() == newColCountInt)
                    {
                        newRecords.add(aNewRecord);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Every parse or metadata failure in the method ends up here.
            e.printStackTrace();
            return flag;
        }
        flag = true;
        return flag;
    }

    //重新构造表的修改前数据
    public void rebuildOldValue()
    {
        // Only the old grid goes through formatData. Its VIEW_DIFF cells arrive as "[a,b,c]"
        // strings, while getRequest already built the new grid's cells as Vectors. The steps that
        // follow depend on this order: columns are added, then split, then filled, then merged.
        Vector tempData = formatData(oldRecords);

        //添加隐藏列
        tempData = addHiddenField(tempData);

        //分拆单元格
        tempData = divideData(tempData);

        //设置隐藏列的数值
        tempData = setHiddenData(tempData);

        //合并数组中重复的行
        tempData = composeData(tempData);

        // The rebuilt rows replace the originals, and the later submit steps read them.
        oldRecords = tempData;
    }

    //重新构造表的修改后数据
    public void rebuildNewValue()
    {
        //添加隐藏列
        Vector tempData = addHiddenField(newRecords);

        //分拆单元格
        tempData = divideData(tempData);

        //设置隐藏列的数值
        tempData = setHiddenData(tempData);

        //合并数组中重复的行
        tempData = composeData(tempData);

        newRecords = tempData;
    }

    //前台传的值中存在"[]"分割，需转化成数组
    public Vector formatData(Vector data)
    {
        // Builds a new outer Vector of new rows in which each cell is the result of splitRecord.
        // Every cell is cast to String, so this must run before any cell becomes a Vector.
        Vector formatData = new Vector();

        for (int i = 0; i < data.size(); i++)
        {
            Vector record = (Vector) data.get(i);

            Vector formatRecord = new Vector();

            for (int j = 0; j < record.size(); j++)
            {
                String recordStr = (String) record.get(j);

                Object recordVec = splitRecord(recordStr);

                formatRecord.add(recordVec);
            }

            formatData.add(formatRecord);
        }

        return formatData;
    }

    //把表达形式为"[abc,def,ghi]"的字符串转化成vector
    public Object splitRecord(String recordStr)
    {
        Vector record = new Vector();

        //出现"[]"字符,即转化成vector,否则说明没有隐藏列,直接返回字符串
        if ((recordStr.indexOf("[") != -1) && (recordStr.indexOf("]") != -1))
        {
            //截选字符串abc,def,ghi
            String cellsStr = recordStr.substring(1, recordStr.length() - 1);

            // Assumes the brackets are the first and last characters. For example, "[kg, 0.001,
            // null]" is cut to "kg, 0.001, null" and becomes [kg, 0.001, ""] after trimming.
            String[] cellsArray = cellsStr.split(",");

            //取出字符串后转化成vector
            for (int i = 0; i < cellsArray.length; i++)
            {
                // A literal "null" element becomes an empty string. The blank tests in
                // divideOneRecord and setHiddenValue then treat it as empty.
                if(cellsArray[i].trim().equals("null"))
                    cellsArray[i]="";
                record.add(cellsArray[i].trim());
            }

            return record;
        }
        // A cell without brackets stays a plain string, trimmed, so rows can mix String and Vector
        // cells.
        return recordStr.trim();
    }

    /*
     * 添加隐藏列，在每条记录的隐藏列位置插入占位对象
     */
    public Vector addHiddenField(Vector data)
    {
        // Mutates each record in place and returns the same Vector. Each add at an index shifts
        // the later cells right. With ascending indexes [1, 3], row [a, b, c] becomes [a, X, b, c]
        // and then [a, X, b, X, c], so every placeholder lands at its full-table position.
        ArrayList hiddenIndexes = tableBean.getHiddenIndex();

        for (int j = 0; j < data.size(); j++)
        {
            Vector record = (Vector) data.get(j);

            for (int i = 0; i < hiddenIndexes.size(); i++)
            {
                Integer hiddenIndex = (Integer) hiddenIndexes.get(i);
                //添加一个新的元素
                record.add(hiddenIndex.intValue(), new Object());
            }
        }

        return data;
    }

    /*
     * 把包含numVector型的Vector拆分成二维数组
     */
    public Vector divideData(Vector data)
    {
        // Flattens the result of divideOneRecord. One input row can become zero, one or several
        // output rows.
        Vector dividedData = new Vector();

        for (int i = 0; i < data.size(); i++)
        {
            Vector record = (Vector) data.get(i);

            //把包含numVector型的Vector拆分成vector组
            Vector dividedRecords = divideOneRecord(record);

            //把拆分重组后的Vector添加到数组中
            for (int j = 0; j < dividedRecords.size(); j++)
            {
                Vector dividedRecord = (Vector) dividedRecords.get(j);
                dividedData.add(dividedRecord);
            }
        }

        return dividedData;
    }

    /*
     * 对包含numVector型的Vector拆分，重组
     */
    public Vector divideOneRecord(Vector record)
    {
        // Emits one copy of the row for each VIEW_DIFF column whose first value is neither "null"
        // nor empty. A row with no such column produces nothing and so drops out. For example, [A,
        // [kg,1], [m,2]] becomes [A, [kg,1], ""] and [A, "", [m,2]].
        Vector dividedRecords = new Vector();

        //对所有隐藏的数据进行处理
        for (int i = 0; i < record.size(); i++)
        {
            //通过VIEW_DIFF值判断是否是隐藏的支持分开显示的列
            if (tableBean.hasMathod(i,"VIEW_DIFF"))
            {
                //取该列值,格式为[name1, 0.001, true]
                Vector cellValues = (Vector) record.get(i);
                
                
                // At this point every VIEW_DIFF column must hold a Vector, because the cast above
                // does not check.
                if (!"null".equals(cellValues.get(0)) && !"".equals(cellValues.get(0)))
                {
                    //保留该列的值，同类型的其他列置为空，作为一条新的记录
                    Vector dividedRecord = setExclusiveRecord(record, i);
                    dividedRecords.add(dividedRecord);
                }
            }
        }

        return dividedRecords;
    }

    /*
     * 把Vector中除指定列以外该类型的所有列值设为空
     */
    public Vector setExclusiveRecord(Vector record, int colIndex)
    {
        // Copies cell references, not cell contents. The nested Vectors are shared with the source
        // row, but setHiddenValue replaces cells with set and never edits those Vectors.
        Vector exclusiveRecord = new Vector();

        for (int i = 0; i < record.size(); i++)
        {
            //提出该类型的所有其他列的项，使其值为空
            if (tableBean.hasMathod(i,"VIEW_DIFF") && (i != colIndex))
            {
                exclusiveRecord.add("");
            } else
            {
            	//其他项取原值
                exclusiveRecord.add(record.get(i));
            }
        }

        return exclusiveRecord;
    }

    /*
     * 将numVector型的第一项的值赋值相应的隐藏项
     */
    public Vector setHiddenData(Vector data)
    {
        // Collects the rows returned by setHiddenValue into a new Vector. Each row itself is
        // filled in place.
        Vector returnVec = new Vector();
        for (int i = 0; i < data.size(); i++)
        {
            Vector aRecord = (Vector) data.get(i);
            //对数据库中的记录进行处理，获取名称的值并且赋给隐藏列
            Vector recordAfterSet = setHiddenValue(aRecord);

            returnVec.add(recordAfterSet);
        }
        return returnVec;
    }

    //从numVector类型的列中取出第一项赋给隐藏项，其他隐藏项也取出相应numVector中的数据
    public Vector setHiddenValue(Vector record)
    {
    	//取得className类型隐藏项所在的序号位置，组成数组
        ArrayList mathodIndexes = tableBean.getIndexHasMathod("VIEW_DIFF");
        // Only the VIEW_DIFF columns are visited. Their cells hold either a nested Vector or the
        // "" left by setExclusiveRecord.
        for (int i = 0; i < mathodIndexes.size(); i++)
        {
            int mathodIndex = ((Integer) mathodIndexes.get(i)).intValue();

            //只处理值不为空的项
            if (!record.get(mathodIndex).toString().equals(""))
            {
                setHiddenValue(record, mathodIndex);
            }
        }

        return record;
    }

    //为className类型的隐藏项赋值
    public Vector setHiddenValue(Vector record, int mathodIndex)
    {
        // Unpacks a nested cell into flat columns. The first value replaces the cell itself, and
        // value i goes to the column at parameter index i-1, overwriting a placeholder from
        // addHiddenField. For example, [kg, 0.001, true] with parameter indexes [5, 6] puts kg in
        // the column, 0.001 in column 5 and true in column 6.
        ArrayList mathodParamIndexes = tableBean.getMathodParamIndexes(mathodIndex,"VIEW_DIFF");
        Vector cellValues = (Vector) record.get(mathodIndex);

        for (int i = 0; i < cellValues.size(); i++)
        {
            String value = (String) cellValues.get(i);

            //第一个值对name进行赋值
            if (i == 0)
            {
                record.set(mathodIndex, value);

                //其它值赋给相应的隐藏实参
            } else
            {
                // The index list needs at least one entry fewer than the cell has values.
                // Otherwise get throws.
                int paramIndex = (Integer) mathodParamIndexes.get(i - 1);
                record.set(paramIndex, value);
            }
        }
        return record;
    }

    /*
     * 把重复的数据处理成可提交到数据库的格式。合并重复的行，VIEW_DIFF列取非空的值
     */
    public Vector composeData(Vector data)
    {
        // Keeps the first row of each group that matches on the compare columns, in its first
        // position, and folds every later match into it. For example, [A, kg, ""] and [A, "", m]
        // with compare column 0 merge into [A, kg, m].
        Vector builtArray = data;
        Vector returnArray = new Vector();

        //从构建二维数组中提取一项
        for (int i = 0; i < builtArray.size(); i++)
        {
            Vector row = (Vector) builtArray.get(i);

            //根据类型筛选条件进行判断，返回值为返回链表中存在该记录的序号
            int index = getRecordIndex(returnArray, row);

            //返回链表中不存在该记录，将构建二维数组中的该记录添加到返回链表中
            if (index == -1)
            {
                returnArray.add(row);

                //返回链表中存在该记录
            } else
            {
                Vector rowInReturn = (Vector) returnArray.get(index);

                Vector resultRow = addRecord(rowInReturn, row);

                //把合并后的值更新到返回链表中
                returnArray.set(index, resultRow);
            }
        }

        return returnArray;
    }

    /*
     * 合并构建二维数组中的两条记录中numVector类型列的值
     */
    public Vector addRecord(Vector firstRecord, Vector secondRecord)
    {
        // Builds a new row. VIEW_DIFF columns come from addCell, and every other column keeps the
        // first row's value.
        Vector returnRow = new Vector();
        for (int i = 0; i < firstRecord.size(); i++)
        {
            Object cellInRow1 = firstRecord.get(i);
            Object cellInRow2 = secondRecord.get(i);

            //判断变量是否是numVector型
            if (tableBean.hasMathod(i,"VIEW_DIFF"))
            {
                Object resultCell = addCell(cellInRow1, cellInRow2);
                returnRow.add(resultCell);

                //对象不是numVector型
            } else
            {
                returnRow.add(cellInRow1);
            }
        }
        return returnRow;
    }

    /*
     * 合并两个单元格的值，第二个值不为空时取第二个值，否则取第一个值
     */
    public Object addCell(Object firstCell, Object secondCell)
    {
        // The second cell wins when it is not blank, so the later non-empty values from divided
        // rows fill the gaps in the merged row.
        if( !(secondCell.toString()).equals(""))
        {
            return secondCell;
        }
        
        return firstCell;
    }

    /*
     * 根据类型筛选条件，比较构建二维数组中的该记录与目标记录，返回值为返回链表中存在该记录的序号
     */
    public int getRecordIndex(Vector data, Vector record)
    {
        // Linear search that returns the index of the first matching row, or -1. This makes
        // composeData quadratic in the number of rows.
        for (int i = 0; i < data.size(); i++)
        {
            Vector aRecord = (Vector) data.get(i);

            boolean isOK = compareRecord(aRecord, record);
            if (isOK)
            {
                return i;
            }
        }

        return -1;
    }

    /*
     * 根据类型筛选条件，比较构建二维数组中的该记录与目标记录
     */
    public boolean compareRecord(Vector firstRecord, Vector secondRecord)
    {
        // Compares with equals on each compare column only. If the compare list is empty, every
        // pair matches and composeData collapses all rows into one.
        boolean flag = true;

        //存储在压缩列中比较的列序号
        ArrayList compareColIndex = tableBean.getCompareColIndex();

        for (int i = 0; i < compareColIndex.size(); i++)
        {
            Integer index = (Integer) compareColIndex.get(i);

            Object row1Object = firstRecord.get(index.intValue());
            Object row2Object = secondRecord.get(index.intValue());

            if (!row1Object.equals(row2Object))
            {

                return false;
            }
        }

        return flag;
    }

    /**======================================================
     * 应用值相关函数
     ========================================================*/
    /**
     * 根据应用名获得应用的用户名
     * 
     * @param appName
     *            应用名
     * @return 用户名
     */
    public String getUserName(String appName)
    {
        // The local variable hides the field, so the field is not changed. Returns "" when no row
        // matches. The comparison ignores case because both sides are upper-cased, and single
        // quotes in the name are doubled.
        String userName = "";
        
        dbService = DBManager.getDBService();
        String sqlStr = "select USER_NAME from MAN_APP_LIST where upper(APP_NAME) = '"
            + appName.toUpperCase().replace("'", "''") + "'";

        ArrayList userInfo = dbService.executeQueryA(sqlStr);
        
        // The connection can be closed before the result is read, because executeQueryA has
        // already returned the rows as a list.
        dbService.closeConn();
        
        if(userInfo.size() == 0)
        {
            return userName;
        }
        ArrayList aUserInfo = (ArrayList)userInfo.get(0);
        // Each result row is an ArrayList, and element 0 is the only selected column, USER_NAME.
        userName = (String)aUserInfo.get(0);
        return userName;
    }
    
    /**
     * 对参数传入的表名获得剔除用户名后的表名
     * @param aName 表名
     * @return 返回剔除用户名后的表名
     */
    public String getTbNameExcludeUsr(String aName)
    {
        // Strips only up to the first dot, so "A.B" gives "B" and "A.B.C" gives "B.C". A name
        // without a dot is returned unchanged.
        if(aName.indexOf(".")==-1)
        {
            return aName;
        }
        aName = aName.substring(aName.indexOf(".")+1);
        return aName;
    }
        
    /**
     * 根据时间类型对输入的值进行转换
     * 
     * @param timeType
     *            时间类型：小时，日，月，年
     * @param timeInputValue
     *            时间值
     * @return 调整后的时间
     */
    public String getTimeStr(String timeType, String timeInputValue)
    {
        // Expects "date time" text with "-" between the date parts. DAY keeps the date at
        // midnight. TIME keeps the hour, using "00" when there is no time part. MONTH sets the day
        // to 01. YEAR sets month and day to 01. Any other type returns the input as is. MONTH
        // needs at least one "-" in the date.
        String[] parts = timeInputValue.split(" ");// 分割日期与时间
        String[] parts1 = parts[0].split("-");

        if (timeType.equals("DAY")) // 时间（天）
        {
            return parts[0] + " 00:00:00";
        } else if (timeType.equals("TIME")) // 时间（小时）
        {
            String hour = parts.length > 1 ? parts[1].split(":")[0] : "00";
            return parts[0] + " " + hour + ":00:00";
        } else if (timeType.equals("MONTH")) // 时间（月）
        {
            return parts1[0] + "-" + parts1[1] + "-01 00:00:00";
        } else if (timeType.equals("YEAR")) // 时间（年）
        {
            return parts1[0] + "-01-01 00:00:00";
        } else
        {
            return timeInputValue;
        }
    }

    /**
     * 根据应用名初始化应用信息，初始化时间
     * 
     * @param appNameStr
     *            应用名
     * @param dateStr
     *            传入的时间
     */
    public void initData(String appNameStr, String dateStr)
    {
        // 调用PROCEDURE
        Vector para = new Vector();
        // Each procedure argument is a two-element Vector of a marker and a value, and the code
        // labels marker "2" as OUT. The order of the outer Vector sets the argument order for the
        // procedure.
        Vector para1 = new Vector();
        para1.add("1");
        para1.add(appNameStr);
        para.add(para1);
        Vector para2 = new Vector();
        para2.add("1");
        para2.add(dateStr);
        para.add(para2);
        Vector para3 = new Vector();
        para3.add("2"); // OUT
        para3.add(new Integer(4));
        para.add(para3);

        Vector result = null;
        dbService = DBManager.getDBService();
        result = dbService.callProcedure("Idp_Man_Input.init_man_data", para);
        dbService.closeConn();

        // The procedure's result Vector carries the OUT value first, as an Integer, which becomes
        // executeCode.
        executeCode = ((Integer) result.get(0)).toString();
    }

    /**
     * 参考以前的时间值扩展时间轴
     * 
     * @param appNameStr
     *            应用名
     * @param timeColName
     *            时间列的列名
     * @param timeColType
     *            时间列值类型
     * @param oldDateStr
     *            以前的时间值
     * @param newDateStr
     *            新的时间值
     */
    public void extendData(String appNameStr, String timeColName, String timeColType,
            String oldDateStr, String newDateStr)
    {
        System.out.println("appNameStr:" + appNameStr);
        System.out.println("timeColName:" + timeColName);
        System.out.println("timeColType:" + timeColType);
        System.out.println("oldDateStr:" + oldDateStr);
        System.out.println("newDateStr:" + newDateStr);
        // 调用PROCEDURE
        Vector para = new Vector();

        // Argument order follows the order of the add calls, not the variable names: application,
        // time column name, time column type, old date, new date, the constant 1, then the OUT
        // value.
        Vector para1 = new Vector();
        para1.add("1");
        para1.add(appNameStr);
        para.add(para1);

        Vector para6 = new Vector();
        para6.add("1");
        para6.add(timeColName);
        para.add(para6);

        Vector para7 = new Vector();
        para7.add("1");
        para7.add(timeColType);
        para.add(para7);

        Vector para2 = new Vector();
        para2.add("1");
        para2.add(oldDateStr);
        para.add(para2);
        Vector para3 = new Vector();
        para3.add("1");
        para3.add(newDateStr);
        para.add(para3);

        Vector para4 = new Vector();
        para4.add("1");
        para4.add(new Integer(1));
        para.add(para4);

        Vector para5 = new Vector();
        para5.add("2"); // OUT
        para5.add(new Integer(4));
        para.add(para5);

        Vector result = null;
        dbService = DBManager.getDBService();
        result = dbService.callProcedure(
                "Idp_Man_Input.init_with_old_data", para);
        dbService.closeConn();

        executeCode = ((Integer) result.get(0)).toString();
        System.out.println(" execute Idp_Man_Input.init_with_old_data "
                + " result:" + executeCode);
    }

    ///////////////////////////////////////////////
    // 用于应用值的

    /**
     * 将修改后的数据放入数组，他们分别代表需要update的数据；这些数据在需要到数据库比较才知道是哪些是需要更新的，而哪些是需要插入的
     * 计算更新的数据
     */
    public void getUpdateRecords()
    {
        // 对应用管理进行处理
        if (tbName.equals(TableEditorBean.manAppList))
        {
            // App-list path: pairs old and new rows by APP_NAME. Every pair goes to updateRecords,
            // and pairs whose description, group or type differ also go to filterUpdatedRecords. A
            // missing column gives -1 here, and get(-1) would then throw.
            int appNameColIndex = getColumnIndex("APP_NAME");
            System.out.println("appNameColIndex:" + appNameColIndex);
            int appDescColIndex = getColumnIndex("APP_DESC");

            int appGroupIdx = getColumnIndex("GROUP_NAME");
            int appTypeIdx = getColumnIndex("APP_TYPE");

            for (int i = 0; i < oldRecords.size(); i++)
            {
                Vector aOldRecord = (Vector) oldRecords.get(i);
                String appName_old = (String) aOldRecord.get(appNameColIndex);
                String appDesc_old = (String) aOldRecord.get(appDescColIndex);
                
                String grp_old = (String) aOldRecord.get(appGroupIdx);
                String appType_old = (String) aOldRecord.get(appTypeIdx);

                for (int j = 0; j < newRecords.size(); j++)
                {
                    Vector aNewRecord = (Vector) newRecords.get(j);
                    String appName_new = (String) aNewRecord.get(appNameColIndex);
                    String appDesc_new = (String) aNewRecord.get(appDescColIndex);
                    
                    String grp_new = (String) aNewRecord.get(appGroupIdx);
                    String appType_new = (String) aNewRecord.get(appTypeIdx);

                    // 如果应用名相同，则是名称相同的应用，放入需要更新的数组
                    if (appName_old.equals(appName_new))
                    {
                        updateRecords.add(aNewRecord);
                        
                        // 如果应用名相同，应用描述、所属组、应用类型不同时，则是更改应用的描述、所属组、应用类型，则需提交到数据库进行更新
                        if ((!appDesc_old.equals(appDesc_new)) || 
                        		(!grp_old.equals(grp_new)) ||
                        		(!appType_old.equals(appType_new)))
                        {
                            filterUpdatedRecords.add(aNewRecord);
                        }                        
                    }                    
                }
            }
            // 对应用值进行处理
        } else if (tbType.equals("appData"))
        {
            // appData path: compares every new row with every old row. Result 1 or 2 (same key)
            // adds the row to updateRecords, and only 1 (a non-key change) also adds it to
            // filterUpdatedRecords. For example, old [K1, 5] against new [K1, 6] gives 1, and
            // against new [K1, 5] gives 2.
            for (int i = 0; i < newRecords.size(); i++)
            {
                Vector aNewRecord = (Vector) newRecords.get(i);
                for (int j = 0; j < oldRecords.size(); j++)
                {
                    Vector aOldRecord = (Vector) oldRecords.get(j);
                    int compareResult = compareRecord(aOldRecord, aNewRecord, keyFieldIndex, nonKeyFieldIndex);
                    if(compareResult > 0)
                    {
                        updateRecords.add(aNewRecord);
                    }
                    if(compareResult == 1)
                    {
                        filterUpdatedRecords.add(aNewRecord);
                    }
                }
            }
        }
    }
    
    /**
     *  对应用值进行分析，判断数据是属于新增还是更新
     *  比较逻辑：
     *      对于要更新或者新增的表，在修改前的数据和用户修改后的数据都已得到
     *      1 首先判断主键列的值是否完全一致
     *      2 主键列值不完全一致，则使用修改前数据的主键与修改后的数据一一对比。若修改后有与其一致的，则是需要更新的（所有值都是要更新的，如果有变化）；若没有，则该数据是新增的
     *      3 如果主键列的值完全一致，比较非主键的值，若不一致，则放入更新的数组（要更新修改后的所有值）
     *      如果修改后的非主键值和修改前的非主键值完全一致，则不会对该表做操作
     */
    public int compareRecord(Vector oldRecord, Vector newRecod, int[] keyFieldIndex, int[] nonKeyFieldIndex)
    {
        // Returns 0 when any key column differs, 1 when the keys match but a non-key column
        // differs, and 2 when every listed column is equal. Cells are compared with equals, so "1"
        // and "1.0" count as different.
        for(int i = 0;i<keyFieldIndex.length;i++)
        {
            //取每个主键列的序号
            int keyIndex = keyFieldIndex[i];
            
            Object oldKeyValue = oldRecord.get(keyIndex);
            Object newKeyValue = newRecod.get(keyIndex);
            if(!oldKeyValue.equals(newKeyValue))
            {
                //主键的值不同，则是要插入的记录，因为用户前台输入的所有数据都是要更新或者插入的
                return 0;
            }
        }
        //比较非主键列的值
        for(int i = 0;i<nonKeyFieldIndex.length;i++)
        {
            int nonKeyIndex = nonKeyFieldIndex[i];
            Object oldNonKeyValue = oldRecord.get(nonKeyIndex);
            Object newNonKeyValue = newRecod.get(nonKeyIndex);
            if(!oldNonKeyValue.equals(newNonKeyValue))
            {
                //答案：更新的记录
                return 1;
            }
        }
        //修改前和修改后完全相同，数据不需要更新
        return 2;
    }

    /**
     * 只对手动修改的数据执行UPDATE
     * 
     * @return 0=不需要执行，-1=错误，否则为执行结果
     */
    public int executeUpdate()
    {
        // When nothing changed, nothing is sent and executeCode becomes "0".
        if (filterUpdatedRecords.size() == 0)
        {
            executeCode = "0";
            return 0;
        }
        int result = -1;

        // 数据应用的管理,APP_NAME，特殊处理
        if (tbName.equals(TableEditorBean.manAppList))
        {
            try
            {
                String[] keyWord =
                { "APP_NAME" };
                
                dbService = DBManager.getDBService();
                // The app-list update sends every column, keyed on APP_NAME only.
                result = dbService.executePrepareUpd(tbName, CallSuport
                        .vectorToArray(tbColNames), CallSuport
                        .vectorToArray(filterUpdatedRecords), keyWord);

            } catch (Exception ex)
            {
                ex.printStackTrace();
            } finally
            {
                // Runs whether or not the update threw, so a failure is reported as executeCode
                // "-1".
                dbService.closeConn();
                executeCode = Integer.toString(result);
            }
            // 数据应用值
        } else if (tbType.equals("appData"))
        {
            try
            {
                // appData updates are keyed on the bean's key column names and sent with the
                // visible column names.
                String[] keyWord = tableBean.getKeyFieldNamesArray();
                
                //使用第二数据库连接
                if(tableBean.isSecondConnection())
                {
                    dbService = DBManager.getSECDBService();
                }
                else
                {
                    dbService = DBManager.getDBService();
                }                
                result = dbService.executePrepareUpd(tbName, CallSuport.vectorToArray(tbViewColNames),
                        CallSuport.vectorToArray(filterUpdatedRecords), keyWord);

            } catch (Exception ex)
            {
                ex.printStackTrace();
            } finally
            {
                dbService.closeConn();
                executeCode = Integer.toString(result);
            }

        }

        return result;
    }

    /**
     * 收集要删除的数据 计算删除的数据， 遍历给出的以前的数据，查找与本次修改后的数据中是否有相同（名称相同），如果本次修改后没有找到此数据的更新，则定义此数据为要删除的，加入删除的数组
     */
    public void getDeleteRecords()
    {
        // 数据应用的管理,APP_NAME，特殊处理
        if (tbName.equals(TableEditorBean.manAppList))
        {
            // App-list path: an old row is marked for deletion when no row in updateRecords has
            // its APP_NAME. This depends on getUpdateRecords having run first.
            int appNameColIndex = getColumnIndex("APP_NAME");

            int i = 0;
            while (i < oldRecords.size())
            {
                Vector aOldRecord = (Vector) oldRecords.get(i);

                // 取原有应用名
                String tbName_old = (String) aOldRecord.get(appNameColIndex);
                boolean exist = false;
                int j = 0;
                while (j < updateRecords.size()) // 遍历修改后的数据
                {
                    Vector aUpdateRecord = (Vector) updateRecords.get(j);

                    // 取新的应用名
                    String tbName_update = (String) aUpdateRecord
                            .get(appNameColIndex);

                    if (tbName_old.equals(tbName_update)) // 如果应用名相同，则不需要删除，修改后的记录只需要更新即可
                    {
                        exist = true;
                    }
                    j++;
                }
                if (!exist) // 修改前的数据在修改后无此记录，则该记录需删除
                {
                    delRecords.add(aOldRecord);
                }
                i++;
            }
        // 数据应用的值
        }else if (tbType.equals("appData"))
        {
            // appData path: an old row is kept when any update row shares its key, that is, when
            // compareRecord returns 1 or 2. Otherwise it is deleted.
            int i = 0;
            while (i < oldRecords.size())
            {
                Vector aOldRecord = (Vector) oldRecords.get(i);

                boolean exist = false;
                int j = 0;
                while (j < updateRecords.size()) // 遍历修改后的数据
                {
                    Vector aUpdateRecord = (Vector) updateRecords.get(j);
                    int compareResult = compareRecord(aOldRecord, aUpdateRecord, keyFieldIndex, nonKeyFieldIndex);
                    if(compareResult > 0)
                    {
                        //在修改后的数据中能找到该记录，则不需要删除
                        exist = true;
                    }
                    j++;
                }
                if (!exist) // 修改前的数据在修改后无此记录，则该记录需删除
                {
                    delRecords.add(aOldRecord);
                }
                i++;
            }
        }
    }

    /**
     * 只对手动修改的数据执行DELETE
     * 
     * @return -1=不需要执行或错误，否则为执行结果
     */
    public int executeDelete()
    {
        // The empty case returns -1, the same value as a failure, and leaves executeCode
        // unchanged.
        if (delRecords.size() == 0)
        {
            return -1;
        }

        int result = -1;

        // ======================================================================
        // 数据应用的管理
        if (tbName.equals(TableEditorBean.manAppList))
        {
            // Each deleted application goes through deleteApp, which sets executeCode. The return
            // value stays -1 on this path.
            int appIdx = getColumnIndex("APP_NAME");

            for (int i = 0; i < delRecords.size(); i++)
            {
                Vector aDelRecord = (Vector) delRecords.get(i);
                String appName = (String) aDelRecord.get(appIdx);

                // 在数据库中删除此应用
                deleteApp(appName);
            }
        // 数据应用的值
        }else if (tbType.equals("appData"))
        {
            //对每条数据进行删除操作
            for (int i = 0; i < delRecords.size(); i++)
            {
                Vector aDelRecord = (Vector) delRecords.get(i);
                // Each row gets its own connection and its own commit. If a later row fails, the
                // rows deleted before it stay committed.
                if(tableBean.isSecondConnection())
                {
                    dbService = DBManager.getSECDBService();
                }
                else
                {
                    dbService = DBManager.getDBService();
                }                
                String sqlstr = getDeleteSql(aDelRecord);
                System.out.println(sqlstr);
                try
                {
                    result = dbService.executeUpdate(sqlstr);
                    // A -1 result from executeUpdate is turned into an exception so that it takes
                    // the same cleanup path as a thrown error.
                    if (result == -1) throw new Exception("delete failed: " + sqlstr);
                    dbService.getConnection().commit();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    dbService.closeConn();
                    // The first failure stops the loop, records "-1" and returns at once.
                    executeCode = "-1";
                    return -1;
                }
                dbService.closeConn();
                
            }
        }
        return result;
    }

    public String getDeleteSql(Vector deleteRecord)
    {
        String sqlStr = "";

        // Builds a "delete ... where col='v' and ..." condition over the key columns, taking names
        // from getViewColName and types from getColumn_type, with single quotes doubled. The
        // trailing "and" is cut off afterwards.
        sqlStr = "delete from " + tbName + " where ";

        for (int i = 0; i < keyFieldIndex.length; i++)
        {
            int colIndex = keyFieldIndex[i];
            String colName = tableBean.getViewColName(colIndex);
            Object value = deleteRecord.get(colIndex);

            BigDecimal type = tableBean.getColumn_type(colName);

            // For this column type the value is padded by length before to_date. Length 16 gets
            // ":00", 10 gets " 00:00:00", 7 gets "-01 00:00:00" and 4 gets "-01-01 00:00:00". For
            // example, "YYYY-MM" becomes "YYYY-MM-01 00:00:00".
            if (type.equals(new BigDecimal("12")))
            {
                String valueStr = (String) value;
                // 补齐时间的显示
                if (valueStr.length() == 16)
                    valueStr += ":00";
                else if (valueStr.length() == 10)
                    valueStr += " 00:00:00";
                else if (valueStr.length() == 7)
                    valueStr += "-01 00:00:00";
                else if (valueStr.length() == 4)
                    valueStr += "-01-01 00:00:00";

                sqlStr += " " + colName + "= to_date('" + valueStr.replace("'", "''")
                        + "','YYYY-MM-DD HH24:MI:SS ') and";

            } else if (type.equals(new BigDecimal("1")))
            {
                sqlStr += " " + colName + "='" + String.valueOf(value).replace("'", "''") + "' and";
            } else
            {
                sqlStr += " " + colName + "='" + String.valueOf(value).replace("'", "''") + "' and";
            }

        }

        // 去掉最后的"and"
        sqlStr = sqlStr.substring(0, sqlStr.length() - 3);

        return sqlStr;
    }

    /**
     * 根据应用名在数据库中删除此应用
     * 
     * @param appName
     *            应用名
     */
    public void deleteApp(String appName)
    {
        // Calls two procedures in turn with the same application name. Only the first one has an
        // OUT argument, and its value goes into executeCode when present. The second call's result
        // is discarded.
        Vector para = new Vector();
        Vector para1 = new Vector();
        Vector para2 = new Vector();

        para1.add("1");
        para1.add(appName);
        para.add(para1);
        para2.add("2");
        para2.add(new Integer(4));
        para.add(para2);

        Vector resultVec = null;
        dbService = DBManager.getDBService();
        resultVec = dbService.callProcedure("idp_man_input.drop_app", para);

        dbService.closeConn();
        if (resultVec.size() > 0)
        {
            executeCode = ((Integer) resultVec.get(0)).toString();
        }
        // The argument Vectors are cleared and refilled so that the second call gets only the
        // name.
        para.clear();
        para1.clear();
        para2.clear();

        para1.add("1");
        para1.add(appName);
        para.add(para1);

        resultVec = null;
        dbService = DBManager.getDBService();
        resultVec = dbService.callProcedure("idp_man_security.drop_app", para);

        dbService.closeConn();
    }

    /**
     * 添加要插入的数据 计算插入的数据，在数据应用中，取出新增加的数据
     */
    public void getInsertRecords()
    {
        // App-list path: a new row is inserted when its APP_NAME appears in no row of
        // updateRecords.
        if (tbName.equals(TableEditorBean.manAppList))
        {
            int appNameColIndex = getColumnIndex("APP_NAME");

            int i = 0;
            while (i < newRecords.size())
            {
                Vector aNewRecord = (Vector) newRecords.get(i);

                // 取新应用名
                String tbName_new = (String) aNewRecord.get(appNameColIndex);
                boolean exist = false;
                int j = 0;
                while (j < updateRecords.size()) // 循环修改后的数据
                {
                    Vector aUpdateRecord = (Vector) updateRecords.get(j);

                    // 取应用名
                    String tbName_update = (String) aUpdateRecord
                            .get(appNameColIndex);

                    if (tbName_new.equals(tbName_update)) // 名称相同，已经更新，不需要插入
                    {
                        exist = true;
                    }
                    j++;
                }
                if (!exist) // 结束循环后没有更新过，如果数据库中此数据不存在，则是新增加的数据，需要添加到插入操作的数组里
                {
                    insertRecords.add(aNewRecord);
                }
                i++;
            }
        // 数据应用的值
        }else if (tbType.equals("appData"))
        {
            // appData path: a new row is inserted when no update row shares its key. Rows already
            // matched to an old row are therefore not inserted twice.
            int i = 0;
            while (i < newRecords.size())
            {
                Vector aNewRecord = (Vector) newRecords.get(i);

                boolean exist = false;
                int j = 0;
                while (j < updateRecords.size()) // 循环修改后的数据
                {
                    Vector aUpdateRecord = (Vector) updateRecords.get(j);

                    // 比较两条记录是否是同一条数据
                    int compareResult = compareRecord(aNewRecord, aUpdateRecord, keyFieldIndex, nonKeyFieldIndex);

                    if(compareResult > 0) // 主键相同，已经更新，不需要插入
                    {
                        exist = true;
                    }
                    j++;
                }
                if (!exist) // 结束循环后没有更新过，如果数据库中此数据不存在，则是新增加的数据，需要添加到插入操作的数组里
                {
                    insertRecords.add(aNewRecord);
                }
                i++;
            }
        }
    }

    /**
     * 只对手动修改的数据执行INSERT
     * 
     * @return 0=不需要执行，-1=错误，否则为执行结果
     */
    public int executeInsert()
    {
        // With nothing to insert, this returns 0 and leaves executeCode unchanged.
        if (insertRecords.size() == 0)
        {
            return 0;
        }

        int result = -1;

        // ======================================================================

        // 数据应用的管理,特殊处理
        if (tbName.equals(TableEditorBean.manAppList))
        {
            // App-list path: each row is created through SubmitApp with the group name
            // upper-cased. executeCode ends up holding the last row's code, and the return value
            // stays -1.
            int appNameIdx = getColumnIndex("APP_NAME");
            int appDescIdx = getColumnIndex("APP_DESC");
            int useNameIdx = getColumnIndex("USER_NAME");
            int tbNameColIndex = getColumnIndex("TABLE_NAME");
            
            int grpIdx = getColumnIndex("GROUP_NAME");
            int appTypeIndx = getColumnIndex("APP_TYPE");

            for (int i = 0; i < insertRecords.size(); i++)
            {
                Vector aInsertRecord = (Vector) insertRecords.get(i);
                String insertAppName = (String) aInsertRecord.get(appNameIdx);
                String insertDesc = (String) aInsertRecord.get(appDescIdx);
                String insertUsrName = (String) aInsertRecord.get(useNameIdx);
                // 数据表的ID
                String insertTbName = (String) aInsertRecord.get(tbNameColIndex);
                
                String insertGrpName = (String) aInsertRecord.get(grpIdx);
                String appType = (String) aInsertRecord.get(appTypeIndx);

                // 建立这样的应用
                SubmitApp submit_app = new SubmitApp();

                submit_app.setAppName(insertAppName);
                submit_app.setAppDesc(insertDesc);
                submit_app.setUserName(insertUsrName);
                // 数据表的ID
                submit_app.setTbName(insertTbName);
                submit_app.setGroupName(insertGrpName.toUpperCase());
                submit_app.setAppType(appType);
                submit_app.makeApp();

                executeCode = submit_app.getExecuteCode();
            }
        // 数据应用的值
        }else if (tbType.equals("appData"))
        {
            //插入数据库
            try
            {
                if(tableBean.isSecondConnection())
                {
                    dbService = DBManager.getSECDBService();
                }
                else
                {
                    dbService = DBManager.getDBService();
                }

                // appData rows are inserted in one call, using the visible column names.
                result = dbService.executePrepareIns(tbName, CallSuport.vectorToArray(tbViewColNames),
                        CallSuport.vectorToArray(insertRecords));

            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                dbService.closeConn();
                executeCode = Integer.toString(result);
            }
        }

        return result;
    }

    /**
     * 传出要查找的表的表头的字段名，返回表头的该字段值
     * 
     * @param columnName
     *            表的某个字段名
     * @return 返回表的字段在表头的位置
     */
    public int getColumnIndex(String columnName)
    {
        // Exact, case-sensitive match on tbColNames that returns the first hit, or -1 when the
        // name is absent.
        for (int i = 0; i < tbColNames.size(); i++)
        {
            String aColumnName = (String) tbColNames.get(i);
            if (aColumnName.equals(columnName))
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * 用于应用管理的提交方法
     */
    public void submitApp()
    {
        
        // Classification has to come first, and update has to be classified before delete and
        // insert because both read updateRecords. The three writes then run in order and each
        // overwrites executeCode.
        getUpdateRecords();

        getDeleteRecords();

        getInsertRecords();

        executeUpdate();

        executeDelete();

        executeInsert();
    }

    /**
     * 管理方式中应用值提交的方法
     * 
     */
    public void subApp_DataValue()
    {
    	// Same sequence as submitApp, plus debug output of the three change lists.
    	getUpdateRecords();
        
        getDeleteRecords();
        
        getInsertRecords();
        
        System.out.println("updateRecords:" + filterUpdatedRecords);
        System.out.println("deleteRecords:" + delRecords);
        System.out.println("insertRecords:" + insertRecords);
        
        executeUpdate();
        
        executeDelete();
        
        executeInsert();
    }

    /**
     * 用于单位组、测量值组的更新方法
     */
    public void submitValue()
    {
        // 管理方式中应用值提交的方法/////////////////////////////////////////////
        if (tbType.equals("appData"))
        {
            //需要对数据进行预处理
            if (tableBean.needRebuild())
            {
                rebuildOldValue();
                rebuildNewValue();
            } 
            
            subApp_DataValue();
            
            return; 
        }
        //使用测量值单位组的方法///////////////////////////////////////

        try
        {
            // All the remaining steps share one connection: empty and refill tbName+"_OLD", empty
            // and refill tbName+"_NEW", then call the type's procedure. For example, tbName "U"
            // uses U_OLD and U_NEW.
            dbService = DBManager.getDBService();

            String sqlStr = "truncate table " + tbName + oldSuffix;
            int resultInt = dbService.executeUpdate(sqlStr);

            //根据修改前表名+“_OLD”，获得表名并更新数据到数据库
            String oldName = tbName + oldSuffix;
            resultInt = dbService.executePrepareIns(oldName, CallSuport.vectorToArray(tbColNames), CallSuport
                    .vectorToArray(oldRecords));

            sqlStr = "truncate table " + tbName + newSuffix;
            resultInt = dbService.executeUpdate(sqlStr);

            //根据修改后表名+“_NEW”，获得表名并更新数据到数据库
            String newName = tbName + newSuffix;
            resultInt = dbService.executePrepareIns(newName, CallSuport.vectorToArray(tbColNames), CallSuport
                    .vectorToArray(newRecords));

            Vector para = new Vector();
            Vector para1 = new Vector();
            para1.add("1");
            para1.add(appName);
            para.add(para1);
            Vector para2 = new Vector();
            para2.add("2");
            para2.add(new Integer(4));
            para.add(para2);
            Vector result = null;

            //表类型：单位表或测量值表
            if (tbType.equals("unit"))
            {
                System.out.println("callProcedure update_unit_list!");
                result = dbService.callProcedure(
                        "Idp_Man_Input.update_unit_list", para);
            } else if (tbType.equals("measure")){
                System.out.println("callProcedure update_measure_list!");
                result = dbService.callProcedure(
                        "Idp_Man_Input.update_measure_list", para);
            }
            
            // Any other tbType leaves result null, so this read throws and the catch sets
            // executeCode to "-1".
            executeCode = ((Integer) result.get(0)).toString();
            System.out.println(" execute proc result:" + executeCode);
        } catch (Exception e)
        {
            e.printStackTrace();
            executeCode = "-1";
            return;
        } finally
        {
            dbService.closeConn();
        }
    }

    //===========================================================
    public String getISO(String str)
    {
        try
        {
            // The reverse of getGbk: the text is encoded as GBK bytes and read back as ISO-8859-1,
            // one character per byte. The input is returned unchanged on failure.
            return new String(str.getBytes("GBK"), "iso-8859-1");
        } catch (Exception e)
        {
            return str;
        }
    }
    
    public static String getGbk(String str)
    {
        try
        {
            // Request values decoded as ISO-8859-1 are turned back into bytes and read as GB2312.
            // A null input throws inside the try, so null is returned.
            return new String(str.getBytes("iso-8859-1"), "gb2312");
        } catch (Exception e)
        {
            return str;
        }
    }

    public String removeColons(String str)
    {

        // Replaces each colon with a space, so "a:b" becomes "a b".
        str = str.replace(':', ' ');
        return str;
    }

    public String refreshMeasureList(String appName) // 执行一个数据库更新，从数据库把测量值组的值更新到数据库中
    {
        // The local executeCode hides the field, so only the return value carries the procedure's
        // OUT result.
        Vector para = new Vector();
        Vector para1 = new Vector();
        para1.add("1");
        para1.add(appName);
        para.add(para1);
        Vector para2 = new Vector();
        para2.add("2");
        para2.add(new Integer(4));
        para.add(para2);
        String executeCode = "-1";

        dbService = DBManager.getDBService();

        Vector result = dbService.callProcedure(
                "Idp_Man_Input.update_measure_list_from_db", para);
        dbService.closeConn();

        executeCode = ((Integer) result.get(0)).toString();
        return executeCode;
    }

    public static void main(String[] args)
    {
        new ActionSubBean();
    }

    /**
     * For appData this must be called before getRequest, because initFields reads userName.
     */
    public void setUserName(String userName)
    {
        this.userName = userName;
    }
}
