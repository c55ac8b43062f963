<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%
	String reportName = request.getParameter("reportName");
	// 从报表页来时按GBK取回；校验失败回到本页时已按GBK取值
	if (reportName == null) reportName = "";
	else if (request.getCharacterEncoding() == null) reportName = new String(reportName.getBytes("iso-8859-1"), "gb2312");
	String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
	String startDate = request.getParameter("startDate") == null ? today : request.getParameter("startDate");
	String endDate = request.getParameter("endDate") == null ? today : request.getParameter("endDate");
%>
<html><head><title>报表刷新</title>
<link href="styles.css" type="text/css" rel="stylesheet"></head>
<body>
<h3>报表刷新</h3>
<font color="red"><html:errors/></font>
<form action="fresh.do" method="post">
报表名 <input type="text" name="reportName" value="<%= reportName %>"><br>
开始日期 <input type="text" name="startDate" value="<%= startDate %>">
结束日期 <input type="text" name="endDate" value="<%= endDate %>">（yyyy-MM-dd）<br>
<input type="checkbox" name="isAllFresh" value="yes">全部刷新<br>
<input type="submit" value="刷新">
</form>
</body></html>
