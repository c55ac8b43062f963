// 按id或name取页面元素
function findObj(n) {
  var x = document.getElementById(n);
  if (!x && document.getElementsByName(n).length > 0) x = document.getElementsByName(n)[0];
  return x;
}
