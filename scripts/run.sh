#!/usr/bin/env bash
# Starts the program: builds the runtime (target/runtime) when it is missing, then runs it under Equinox,
# through org.eclipse.equinox.launcher, under Xvfb when there is no display.
# usage: scripts/run.sh [-data <workspace dir>] [more Eclipse args...]   (default -data workspace)
#   JAVA_OPTS   extra JVM options
#   CONFIG_DIR  Equinox configuration area (default target/run/configuration; it holds a bundle cache)
# The exit code is the application's.
set -euo pipefail
HERE=$(cd "$(dirname "$0")/.." && pwd)
cd "$HERE"
R=${RUNTIME_DIR:-$HERE/target/runtime}
[ -f "$R/launcher.jar" ] || mvn -B -q package -DskipTests
CFG=${CONFIG_DIR:-$HERE/target/run/configuration}
mkdir -p "$CFG"
cp "$R/configuration/config.ini" "$CFG/config.ini"
[[ " $* " == *" -data "* ]] || set -- -data "$HERE/workspace" "$@"
X=()
[ -n "${DISPLAY:-}" ] || X=(xvfb-run -a -s "-screen 0 1280x900x24")
# -install: the launcher looks for plugins/org.eclipse.osgi_<version>.jar there; relative osgi.bundles
#   entries in config.ini resolve against that plugins/ folder
# -clean: drop the bundle cache, so a rebuilt plugin jar at the same path is re-read
# exit code 23 asks for a restart (File > Restart), which the plain launcher leaves to its caller
while :; do
  rc=0
  "${X[@]}" java ${JAVA_OPTS:-} -jar "$R/launcher.jar" \
    -install "$R" \
    -configuration "$CFG" \
    -clean -consoleLog -nosplash \
    -application org.draralio.rcp.application \
    "$@" || rc=$?
  [ "$rc" = 23 ] || exit "$rc"
done
