# Stand-in for the platform's user center (/uc/...) and the portal's file store (/portal/...),
# for local runs and tests only. Data: users.json and files/ beside this script (re-read per request).
# Start: python3 stubs/uc_portal.py [PORT]   (or env UC_PORT; default 8089), listens on 127.0.0.1.
import base64, json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, 'files')


def users():
    with open(os.path.join(HERE, 'users.json'), encoding='utf-8') as f:
        return [dict(u, userId=u['id']) for u in json.load(f)]


def by_ids(ids):
    index = {u['id']: u for u in users()}
    return [index[i] for i in ids if i in index]


def file_path(name):
    """Absolute path of a file in files/, or None if missing or outside the folder."""
    p = os.path.realpath(os.path.join(FILES, name or ''))
    return p if os.path.dirname(p) == os.path.realpath(FILES) and os.path.isfile(p) else None


def get_by_accounts(q, _):
    index = {u['account']: u for u in users()}
    wanted = [a.strip() for a in q.get('accounts', [''])[0].split(',') if a.strip()]
    return 200, [index[a] for a in wanted if a in index]


def load_by_username(q, _):
    account = q.get('account', [''])[0]
    return 200, next((u for u in users() if u['account'] == account), None)


def ids_of(key):
    return lambda q, body: (200, [u[key] for u in by_ids(body or []) if u.get(key)])


def get_file_path(q, body):
    return 200, [{'fileName': i, 'path': i} for i in body or [] if isinstance(i, str) and file_path(i)]


def get_base64_file(q, _):
    name = q.get('path', [''])[0]
    p = file_path(name)
    if not p:
        return 404, {'message': 'file not found: %s' % name}
    with open(p, 'rb') as f:
        blob = base64.b64encode(f.read()).decode('ascii')
    return 200, {'fileName': os.path.basename(p), 'path': name, 'fileBlobBase64': blob}


ROUTES = {
    ('GET', '/uc/api/user/v1/users/getByAccounts'): get_by_accounts,
    ('GET', '/uc/api/user/v1/user/loadUserByUsername'): load_by_username,
    ('POST', '/uc/api/user/v1/users/getByIds'): lambda q, body: (200, by_ids(body or [])),
    ('POST', '/uc/api/user/v1/users/getWxWorkIdsByUserIds'): ids_of('wxWorkId'),
    ('POST', '/uc/api/user/v1/users/getDingtalkIdsByUserIds'): ids_of('dingtalkId'),
    ('POST', '/portal/file/v1/getFilePath'): get_file_path,
    ('GET', '/portal/file/v1/getBase64File'): get_base64_file,
}


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def handle_any(self, method):
        url = urlsplit(self.path)
        route = ROUTES.get((method, url.path))
        length = int(self.headers.get('Content-Length') or 0)
        raw = self.rfile.read(length) if length else b''
        if not route:
            return self.reply(404, {'message': 'no such endpoint: %s %s' % (method, url.path)})
        try:
            body = json.loads(raw.decode('utf-8')) if raw.strip() else None
        except ValueError:
            return self.reply(400, {'message': 'body is not JSON'})
        if method == 'POST' and body is not None and not isinstance(body, list):
            return self.reply(400, {'message': 'body must be a JSON array'})
        self.reply(*route(parse_qs(url.query), body))

    def do_GET(self):
        self.handle_any('GET')

    def do_POST(self):
        self.handle_any('POST')

    def reply(self, status, obj):
        data = json.dumps(obj, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json;charset=UTF-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == '__main__':
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get('UC_PORT', 8089))
    print('uc_portal stand-in on 127.0.0.1:%d' % port, flush=True)
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
