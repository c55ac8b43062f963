<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" import="KD.IDP.webeditor.*,java.util.ArrayList" %>
<%@ include file="check.jspf" %>
<%!
	// 单元格的显示值
	String cellText(Object cell) {
		if (cell instanceof ArrayList) cell = ((ArrayList) cell).get(0);
		return cell == null ? "" : cell.toString();
	}
	String html(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%>
<%
	// 树上的位置"root 组 应用[ measure|unit]"给出应用与表类别；管理表由tbType给出
	String location = request.getParameter("location");
	String tbType = request.getParameter("tbType");
	String appName = "";
	if (location != null && !location.equals("")) {
		String[] nodes = location.split(" ");
		appName = nodes[2].toUpperCase();
		tbType = nodes.length > 3 ? nodes[3] : "appData";
	} else {
		location = "";
	}
	String date = request.getParameter("date");
	if (date == null || date.equals("")) date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
	String field = request.getParameter("field");
	String value = request.getParameter("value") == null ? "" : ActionSubBean.getGbk(request.getParameter("value"));

	TableEditorBean tableBean = new TableEditorBean();
	tableBean.initEditorBean(tbType, appName);
	boolean appData = tbType.equals("appData");
	boolean readOnly = false;
	boolean canInsert = true;
	boolean canDelete = true;
	ArrayList colNames;
	ArrayList data;
	if (appData) {
		tableBean.initFields(appName, userName);
		colNames = tableBean.getNonHiddenColNames();
		readOnly = !isAdmin && new ApplicationData().getUserReadOnly(userName, appName);
		canInsert = tableBean.isAllowd_insert() && !readOnly;
		canDelete = tableBean.isAllowd_delete() && !readOnly;
		if (field != null && !field.equals("")) {
			data = tableBean.getDataAdvancedSelect(tableBean.getField(field), value);
		} else {
			data = tableBean.getDataWhere(date);
		}
	} else {
		colNames = tableBean.getColumNames();
		data = tableBean.getDataWhere(date);
	}
	boolean timed = appData && !tableBean.getAppTimeType().equals("NOON");
	String title = appData ? tableBean.getAppDesc() : tbType.equals("measure") ? appName + " 字段表"
			: tbType.equals("unit") ? appName + " 初始化表" : tableBean.getTBName();
%>
<html><head><title><%= title %></title>
<link href="styles.css" type="text/css" rel="stylesheet">
<script src="common.js"></script></head>
<body>
<h3><%= title %></h3>
<% if (appData) { %>
<form action="WebTableEditor.jsp" method="get">
<input type="hidden" name="location" value="<%= html(location) %>">
<% if (timed) { %>日期 <input type="text" name="date" value="<%= date %>"><% } %>
<select name="field"><option value="">全部</option>
<% for (int c = 0; c < colNames.size(); c++) { String col = (String) colNames.get(c); %>
<option value="<%= col %>" <%= col.equals(field) ? "selected" : "" %>><%= html(tableBean.getDescr(col)) %></option>
<% } %></select>
<input type="text" name="value" value="<%= html(value) %>">
<input type="submit" value="查询">
</form>
<% if (timed && !readOnly) { %>
<form action="submit.jsp" method="post">
<input type="hidden" name="treeInfo" value="<%= html(location) %>">
<input type="hidden" name="tbType" value="appData"><input type="hidden" name="appName" value="<%= appName %>">
<input type="hidden" name="date" value="<%= date %>">
<button type="submit" name="op" value="init">初始化<%= date %></button>
参考日期 <input type="text" name="oldDate"><button type="submit" name="op" value="extend">参考初始化</button>
</form>
<% } %>
<% } else if (tbType.equals("measure") || tbType.equals("unit")) { %>
<form action="submit.jsp" method="post">
<input type="hidden" name="treeInfo" value="<%= html(location) %>">
<input type="hidden" name="tbType" value="<%= tbType %>"><input type="hidden" name="appName" value="<%= appName %>">
<% if (tbType.equals("measure")) { %><button type="submit" name="op" value="refreshMeasure">从数据表刷新字段</button>
<% } else { %><button type="submit" name="op" value="rebuildUnit">从数据表重建初始化表</button><% } %>
</form>
<% } %>

<form action="submit.jsp" method="post">
<input type="hidden" name="treeInfo" value="<%= html(location) %>">
<input type="hidden" name="tbType" value="<%= tbType %>">
<input type="hidden" name="appName" value="<%= appName %>">
<input type="hidden" name="date" value="<%= date %>">
<input type="hidden" name="tbColCount" value="<%= colNames.size() %>">
<input type="hidden" name="oldRows" value="<%= data.size() %>">
<input type="hidden" name="oldCols" value="<%= colNames.size() %>">
<input type="hidden" name="newRows" value="<%= data.size() %>">
<input type="hidden" name="newCols" value="<%= colNames.size() %>">
<%	// 内数据源的值，供客户端计算
	ArrayList inputs = tableBean.getAllDataInput();
	for (int i = 0; i < inputs.size(); i++) { JspPageInput input = (JspPageInput) inputs.get(i); %>
<input type="hidden" name="<%= input.getName() %>" value="<%= html(input.getValue()) %>">
<% } %>
<table border="1" cellspacing="0" cellpadding="2">
<thead><tr>
<% for (int c = 0; c < colNames.size(); c++) { String col = (String) colNames.get(c); %>
<td class="clsCTFormLabel"><%= html(appData ? tableBean.getDescr(col) : col) %></td>
<% } %><td></td></tr></thead>
<tbody id="dataTable">
<%	// 模板行（隐藏）与数据行
	StringBuffer oldValues = new StringBuffer();
	for (int r = -1; r < data.size(); r++) {
		ArrayList row = r < 0 ? null : (ArrayList) data.get(r);
		String suffix = r < 0 ? "" : "_" + r; %>
<tr<%= r < 0 ? " id=\"templateRow\" style=\"display:none\"" : "" %>>
<%		for (int c = 0; c < colNames.size(); c++) {
			String col = (String) colNames.get(c);
			Object cell = row == null ? null : row.get(c);
			String text = row == null ? (appData ? (col.equals(tableBean.getTime_colName()) ? date : tableBean.getDefaultValue(col)) : "") : cellText(cell);
			String name = (r < 0 ? "tpl_table_" : "table_") + c + suffix;
			boolean fieldReadOnly = readOnly || (appData && tableBean.getFieldReadOnly(col));
			ArrayList items = appData ? tableBean.getItems(col) : new ArrayList();
			if (appData && items.size() == 0 && tableBean.hasRelItems(col)) {
				items = row == null ? tableBean.getDefaultItems(col) : tableBean.getRelItems(col, row);
			}
			String event = appData ? tableBean.getJavaScriptEventStr(col) : ""; %>
<td>
<%			if (items.size() > 0 && !fieldReadOnly) { %>
<select name="<%= name %>" onchange="<%= html(event) %>">
<%				for (int i = 0; i < items.size(); i++) { String item = items.get(i).toString(); %>
<option <%= item.equals(text) ? "selected" : "" %>><%= html(item) %></option>
<%				} %></select>
<%			} else { %>
<input type="text" name="<%= name %>" value="<%= html(text) %>" <%= fieldReadOnly ? "readonly" : "" %> onchange="<%= html(event) %>">
<%			}
			if (cell instanceof ArrayList) {
				// 分开显示的列：其余的值放在隐藏的参数列
				ArrayList params = tableBean.getMathodParamNonHidden(c, "VIEW_DIFF");
				for (int k = 0; k < params.size(); k++) { %>
<input type="hidden" name="<%= params.get(k) %>_param_<%= c %>_<%= r %>" value="<%= html(cellText(((ArrayList) cell).get(k + 1))) %>">
<%				}
			}
			if (r >= 0) {
				// 修改前的值放在表格之外，删除行时仍然提交
				oldValues.append("<input type=\"hidden\" name=\"old_" + c + "_" + r + "\" value=\""
						+ html(cell instanceof ArrayList ? cell.toString() : text) + "\">\n");
			} %>
</td>
<%		} %>
<td><% if (canDelete) { %><input type="button" value="删除" onclick="delRow(this)"><% } %></td>
</tr>
<%	} %>
</tbody>
</table>
<%= oldValues %><% if (canInsert) { %><input type="button" value="增加" onclick="addRow()"><% } %>
<% if (!readOnly) { %><input type="submit" value="提交"><% } %>
</form>
</body></html>
