<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" import="KD.IDP.webeditor.*,java.util.ArrayList" %>
<%@ include file="check.jspf" %>
<%
	// 位置参数为"root 组名"：组的说明与组内应用
	String location = request.getParameter("location");
	String groupName = location.split(" ")[1];
	GroupViewBean group = new GroupViewBean();
	group.setGroupName(groupName);
	ArrayList apps = ApplicationData.getAllAppAtGroup(groupName);
%>
<html><head><title><%= group.getAppDesc() %></title>
<link href="styles.css" type="text/css" rel="stylesheet"></head>
<body>
<h3><%= group.getAppDesc() %></h3>
<table border="1" cellspacing="0" cellpadding="4">
<tr><td class="clsCTFormLabel">应用</td><td class="clsCTFormLabel">说明</td></tr>
<% for (int i = 0; i < apps.size(); i++) {
	App app = (App) apps.get(i); %>
<tr><td><a href="WebTableEditor.jsp?location=root <%= groupName %> <%= app.getApp_Name().toLowerCase() %>"><%= app.getApp_Name() %></a></td>
<td><%= app.getApp_Descr() %></td></tr>
<% } %>
</table>
</body></html>
