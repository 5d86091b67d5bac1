#!/usr/bin/env bash
# Starts the program: the assembled runtime (target/runtime) under Equinox, through org.eclipse.equinox.launcher.
# usage: scripts/run.sh [-data <workspace dir>] [more Eclipse args...]
#   JAVA_OPTS   extra JVM options
#   CONFIG_DIR  Equinox configuration area (default target/run/configuration; it holds a bundle cache)
# DISPLAY must point at an X server (Xvfb in CI). The exit code is the application's.
set -euo pipefail
HERE=$(cd "$(dirname "$0")/.." && pwd)
R=${RUNTIME_DIR:-$HERE/target/runtime}
CFG=${CONFIG_DIR:-$HERE/target/run/configuration}
mkdir -p "$CFG"
cp "$R/configuration/config.ini" "$CFG/config.ini"
# -install: the launcher looks for plugins/org.eclipse.osgi_<version>.jar there; relative osgi.bundles
#   entries in config.ini resolve against that plugins/ folder
# -clean: drop the bundle cache, so a rebuilt plugin jar at the same path is re-read
exec java ${JAVA_OPTS:-} -jar "$R/launcher.jar" \
  -install "$R" \
  -configuration "$CFG" \
  -clean -consoleLog -nosplash \
  -application org.draralio.rcp.application \
  "$@"
