<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<html><head><title>上传失败</title>
<link href="styles.css" type="text/css" rel="stylesheet"></head>
<body>
<h3>上传失败</h3>
请选择文件，文件的扩展名须与所选格式相同。<a href="javascript:history.back()">返回</a>
</body></html>
