#!/usr/bin/env bash
# Starts Debian's prosody on 127.0.0.1 with prosody.cfg.lua beside this script, its data, pid and
# certificate folders in $PROSODY_DIR (default: $TMPDIR/prosody-stub), on a free port (or $PROSODY_PORT),
# waits until the port answers and prints it; the port is also kept in $PROSODY_DIR/port, where the
# stubs' PcClient and the tests read it. Does nothing but print the port when that prosody already runs.
# Stop it with: kill "$(cat "$PROSODY_DIR/prosody.pid")"
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
export PROSODY_DIR="${PROSODY_DIR:-${TMPDIR:-/tmp}/prosody-stub}"
mkdir -p "$PROSODY_DIR/data" "$PROSODY_DIR/certs"
answers() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
if [ -f "$PROSODY_DIR/prosody.pid" ] && [ -f "$PROSODY_DIR/port" ] && kill -0 "$(cat "$PROSODY_DIR/prosody.pid")" 2>/dev/null \
	&& answers "$(cat "$PROSODY_DIR/port")"; then
	cat "$PROSODY_DIR/port"
	exit 0
fi
PROSODY_PORT="${PROSODY_PORT:-$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')}"
sed -e "s|@DIR@|$PROSODY_DIR|g" -e "s|@PORT@|$PROSODY_PORT|g" "$here/prosody.cfg.lua" >"$PROSODY_DIR/prosody.cfg.lua"
prosody --config "$PROSODY_DIR/prosody.cfg.lua" -F >"$PROSODY_DIR/stdout.log" 2>&1 &
pid=$!
echo "$pid" >"$PROSODY_DIR/prosody.pid"
for _ in $(seq 100); do
	if answers "$PROSODY_PORT"; then
		echo "$PROSODY_PORT" >"$PROSODY_DIR/port"
		echo "$PROSODY_PORT"
		exit 0
	fi
	kill -0 "$pid" 2>/dev/null || break
	sleep 0.1
done
kill "$pid" 2>/dev/null || true
echo "prosody did not start; see $PROSODY_DIR" >&2
cat "$PROSODY_DIR/stdout.log" >&2 || true
exit 1

