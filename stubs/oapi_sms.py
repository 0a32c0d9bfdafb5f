# Stand-in for the DingTalk open API (oapi.dingtalk.com) and the Tencent Cloud SMS API
# (sms.tencentcloudapi.com), for local runs and tests only. Config: oapi.json beside this script.
# Every request and its answer is appended as one JSON line to run/received.jsonl.
# Start: python3 stubs/oapi_sms.py [CERT KEY]  (defaults run/cert.pem run/key.pem; port env OAPI_PORT, default 443)
# on 127.0.0.1; clients reach it through stubs/hosts. stubs/start.sh makes the certificate and starts it.
import email.parser, email.policy, hashlib, hmac, json, os, re, secrets, ssl, sys, threading, time, uuid
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
RUN = os.path.join(HERE, 'run')
with open(os.path.join(HERE, 'oapi.json'), encoding='utf-8') as f:
    CONF = json.load(f)
DING, SMS = CONF['dingtalk'], CONF['sms']
LOCK = threading.Lock()
TOKENS = {}    # access_token -> expiry (epoch seconds)
TASK = [1000]  # last task id given


def ding_error(code, msg):
    return {'errcode': code, 'errmsg': msg}


def token_ok(q):
    return TOKENS.get(q.get('access_token', [''])[0], 0) > time.time()


def gettoken(q, headers, raw):
    if q.get('appkey', [''])[0] != DING['appkey'] or q.get('appsecret', [''])[0] != DING['appsecret']:
        return None, ding_error(40089, '不合法的corpid或corpsecret')
    token = secrets.token_hex(16)
    TOKENS[token] = time.time() + 7200
    return None, {'errcode': 0, 'errmsg': 'ok', 'access_token': token, 'expires_in': 7200}


def asyncsend(q, headers, raw):
    if not token_ok(q):
        return None, ding_error(40014, '不合法的access_token')
    text = raw.decode('utf-8')
    try:  # the SDK posts a JSON object; a form-encoded body is accepted too
        req = json.loads(text) if 'json' in headers.get('Content-Type', '') else {k: v[0] for k, v in parse_qs(text).items()}
        msg = json.loads(req['msg']) if isinstance(req.get('msg'), str) else req.get('msg')
        agent = int(req.get('agent_id'))
    except (ValueError, TypeError, KeyError, AttributeError):
        return text, ding_error(40035, '不合法的参数')
    if agent not in DING['agentIds']:
        return req, ding_error(40056, '不合法的agentid')
    users = [u for u in str(req.get('userid_list') or '').split(',') if u]
    everyone = str(req.get('to_all_user')).lower() == 'true'
    if not isinstance(msg, dict) or not msg.get('msgtype') or not (users or everyone or req.get('dept_id_list')):
        return req, ding_error(40035, '不合法的参数')
    TASK[0] += 1  # the request, as logged in received.jsonl, is the record of the message
    return req, {'errcode': 0, 'errmsg': 'ok', 'task_id': TASK[0], 'request_id': uuid.uuid4().hex}


def media_upload(q, headers, raw):
    if not token_ok(q):
        return None, ding_error(40014, '不合法的access_token')
    mime = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
        b'Content-Type: ' + headers.get('Content-Type', '').encode('latin-1') + b'\r\n\r\n' + raw)
    parts = {p.get_param('name', header='content-disposition'): p for p in mime.iter_parts()} if mime.is_multipart() else {}
    kind = parts['type'].get_payload(decode=True).decode() if 'type' in parts else q.get('type', [''])[0]
    media = parts.get('media')
    if kind not in ('image', 'voice', 'video', 'file') or media is None or not media.get_filename():
        return {'type': kind}, ding_error(40035, '不合法的参数')
    media_id = '@' + secrets.token_hex(12)
    path = os.path.join(RUN, 'uploads', media_id[1:] + '_' + re.sub(r'[^\w.-]', '_', media.get_filename()))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    data = media.get_payload(decode=True)
    with open(path, 'wb') as f:
        f.write(data)
    info = {'type': kind, 'fileName': media.get_filename(), 'size': len(data), 'savedAs': path}
    return info, {'errcode': 0, 'errmsg': 'ok', 'type': kind, 'media_id': media_id, 'created_at': int(time.time() * 1000)}


def tc3_signature(key, date, service, string_to_sign):
    k = hmac.new(('TC3' + key).encode(), date.encode(), hashlib.sha256).digest()
    for part in (service, 'tc3_request'):
        k = hmac.new(k, part.encode(), hashlib.sha256).digest()
    return hmac.new(k, string_to_sign.encode(), hashlib.sha256).hexdigest()


