#!/bin/bash
# Makes the catalogue server's database ready: installs and starts MariaDB (Debian's package),
# makes the database and user named in server.properties and loads schema.sql.
set -e
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null && ! [ -x /usr/sbin/mariadbd ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
mysqladmin ping >/dev/null 2>&1 || service mariadb start
setting() { sed -n "s/^$1=//p" src/main/resources/server.properties; }
url=$(setting db.url)
db=${url##*/}
user=$(setting db.user)
password=$(setting db.password)
mariadb -u root <<SQL
CREATE DATABASE IF NOT EXISTS $db DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password';
GRANT ALL ON $db.* TO '$user'@'localhost';
SQL
mariadb -u root "$db" < src/main/resources/schema.sql
