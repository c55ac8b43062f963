<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" import="KD.IDP.webeditor.*,java.util.ArrayList" %>
<%@ include file="check.jspf" %>
<%
	// 新建应用：应用表中一行、字段表与初始化表
	SubmitApp submitApp = null;
	if (request.getParameter("appName") != null) {
		submitApp = new SubmitApp();
		submitApp.getRequest(request);
		submitApp.makeApp();
		if (submitApp.getFinalResult().equals("0")) {
			submitApp.rebuildUnitTable();
		}
	}
	ArrayList groups = new ApplicationData().getAllGroupData();
%>
<html><head><title>新建应用</title>
<link href="styles.css" type="text/css" rel="stylesheet"></head>
<body>
<h3>新建应用</h3>
<% if (submitApp != null) { %>
<font color="red"><%= submitApp.getFinalResult().equals("0") ? "应用已建立" : submitApp.getFinalResult() %></font><br>
<a href="WebTableEditor.jsp?location=<%= submitApp.getMeasureTreeInfo() %>">字段表</a>
<a href="WebTableEditor.jsp?location=<%= submitApp.getUnitTreeInfo() %>">初始化表</a>
<hr>
<% } %>
<form action="newApp.jsp" method="post">
应用名 <input type="text" name="appName"><br>
说明 <input type="text" name="appDesc"><br>
数据表用户 <input type="text" name="userName" value="IDP"><br>
数据表 <input type="text" name="tbName"><br>
应用组 <select name="groupName">
<% for (int i = 0; i < groups.size(); i++) { Group group = (Group) groups.get(i); %>
<option value="<%= group.getGroup_name() %>"><%= group.getGroup_desc() %></option>
<% } %></select><br>
<input type="submit" value="建立">
</form>
</body></html>
