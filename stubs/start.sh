#!/usr/bin/env bash
# Stand-in servers for local runs and tests (the real hosts cannot be reached here):
# uc_portal.py (user center + portal file store, http://127.0.0.1:${UC_PORT:-8089}) and
# oapi_sms.py (HTTPS stand-in of the DingTalk and Tencent Cloud SMS APIs, 127.0.0.1:${OAPI_PORT:-443}).
# Start: bash stubs/start.sh (from any directory; idempotent). Stop: bash stubs/stop.sh. Work files in stubs/run/.
set -euo pipefail
DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
RUN="$DIR/run"
UC_PORT="${UC_PORT:-8089}" OAPI_PORT="${OAPI_PORT:-443}"
export UC_PORT OAPI_PORT
mkdir -p "$RUN"

if [ ! -s "$RUN/cert.pem" ] || [ ! -s "$RUN/key.pem" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=oapi.dingtalk.com \
    -addext "subjectAltName=DNS:oapi.dingtalk.com,DNS:sms.tencentcloudapi.com" \
    -keyout "$RUN/key.pem" -out "$RUN/cert.pem" 2>/dev/null
  rm -f "$RUN/truststore.jks"
fi
if [ ! -s "$RUN/truststore.jks" ]; then
  keytool -importcert -noprompt -alias stand-in -file "$RUN/cert.pem" \
    -keystore "$RUN/truststore.jks" -storepass changeit >/dev/null 2>&1
fi

bash "$DIR/stop.sh"
start() {  # name, port, script arguments...
  local name=$1 port=$2; shift 2
  nohup python3 "$DIR/$name.py" "$@" > "$RUN/$name.log" 2>&1 < /dev/null &
  echo $! > "$RUN/$name.pid"
  for _ in $(seq 1 50); do
    kill -0 "$(cat "$RUN/$name.pid")" 2>/dev/null || { echo "start.sh: $name exited:" >&2; tail -5 "$RUN/$name.log" >&2; exit 1; }
    if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then
      sleep 0.3; kill -0 "$(cat "$RUN/$name.pid")" 2>/dev/null && return 0
    fi
    sleep 0.2
  done
  echo "start.sh: $name does not answer on port $port; see $RUN/$name.log" >&2; exit 1
}
start uc_portal "$UC_PORT" "$UC_PORT"
start oapi_sms "$OAPI_PORT" "$RUN/cert.pem" "$RUN/key.pem"

echo "stand-ins up: uc_portal http://127.0.0.1:$UC_PORT, oapi_sms https://127.0.0.1:$OAPI_PORT (log: $RUN/received.jsonl)"
echo "JVM flags: -Djdk.net.hosts.file=$DIR/hosts -Djavax.net.ssl.trustStore=$RUN/truststore.jks -Djavax.net.ssl.trustStorePassword=changeit"
