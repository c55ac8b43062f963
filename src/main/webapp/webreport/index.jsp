<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<html><head><title>报表门户</title></head>
<frameset cols="220,*">
  <frame name="leftFrame" src="menu.jsp">
  <frame name="mainFrame" src="download.jsp">
</frameset>
</html>
