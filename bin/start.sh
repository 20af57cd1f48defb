#!/usr/bin/env bash
# Starts everything the program needs (MariaDB, Redis, the stand-ins from stubs/), then the program on port 8080.
set -e
cd "$(dirname "$0")/.."
bash bin/services.sh
mvn -B -q package -DskipTests
exec java -jar 001_creditsclub/target/creditsclub-1.0.0-exec.jar "$@"
