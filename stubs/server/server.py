"""Stand-in for the wallpaper server at wallpapers.example, which can't be had here.

Answers GET /api.php?cat_id=N with {"MaterialWallpaper": [...]} (the wallpapers of category N),
GET /app/siga/pagegallery.php?catid=N&page=P with a JSON array of that category's stories on page
P (from 1), and serves /upload/NAME and /upload/thumbs/NAME. Data: wallpapers.json, stories.json
and upload/ beside this file. Listens on 127.0.0.1 port 80; the hosts file beside it points the
name at this machine.
"""
import http.server, json, os, urllib.parse

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE_SIZE = 2


def load(name):
    with open(os.path.join(HERE, name)) as f:
        return json.load(f)


class Handler(http.server.SimpleHTTPRequestHandler):
    def __init__(self, *args, **kwargs):
        super().__init__(*args, directory=HERE, **kwargs)

    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        query = dict(urllib.parse.parse_qsl(url.query))
        if url.path == "/api.php":
            found = [w for w in load("wallpapers.json") if w["cid"] == query.get("cat_id")]
            self.reply({"MaterialWallpaper": found})
        elif url.path == "/app/siga/pagegallery.php":
            found = [s for s in load("stories.json") if s["catid"] == query.get("catid")]
            start = (int(query.get("page", 1)) - 1) * PAGE_SIZE
            self.reply(found[start:start + PAGE_SIZE])
        elif url.path.startswith("/upload/"):
            super().do_GET()
        else:
            self.send_error(404)

    def reply(self, data):
        body = json.dumps(data).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    http.server.ThreadingHTTPServer(("127.0.0.1", 80), Handler).serve_forever()
