#!/usr/bin/env bash
# Starts WellaRa on this machine: builds it, starts the API stand-in on 127.0.0.1 and then the phone
# stand-in (see README.md). Usage: bash stubs/start.sh [PICTURE_FOR_THE_CAMERA]
# Settings: WELLARA_API_PORT (default 8765); WELLARA_PHONE_DATA (the app's data folder, default
# target/phone-data); WELLARA_API=off starts no API stand-in.
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f target/classpath.txt ] && [ -d target/test-classes/ai/wellara/standin ] || mvn -q -B test-compile < /dev/null
cp="target/test-classes:target/classes:$(cat target/classpath.txt)"
port=${WELLARA_API_PORT:-8765}
if [ "${WELLARA_API:-on}" != off ]; then
  java -cp "$cp" ai.wellara.standin.ApiStandIn "$port" > target/api-stand-in.log 2>&1 &
  api=$!
  trap 'kill $api 2>/dev/null; wait $api 2>/dev/null || true' EXIT
  echo "API stand-in on http://127.0.0.1:$port/api/ (process $api, log target/api-stand-in.log)"
fi
java -Xmx3g -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
  -Dwellara.api.url="http://127.0.0.1:$port/api/" -Dwellara.phone.data="${WELLARA_PHONE_DATA:-target/phone-data}" \
  ${1:+-Dwellara.camera.image="$(realpath "$1")"} -cp "$cp" ai.wellara.standin.Phone 2> target/phone-stderr.log