def check_auth(method, url, headers, raw):
    """Error (code, message) for the TC3-HMAC-SHA256 Authorization header, or None if it is valid."""
    m = re.match(r'TC3-HMAC-SHA256 Credential=([^/]*)/([^/]*)/([^/]*)/tc3_request, *SignedHeaders=([^,]*), *Signature=(\w+)',
                 headers.get('Authorization', ''))
    if not m:
        return 'AuthFailure.InvalidAuthorization', 'Authorization 头格式错误'
    secret_id, date, service, signed, signature = m.groups()
    if secret_id != SMS['SecretId']:
        return 'AuthFailure.SecretIdNotFound', '密钥不存在'
    ts = headers.get('X-TC-Timestamp', '0')
    if not ts.isdigit() or abs(time.time() - int(ts)) > 300:
        return 'AuthFailure.SignatureExpire', '签名过期'
    canonical = '\n'.join([method, url.path or '/', url.query,
                           ''.join('%s:%s\n' % (h, (headers.get(h) or '').strip().lower()) for h in signed.split(';')),
                           signed, hashlib.sha256(raw).hexdigest()])
    to_sign = '\n'.join(['TC3-HMAC-SHA256', ts, '%s/%s/tc3_request' % (date, service), hashlib.sha256(canonical.encode()).hexdigest()])
    day = datetime.fromtimestamp(int(ts), timezone.utc).strftime('%Y-%m-%d')
    if date != day or not hmac.compare_digest(signature, tc3_signature(SMS['SecretKey'], date, service, to_sign)):
        return 'AuthFailure.SignatureFailure', '签名错误'
    return None


def send_status(phone, ctx):
    digits = phone[3:] if phone.startswith('+86') else phone
    ok = bool(re.fullmatch(r'1\d{10}', digits))
    return {'SerialNo': uuid.uuid4().hex if ok else '', 'PhoneNumber': '+86' + digits if ok else phone,
            'Fee': 1 if ok else 0, 'SessionContext': ctx, 'Code': 'Ok' if ok else 'InvalidParameterValue.IncorrectPhoneNumber',
            'Message': 'send success' if ok else '手机号格式错误', 'IsoCode': 'CN' if ok else ''}


def send_sms(method, url, headers, raw):
    try:
        req = json.loads(raw.decode('utf-8'))
    except ValueError:
        req = None
    error = None
    if headers.get('X-TC-Action') != 'SendSms' or headers.get('X-TC-Version') != '2021-01-11':
        error = 'InvalidAction', '不支持的接口或版本: %s %s' % (headers.get('X-TC-Action'), headers.get('X-TC-Version'))
    else:
        error = check_auth(method, url, headers, raw)
    if not error:
        if method != 'POST' or not isinstance(req, dict):
            error = 'InvalidParameter', '请求体须为 JSON 对象 (POST)'
        elif not req.get('PhoneNumberSet') or not req.get('TemplateId') or not req.get('SmsSdkAppId'):
            error = 'MissingParameter', '缺少参数 PhoneNumberSet / TemplateId / SmsSdkAppId'
        elif req['SmsSdkAppId'] != SMS['SdkAppId']:
            error = 'InvalidParameterValue.SdkAppIdNotExist', 'SdkAppId 不存在'
        elif req.get('SignName') != SMS['SignName']:
            error = 'FailedOperation.SignatureIncorrectOrUnapproved', '签名未审批或格式错误'
    rid = str(uuid.uuid4())
    if error:
        return req, {'Response': {'Error': {'Code': error[0], 'Message': error[1]}, 'RequestId': rid}}
    ctx = req.get('SessionContext') or ''
    return req, {'Response': {'SendStatusSet': [send_status(str(p), ctx) for p in req['PhoneNumberSet']], 'RequestId': rid}}


DING_ROUTES = {('GET', '/gettoken'): gettoken,
               ('POST', '/topapi/message/corpconversation/asyncsend_v2'): asyncsend,
               ('POST', '/media/upload'): media_upload}


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def do_any(self):
        url = urlsplit(self.path)
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        host = (self.headers.get('Host') or '').split(':')[0].lower()
        status = 200
        with LOCK:
            if host == 'sms.tencentcloudapi.com':
                req, answer = send_sms(self.command, url, self.headers, raw)
            else:
                route = DING_ROUTES.get((self.command, url.path))
                if route:
                    req, answer = route(parse_qs(url.query), self.headers, raw)
                else:
                    status, req, answer = 404, raw.decode('utf-8', 'replace'), ding_error(404, 'no such api')
            record = {'time': datetime.now().isoformat(timespec='milliseconds'), 'host': host, 'method': self.command,
                      'path': self.path, 'headers': dict(self.headers), 'request': req, 'status': status, 'response': answer}
            with open(os.path.join(RUN, 'received.jsonl'), 'a', encoding='utf-8') as f:
                f.write(json.dumps(record, ensure_ascii=False) + '\n')
        data = json.dumps(answer, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json;charset=UTF-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_any


class TLSServer(ThreadingHTTPServer):
    def finish_request(self, request, client_address):  # TLS handshake in the connection's own thread
        try:
            conn = CONTEXT.wrap_socket(request, server_side=True)
        except OSError:  # a bare port probe or a client that does not trust the certificate
            return
        with conn:
            self.RequestHandlerClass(conn, client_address, self)


if __name__ == '__main__':
    cert = sys.argv[1] if len(sys.argv) > 1 else os.path.join(RUN, 'cert.pem')
    key = sys.argv[2] if len(sys.argv) > 2 else os.path.join(RUN, 'key.pem')
    port = int(os.environ.get('OAPI_PORT', 443))
    os.makedirs(RUN, exist_ok=True)
    CONTEXT = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    CONTEXT.load_cert_chain(cert, key)
    print('oapi/sms stand-in on https://127.0.0.1:%d' % port, flush=True)
    TLSServer(('127.0.0.1', port), Handler).serve_forever()
