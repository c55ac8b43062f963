<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<html><head><title>上传成功</title>
<link href="styles.css" type="text/css" rel="stylesheet"></head>
<body>
<h3>上传成功</h3>
<a href="javascript:history.back()">返回</a>
</body></html>
