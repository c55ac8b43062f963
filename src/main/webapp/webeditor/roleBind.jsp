<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" import="KD.IDP.webeditor.*,java.util.ArrayList" %>
<%@ include file="check.jspf" %>
<%
	// 给用户赋予或取消角色
	if (request.getParameter("roleCount") != null) {
		RoleBinder binder = new RoleBinder();
		binder.getRequest(request);
		binder.subRoleBinding();
	}
	String user = request.getParameter("userName");
	KD.IDP.Service.DataBase.DBService db = DBManager.getDBService();
	ArrayList users = db.executeQueryA("select NAME from MAN_USER_LIST order by ID");
	db.closeConn();
	RoleSelector selector = new RoleSelector();
%>
<html><head><title>用户角色</title>
<link href="styles.css" type="text/css" rel="stylesheet"></head>
<body>
<h3>用户角色</h3>
<form action="roleBind.jsp" method="get">
用户 <select name="userName">
<% for (int i = 0; i < users.size(); i++) { String name = (String) ((ArrayList) users.get(i)).get(0); %>
<option <%= name.equals(user) ? "selected" : "" %>><%= name %></option>
<% } %></select>
<input type="submit" value="选择">
</form>
<% if (user != null) {
	ArrayList roleNames = selector.getAllRoleNames();
	ArrayList roleDescs = selector.getAllRoleDescs(); %>
<form action="roleBind.jsp" method="post">
<input type="hidden" name="userName" value="<%= user %>">
<input type="hidden" name="roleCount" value="<%= roleNames.size() %>">
<% for (int i = 0; i < roleNames.size(); i++) {
	String role = (String) roleNames.get(i);
	boolean has = selector.isUserRole(role, user); %>
<input type="hidden" name="role_<%= i %>" value="<%= role %>">
<input type="hidden" name="oldStatus_<%= i %>" value="<%= has ? role : "" %>">
<input type="checkbox" name="newStatus_<%= i %>" value="<%= role %>" <%= has ? "checked" : "" %>><%= role %> <%= roleDescs.get(i) %><br>
<% } %>
<input type="submit" value="保存">
</form>
<% } %>
</body></html>
