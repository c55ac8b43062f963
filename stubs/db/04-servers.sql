-- 本机作为定时器节点1：TimerExecute 按 WindowPack.getHostName() 取本机的定时任务，
-- 主机名只能在建库的机器上得到
CREATE ALIAS IF NOT EXISTS IDP.LOCAL_HOST_NAME AS $$
String localHostName() throws Exception {
    return java.net.InetAddress.getLocalHost().getHostName();
}
$$;
MERGE INTO IDP.mgr_timerserver (id, host_name) KEY (id) VALUES (1, IDP.LOCAL_HOST_NAME());
