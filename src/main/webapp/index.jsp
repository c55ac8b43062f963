<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<html><head><title>IDP</title></head>
<body>
<h3>IDP 综合数据平台</h3>
<ul>
<li><a href="webreport/index.jsp">报表门户</a></li>
<li><a href="webeditor/login.jsp">网页编辑</a></li>
</ul>
</body></html>
