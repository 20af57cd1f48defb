#!/usr/bin/env bash
# Starts everything the program needs (MariaDB, Redis, the stand-ins from stubs/), then the program on port 8080.
set -e
cd "$(dirname "$0")/.."
bash bin/services.sh
mvn -B -q package -DskipTests
# the stand-ins run on their own classes and the libraries they use
mvn -B -q -pl stubs dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile="$PWD/stubs/target/runtime.classpath"
STUBS_CP="stubs/target/classes:$(cat stubs/target/runtime.classpath)"
# stand-in: OSS (object storage) on port 9300
if ! (exec 3<>/dev/tcp/127.0.0.1/9300) 2>/dev/null; then
  nohup java -cp "$STUBS_CP" stubs.oss.OssServer 9300 "${TMPDIR:-/tmp}/oss-standin" > oss-standin.log 2>&1 &
fi
# stand-in: the app developer's credits server on port 9400 (app key and secret of the seed)
if ! (exec 3<>/dev/tcp/127.0.0.1/9400) 2>/dev/null; then
  nohup java -cp "$STUBS_CP" stubs.developer.DeveloperServer 9400 localAppKey01=localAppSecret01 > developer-standin.log 2>&1 &
fi
exec java -Duser.timezone=Asia/Shanghai -jar 001_creditsclub/target/creditsclub-1.0.0-exec.jar "$@"
