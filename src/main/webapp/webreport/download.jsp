<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" import="KD.IDP.webreport.*,java.io.File" %>
<%
	// 下载目录中的文件
	String[] files = new File(FileStructure.getDownLoadPath()).list();
	if (files == null) files = new String[0];
	java.util.Arrays.sort(files);
%>
<html><head><title>文件下载</title>
<link href="styles.css" type="text/css" rel="stylesheet"></head>
<body>
<h3>文件下载</h3>
<% for (int i = 0; i < files.length; i++) { %>
<a href="download?fileUrl=<%= java.net.URLEncoder.encode(files[i], "GBK") %>&fileName=<%= java.net.URLEncoder.encode(files[i], "GBK") %>"><%= files[i] %></a><br>
<% } %>
</body></html>
