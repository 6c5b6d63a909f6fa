# Stand-in for the app's backend, which can't be had here: on 127.0.0.1 and the port given, serves
# cloudversion.json at the path that ApiManager.ApiService names; anything else is 404.
import http.server, pathlib, sys

BODY = (pathlib.Path(__file__).parent / "cloudversion.json").read_bytes()


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        found = self.path == "/api/cloudversion"
        self.send_response(200 if found else 404)
        self.end_headers()
        self.wfile.write(BODY if found else b"")


http.server.HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
