#!/bin/sh
# Puts the host files the servers name by fixed path in place: /data/users/osa/bin/serverkill and
# socketserv.sh (PV_Server's restart of the SocketServer) and /data/users/osa/bin/idp.conf
# (TimerTaskStart's settings), all linked to this IDP folder.
home=$(cd "$(dirname "$(readlink -f "$0")")/../../.." && pwd)
mkdir -p /data/users/osa/bin || exit 1
ln -sf "$home/stubs/bin/osa/serverkill" /data/users/osa/bin/serverkill
ln -sf "$home/stubs/bin/osa/socketserv.sh" /data/users/osa/bin/socketserv.sh
ln -sf "$home/idp.conf" /data/users/osa/bin/idp.conf
