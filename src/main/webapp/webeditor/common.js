// 按id或name取页面元素
function findObj(n) {
  var x = document.getElementById(n);
  if (!x && document.getElementsByName(n).length > 0) x = document.getElementsByName(n)[0];
  return x;
}

// 组的勾选：勾选或取消组内全部应用
function checkAllChild(obj, checked) {
  var boxes = obj.getElementsByTagName("input");
  for (var i = 0; i < boxes.length; i++) {
    if (boxes[i].type == "checkbox") boxes[i].checked = checked;
  }
}

// 应用的勾选：取消应用时同时取消其只读
function checkFather(box) {
  if (!box.checked) {
    var readOnly = findObj(box.name.replace("appCheck", "readOnly"));
    if (readOnly) readOnly.checked = false;
  }
}

// 只读的勾选：只读的应用须先有权限
function readOnlyFeedBack(box) {
  if (box.checked) {
    var app = findObj(box.name.replace("readOnly", "appCheck"));
    if (app) app.checked = true;
  }
}

// 同一行中的单元格：name为 <前缀>_<列>_<行>
function rowOf(obj) {
  var parts = obj.name.split("_");
  return parts[parts.length - 1];
}

// 内数据源中与各因素值相符的记录的映射列值；数据源输入为 <数据源>_<列>_<序号> 与 <数据源>_count
function dataSourceValue(dataSource, mapName, row, factorNames, factorMaps) {
  var count = findObj(dataSource + "_count");
  if (!count) return null;
  for (var i = 0; i < parseInt(count.value); i++) {
    var same = true;
    for (var j = 0; j < factorNames.length; j++) {
      var factor = findObj(factorNames[j] + "_" + row);
      var value = findObj(dataSource + "_" + factorMaps[j] + "_" + i);
      if (!factor || !value || factor.value != value.value) same = false;
    }
    if (same) return findObj(dataSource + "_" + mapName + "_" + i).value;
  }
  return null;
}

// 客户端计算：按因素列从数据源取值填入目标列
function freshValue(obj, dataSource, targetName, mapName, factorNames, factorMaps) {
  var row = rowOf(obj);
  var value = dataSourceValue(dataSource, mapName, row, factorNames, factorMaps);
  var target = findObj(targetName + "_" + row);
  if (target && value != null) target.value = value;
}

// 客户端计算：目标为隐藏列（<列名>_param_<列>_<行>）
function freshHiddenValue(obj, dataSource, targetName, mapName, factorNames, factorMaps) {
  var row = rowOf(obj);
  var value = dataSourceValue(dataSource, mapName, row, factorNames, factorMaps);
  var inputs = document.getElementsByTagName("input");
  for (var i = 0; i < inputs.length; i++) {
    var n = inputs[i].name;
    if (value != null && n.indexOf(targetName + "_param_") == 0 && rowOf(inputs[i]) == row) inputs[i].value = value;
  }
}

// 表格编辑：增加一行（复制模板行，单元格名为 table_<列>_<新行号>）
function addRow() {
  var rows = findObj("newRows");
  var r = parseInt(rows.value);
  var tr = findObj("templateRow").cloneNode(true);
  tr.id = "";
  tr.style.display = "";
  var inputs = tr.getElementsByTagName("*");
  for (var i = 0; i < inputs.length; i++) {
    if (inputs[i].name && inputs[i].name.indexOf("tpl_") == 0) inputs[i].name = inputs[i].name.substring(4) + "_" + r;
  }
  findObj("dataTable").appendChild(tr);
  rows.value = r + 1;
}

// 表格编辑：删除一行（提交时该行不再出现）
function delRow(button) {
  var tr = button.parentNode.parentNode;
  tr.parentNode.removeChild(tr);
}
