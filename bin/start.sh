#!/usr/bin/env bash
# Starts everything the program needs (MariaDB, Redis, the stand-ins from stubs/), then the program on port 8080.
set -e
cd "$(dirname "$0")/.."
bash bin/services.sh
mvn -B -q package -DskipTests
# stand-in: OSS (object storage) on port 9300
if ! (exec 3<>/dev/tcp/127.0.0.1/9300) 2>/dev/null; then
  nohup java -cp stubs/target/classes stubs.oss.OssServer 9300 "${TMPDIR:-/tmp}/oss-standin" > oss-standin.log 2>&1 &
fi
# stand-in: the app developer's credits server on port 9400 (app key and secret of the seed)
if ! (exec 3<>/dev/tcp/127.0.0.1/9400) 2>/dev/null; then
  nohup java -cp stubs/target/classes stubs.developer.DeveloperServer 9400 localAppKey01=localAppSecret01 > developer-standin.log 2>&1 &
fi
exec java -Duser.timezone=Asia/Shanghai -jar 001_creditsclub/target/creditsclub-1.0.0-exec.jar "$@"
