#!/usr/bin/env bash
# Starts the network-share servers that the share tests (ui.samba/ftp/nfs/webdav, streamserver)
# use, on loopback only, from Debian's packages (installed when missing). Idempotent: a server
# that already answers is left running. Each serves $BASE/data:
#   movies/sample.mp4 (300000 bytes of a known pattern), movies/sample.srt, sample.nfo, notes.txt,
#   and an empty folder tv/ beside movies/ (a second row in the share lists)
#   Samba   smb://127.0.0.2/media (guest) and /secure (shareuser/sharepass); SMB1 (NT1) and up
#   FTP     127.0.0.1:2121 ftpuser/ftppass (pyftpdlib)
#   WebDAV  http://127.0.0.1:18081/ davuser/davpass (rclone serve webdav)
#   NFS     127.0.0.1, NFSv3 export $BASE/data (nfs-ganesha VFS, insecure ports) with rpcbind
set -uo pipefail
BASE=${SHARES_BASE:-/tmp/videoposter-shares}
mkdir -p "$BASE/data/movies" "$BASE/data/tv" "$BASE/secure" "$BASE/samba"/{private,lock,state,cache,pid,log} "$BASE/ganesha"

need=()
command -v smbd >/dev/null || need+=(samba)
[ -f /usr/lib/python3/dist-packages/pyftpdlib/__init__.py ] || need+=(python3-pyftpdlib)
command -v rclone >/dev/null || need+=(rclone)
command -v ganesha.nfsd >/dev/null || need+=(nfs-ganesha nfs-ganesha-vfs)
command -v rpcbind >/dev/null || need+=(rpcbind)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -q >/dev/null
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends "${need[@]}" >/dev/null
fi

# test data
if [ ! -f "$BASE/data/movies/sample.mp4" ]; then
  /usr/bin/python3 -c "import sys; sys.stdout.buffer.write(bytes(i % 251 for i in range(300000)))" > "$BASE/data/movies/sample.mp4"
fi
printf '1\n00:00:01,000 --> 00:00:02,000\nHello\n' > "$BASE/data/movies/sample.srt"
echo notes > "$BASE/data/movies/notes.txt"
printf '<movie><title>Sample</title></movie>\n' > "$BASE/data/movies/sample.nfo"
cp -f "$BASE/data/movies/sample.mp4" "$BASE/secure/secret.mp4"
chmod -R a+rwX "$BASE/data" "$BASE/secure"

listening() { # host port
  (exec 3<>"/dev/tcp/$1/$2") 2>/dev/null
}

# Samba
if ! listening 127.0.0.2 445; then
  cat > "$BASE/samba/smb.conf" <<EOF
[global]
  workgroup = WORKGROUP
  server role = standalone server
  interfaces = 127.0.0.2/8
  bind interfaces only = yes
  smb ports = 445
  disable netbios = yes
  server min protocol = NT1
  ntlm auth = yes
  map to guest = Bad User
  guest account = nobody
  load printers = no
  printing = bsd
  printcap name = /dev/null
  disable spoolss = yes
  passdb backend = tdbsam:$BASE/samba/private/passdb.tdb
  private dir = $BASE/samba/private
  lock directory = $BASE/samba/lock
  state directory = $BASE/samba/state
  cache directory = $BASE/samba/cache
  pid directory = $BASE/samba/pid
  log file = $BASE/samba/log/smbd.log
[media]
  path = $BASE/data
  guest ok = yes
  read only = no
  force user = root
[secure]
  path = $BASE/secure
  valid users = shareuser
  read only = no
  force user = root
EOF
  id shareuser >/dev/null 2>&1 || useradd -M -s /usr/sbin/nologin shareuser
  printf 'sharepass\nsharepass\n' | smbpasswd -c "$BASE/samba/smb.conf" -s -a shareuser >/dev/null
  smbd -D -s "$BASE/samba/smb.conf"
fi

# FTP
if ! listening 127.0.0.1 2121; then
  setsid nohup /usr/bin/python3 -m pyftpdlib -i 127.0.0.1 -p 2121 -w -d "$BASE/data" -u ftpuser -P ftppass \
    > "$BASE/ftp.log" 2>&1 < /dev/null &
fi

# WebDAV
if ! listening 127.0.0.1 18081; then
  setsid nohup rclone serve webdav "$BASE/data" --addr 127.0.0.1:18081 --user davuser --pass davpass \
    > "$BASE/webdav.log" 2>&1 < /dev/null &
fi

# NFS (rpcbind, then ganesha)
if ! listening 127.0.0.1 111; then
  rpcbind
fi
if ! listening 127.0.0.1 2049; then
  cat > "$BASE/ganesha/ganesha.conf" <<EOF
NFS_CORE_PARAM {
  Protocols = 3;
  Bind_addr = 127.0.0.1;
  Enable_NLM = false;
  Enable_RQUOTA = false;
}
NFSV4 { Graceless = true; }
EXPORT {
  Export_Id = 1;
  Path = $BASE/data;
  Pseudo = /export;
  Protocols = 3;
  Transports = TCP;
  Access_Type = RW;
  Squash = No_Root_Squash;
  SecType = sys;
  PrivilegedPort = false;
  FSAL { Name = VFS; }
}
EOF
  ganesha.nfsd -f "$BASE/ganesha/ganesha.conf" -L "$BASE/ganesha/ganesha.log" -p "$BASE/ganesha/ganesha.pid" -N NIV_EVENT
fi

# wait (bounded) until each answers
for hp in 127.0.0.2:445 127.0.0.1:2121 127.0.0.1:18081 127.0.0.1:2049; do
  for _ in $(seq 1 50); do listening "${hp%:*}" "${hp#*:}" && break; sleep 0.2; done
  listening "${hp%:*}" "${hp#*:}" || echo "shares-servers: nothing answers on $hp" >&2
done
exit 0
