<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" import="KD.IDP.webreport.*,java.util.ArrayList" %>
<%
	// 位置参数为"root 报表类"：列出该类的各报表及其说明
	String location = new String(request.getParameter("location").getBytes("iso-8859-1"), "gb2312");
	String folderName = location.split(" ")[1];
	ArrayList pieces = new FileStructure().getNodeList(folderName, "month");
%>
<html><head><title><%= folderName %></title>
<link href="styles.css" type="text/css" rel="stylesheet"></head>
<body>
<h3><%= folderName %></h3>
<table border="1" cellspacing="0" cellpadding="4">
<tr><td class="clsCTFormLabel">报表</td><td class="clsCTFormLabel">说明</td></tr>
<% for (int i = 0; i < pieces.size(); i++) {
	ReportPice piece = (ReportPice) pieces.get(i); %>
<tr><td><a href="<%= piece.getPageName() %>?location=<%= piece.getLocation() %>"><%= piece.getName() %></a></td>
<td><%= piece.getDescr() %></td></tr>
<% } %>
</table>
</body></html>
