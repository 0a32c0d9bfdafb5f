#!/usr/bin/env bash
# Stops the stand-in servers that stubs/start.sh started (pids in stubs/run/*.pid). Usage: bash stubs/stop.sh
RUN="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)/run"
for name in uc_portal oapi_sms; do
  pid=$(cat "$RUN/$name.pid" 2>/dev/null) || continue
  if grep -qa "$name.py" "/proc/$pid/cmdline" 2>/dev/null; then  # still ours, not a reused pid
    kill "$pid"
    for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
  fi
  rm -f "$RUN/$name.pid"
done
