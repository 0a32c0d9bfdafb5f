#!/usr/bin/env python3
"""Stand-in for the XXL-JOB admin, which is not run here: triggers one job handler of the
service's executor with its param through the executor's /run, then prints the job's log through
/log until the run ends.

    python3 stubs/xxl_admin.py HANDLER [PARAM]
    e.g. python3 stubs/xxl_admin.py sendMsgXxlJob '{"tenantCode":"","sendId":"s1"}'

XXL_EXECUTOR (default http://127.0.0.1:9999) and XXL_TOKEN (default msg-token) match the
xxl.job settings of application.yml."""
import json, os, sys, time, urllib.request

EXECUTOR = os.environ.get("XXL_EXECUTOR", "http://127.0.0.1:9999")
TOKEN = os.environ.get("XXL_TOKEN", "msg-token")
END = "xxl-job job execute end"


def call(path, body):
    req = urllib.request.Request(EXECUTOR + path, json.dumps(body).encode(), method="POST",
                                 headers={"Content-Type": "application/json", "XXL-JOB-ACCESS-TOKEN": TOKEN})
    with urllib.request.urlopen(req, timeout=30) as rsp:
        return json.loads(rsp.read())


def main():
    if len(sys.argv) < 2:
        sys.exit(__doc__)
    handler, param = sys.argv[1], (sys.argv[2] if len(sys.argv) > 2 else "")
    log_id, log_time = int(time.time() * 1000) % 2_000_000_000, int(time.time() * 1000)
    result = call("/run", {"jobId": 1, "executorHandler": handler, "executorParams": param,
                           "executorBlockStrategy": "SERIAL_EXECUTION", "executorTimeout": 0,
                           "logId": log_id, "logDateTime": log_time, "glueType": "BEAN", "glueSource": "",
                           "glueUpdatetime": log_time, "broadcastIndex": 0, "broadcastTotal": 1})
    print("run:", json.dumps(result, ensure_ascii=False))
    if result.get("code") != 200:
        sys.exit(1)
    line, text = 1, ""
    for _ in range(60):
        content = call("/log", {"logDateTim": log_time, "logId": log_id, "fromLineNum": line}).get("content") or {}
        if content.get("logContent"):
            print(content["logContent"], end="")
            text += content["logContent"]
            line = content["toLineNum"] + 1
        if END in text:
            return
        time.sleep(0.5)
    sys.exit("the job's log did not end within 30 s")


if __name__ == "__main__":
    main()
