<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<html><head><title>刷新失败</title>
<link href="styles.css" type="text/css" rel="stylesheet"></head>
<body>
<h3>刷新失败</h3>
日期格式应为yyyy-MM-dd。<a href="fresh.jsp">返回</a>
</body></html>
