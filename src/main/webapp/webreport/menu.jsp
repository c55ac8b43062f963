<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" import="KD.IDP.webreport.*" %>
<html><head><title>报表目录</title>
<link href="styles.css" type="text/css" rel="stylesheet">
<script src="tree.js"></script></head>
<body>
<%= new ShowTree().HTMLGenerator(new BuildExecution().buildFileTree()) %>
<hr>
<a href="download.jsp" target="mainFrame">文件下载</a><br>
<a href="fresh.jsp" target="mainFrame">报表刷新</a>
</body></html>
