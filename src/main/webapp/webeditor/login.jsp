<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" import="KD.IDP.webeditor.*" %>
<%
	String message = "";
	if (request.getParameter("username") != null) {
		LoginBean login = new LoginBean();
		String username = ActionSubBean.getGbk(request.getParameter("username"));
		login.setUsername(username);
		login.setPasswd(ActionSubBean.getGbk(request.getParameter("passwd")));
		if (login.excute()) {
			session.setAttribute("userName", username);
			session.setAttribute("userRole", login.getRole());
			response.sendRedirect("index.jsp");
			return;
		}
		message = "用户名或密码错误";
	}
%>
<html><head><title>网页编辑 登录</title>
<link href="styles.css" type="text/css" rel="stylesheet"></head>
<body>
<h3>网页编辑 登录</h3>
<font color="red"><%= message %></font>
<form action="login.jsp" method="post">
用户名 <input type="text" name="username"><br>
密　码 <input type="password" name="passwd"><br>
<input type="submit" value="登录">
</form>
</body></html>
