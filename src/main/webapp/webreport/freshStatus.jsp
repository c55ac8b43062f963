<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" import="KD.IDP.webreport.FreshThread" %>
<%
	// 会话中的刷新线程：每秒查看一次进度
	FreshThread status = (FreshThread) session.getAttribute("status");
	boolean complete = status == null || status.isComplete();
%>
<html><head><title>刷新进度</title>
<% if (!complete) { %><meta http-equiv="refresh" content="1;url=freshStatus.jsp"><% } %>
<link href="styles.css" type="text/css" rel="stylesheet"></head>
<body>
<h3>报表刷新</h3>
<% if (status == null) { %>
没有刷新任务
<% } else { %>
<table border="1" cellspacing="0" width="300"><tr><td>
<div style="background:#3366cc;width:<%= status.getPercent() %>%">&nbsp;</div></td></tr></table>
<%= status.getPercent() %>% <%= complete ? "刷新完成" : "正在刷新……" %>
<% } %>
</body></html>
