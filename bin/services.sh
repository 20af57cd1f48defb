#!/usr/bin/env bash
# Installs (when missing) and starts MariaDB and Redis, and creates the database, the tests' own database and their user.
set -e
need=""
command -v mariadbd >/dev/null 2>&1 || command -v mysqld >/dev/null 2>&1 || need="$need mariadb-server"
command -v redis-server >/dev/null 2>&1 || need="$need redis-server"
if [ -n "$need" ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $need
fi
if ! mysqladmin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
  (mysqld_safe >/dev/null 2>&1 &)
  for i in $(seq 60); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi
if ! redis-cli ping >/dev/null 2>&1; then
  redis-server --daemonize yes --bind 127.0.0.1 --port 6379 --dir "${TMPDIR:-/tmp}" >/dev/null
  for i in $(seq 30); do redis-cli ping >/dev/null 2>&1 && break; sleep 1; done
fi
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS creditsclub DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS creditsclub_test DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'creditsclub'@'localhost' IDENTIFIED BY 'creditsclub';
CREATE USER IF NOT EXISTS 'creditsclub'@'127.0.0.1' IDENTIFIED BY 'creditsclub';
GRANT ALL ON creditsclub.* TO 'creditsclub'@'localhost';
GRANT ALL ON creditsclub_test.* TO 'creditsclub'@'localhost';
GRANT ALL ON creditsclub.* TO 'creditsclub'@'127.0.0.1';
GRANT ALL ON creditsclub_test.* TO 'creditsclub'@'127.0.0.1';
SQL
