-- 本机作为定时器节点1：TimerExecute 按 WindowPack.getHostName() 取本机的定时任务；
-- 主机名取自 UTL_INADDR.GET_HOST_NAME（替身见 08-cognos.sql）
MERGE INTO IDP.mgr_timerserver (id, host_name) KEY (id) VALUES (1, UTL_INADDR.GET_HOST_NAME());
