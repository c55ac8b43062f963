<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" import="KD.IDP.webeditor.*" %>
<%@ include file="check.jspf" %>
<html><head><title>应用</title>
<link href="styles.css" type="text/css" rel="stylesheet">
<script src="common.js"></script></head>
<body>
<b><%= userName %></b> <a href="logout.jsp" target="_top">退出</a>
<hr>
<% if (isAdmin) { %>
<a href="WebTableEditor.jsp?tbType=appList" target="mainFrame">应用管理</a><br>
<a href="WebTableEditor.jsp?tbType=groupList" target="mainFrame">应用组管理</a><br>
<a href="WebTableEditor.jsp?tbType=userList" target="mainFrame">用户管理</a><br>
<a href="WebTableEditor.jsp?tbType=roleList" target="mainFrame">角色管理</a><br>
<a href="newApp.jsp" target="mainFrame">新建应用</a><br>
<a href="roleBind.jsp" target="mainFrame">用户角色</a><br>
<a href="privs.jsp" target="mainFrame">角色权限</a><br>
<a href="modifyPwd.jsp" target="mainFrame">修改密码</a>
<hr><b>数据维护</b>
<%= new ShowTree().HTMLGenerator(new BuildYourTree().buildAdminTree()) %>
<hr><b>字段表</b>
<%= new ShowTree().HTMLGenerator(new BuildYourTree().buildMaintaiTree()) %>
<hr><b>初始化表</b>
<%= new ShowTree().HTMLGenerator(new BuildYourTree().buildIDTree()) %>
<% } else { %>
<a href="modifyPwd.jsp" target="mainFrame">修改密码</a>
<hr><b>数据维护</b>
<%= new ShowTree().HTMLGenerator(new BuildYourTree().buildUserTree(userName)) %>
<hr><b>初始化表</b>
<%= new ShowTree().HTMLGenerator(new BuildYourTree().buildUserIDTree(userName)) %>
<% } %>
</body></html>
