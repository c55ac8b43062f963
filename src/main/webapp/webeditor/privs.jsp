<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" import="KD.IDP.webeditor.*,java.util.ArrayList" %>
<%@ include file="check.jspf" %>
<%
	// 角色的应用权限与只读
	if (request.getParameter("roleCount") != null) {
		PrivBinder binder = new PrivBinder();
		binder.getRequest(request);
		binder.subPrivsBinding();
	}
	String role = request.getParameter("roleName");
	ArrayList roleNames = new RoleSelector().getAllRoleNames();
%>
<html><head><title>角色权限</title>
<link href="styles.css" type="text/css" rel="stylesheet">
<script src="common.js"></script></head>
<body>
<h3>角色权限</h3>
<form action="privs.jsp" method="get">
角色 <select name="roleName">
<% for (int i = 0; i < roleNames.size(); i++) { String name = (String) roleNames.get(i); %>
<option <%= name.equals(role) ? "selected" : "" %>><%= name %></option>
<% } %></select>
<input type="submit" value="选择">
</form>
<% if (role != null) {
	String tree; int roleCount;
	synchronized (ShowTree.class) { tree = new ShowTree().HTMLGenerator(new BuildYourTree().buildCheckTree(), true, role); roleCount = ShowTree.appCount; } %>
<form action="privs.jsp" method="post">
<input type="hidden" name="roleName" value="<%= role %>">
<input type="hidden" name="roleCount" value="<%= roleCount %>">
应用 / 只读
<%= tree %>
<input type="submit" value="保存">
</form>
<% } %>
</body></html>
