#!/usr/bin/env bash
# Runs the small working replacement of the school servers (stubs/server), HTTPS on 127.0.0.1:443 and HTTP on
# 127.0.0.1:80 (needs root or the right to bind those ports).
#   stubs/server/run.sh CMD [ARGS...]  starts it in the background, runs CMD, stops it, exits with CMD's code
#   stubs/server/run.sh                runs it in the foreground
# It compiles the server into target/server/classes when a source is newer, and makes with keytool, when missing
# or older than the hosts file, target/server/server.p12 (a self-signed certificate for every name in
# stubs/server/hosts, and 127.0.0.1) and target/server/trust.p12 (password "changeit") that
# the app's JVM trusts. The server's log is target/server/server.log. STUB_SERVER_OUT moves target/server.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out="${STUB_SERVER_OUT:-$(cd "$here/../.." && pwd)/target/server}"
mkdir -p "$out/classes"

stamp="$out/classes/server/StubServer.class"
if [ ! -f "$stamp" ] || [ -n "$(find "$here/java" -name '*.java' -newer "$stamp")" ]; then
  javac --release 8 -d "$out/classes" "$here"/java/server/*.java
fi

if [ ! -f "$out/server.p12" ] || [ "$here/hosts" -nt "$out/server.p12" ]; then
  rm -f "$out/server.p12" "$out/trust.p12" "$out/server.cer"
  san="ip:127.0.0.1"
  for name in $(grep -v '^#' "$here/hosts" | cut -d' ' -f2-); do san="$san,dns:$name"; done
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub school servers" \
    -ext "SAN=$san" -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias stub -keystore "$out/server.p12" -storepass changeit -file "$out/server.cer"
  keytool -importcert -noprompt -alias stub -file "$out/server.cer" -keystore "$out/trust.p12" -storetype PKCS12 -storepass changeit
fi

server=(java -cp "$out/classes" server.StubServer "$here" "$out/server.p12" changeit)
if [ $# -eq 0 ]; then
  exec "${server[@]}"
fi

"${server[@]}" >"$out/server.log" 2>&1 &
pid=$!
trap 'kill "$pid" 2>/dev/null || true; wait "$pid" 2>/dev/null || true' EXIT
for _ in $(seq 1 200); do
  if grep -q "stub server ready" "$out/server.log" && (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then break; fi
  if ! kill -0 "$pid" 2>/dev/null; then
    echo "the stub server did not start:" >&2
    cat "$out/server.log" >&2
    exit 1
  fi
  sleep 0.1
done
set +e
"$@"
code=$?
exit "$code"
