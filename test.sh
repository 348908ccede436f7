#!/bin/bash
# Builds the project and runs every test: installs what is missing (aapt, the Android framework
# resources, MariaDB), makes the database ready, then runs Maven.
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! [ -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
./db.sh
mvn -B test "$@"
