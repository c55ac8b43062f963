<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" import="KD.IDP.webreport.*,java.util.Calendar" %>
<%
	// 位置参数为"root 报表类 报表名"，页面按GBK提交
	String location = new String(request.getParameter("location").getBytes("iso-8859-1"), "gb2312");
	String[] nodes = location.split(" ");
	String reportName = StringOperation.swapWithSpace(nodes[2]);
	String[] docTypes = FileStructure.getDocTypes();
	Calendar now = Calendar.getInstance();
%>
<html><head><title><%= reportName %></title>
<link href="styles.css" type="text/css" rel="stylesheet"></head>
<body>
<h3><%= nodes[1] %>：<%= reportName %></h3>
<p><%= new FileStructure().getDescr(nodes[1], reportName) %></p>
<%! String options(int from, int to, int selected) {
	StringBuffer s = new StringBuffer();
	for (int i = from; i <= to; i++) {
		String v = i < 10 ? "0" + i : "" + i;
		s.append("<option value=\"" + v + "\"" + (i == selected ? " selected" : "") + ">" + v + "</option>");
	}
	return s.toString();
} %>
<form action="daypop" method="get" target="_blank">
<input type="hidden" name="location" value="<%= location %>">
<select name="year"><%= options(now.get(Calendar.YEAR) - 5, now.get(Calendar.YEAR), now.get(Calendar.YEAR)) %></select>年
<select name="month"><%= options(1, 12, now.get(Calendar.MONTH) + 1) %></select>月
<select name="day"><%= options(1, 31, now.get(Calendar.DAY_OF_MONTH)) %></select>日
<select name="docType"><% for (int i = 0; i < docTypes.length; i++) { %><option><%= docTypes[i] %></option><% } %></select>
<input type="submit" value="打开报表">
</form>
<hr>
<form action="upload.do" method="post" enctype="multipart/form-data">
<input type="hidden" name="location" value="<%= location %>">
<select name="yearParm"><%= options(now.get(Calendar.YEAR) - 5, now.get(Calendar.YEAR), now.get(Calendar.YEAR)) %></select>年
<select name="monthParm"><%= options(1, 12, now.get(Calendar.MONTH) + 1) %></select>月
<select name="dayParm"><%= options(1, 31, now.get(Calendar.DAY_OF_MONTH)) %></select>日
<select name="docType"><% for (int i = 0; i < docTypes.length; i++) { %><option><%= docTypes[i] %></option><% } %></select>
<input type="file" name="file">
<input type="submit" value="上传报表">
</form>
<hr>
<form action="fresh.jsp" method="get">
<input type="hidden" name="reportName" value="<%= reportName %>">
<input type="submit" value="刷新报表">
</form>
</body></html>
