<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" import="KD.IDP.webeditor.*" %>
<%@ include file="check.jspf" %>
<%
	String message = "";
	if (request.getParameter("newpwd") != null) {
		ModifyPwd modify = new ModifyPwd();
		modify.getRequest(request);
		modify.setUsername(userName);
		modify.setOldPasswd(ActionSubBean.getGbk(modify.getOldPasswd()));
		modify.setNewPasswd(ActionSubBean.getGbk(modify.getNewPasswd()));
		message = modify.updatePasswd();
	}
%>
<html><head><title>修改密码</title>
<link href="styles.css" type="text/css" rel="stylesheet"></head>
<body>
<h3>修改密码：<%= userName %></h3>
<font color="red"><%= message %></font>
<form action="modifyPwd.jsp" method="post">
原密码 <input type="password" name="oldpwd"><br>
新密码 <input type="password" name="newpwd"><br>
<input type="submit" value="修改">
</form>
</body></html>
