#!/bin/sh
# Machine set-up, as root (CI runs it before mvn; build/aapt.sh calls it when aapt is missing):
# Debian's aapt (Android 10) and the API 29 framework-res.apk it links against.
set -eu
if command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ]; then exit 0; fi
apt-get update -qq
DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends aapt android-framework-res unzip
