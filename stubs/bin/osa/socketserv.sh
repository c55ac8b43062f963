#!/bin/sh
# Stand-in for the host script /data/users/osa/bin/socketserv.sh that PV_Server runs to restart this
# node's SocketServer: starts it in the background from the IDP folder this script belongs to and
# keeps its process id in data/socketserver.pid for serverkill.
home=$(cd "$(dirname "$(readlink -f "$0")")/../../.." && pwd)
cd "$home" || exit 1
mkdir -p data log
nohup bin/idp KD.IDP.Service.SocketServer 1 >> log/socketserv.out 2>&1 &
echo $! > data/socketserver.pid
