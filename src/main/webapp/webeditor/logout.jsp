<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<% session.invalidate(); response.sendRedirect("login.jsp"); %>
