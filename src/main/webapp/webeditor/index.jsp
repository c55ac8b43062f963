<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="check.jspf" %>
<html><head><title>网页编辑</title></head>
<frameset cols="240,*">
  <frame name="leftFrame" src="tree.jsp">
  <frame name="mainFrame" src="modifyPwd.jsp">
</frameset>
</html>
