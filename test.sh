#!/usr/bin/env bash
# Installs what the build needs when it is missing, then builds the app and runs its tests.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update && apt-get install -y aapt android-framework-res unzip
fi
mvn -B test "$@"
