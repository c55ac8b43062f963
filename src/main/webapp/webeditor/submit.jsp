<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" import="KD.IDP.webeditor.*" %>
<%@ include file="check.jspf" %>
<%
	// 提交表格编辑的修改，或执行字段表、初始化表、应用数据的处理
	String op = request.getParameter("op");
	String tbType = request.getParameter("tbType");
	String treeInfo = request.getParameter("treeInfo");
	String appName = request.getParameter("appName");
	String date = request.getParameter("date");
	String code = null;
	if (op == null || op.equals("")) {
		ActionSubBean bean = tbType.equals("userList") ? new SubUser() : tbType.equals("groupList") ? new SubGrp()
				: tbType.equals("roleList") ? new SetRole() : new ActionSubBean();
		bean.setUserName(userName);
		boolean read = bean.getRequest(request);
		if (!read) {
			// 请求读取失败：不提交
		} else if (tbType.equals("userList")) {
			((SubUser) bean).subUser();
		} else if (tbType.equals("groupList")) {
			((SubGrp) bean).subGroup();
		} else if (tbType.equals("roleList")) {
			((SetRole) bean).subRole();
		} else if (tbType.equals("appList")) {
			bean.submitApp();
		} else {
			bean.submitValue();
		}
		code = read ? bean.getExecuteCode() : "-1";
	} else if (op.equals("refreshMeasure")) {
		code = new ActionSubBean().refreshMeasureList(appName);
	} else if (op.equals("rebuildUnit")) {
		SubmitApp submitApp = new SubmitApp();
		submitApp.setAppName(appName);
		submitApp.rebuildUnitTable();
		code = submitApp.getExecuteCode();
	} else if (op.equals("init")) {
		ActionSubBean bean = new ActionSubBean();
		bean.initData(appName, date);
		code = bean.getExecuteCode();
	} else if (op.equals("extend")) {
		TableEditorBean tableBean = new TableEditorBean();
		tableBean.initEditorBean("appData", appName);
		tableBean.initFields(appName, userName);
		ActionSubBean bean = new ActionSubBean();
		bean.extendData(appName, tableBean.getTime_colName(), tableBean.getAppTimeType(), request.getParameter("oldDate"), date);
		code = bean.getExecuteCode();
	}
	String back = "WebTableEditor.jsp?" + (treeInfo == null || treeInfo.equals("") ? "tbType=" + tbType : "location=" + treeInfo)
			+ (date == null ? "" : "&date=" + date);
%>
<html><head><title>提交</title>
<link href="styles.css" type="text/css" rel="stylesheet"></head>
<body>
<h3><%= code == null || code.equals("0") || code.matches("[1-9][0-9]*") ? "提交完成" : "提交失败" %></h3>
执行结果：<%= code %><br>
<a href="<%= back %>">返回</a>
</body></html>
